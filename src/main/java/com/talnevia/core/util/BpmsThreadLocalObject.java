/*
 * Per-thread fields, package-private so that BpmsThreadLocal reads and writes them directly.
 */
package com.talnevia.core.util;

import com.talnevia.engine.util.ESBEngineInfo;

public class BpmsThreadLocalObject {
	boolean isInstancePersist = false;
	String ownerTenantId = null;
	ESBEngineInfo esbInfo ;
	
}
