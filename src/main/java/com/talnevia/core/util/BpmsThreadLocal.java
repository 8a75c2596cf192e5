/*
 * Keeps per-thread request context: a lazily created BpmsThreadLocalObject holds the
 * instance-persist flag, owner tenant id and ESB engine info, and a second ThreadLocal holds the
 * current HttpServletRequest. Getters on a thread that has set nothing return false or null
 * instead of failing, because get creates the holder on first use. setObjectToNull drops the
 * holder but leaves the request slot untouched.
 */
package com.talnevia.core.util;

import com.talnevia.engine.util.ESBEngineInfo;

import javax.servlet.http.HttpServletRequest;

public class BpmsThreadLocal {
	private static ThreadLocal<BpmsThreadLocalObject> threadLocal = new ThreadLocal<BpmsThreadLocalObject>();
	 private static ThreadLocal<HttpServletRequest> httpThreadLocal = new ThreadLocal<HttpServletRequest>();
	/**
	 * Never returns null; after setObjectToNull the next access starts again from the default
	 * values.
	 */
	private static BpmsThreadLocalObject get() {
		BpmsThreadLocalObject btlo = threadLocal.get();
		if (btlo == null) {
			btlo = new BpmsThreadLocalObject();
			threadLocal.set(btlo);
		}
		return btlo;
	}

	public static void setObjectToNull() {
		threadLocal.set(null);
	}
	
	
	public static void setInstancePersist(boolean isInstancePersist) {
		get().isInstancePersist = isInstancePersist;
	}

	public static boolean getInstancePersist() {
		return get().isInstancePersist;
	}
	
	
	public static void setOwnerTenantId(String ownerTenantId) {
		get().ownerTenantId = ownerTenantId;
	}

	public static String getOwnerTenantId() {
		return get().ownerTenantId;
	}
	
	public static void setHttpServletObject(HttpServletRequest request) {
	
        // This slot is apart from the holder, so it survives setObjectToNull and is cleared only
        // by passing null here.
        httpThreadLocal.set(request);
		
	}

	public static HttpServletRequest getHttpServletObject() {
		return httpThreadLocal.get();
	}
	
	public static void setEsbInfo(ESBEngineInfo esbInfo) {
		get().esbInfo = esbInfo;
	}

	public static ESBEngineInfo getEsbInfo() {
		return get().esbInfo;
	}
	
}
