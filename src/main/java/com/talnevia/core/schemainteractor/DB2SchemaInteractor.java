package com.talnevia.core.schemainteractor;

import com.peldetia.platform.logger.BPMSLogger;
import com.talnevia.core.exception.BPMSRuntimeException;
import com.talnevia.core.exception.DataServiceException;
import com.talnevia.core.properties.ResourcePropertyManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JOptionPane;

/**
 * Db schemainteractor class provides abstraction of the underlying database
 * schema details, which are normally derived by analyzing the meta data of the
 * underlying db strucutre.
 */
public class DB2SchemaInteractor extends SchemaInteractor {

	/** The dependant list. */
	private ArrayList dependantList = new ArrayList();

	/** The independant list. */
	private ArrayList independantList = new ArrayList();

	/** The pk list. */
	private ArrayList pkList;

	/** The connection. */
	private Connection connection;

	/** The table query. */
	private PreparedStatement tableQuery;

	/** The constraint query. */
	private PreparedStatement constraintQuery;

	/** The where condition. */
	private String whereCondition;

	/** The prepare. */
	private PreparedStatement prepare;

	/** The driver name. */
	private String driverName;

	/** The url. */
	private String url;

	/** The user name. */
	private String userName;

	/** The password. */
	private String password;

	/** The interactor name. */
	private static String interactorName = "DB2";

	/** Constructors. */
	public DB2SchemaInteractor() {
	}

	/**
	 * Gets the interactor name.
	 * 
	 * @return the interactor name
	 */
	public String getInteractorName() {
		// The field is static, so every instance reports the same name, here "DB2".
		return this.interactorName.toUpperCase();
	}

	/**
	 * @param con
	 *            Connection object to connect to database
	 * @throws Exception
	 *             if connection cannot be established
	 */
	public DB2SchemaInteractor(Connection con) throws Exception {

		// Given a connection, connect() below only checks it is non-null; driver name, URL and
		// password stay unset.
		this.connection = con;
		// The user name is read from the connection so getDBDetails can report it.
		this.userName = con.getMetaData().getUserName();
		boolean success = this.connect();
		if (!success) {
			throw new Exception("connection could not be established in ora interactor ");
		}
	}

	/**
	 * @param driver
	 *            installed jdbc driver
	 * @param url
	 *            url of the database
	 * @param userName
	 *            user name
	 * @param password
	 *            password
	 */
	public DB2SchemaInteractor(String driver, String url, String userName, String password) {
		// No connection is opened here; connect() must succeed before any query method, since they
		// all use the connection field.
		this.driverName = driver;
		this.url = url;
		this.userName = userName;
		this.password = password;
	}

	/**
	 * Sets the con details.
	 * 
	 * @param driver
	 *            the driver
	 * @param url
	 *            the url
	 * @param userName
	 *            the user name
	 * @param password
	 *            the password
	 */
	public void setConDetails(String driver, String url, String userName, String password) {
		this.driverName = driver;
		this.url = url;
		this.userName = userName;
		this.password = password;
	}

	/**
	 * Establishes connection to database
	 * 
	 * @return true if a connection is available
	 */
	public boolean connect() {

		try {
			// An existing connection is kept, so new details from setConDetails take effect only
			// while no connection is held.
			if (connection == null) {
				Class.forName(driverName);
				connection = DriverManager.getConnection(url, userName, password);
			}

			return (connection != null);
		} catch (Exception e) {
			// Driver and connection failures are logged and reported as false, never thrown.
			BPMSLogger.logException(e,Level.SEVERE);
		}
		return false;
	}

	/**
	 * @return tableVector Vector Returns all table names in associated db
	 */
	public Vector getTables() {
		Vector tableVector = new Vector();
		String val;
		Statement stmt = null;
		try {
			stmt = connection.createStatement();
			ResultSet rs = stmt
					.executeQuery("SELECT TABNAME FROM SYSCAT.TABLES WHERE TABSCHEMA NOT LIKE 'SYS%' AND TYPE = 'T'");
			while (rs.next()) {
				val = rs.getString(1);
				tableVector.addElement(val);
			}

		} catch (Exception e) {
			BPMSLogger.logException(e,Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
		} finally {
			closeStatement(stmt);
		}
		return tableVector;
	}

	/**
	 * Gets the other details.
	 * 
	 * @param table
	 *            the table
	 * 
	 * @return the other details
	 */
	public ArrayList getOtherDetails(String table) {
		ArrayList details = new ArrayList();
		Statement stmt = null;
		try {
			stmt = connection.createStatement();
			// The query is run only for its result metadata; no rows are read.
			ResultSet rs = stmt.executeQuery("SELECT * FROM " + quoteIdentifier(table));
			ResultSetMetaData metaData = rs.getMetaData();
			for (int i = 1; i <= metaData.getColumnCount(); i++)
				details.add(metaData.getColumnName(i));
			return details;

		} catch (Exception e) {
			BPMSLogger.logException(e, Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
		} finally {
			closeStatement(stmt);
		}
	}

	/**
	 * @return pkList ArrayList, always empty for this database
	 */
	public ArrayList getPrimaryKeyDetails(String table) {
		// Each call replaces the pkList field with a new empty list.
		pkList = new ArrayList();
		return pkList;

	}

	/**
	 * Always returns an empty list for this database.
	 */
	public ArrayList getNotNullFields(String table) throws Exception {
		ArrayList nnList = new ArrayList();
		return nnList;

	}

	/**
	 * Closes DB connections
	 */
	public void closeConnection() {

		try {
			if (connection != null) {
				connection.close();
			}
		} catch (SQLException e) {
			BPMSLogger.logException(e,Level.SEVERE);
		}
	}

	/**
	 * Quotes a table name, part by part, with the identifier quote of the
	 * connected database.
	 * 
	 * @param name
	 *            the table name, optionally schema qualified
	 * @return the quoted table name
	 * @throws SQLException
	 *             if the database meta data cannot be read
	 */
	private String quoteIdentifier(String name) throws SQLException {
		// Example with quote ": schema.tab becomes "schema"."tab". A null name or a blank quote
		// string leaves the name unchanged.
		String quote = connection.getMetaData().getIdentifierQuoteString();
		if (name == null || quote == null || quote.trim().length() == 0) {
			return name;
		}
		quote = quote.trim();
		// Every dot splits, and the -1 limit keeps empty parts, so s. becomes "s"."" with an empty
		// last name.
		String[] parts = name.split("\\.", -1);
		StringBuffer quoted = new StringBuffer();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				quoted.append('.');
			}
			// A quote inside a part is doubled, so ab"c becomes "ab""c".
			quoted.append(quote).append(parts[i].replace(quote, quote + quote)).append(quote);
		}
		return quoted.toString();
	}

	/**
	 * Function to get the Data type for table
	 * 
	 * @param tableName
	 *            the table name
	 * @return the column type names of the table
	 */
	public ArrayList getDataTypeForTable(String tableName) {
		ArrayList dataTypes = new ArrayList();
		Statement stmt = null;
		try {
			stmt = connection.createStatement();
			// Type names come from the result metadata, one per column in column order.
			ResultSet rs = stmt.executeQuery("SELECT * FROM " + quoteIdentifier(tableName));
			ResultSetMetaData metaData = rs.getMetaData();
			for (int i = 1; i <= metaData.getColumnCount(); i++) {
				dataTypes.add(metaData.getColumnTypeName(i));
			}

		} catch (Exception e) {
			BPMSLogger.logException(e,Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
		} finally {
			closeStatement(stmt);
		}

		return dataTypes;
	}

	/**
	 * Gets the colum name for table.
	 * 
	 * @param tableName
	 *            the table name
	 * 
	 * @return the colum name for table
	 */
	public ArrayList getColumNameForTable(String tableName) {
		ArrayList ColumName = new ArrayList();
		Statement stmt = null;
		try {
			stmt = connection.createStatement();
			ResultSet rs = stmt.executeQuery("SELECT * FROM " + quoteIdentifier(tableName));
			ResultSetMetaData metaData = rs.getMetaData();
			for (int i = 1; i <= metaData.getColumnCount(); i++) {
				ColumName.add(metaData.getColumnName(i));
			}

		} catch (Exception e) {
			BPMSLogger.logException(e, Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
		} finally {
			closeStatement(stmt);
		}

		return ColumName;
	}

	/**
	 * Function to get the Detailed schema of tables including metadata
	 * 
	 * @return Hashtable
	 */
	public Hashtable getDetailedSchema() {

		Hashtable hash = new Hashtable();
		Statement stmt = null;
		Statement pstmt = null;
		try {
			stmt = connection.createStatement();
			pstmt = connection.createStatement();
			// Each table name from this result is queried through the second statement, so both
			// result sets are open together; re-executing pstmt closes the previous rs1.
			ResultSet rs = stmt.executeQuery("list tables");
			while (rs.next()) {
				String tableName = rs.getString(1);
				ResultSet rs1 = pstmt.executeQuery("SELECT * FROM " + quoteIdentifier(tableName));
				ResultSetMetaData metaData = rs1.getMetaData();
				ArrayList list = new ArrayList();
				for (int i = 1; i <= metaData.getColumnCount(); i++) {
					list.add(metaData.getColumnName(i));
				}
				// Keys are table names and values their column names in column order; a repeated
				// name keeps the last list.
				hash.put(tableName, list);

			}
		} catch (Exception e) {
			BPMSLogger.logException(e, Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
		} finally {
			closeStatement(pstmt);
			closeStatement(stmt);
		}
		return hash;
	}

	/**
	 * Gets the dB details.
	 * 
	 * @return the dB details
	 */
	public Hashtable getDBDetails() {
		Hashtable hash = new Hashtable();
		// Hashtable rejects null values, so the driver name and URL that the Connection
		// constructor leaves unset are left out, as is the password; the user name must be set.
		if (this.driverName != null) {
			hash.put("Driver", this.driverName);
		}
		if (this.url != null) {
			hash.put("URL", this.url);
		}
		hash.put("UserName", this.userName);
		return hash;

	}

	/**
	 * Method execute.
	 * 
	 * @param query
	 *            the query
	 * 
	 * @return the vector
	 */
	public Vector execute(String query) {

		Statement stmt = null;
		try {
			Vector outer = new Vector();
			stmt = connection.createStatement();
			// Every value is read as a string. A result with no columns adds no rows.
			ResultSet rs = stmt.executeQuery(query);
			ResultSetMetaData metaData = rs.getMetaData();
			int count = metaData.getColumnCount();
			while (rs.next()) {
				Vector inner = new Vector();
				for (int i = 1; i <= count; i++) {
					inner.addElement(rs.getString(i));
				}

				if (inner.size() > 0) {
					outer.addElement(inner);
				}
				inner = null;
			}
			return outer;
		} catch (SQLException e) {
			// Failure returns null, so callers must tell null apart from an empty vector meaning
			// no rows.
			BPMSLogger.logException(e,Level.SEVERE);
			return (null);
		} finally {
			closeStatement(stmt);
		}
	}

	/**
	 * Gets the column names.
	 * 
	 * @param query
	 *            the query
	 * 
	 * @return the column names
	 */
	public Vector getColumnNames(String query) {
		Statement stmt = null;
		try {
			Vector colNames = new Vector();
			stmt = connection.createStatement();
			ResultSet rs = stmt.executeQuery(query);
			ResultSetMetaData metaData = rs.getMetaData();
			int count = metaData.getColumnCount();
			for (int i = 1; i <= count; i++) {
				colNames.addElement(metaData.getColumnName(i));
			}
			return (colNames);
		} catch (SQLException e) {
			BPMSLogger.logException(e,Level.SEVERE);
			// A modal Swing dialog is shown on failure before null is returned.
			JOptionPane.showMessageDialog(null, ResourcePropertyManager.get("SQLException"));
			return null;
		} finally {
			closeStatement(stmt);
		}
	}

	/**
	 * Gets the connection; does nothing for this database.
	 */
	public void getConnection() {
	}

	/**
	 * Sets the con details.
	 */
	public void setConDetails() {
	}

	/**
	 * Builds the dependant list.
	 */
	private void buildDependantList() {
	}

	/**
	 * Gets the dependant fields.
	 * 
	 * @return the dependant fields
	 */
	public ArrayList getDependantEntities() {
		// Returns null rather than an empty list.
		return null;
	}

	/**
	 * Gets the independant fields.
	 * 
	 * @return the independant fields
	 */
	public ArrayList getIndependantEntities() {
		return null;
	}

	/**
	 * Gets the dependant tables.
	 * 
	 * @return the dependant tables
	 */
	public ArrayList getDependantTables() {
		return null;
	}

	/**
	 * Gets the records.
	 * 
	 * @return the records
	 */
	public Vector getRecords() {
		return null;
	}

	/**
	 * Gets the user records.
	 * 
	 * @return the user records
	 */
	public Vector getUserRecords() {
		return null;
	}

	/**
	 * Gets the join condition.
	 * 
	 * @return the join condition
	 */
	public HashSet getJoinCondition() {
		return null;
	}

	/**
	 * Gets the cond.
	 * 
	 * @return the cond
	 */
	public HashSet getCond() {
		return null;
	}

	/**
	 * Gets the procedure signatures.
	 * 
	 * @return the procedure signatures
	 */
	private String[] getProcedureSignatures() throws DataServiceException {
		return null;
	}

	/**
	 * Gets the procedure signature.
	 * 
	 * @return the procedure signature
	 */
	public String getProcedureSignature() throws DataServiceException {
		return null;
	}

	/**
	 * Creates the procedure for getting procedure list.
	 */
	public void createProcedureForGettingProcedureList() throws DataServiceException {
	}

	/**
	 * Gets the procedures.
	 * 
	 * @return the procedures
	 */
	public Vector getProcedures() {
		Vector tableVector = new Vector();
		String val;
		Statement stmt = null;
		try {
			stmt = connection.createStatement();
			// Routines of any type are listed, excluding schemas starting with SYS or SQL.
			String exeQuery = "select routinename from syscat.routines where routineschema not like 'SYS%' and routineschema not like 'SQL%'" ;
			ResultSet rs = stmt.executeQuery(exeQuery);
			while (rs.next()) {
				val = rs.getString(1);
				tableVector.addElement(val);
			}

		} catch (Exception e) {
			BPMSLogger.logException(e,Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
		} finally {
			closeStatement(stmt);
		}
		return tableVector;
	}

	/**
	 * Gets the procedure details.
	 * 
	 * @param procedureName
	 *            the procedure name
	 * 
	 * @return the procedure details
	 */
	public Vector getProcedureDetails(String procedureName) {

		Vector tableVector = new Vector();
		String val;

		PreparedStatement stmt = null;
		try {
			// The name is matched in every schema, so one text is added per matching routine.
			String exeQuery = "select text from syscat.routines where routinename = ?";
			stmt = connection.prepareStatement(exeQuery);
			stmt.setString(1, procedureName);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				val = rs.getString(1);
				tableVector.addElement(val);
			}

		} catch (Exception e) {
			BPMSLogger.logException(e,Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
		} finally {
			closeStatement(stmt);
		}

		return tableVector;
	}

	/**
	 * Not supported for this database.
	 * 
	 * @return always null
	 */
	public ArrayList getProcedureNames() throws DataServiceException {
		return null;
	}

	/**
	 * @param procedureName
	 *            the procedure name
	 * @return the parameter modes of the procedure
	 */
	public ArrayList getProcedureParamMode(String procedureName) {
		ArrayList modeArr = new ArrayList();
		PreparedStatement stmt = null;
		try {
			// Modes of every same-named procedure outside SYS and SQL schemas end up in one list,
			// in the order the catalog returns them.
			String query = "select parm_mode from sysibm.sysprocparms where procname=? and procschema not like 'SYS%' and procschema not like 'SQL%'";
			stmt = connection.prepareStatement(query);
			stmt.setString(1, procedureName);
			ResultSet rs = stmt.executeQuery();

			String paramMode = null;
			while (rs.next()) {
				paramMode = rs.getString(1);
				modeArr.add(paramMode);
			}
		} catch (Exception e) {
			BPMSLogger.logException(e,Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
		} finally {
			closeStatement(stmt);
		}
		return modeArr;
	}
}
