/*
 * Caches, once at class load, whether the EnableBPMSLogger property equals "yes".
 */
package com.talnevia.core.util;

import com.talnevia.core.properties.ResourcePropertyManager;

public class CuecentPropertyUtils {

    /**
     * Any letter case matches; a missing property gives false.
     */
    public static final boolean isLoggerEnabled = "yes".equalsIgnoreCase(ResourcePropertyManager.get("EnableBPMSLogger"));

}
