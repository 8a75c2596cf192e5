/*
 * Lazily opens one shared JDBC connection through DriverManager, taking the driver class and
 * credentials from resource properties. The driver key is built from "Active-Database" upper-cased
 * plus "_DRIVER", so "mysql" reads "MYSQL_DRIVER". "Login_Mode" chooses which set of URL, user and
 * password keys is read. getConnection constructs the class only to fill the static field, and
 * closeConnection closes and clears it so the next call reconnects.
 */
package com.talnevia.core.server.util;

import com.peldetia.platform.logger.BPMSLogger;
import com.talnevia.core.properties.ResourcePropertyManager;
import com.talnevia.core.properties.SystemProperty;

import java.sql.Connection;
import java.sql.DriverManager;

public class StudioConnection {

	private static Connection connection;

	private StudioConnection() {

		String db = ResourcePropertyManager.get("Active-Database");
		// "Active-Database" must be set: a null value throws NullPointerException here, outside
		// the try, and it reaches the caller of getConnection.
		String driver = ResourcePropertyManager.get(db.toUpperCase()
				+ "_DRIVER");
		String mode = ResourcePropertyManager.get("Login_Mode");
		String message = "[StudioConnection] The Login Mode is " + mode;
		BPMSLogger.logSevere(null, null, message + SystemProperty.lineSeparator);
		String url = "";
		String userName = "";
		String password = "";
		// Modes match ignoring case; any other value, or no mode at all, leaves url, user and
		// password empty, so the connect below fails and is only logged.
		if ("LOCAL".equalsIgnoreCase(mode)) {
			url = ResourcePropertyManager.get("database_url");
			userName = ResourcePropertyManager.get("studioLocalUserName");
			password = ResourcePropertyManager.get("studioLocalPassword");
		} else if ("DISTRIBUTED".equalsIgnoreCase(mode)) {
			url = ResourcePropertyManager.get("studioRemoteDriverURL");
			userName = ResourcePropertyManager.get("studioRemoteUserName");
			password = ResourcePropertyManager.get("studioRemotePassword");
		} else if ("IMPORTED".equalsIgnoreCase(mode)) {
			url = ResourcePropertyManager.get("studioImportedDriverURL");
			userName = ResourcePropertyManager.get("studioImportUserName");
			password = ResourcePropertyManager.get("studioImportPassword");

		}
		// The password is logged as asterisks, but the driver, URL and user name are written in
		// full.
		message = "[StudioConnection]  [driverName] " + driver + " [url] "
				+ url + " [userName] " + userName + " [password] " + "****";
		BPMSLogger.logSevere(null, null, message
				+ SystemProperty.lineSeparator);
		try {
			// Loading the driver class by name lets it register itself with DriverManager before
			// the connect.
			Class.forName(driver);
			connection = DriverManager.getConnection(url, userName, password);
		} catch (Exception ex) {
			// Errors are logged and swallowed, so connection stays null and getConnection returns
			// null and retries on its next call.
			message = "[StudioConnection] error getting driver connection."
					+ ex.getMessage();
			BPMSLogger.logSevere(null, null, ex.toString());
			ex.printStackTrace();
		}
	}

	/**
	 * @return Returns a data connection object by making one if necessary and
	 *         returning only thereafter.
	 */
	public static synchronized Connection getConnection() {
		if (connection == null) {
			new StudioConnection();
		}
		return connection;
	}

	public static void closeConnection() {
		try {
			if (connection != null) {
				connection.close();
				connection = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			String message = "[StudioConnection] Error closing connection";
			BPMSLogger.logSevere(null, null, ex.toString());
		}
	}
}
