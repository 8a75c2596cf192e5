package com.peldetia.bpms.data.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The engine's loaded service definitions, one per service key. */
public class ServiceDefinitions {

	private static final ServiceDefinitions INSTANCE = new ServiceDefinitions();

	private final Map<ServiceKey, Object> definitions = new ConcurrentHashMap<ServiceKey, Object>();

	public static ServiceDefinitions getInstance() {
		return INSTANCE;
	}

	public void addServiceDefinition(ServiceKey key, Object definition) {
		definitions.put(key, definition);
	}

	/** The definition loaded under that key, or null. */
	public Object getServiceDefinition(ServiceKey key) {
		return key == null ? null : definitions.get(key);
	}
}
