/*
 * Keeps per-tenant registries in one process-wide instance: each tenant's main datasource and its
 * applications' datasources, a database-specific implementation object, mail servers keyed by
 * name, and a map of users. A tenant must be registered with addTenantAndDataSource before
 * addTenantAppDataSource will accept its applications; until then that call returns -1. The
 * registries are separate maps keyed by tenant ID and are filled and cleared independently. The
 * getters return null for tenants that were never registered.
 */
package com.peldetia.bpms.data.model;

import com.peldetia.bpms.db.implementation.TenantDBImplemention_I;
import com.talnevia.core.exception.BPMSRuntimeException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TenantInformation implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Fixed keys of each tenant's inner map in tenantDetails; the values stored under them have
     * different types, which is why the inner map holds Object and readers cast.
     */
    private final String TENANT_SCHEMA = "tenantSchema";
    private final String TENANT_APPLICATIONS = "tenantApplications";
    
    //Map<tenantID, (tenantSchema=schema anditsValue)>
    //OR
    //Map<tenantID, (tenantSchema=schema anditsValue, 
    //      tenantApplications = <appID, (appSchemaIdentifier=schema anditsValue)>
    //      )
    //>
    private Map<String, Map<String, Object>> tenantDetails = new HashMap<String, Map<String, Object>>();
    
    //Tenant Identifier Name is Key of the Map, and Tenant Identifier implementation
    //class value is Value of the Map
    private Map<String, TenantDBImplemention_I> tenantImplementaionMap = new HashMap<String, TenantDBImplemention_I>();
    
    //Map<tenantID, Map<MailServerIdentifier, MailServerDetails>>
    private Map<String, Map<String, MailServerDetails>> mailServerDetails = new HashMap<String, Map<String,MailServerDetails>>();
    
    //Map<TenantID, user details of the tenant>
    private Map<String,Map<String,Integer>> userDetails = new HashMap<String, Map<String,Integer>>();
    
    /**
     * Private so that getInstance is the only way to reach the shared instance.
     */
    private TenantInformation(){}
    
    /**
     * Holder idiom: the JVM creates INSTANCE when this nested class is first loaded, on the first
     * getInstance call, and class initialization runs that creation once.
     */
    private static class TenantInfomationHolder{
        public static final TenantInformation INSTANCE = new TenantInformation();
    }
    
    public static TenantInformation getInstance(){
        return TenantInfomationHolder.INSTANCE;
    }
    
    /**
     * Null arguments are silently ignored. A fresh inner map is put each time, so calling again
     * for a registered tenant replaces its schema and drops any application datasources added
     * before.
     */
    public void addTenantAndDataSource(String tenantId, DatasourceDetails tenantDsDetails){
        if(tenantId != null && tenantDsDetails != null){
            Map<String,Object> tenantData = new HashMap<String,Object>();
            tenantData.put(TENANT_SCHEMA, tenantDsDetails);
            tenantDetails.put(tenantId, tenantData);
        }
    }
    
    /**
     * Add email details to the given tenant 
     * @param tenanatId - ID of the tenant
     * @param mailDetails - Details of the mail server 
     */
    public void addEmailDetails(String tenanatId,MailServerDetails mailDetails){
    	
    	// mailDetails must be non-null because its server name becomes the key; a second server
    	// with the same name replaces the first one for that tenant.
    	Map<String,MailServerDetails> mailDetailsMap = mailServerDetails.get(tenanatId);
    	
    	if(mailDetailsMap == null){
    		mailDetailsMap = new HashMap<String, MailServerDetails>();
    	}
    	
    	mailDetailsMap.put(mailDetails.getMailServerName(), mailDetails);
    	// Put back on every call: this is needed when the map was just created, and is harmless
    	// otherwise because it is the same object.
    	mailServerDetails.put(tenanatId,mailDetailsMap);
    	
    }
    
    /**
     * Associate user details to Tenants
     * @param tenanatId - ID of the Tenant
     * @param usrDetails - Details of all users for a Tenant
     */
    public void addUserDetails(String tenanatId,Map<String,Integer> usrDetails) {
    	
    	if(userDetails == null){
    		userDetails = new HashMap<String, Map<String,Integer>>();
    	}
    	// Replaces any earlier user map for the tenant, storing the given map object itself.
    	userDetails.put(tenanatId, usrDetails);
    	
    }
    
    
    /**
     * removes remains details of tenantID
     * @param tenantId to be removed
     */
    public void unloadTenantAndDataSource(String tenantId){
    	// Removes only the datasource entry (schema and applications); the tenant's
    	// implementation, mail and user entries stay.
    	tenantDetails.remove(tenantId);
    }
    
    /**
     * Returns 0 when stored and -1 when any argument or the datasource identifier is null, or the
     * tenant is unknown. For example, after addTenantAndDataSource("t1", ds), a call with ("t1",
     * "a1", appDs) whose identifier is "main" stores appDs under
     * tenantDetails["t1"]["tenantApplications"]["a1"]["main"].
     */
    public int addTenantAppDataSource(String tenantId, String appId,
            DatasourceDetails appDsDetails){
        int flag = 0;
        if(tenantId != null && appDsDetails != null && appId != null 
                && appDsDetails.getDsItentifier() != null){
            Map<String,Object> tenantData = new HashMap<String,Object>();
            Map<String,Map<String,Object>> apps = new HashMap<String,Map<String,Object>>();
            if(tenantDetails.containsKey(tenantId)){
                tenantData = tenantDetails.get(tenantId);
                if(tenantData != null){
                    apps = ((Map<String,Map<String,Object>>)
                            tenantData.get(TENANT_APPLICATIONS));
                    if(apps == null){
                        // the tenant's first application starts its map
                        apps = new HashMap<String,Map<String,Object>>();
                        tenantData.put(TENANT_APPLICATIONS, apps);
                    }
                    if(apps != null){
                        // An application can hold several datasources keyed by identifier: adding
                        // "main" and then "audit" to "a1" keeps both, while adding "main" again
                        // replaces the first.
                        if(apps.containsKey(appId)){
                            apps.get(appId).put(appDsDetails.getDsItentifier(),appDsDetails);
                        } else {
                            Map<String,Object> appDs = new HashMap<String,Object>();
                            appDs.put(appDsDetails.getDsItentifier(),appDsDetails);
                            apps.put(appId,appDs);
                        }
                    }
                } else {
                    flag = -1;
                }
            } else {
                flag = -1;
            }
        } else {
            flag = -1;
        }
        return flag;
    }
    
    
    /**
     * Returns the DatasourceDetails stored by addTenantAndDataSource, typed as Object, or null for
     * a null or unknown tenant.
     */
    public Object getTenantSchema(String tenantId){
        Object schema = null;
        if(tenantId != null){
            Map<String,Object> tenantData = tenantDetails.get(tenantId);
            if(tenantData != null){
                schema = tenantData.get(TENANT_SCHEMA);
            }
        }
        return schema;
    }
    
    /**
     * Walks tenant, then applications, then appId, then identifier, and returns null at the first
     * null argument or missing level; after the example above, ("t1", "a1", "main") yields appDs.
     */
    public Object getTenantAppSchema(String tenantId, String appId, String appDSIdentifier){
        Object schema = null;
        if(tenantId != null){
            Map<String,Object> tenantData = tenantDetails.get(tenantId);
            if(tenantData != null){
                Map<String, Map<String, Object>> apps = ((Map<String, Map<String, Object>>) 
                        tenantData.get(TENANT_APPLICATIONS));
                
                if((appId != null) && (apps != null)){
                    Map<String, Object> appDataSources = apps.get(appId);
                    if((appDSIdentifier != null) && (appDataSources != null)){
                        schema = appDataSources.get(appDSIdentifier);
                    }
                }
            }
        }
        return schema;
    }
    
    public Map<String, Map<String, Object>> getTenantDetailsList(){
    	Iterator<Map.Entry<String, Map<String, Object>>> itr = tenantDetails.entrySet().iterator();
    	// Shallow copy: the outer map is new, but the inner maps are the stored objects, so writes
    	// through them change this registry.
    	Map<String, Map<String, Object>> tenantMap = new HashMap<String, Map<String,Object>>();
    	while(itr.hasNext()){
    		Map.Entry<String, Map<String, Object>> pairs = itr.next();
    		// The cast holds because addTenantAndDataSource creates every inner map as a HashMap.
    		tenantMap.put(pairs.getKey().toString(), (HashMap<String, Object>)pairs.getValue());
    	}
    	
    	return tenantMap;
    }
    
    public List<String> getAllTenantPUs(){
    	Set<String> names=tenantDetails.keySet();
    	// A snapshot of the tenant IDs in HashMap order; tenants registered later do not appear in
    	// it.
    	List<String> lstNames = new ArrayList<String>(names);
    	return lstNames;
    }
    
    
    
    /**
     * Registers the tenant implementation class for the given database
     * @param tenantId
     * @param db - Database name
     */
    public void addTenantImplementation(String tenantId,String db){
        // Database names are matched case-sensitively. Any other name leaves obj null, which is
        // stored for the tenant, so getTenantImplementaionClass then returns null. Reflection
        // failures are rethrown wrapped with the tenant ID.
        if(tenantId != null && db != null){
            Object obj = null ;
            try{
                if(db.equals("ORACLE")){
                    obj = Class.forName("com.peldetia.bpms.persistence.dao.TenantOracleImplementaion").newInstance();
                }else if(db.equals("POSTGRES")){
                    obj = Class.forName("com.peldetia.bpms.persistence.dao.TenantPostgresImplementaion").newInstance();
                }else if(db.equals("DB2"))
                    obj = Class.forName("com.peldetia.bpms.persistence.dao.TenantDB2Implementaion").newInstance();
                else if(db.equals("MYSQL"))
                    obj = Class.forName("com.peldetia.bpms.persistence.dao.TenantMYSQLImplementaion").newInstance();
                else if(db.equals("SQLServer"))
                    obj = Class.forName("com.peldetia.bpms.persistence.dao.TenantSQLServerImplementaion").newInstance();
                // A ClassCastException is not caught here, so it reaches the caller if the loaded
                // class does not implement the interface.
                TenantDBImplemention_I tenantImplementationClass_I = (TenantDBImplemention_I)obj;
                tenantImplementaionMap.put(tenantId, tenantImplementationClass_I);
            }catch(InstantiationException e){
                throw new BPMSRuntimeException(tenantId, e);
            }catch(IllegalAccessException e){
                throw new BPMSRuntimeException(tenantId, e);
            } catch (ClassNotFoundException e) {
                throw new BPMSRuntimeException(tenantId,e);
            }
            
        }
    }

    /**
     * This method will return tenant implementation class
     * @param tenantId
     * @return
     */
    public TenantDBImplemention_I getTenantImplementaionClass(String tenantId){
        if(tenantId == null) return null;
        return tenantImplementaionMap.get(tenantId);
    }
    
    /**
     * This method will return all Mail Server details
     * @param tenantId
     * @return
     */
    public Map<String,MailServerDetails> getMailServerDetails(String tenantId){
    	// Returns the stored map itself, so changes to it alter this registry; the result is null
    	// if no mail server was added for the tenant.
    	return mailServerDetails.get(tenantId);
    }
    
    /**
     * This method will return list users for a particular tenant
     * @param tenantId
     * @return
     */
    public Map<String,Integer> getUserDetails(String tenantId){
    	// Returns the map given to addUserDetails, or null if none was added.
    	return userDetails.get(tenantId);
    }
}
