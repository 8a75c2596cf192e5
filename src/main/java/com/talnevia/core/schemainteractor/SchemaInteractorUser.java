/*
 * Declares what a consumer of a schema handler supplies: it receives the handler through
 * setDatabaseHandle and exposes connection details, a query buffer and type, selected columns and
 * batch-query state.
 */
package com.talnevia.core.schemainteractor;

import java.util.Vector;

/**
 * All the consumers of the SchemaInteractor has to implement this interface
 *
 */
public interface SchemaInteractorUser {
	public void setDatabaseHandle(SchemaInteractor databaseHandle);

	public void show();

	public String getQueryBuffer();

	public String getDatabaseName();

	public String getUserName();

	public String getUrl();

	public String getPass();

	public void setQueryBuffer(String query);

	public Character getQueryType();

	public Object[] getSelectedColumns();

	public Vector getbactchQuery();

	public boolean isBachQuery();

	public String getProcedureType();
}
