package com.peldetia.bpms.core.customdatatype;

/** Helpers over custom data types and objects. */
public class CustomDataObjectUtil {

	/** The type of that name among the types given, or null. */
	public static CustomDataType getCustomDataType(String name, CustomDataType[] types) {
		for (CustomDataType type : types) {
			if (type.getName().equals(name)) {
				return type;
			}
		}
		return null;
	}
}
