package com.peldetia.platform.frmwk.sql;

/**
 * Implemented by objects that supply one SQL query string.
 */
public interface SqlQueryHolder
{
	/**
	 * @return String representing the SQL query.
	 */
	public String getSqlQuery();
}
