/*
 * Records, per owning tenant, which artifacts are shared with which tenants, where each artifact
 * is a name plus a type. shareArtifact and unshareArtifact edit that record under the instance
 * lock, and isShared reads it. The common tenant list is read once from the
 * DEFAULT_SHARING_TENANTS property when getInstance first builds the instance.
 */
package com.peldetia.bpms.data.model;

import com.peldetia.platform.logger.BPMSLogger;
import com.peldetia.platform.logrecord.NodeAndActionLogRecord;
import com.talnevia.core.properties.ResourcePropertyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

/***
 * Singleton class to keep track of the artifacts shared across the tenants.
 * Also keeps track of the common shared tenants list. Any artifact owned by one of these tenants counts as shared with other tenants.
 * */
public class SharedArtifacts {
	/**
	 * Owner tenant maps to artifact, which maps to a set of tenants; the outer map starts at
	 * capacity 500 with load factor 0.75. Both map levels are ConcurrentHashMaps and reject null
	 * keys.
	 */
	private Map<String,Map<SharingArtifact,Set<String>>> sharedArtifacts = new ConcurrentHashMap<String,Map<SharingArtifact,Set<String>>>(500,0.75F);
	
    private List<String> commonShareTenantList = new ArrayList<>();

    private SharedArtifacts(){
    	constructCommonShareTenantList();
    }
	private void constructCommonShareTenantList(){
    	// Entries are split on commas without trimming, so "t1, t2" yields "t1" and " t2", and the
    	// second does not match "t2". A missing property leaves the list empty.
    	String commonSharedTenants = ResourcePropertyManager.get("DEFAULT_SHARING_TENANTS");
    	if(commonSharedTenants != null) {
	    	String[] tenants = commonSharedTenants.split(",");
	    	for(String tenant : tenants){
	    		commonShareTenantList.add(tenant);
	    	}
    	}
    }
	
	private static class SharedArtifactsHolder{
		public static final SharedArtifacts INSTANCE = new SharedArtifacts();
	}
	
	public static SharedArtifacts getInstance(){
		return SharedArtifactsHolder.INSTANCE;
	}
	
	public synchronized void shareArtifact(String ownerTenant,String sharedTenant,String artifact,String artifactType) {
		// Blank or null arguments make this a no-op, which also keeps null out of the map keys.
		if(isEmpty(ownerTenant,sharedTenant,artifact,artifactType)){
			return;
		}
		SharingArtifact sharingArtifact = new SharingArtifact(artifact,artifactType);
		if(sharedArtifacts.containsKey(ownerTenant)) {
			if(sharedArtifacts.get(ownerTenant).containsKey(sharingArtifact)) {
				// The tenant set is a HashSet, so sharing twice with the same tenant stores it
				// once.
				sharedArtifacts.get(ownerTenant).get(sharingArtifact).add(sharedTenant);
			} else {
				Set<String> sharedTenants = new HashSet<>();
				sharedTenants.add(sharedTenant);
				sharedArtifacts.get(ownerTenant).put(sharingArtifact, sharedTenants);
			}
		} else {
			Map<SharingArtifact,Set<String>> artifactMap = new ConcurrentHashMap<>();
			Set<String> sharedTenants = new HashSet<>();
			sharedTenants.add(sharedTenant);
			artifactMap.put(sharingArtifact, sharedTenants);
			sharedArtifacts.put(ownerTenant, artifactMap);
		}
	}
	
	public synchronized void unshareArtifact(String ownerTenant,String sharedTenant,String artifact,String artifactType) {
		if(isEmpty(ownerTenant,sharedTenant,artifact,artifactType)){
			return;
		}
		SharingArtifact sharingArtifact = new SharingArtifact(artifact,artifactType);
		if(sharedArtifacts.containsKey(ownerTenant)) {
			if(sharedArtifacts.get(ownerTenant).containsKey(sharingArtifact)) {
				// An artifact whose set becomes empty stays mapped; isShared then answers false
				// for it, as it does for an unknown artifact.
				sharedArtifacts.get(ownerTenant).get(sharingArtifact).remove(sharedTenant);
			} 
		} 
	}

	public synchronized void shareArtifact(String ownerTenant,String[] sharedTenant,String artifact,String artifactType) {
		// Only the array reference is checked; its elements go into the set as given.
		if(isEmpty(ownerTenant,artifact,artifactType) || sharedTenant == null){
			return;
		}
		SharingArtifact sharingArtifact = new SharingArtifact(artifact,artifactType);
		if(sharedArtifacts.containsKey(ownerTenant)) {
			if(sharedArtifacts.get(ownerTenant).containsKey(sharingArtifact)) {
				sharedArtifacts.get(ownerTenant).get(sharingArtifact).addAll(Arrays.asList(sharedTenant));
			} else {
				Set<String> sharedTenants = new HashSet<>();
				sharedTenants.addAll(Arrays.asList(sharedTenant));
				sharedArtifacts.get(ownerTenant).put(sharingArtifact, sharedTenants);
			}
		} else {
			Map<SharingArtifact,Set<String>> artifactMap = new ConcurrentHashMap<>();
			Set<String> sharedTenants = new HashSet<>();
			sharedTenants.addAll(Arrays.asList(sharedTenant));
			artifactMap.put(sharingArtifact, sharedTenants);
			sharedArtifacts.put(ownerTenant, artifactMap);
		}
	}
	
	public boolean isShared(String ownerTenant,String sharedTenant,String artifact,String artifactType) {
		// A common owner answers true before the artifact or the requesting tenant is looked at. A
		// null ownerTenant reaches containsKey, which throws NullPointerException on a
		// ConcurrentHashMap.
		if(commonShareTenantList != null && commonShareTenantList.contains(ownerTenant)){
			return true;
		}
		if(sharedArtifacts.containsKey(ownerTenant)) {
			// A new key object is built for each lookup, so matching depends on SharingArtifact's
			// equals and hashCode.
			SharingArtifact tmp = new SharingArtifact(artifact, artifactType);
			if(sharedArtifacts.get(ownerTenant).containsKey(tmp)) {
				return sharedArtifacts.get(ownerTenant).get(tmp).contains(sharedTenant);
			}
		} 
		return false;
	}
	
	private boolean isEmpty(String ...values){
		for(String value : values){
			// Whitespace-only counts as empty, so "  " is rejected like null.
			if(value == null || value.trim().length()==0){
				return true;
			}
		}
		return false;
	}
	
	public void listSharedArtifacts(){
		BPMSLogger.log(new NodeAndActionLogRecord(null, "NODEANDACTIONLOGGER", Level.INFO, "templatedefname",
				"workflowid", null, "Shared Artifacts",
				sharedArtifacts.toString(), null, null));
	}
}
