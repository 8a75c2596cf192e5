package com.talnevia.engine;

import java.util.Map;

/**
 * A platform service that runs in this process: invokeService with call type NONE hands it the
 * request map, and its answer comes back as the response map. Its implementations are
 * registered by name in EBPACUtility's service map.
 */
public interface GenericWebservice_I {

	Map<Object, Object> invokeService(Map inputMap);
}
