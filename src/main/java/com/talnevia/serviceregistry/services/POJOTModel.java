/*
 * Describes a callable program method for the registry: a model name, the program and method
 * names, a return type, and a list of arguments kept as [name, type] string vectors. Values come
 * in through the map constructor, the setters or readXML, and go out through storeXML, which
 * builds a PojoTModel element from a DOM Document. readXML parses the same element layout that
 * storeXML writes, so the tag names in both methods must stay in step.
 */
package com.talnevia.serviceregistry.services;

import java.util.Map;
import java.util.Vector;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class POJOTModel implements TModel{
	String programName;
	String methodName;
	String tModelName;
	private String serviceReturnType;
	/**
	 * Each inner vector holds the argument name at index 0 and, when known, its type at index 1;
	 * storeXML needs at least the name, since it reads elementAt(0) unconditionally.
	 */
	private Vector<Vector<String>> argument;

	public Vector<Vector<String>> getArgument() {
		return argument;
	}

	public void setArgument(Vector<Vector<String>> argument) {
		this.argument = argument;
	}

	public POJOTModel() {

	}

	/**
	 * Argument order follows the map's iteration order, so a HashMap gives no fixed order while a
	 * LinkedHashMap keeps insertion order; a null map leaves argument null, which storeXML writes
	 * as an empty inputarguments element.
	 */
	public POJOTModel(String programName, String methodName, Map<String, String> argumentMap, String serviceReturnType) {
		if (argumentMap != null) {
			this.argument = new Vector<Vector<String>>();
			for (Map.Entry<String, String> entry : argumentMap.entrySet()) {
				Vector<String> inner = new Vector<String>();
				inner.addElement(entry.getKey());
				inner.addElement(entry.getValue());
				this.argument.addElement(inner);
			}
		}
		this.programName = programName;
		this.methodName = methodName;
		this.serviceReturnType = serviceReturnType;
	}

	/**
	 * @return the programName
	 */
	public String getProgramName() {
		return programName;
	}

	/**
	 * @param programName
	 *            the programName to set
	 */
	public void setProgramName(String programName) {
		this.programName = programName;
	}

	/**
	 * @return the tModelKey
	 */
	public String gettModelKey() {
		// Returns the same field as gettModelName, and settModelKey writes that field too, so the
		// key and the name can never differ.
		return tModelName;
	}

	/**
	 * @param tModelKey
	 *            the tModelKey to set
	 */
	public void settModelKey(String tModelKey) {
		this.tModelName = tModelKey;
	}

	/**
	 * @return the methodName
	 */
	public String getMethodName() {
		return methodName;
	}

	/**
	 * @param methodName
	 *            the methodName to set
	 */
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	/**
	 * @return the tModelName
	 */
	public String gettModelName() {
		return tModelName;
	}

	/**
	 * @param tModelName
	 *            the tModelName to set
	 */
	public void settModelName(String tModelName) {
		this.tModelName = tModelName;
	}

	/**
	 * @return the serviceReturnType
	 */
	public String getServiceReturnType() {
		return serviceReturnType;
	}

	/**
	 * @param serviceReturnType
	 *            the serviceReturnType to set
	 */
	public void setServiceReturnType(String serviceReturnType) {
		this.serviceReturnType = serviceReturnType;
	}

	@Override
	public Element storeXML(Document document) {

		Element pojoElement = document.createElement("PojoTModel");

		Element nameElement = document.createElement("name");
		nameElement.appendChild(document.createTextNode(gettModelName()));
		Element programElement = document.createElement("programName");
		programElement.appendChild(document.createTextNode(getProgramName()));
		Element methodElement = document.createElement("methodName");
		methodElement.appendChild(document.createTextNode(getMethodName()));
		Element returnTypeElement = document.createElement("returnType");
		returnTypeElement.appendChild(document.createTextNode(getServiceReturnType()));

		Element inputArguments = document.createElement("inputarguments");

		if (argument != null) {
			for (int i = 0; i < argument.size(); i++) {
				Vector<String> inner = argument.elementAt(i);
				Element argumentElement = document.createElement("argument");
				inputArguments.appendChild(argumentElement);

				Element name = document.createElement("name");
				Text nameText = document.createTextNode(inner.elementAt(0));
				name.appendChild(nameText);
				argumentElement.appendChild(name);

				Element type = document.createElement("type");
				// A one-element argument vector is written with an empty type; for example ["id"]
				// yields name id and a type with empty text.
				Text typeText = document.createTextNode(inner.size() > 1 ? inner.elementAt(1) : "");
				type.appendChild(typeText);
				argumentElement.appendChild(type);
			}
		}

		// Children are appended in this fixed order, with inputarguments before returnType, unlike
		// the order they were created in; readXML matches children by name, so it does not depend
		// on this order.
		pojoElement.appendChild(nameElement);
		pojoElement.appendChild(programElement);
		pojoElement.appendChild(methodElement);
		pojoElement.appendChild(inputArguments);
		pojoElement.appendChild(returnTypeElement);

		return pojoElement;
	}

	@Override
	public void readXML(Element serviceElement) {

		String name = null;
		String methodName = null;
		String programName = null;
		String returnType = null;

		Vector<Vector<String>> outer = new Vector<Vector<String>>();

		// getElementsByTagName searches all descendants, so the PojoTModel element may sit
		// anywhere under serviceElement; when several match, later ones overwrite the scalar
		// fields while their arguments all collect into one list.
		NodeList pojoList = serviceElement.getElementsByTagName("PojoTModel");
		for (int i = 0; i < pojoList.getLength(); i++) {
			NodeList nodeList = pojoList.item(i).getChildNodes();
			for (int j = 0; j < nodeList.getLength(); j++) {
				Node node = nodeList.item(j);
				// Whitespace text nodes between elements have no children and are skipped here; an
				// element with no text, such as an empty methodName, also leaves its field as it
				// was.
				if (node.getFirstChild() != null) {
					if (node.getNodeName().equalsIgnoreCase("name")) {
						// The first child's node value is stored untrimmed, unlike argument names
						// and types, which are trimmed below.
						name = node.getFirstChild().getNodeValue();
						this.settModelName(name);
					} else if (node.getNodeName().equalsIgnoreCase("programName")) {
						programName = node.getFirstChild().getNodeValue();
						this.setProgramName(programName);
					} else if (node.getNodeName().equalsIgnoreCase("methodName")) {
						methodName = node.getFirstChild().getNodeValue();
						this.setMethodName(methodName);
					} else if (node.getNodeName().equalsIgnoreCase("returnType")) {
						returnType = node.getFirstChild().getNodeValue();
						this.setServiceReturnType(returnType);
					} else if (node.getNodeName().equalsIgnoreCase("inputarguments")) {
						NodeList argNodes = node.getChildNodes();

						for (int k = 0; k < argNodes.getLength(); k++) {
							Vector<String> inner = new Vector<String>();
							Node argNode = argNodes.item(k);
							String argNodeName = argNode.getNodeName();
							if ("argument".equalsIgnoreCase(argNodeName)) {
								NodeList detArgNodes = argNode.getChildNodes();
								for (int l = 0; l < detArgNodes.getLength(); l++) {
									Node detArgNode = detArgNodes.item(l);
									String detArgNodeName = detArgNode.getNodeName();
									if ("name".equalsIgnoreCase(detArgNodeName)) {
										// The first child must be a text or CDATA node for the
										// CharacterData cast to succeed.
										if (detArgNode.getFirstChild() != null)
											inner.addElement(((CharacterData) detArgNode
													.getFirstChild()).getData().trim());
									} else if ("type".equalsIgnoreCase(detArgNodeName) && detArgNode.getFirstChild() != null) {
										inner.addElement(((CharacterData) detArgNode
												.getFirstChild()).getData()
												.trim());
									}
								}
							}
							// Whitespace text nodes inside inputarguments are not named argument,
							// so their vector stays empty and is dropped here, as is an argument
							// whose name and type both lack text.
							if (!inner.isEmpty()) {
								outer.addElement(inner);
							}
						}
					}
				}
			}
		}
		// Runs even when no PojoTModel element was found, replacing any earlier argument list with
		// an empty one.
		this.setArgument(outer);
	}
}
