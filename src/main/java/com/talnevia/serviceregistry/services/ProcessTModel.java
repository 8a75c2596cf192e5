/*
 * Describes a workflow process for the registry: a model name, a workflow name, and input and
 * output argument lists whose entries are [name, type] string vectors. The map constructor fills
 * only the input list; output arguments come from setOutputArgument or readXML. storeXML writes
 * the values as a ProcessTModel element and readXML parses that same layout back, so the tag names
 * in the two methods must match.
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

public class ProcessTModel implements TModel {

	private String workFlowname;
	/**
	 * getArgument and setArgument read and write this input list; each inner vector has the name
	 * at index 0 and the type, when present, at index 1.
	 */
	private Vector<Vector<String>> inputArgument;
	/**
	 * Stays null until setOutputArgument or readXML assigns it; while null, storeXML writes an
	 * empty outputarguments element.
	 */
	private Vector<Vector<String>> outputArgument;

	private String tModelName;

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

	public ProcessTModel() {

	}

	public Vector<Vector<String>> getArgument() {
		return inputArgument;
	}

	public void setArgument(Vector<Vector<String>> argument) {
		this.inputArgument = argument;
	}

	public Vector<Vector<String>> getOutputArgument() {
		return outputArgument;
	}

	public void setOutputArgument(Vector<Vector<String>> argument) {
		this.outputArgument = argument;
	}

	/**
	 * Input argument order follows the map's iteration order; a null map leaves inputArgument
	 * null, and outputArgument is never set here.
	 */
	public ProcessTModel(String workFlowname, Map<String, String> argumentMap) {
		if (argumentMap != null) {
			this.inputArgument = new Vector<Vector<String>>();
			for (Map.Entry<String, String> entry : argumentMap.entrySet()) {
				Vector<String> inner = new Vector<String>();
				inner.addElement(entry.getKey());
				inner.addElement(entry.getValue());
				this.inputArgument.addElement(inner);
			}
		}
		this.workFlowname = workFlowname;
	}

	public String getWorkFlowname() {
		return workFlowname;
	}

	public void setWorkFlowname(String workFlowname) {
		this.workFlowname = workFlowname;
	}

	@Override
	public Element storeXML(Document document) {

		Element processElement = document.createElement("ProcessTModel");

		Element nameElement = document.createElement("name");
		nameElement.appendChild(document.createTextNode(gettModelName()));

		Element workFlowElement = document.createElement("workFlowname");
		workFlowElement.appendChild(document.createTextNode(getWorkFlowname()));

		Element arguments = document.createElement("inputarguments");

		if (inputArgument != null) {
			for (int i = 0; i < inputArgument.size(); i++) {
				Vector<String> inner = inputArgument.elementAt(i);
				Element argumentElement = document.createElement("argument");
				arguments.appendChild(argumentElement);

				Element name = document.createElement("name");
				Text nameText = document.createTextNode(inner.elementAt(0));
				name.appendChild(nameText);
				argumentElement.appendChild(name);

				Element type = document.createElement("type");
				// Writes an empty type when the vector holds only a name.
				Text typeText = document.createTextNode(inner.size() > 1 ? inner.elementAt(1) : "");
				type.appendChild(typeText);
				argumentElement.appendChild(type);
			}
		}
		
		// Built with the same steps as the input list; each inner vector must hold at least a
		// name, or elementAt(0) throws.
		Element outputarguments = document.createElement("outputarguments");

		if (outputArgument != null) {
			for (int i = 0; i < outputArgument.size(); i++) {
				Vector<String> inner = outputArgument.elementAt(i);
				Element argumentElement = document.createElement("argument");
				outputarguments.appendChild(argumentElement);

				Element name = document.createElement("name");
				Text nameText = document.createTextNode(inner.elementAt(0));
				name.appendChild(nameText);
				argumentElement.appendChild(name);

				Element type = document.createElement("type");
				Text typeText = document.createTextNode(inner.size() > 1 ? inner.elementAt(1) : "");
				type.appendChild(typeText);
				argumentElement.appendChild(type);
			}
		}
		
		// Children go in the order name, workFlowname, inputarguments, outputarguments; readXML
		// matches children by name, not by position.
		processElement.appendChild(nameElement);
		processElement.appendChild(workFlowElement);
		processElement.appendChild(arguments);
		processElement.appendChild(outputarguments);
		return processElement;
	}

	@Override
	public void readXML(Element serviceElement) {
		String workFlowName = null;
		String name = null;

		Vector<Vector<String>> outer = new Vector<Vector<String>>();
		Vector<Vector<String>> outputOuter = new Vector<Vector<String>>();
		// Matches ProcessTModel elements at any depth under serviceElement; with several, scalar
		// fields take the last values and arguments from all of them accumulate in the same two
		// lists.
		NodeList processList = serviceElement.getElementsByTagName("ProcessTModel");
		for (int i = 0; i < processList.getLength(); i++) {

			NodeList nodeList = processList.item(i).getChildNodes();
			for (int j = 0; j < nodeList.getLength(); j++) {
				Node node = nodeList.item(j);
				// Skips whitespace text nodes, which have no children, and elements without text.
				if (node.getFirstChild() != null) {
					// Prints every matched child name to standard output on each read.
					System.out.println("node.getNodeName()  " + node.getNodeName());
					if (node.getNodeName().equalsIgnoreCase("name")) {
						name = node.getFirstChild().getNodeValue();
						this.settModelName(name);
					} else if (node.getNodeName().equalsIgnoreCase("workFlowname")) {
						workFlowName = node.getFirstChild().getNodeValue();
						this.setWorkFlowname(workFlowName);
					} else if (node.getNodeName().equalsIgnoreCase("inputarguments")) {
						NodeList argNodes = node.getChildNodes();

						for (int k = 0; k < argNodes.getLength(); k++) {
							Vector<String> inner = new Vector<String>();
							Node argNode = argNodes.item(k);
							String argNodeName = argNode.getNodeName();
							if (argNodeName.equalsIgnoreCase("argument")) {
								NodeList detArgNodes = argNode.getChildNodes();
								for (int l = 0; l < detArgNodes.getLength(); l++) {
									Node detArgNode = detArgNodes.item(l);
									String detArgNodeName = detArgNode.getNodeName();
									if (detArgNodeName.equalsIgnoreCase("name")) {
										// The first child must be text or CDATA for the cast; name
										// and type are trimmed before being stored.
										if (detArgNode.getFirstChild() != null)
											inner.addElement(((CharacterData) detArgNode
													.getFirstChild()).getData().trim());
									} else if (detArgNodeName.equalsIgnoreCase("type")) {
										if (detArgNode.getFirstChild() != null)
											inner.addElement(((CharacterData) detArgNode
													.getFirstChild()).getData().trim());
									}
								}
							}
							// Vectors from whitespace nodes, or from arguments with no text, stay
							// empty and are not added.
							if (!inner.isEmpty()) {
								outer.addElement(inner);
							}
						}
					} else if (node.getNodeName().equalsIgnoreCase("outputarguments")) {
						NodeList argNodes = node.getChildNodes();

						for (int k = 0; k < argNodes.getLength(); k++) {
							Vector<String> outputInner = new Vector<String>();
							Node argNode = argNodes.item(k);
							String argNodeName = argNode.getNodeName();
							if (argNodeName.equalsIgnoreCase("argument")) {
								NodeList detArgNodes = argNode.getChildNodes();
								for (int l = 0; l < detArgNodes.getLength(); l++) {
									Node detArgNode = detArgNodes.item(l);
									String detArgNodeName = detArgNode.getNodeName();
									if (detArgNodeName.equalsIgnoreCase("name")) {
										if (detArgNode.getFirstChild() != null)
											outputInner.addElement(((CharacterData) detArgNode
													.getFirstChild()).getData().trim());
									} else if (detArgNodeName.equalsIgnoreCase("type")) {
										if (detArgNode.getFirstChild() != null)
											outputInner.addElement(((CharacterData) detArgNode
													.getFirstChild()).getData()
													.trim());
									}
								}
							}
							// As for inputs, only arguments that yielded a name or type are kept,
							// in document order.
							if (!outputInner.isEmpty()) {
								outputOuter.addElement(outputInner);
							}
						}
					}
				}
			}
			// The lists are assigned inside the loop, so if no ProcessTModel element is found the
			// existing input and output lists are left unchanged.
			this.setArgument(outer);
			this.setOutputArgument(outputOuter);
		}
	}
}
