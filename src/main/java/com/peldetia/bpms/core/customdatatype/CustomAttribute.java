/*
 * Describes one attribute of a custom data type: name, type, occurrence bounds kept as strings
 * (defaulting to "0" and "1") and an optional default value, with isArray deciding from the upper
 * bound whether the attribute repeats.
 */
package com.peldetia.bpms.core.customdatatype;

import java.io.Serializable;

public class CustomAttribute implements Serializable{
	private String name;
	private String type;
	private String min = "0";
	private String max = "1";
	private String defaultValue;
	
	public CustomAttribute(String name, String type) {
		super();
		this.name = name;
		this.type = type;
	}

	
	public CustomAttribute(String name, String type, String minOccurs, String maxOccurs) {
		super();
		this.name = name;
		this.type = type;
		this.min = minOccurs;
		this.max = maxOccurs;
	}

	
	public CustomAttribute(String name, String type, String minOccurs, String maxOccurs, String defaultValue) {
		super();
		this.name = name;
		this.type = type;
		this.min = minOccurs;
		this.max = maxOccurs;	
		this.defaultValue = defaultValue;
	}


	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getMin() {
		return min;
	}

	public String getMax() {
		return max;
	}
	
	public String getdefaultValue() {
		return defaultValue;
	}

	/**
	 * True for an all-digit max above 1 or for "unbounded" in any letter case, e.g. "5" gives true
	 * and "1" gives false, while "-1" gives false because stripping non-digits shortens it.
	 */
	public boolean isArray() {
		String maxStr = max.replaceAll("[^0-9]", ""); 
		if (maxStr.length() == max.length()) {
			int maxNo = Integer.parseInt(maxStr);
			if (maxNo > 1) {
				return true;
			}
		} else if (max.equalsIgnoreCase("unbounded")) {
			return true;
		}
		return false;
	}

	
}
