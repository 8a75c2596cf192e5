package com.talnevia.engine.label;

import com.peldetia.bpms.data.model.BPMArguments;
import com.peldetia.bpms.interfaces.label.ArtifactId_I;
import com.peldetia.bpms.interfaces.label.LabelDataCache_I;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In production (CONFIGURE_MODE true): a call runs the version that its approved label holds.
 * The engine records each label's versions when the label is approved.
 */
public class BPMLabelDataCache implements LabelDataCache_I {

	private static final Map<String, Integer> LABELLED = new ConcurrentHashMap<String, Integer>();

	public static void putLabelledVersion(String tenantId, String labelName, String artifactName, int version) {
		LABELLED.put(tenantId + "/" + labelName + "/" + artifactName, version);
	}

	public ArtifactId_I getArtifactId(BPMArguments arguments, String artifactName, int artifactType) {
		Integer version = LABELLED.get(arguments.getTenantId() + "/" + arguments.getLabelName() + "/" + artifactName);
		return new ArtifactId(arguments.getTenantId(), version == null ? -1 : version);
	}
}
