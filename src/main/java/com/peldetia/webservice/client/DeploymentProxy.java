/*
 * Client-side proxy that turns deployment, workflow-status and tenant-property calls into requests
 * to a remote web service. The constructor reads address, port and tenant credentials from a
 * settings map once and hashes the password; every later request reuses these fields unchanged.
 * Each public method packs its arguments as an Object array under ARGS, adds the tenant
 * credentials, sends the request through invokeService, and unwraps one entry of the returned map.
 * invokeService resolves the endpoint URL from a resource property and, when single sign-on is
 * configured, may replace the request's SSL settings with keystore values.
 */
package com.peldetia.webservice.client;

import com.talnevia.core.properties.ResourcePropertyManager;
import com.talnevia.core.webservice.WebserviceUtility;
import com.talnevia.engine.ServiceData_I;
import com.talnevia.engine.security.util.SingleSignOnUtility;
import com.talnevia.engine.util.BPMSWSConstant;
import com.talnevia.engine.util.InvokeServiceInfo;
import com.thoughtworks.xstream.core.util.Base64Encoder;

import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeploymentProxy {
	/**
	 * Address and port are sent only by deployProcess; the other calls leave them out of the
	 * request.
	 */
	private String ipAddress = null;
	private String port = null;
	private String tenantId = null;
	private String tenantUsername = null;
	private String tenantPassword = null;
	/**
	 * Stays false unless the construction map contains the AVOIDVALIDATE key.
	 */
	private boolean avoidValidate = false;
	/**
	 * Replaced by the constructor's argument; the tenant-property calls read their SSL and trust
	 * settings from it.
	 */
	private Map<Object, Object> map = new HashMap<Object, Object>();
	
	private static Logger logger = Logger.getLogger(DeploymentProxy.class.getName());

	
	// This method is use to execute WorkFlow 
	public HashMap executeWorkFlow(String wf, HashMap val) throws RemoteException {
		
		Map<Object, Object> requestVal = new HashMap<Object, Object>();
		
		// The workflow name and the caller's map go as positional arguments, and the trust and SSL
		// settings are copied from that same map, so any key it lacks is sent as null.
		Object[] obj = new Object[] {wf, val};
		
		requestVal.put(BPMSWSConstant.ARGS, obj);
		
		requestVal.put(BPMSWSConstant.TENANT_ID, tenantId);
		requestVal.put(BPMSWSConstant.TENANT_USERNAME, tenantUsername);
		requestVal.put(BPMSWSConstant.TENANT_PASSWORD, tenantPassword);
		requestVal.put(BPMSWSConstant.AVOIDVALIDATE, avoidValidate);
		requestVal.put(BPMSWSConstant.trustfile, val.get(BPMSWSConstant.trustfile));
		requestVal.put(BPMSWSConstant.trustPass, val.get(BPMSWSConstant.trustPass));
		requestVal.put(BPMSWSConstant.ssl, val.get(BPMSWSConstant.ssl));
		requestVal.put(BPMSWSConstant.ssltype, val.get(BPMSWSConstant.ssltype));

		Map<Object, Object> response  = invokeService("DeploymentClient", "executeWorkFlow", requestVal);
		
		// The server's result sits under ARGS; the cast throws ClassCastException if that entry is
		// not a HashMap.
		HashMap serverStatus = (HashMap) response.get(BPMSWSConstant.ARGS);

		return (serverStatus);

	}
	// This method is use to get Instace Status
	public HashMap getInstaceStatus(HashMap treeMap, String fileName)  throws RemoteException 
	{

		Map<Object, Object> requestVal = new HashMap<Object, Object>();
		
		Object[] obj = new Object[] {treeMap, fileName};
		
		requestVal.put(BPMSWSConstant.ARGS, obj);
		
		requestVal.put(BPMSWSConstant.TENANT_ID, tenantId);
		requestVal.put(BPMSWSConstant.TENANT_USERNAME, tenantUsername);
		requestVal.put(BPMSWSConstant.TENANT_PASSWORD, tenantPassword);
		requestVal.put(BPMSWSConstant.AVOIDVALIDATE, avoidValidate);
		// Here the SSL and trust settings come from treeMap, which is also sent as the first
		// argument.
		requestVal.put(BPMSWSConstant.trustfile, treeMap.get(BPMSWSConstant.trustfile));
		requestVal.put(BPMSWSConstant.trustPass, treeMap.get(BPMSWSConstant.trustPass));
		requestVal.put(BPMSWSConstant.ssl, treeMap.get(BPMSWSConstant.ssl));
		requestVal.put(BPMSWSConstant.ssltype, treeMap.get(BPMSWSConstant.ssltype));

		Map<Object, Object> response  = invokeService("DeploymentClient", "getInstaceStatus", requestVal);
		
		HashMap serverStatus = (HashMap) response.get(BPMSWSConstant.ARGS);

		return (serverStatus);

	}
	// This method is use to get WorkflowStatus
	public HashMap getWorkflowStatus(HashMap treeMap, String fileName, String instanceId) throws RemoteException {
		
		Map<Object, Object> requestVal = new HashMap<Object, Object>();
		
		// Argument order is treeMap, fileName, instanceId, and the service reads them by position.
		Object[] obj = new Object[] {treeMap, fileName, instanceId};
		
		requestVal.put(BPMSWSConstant.ARGS, obj);
		
		requestVal.put(BPMSWSConstant.TENANT_ID, tenantId);
		requestVal.put(BPMSWSConstant.TENANT_USERNAME, tenantUsername);
		requestVal.put(BPMSWSConstant.TENANT_PASSWORD, tenantPassword);
		requestVal.put(BPMSWSConstant.AVOIDVALIDATE, avoidValidate);
		requestVal.put(BPMSWSConstant.trustfile, treeMap.get(BPMSWSConstant.trustfile));
		requestVal.put(BPMSWSConstant.trustPass, treeMap.get(BPMSWSConstant.trustPass));
		requestVal.put(BPMSWSConstant.ssl, treeMap.get(BPMSWSConstant.ssl));
		requestVal.put(BPMSWSConstant.ssltype, treeMap.get(BPMSWSConstant.ssltype));

		Map<Object, Object> response  = invokeService("DeploymentClient", "getWorkflowStatus", requestVal);
		
		HashMap serverStatus = (HashMap) response.get(BPMSWSConstant.ARGS);

		return (serverStatus);

	}
	/**
	 * No SSL or trust keys are added here, so any such settings come only from the single sign-on
	 * step in invokeService.
	 */
	public boolean isInstanceEnabled(String fileName) throws RemoteException {
		
		Map<Object, Object> requestVal = new HashMap<Object, Object>();
		
		Object[] obj = new Object[] {fileName};
		
		requestVal.put(BPMSWSConstant.ARGS, obj);
		
		requestVal.put(BPMSWSConstant.TENANT_ID, tenantId);
		requestVal.put(BPMSWSConstant.TENANT_USERNAME, tenantUsername);
		requestVal.put(BPMSWSConstant.TENANT_PASSWORD, tenantPassword);
		requestVal.put(BPMSWSConstant.AVOIDVALIDATE, avoidValidate);

		Map<Object, Object> response  = invokeService("DeploymentClient", "isInstanceEnabled", requestVal);
		
		// Unboxing the ARGS entry throws NullPointerException if the response has no value there.
		boolean serverStatus = (Boolean) response.get(BPMSWSConstant.ARGS);

		return serverStatus;

	}
	// this method is  use to invokeService 
	private Map<Object, Object> invokeService(String className, String functionName, Map<Object, Object> functionValue){
		
		Map<Object, Object> response = null;
		// The localhost endpoint is used only when the property is not set.
		String subscriberEPR =  ResourcePropertyManager.get("com.peldetia.bpms.wsUrl", "http://localhost:58214/bpms/axis2/services/CuecentDeploy.CuecentDeployHttpEndpoint");
		
		// Single sign-on runs only when this system property is set. A failed login is logged and
		// the call is not sent.
		if(System.getProperty("bct.bpms.cas.authentication.file.location") != null){
			
		try {
			SingleSignOnUtility.login();
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage());
			throw new RuntimeException(e.getMessage(), e);
		}
		
			// This local map hides the field of the same name; it holds the values
			// SingleSignOnUtility.getTlObj() returns after login.
			Map<String,String> map = SingleSignOnUtility.getTlObj();
			// A non-empty map overwrites whatever SSL settings the caller put in the request with
			// one-way SSL and its keystore file and password; a null or empty map leaves the
			// caller's settings as they were.
			if(map != null && map.size() > 0){
				functionValue.put(BPMSWSConstant.ssl, "SSL");
				functionValue.put(BPMSWSConstant.ssltype, "One Way");
				functionValue.put(BPMSWSConstant.trustfile, map.get("bct.bpms.security.keystorefile"));
				functionValue.put(BPMSWSConstant.trustPass, map.get("bct.bpms.security.keystorepass"));
			}
			
		}
		
		// Class name, function name, request map, SOAP version and endpoint are bundled so
		// WebserviceUtility can make the call and return the response map.
		ServiceData_I serviceData = new InvokeServiceInfo(className, functionName, functionValue, BPMSWSConstant.SOAP_VERSION,
				   subscriberEPR);
		response  = (Map<Object, Object>)WebserviceUtility.invokeService(serviceData);
		
		return response;
	}
	
	//This method  is  use to get  Encryted password
	private String getEncrytedPass(String password) {

		// Returned unchanged, as an empty string, if SHA or UTF-8 is unavailable.
		String encPassword = "";
		try {
			MessageDigest md = MessageDigest.getInstance("SHA");
			// String.valueOf turns a null password into the text "null", so that text is what gets
			// hashed.
			md.update(String.valueOf(password).getBytes("UTF-8"));
			
			 
			// SHA-1 yields 20 bytes, which Base64 encodes as 28 characters, so the result is
			// always 33 characters, for example "{SHA}" followed by the 28-character encoding.
			encPassword = "{SHA}" + new Base64Encoder().encode(md
					.digest());
			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encPassword;
	}
	
	//This method is use to deploy Tenant Properties
	public int deployTenantProperties(Map propertyMap) throws RemoteException{
		
		Map<Object, Object> requestVal = new HashMap<Object, Object>();
		
		Object[] obj = new Object[] {propertyMap};
		
		requestVal.put(BPMSWSConstant.ARGS, obj);
		
		requestVal.put(BPMSWSConstant.TENANT_ID, tenantId);
		requestVal.put(BPMSWSConstant.TENANT_USERNAME, tenantUsername);
		requestVal.put(BPMSWSConstant.TENANT_PASSWORD, tenantPassword);
		requestVal.put(BPMSWSConstant.AVOIDVALIDATE, avoidValidate);
		// Unlike the workflow calls, these settings come from the map given to the constructor,
		// not from the argument.
		requestVal.put(BPMSWSConstant.trustfile, map.get(BPMSWSConstant.trustfile));
		requestVal.put(BPMSWSConstant.trustPass, map.get(BPMSWSConstant.trustPass));
		requestVal.put(BPMSWSConstant.ssl, map.get(BPMSWSConstant.ssl));
		requestVal.put(BPMSWSConstant.ssltype, map.get(BPMSWSConstant.ssltype));

		Map<Object, Object> response  = invokeService("DeployTenantProperties", "invokeService", requestVal);
		
		// The service reports its outcome as an Integer under the "status" key; a missing entry
		// throws NullPointerException when unboxed.
		int serverStatus = (Integer) response.get("status");

		return serverStatus;

	}
	
	//This method is use to get Tenant Properties 
	public List<Map<String, Object>> getTenantProperties (Map propertyMap) throws RemoteException{
		
		Map<Object, Object> requestVal = new HashMap<Object, Object>();
		
		// The service receives the tenant id as its only positional argument.
		Object[] obj = new Object[] {tenantId};
		
		requestVal.put(BPMSWSConstant.ARGS, obj);
		
		requestVal.put(BPMSWSConstant.TENANT_ID, tenantId);
		requestVal.put(BPMSWSConstant.TENANT_USERNAME, tenantUsername);
		requestVal.put(BPMSWSConstant.TENANT_PASSWORD, tenantPassword);
		requestVal.put(BPMSWSConstant.AVOIDVALIDATE, avoidValidate);
		requestVal.put(BPMSWSConstant.trustfile, map.get(BPMSWSConstant.trustfile));
		requestVal.put(BPMSWSConstant.trustPass, map.get(BPMSWSConstant.trustPass));
		requestVal.put(BPMSWSConstant.ssl, map.get(BPMSWSConstant.ssl));
		requestVal.put(BPMSWSConstant.ssltype, map.get(BPMSWSConstant.ssltype));

		Map<Object, Object> response  = invokeService("DeployTenantProperties", "getTenantProperties", requestVal);
		
		// The list must be an ArrayList, or the cast throws ClassCastException.
		List<Map<String, Object>> tenantProperties = (ArrayList<Map<String, Object>>) response.get("tenantProperties");

		return tenantProperties;
	}
	
	/**
	 * Reads all connection and tenant settings from the given map once and keeps the map itself
	 * for the tenant-property calls.
	 */
	public DeploymentProxy(Map<Object, Object> map) {
		this.map = map;
		ipAddress = (String) map.get(BPMSWSConstant.IPADDRESS);
		port = (String) map.get(BPMSWSConstant.PORT);
		tenantId = (String) map.get(BPMSWSConstant.TENANT_ID);
		tenantUsername = (String) map.get(BPMSWSConstant.TENANT_USERNAME);
		// Only the hash is stored, so every request carries the hashed form, never the plain
		// password.
		tenantPassword = getEncrytedPass((String) map.get(BPMSWSConstant.TENANT_PASSWORD));
		
		if (map.containsKey(BPMSWSConstant.AVOIDVALIDATE)) {
			// The value must be a String; "TRUE" or "true" gives true, while "yes" or any other
			// text gives false.
			avoidValidate = Boolean.valueOf((String) map.get(BPMSWSConstant.AVOIDVALIDATE));
		}
	}
	// This method is use to deploy Process 
	public HashMap deployProcess(Map val) throws RemoteException {
		
		Map<Object, Object> requestVal = new HashMap<Object, Object>();
		
		Object[] obj = new Object[] {val};
		
		requestVal.put(BPMSWSConstant.ARGS, obj);
		
		requestVal.put(BPMSWSConstant.TENANT_ID, tenantId);
		requestVal.put(BPMSWSConstant.TENANT_USERNAME, tenantUsername);
		requestVal.put(BPMSWSConstant.TENANT_PASSWORD, tenantPassword);
		requestVal.put(BPMSWSConstant.AVOIDVALIDATE, avoidValidate);
		// This is the only call that sends address and port, and it copies no SSL settings from
		// val.
		requestVal.put(BPMSWSConstant.IPADDRESS, ipAddress);
		requestVal.put(BPMSWSConstant.PORT, port);
	
		Map<Object, Object> response = invokeService("ProcessDeployment", "invokeService", requestVal);

		// The whole response map is returned rather than a single entry.
		return (HashMap)response;
	}

}
