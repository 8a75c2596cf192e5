/*
 * Asks ServiceControllers for the tenant's services, takes the version keys of the named artifact,
 * parses each one as an integer and returns the largest. It returns -1 when the tenant or the
 * artifact is unknown.
 */
package com.talnevia.engine.label;

import com.peldetia.bpms.data.model.BPMArguments;
import com.peldetia.bpms.data.model.ServiceControllers;
import com.peldetia.bpms.data.model.ServiceKey;
import com.peldetia.bpms.interfaces.label.ArtifactId_I;
import com.peldetia.bpms.interfaces.label.LabelDataCache_I;

import java.util.Map;

/** Outside production (CONFIGURE_MODE not true): a call runs the highest version the engine holds. */
public class BPMLatestArtifactsCache implements LabelDataCache_I {

	public ArtifactId_I getArtifactId(BPMArguments arguments, String artifactName, int artifactType) {
		Map<String, Map<String, ServiceKey>> services = ServiceControllers.getInstance().getServicesAndKeys(arguments.getTenantId());
		Map<String, ServiceKey> versions = services == null ? null : services.get(artifactName);
		int latest = -1;
		for (String version : versions == null ? java.util.Collections.<String>emptySet() : versions.keySet()) {
			// Version keys must be decimal text: keys "2" and "10" give 10, not the string maximum
			// "2", and a non-numeric key throws NumberFormatException.
			latest = Math.max(latest, Integer.parseInt(version));
		}
		return new ArtifactId(arguments.getTenantId(), latest);
	}
}
