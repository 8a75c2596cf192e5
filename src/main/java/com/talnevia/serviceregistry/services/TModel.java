package com.talnevia.serviceregistry.services;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Technical model of a service, written to and read back from an element of the registry XML.
 */
public interface TModel {
	public enum ServiceType{
		
		EJB_TYPE,
		PROCESS_TYPE,
		POJO_TYPE,
		JBI_TYPE,
		JCA_TYPE,
		DOTNET_TYPE
		
	}
	
	//  return xml by create Technical Model(TModel) object.
	/**
	 * 
	 * @param document
	 * @return xml of createTechnicalModel object
	 */
	Element storeXML(Document document);
	
	//to read XML Elements
	void readXML(Element serviceElement);
	
	
}
