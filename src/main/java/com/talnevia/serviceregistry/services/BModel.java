/*
 * Holds three text values (SLA, state and version) and converts them to and from a DOM element
 * named BModel. storeXML builds a new element that the caller must attach. readXML fills the
 * fields from BModel elements found below a given element, so the two methods use the same tag
 * names in both directions.
 */
package com.talnevia.serviceregistry.services;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BModel {

	private String SLA;
	private String state;
	private String version;
	
	public BModel(){}
	public BModel(String SLA,String state,String version){
		this.SLA = SLA;
		this.state = state;
		this.version = version;
	}
	
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getSLA() {
		return SLA;
	}
	public void setSLA(String sla) {
		SLA = sla;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	
	/**
	 * Children are written in the order SLA, State, Version. The returned element is created in
	 * the given document but has no parent yet.
	 */
	public Element storeXML(Document document){
		
		Element bModelElement = document.createElement("BModel");
		
		Element slaElement = document.createElement("SLA");
		slaElement.appendChild(document.createTextNode(this.getSLA()));
		Element stateElement = document.createElement("State");
		stateElement.appendChild(document.createTextNode(this.getState()));
		Element versionElement = document.createElement("Version");
		versionElement.appendChild(document.createTextNode(this.getVersion()));
		
		bModelElement.appendChild(slaElement);
		bModelElement.appendChild(stateElement);
		bModelElement.appendChild(versionElement);
		
		return bModelElement;
		
	}
	
	public void readXML(Element serviceElement){
		
		String SLA = null;
		String state = null;
		String version = null;
		
		// getElementsByTagName searches all descendants, not only direct children, so if several
		// BModel elements are found, values from later ones overwrite earlier ones.
		NodeList modelList = serviceElement.getElementsByTagName("BModel");
		for(int i = 0; i < modelList.getLength();i++){
			NodeList nodeList = modelList.item(i).getChildNodes();
            for(int j = 0; j < nodeList.getLength();j++){
                Node node = nodeList.item(j);
                // Whitespace text nodes and empty elements have no first child and are skipped, so
                // a field that is absent or empty in the XML keeps its previous value. Tag names
                // match case-insensitively.
                if(node.getFirstChild()!= null){
                    if(node.getNodeName().equalsIgnoreCase("SLA")){
                        SLA = node.getFirstChild().getNodeValue();
                        this.setSLA(SLA);
                    }
                    else if(node.getNodeName().equalsIgnoreCase("State")){
                        state = node.getFirstChild().getNodeValue();
                        this.setState(state);
                    }
                    else if(node.getNodeName().equalsIgnoreCase("Version")){
                        version = node.getFirstChild().getNodeValue();
                        this.setVersion(version);
                    }//else
                }//if
            }//for
		}//for
            
	}
	
}
