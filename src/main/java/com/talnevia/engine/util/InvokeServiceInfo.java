/*
 * Describes one web-service call for a ServiceData_I consumer. It carries a fixed service name,
 * namespace and operation, plus a function name, a parameter map, SOAP version, endpoint and
 * optional trust-store settings. getFunctionalityData builds the request body as an Axiom element
 * whose serviceInfo child holds the class name, the method name and an id. A response map can be
 * stored after the call. The three constructors fill different fields, so which getters return
 * null depends on the constructor used.
 */
package com.talnevia.engine.util;

import com.talnevia.engine.ServiceData_I;

import java.util.Map;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.soap.SOAPFactory;

public class InvokeServiceInfo implements ServiceData_I {
    public static final String cuecentService = "CuecentService";
    public static final String cuecentDeployTargetNameSpace = "http://deploy.ws.engine.talnevia.com";
    public static final String operationName = "invokeService";
    private String functionName = null;
    private Map<Object, Object> functionValue = null;
    private String soapVersion = null;
    private String subscriberEPR = null;
    private Map<Object, Object> response = null;
    private String className = null;
    private String trustStoreFile = null;
	private String trustStorePass = null;
    
    /**
     * Stores its functionName argument as the class name and sets the function name to the fixed
     * "invokeService" operation, which then becomes the serviceMethod text. The trust-store fields
     * stay null.
     */
    public InvokeServiceInfo(String functionName, Map<Object, Object> functionValue, String soapversion, String subscriberEPR) {
        this.functionName = operationName;
        this.functionValue = functionValue;
        this.soapVersion = soapversion;
        this.subscriberEPR = subscriberEPR;
        this.className = functionName;
    }
    
    /**
     * Keeps the class and function names as given; the trust-store fields stay null.
     */
    public InvokeServiceInfo(String className, String functionName, Map<Object, Object> functionValue, String soapversion, String subscriberEPR) {
        this.functionName = functionName;
        this.functionValue = functionValue;
        this.soapVersion = soapversion;
        this.subscriberEPR = subscriberEPR;
        this.className = className;
    }
    
    /**
     * Sets no class name, so getClassName returns null for objects built this way.
     */
    public InvokeServiceInfo(String functionName, Map<Object, Object> functionValue, String soapversion, String subscriberEPR, String trustStoreFile, String trustStorePass) {
        this.functionName = functionName;
        this.functionValue = functionValue;
        this.soapVersion = soapversion;
        this.subscriberEPR = subscriberEPR;
        this.trustStoreFile = trustStoreFile;
        this.trustStorePass = trustStorePass;
    }
    
    public String getServiceName() {
        return cuecentService;
    }
    
    public String getServiceTargetNameSpace() {
        return cuecentDeployTargetNameSpace;
    }
    
    public String getOperationName() {
        return operationName;
    }
    
    public String getFunctionalityName() {
        return functionName;
    }
    
    /**
     * The given id becomes the text of the serviceValue element.
     */
    public OMElement getFunctionalityData(String id) {
        return constructOMElementForDeploying(cuecentDeployTargetNameSpace, soapVersion, operationName, className, functionName, id);
    }
    
    public Map<Object, Object> getFunctionalityMap() {
        return functionValue;
    }
    
    public String getSoapVersion() {
        return soapVersion;
    }
    
    public String getSubscriberEPR() {
        return subscriberEPR;
    }
    
    private OMElement constructOMElementForDeploying(String targetNameSpace, String soapVersion, String operationName, String className, String functionName, String id) {
        SOAPFactory fac = null;
        // Any value other than exactly "1.2" selects SOAP 1.1. soapVersion must not be null, since
        // equals is called on it.
        if (soapVersion.equals("1.2")) {
            fac = OMAbstractFactory.getSOAP12Factory();
        } else {
            fac = OMAbstractFactory.getSOAP11Factory();
        }
        // Every element shares the "tns" prefix. The result is operation, then serviceInfo, then
        // serviceClass, serviceMethod and serviceValue in that order.
        OMNamespace omNs = fac.createOMNamespace(targetNameSpace, "tns");
        OMElement message1 = fac.createOMElement(operationName, omNs);
        OMElement message = fac.createOMElement("serviceInfo", omNs);
        OMElement serviceClass = fac.createOMElement("serviceClass", omNs);
        serviceClass.setText(className);
        message.addChild(serviceClass);
        OMElement serviceMethod = fac.createOMElement("serviceMethod", omNs);
        serviceMethod.setText(functionName);
        message.addChild(serviceMethod);
        OMElement projectName = fac.createOMElement("serviceValue", omNs);
        projectName.setText(id);
        message.addChild(projectName);
        message1.addChild(message);
        return message1;
    }
    
    public void setResponse(Map<Object, Object> response) {
        this.response = response;
    }
    
    public Map<Object, Object> getResponse() {
        return response;
    }
    
    public String getClassName() {
        return className;
    }

	public String getTrustStoreFile() {
		return trustStoreFile;
	}

	public String getTrustStorePass() {
		return trustStorePass;
	}
}
