/*
 * Describes a callable component by component name and type, program name, host address, method
 * name, return type and a list of typed arguments, and converts it to and from a DOTNETTModel DOM
 * element. storeXML writes each field as a child element plus an inputarguments block with one
 * argument element per entry. readXML reads the same tag names back, matching them
 * case-insensitively. The argument list is a Vector of small Vectors built as name then type, and
 * both methods rely on that position order.
 */
package com.talnevia.serviceregistry.services;

import java.util.Vector;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class DotNetTModel implements TModel {

	private String componentName;
	private String componentType;
	private String programName;
	private String hostAddress;
	private String methodName;
	private Vector<Vector<String>> argument;  //Each inner Vector holds the name and type of one argument
	private String tModelName;
	private String serviceReturnType;

	public DotNetTModel() {
	}

	public DotNetTModel(String componentName, String componentType,
			String programName, String hostAddress, String methodName,String serviceReturnType) {
		this.componentName = componentName;
		this.componentType = componentType;
		this.programName = programName;
		this.hostAddress = hostAddress;
		this.methodName = methodName;
		this.serviceReturnType = serviceReturnType;
	}

	public Vector<Vector<String>> getArgument() {
		return argument;
	}

	public void setArgument(Vector<Vector<String>> argument) {
		this.argument = argument;

	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getTModelName() {
		return tModelName;
	}

	public void setTModelName(String tModelName) {
		this.tModelName = tModelName;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getComponentType() {
		return componentType;
	}

	public void setComponentType(String componentType) {
		this.componentType = componentType;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public String getHostAddress() {
		return hostAddress;
	}

	public void setHostAddress(String hostAddress) {
		this.hostAddress = hostAddress;
	}

	public String getServiceReturnType() {
		return serviceReturnType;
	}

	public void setServiceReturnType(String serviceReturnType) {
		this.serviceReturnType = serviceReturnType;
	}

	// OPERATION FOR THE XML DOM
	@Override
	public Element storeXML(Document document) {

		//Creating child elements
		Element nameElement = document.createElement("name");
		nameElement.appendChild(document.createTextNode(this.getTModelName()));

		Element componentNameElement = document.createElement("componentName");
		componentNameElement.appendChild(document.createTextNode(this.getComponentName()));

		Element componentTypeElement = document.createElement("componentType");
		componentTypeElement.appendChild(document.createTextNode(this.getComponentType()));

		Element programNameElement = document.createElement("programName");
		programNameElement.appendChild(document.createTextNode(this.getProgramName()));

		Element hostAddressElement = document.createElement("hostAddress");
		hostAddressElement.appendChild(document.createTextNode(this.getHostAddress()));

		Element methodNameElement = document.createElement("methodName");
		methodNameElement.appendChild(document.createTextNode(this.getMethodName()));

		Element returnTypeElement = document.createElement("returnType");
		returnTypeElement.appendChild(document.createTextNode(this.getServiceReturnType()));

		// Always created, so the output has an inputarguments element even when argument is null
		// or has no entries.
		Element arguments = document.createElement("inputarguments");

		// With a null list the inputarguments element stays empty. For example, [[count, int],
		// [label, String]] produces two argument elements, each holding a name child and a type
		// child.
		if (argument != null) {
			for (int i = 0; i < argument.size(); i++) {

				// Each inner vector holds the name at index 0 and the type at index 1. A missing
				// type is written as an empty type element. Further entries are not written.
				Vector<String> inner = argument.elementAt(i);
				Element argumentElement = document.createElement("argument");
				arguments.appendChild(argumentElement);

				Element name = document.createElement("name");
				// An inner vector with no entries would make elementAt(0) throw; readXML never
				// produces one, because it drops empty inner vectors.
				Text nameText = document.createTextNode(inner.elementAt(0));
				name.appendChild(nameText);
				argumentElement.appendChild(name);

				Element type = document.createElement("type");
				Text typeText = document.createTextNode(inner.size() > 1 ? inner.elementAt(1) : "");
				type.appendChild(typeText);
				argumentElement.appendChild(type);
			}
		}

		// Children are appended in a fixed order with inputarguments last, but readXML matches by
		// tag name, so reading back does not depend on that order.
		Element dotNetElement = document.createElement("DOTNETTModel");

		dotNetElement.appendChild(nameElement);
		dotNetElement.appendChild(componentNameElement);
		dotNetElement.appendChild(componentTypeElement);
		dotNetElement.appendChild(programNameElement);
		dotNetElement.appendChild(hostAddressElement);
		dotNetElement.appendChild(methodNameElement);
		dotNetElement.appendChild(returnTypeElement);
		dotNetElement.appendChild(arguments);

		return dotNetElement;
	}
	
	@Override
	public void readXML(Element serviceElement){
		
		// Collects DOTNETTModel elements at any depth below the given element. Scalar values from
		// later ones overwrite earlier ones, while arguments from all of them go into one list.
		NodeList ejblist = serviceElement.getElementsByTagName("DOTNETTModel");
		String name = null;
		String methodName =null;
		String componentName =null;
		String componentType =null;
		String programName =null;
		String hostAddress =null;
		String returnType = null;
		Vector<Vector<String>> outer = new Vector<Vector<String>>();

		for(int i = 0; i < ejblist.getLength();i++){
			NodeList nodeList = ejblist.item(i).getChildNodes();
			for(int j = 0; j < nodeList.getLength();j++){
				Node node = nodeList.item(j);
				// Whitespace text nodes and empty elements have no first child, so a missing or
				// empty field keeps its previous value. Unlike argument values, these values are
				// stored untrimmed.
				if(node.getFirstChild()!= null){
					// Only direct children of the model element are tested here, so this matches
					// the model's own name, not the name elements nested inside each argument.
					if(node.getNodeName().equalsIgnoreCase("name")){
						name = node.getFirstChild().getNodeValue();
						this.setTModelName(name);	 
					}else if(node.getNodeName().equalsIgnoreCase("methodName")){
						methodName = node.getFirstChild().getNodeValue();
						this.setMethodName(methodName);
					}else if (node.getNodeName().equalsIgnoreCase("componentName")){
						componentName = node.getFirstChild().getNodeValue();
						this.setComponentName(componentName);
					}else if (node.getNodeName().equalsIgnoreCase("componentType")){
						componentType = node.getFirstChild().getNodeValue();
						this.setComponentType(componentType);
					}else if (node.getNodeName().equalsIgnoreCase("programName")){
						programName = node.getFirstChild().getNodeValue();
						this.setProgramName(programName);
					}else if (node.getNodeName().equalsIgnoreCase("hostAddress")){
						hostAddress = node.getFirstChild().getNodeValue();
						this.setHostAddress(hostAddress);	
					}else if (node.getNodeName().equalsIgnoreCase("returnType")){
						returnType = node.getFirstChild().getNodeValue();
						this.setServiceReturnType(returnType);	
					}else if(node.getNodeName().equalsIgnoreCase("inputarguments")){
						
						NodeList argNodes = node.getChildNodes();
						for(int k = 0; k < argNodes.getLength();k++){
							// A fresh vector is made for every child node. Whitespace text nodes
							// between argument elements leave it empty, and the isEmpty check
							// below discards it.
							Vector<String> inner = new Vector<String>();
							Node argNode = argNodes.item(k);
							String argNodeName=argNode.getNodeName();
							if("argument".equalsIgnoreCase(argNodeName)){
								NodeList detArgNodes = argNode.getChildNodes();
								// Name and type text are appended in document order. For example,
								// <name>id</name><type>int</type> gives [id, int], but a parsed
								// argument with an empty name element gives just [int], which puts
								// the type in the name slot.
								for(int l=0;l < detArgNodes.getLength();l++){
									Node detArgNode = detArgNodes.item(l);
									String detArgNodeName = detArgNode.getNodeName();
									if("name".equalsIgnoreCase(detArgNodeName)){
										// The cast requires the first child to be character data
										// such as a text or CDATA node; a nested element there
										// would raise ClassCastException.
										if (detArgNode.getFirstChild() != null)
											inner.addElement(((CharacterData)detArgNode.getFirstChild()).getData().trim());
									}else if("type".equalsIgnoreCase(detArgNodeName)){
										if(detArgNode.getFirstChild() != null)
											inner.addElement(((CharacterData)detArgNode.getFirstChild()).getData().trim());

									}
								}
							}
							// An argument with neither name nor type text also ends up empty and
							// is dropped here.
							if(!inner.isEmpty())
								outer.addElement(inner);
						}
					}
				}//if
			}//for
		}//for
		// Always replaces the argument list, using an empty Vector when nothing was found, so
		// earlier arguments are never kept across calls.
		this.setArgument(outer);
	}	
}
