package com.peldetia.bpms.data.model;

/** What a caller asks the engine to run: a service of a tenant, from a label or the latest. */
public class BPMArguments {

	private final String tenantId;
	private final String serviceName;
	private final String labelName;

	/** @param labelName the approved label whose version runs; null for the latest version */
	public BPMArguments(String tenantId, String serviceName, String labelName) {
		this.tenantId = tenantId;
		this.serviceName = serviceName;
		this.labelName = labelName;
	}

	public String getTenantId() {
		return tenantId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getLabelName() {
		return labelName;
	}
}
