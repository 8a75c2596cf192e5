/*
 * Reads SQL Server catalog metadata over JDBC (user tables, their column names and type codes,
 * stored procedures, procedure text and parameter output flags) and returns it as plain Vectors,
 * ArrayLists and Hashtables. A connection is either handed to the constructor or opened by
 * connect() from the driver, url, user name and password set through the four-argument constructor
 * or setConDetails. Every query method uses the connection field, so connect() must succeed first.
 * connect() also stores the database name parsed from the url, and the catalog methods issue "Use"
 * with it before querying sysobjects. Failures are logged and then rethrown as
 * BPMSRuntimeException, returned as null, shown in a dialog or passed to the caller, depending on
 * the method.
 */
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

public class SQLServerSchemaInteractor extends SchemaInteractor {

	/**
	 * Replaced by a new list on each getPrimaryKeyDetails call; that same list object is what the
	 * method returns.
	 */
	private ArrayList pkList;
	private ArrayList dependantList = new ArrayList();
	private ArrayList independantList = new ArrayList();
	private Connection connection;
	private PreparedStatement tableQuery;
	private PreparedStatement constraintQuery;
	private String whereCondition;
	private PreparedStatement prepare;

	private String driverName;
	private String url;
	private String userName;
	private String password;
	private String database;
	/**
	 * Static and held in upper case already; getInteractorName upper-cases it anyway, and
	 * getDataTypeForTable uses the result as a prefix.
	 */
	private static String interactorName = "SQLSERVER";

	public SQLServerSchemaInteractor() {

	}

	public String getInteractorName() {
		return interactorName.toUpperCase();
	}

	/**
	 * Reuses an open connection, so connect() skips driver loading; the url stays null, so no
	 * database name is parsed and no "Use" is issued later. A false result from connect() is
	 * turned into an exception here.
	 */
	public SQLServerSchemaInteractor(Connection con) throws Exception {
		connection = con;
		userName = (con.getMetaData().getUserName());
		boolean success = connect();
		if (!success) {
			throw new Exception("connection could not be established in ora interactor ");
		}
	}

	/**
	 * Only stores the details; nothing is opened until connect() is called.
	 */
	public SQLServerSchemaInteractor(String driver, String url, String userName, String password) {
		driverName = driver;
		this.url = url;
		this.userName = userName;
		this.password = password;
	}

	public void getConnection() {

	}

	public void setConDetails() {

	}

	public void setConDetails(String driver, String url, String userName, String password) {
		driverName = driver;
		this.url = url;
		this.userName = userName;
		this.password = password;

	}

	/**
	 * Opens a connection only if none exists, then records the database name parsed from the url
	 * and switches to that database. Returns false instead of throwing, so callers must check the
	 * result.
	 */
	public boolean connect() {
		try {
			if (connection == null) {
				// Loading the driver class by name registers it with DriverManager before
				// getConnection looks for a matching driver.
				Class.forName(driverName);
				connection = DriverManager.getConnection(url, userName, password);
			}
			Statement stmt = connection.createStatement();
			// The name must be derived before the "Use" below; with a null or empty name the
			// current database of the connection is kept.
			database = getDataBaseName();
			if (database != null && database.length() > 0)
				stmt.execute("Use " + database);
			prepare = connection
					.prepareStatement("SELECT B.name AS COLUMN_NAME FROM  sysobjects A INNER JOIN "
							+ " syscolumns B "
							+ " ON A.id = B.id WHERE     (A.xtype = 'U') AND (A.name = '?')");
			return (connection != null) ? true : false;
		} catch (Exception e) {
			BPMSLogger.logException(e, Level.SEVERE);
			database = null;
			return false;
		}

	}

	/**
	 * Lists the names of user tables (xtype 'U' in sysobjects) in the order the server returns
	 * them; any failure is logged and rethrown.
	 */
	public Vector getTables() {

		Vector tableVector = new Vector();
		try {
			Statement stmt = connection.createStatement();
			// The "Use" is repeated on every call so that the sysobjects query reads the
			// configured database even if the session has switched since connect().
			if (database != null && database.length() > 0)
				stmt.execute("Use " + database);
			ResultSet rs = stmt
					.executeQuery("SELECT NAME TABLE_NAME FROM  SYSOBJECTS WHERE XTYPE = 'U'");
			while (rs.next()) {
				String val = rs.getString(1);
				tableVector.addElement(val);

			}
			rs.close();
			stmt.close();
			return tableVector;
		} catch (Exception e) {
			BPMSLogger.logException(e, Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
		}

	}

	/**
	 * Returns the column names of the given table; the name is bound as a parameter, so it must
	 * match the table name exactly, and an unknown table gives an empty list.
	 */
	public ArrayList getOtherDetails(String table) {
		ArrayList details = new ArrayList();
		try {
			Statement stmt = connection.createStatement();
			if (database != null && database.length() > 0)
				stmt.execute("Use " + database);
			PreparedStatement pstmt = connection
					.prepareStatement(
							"SELECT     B.name AS COLUMN_NAME FROM  sysobjects A INNER JOIN syscolumns B ON "
									+ "A.id = B.id  WHERE     (A.xtype = 'U') AND (A.name = ?)");
			pstmt.setString(1, table);
			ResultSet rs = pstmt.executeQuery();
			while (rs.next()) {
				String columnName = rs.getString(1);
				details.add(columnName);
			}
			pstmt.close();
			stmt.close();
			return details;
		} catch (Exception e) {
			BPMSLogger.logException(e, Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
		}
	}

	public ArrayList getDependantEntities() {
		return null;
	}

	public ArrayList getIndependantEntities() {
		return null;
	}

	/**
	 * Collects the columns whose "Key" column reads "PRI". On an SQLException a message dialog is
	 * shown and the list built so far is returned instead of throwing.
	 */
	public ArrayList getPrimaryKeyDetails(String table) {
		pkList = new ArrayList();
		try {
			Statement stmt = connection.createStatement();
			if (database != null && database.length() > 0)
				stmt.execute("Use " + database);
			PreparedStatement pstmt = connection
					.prepareStatement("SELECT B.name AS COLUMN_NAME FROM sysobjects A INNER JOIN"
							+ "  syscolumns B ON A.id = B.id WHERE  (A.xtype = 'U') AND (A.name = ?)");
			pstmt.setString(1, table);
			ResultSet rs1 = pstmt.executeQuery();
			String pkName;
			String constraintName;
			while (rs1.next()) {
				// Reading a column label that the result set lacks raises an SQLException, which
				// falls into the dialog branch below.
				constraintName = rs1.getString("Key");
				if (constraintName != null && ("PRI".equals(constraintName))) {
					pkName = rs1.getString(1);
					pkList.add(pkName);
				}
			}
			pstmt.close();
			stmt.close();
		} catch (SQLException e) {
			BPMSLogger.logException(e, Level.SEVERE);
			JOptionPane.showMessageDialog(null, ResourcePropertyManager
					.get("IOException"));
		}
		return pkList;
	}

	/**
	 * Unlike the other catalog methods, SQL failures are not caught here; they reach the caller as
	 * exceptions.
	 */
	public ArrayList getNotNullFields(String table) throws Exception {
		ArrayList nnList = new ArrayList();
		Statement stmt = connection.createStatement();
		if (database != null && database.length() > 0)
			stmt.execute("Use " + database);
		PreparedStatement pstmt = connection
				.prepareStatement("SELECT B.name AS COLUMN_NAME FROM   sysobjects A INNER JOIN "
						+ " syscolumns B ON A.id = B.id WHERE (A.xtype = 'U') AND (A.name = ?)");
		pstmt.setString(1, table);
		ResultSet rs1 = pstmt.executeQuery();
		String pkName;
		String constraintName;
		while (rs1.next()) {
			constraintName = rs1.getString("Null");
			// Any value other than "YES", including null, counts as not-null, so the column name
			// is added.
			if (!("YES".equals(constraintName))) {
				pkName = rs1.getString(1);
				nnList.add(pkName);
			}
		}
		pstmt.close();
		stmt.close();
		return nnList;
	}

	/**
	 * Null-safe; a failure on close is only logged, so callers cannot tell whether the connection
	 * was released.
	 */
	public void closeConnection() {
		try {
			if (connection != null)
				connection.close();
		} catch (SQLException e) {
			BPMSLogger.logException(e, Level.SEVERE);
		}
	}

	public ArrayList getDependantTables() {
		return null;
	}

	/**
	 * Builds one entry per column in the form "<interactor name>_<type>" with any "(...)" suffix
	 * removed.
	 */
	public ArrayList getDataTypeForTable(String tableName) {
		ArrayList dataTypes = new ArrayList();
		try {
			Statement stmt = connection.createStatement();
			if (database != null && database.length() > 0)
				stmt.execute("Use " + database);
			PreparedStatement pstmt = connection
					.prepareStatement("SELECT B.name AS COLUMN_NAME,b.type as Type FROM  sysobjects A INNER JOIN "
							+ " syscolumns B ON A.id = B.id WHERE   (A.xtype = 'U') AND (A.name = ?)");
			pstmt.setString(1, tableName);
			ResultSet rs = pstmt.executeQuery();

			while (rs.next()) {
				String temp = rs.getString("Type");
				try {

					// For "varchar(50)" indexOf gives 7 and the entry becomes "SQLSERVER_varchar".
					// With no "(" indexOf gives -1, substring throws, and the empty catch keeps
					// the whole value. A null value throws too and ends as "SQLSERVER_null".
					int index = temp.indexOf("(");
					temp = temp.substring(0, index);
				} catch (Exception e) {
				}
				dataTypes.add(getInteractorName() + '_' + temp);

			}

			return dataTypes;
		} catch (Exception e) {
			BPMSLogger.logException(e, Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
		}
	}

	/**
	 * Same lookup as getOtherDetails; the table name is bound as a parameter and an unknown table
	 * gives an empty list.
	 */
	public ArrayList getColumNameForTable(String tableName) {
		ArrayList ColumName = new ArrayList();
		try {
			Statement stmt = connection.createStatement();
			if (database != null && database.length() > 0)
				stmt.execute("Use " + database);
			PreparedStatement pstmt = connection
					.prepareStatement("SELECT B.name AS COLUMN_NAME FROM  sysobjects A INNER JOIN "
							+ " syscolumns B ON A.id = B.id WHERE   (A.xtype = 'U') AND (A.name = ?)");
			pstmt.setString(1, tableName);
			ResultSet rs = pstmt.executeQuery();

			while (rs.next()) {
				ColumName.add(rs.getString(1));
			}

			return ColumName;
		} catch (Exception e) {
			BPMSLogger.logException(e, Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
		}
	}

	public Vector getRecords() {
		return null;
	}

	public Vector getUserRecords() {

		return null;
	}

	public HashSet getJoinCondition() {
		return null;
	}

	public HashSet getCond() {
		return null;
	}

	/**
	 * Maps each user table name to the list of its column names.
	 */
	public Hashtable getDetailedSchema() {
		Hashtable hash = new Hashtable();

		try {
			Statement stmt = connection.createStatement();
			// A second statement is needed because running another query on stmt would close rs
			// while the outer loop is still reading it.
			Statement pstmt = connection.createStatement();
			if (database != null && database.length() > 0)
				stmt.execute("Use " + database);
			ResultSet rs = stmt
					.executeQuery("SELECT NAME TABLE_NAME FROM  SYSOBJECTS WHERE XTYPE = 'U'");
			while (rs.next()) {
				String tableName = rs.getString(1);
				// The table name is concatenated into the SQL text here rather than bound, so a
				// name containing a quote changes the statement.
				ResultSet rs1 = pstmt
						.executeQuery("SELECT  B.NAME COLUMN_NAME FROM  SYSOBJECTS A, "
								+ "SYSCOLUMNS B WHERE  A.ID = B.ID AND  A.XTYPE = 'U' AND A.NAME = '"
								+ tableName + '\'');
				ArrayList list = new ArrayList();
				while (rs1.next()) {
					list.add(rs1.getString(1));
				}
				hash.put(tableName, list);
				rs1.close();
			}
			pstmt.close();
			stmt.close();
			return hash;
		} catch (Exception e) {
			BPMSLogger.logException(e, Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
		}
	}

	private void buildDependantList() {

	}

	/**
	 * Driver and URL are added only when set, so a handle built from a Connection has neither.
	 */
	public Hashtable getDBDetails() {
		Hashtable hash = new Hashtable();

		if (driverName != null) {
			hash.put("Driver", driverName);
		}
		if (url != null) {
			hash.put("URL", url);
		}
		// Hashtable rejects null values, so a null user name makes this put throw
		// NullPointerException.
		hash.put("UserName", userName);

		return hash;
	}

	/**
	 * Runs any query and returns each row as a Vector of column strings, or null on SQLException.
	 * No "Use" is issued, so the query runs in the connection's current database.
	 */
	public Vector execute(String query) {
		try {

			Vector outer = new Vector();
			Statement stmt = connection.createStatement();
			ResultSet rs = stmt.executeQuery(query);
			ResultSetMetaData metaData = rs.getMetaData();
			int count = metaData.getColumnCount();
			while (rs.next()) {
				Vector inner = new Vector();
				for (int i = 1; i <= count; i++) {
					inner.addElement(rs.getString(i));
				}
				// Only a result with zero columns gives an empty row, so this check drops rows
				// only in that case.
				if (inner.size() > 0) {
					outer.addElement(inner);
				}
				inner = null;
			}
			stmt.close();
			return outer;
		} catch (SQLException e) {
			BPMSLogger.logException(e, Level.SEVERE);
			return null;
		}
	}

	/**
	 * Runs the query only to read its metadata and returns its column names in result order. On
	 * SQLException it logs, shows a dialog and returns null.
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
			return colNames;
		} catch (SQLException e) {
			BPMSLogger.logException(e, Level.SEVERE);
			JOptionPane.showMessageDialog(null, ResourcePropertyManager.get("SQLException"));
			return null;
		}
	}

	private String[] getProcedureSignatures() throws DataServiceException {
		return null;
	}

	public String getProcedureSignature() throws DataServiceException {
		return null;
	}

	public void createProcedureForGettingProcedureList()
			throws DataServiceException {

	}

	public ArrayList getProcedureNames() throws DataServiceException {
		return null;
	}

	/**
	 * Returns the first column of each row of sys.procedures for the configured database; failures
	 * are logged and rethrown.
	 */
	public Vector getProcedures() {

		Vector tableVector = new Vector();
		try {
			Statement stmt = null;

			stmt = connection.createStatement();
			if (database != null && database.length() > 0)
				stmt.execute("Use " + database);
			ResultSet rs = stmt.executeQuery("SELECT * FROM sys.procedures");
			while (rs.next()) {
				String val = rs.getString(1);
				tableVector.addElement(val);

			}
			return tableVector;
		} catch (Exception e) {
			BPMSLogger.logException(e, Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
		}

	}

	/**
	 * sp_helptext returns the procedure's source text as rows, and each row's text becomes one
	 * Vector entry.
	 */
	public Vector getProcedureDetails(String procedureName) {
		Vector tableVector = new Vector();
		PreparedStatement stmt = null;
		try {

			stmt = connection.prepareStatement("EXEC sp_helptext ?");
			stmt.setString(1, procedureName);

			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				String val = rs.getString(1);
				tableVector.addElement(val);

			}
			stmt.close();
			return tableVector;
		} catch (Exception e) {
			BPMSLogger.logException(e, Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
		}
	}

	/**
	 * Database name is the text after the '=' following "database" in the url, up to the next ';'.
	 */
	private String getDataBaseName() {
		// The search is case-sensitive, so only a lowercase "database" in the url is found.
		int dbIndex = (url == null) ? -1 : url.indexOf("database");

		if (dbIndex == -1)
			return null;

		// For "...;databaseName=sales;user=x" this takes the text after the first '=' past the
		// match, "sales;user=x", and the next step cuts it at ';' to give "sales". If no '='
		// follows, indexOf gives -1, the start becomes 0 and the whole url is used.
		String dbName = url.substring(url.indexOf("=", dbIndex) + 1);
		if (dbName.indexOf(';') != -1)
			dbName = dbName.substring(0, dbName.indexOf(';'));
		return dbName;
	}

	/**
	 * Manual check: builds the SQL Server handle through the factory with the driver and url from
	 * the resource properties and an empty user and password, connects, then reads not-null fields
	 * for one table.
	 */
	public static void main(String arg[]) throws Exception {

		SchemaInteractor test = InteractorFactory.getInteractor("SQLServer");
		test.setConDetails(ResourcePropertyManager.get("SQLSERVER_DRIVER"),
				ResourcePropertyManager.get("Database_url3"), "", "");
		test.connect();
		test.getNotNullFields("TBL_BPM_USER");
	}
	/**
	 * Returns the is_output flag of each row of the parameter join as a string, one entry per row
	 * in the order the server returns them; failures are logged and rethrown.
	 */
	public ArrayList getProcedureParamMode(String procedureName) {
		ArrayList modeArr = new ArrayList();
		try {
			PreparedStatement stmt = null;
			String query = "SELECT is_output FROM sys.procedures sp JOIN sys.parameters parm ON sp.object_id = parm.object_id JOIN sys.types typ ON parm.system_type_id = typ.system_type_id WHERE sp.name = ?";
			stmt = connection.prepareStatement(query);
			stmt.setString(1, procedureName);
			ResultSet rs = stmt.executeQuery();
			String paramMode = null;
			while (rs.next()) {
				paramMode = rs.getString(1);
				modeArr.add(paramMode);
			}
			return modeArr;
		} catch (Exception e) {
			BPMSLogger.logException(e, Level.SEVERE);
			throw new BPMSRuntimeException(null, e);
		}

	}

}
