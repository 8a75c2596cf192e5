/*
 * Mutable holder for one registry entry: business, service and tModel data, plus connector,
 * web-service, workflow and login details, all kept as plain fields behind getters and setters.
 * AddToRegistry hands a whole instance to the registry's add methods, while DeleteFromRegistry
 * reads only its business name and service name. No setter validates its input, and only
 * setUsername and setPassword alter a value, turning null into an empty string. Four string fields
 * start with defaults, and every other field starts null.
 */
package com.talnevia.serviceregistry.engine.util;

import java.util.HashMap;
import java.util.Vector;

public class ServiceRegistryModel {

    private String businessName;
    private String businessKey;
    /**
     * Starts as an empty string instead of null, so getBusinessDescription returns that until the
     * setter runs; the setter stores null as given, unlike the username and password setters.
     */
    private String businessDescription="";
    private String serviceName;
    private String serviceKey;
    private String serviceType;
    private String accesspointUrl;
    /**
     * Defaults to "http" for entries whose access point type is never set; setAccesspointType
     * replaces it as given, null included.
     */
    private String accesspointType="http";
    private String serviceDescription="";
    private String bindingKey;
    private String tmodelName;
    private String tmodelKey;
    private String overViewUrl;
    private String tmodeldescription="";
    private String username;
    private String password;
    private String workflowname;
    
    
    /**
     * Each connector field is read and written only through its own getter and setter below, with
     * no checks tying them together, so a caller may set a JNDI name without any method name.
     */
    private String programName;
    private String methodName;    
    private String jndiName;    
    private String urlName;    
    private String ejbMethodName;
    
    /**
     * Free-form string; no set of allowed values is checked here.
     */
    private String state;
    private String version;
    private String SLA;
    /**
     * Kept by reference: setInputArgument stores the caller's Vector and getInputArgument returns
     * that same object, so adding to it later changes the model; both argument lists start null.
     */
    private Vector inputargument;
    private Vector outputargument;
    /**
     * Read and written by gettModelDescription and setTModelDescription; starts null, unlike
     * tmodeldescription above, which starts as an empty string.
     */
    private String tModelDescription;
    private String componentName;
    private String componentType;
    private String serviceReturnType;
    private String nameSpaceUri;
    private String wsdlPath;
    private String wsserviceName;
    /**
     * Raw HashMap with no declared key or value types; the setter keeps the given map and the
     * getter returns it, so callers and the model share one map.
     */
    private HashMap wsdlDetails;
    
    // *********************************************************************
    // Getter and Setters Width Service
    // *********************************************************************
    
    public String getWsserviceName() {
		return wsserviceName;
	}

	public void setWsserviceName(String wsserviceName) {
		this.wsserviceName = wsserviceName;
	}
    public String getNameSpaceUri() {
		return nameSpaceUri;
	}

	public void setNameSpaceUri(String nameSpaceUri) {
		this.nameSpaceUri = nameSpaceUri;
	}
	public void setWsdlPath(String wsdlPath) {
		this.wsdlPath = wsdlPath;
	}

	public String getWsdlPath() {
		return wsdlPath;
	}

	public HashMap getWsdlDetails() {
		return wsdlDetails;
	}

	public void setWsdlDetails(HashMap wsdlDetails) {
		this.wsdlDetails = wsdlDetails;
	}
    public String getServiceReturnType() {
		return serviceReturnType;
	}

	public void setServiceReturnType(String serviceReturnType) {
		this.serviceReturnType = serviceReturnType;
	}
	public Vector getInputArgument() {
		return inputargument;
	}

	public void setInputArgument(Vector argArgument) {
		this.inputargument = argArgument;
	}
	public Vector getOutputArgument() {
		return outputargument;
	}

	public void setOutputArgument(Vector argArgument) {
		this.outputargument = argArgument;
	}
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
	
    
    
    // *********************************************************************
    // Getter and Setters Width Connector
    // *********************************************************************
	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}

	public String getUrlName() {
		return urlName;
	}

	public void setUrlName(String urlName) {
		this.urlName = urlName;
	}

	public String getEjbMethodName() {
		return ejbMethodName;
	}

	public void setEjbMethodName(String ejbMethodName) {
		this.ejbMethodName= ejbMethodName;
	}
    
    public String getWorkflowname()
    {
    	return workflowname;
    }

	public void setWorkFlowname(String workflowname)
    {
    	this.workflowname=workflowname; 
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName=businessName;
    }

    public String getBusinessDescription() {
        return businessDescription;
    }

    public void setBusinessDescription(String businessDescription) {
        this.businessDescription=businessDescription;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName=serviceName;
    }
    
    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType=serviceType;
    }
    
    
    public String getAccesspointUrl() {
        return accesspointUrl;
    }

    public void setAccesspointUrl(String accesspointUrl) {
        this.accesspointUrl=accesspointUrl;
    }

    public String getAccesspointType() {
        return accesspointType;
    }

    public void setAccesspointType(String accesspointType) {
        this.accesspointType=accesspointType;
    }

    public String getServiceDescription() {
        return serviceDescription;
    }

    public void setServiceDescription(String serviceDescription) {
        this.serviceDescription=serviceDescription;
    }

    public String getTModelName() {
        return tmodelName;
    }

    public void setTModelName(String tmodelName) {
        this.tmodelName=tmodelName;
    }

    

    public String getOverViewUrl() {
        return overViewUrl;
    }

    public void setOverViewUrl(String overViewUrl) {
        this.overViewUrl=overViewUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        // A null argument is stored as an empty string, so once this setter has run getUsername
        // never returns null; before any call the field is still null.
        this.username=(username==null?"":username);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        // Same null handling as setUsername: setPassword(null) leaves the field holding an empty
        // string.
        this.password=(password==null?"":password);
    }

	public String getBusinessKey() {
		return businessKey;
	}

	public void setBusinessKey(String businessKey) {
		this.businessKey = businessKey;
	}

	public String getServiceKey() {
		return serviceKey;
	}

	public void setServiceKey(String serviceKey) {
		this.serviceKey = serviceKey;
	}

	public String getTmodelKey() {
		return tmodelKey;
	}

	public void setTmodelKey(String tmodelKey) {
		this.tmodelKey = tmodelKey;
	}

	public String getBindingKey() {
		return bindingKey;
	}

	public void setBindingKey(String bindingKey) {
		this.bindingKey = bindingKey;
	}

	public String gettModelDescription() {
		return tModelDescription;
	}

	public void setTModelDescription(String tModelDescription) {
		this.tModelDescription = tModelDescription;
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

	public void setSLA(String sLA) {
		// The parameter is named sLA, so the plain assignment reaches the field SLA without
		// needing this.
		SLA = sLA;
	}
	
	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getComponentType() {
		return componentType;
	}

	public void setComponentType(String componentType) {
		this.componentType = componentType;
	}
}
