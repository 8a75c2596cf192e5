/*
 * A description text paired with a language code; both start null and are stored exactly as given,
 * with no checks.
 */
package com.talnevia.serviceregistry.serviceUtill;

public class UDDIDescription {
	
	private String Description;
	private String Language_code;

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getLanguage_code() {
		return Language_code;
	}

	public void setLanguage_code(String languageCode) {
		Language_code = languageCode;
	}

}
