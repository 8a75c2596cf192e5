/*
 * Reads Oracle schema metadata and query results for the connected schema user over JDBC: table
 * names from TAB, procedure names and source from USER_SOURCE, column names and data types from
 * USER_TAB_COLUMNS, and argument modes from SYS.ALL_ARGUMENTS. A connection is either handed in,
 * in which case the constructor calls connect() at once, or opened by connect() from the driver,
 * URL, user and password given to the other constructor or to setConDetails. Every query method
 * works on the one shared connection field, so connect() or the Connection constructor must have
 * run first. Most query methods log a failure and rethrow it as BPMSRuntimeException, while
 * execute and getColumnNames return null instead.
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

public class OracleSchemaInteractor extends SchemaInteractor {

    private ArrayList dependantList = new ArrayList();

    private ArrayList independantList = new ArrayList();

    /**
     * Replaced by a new list on each getPrimaryKeyDetails call and returned from it, so a later
     * call swaps the field but does not empty a list an earlier caller still holds.
     */
    private ArrayList pkList;
    /**
     * Shared by every query method, and closed only by closeConnection.
     */
    private Connection connection;
    private PreparedStatement tableQuery;
    private PreparedStatement constraintQuery;

    private String whereCondition;
    /**
     * Rebuilt on every connect() call, and the previous statement is closed first so repeated
     * connects do not leave open cursors behind.
     */
    private PreparedStatement prepare;

    private String driverName;
    private String url;
    private String userName;
    private String password;
    /**
     * Static, so every instance reports the same name, which also becomes the prefix of each entry
     * built by getDataTypeForTable.
     */
    private static String interactorName = "ORACLE";

    public OracleSchemaInteractor() {
    }

    public String getInteractorName() {
        // Yields "ORACLE", which is the prefix in values such as "ORACLE_NUMBER".
        return interactorName.toUpperCase();
    }

    /**
     * The user name is read from the connection metadata because getProcedureParamMode filters on
     * it as the owner. Since the connection field is already set, connect() opens nothing here and
     * only prepares its statement. A false result is turned into a checked Exception.
     */
    public OracleSchemaInteractor(Connection con) throws Exception {

        this.connection = con;
        this.userName = con.getMetaData().getUserName();
        boolean success = connect();

        if (success == false) {
            throw new Exception("connection could not be established in ora interactor ");
        }

    }

    /**
     * Only stores the details: no connection exists until connect() is called.
     */
    public OracleSchemaInteractor(String driver, String url, String userName,
            String password) {
        this.driverName = driver;
        this.url = url;
        this.userName = userName;
        this.password = password;

    }

    public void getConnection() {
    }

    public void setConDetails(String driver, String url, String userName,
            String password) {
        this.driverName = driver;
        this.url = url;
        this.userName = userName;
        this.password = password;

    }

    /**
     * A connection is opened through DriverManager only when none exists yet, so calling this
     * again reuses the current one. Any exception, for example an unknown driver class, a null
     * driver name or a failed login, is logged and reported as false rather than thrown.
     */
    public boolean connect() {

        try {
            if (connection == null) {
                // Loading the driver class lets it register itself with DriverManager before
                // getConnection looks for a matching driver.
                Class.forName(driverName);
                this.connection = DriverManager.getConnection(this.url, this.userName, this.password);
            }
            if (this.prepare != null) {
                this.prepare.close();
            }
            this.prepare = this.connection.prepareStatement("SELECT COLUMN_NAME FROM USER_TAB_COLUMNS WHERE TABLE_NAME = '?'");
            return connection != null;
        } catch (Exception e) {
            BPMSLogger.logException(e, Level.SEVERE);
            return false;
        }

    }

    /**
     * Returns table names in the order the database sends them. The tabtype filter leaves out
     * views and synonyms that TAB also lists.
     */
    public Vector getTables() {

        Vector tableVector = new Vector();

        try {

            Statement stmt = this.connection.createStatement();
            ResultSet rs = stmt.executeQuery("select tname from tab where tabtype = 'TABLE'");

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

    public Vector getProcedures() {
        Vector tableVector = new Vector();
        try {

            Statement stmt = this.connection.createStatement();
            ResultSet rs = stmt.executeQuery("select NAME from user_source where type = 'PROCEDURE' and line='1'");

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
     * Each element is one source line of the procedure. No ORDER BY is given, so the line order is
     * whatever the database returns.
     */
    public Vector getProcedureDetails(String procedureName) {
        Vector tableVector = new Vector();
        try {

            PreparedStatement stmt = this.connection.prepareStatement("select text from user_source where type = 'PROCEDURE' and name = ?");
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
     * TABLE_NAME is compared exactly, and Oracle stores unquoted names in upper case, so "emp"
     * finds nothing where "EMP" finds the columns; an unknown table gives an empty list.
     */
    public ArrayList getOtherDetails(String table) {
        ArrayList details = new ArrayList();

        try {

            PreparedStatement stmt = this.connection.prepareStatement("SELECT COLUMN_NAME FROM USER_TAB_COLUMNS WHERE TABLE_NAME = ?");
            stmt.setString(1, table);
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {
                // JDBC matches column labels without regard to case, so "Column_Name" reads
                // COLUMN_NAME.
                String columnName = rs.getString("Column_Name");

                details.add(columnName);

            }
            stmt.close();

            return details;

        } catch (Exception e) {
            BPMSLogger.logException(e, Level.SEVERE);
            throw new BPMSRuntimeException(null, e);
        }

    }

    /*
     * Returns an ArrayList with PRIMARY KEY columns for a particular table.
     */
    public ArrayList getPrimaryKeyDetails(String table) {
        pkList = new ArrayList();
        PreparedStatement stmt;
        try {
            stmt = this.connection
                    .prepareStatement("SELECT COLUMN_NAME FROM USER_TAB_COLUMNS WHERE TABLE_NAME = ?");
            stmt.setString(1, table);
            ResultSet rs1 = stmt.executeQuery();
            while (rs1.next()) {
                String constraintName = rs1.getString("Key");
                if (constraintName != null && "PRI".equals(constraintName)) {
                    String pkName = rs1.getString("Column_Name");
                    pkList.add(pkName);

                }
            }
            stmt.close();
        } catch (SQLException e) {
            BPMSLogger.logException(e, Level.SEVERE);
            // The modal dialog blocks the calling thread until it is dismissed, and only then is
            // the exception rethrown.
            JOptionPane.showMessageDialog(null, ResourcePropertyManager
                    .get("IOException"));
            throw new BPMSRuntimeException(null, e);
        }

        return pkList;
    }

    /*
     * Returns an ArrayList with NOT NULL fields for a particular table.
     */
    public ArrayList getNotNullFields(String table) {
        // Collects the names of the columns whose Null value is anything other than "YES"; a null
        // value also counts as not YES.
        ArrayList nnList = new ArrayList();
        PreparedStatement stmt = null;
        try {
            stmt = this.connection.prepareStatement("SELECT COLUMN_NAME FROM USER_TAB_COLUMNS WHERE TABLE_NAME = ?");
            stmt.setString(1, table);
            ResultSet rs1 = stmt.executeQuery();
            while (rs1.next()) {
                String constraintName = rs1.getString("Null");
                if (!"YES".equals(constraintName)) {

                    String pkName = rs1.getString("Column_Name");
                    nnList.add(pkName);

                }

            }
        } catch (SQLException e) {
            BPMSLogger.logException(e, Level.SEVERE);
            throw new BPMSRuntimeException(null, e);
        } finally {
            try {
                stmt.close();
            } catch (SQLException e) {
                BPMSLogger.logException(e, Level.SEVERE);
                throw new BPMSRuntimeException(null, e);
            }
        }

        return nnList;
    }

    /**
     * A close failure is only logged, so callers never see an exception from this method.
     */
    public void closeConnection() {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException e) {
            BPMSLogger.logException(e, Level.SEVERE);
        }
    }

    /**
     * Builds one entry per column of the table, in the order the database returns them.
     */
    public ArrayList getDataTypeForTable(String tableName) {
        ArrayList dataTypes = new ArrayList();
        try {
            PreparedStatement stmt = connection.prepareStatement("SELECT DATA_TYPE FROM USER_TAB_COLUMNS where table_name = ?");
            stmt.setString(1, tableName);
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {
                String temp = rs.getString("DATA_TYPE");
                try {
                    // Example: "TIMESTAMP(6)" gives index 9 and becomes "TIMESTAMP". "NUMBER"
                    // gives -1, substring(0, -1) throws, the catch keeps "NUMBER", and the entry
                    // is "ORACLE_NUMBER".
                    int index = temp.indexOf("(");
                    temp = temp.substring(0, index);
                } catch (Exception e) {
                    // no size suffix: keep the type name as it is
                }
                // Adding the char '_' to a String appends the character itself, not its numeric
                // code.
                dataTypes.add(this.getInteractorName() + '_' + temp);
            }
            stmt.close();

        } catch (Exception e) {
            BPMSLogger.logException(e, Level.SEVERE);
            throw new BPMSRuntimeException(null, e);
        }

        return dataTypes;
    }

    /**
     * Runs the same column query as getOtherDetails, but releases the statement through
     * closeStatement in finally, so it is released on failure as well.
     */
    public ArrayList getColumNameForTable(String tableName) {
        ArrayList ColumName = new ArrayList();
        PreparedStatement stmt = null;
        try {
            stmt = connection
                    .prepareStatement("SELECT COLUMN_NAME FROM USER_TAB_COLUMNS WHERE TABLE_NAME = ?");
            stmt.setString(1, tableName);
            ResultSet rs = stmt.executeQuery();

            while (rs.next()) {
                ColumName.add(rs.getString("Column_Name"));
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
     * Maps each table name to the list of its column names. One prepared statement is reused for
     * every table, and its parameter is rebound on each pass.
     */
    public Hashtable getDetailedSchema() {
        Hashtable hash = new Hashtable();

        Statement stmt = null;
        PreparedStatement pstmt = null;
        try {
            stmt = this.connection.createStatement();
            // A second statement is needed because the table list result set from stmt stays open
            // while the column query runs; running another query on stmt would close that outer
            // result set.
            pstmt = this.connection
                    .prepareStatement("SELECT COLUMN_NAME FROM USER_TAB_COLUMNS WHERE TABLE_NAME = ?");
            ResultSet rs = stmt.executeQuery("select tname from tab where tabtype = 'TABLE'");

            while (rs.next()) {
                String tableName = rs.getString(1);
                pstmt.setString(1, tableName);
                ResultSet rs1 = pstmt.executeQuery();

                ArrayList list = new ArrayList();
                while (rs1.next()) {
                    String columnName = rs1.getString("Column_Name");
                    list.add(columnName);
                }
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
     * For an instance built from a Connection, the driver and URL are null and only UserName is
     * stored. Hashtable rejects null values, so a null userName makes put throw
     * NullPointerException.
     */
    public Hashtable getDBDetails() {
        Hashtable hash = new Hashtable();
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
     * Runs the given SQL text as a query. Each row becomes a Vector of string values in column
     * order, and getString gives null for SQL NULL. Returning null on SQLException lets callers
     * tell a failed query from an empty result, which is an empty Vector.
     */
    public Vector execute(String query) {
        Statement stmt = null;
        try {
            Vector outer = new Vector();
            Vector inner;
            stmt = this.connection.createStatement();
            ResultSet rs = stmt.executeQuery(query);

            ResultSetMetaData metaData = rs.getMetaData();
            int count = metaData.getColumnCount();

            while (rs.next()) {
                inner = new Vector();
                for (int i = 1; i <= count; i++) {
                    inner.addElement(rs.getString(i));
                }

                // A row is kept only when it has at least one value, which holds whenever the
                // result has one column or more.
                if (inner.size() > 0) {
                    outer.addElement(inner);
                }
                inner = null;
            }
            return outer;
        } catch (SQLException e) {
            BPMSLogger.logException(e, Level.SEVERE);
            return null;
        } finally {
            closeStatement(stmt);
        }
    }

    /**
     * The whole query is executed only to reach its metadata. The names come back in select-list
     * order, for example [ID, NAME] for "select ID, NAME from T".
     */
    public Vector getColumnNames(String query) {
        Statement stmt = null;
        try {
            Vector colNames = new Vector();
            stmt = this.connection.createStatement();
            ResultSet rs = stmt.executeQuery(query);

            ResultSetMetaData metaData = rs.getMetaData();
            int count = metaData.getColumnCount();

            for (int i = 1; i <= count; i++) {
                colNames.addElement(metaData.getColumnName(i));
            }
            return colNames;
        } catch (SQLException e) {
            BPMSLogger.logException(e, Level.SEVERE);
            JOptionPane.showMessageDialog(null, ResourcePropertyManager
                    .get("SQLException"));
            return null;
        } finally {
            closeStatement(stmt);
        }
    }

    public void setConDetails() {
    }

    private void buildDependantList() {

    }

    public ArrayList getDependantEntities() {

        return null;
    }

    public ArrayList getIndependantEntities() {

        return null;
    }

    public ArrayList getDependantTables() {

        return null;
    }

    public Vector getRecords() {

        return null;
    }

    @Override
    public Vector getUserRecords() {
        return null;
    }

    public HashSet getJoinCondition() {

        return null;
    }

    public HashSet getCond() {

        return null;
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
     * Gets an interactor by name from the factory, sets the driver and URL from resource
     * properties with an empty user and password, connects, and asks for the NOT NULL columns of
     * one table. The result of connect() and the returned list are both ignored.
     */
    public static void main(String[] arg) throws Exception {
        SchemaInteractor test = InteractorFactory.getInteractor("Oracle");
        test.setConDetails(ResourcePropertyManager.get("Oracle_driverName"),
                ResourcePropertyManager.get("ORACLE_LOCAL_CONN"), "",
                "");
        test.connect();
        test.getNotNullFields("TBL_BPM_USER");
    }

    /**
     * Returns one parameter mode per argument, ordered by argument position, for example [IN, OUT]
     * for a procedure with one input and one output argument.
     */
    public ArrayList getProcedureParamMode(String procedureName) {

        ArrayList modeArr = new ArrayList();

        PreparedStatement stmt = null;
        try {
            String query = "SELECT IN_OUT AS PERAMETER_TYPE FROM SYS.ALL_ARGUMENTS WHERE OWNER = ? AND OBJECT_NAME = ? ORDER BY POSITION";
            stmt = this.connection.prepareStatement(query);
            // The owner is upper-cased because Oracle stores unquoted user names that way, so
            // "scott" matches "SCOTT". The procedure name is passed unchanged and must match the
            // stored case.
            stmt.setString(1, userName.toUpperCase());
            stmt.setString(2, procedureName);

            ResultSet rs = stmt.executeQuery();

            String paramMode = null;
            while (rs.next()) {
                paramMode = rs.getString(1);
                modeArr.add(paramMode);
            }

        } catch (Exception e) {
            BPMSLogger.logException(e, Level.SEVERE);
            throw new BPMSRuntimeException(null, e);
        } finally {
            closeStatement(stmt);
        }
        return modeArr;
    }

}
