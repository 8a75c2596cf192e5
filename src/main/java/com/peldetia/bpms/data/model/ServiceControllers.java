/*
 * Holds one lazily created, process-wide instance that maps tenant id to service name to version
 * to ServiceKey. addService and addServices create missing tenant and service levels on demand.
 * getServiceKey and getServicesAndKeys walk the same levels and return null where any level is
 * missing.
 */
package com.peldetia.bpms.data.model;

import com.peldetia.platform.logger.BPMSLogger;
import com.peldetia.platform.logrecord.NodeAndActionLogRecord;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

/***
 * Singleton class to keep track of Service keys internally for cached services. 
 * */
public class ServiceControllers implements Serializable {
	private static final long serialVersionUID = 1L;
	private Map<String,Map<String,Map<String, ServiceKey>>> serviceControllerMap = new HashMap<>();

	private ServiceControllers() {
	}

	private static class ServiceControllersHolder {
		/**
		 * Holder idiom: the instance is built when getInstance first loads this nested class, and
		 * class initialisation makes that happen once.
		 */
		public static final ServiceControllers INSTANCE = new ServiceControllers();
	}

	public static ServiceControllers getInstance() {
		return ServiceControllersHolder.INSTANCE;
	}

	public void addService(String tenantId, String serviceName, String version, ServiceKey key) {
		// A null tenant, service name or key is silently ignored, but a null version is accepted
		// as a HashMap key. Example: adding (t1, svc, 2, k) to an empty map yields
		// {t1={svc={2=k}}}; adding (t1, svc, 3, k2) then puts 3 beside 2.
		if(tenantId != null && serviceName != null && key != null) {
			Map<String, Map<String, ServiceKey>> svm = new HashMap<String, Map<String,ServiceKey>>();
			Map<String, ServiceKey> vm = new HashMap<String, ServiceKey>();
			if(serviceControllerMap.containsKey(tenantId)) {
				svm = serviceControllerMap.get(tenantId);
				if(svm != null && svm.containsKey(serviceName)) {
					serviceControllerMap.get(tenantId).get(serviceName).put(version, key);
				} else {
					vm.put(version, key);
					serviceControllerMap.get(tenantId).put(serviceName, vm);
				}
			} else {
				vm.put(version, key);
				svm.put(serviceName, vm);
				serviceControllerMap.put(tenantId, svm);
			}
		}
	}
	
	public void addServices(String tenantId, String serviceName, Map<String, ServiceKey> serviceVersionsMap) {
		// A null or empty version map is ignored. For a new service the caller's map itself is
		// stored, so later putAll calls for that service also write into the caller's map.
		if(tenantId != null && serviceName != null && serviceVersionsMap != null && !serviceVersionsMap.isEmpty()) {
			Map<String, Map<String, ServiceKey>> svm = new HashMap<String, Map<String,ServiceKey>>();
			if(serviceControllerMap.containsKey(tenantId)) {
				svm = serviceControllerMap.get(tenantId);
				if(svm != null && svm.containsKey(serviceName)) {
					serviceControllerMap.get(tenantId).get(serviceName).putAll(serviceVersionsMap);
				} else if(svm != null) {
					svm.put(serviceName, serviceVersionsMap);
				}
			} else {
				svm.put(serviceName, serviceVersionsMap);
				serviceControllerMap.put(tenantId, svm);
			}
		}
	}
	
	public ServiceKey getServiceKey(String tenantId, String serviceName, String sVersion) {
		ServiceKey key = null;
		if(tenantId != null && serviceName != null ) {
			Map<String, Map<String, ServiceKey>> serviceMap = serviceControllerMap.get(tenantId);
			if(serviceMap != null) {
				Map<String, ServiceKey> svMap = serviceMap.get(serviceName);
				if(svMap != null) {
					key = svMap.get(sVersion);
				}
			}
		}
		return key;
	}

	public Map<String, Map<String, ServiceKey>> getServicesAndKeys(String tenantId) {
		Map<String, Map<String, ServiceKey>> serviceAndKeys = null;
		if(tenantId != null) {
			// Returns the live inner map, not a copy, so changes to it alter the registry.
			serviceAndKeys = serviceControllerMap.get(tenantId);
		}
		return serviceAndKeys;
	}

	public void printServices(String additionalInfo) {
		BPMSLogger.log(new NodeAndActionLogRecord(null, "NODEANDACTIONLOGGER", Level.INFO, "templatedefname",
				"workflowid", null, "ServiceControllers",
				additionalInfo + " :: " + serviceControllerMap.toString(), null, null));
	}
}
