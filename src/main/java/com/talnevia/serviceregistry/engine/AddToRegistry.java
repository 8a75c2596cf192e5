package com.talnevia.serviceregistry.engine;

import com.talnevia.serviceregistry.engine.util.ServiceRegistryModel;
import com.talnevia.serviceregistry.services.ServiceRegistry;

/**
 * Each method calls storeRegistry only after the change returns, so an exception from the change
 * leaves storeRegistry uncalled.
 */
public class AddToRegistry {
	
	public AddToRegistry()
	{
		
	}
	
	
	/**
	 * Add a service to an existing Business
	 * @param obj
	 * @param businessname
	 */
	public static void add_ServiceToExistingBusiness(ServiceRegistryModel obj, String businessname)
	{
		// *********************************************************************************
		// Adding a service to an existing Business
		// *********************************************************************************
		ServiceRegistry slr_Obj = ServiceRegistry.getInstance();
		// The business is looked up by the name passed in, not by obj.getBusinessName().
		slr_Obj.add_Service(businessname, obj);
		slr_Obj.storeRegistry();
	}
	
	
	/**
	 * Add a business to repository
	 * @param obj
	 */
	public static void add_Business(ServiceRegistryModel obj)
	{
		ServiceRegistry slr_Obj = ServiceRegistry.getInstance();
		slr_Obj.add_Business(obj);
		slr_Obj.storeRegistry();
	}

}
