package com.peldetia.bpms.interfaces.label;

import com.peldetia.bpms.data.model.BPMArguments;

/** Says which version of an artifact a call runs. */
public interface LabelDataCache_I {

	/** @return the artifact's version for this call, -1 where it has none */
	ArtifactId_I getArtifactId(BPMArguments arguments, String artifactName, int artifactType);
}
