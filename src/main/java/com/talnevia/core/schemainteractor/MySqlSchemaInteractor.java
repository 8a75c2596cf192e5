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
public class MySqlSchemaInteractor extends SchemaInteractor {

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
	private static String interactorName = "MYSQL";

	/** Constructors. */
	public MySqlSchemaInteractor() {
	}

	/**
	 * Gets the interactor name.
	 * 
	 * @return the interactor name
	 */
	public String getInteractorName() {
		// For this class the result is "MYSQL", which getDataTypeForTable puts before each type
		// name.
		return this.interactorName.toUpperCase();
	}

	/**
	 * @param con
	 *            Connection object to connect to database
	 * @throws Exception
	 *             if connection cannot be established
	 */
	public MySqlSchemaInteractor(Connection con) throws Exception {

		// Given a connection, connect() below skips driver loading; driver name, URL and password
		// stay unset.
		this.connection = con;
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
	public MySqlSchemaInteractor(String driver, String url, String userName, String password) {
		// No connection is opened here; connect() must succeed before any query method.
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
			// An existing connection is kept, so details from setConDetails are used only while no
			// connection is held.
			if (connection == null) {
				Class.forName(driverName);
				connection = DriverManager.getConnection(url, userName, password);
			}
			if (prepare != null) {
				prepare.close();
			}
			// This runs on every call, so if preparing it fails, connect() returns false even
			// though a connection is held.
			prepare = connection.prepareStatement(" show columns from ?");
			return (connection != null);
		} catch (Exception e) {
			// Failures are logged and reported as false, never thrown.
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
		try {
			Statement stmt = connection.createStatement();
			// SHOW TABLES covers the current database only, one name per row in the first column.
			ResultSet rs = stmt.executeQuery("show tables");

			while (rs.next()) {
				val = rs.getString(1);
				tableVector.addElement(val);
			}
			stmt.close();

		} catch (Exception e) {
			BPMSLogger.logException(e,Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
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
		try {
			Statement stmt = connection.createStatement();
			// Names come from the Field column of SHOW COLUMNS, in table column order.
			ResultSet rs = stmt.executeQuery(" show columns from " + quoteIdentifier(table));

			while (rs.next()) {
				String columnName = rs.getString("Field");
				details.add(columnName);
			}

		} catch (Exception e) {
			BPMSLogger.logException(e,Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
		}
		return details;
	}

	/**
	 * @return pkList ArrayList takes table name and returns pk list
	 */
	public ArrayList getPrimaryKeyDetails(String table) {
		pkList = new ArrayList();
		Statement stmt = null;
		try {
			stmt = connection.createStatement();
			ResultSet rs1 = stmt.executeQuery(" show columns from " + quoteIdentifier(table));

			while (rs1.next()) {

				String constraintName = rs1.getString("Key");

				// SHOW COLUMNS marks primary key columns with PRI in Key; a composite key adds
				// several names in column order.
				if (constraintName != null && "PRI".equals(constraintName)) {
					String pkName = rs1.getString("Field");
					pkList.add(pkName);
				}
			}
			stmt.close();
		} catch (SQLException e) {
			BPMSLogger.logException(e,Level.SEVERE);
			// A modal Swing dialog is shown before the exception is rethrown.
			javax.swing.JOptionPane.showMessageDialog(null, ResourcePropertyManager.get("IOException"));
			throw new BPMSRuntimeException(null, e);
		} finally {
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					BPMSLogger.logException(e,Level.SEVERE);
				}
			}
		}

		return pkList;

	}

	/**
	 * Unlike the other lookups this has no catch, so any SQLException reaches the caller.
	 */
	public ArrayList getNotNullFields(String table) throws Exception {
		ArrayList nnList = new ArrayList();

		Statement stmt = connection.createStatement();
		ResultSet rs1 = stmt.executeQuery(" show columns from " + quoteIdentifier(table));

		while (rs1.next()) {

			String constraintName = rs1.getString("Null");

			// Any Null value other than YES, including a missing one, counts as not null.
			if (!"YES".equals(constraintName)) {
				String pkName = rs1.getString("Field");
				nnList.add(pkName);
			}
		}

		stmt.close();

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
		String quote = connection.getMetaData().getIdentifierQuoteString();
		if (name == null || quote == null || quote.trim().length() == 0) {
			return name;
		}
		quote = quote.trim();
		String[] parts = name.split("\\.", -1);
		StringBuffer quoted = new StringBuffer();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				quoted.append('.');
			}
			quoted.append(quote).append(parts[i].replace(quote, quote + quote)).append(quote);
		}
		return quoted.toString();
	}

	/**
	 * Function to get the Data type for table
	 * 
	 * @param tableName
	 *            the table name
	 * @return the column types of the table, prefixed with the interactor name
	 */
	public ArrayList getDataTypeForTable(String tableName) {
		ArrayList dataTypes = new ArrayList();
		try {
			Statement stmt = connection.createStatement();
			ResultSet rs = stmt.executeQuery("show columns from " + quoteIdentifier(tableName));

			while (rs.next()) {
				String temp = rs.getString("Type");
				// strip a size suffix such as "(11)"; types without one are kept whole
				try {
					// indexOf gives -1 when there is no parenthesis, and substring then throws,
					// which the empty catch absorbs.
					int index = temp.indexOf("(");
					temp = temp.substring(0, index);
				} catch (Exception e) {
				}
				// Example: varchar(45) becomes MYSQL_varchar; text has no parenthesis and becomes
				// MYSQL_text.
				dataTypes.add((getInteractorName() + '_') + temp);
			}

		} catch (Exception e) {
			BPMSLogger.logException(e,Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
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
		try {
			Statement stmt = connection.createStatement();
			ResultSet rs = stmt.executeQuery("show columns from " + quoteIdentifier(tableName));

			while (rs.next()) {
				ColumName.add(rs.getString("Field"));
			}

		} catch (Exception e) {
			BPMSLogger.logException(e,Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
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
		try {
			Statement stmt = connection.createStatement();
			Statement pstmt = connection.createStatement();
			// Each table's columns are read through the second statement while this result stays
			// open; re-executing pstmt closes the previous rs1.
			ResultSet rs = stmt.executeQuery("show tables");
			while (rs.next()) {
				String tableName = rs.getString(1);
				ResultSet rs1 = pstmt.executeQuery("show columns from " + quoteIdentifier(tableName));
				ArrayList list = new ArrayList();

				while (rs1.next()) {

					list.add(rs1.getString("Field"));
				}
				// Keys are table names and values their column names in column order.
				hash.put(tableName, list);

			}
			pstmt.close();
			stmt.close();
		} catch (Exception e) {
			BPMSLogger.logException(e,Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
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

		try {
			Vector outer = new Vector();
			Statement stmt = connection.createStatement();
			// Every value is read as a string; a result with no columns adds no rows.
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
			stmt.close();
			return outer;
		} catch (SQLException e) {
			// Failure returns null, so callers must tell null apart from an empty vector meaning
			// no rows.
			BPMSLogger.logException(e,Level.SEVERE);
			return (null);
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
		try {
			Vector colNames = new Vector();
			Statement stmt = connection.createStatement();
			ResultSet rs = stmt.executeQuery(query);
			ResultSetMetaData metaData = rs.getMetaData();
			int count = metaData.getColumnCount();
			for (int i = 1; i <= count; i++) {
				colNames.addElement(metaData.getColumnName(i));
			}
			stmt.close();
			return (colNames);
		} catch (SQLException e) {
			BPMSLogger.logException(e,Level.SEVERE);
			// A modal Swing dialog is shown on failure before null is returned.
			JOptionPane.showMessageDialog(null, ResourcePropertyManager.get("SQLException"));
			return null;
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
		try {
			Statement stmt = connection.createStatement();
			ResultSet rs = stmt
					.executeQuery("SELECT `SPECIFIC_NAME` FROM `INFORMATION_SCHEMA`.`ROUTINES` WHERE ROUTINE_TYPE = 'PROCEDURE'");
			while (rs.next()) {
				val = rs.getString(1);
				tableVector.addElement(val);
			}

		} catch (Exception e) {
			BPMSLogger.logException(e, Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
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
		String lineSeparator = System.getProperty("line.separator");
		try {
			// Both placeholders take the procedure name. Example: for p with IN a int and OUT b
			// varchar this yields CREATE PROCEDURE p (IN a int, OUT b varchar).
			String exeParam = "SELECT CONCAT( 'CREATE PROCEDURE ', ?, ' (' , GROUP_CONCAT(parameter_mode, ' ' ,parameter_name , ' ' , data_type SEPARATOR ', ') , ')')"
					+ " FROM information_schema.parameters WHERE specific_name = ? GROUP BY specific_name";

			PreparedStatement stmt = connection.prepareStatement(exeParam);
			stmt.setString(1, procedureName);
			stmt.setString(2, procedureName);
			ResultSet rs1 = stmt.executeQuery();

			while (rs1.next()) {
				// Each header row ends with the platform line separator so the body that follows
				// starts on a new line.
				tableVector.addElement(rs1.getString(1) + lineSeparator);
			}
			// A procedure with no parameter rows gets no grouped row, so an empty header such as
			// CREATE PROCEDURE p() is added instead.
			if (tableVector.size() == 0) {
				tableVector.addElement("CREATE PROCEDURE " + procedureName + "()" + lineSeparator);
			}
			stmt.close();
			// The body is added after the header, one element per matching routine.
			stmt = connection
					.prepareStatement("SELECT `ROUTINE_DEFINITION` FROM `INFORMATION_SCHEMA`.`ROUTINES` WHERE `SPECIFIC_NAME`=?");
			stmt.setString(1, procedureName);
			ResultSet rs2 = stmt.executeQuery();
			while (rs2.next()) {
				tableVector.addElement(rs2.getString(1));
			}
			stmt.close();
		} catch (Exception e) {
			BPMSLogger.logException(e, Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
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
	 * Main for testing
	 * 
	 * @param arg
	 * @throws Exception
	 */
	public static void main(String[] arg) throws Exception {
		SchemaInteractor test = InteractorFactory.getInteractor("MySql");
		// Empty user name and password are passed; driver and URL come from resource properties.
		test.setConDetails(ResourcePropertyManager.get("MYSQL_DRIVER"), ResourcePropertyManager.get("database_url"),
				"", "");
		// connect() must run before any query; getNotNullFields then throws if the lookup fails.
		test.connect();
		test.getNotNullFields("TBL_BPM_USER");
	}

	/**
	 * @param procedureName
	 *            the procedure name
	 * @return the parameter modes of the procedure
	 */
	public ArrayList getProcedureParamMode(String procedureName) {
		ArrayList modeArr = new ArrayList();
		try {
			// Each row gives IN, OUT or INOUT; a stored function's return row gives null.
			String query = "select parameter_mode from `information_schema`.`parameters` where specific_name=?";
			PreparedStatement stmt = connection.prepareStatement(query);
			stmt.setString(1, procedureName);
			ResultSet rs = stmt.executeQuery();

			String paramMode = null;
			while (rs.next()) {
				paramMode = rs.getString(1);
				modeArr.add(paramMode);
			}

		} catch (Exception e) {
			BPMSLogger.logException(e, Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
		}
		return modeArr;
	}

}
