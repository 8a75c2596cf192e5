/*
 * Serializable holder for the results of reading one WSDL: a details map, target namespace, source
 * path, SOAP version and service name. Values are only stored and returned; nothing is validated.
 * SOAPVersion starts as "UNKNOWN" until set, while the other fields start as null.
 */
package com.talnevia.core.util.wsdlparser;

import java.io.Serializable;
import java.util.HashMap;

public class WsdlSeriliazeObject implements Serializable{
    /**
     * Raw HashMap, so its key and value types are whatever the caller stores.
     */
    HashMap wsdlDetails ;
    String targetNameSpace ;
    String wsdlPath ;
    String SOAPVersion = "UNKNOWN" ;
    String serviceName ;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getSOAPVersion() {
        return SOAPVersion;
    }

    public void setSOAPVersion(String SOAPVersion) {
        this.SOAPVersion = SOAPVersion;
    }



    public HashMap getWsdlDetails() {
        return wsdlDetails;
    }

    public void setWsdlDetails(HashMap wsdlDetails) {
        this.wsdlDetails = wsdlDetails;
    }

    public String getTargetNameSpace() {
        return targetNameSpace;
    }

    public void setTargetNameSpace(String targetNameSpace) {
        this.targetNameSpace = targetNameSpace;
    }

    public String getWsdlPath() {
        return wsdlPath;
    }

    public void setWsdlPath(String wsdlPath) {
        this.wsdlPath = wsdlPath;
    }


}
