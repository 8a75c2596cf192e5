/*
 * Holds a business's key, name and description plus its services keyed by service name, and writes
 * or reads them as a DOM business element. storeXML attaches a business element to the given
 * parent and nests each service's own element inside it. readXML sets the three attributes and
 * builds one Service for each businessService element it finds.
 */
package com.talnevia.serviceregistry.services;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Business {

	private String name;
	private String businessKey;
	/**
	 * Keyed by Service.getName(), so two services with the same name cannot coexist; adding the
	 * second replaces the first.
	 */
	private Map<String,Service> serviceMap;  //this stores the Service object
	private String description;
	
	//Constructor
	public Business(){
		serviceMap = new HashMap<String,Service>();
	}
	public Business(String name,String businessKey, String description){
		serviceMap = new HashMap<String,Service>();
		this.name = name;
		this.businessKey = businessKey;
		this.description = description;
	}
	
	//Getter
	public String getName(){
		return name;
	}
	/**
	 * Returns the map held by this object itself, so changes made through it alter this business.
	 */
	public Map<String,Service> getService(){
		return serviceMap;
	}
	
	//Setters
	public void addService(Service service){
		serviceMap.put(service.getName(), service);
	}
	public void setServiceMap(Map<String,Service> serviceMap){
		this.serviceMap = serviceMap;
	}
	public void setName(String name){
		this.name = name;
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getBusinessKey() {
		return businessKey;
	}
	public void setBusinessKey(String businessKey) {
		this.businessKey = businessKey;
	}
	
	//For writting business Details
	public void storeXML(Document document,Element businessElement){
		
		Element element = document.createElement("business");
		element.setAttribute("businessKey", this.getBusinessKey());
		element.setAttribute("name", this.getName());
		element.setAttribute("description",this.getDescription());
		
		businessElement.appendChild(element);
		
		// HashMap iteration order is unspecified, so service elements may be written in a
		// different order from the one in which services were added.
		Object key = null;
		Set<String> entry = this.getService().keySet();
		Iterator<String> iterator = entry.iterator();
		while(iterator.hasNext()){
			key = iterator.next();
			Service service = (Service) this.getService().get(key);
			element.appendChild(service.storeXML(document));
		}
		
	}
	
	//For Reading business Details
	public void readXML(Element element){
	
		Element serviceElement;
		
		// Searches all descendants, so businessService elements at any depth are collected.
		// getAttribute returns an empty string, not null, for a missing attribute.
		NodeList serviceList = element.getElementsByTagName("businessService");
		String businessKey = element.getAttribute("businessKey");
		String businessname = element.getAttribute("name");
		String businessdescription = element.getAttribute("description");
		
		this.setBusinessKey(businessKey);
		this.setName(businessname);
		this.setDescription(businessdescription);
		
		// Services are added to the existing map without clearing it first, so reading into a
		// Business that already has services merges the two sets.
		for(int j = 0; j < serviceList.getLength();j++){
			serviceElement = (Element) serviceList.item(j);
			Service service = new Service();
			service.readXML(serviceElement);
			this.addService(service);
		}
		
	}
	
}
