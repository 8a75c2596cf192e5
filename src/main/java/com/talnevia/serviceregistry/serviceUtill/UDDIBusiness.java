/*
 * Holds one business as a key plus three lists: names, descriptions and service summaries, each
 * starting empty. The add_ methods append to whichever Vector a field currently holds, and the set
 * methods replace that Vector itself, so later appends go into the caller's object.
 */
package com.talnevia.serviceregistry.serviceUtill;

import java.util.Vector;

public class UDDIBusiness {
	
	 private String Business_key;
	 private Vector Business_name=new Vector();
	 private Vector Description=new Vector();
	 private Vector ServiceInfo=new Vector();
	 
	 public void add_Description(UDDIDescription d)
	{
		  Description.add(d);
	}
	 
	 public void add_ServiceInfo(UDDIService s)
	{
		  ServiceInfo.add(s);
	} 
	 
	 public void add_BusinessName(UDDIName b)
	 {
		 Business_name.add(b);
	 }
	 
	public String getBusiness_key() {
		return Business_key;
	}
	 public void setBusiness_key(String businessKey) {
		Business_key = businessKey;
	}  
	
	public Vector getBusiness_name() {
		return Business_name;
	}
	
	
	public void setBusiness_name(Vector businessName) {
		// Storing null here makes a later add_BusinessName throw NullPointerException; the same
		// holds for the other two list setters.
		Business_name = businessName;
	}
	
	
	public Vector getDescription() {
		return Description;
	}
	
	
	public void setDescription(Vector description) {
		Description = description;
	}
	
	
	public Vector getServiceInfo() {
		return ServiceInfo;
	}
	
	
	public void setServiceInfo(Vector serviceInfo) {
		ServiceInfo = serviceInfo;
	}

}
