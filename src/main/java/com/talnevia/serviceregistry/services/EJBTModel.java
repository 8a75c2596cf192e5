/*
 * Describes an endpoint reached by JNDI name, URL type, method name, return type and a typed
 * argument list, and converts it to and from an EJBTModel DOM element. storeXML builds an element
 * that the caller must attach. readXML walks EJBTModel elements found below a given element and
 * fills the fields from their children, matching tag names case-insensitively. Arguments use the
 * same Vector-of-Vectors shape as DotNetTModel, holding name then type.
 */
package com.talnevia.serviceregistry.services;

import java.util.Vector;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class EJBTModel implements TModel  {

	
	/**
	 * Written and read under the urlName tag, not urlType.
	 */
	private String urlType;
	private String methodName;
	private String jndiName;
	private Vector<Vector<String>> argument;  //Each inner Vector holds the name and type of one argument
	private String tModelName;
	private String serviceReturnType;
	
	
	public EJBTModel(){}
	public EJBTModel(String urlType,String methodName,String jndiName,String serviceReturnType){
		this.urlType = urlType;
		this.methodName = methodName;
		this.jndiName = jndiName;
		this.serviceReturnType = serviceReturnType;
	}
	
	public Vector<Vector<String>> getArgument() {
		return argument;
	}
	public void setArgument( Vector<Vector<String>> argument) {
		this.argument = argument;
		
	}
	
	public String getUrlType() {
		return urlType;
	}
	public void setUrlType(String urlType) {
		this.urlType = urlType;
	}
	public String getMethodName() {
		return methodName;
	}
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	public String getJndiName() {
		return jndiName;
	}
	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}
	public String gettModelName() {
		return tModelName;
	}
	public void settModelName(String tModelName) {
		this.tModelName = tModelName;
	}
	public String getServiceReturnType() {
		return serviceReturnType;
	}
	public void setServiceReturnType(String serviceReturnType) {
		this.serviceReturnType = serviceReturnType;
	}
	
	
	//OPERATION FOR THE XML DOM
	@Override
	public Element storeXML(Document document){
		
		Element ejbElement = document.createElement("EJBTModel");
		
		Element nameElement = document.createElement("name");
		nameElement.appendChild(document.createTextNode(this.gettModelName()));
		Element programElement = document.createElement("urlName");
		programElement.appendChild(document.createTextNode(this.getUrlType()));
		Element methodElement = document.createElement("methodName");
		methodElement.appendChild(document.createTextNode(this.getMethodName()));
		Element jndiElement = document.createElement("jndiName");
		jndiElement.appendChild(document.createTextNode(this.getJndiName()));
		// Created unconditionally, so the output always holds an inputarguments element, which is
		// empty when argument is null or has no entries.
		Element inputArguments = document.createElement("inputarguments");
		Element returnTypeElement = document.createElement("returnType");
		returnTypeElement.appendChild(document.createTextNode(this.getServiceReturnType()));
		
		if(argument != null){
			for (int i = 0; i < argument.size(); i++) {
				// Each inner vector holds the name at index 0 and, if present, the type at index 1.
				// Further entries are not written.
				Vector<String> inner=  argument.elementAt(i);
				Element argumentElement = document.createElement("argument");
				inputArguments.appendChild(argumentElement);
				
				Element name = document.createElement("name");
				// Throws for an empty inner vector; vectors built by readXML are never empty.
				Text nameText = document.createTextNode(inner.elementAt(0));
				name.appendChild(nameText);
				argumentElement.appendChild(name);
				
				Element type = document.createElement("type");
				Text typeText = document.createTextNode(inner.size() > 1 ? inner.elementAt(1) : "");
				type.appendChild(typeText);
				argumentElement.appendChild(type);
							
			}
		}
		
		// The output order is name, urlName, methodName, jndiName, returnType, inputarguments;
		// readXML matches by tag name and does not depend on it.
		ejbElement.appendChild(nameElement);
		ejbElement.appendChild(programElement);
		ejbElement.appendChild(methodElement);
		ejbElement.appendChild(jndiElement);
		ejbElement.appendChild(returnTypeElement);
		ejbElement.appendChild(inputArguments);
		
		return ejbElement;	
	}
	
		
	@Override
	public void readXML(Element serviceElement){
		
		// Finds EJBTModel elements at any depth. Scalar values from later ones overwrite earlier
		// ones, and arguments from all of them are gathered into one list.
		NodeList ejblist = serviceElement.getElementsByTagName("EJBTModel");
		String name = null;
		String methodName =null;
		String urlType =null;
		String jndiName =null;
		String returnType = null;
		String interfaceName = null;
		Vector<Vector<String>> outer = new Vector<Vector<String>>();

		
		for(int i = 0; i < ejblist.getLength();i++){
			NodeList nodeList = ejblist.item(i).getChildNodes();
			for(int j = 0; j < nodeList.getLength();j++){
				Node node = nodeList.item(j); 
				// Skips whitespace text nodes and empty elements, which have no first child, so
				// absent or empty fields keep their old values. Scalar values are stored
				// untrimmed.
				if(node.getFirstChild()!= null){
					// Only direct children reach this test, so the name elements inside each
					// argument are never taken for the model name.
					if(node.getNodeName().equalsIgnoreCase("name")){
						name = node.getFirstChild().getNodeValue();
						this.settModelName(name);	 
					}else if(node.getNodeName().equalsIgnoreCase("methodName")){
						methodName = node.getFirstChild().getNodeValue();
						this.setMethodName(methodName);
					}else if (node.getNodeName().equalsIgnoreCase("jndiName")){
						jndiName = node.getFirstChild().getNodeValue();
						this.setJndiName(jndiName);
					}else if (node.getNodeName().equalsIgnoreCase("urlName")){
						urlType = node.getFirstChild().getNodeValue();
						this.setUrlType(urlType);
					}else if (node.getNodeName().equalsIgnoreCase("returnType")){
						returnType = node.getFirstChild().getNodeValue();
						this.setServiceReturnType(returnType);	
					}else if(node.getNodeName().equalsIgnoreCase("inputarguments")){
						
						NodeList argNodes = node.getChildNodes();
						for(int k = 0; k < argNodes.getLength();k++){
							// Whitespace text nodes between argument elements leave this vector
							// empty, and the isEmpty check drops it.
							Vector<String> inner = new Vector<String>();
							Node argNode = argNodes.item(k);
							String argNodeName=argNode.getNodeName();
							if("argument".equalsIgnoreCase(argNodeName)){
								NodeList detArgNodes = argNode.getChildNodes();
								// Trimmed name and type text are appended in document order. For
								// example, name " id " with type "int" gives [id, int], while an
								// argument holding only a type gives [int], putting the type at
								// index 0.
								for(int l=0;l < detArgNodes.getLength();l++){
									Node detArgNode = detArgNodes.item(l);
									String detArgNodeName = detArgNode.getNodeName();
									if("name".equalsIgnoreCase(detArgNodeName)){
										// The cast needs the first child to be character data; an
										// element in that position would raise ClassCastException.
										if (detArgNode.getFirstChild() != null)
											inner.addElement(((CharacterData)detArgNode.getFirstChild()).getData().trim());
									}else if("type".equalsIgnoreCase(detArgNodeName)){
										if(detArgNode.getFirstChild() != null)
											inner.addElement(((CharacterData)detArgNode.getFirstChild()).getData().trim());

									}
								}
							}
							if(!inner.isEmpty())
								outer.addElement(inner);
						}
					}
				}//if
			}//for
		}//for
		// Replaces any earlier list, even with an empty Vector when no arguments were found.
		this.setArgument(outer);
		
	}
		
}
