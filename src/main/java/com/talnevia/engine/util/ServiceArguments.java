package com.talnevia.engine.util;

import java.util.HashMap;

/** What WebserviceUtility.executeWorkFlow needs to run a workflow on a platform server. */
public class ServiceArguments {

	private final String serviceName;
	private final String tenantId;
	private final String hostAddress;
	private final String port;
	private final long timeOut;
	private final HashMap serviceParams;

	/**
	 * @param timeOut milliseconds to wait for the answer
	 * @param serviceParams the workflow's input variables by name
	 */
	public ServiceArguments(String serviceName, String tenantId, String hostAddress, String port, long timeOut,
			HashMap serviceParams) {
		this.serviceName = serviceName;
		this.tenantId = tenantId;
		this.hostAddress = hostAddress;
		this.port = port;
		this.timeOut = timeOut;
		this.serviceParams = serviceParams;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getTenantId() {
		return tenantId;
	}

	public String getHostAddress() {
		return hostAddress;
	}

	public String getPort() {
		return port;
	}

	public long getTimeOut() {
		return timeOut;
	}

	public HashMap getServiceParams() {
		return serviceParams;
	}
}
