package com.peldetia.platform.coreservice.db;

import com.talnevia.core.properties.ResourcePropertyManager;

public class SecurityDataServiceObject {

	/**
	 * Static, so each construction overwrites the one value shared by all instances.
	 */
	public static String databaseMode = "";

	/**
	 * The Constructor.
	 */
	public SecurityDataServiceObject() {
		// Exceptions are printed and swallowed. If loadProp throws, setProp is skipped and
		// databaseMode keeps its previous value.
		try {
			loadProp();
			setProp();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * loadProp - hook for loading properties; does nothing by default.
	 */
	protected void loadProp() throws Exception {

	}

	/**
	 * setProp - sets the database mode from the Login_Mode property.
	 */
	protected void setProp() {

		databaseMode = ResourcePropertyManager.get("Login_Mode");
	}
}
