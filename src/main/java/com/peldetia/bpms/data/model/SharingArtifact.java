package com.peldetia.bpms.data.model;

import java.util.Objects;

/** An artifact that tenants share, by name and type; equal name and type are the same artifact. */
public class SharingArtifact {

	private final String artifact;
	private final String artifactType;

	public SharingArtifact(String artifact, String artifactType) {
		this.artifact = artifact;
		this.artifactType = artifactType;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof SharingArtifact && Objects.equals(artifact, ((SharingArtifact) other).artifact)
				&& Objects.equals(artifactType, ((SharingArtifact) other).artifactType);
	}

	@Override
	public int hashCode() {
		return Objects.hash(artifact, artifactType);
	}

	@Override
	public String toString() {
		return artifactType + ":" + artifact;
	}
}
