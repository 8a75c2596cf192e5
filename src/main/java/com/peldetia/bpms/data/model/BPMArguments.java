package com.peldetia.bpms.data.model;

/** What a caller asks the engine to run: a service of a tenant, from a label or the latest. */
public class BPMArguments {

	private final String tenantId;
	private final String serviceName;
	private final String labelName;
	private int multiNodeStartId = -1;

	/** The latest version of the service, as generated web services call it. */
	public BPMArguments(String tenantId, String serviceName) {
		this(tenantId, serviceName, null);
	}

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

	/** The node a multi-start workflow starts from; -1 for its usual start. */
	public void setMultiNodeStartId(int multiNodeStartId) {
		this.multiNodeStartId = multiNodeStartId;
	}
}
