/*
 * Immutable pair of tenant id and version, returned by both label caches, which use version -1
 * when no version is found.
 */
package com.talnevia.engine.label;

import com.peldetia.bpms.interfaces.label.ArtifactId_I;

/** A tenant's artifact at one version. */
public class ArtifactId implements ArtifactId_I {

	private final String tenantId;
	private final int version;

	public ArtifactId(String tenantId, int version) {
		this.tenantId = tenantId;
		this.version = version;
	}

	public String getTenantId() {
		return tenantId;
	}

	public int getVersion() {
		return version;
	}
}
