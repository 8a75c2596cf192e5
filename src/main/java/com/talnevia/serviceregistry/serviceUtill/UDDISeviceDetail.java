/*
 * Fuller service record than UDDIService: keys for the service and its business, typed lists of
 * names and descriptions, and one tModel. Names and descriptions are appended through add_ methods
 * or replaced whole through setters.
 */
package com.talnevia.serviceregistry.serviceUtill;

import java.util.Vector;

public class UDDISeviceDetail {
	
	private String service_Key;
	private String business_Key;
	private Vector<UDDIName> service_name;
	private Vector<UDDIDescription> description;
	private UDDITModel TModel;
	
	/**
	 * Creating the lists and tModel here means every getter returns a non-null object until a
	 * setter stores null, and each instance starts with its own separate lists and tModel.
	 */
	public UDDISeviceDetail()
	{
		service_name=new Vector<UDDIName>();
		description=new Vector<UDDIDescription>();
		TModel=new UDDITModel();
	}
	public String getService_Key() {
		return service_Key;
	}
	public void setService_Key(String serviceKey) {
		service_Key = serviceKey;
	}
	public String getBusiness_Key() {
		return business_Key;
	}
	public void setBusiness_Key(String businessKey) {
		business_Key = businessKey;
	}
	public void add_serviceName(UDDIName n)
	{
		service_name.add(n);
	}
	public Vector<UDDIName> getService_name() {
		return service_name;
	}
	public void setService_name(Vector<UDDIName> serviceName) {
		service_name = serviceName;
	}
	public void add_Description(UDDIDescription d)
	{
		description.add(d);
	}
	
	public Vector<UDDIDescription> getDescription() {
		return description;
	}
	public void setDescription(Vector<UDDIDescription> description) {
		this.description = description;
	}
	public UDDITModel getTModel() {
		return TModel;
	}
	public void setTModel(UDDITModel tModel) {
		TModel = tModel;
	}

}
