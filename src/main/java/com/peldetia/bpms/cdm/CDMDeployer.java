/*
 * Deploys a CDM file to a remote service: it reads the file into bytes and sends them as a
 * "deployCDM" call through WebserviceUtility.invokeService, together with credentials and a label.
 * The two deployCDM overloads differ only in where credentials and the endpoint come from. One
 * takes them as arguments and builds an HTTP endpoint from host and port. The other logs in
 * through SingleSignOnUtility, reads them from its thread-local properties and logs out
 * afterwards. Both return a map, and failures caught here appear as isError=true with an
 * errorMessage rather than as thrown exceptions.
 */
package com.peldetia.bpms.cdm;

import com.talnevia.core.webservice.WebserviceUtility;
import com.talnevia.engine.ServiceData_I;
import com.talnevia.engine.security.util.SingleSignOnUtility;
import com.talnevia.engine.util.InvokeServiceInfo;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CDMDeployer {
	
	/**
	 * Allocates one array sized from File.length() cast to int, which readFully either fills
	 * completely or fails on; a missing or unreadable file is rethrown as a plain Exception whose
	 * message deployCDM copies into errorMessage.
	 */
	private byte[] getFileAsBytes(String cdmLoc) throws Exception {
		byte[] data = null;
		DataInputStream dis = null ;
		try {
			File f = new File(cdmLoc);
			dis = new DataInputStream(new FileInputStream(f));
			data = new byte[(int) f.length()];
			dis.readFully(data);
		}catch (FileNotFoundException e) {
			printMsg(1, "CDM File not found in "+cdmLoc, e);
			throw new Exception("CDM File not found in "+cdmLoc);
		}catch (IOException e) {
			printMsg(1, "Could not read "+cdmLoc, e);
			throw new Exception("Could not read "+cdmLoc);
		}finally {
			// The stream is closed on every path, and a failure while closing is swallowed so it
			// cannot replace the data or the exception already being thrown.
			if(dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		return data;
	}
	
	/**
	 * Type 0 prints an INFO line; any other type prints an ERROR line that calls e.getMessage(),
	 * so e must be non-null for those types.
	 */
	private void printMsg(int type, String msg, Exception e) {
		if(type == 0) {
			System.out.println("INFO : "+msg);
		}else {
			System.out.println("ERROR: "+msg+", because of "+e.getMessage());
		}
	}
	/**
	 * Returns true if the varargs array is null or any argument is null or whitespace only, e.g.
	 * ("a", "  ") gives true; calling with no arguments gives false.
	 */
	private boolean isNullOrEmpty( String... args) {
		if(args == null) {return true;}
		for(String str:args) {
			if(str == null || str.trim().length() == 0) {
				return true;
			}
		}
		return false;
	}

	
	/**
	 * @param location -  deployable file location
	 * @param label - label name
	 * @param host - host of the CuecentGoCloud
	 * @param port - port no of the CuecentGoCloud
	 */
	public Map<Object, Object> deployCDM(String location, String label, String host, String port, String tenantId, String username, String password){
		Map<Object, Object> result = new HashMap<Object, Object>();
		// label is not part of this check, so it can reach the request as null.
		if(isNullOrEmpty(location,host,port,tenantId,username,password)) {
			result.put("isError", true);
			result.put("errorMessage", "One or more input arguments is either empty or null");
			return result;
		}
		String subscriberEPR = "http://"+host+":"+port+"/axis2/services/CuecentDeploy.CuecentDeployHttpSoap12Endpoint";
		try {
			Map<Object, Object>  fv = new HashMap<Object, Object>();
			fv.put("TenantId", tenantId);
			fv.put("UserName", username);
			fv.put("Password", password);
			fv.put("isValidate", true);
			fv.put("labelName", label);
			fv.put("CDMStream",getFileAsBytes(location));
			fv.put("CDMStreamName", new File(location).getName());
			
			ServiceData_I sd = new InvokeServiceInfo("deployCDM", fv, "1.2", subscriberEPR);
			// On success the local map is replaced by the map the call returns, so this method
			// only adds error keys when an exception reaches the catch.
			result = WebserviceUtility.invokeService(sd);
		}catch(Exception e) {
			result.put("isError", true);
			result.put("errorMessage", e.getMessage());
		}

		
		return result;
	}
	
	/**
	 * Logs in through SingleSignOnUtility and takes the security info from its thread local properties.
	 */
	public Map<Object, Object> deployCDM(String location, String label){
		Map<Object, Object> result = new HashMap<Object, Object>();
		// Only location is checked here; label may be null.
		if(isNullOrEmpty(location)) {
			result.put("isError", true);
			result.put("errorMessage", "One or more input arguments is either empty or null");
			return result;
		}
		
		try {
			// A failed login is only printed; whether it worked is decided by the thread-local
			// properties read next.
			SingleSignOnUtility.login();
		} catch (Exception e) {
			e.printStackTrace();
		}

		final Map<String, String> args = SingleSignOnUtility.getTlObj();

		// This return comes before the try, so the logout in its finally does not run on this
		// path.
		if(args == null || args.isEmpty()) {
			result.put("isError", true);
			result.put("errorMessage", "Security properties are not set");
			return result;
		}
		
		try {

			Map<Object, Object>  fv = new HashMap<Object, Object>();
			fv.put("TenantId", args.get("tenantId"));
			fv.put("UserName", args.get("userName"));
			fv.put("Password", args.get("password"));
			// The keystore file and password properties are sent as truststore settings for a
			// one-way SSL call.
			fv.put("truststoreFile", args.get("bct.bpms.security.keystorefile"));
			fv.put("truststorePass", args.get("bct.bpms.security.keystorepass"));
			fv.put("isSSL", "SSL");
			fv.put("sslType", "One Way");
			fv.put("labelName", label);
			fv.put("CDMStream",getFileAsBytes(location));
			fv.put("CDMStreamName", new File(location).getName());
			// The endpoint is the bct.bpms.subscribeURL property instead of one built from host
			// and port.
			ServiceData_I sd = new InvokeServiceInfo("deployCDM", fv, "1.2",  args.get("bct.bpms.subscribeURL"));
			result = WebserviceUtility.invokeService(sd);
		}catch(Exception e) {
			result.put("isError", true);
			result.put("errorMessage", e.getMessage());
		}finally {
			// Logout runs whether the call returned or threw, and a logout failure is only printed
			// without changing the result.
			try {
				SingleSignOnUtility.logout();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			
		return result;
	}
}
