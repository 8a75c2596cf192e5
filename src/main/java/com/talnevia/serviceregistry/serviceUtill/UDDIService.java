/*
 * Summary of one service: its own key, the key of its business, and a list of names.
 * add_ServiceName appends to whatever Vector the field holds, so after setServiceName new names
 * land in the caller's Vector.
 */
package com.talnevia.serviceregistry.serviceUtill;

import java.util.Vector;

public class UDDIService {
	
	private String Business_key;
	private String Service_key;
	
	private Vector ServiceName=new Vector();
	
	public void add_ServiceName(UDDIName n)
	{
		ServiceName.add(n);
	}
	
	public String getBusiness_key() {
		return Business_key;
	}
	
	
	public void setBusiness_key(String businessKey) {
		Business_key = businessKey;
	}
	
	
	public String getService_key() {
		return Service_key;
	}
	
	
	public void setService_key(String serviceKey) {
		Service_key = serviceKey;
	}
	
	
	public Vector getServiceName() {
		return ServiceName;
	}

	
	public void setServiceName(Vector serviceName) {
		ServiceName = serviceName;
	}
	

}
