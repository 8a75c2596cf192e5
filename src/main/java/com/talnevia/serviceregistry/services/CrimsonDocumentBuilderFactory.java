package com.talnevia.serviceregistry.services;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.crimson.jaxp.DocumentBuilderFactoryImpl;
import org.xml.sax.InputSource;

/**
 * Crimson's DocumentBuilderFactory, which storeRegistry needs for its XmlDocument, with the
 * setFeature that DocumentModel calls and Crimson predates. The registry program names it in the
 * setting javax.xml.parsers.DocumentBuilderFactory; turning off the external-entity features
 * makes the builders resolve every external entity to nothing.
 */
public class CrimsonDocumentBuilderFactory extends DocumentBuilderFactoryImpl {

	private final Map<String, Boolean> features = new HashMap<String, Boolean>();

	@Override
	public void setFeature(String name, boolean value) {
		features.put(name, value);
	}

	@Override
	public boolean getFeature(String name) {
		return !Boolean.FALSE.equals(features.get(name));
	}

	@Override
	public DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
		DocumentBuilder builder = super.newDocumentBuilder();
		if (!getFeature("http://xml.org/sax/features/external-general-entities")
				|| !getFeature("http://xml.org/sax/features/external-parameter-entities")) {
			builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		}
		return builder;
	}
}
