/*
 * Lazily opens one JDBC connection, shared by all callers, from a DataSource looked up through
 * JNDI under the name held by the "mysqlserver" property. getConnection builds an instance only to
 * fill the static field, and closeConnection closes and clears that field. Lookup and connect
 * failures are printed and swallowed, so getConnection then returns null and tries again on the
 * next call.
 */
package com.talnevia.core.server.util;

import com.talnevia.core.properties.ResourcePropertyManager;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

class EngineConnection {

	private static Connection connection;

	/**
	 * The new instance is thrown away; the constructor's only job is to assign the static
	 * connection field, which stays null on any failure.
	 */
	private EngineConnection() {
		String message = "";
		String dbName = ResourcePropertyManager.get("mysqlserver");
		try {
			InitialContext ic = new InitialContext();
			DataSource dataSource = (DataSource) ic.lookup(dbName);
			connection = dataSource.getConnection();

		} catch (NamingException namingException) {
			namingException.printStackTrace();
			message = "[EngineConnection] Error in getting initial context."
					+ namingException.getMessage();

		} catch (SQLException sqlException) {
			sqlException.printStackTrace();
			message = "[EngineConnection] Sql error getting data connection. "
					+ sqlException.getMessage();

		} catch (Exception exception) {
			exception.printStackTrace();
			message = "[EngineConnection] Exception in getting connection. "
					+ exception.getMessage();
		}
	}

	/**
	 * @return Returns a data connection object by making one if necessary and
	 *         returning only thereafter.
	 */
	public static synchronized Connection getConnection() {
		// Synchronized so that threads seeing null together build only one connection; after that
		// every caller gets the same Connection until closeConnection.
		if (connection == null) {
			new EngineConnection();
		}
		return connection;
	}

	public static void closeConnection() {
		try {
			if (connection != null) {
				connection.close();
				// Clearing the field makes the next getConnection open a new connection; if close
				// throws, the field is left set.
				connection = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			String s = "[EngineConnection] Error closing connection";

		}
	}
}
