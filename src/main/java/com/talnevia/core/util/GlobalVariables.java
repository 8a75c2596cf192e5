package com.talnevia.core.util;

import java.util.HashMap;

/**
 * GlobalVariables is used to store the variables globally
 */

public class GlobalVariables {

	private static GlobalVariables instance = new GlobalVariables();
	private static HashMap<String, HashMap<String, Object>> globalHash = new HashMap<String, HashMap<String, Object>> ();
	
	private static HashMap hash = new HashMap();
	
	/**
	 * method to get instance
	 * @return
	 */
	public static GlobalVariables getInstance(){
		return instance;
	}
	
	/**
	 * method to get value
	 * @param key
	 * @return Object
	 */
	public Object getValue(String tenantId,String key){
		Object value = null;
		synchronized (hash) {
			if(globalHash.get(tenantId) != null)
				value = globalHash.get(tenantId).get(key);
		} 
		
		return value;
	}
	
	/**
	 * method to set value
	 * @param key
	 * @param value
	 */
	public void setValue(String tenantId,String key,Object value){
		
		synchronized (hash) {
			
			if(globalHash.get(tenantId) == null)
				globalHash.put(tenantId, new HashMap<String, Object>());
			globalHash.get(tenantId).put(key, value);
		}
		
	}

}
