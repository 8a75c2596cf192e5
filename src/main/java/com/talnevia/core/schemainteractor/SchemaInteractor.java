/*
 * Defines the contract that each database-specific schema handler fulfils: connection setup,
 * table, column, key and type lookups, stored procedure listing and raw query execution, returned
 * as untyped collections. The shown main method of the SQL Server handler calls setConDetails,
 * then connect, before any lookup, and the handler's queries need that connection.
 * getNotNullFields is protected, so only subclasses and classes in this package can call it. The
 * shared closeStatement helper lets handlers close statements without their own try blocks.
 */
package com.talnevia.core.schemainteractor;

import com.peldetia.platform.logger.BPMSLogger;
import com.talnevia.core.exception.DataServiceException;

import java.sql.SQLException;
import java.sql.Statement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;

/**
 * Methods that have to be implemented by all the database specific schema handlers.
 */
public abstract class SchemaInteractor
{
	protected SchemaInteractor()
	{
	}

	public abstract String getInteractorName();

	public abstract ArrayList getDependantEntities();

	public abstract ArrayList getIndependantEntities();

	public abstract ArrayList getPrimaryKeyDetails(String table);

	protected abstract ArrayList getNotNullFields(String table)
			throws Exception;

	public abstract ArrayList getOtherDetails(String table);

	public abstract ArrayList getDependantTables();

	public abstract Vector getRecords();

	public abstract Vector getUserRecords();

	public abstract HashSet getJoinCondition();

	public abstract ArrayList getDataTypeForTable(String tableName);

	public abstract Hashtable getDetailedSchema();

	public abstract void getConnection();

	public abstract void closeConnection();

	public abstract void setConDetails(String driver, String url,
			String userName, String password);

	public abstract void setConDetails();

	/**
	 * In the shown SQL Server implementation failures are reported by returning false rather than
	 * by throwing.
	 */
	public abstract boolean connect();

	public abstract Vector getTables();

	public abstract HashSet getCond();

	public abstract ArrayList getColumNameForTable(String tableName);

	public abstract Vector getColumnNames(String val);

	public abstract String getProcedureSignature() throws DataServiceException;

	public abstract ArrayList getProcedureNames() throws DataServiceException;

	public abstract Vector getProcedures();

	public abstract Vector getProcedureDetails(String procedureName);

	public abstract void createProcedureForGettingProcedureList()
			throws DataServiceException;

	public abstract Vector execute(String query);
	
	// parameter modes of a stored procedure
	public abstract ArrayList getProcedureParamMode(String procedureName);
	
	/**
	 * Closes a statement, together with its open result set, logging any failure.
	 */
	protected static void closeStatement(Statement stmt) {
		// A null statement is ignored, and a failing close is logged but not rethrown, so the
		// helper is fit for finally blocks.
		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException e) {
				BPMSLogger.logException(e, Level.SEVERE);
			}
		}
	}
}
