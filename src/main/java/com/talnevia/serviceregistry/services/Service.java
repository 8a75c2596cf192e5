/*
 * Represents one registered service as a businessService XML element: its key, type, name and
 * description are attributes, and its TModel and BModel are nested children. storeXML builds that
 * element and readXML restores the fields from it. readXML passes the serviceType attribute to
 * TModelFactory.getTModel, then lets the returned model parse the element.
 */
package com.talnevia.serviceregistry.services;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Service {
	
	private String name;
	private String serviceKey;
	private String serviceType;
	private String description;
	private TModel tmodel;
	private BModel bmodel;

	public Service() {

	}

	/**
	 * Leaves serviceType null; call setServiceType before storeXML so that readXML can later
	 * choose the TModel from it.
	 */
	public Service(String name, String serviceKey, String description, TModel tmodel, BModel bmodel) {
		super();
		this.name = name;
		this.serviceKey = serviceKey;
		this.description = description;
		this.tmodel = tmodel;
		this.bmodel = bmodel;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the tmodel
	 */
	public TModel getTmodel() {
		return tmodel;
	}

	/**
	 * @param tmodel
	 *            the tmodel to set
	 */
	public void setTmodel(TModel tmodel) {
		this.tmodel = tmodel;
	}

	/**
	 * @return the bmodel
	 */
	public BModel getBmodel() {
		return bmodel;
	}

	/**
	 * @param bmodel
	 *            the bmodel to set
	 */
	public void setBmodel(BModel bmodel) {
		this.bmodel = bmodel;
	}

	/**
	 * @return the serviceKey
	 */
	public String getServiceKey() {
		return serviceKey;
	}

	/**
	 * @param serviceKey
	 *            the serviceKey to set
	 */
	public void setServiceKey(String serviceKey) {
		this.serviceKey = serviceKey;
	}

	public Element storeXML(Document document) {
		Element element = document.createElement("businessService");
		element.setAttribute("serviceKey", this.getServiceKey());
		element.setAttribute("serviceType", this.getServiceType());
		element.setAttribute("name", this.getName());
		element.setAttribute("description", this.getDescription());
		// A null TModel is simply left out, but bmodel has no such check and must be set before
		// storing.
		if (tmodel != null)
			element.appendChild(tmodel.storeXML(document));
		element.appendChild(bmodel.storeXML(document));
		return element;
	}

	public void readXML(Element serviceElement) {
		// These attribute names must match the ones written by storeXML.
		String serviceKey = serviceElement.getAttribute("serviceKey");
		String servicename = serviceElement.getAttribute("name");
		String serviceDescription = serviceElement.getAttribute("description");
		String serviceType = serviceElement.getAttribute("serviceType");
		this.setServiceKey(serviceKey);
		this.setName(servicename);
		this.setDescription(serviceDescription);
		this.setServiceType(serviceType);

		// serviceType must be read before this call, since it is what is passed to the factory;
		// the whole service element is then handed to each model's readXML.
		tmodel = TModelFactory.getTModel(serviceType);
		tmodel.readXML(serviceElement);
		bmodel = new BModel();
		bmodel.readXML(serviceElement);
	}

	/**
	 * @return the serviceType
	 */
	public String getServiceType() {
		return serviceType;
	}

	/**
	 * @param serviceType
	 *            the serviceType to set
	 */
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

}
