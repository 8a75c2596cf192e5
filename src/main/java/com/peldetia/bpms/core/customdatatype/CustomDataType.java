/*
 * Describes one named structured type as an array of named, typed attributes plus optional XML
 * namespace settings, and resolves dotted attribute paths to a type string. Resolution walks the
 * path one attribute at a time. A segment whose type begins with custom/ names another
 * CustomDataType, which is found in a caller-supplied array, and resolution continues inside that
 * type. Every type the path passes through must therefore be present in that array.
 */
package com.peldetia.bpms.core.customdatatype;

import java.io.Serializable;

public class CustomDataType implements Serializable {
	private String name;

	private CustomAttribute[] attributes;
	
	/**
	 * Null unless the three- or five-argument constructor sets it; no setter exists, so it is
	 * fixed after construction.
	 */
	private String nameSpace = null;
	private String elementFormDefault = null;
	/**
	 * Left false by the two shorter constructors; only the five-argument constructor and
	 * setIsQualified change it.
	 */
	private boolean isQualified;

	public CustomDataType(String name, CustomAttribute[] attributes) {
		this.name = name;
		this.attributes = attributes;
	}
	
	public CustomDataType(String name, CustomAttribute[] attributes, String nameSpace) {
		this.name = name;
		this.attributes = attributes;
		this.nameSpace = nameSpace;
	}

	public CustomDataType(String name, CustomAttribute[] attributes, String nameSpace, String elementFormDefault, boolean isQualified) {
		this.name = name;
		this.attributes = attributes;
		this.nameSpace = nameSpace;
		this.elementFormDefault = elementFormDefault;
		this.isQualified = isQualified;
	}
	
	public String getNameSpace() {
		return nameSpace;
	}

	public String getElementFormDefault() {
		return elementFormDefault;
	}

	public void setElementFormDefault(String elementFormDefault) {
		this.elementFormDefault = elementFormDefault;
	}

	public void setIsQualified(boolean isQualified) {
		this.isQualified = isQualified;
	}

	public boolean getIsQualified() {
		return this.isQualified;
	}

	public String getName() {
		return this.name;
	}

	public CustomAttribute[] getAttributes() {
		return this.attributes;
	}

	/**
	 * Returns the first attribute whose name equals forName exactly and case-sensitively. forName
	 * is trimmed only for the blank test, so " x" does not match "x". A null array, a null or
	 * blank name, or no match all give null.
	 */
	public CustomAttribute getAttribute(String forName) {
		if (attributes == null || forName == null || forName.trim().length() == 0) {
			return null;
		}

		for (CustomAttribute attr : attributes) {
			if (forName.equals(attr.getName())) {
				return attr;
			}
		}
		return null;
	}
	
	public String getType(CustomDataType[] cdtArray, String fqdn) {
		if (fqdn == null || fqdn.trim().length() == 0) {
			throw new IllegalArgumentException("The input fqdn is null or empty.");
		}

		// Trims, then splits on literal dots, e.g. "HTTP_Request.SERVER_PORT" becomes two segments
		// resolved from index 0.
		return getType(cdtArray, fqdn.trim().split("\\."), 0);
	}

	// Resolves the dotted path one segment at a time, descending into nested custom types.
	public String getType(CustomDataType[] cdtArray, String[] fqdn, int index) {
		if (fqdn == null || index < 0 || index >= fqdn.length) {
			throw new IllegalArgumentException("The input fqdn[] is null or empty or index is not valid.");
		}

		// An empty segment, as in "a..b", finds no attribute and fails here.
		CustomAttribute ca = getAttribute(fqdn[index]);
		if (ca == null) {
			throw new IllegalArgumentException("There is no attribute by name '" + fqdn[index] + "' in " + this.name);
		}
		String type = ca.getType();

		// The last segment's type is returned as is, even if null or itself custom; only
		// intermediate segments must be complex.
		if (index == fqdn.length - 1) {
			return type;
		}

		if (type == null || type.trim().length() == 0) {
			throw new IllegalArgumentException("The type is null or empty.");
		}

		if (!type.startsWith("custom/")) {
			throw new IllegalArgumentException("The attribute " + ca.getName() + " is not a complex one. type=" + type);
		}

		// Drops the seven-character custom/ prefix, so custom/HTTP_Request gives HTTP_Request as
		// the lookup name.
		String just_type = type.substring(7);

		if (cdtArray == null || cdtArray.length == 0) {
			throw new IllegalArgumentException("The incoming CustomDataType[] is null or empty");
		}

		CustomDataType cdt = CustomDataObjectUtil.getCustomDataType(just_type, cdtArray);
		if (cdt == null) {
			throw new IllegalArgumentException("There is no CustomDataType by name '" + type + "'");
		}

		// Continues on the nested type with the same array; e.g. on HTTP_Servlet_Obj,
		// HTTP_Request.SERVER_PORT moves into HTTP_Request here and returns java.lang.Integer
		// there.
		return cdt.getType(cdtArray, fqdn, index + 1);
	}
}
