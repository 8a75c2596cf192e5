package com.talnevia.serviceregistry.engine;

import com.talnevia.serviceregistry.engine.util.ServiceRegistryModel;
import com.talnevia.serviceregistry.services.ServiceRegistry;

import java.net.MalformedURLException;

/**
 * Both methods identify entries by name only; every other field of the model is ignored.
 */
public class DeleteFromRegistry {

	
	/**
	 * Delete a business from repository
	 * @param obj
	 * @throws MalformedURLException
	 */
	public static void delete_Business(ServiceRegistryModel obj) 
										throws MalformedURLException
	{
		// If deleteBusiness throws, storeRegistry is not reached.
		ServiceRegistry.getInstance().deleteBusiness(obj.getBusinessName());
		ServiceRegistry.getInstance().storeRegistry();
	}
	
	
	/**
	 * Delete a service from repository
	 * @param obj
	 * @throws MalformedURLException
	 */ 
	public static void delete_Service(ServiceRegistryModel obj) throws MalformedURLException
	{
		// Only the business name and the service name are read from obj.
		ServiceRegistry.getInstance().deleteService(obj.getBusinessName(), obj.getServiceName());
		ServiceRegistry.getInstance().storeRegistry();
	}
}
