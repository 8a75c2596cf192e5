/*
 * Flattens an XML string into a map from slash-joined element paths to text. For example,
 * <a><b>1</b></a> yields "a/b" -> "1". keyBuffer holds the current path with a trailing "/";
 * startElement pushes onto it and endElement cuts it back. A repeated path keeps its last value,
 * and parse errors become BPMSRuntimeException.
 */
package com.talnevia.engine.workflowprocessor.util;

import com.talnevia.core.exception.BPMSRuntimeException;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlMapToVariablesHandler extends DefaultHandler{
	private String value = null;
	private String xpath = null;
	private StringBuffer keyBuffer = null;
	private boolean isStartElement;
	HashMap xpathMap = null;

	public XmlMapToVariablesHandler(String inputXmlString){
		keyBuffer = new StringBuffer();
		xpathMap = new HashMap();
		formArrayList(inputXmlString);
	}
	
	public void formArrayList(String inputXmlString){
		SAXParserFactory factory = SAXParserFactory.newInstance();

		try {
			// external entities and DTDs are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser saxParser = factory.newSAXParser();
			saxParser.parse(new InputSource(new StringReader(inputXmlString)), this);
		} catch (Exception e) {
			throw new BPMSRuntimeException("Error while parsing the XML | input XML is invalid", e);
		} 
	}

	public void setXPathMap(HashMap xpathMap){
		this.xpathMap= xpathMap;
	}

	public HashMap getXPathMap(){
		return xpathMap;
	}

	public void startDocument() throws SAXException {

	} 

	public void endDocument() throws SAXException {
		setXPathMap(xpathMap);
	}

	public void startElement(String namespaceURI, String sName,
			String qName, Attributes attrs) throws SAXException {
		// isStartElement makes the first text chunk after a start tag replace value rather than
		// append to it.
		keyBuffer.append(qName+"/");
			isStartElement=true;
	} // startElement ends

	public void endElement(String namespaceURI, String sName,
			String qName) throws SAXException {
		try {

			
			// Only non-blank text makes an entry, and the key drops the trailing slash: "a/b/"
			// gives "a/b".
			if(value != null && value.trim().length() > 0){
				String key = keyBuffer.substring(0, keyBuffer.toString().length()-1);
				xpathMap.put(key, value);
			}

			// Pops the path from the last occurrence of the element name, so "a/b/" ending b
			// leaves "a/".
			keyBuffer.delete(keyBuffer.lastIndexOf(qName) , keyBuffer.length());
			value="";
			isStartElement=false;
		} catch (Exception e) {
			// Errors here are printed and parsing continues.
			e.printStackTrace();
		}

	} // endElement ends

	public void characters(char buf[], int offset, int len)
			throws SAXException {

		// Later chunks, including text after a child has ended, are appended.
		if(isStartElement)
			value = new String(buf, offset, len);
		else
			value = value.concat(new String(buf, offset, len));
		isStartElement=false;
	} // characters ends


}
