/*
 * Declares only string constants, no methods: short codes named for property keys and values at
 * master, tenant, replace-tenant and Java system property scope, each in single and list forms. No
 * two constants share a value.
 */
package com.peldetia.bpms.data.model;

public interface IBPMPropertyProvider {

	public static final String MASTER_PROP_KEY = "MPK";
	public static final String TENANT_PROP_KEY = "TPK";
	public static final String REPLACE_TENANT_PROP_KEY = "RTPK";
	
	public static final String MASTER_PROP_KEY_LIST = "MPKL";
	public static final String TENANT_PROP_KEY_LIST = "TPKL";
	public static final String REPLACE_TENANT_PROP_KEY_LIST = "RTPKL";
	
	public static final String MASTER_PROP_VALUE = "MPV";
	public static final String TENANT_PROP_VALUE = "TPV";
	public static final String REPLACE_TENANT_PROP_VALUE = "RTPV";
	
	public static final String MASTER_PROP_VALUE_LIST = "MPVL";
	public static final String TENANT_PROP_VALUE_LIST = "TPVL";
	public static final String REPLACE_TENANT_PROP_VALUE_LIST = "RTPVL";
	
	/**
	 * The ALL forms exist only for master, tenant and Java system scope; the replace-tenant group
	 * has none.
	 */
	public static final String MASTER_PROP_KEYS_ALL = "MPKA";
	public static final String MASTER_PROP_VALUES_ALL = "MPVA";
	
	public static final String TENANT_PROP_KEYS_ALL = "TPKA";
	public static final String TENANT_PROP_VALUES_ALL = "TPVA";
	
	public static final String JAVA_SYSTEM_PROP_KEY = "JSPK";
	public static final String JAVA_SYSTEM_PROP_VALUE = "JSPV";

	public static final String JAVA_SYSTEM_PROP_KEY_LIST = "JSPKL";
	public static final String JAVA_SYSTEM_PROP_VALUE_LIST = "JSPVL";
	
	public static final String JAVA_SYSTEM_PROP_KEYS_ALL = "JSPKA";
	public static final String JAVA_SYSTEM_PROP_VALUES_ALL = "JSPVA";
}
