/*
 * Parses a mapping XML string with SAX and collects the text of each element named source, in any
 * case, into mappingSource, and of each destination element into mappingDesc, in document order.
 * The constructor parses at once, so both lists are filled when it returns. A parse failure
 * surfaces from the constructor as IllegalArgumentException.
 */
package com.talnevia.engine.workflowprocessor.util;

import java.io.File;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLToArrayList extends DefaultHandler implements Serializable {

	private ArrayList hm = null;

	private String value = null;

	private ArrayList mappingSource = null;

	private ArrayList mappingDesc = null;

	private String key = null;

	private File mappingFile = null;

	private HashMap hashMap = new HashMap();

	private String xmlContent = null;

	private StringBuffer sb = null;

	private String tagName = "";

	public XMLToArrayList(String xmlContent) {
		mappingSource = new ArrayList();
		mappingDesc = new ArrayList();
		this.xmlContent = xmlContent;
		formArrayList();
	}

	/**
	 * Uses this object as the SAX handler. A second call appends to the same lists again, so
	 * entries appear twice. Any Throwable, including the one from a null xmlContent, is wrapped in
	 * IllegalArgumentException.
	 */
	public ArrayList formArrayList() {

		SAXParserFactory factory = SAXParserFactory.newInstance();
		Object obj = null;
		int ii = 0;

		try {
			// external entities and DTDs are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser saxParser = factory.newSAXParser();
			saxParser.parse(new InputSource(new StringReader(xmlContent)), this);
		} // try ends
		catch (Throwable t) {
			throw new IllegalArgumentException("Mapping XML could not be parsed", t);
		} // catch ends

		return hm;
	}

	public void setMappingSourceArrayList(ArrayList mappingSource) {
		this.mappingSource = mappingSource;
	}

	public void setMappingDescArrayList(ArrayList mappingDesc) {
		this.mappingDesc = mappingDesc;
	}

	public ArrayList getMappingSourceArrayList() {

		return mappingSource;
	}

	public ArrayList getMappingDescArrayList() {
		return mappingDesc;
	}

	public void startDocument() throws SAXException {
		// do nothing
	} // startDocument ends

	public void endDocument() throws SAXException {

		this.setMappingSourceArrayList(mappingSource);
		this.setMappingDescArrayList(mappingDesc);

	}

	/**
	 * Clears the text, so any text a parent has before its first child is dropped.
	 */
	public void startElement(String namespaceURI, String sName, String qName,
			Attributes attrs) throws SAXException {
		tagName = qName;
		value = "";
	} // startElement ends

	public void endElement(String namespaceURI, String sName, String qName)
			throws SAXException {
		// Tag names match case-insensitively. The text is the whole text up to the end tag, however
		// many callbacks delivered it, and whitespace-only text is skipped.
		if (tagName.equalsIgnoreCase("source") && value.trim().length() > 0) {
			// The untrimmed text is stored, and only the emptiness test trims: <source> a
			// </source> adds " a ".
			mappingSource.add(value);
		} else if (tagName.equalsIgnoreCase("destination")
				&& value.trim().length() > 0) {
			mappingDesc.add(value);
		}

		// After a child ends, tagName is empty, so a source or destination element is captured
		// only when it has no child elements.
		value = "";
		tagName = "";
	} // endElement ends

	public void characters(char buf[], int offset, int len)
			throws SAXException {
		// Appends each chunk, because SAX may split one text node over several calls.
		value += new String(buf, offset, len);
	} // characters ends

}
