/*
 * Chooses and creates the label data cache implementation once, when the class loads, and hands
 * out that single object.
 */
package com.peldetia.bpms.engine.label;

import com.peldetia.bpms.interfaces.label.LabelDataCache_I;
import com.talnevia.core.properties.ResourcePropertyManager;

public class LabelDataCacheFactory {
    private static LabelDataCache_I labelDataCache = null;
    
    static {
        try {
            // Boolean.valueOf is true only for "true" in any case, so a missing or different value
            // selects the latest-artifacts cache.
            boolean isProdMode = Boolean.valueOf(ResourcePropertyManager.get("CONFIGURE_MODE"));
            String className = "com.talnevia.engine.label.BPMLabelDataCache";
            // outside production mode the latest artifacts are cached instead of labelled ones
            if(!isProdMode) {
                className = "com.talnevia.engine.label.BPMLatestArtifactsCache";
            }
            instantiateClass(className);
        }catch(Exception e) {
            e.printStackTrace();
            // Thrown from the static initializer, so the first use of the class fails with an
            // ExceptionInInitializerError.
            throw new RuntimeException("BPMRuntimeException: Unable to Initialize cache for labelled artifacts");
        }
    }
	
    private static void instantiateClass(String className) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        Class<?> cl;
        
        cl = Class.forName(className);
        Object obj = cl.newInstance();
        labelDataCache = (LabelDataCache_I)obj;
    }
    
    /**
     * Returns the same object on every call.
     */
    public static LabelDataCache_I getInstance(){
        return labelDataCache;
    }
	
}
