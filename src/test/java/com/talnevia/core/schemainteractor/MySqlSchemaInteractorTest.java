/*
 * Creates the bpms_tenant1 schema on MariaDB from sql/bpms-mariadb.sql, with one user row and a
 * procedure count_users. It then reads the schema through the interactor that InteractorFactory
 * returns for "mysql": tables, columns, types, keys, not-null fields, query rows, and procedure
 * source and modes. Each test opens its own interactor through connected and closes it at the end.
 * The last test wraps a connection in a proxy that records every Statement an
 * OracleSchemaInteractor creates, then checks that failed calls close theirs. The procedure and
 * schema are dropped after the class.
 */
package com.talnevia.core.schemainteractor;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.talnevia.core.exception.BPMSRuntimeException;

import standin.Databases;

/** A MariaDB schema read through the MySql interactor. */
public class MySqlSchemaInteractorTest {

	@BeforeClass
	public static void makeTheSchema() throws Exception {
		try (Connection c = Databases.connect(Databases.mariadbUrl("bpms_tenant1")); Statement st = c.createStatement()) {
			Databases.run(c, "sql/bpms-mariadb.sql", true);
			// The four values follow the column order user_id, org_id, name, email_id, which
			// readsTablesColumnsKeysAndTypes reads back.
			st.execute("insert into tbl_bpm_user values ('u1', 'org1', 'Ada', 'ada@example.org')");
			// Dropping first lets create procedure succeed even when an earlier run left the
			// procedure behind.
			st.execute("drop procedure if exists count_users");
			// One IN and one OUT parameter, which getProcedureParamMode must report in that order.
			st.execute("create procedure count_users(in org varchar(50), out total int) "
					+ "begin select count(*) into total from tbl_bpm_user where org_id = org; end");
		}
	}

	@AfterClass
	public static void dropTheSchema() throws Exception {
		try (Connection c = Databases.connect(Databases.mariadbUrl("bpms_tenant1")); Statement st = c.createStatement()) {
			st.execute("drop procedure if exists count_users");
		}
		Databases.drop(Databases.mariadbUrl("bpms_tenant1"), "sql/bpms-mariadb.sql");
	}

	private static MySqlSchemaInteractor connected() {
		// The factory result is cast, so any other interactor type would fail here with a
		// ClassCastException.
		MySqlSchemaInteractor interactor = (MySqlSchemaInteractor) InteractorFactory.getInteractor("mysql");
		interactor.setConDetails(Databases.MARIADB_DRIVER, Databases.mariadbUrl("bpms_tenant1"), "bpms", "bpms");
		// connect reports failure by returning false rather than throwing, so the assertion turns
		// a failed connection into a test failure.
		assertTrue(interactor.connect());
		return interactor;
	}

	@Test
	public void readsTablesColumnsKeysAndTypes() throws Exception {
		MySqlSchemaInteractor interactor = connected();
		assertEquals("MYSQL", interactor.getInteractorName());
		assertTrue(interactor.getTables().contains("tbl_bpm_user"));
		assertEquals(java.util.Arrays.asList("user_id", "org_id", "name", "email_id"), interactor.getColumNameForTable("tbl_bpm_user"));
		// Type names carry the interactor name as a prefix, so user_id's varchar reads as
		// MYSQL_varchar.
		assertEquals("MYSQL_varchar", interactor.getDataTypeForTable("tbl_bpm_user").get(0));
		assertTrue(interactor.getPrimaryKeyDetails("tbl_bpm_user").contains("user_id"));
		ArrayList notNull = interactor.getNotNullFields("tbl_bpm_user");
		// user_id and name are expected to be NOT NULL and email_id nullable.
		assertTrue(notNull.contains("user_id") && notNull.contains("name") && !notNull.contains("email_id"));
		Hashtable schema = interactor.getDetailedSchema();
		assertTrue(schema.containsKey("tbl_bpm_res_jars"));
		Vector rows = interactor.execute("select name, email_id from tbl_bpm_user");
		assertTrue(rows.toString(), rows.toString().contains("Ada"));
		assertTrue(interactor.getColumnNames("select name, email_id from tbl_bpm_user").contains("email_id"));
		interactor.closeConnection();

		// built on a connection, with no driver or URL given
		MySqlSchemaInteractor onConnection = new MySqlSchemaInteractor(Databases.connect(Databases.mariadbUrl("bpms_tenant1")));
		assertEquals("bpms", onConnection.getDBDetails().get("UserName"));
		onConnection.closeConnection();
	}

	@Test
	public void readsProceduresWithTheirSourceAndModes() {
		MySqlSchemaInteractor interactor = connected();
		assertTrue(interactor.getProcedures().contains("count_users"));
		Vector details = interactor.getProcedureDetails("count_users");
		// The rebuilt header drops the length: the procedure declares varchar(50) but the expected
		// text reads varchar, and IN/OUT appear upper case.
		assertTrue(details.get(0).toString(), details.get(0).toString().startsWith("CREATE PROCEDURE count_users (IN org varchar, OUT total int)"));
		// The second entry holds the procedure body, with its count(*) query.
		assertTrue(details.get(1).toString().contains("count(*)"));
		assertEquals(java.util.Arrays.asList("IN", "OUT"), interactor.getProcedureParamMode("count_users"));
		interactor.closeConnection();
	}

	@Test
	public void aMissingTableOrABadUrlIsAnError() throws Exception {
		MySqlSchemaInteractor interactor = connected();
		try {
			// A table that does not exist must raise an exception rather than return an empty
			// list.
			interactor.getNotNullFields("no_such_table");
			fail("a missing table has no columns");
		} catch (Exception expected) {
		}
		// Nothing is expected to listen on port 1, so connect must return false.
		MySqlSchemaInteractor unreachable = new MySqlSchemaInteractor(Databases.MARIADB_DRIVER, "jdbc:mariadb://localhost:1/none", "bpms", "bpms");
		assertFalse(unreachable.connect());
		// An unknown database name gives null, not an exception.
		assertNull(InteractorFactory.getInteractor("Sybase"));
	}

	@Test
	public void theOracleInteractorClosesItsStatementsWhenAQueryFails() throws Exception {
		// Oracle is followed through the code, so its interactor runs here on a MariaDB connection
		Connection real = Databases.connect(Databases.mariadbUrl("bpms_tenant1"));
		List<Statement> made = new ArrayList<>();
		// The proxy forwards every call to the real connection and records each Statement it
		// returns, so statements made inside the interactor can be inspected afterwards.
		Connection watched = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class }, (proxy, method, args) -> {
			Object result = method.invoke(real, args);
			if (result instanceof Statement) {
				made.add((Statement) result);
			}
			return result;
		});
		OracleSchemaInteractor oracle = new OracleSchemaInteractor(watched);
		// A failed query is reported by returning null.
		assertNull(oracle.execute("select * from no_such_table"));
		try {
			oracle.getProcedureParamMode("count_users");
			fail("MariaDB has no SYS.ALL_ARGUMENTS");
		} catch (BPMSRuntimeException expected) {
		}
		assertEquals(3, made.size()); // connect keeps the first open for later calls
		// subList(1, 3) covers the statements of the failed select and the failed argument lookup.
		for (Statement statement : made.subList(1, 3)) {
			assertTrue(statement.isClosed());
		}
		oracle.closeConnection();
	}
}
