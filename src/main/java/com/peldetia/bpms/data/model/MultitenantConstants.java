/*
 * Declares only string constants: keys and labels for the executing and owner tenant, a user-label
 * flag, a tenant username key, default tenant values and a persistence unit name.
 */
package com.peldetia.bpms.data.model;

public interface MultitenantConstants {
	
	public static final String TENANT_KEY="CUECENT_EXE_TENANTID_2015";
	
	public static final String OWNER_TENANT_KEY="CUECENT_OWNER_TENANTID_2015";
	
	public static final String TENANT_LABEL="CUECENT_EXE_LABEL_2015";
	
	public static final String OWNER_TENANT_LABEL="CUECENT_OWNER_LABEL_2015";
	
	public static final String IS_LABEL_PROVIDED_BY_USER="IS_LABEL_PROVIDED_BY_USER";
	
	public static final String TENANT_USERNAME="tenantUsername";
	
	public static final String DEFAULT_TENANAT = "";
	
	public static final String DEFAULT_TENANAT_DS = "cuecent";
	
	public static final String MASTER_PERSISTENCE_UNIT = "CuecentPU";
	
	/**
	 * These four values are EclipseLink's JDBC driver, password, URL and user property names.
	 */
	public static final String ECLIPSE_JDBC_DRIVER = "eclipselink.jdbc.driver";
	
	public static final String ECLIPSE_JDBC_PASSWORD = "eclipselink.jdbc.password";
	
	public static final String ECLIPSE_JDBC_URL = "eclipselink.jdbc.url";
	
	public static final String ECLIPSE_JDBC_USERNAME = "eclipselink.jdbc.user";
	
}
