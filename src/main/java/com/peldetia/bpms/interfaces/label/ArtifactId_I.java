package com.peldetia.bpms.interfaces.label;

/** One version of a tenant's artifact. */
public interface ArtifactId_I {

	String getTenantId();

	int getVersion();
}
