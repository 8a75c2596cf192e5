/*
 * Contract for one web-service call's data: service, namespace, operation and functionality names,
 * functionality XML, SOAP version, subscriber endpoint, and a settable response map.
 */
package com.talnevia.engine;

import java.util.Map;

import org.apache.axiom.om.OMElement;

public interface ServiceData_I 
{	
	String getServiceName();
	String getServiceTargetNameSpace();
	String getOperationName();
	String getFunctionalityName();
	OMElement getFunctionalityData(String functionalityName);
	Map<Object,Object> getFunctionalityMap();
	String getSoapVersion();
	String getSubscriberEPR();
	void setResponse(Map<Object, Object> result);
	Map<Object, Object> getResponse();
	String getClassName();
}
