/*
 * Carries a tModel's key, the URL of its WSDL and the target namespace. UDDISeviceDetail creates
 * an empty instance in its constructor, which callers fill through getTModel or replace with
 * setTModel.
 */
package com.talnevia.serviceregistry.serviceUtill;

public class UDDITModel {
	
	private String TModel_key;
	private String WSDL_URL;
	private String TargetNamespace;
	
	public String getTModel_key() {
		return TModel_key;
	}
	public void setTModel_key(String tModelKey) {
		TModel_key = tModelKey;
	}
	public String getWSDL_URL() {
		return WSDL_URL;
	}
	public void setWSDL_URL(String wSDLURL) {
		WSDL_URL = wSDLURL;
	}
	public String getTargetNamespace() {
		return TargetNamespace;
	}
	public void setTargetNamespace(String targetNamespace) {
		TargetNamespace = targetNamespace;
	}

}
