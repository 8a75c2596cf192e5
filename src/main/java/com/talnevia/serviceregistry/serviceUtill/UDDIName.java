/*
 * A name with a language code, appended to business and service name lists by the other UDDI
 * classes; both fields start null.
 */
package com.talnevia.serviceregistry.serviceUtill;

public class UDDIName {
	
	private String Name;
	private String Language_code;
	public String getName() {
		return Name;
	}
	public void setName(String businessName) {
		Name = businessName;
	}
	public String getLanguage_code() {
		return Language_code;
	}
	public void setLanguage_code(String languageCode) {
		Language_code = languageCode;
	}

}
