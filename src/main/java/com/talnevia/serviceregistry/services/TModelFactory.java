package com.talnevia.serviceregistry.services;

public class TModelFactory {
	public static TModel getTModel(String serviceType)
	{
		// Matched ignoring case. Unknown types get an EJBTModel, as ServiceRegistry.addModel
		// writes them; a null type throws NullPointerException.
		if(serviceType.equalsIgnoreCase("ejb"))
			return new EJBTModel();
		else if(serviceType.equalsIgnoreCase("pojo"))
			return new POJOTModel();
		else if(serviceType.equalsIgnoreCase("process"))
			return new ProcessTModel();
		else if(serviceType.equalsIgnoreCase("webservice"))
			return new WEBServiceTModel();
		else if(serviceType.equalsIgnoreCase("dotnet"))
			return new DotNetTModel();
		else
			return new EJBTModel();
	}
}
