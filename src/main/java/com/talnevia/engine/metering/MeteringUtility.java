/*
 * Reports whether metering is on by reading the IS_METERING_ENABLED resource property on every
 * call; the workflow id is not used.
 */
package com.talnevia.engine.metering;

import com.peldetia.bpms.interfaces.label.ArtifactId_I;
import com.talnevia.core.properties.ResourcePropertyManager;

public class MeteringUtility {

    public static boolean isMeteringEnabled(ArtifactId_I workFlowId) {
        // Boolean.valueOf gives true only for the text true in any letter case, so a missing or
        // other value means off.
        boolean isMeteringEnabled = Boolean.valueOf(ResourcePropertyManager.get("IS_METERING_ENABLED"));
        return isMeteringEnabled;
    }
}
