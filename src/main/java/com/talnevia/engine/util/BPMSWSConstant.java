/*
 * Public static strings shared as configuration names and values: two service endpoint paths, a
 * SOAP version, the parameter names for tenant, address, SSL, trust-store and ticket settings, and
 * the call-type labels Service and Process.
 */
package com.talnevia.engine.util;

/**
 * Constant for readiong BPMS Configuration XML
 */
public class BPMSWSConstant {

	// Constants for passing Values to Engine
	
	public static String SUBSCRIBEREPR = "/axis2/services/CuecentDeploy.CuecentDeployHttpEndpoint";
	/**
	 * HTTPS counterpart of the endpoint path above.
	 */
	public static String SUBSCRIBEREPRHTTPS = "/axis2/services/CuecentDeploy.CuecentDeployHttpsEndpoint";
	/**
	 * InvokeServiceInfo compares its SOAP version with "1.2", so passing this value selects the
	 * SOAP 1.2 factory.
	 */
	public static String SOAP_VERSION = "1.2";
	
	public static String TENANT_USERNAME = "tenantUsername";
	public static String TENANT_PASSWORD = "tenantPassword";
	public static String TENANT_ID       = "tenantId";
	public static String IPADDRESS       = "ipAddress";
	public static String PORT       	 = "port";
	public static String ARGS       	 = "ARGS";
	public static String AVOIDVALIDATE  = "isValidate";
	public static String trustfile = "truststoreFile";
	public static String trustPass = "truststorePass";
	public static String ssl       = "isSSL";
	public static String ssltype   = "sslType";
	public static String TICKETID = "ticketId";
	public static String TGT = "tgt";
	
	public static String METHODNAME = "methodName";
	public static String CALLTYPE = "callType";	
	
	public static String SERVICE = "Service";
	public static String PROCESS = "Process";
	
}
