package com.talnevia.core.util.wsdlparser;

import java.io.Serializable;

/**
 * An attribute of a schema type. Its type is a built-in type's local name; where it is still to be
 * resolved, the type is null and grpName holds the namespace:name key of what it refers to.
 */
public class WSDLAttributeElement implements Serializable {

	private String name;
	private String type;
	private String grpName;
	private String defaultValue;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGrpName() {
		return grpName;
	}

	public void setGrpName(String grpName) {
		this.grpName = grpName;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
