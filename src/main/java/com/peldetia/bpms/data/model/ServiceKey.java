/*
 * Identifies one version of a tenant's service by three strings and is the key under which
 * ServiceDefinitions stores definitions, so equals and hashCode must stay consistent.
 */
package com.peldetia.bpms.data.model;

import java.io.Serializable;
import java.util.Objects;

/** Names one version of a tenant's service; equal keys name the same definition. */
public class ServiceKey implements Serializable {

	private final String tenantId;
	private final String serviceName;
	private final String version;

	public ServiceKey(String tenantId, String serviceName, String version) {
		this.tenantId = tenantId;
		this.serviceName = serviceName;
		this.version = version;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ServiceKey)) {
			return false;
		}
		ServiceKey key = (ServiceKey) other;
		// Any field may be null, and Objects.equals counts two nulls as equal, so two keys with
		// null versions match.
		return Objects.equals(tenantId, key.tenantId) && Objects.equals(serviceName, key.serviceName)
				&& Objects.equals(version, key.version);
	}

	@Override
	public int hashCode() {
		return Objects.hash(tenantId, serviceName, version);
	}

	@Override
	public String toString() {
		return tenantId + "/" + serviceName + "/" + version;
	}
}
