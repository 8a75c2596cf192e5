/*
 * Builds an XML document of process variables from a template, runs it through an XSLT and keeps
 * the transformed text in output. Each constructor parses the template held under the
 * "variabletemplatexml" property. It then fills the template's root with one child per map entry,
 * through generateVariableXML, getValueFromHashTable and createElement, and hands the document to
 * XSLTTransFormer. For CustomDataObject values only the dotted field paths in mappedList become
 * elements; that list is either read from a mapping file beside the stylesheet or passed in. Any
 * exception during construction is logged and leaves output null.
 */
package com.talnevia.engine.workflow.datamapper.xsltgenerator;

import com.peldetia.bpms.core.customdatatype.CustomDataObject;
import com.peldetia.bpms.core.customdatatype.CustomDataObjectUtil;
import com.peldetia.platform.coreservice.util.CCBContainer;
import com.peldetia.platform.logger.BPMSLogger;
import com.peldetia.platform.util.CCBAttributesDAO;
import com.talnevia.core.properties.ResourcePropertyManager;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class VariableXmlGenerator {

	/**
	 * Variable name to value; generateVariableXML casts each key to String, so a non-String key
	 * throws a ClassCastException that ends construction.
	 */
	private HashMap        	VariableHashValue;

	private String         	output;

	private Document       	document;

	/**
	 * Root of the parsed template; every generated variable element is appended directly under it.
	 */
	private Element        	RootEjbjar;

	/**
	 * Dotted field paths such as "order.id"; while it is null or empty, CustomDataObject values
	 * produce no element at all.
	 */
	private ArrayList<String> mappedList=null;


	public VariableXmlGenerator(HashMap h, String xsltlocation,Document doc) {

		try {
			 
			this.VariableHashValue = h;
			// the mapping file sits beside the XSLT: "_xslt_" becomes "_mapping_" and the extension ".xml"
           String xslt= xsltlocation;
		String mappingFileLocation=xslt.replace("_xslt_", "_mapping_");
			// For "/x/a_xslt_b.xsl" this gives "/x/a_mapping_b.xsl", then "/x/a_mapping_b" and
			// finally "/x/a_mapping_b.xml"; a location with no dot makes substring throw, which is
			// caught below.
			mappingFileLocation=mappingFileLocation.substring(0, mappingFileLocation.lastIndexOf("."));
			
			 mappingFileLocation=mappingFileLocation+".xml";
			// Must run before generateVariableXML so createElement sees the list; a missing or
			// unparsable file leaves mappedList null.
			getMappedVariables(mappingFileLocation);
			String xmlTemplateString = ResourcePropertyManager.get("variabletemplatexml");

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();

			this.document = builder.parse(new InputSource(new StringReader(xmlTemplateString)));
			this.document.normalize();

			this.RootEjbjar = this.document.getDocumentElement();

			generateVariableXML();

			XSLTTransFormer transformer = new XSLTTransFormer();

			// Here the stylesheet comes from doc; xsltlocation serves only as the cache key inside
			// XSLTTransFormer.
			this.output = transformer.generateXML(this.document, xsltlocation,doc);

		} catch (Exception e) {
			BPMSLogger.logSevere(null, null, e.toString());
			e.printStackTrace();
		}

	}
	/**
	 * Works like the first constructor but takes the mapped field list directly instead of
	 * deriving it from a mapping file.
	 */
	public VariableXmlGenerator(HashMap h, String xsltlocation,Document doc,ArrayList<String> map) {

		try {
			 
			this.VariableHashValue = h;
			this.mappedList = map;
			String xmlTemplateString = ResourcePropertyManager.get("variabletemplatexml");

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();

			this.document = builder.parse(new InputSource(new StringReader(xmlTemplateString)));
			this.document.normalize();

			this.RootEjbjar = this.document.getDocumentElement();

			generateVariableXML();

			XSLTTransFormer transformer = new XSLTTransFormer();

			this.output = transformer.generateXML(this.document, xsltlocation,doc);

		} catch (Exception e) {
			BPMSLogger.logSevere(null, null, e.toString());

			e.printStackTrace();
		}

	}

	
	/**
	 * Variant with no mapped list and no parsed stylesheet: the XSLT is read from xsltlocation,
	 * and CustomDataObject values produce no elements.
	 */
	public VariableXmlGenerator(HashMap h, String xsltlocation) {

		try {
			 
			this.VariableHashValue = h;
			String xmlTemplateString = ResourcePropertyManager.get("variabletemplatexml");

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();

			this.document = builder.parse(new InputSource(new StringReader(xmlTemplateString)));
			this.document.normalize();

			this.RootEjbjar = this.document.getDocumentElement();

			generateVariableXML();

			XSLTTransFormer transformer = new XSLTTransFormer();

			this.output = transformer.generateXML(this.document, xsltlocation);

		} catch (Exception e) {
			BPMSLogger.logSevere(null, null, e.toString());
			e.printStackTrace();
		}

	}

	/**
	 * Null if construction failed before the transform; an empty string if the transform itself
	 * failed.
	 */
	public String getOutput() {
		return this.output;
	}

	private void generateVariableXML() {

		// HashMap iteration order is unspecified, so element order can vary between runs; a null
		// key is skipped below.
		Set keys = this.VariableHashValue.keySet();
		String value;
		Iterator iterator = keys.iterator();

		while (iterator.hasNext()) {
			value = (String) iterator.next();

			if (value != null) {
				getValueFromHashTable(value);
			}
		}
	}

	/**
	 * Picks the element form by value type: a String gives a text element, a CCBContainer a nested
	 * element with one child per attribute, a CustomDataObject one element per matching mapped
	 * path, other objects their toString text, and null an empty element.
	 */
	private void createElement(String element, Object value) {

		try {

			if (value != null) {
				Class valueClass = value.getClass();
				// A boxed number is not a primitive class, so an Integer 5 reaches the toString
				// branch below and becomes the text "5".
				if (valueClass.isPrimitive() || (value instanceof String)) {
					String val = (String) value;
					if (val != null) {
						Element elementNode = document.createElement(element);
						RootEjbjar.appendChild(elementNode);
						Text textNode = document.createTextNode(val);
						elementNode.appendChild(textNode);
					}
				} else if (value instanceof CCBContainer) {

					Element elementNode = document.createElement(element);
					RootEjbjar.appendChild(elementNode);

					// The container is read with 1-based Integer keys up to size(); a container of
					// size 2 reads keys 1 and 2.
					for (int i = 1; i <= ((CCBContainer) value).size(); i++) {
						CCBAttributesDAO dao = (CCBAttributesDAO) ((CCBContainer) value).get(new Integer(i));
				
						Element child = document.createElement(dao.getDataName());
						elementNode.appendChild(child);
						Text textNode = document.createTextNode(dao.getDataValue());
						child.appendChild(textNode);
					}
				}

				else if (value instanceof CustomDataObject) {
				    
				// one element per mapped field whose top-level name matches this variable
				if(mappedList != null && !mappedList.isEmpty())	
				{

					int length=mappedList.size();

					for(int i=0;i<length;i++){

						String name=mappedList.get(i);
						String replaceStr=name.replace(".", "/");
						String [] splitName=replaceStr.split("/");
						// Stays the empty string when the mapped name has no dot, since only
						// dotted names are looked up.
						Object output="";
						
						// Mapped name "order.id" has first segment "order", which matches the
						// variable named "order" alone.
						if(element.equals(splitName[0])){

							if(name.contains(".") && value instanceof CustomDataObject)
							{
								output=CustomDataObjectUtil.getValueFor(name, (CustomDataObject) value);

							} 
							
							// The element is named with the full dotted path, for example
							// "order.id", not just the field.
							Element elementNode = document.createElement(name);
							RootEjbjar.appendChild(elementNode);

							Text textNode = document.createTextNode(String.valueOf(output));
							elementNode.appendChild(textNode);
						}


					}
				}
				}
				else {
					String val = (String) value.toString();
					Element elementNode = document.createElement(element);
					RootEjbjar.appendChild(elementNode);
					Text textNode = document.createTextNode(val);
					elementNode.appendChild(textNode);
				}
			} else {
				// A null value still yields an empty element carrying the variable's name.
				Element elementNode = document.createElement(element);
				RootEjbjar.appendChild(elementNode);
			}
		} catch (Exception e) {
			// The failure is logged and generateVariableXML goes on with the next variable;
			// elements already appended remain.
			BPMSLogger.logSevere(null, null, e.toString());
			e.printStackTrace();
		}
	}

	private void getValueFromHashTable(String keyName) {

		Object value = this.VariableHashValue.get(keyName);

		createElement(keyName, value);

	}
	// collects the dotted source names of all mappings in the mapping file
	private void getMappedVariables(String mappingFileLoc) {
		Document doc=getDomDocumentFromXMLFile(mappingFileLoc, false);
		if(doc!=null)
		{
			// Only the first mapping-list element is read; its direct "mapping" children hold the
			// "source" elements.
			Element eleM = (Element) doc.getElementsByTagName("mapping-list").item(0);
			if (eleM != null) 
			{
				mappedList = new ArrayList<String>();
				NodeList n1Nodelist = eleM.getChildNodes();
				
				if (n1Nodelist.getLength() > 0) {
					for (int i = 0; i < n1Nodelist.getLength(); i++) {
						Node n2Node = n1Nodelist.item(i);
						if (Node.ELEMENT_NODE == n2Node.getNodeType()) {
							Element n2NodeElement = (Element) n2Node;
							String mappingNode = n2NodeElement.getNodeName();
							if (mappingNode.equals("mapping")) {
								NodeList mappingChild = n2NodeElement.getChildNodes();
								for (int j = 0; j < mappingChild.getLength(); j++) {
									Node n3Node = mappingChild.item(j);

									String soureName = n3Node.getNodeName();

									if (soureName.equals("source")) {
										Element sourceEle = (Element) n3Node;

										// The source text is split on "/": "/order.id" gives ["",
										// "order.id"], so split[1] is the path and is kept;
										// "/total" has no dot and is dropped, and text with no
										// slash makes split[1] throw.
										String functionName = sourceEle.getChildNodes().item(0).getNodeValue();
										String[] split = functionName.split("/");
										if (split[1].contains(".")) {
												String name=split[1].toString();
												mappedList.add(name);

										}
									}
								}
							}
						}
					}
				}
			}
			
		
		doc=null;
	}
	}
	/**
	 * Parses a file into a DOM, validating only when asked; any parse, configuration or I/O error
	 * is swallowed and null is returned.
	 */
	public static Document getDomDocumentFromXMLFile(String fileName, boolean isValidationRequired) {
		Document domDocument = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

			factory.setValidating(isValidationRequired);

			domDocument = factory.newDocumentBuilder().parse(new File(fileName));

		} catch (SAXException e) {
		} catch (ParserConfigurationException e) {
		} catch (IOException e) {
		}
		return domDocument;
	}
}
