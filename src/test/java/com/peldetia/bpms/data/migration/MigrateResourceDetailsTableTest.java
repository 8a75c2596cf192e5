/*
 * Creates a master database and two tenant databases, one on MariaDB and one on PostgreSQL. It
 * fills the old tbl_bpm_resource_details table in each, registers the tenants in
 * tbl_bpm_tenant_master, and runs MigrateResourceDetailsTable. The migration splits the old rows
 * into release, jar and resource tables in the master and in the tenants flagged active, and
 * writes its log to migration_log.txt. One test drives it from a settings file of SQL statements
 * and checks that a failure part way rolls the tenant back; another expects an unreachable URL to
 * throw.
 */
package com.peldetia.bpms.data.migration;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import standin.Databases;

/** The resource-details table migrated in the master and each active tenant database. */
public class MigrateResourceDetailsTableTest {

	/**
	 * The migration writes its log to this name in the working directory; each test starts with
	 * the file deleted, so the counts cover one run.
	 */
	private static final File LOG = new File("migration_log.txt");

	/**
	 * Each row string is release,jar,class name; the fourth column is fixed at 1 and the fifth
	 * stores the class name's bytes.
	 */
	private static void resources(Connection c, String... rows) throws Exception {
		try (PreparedStatement ps = c.prepareStatement("insert into tbl_bpm_resource_details values (?, ?, ?, ?, ?)")) {
			for (String row : rows) {
				String[] v = row.split(",");
				ps.setString(1, v[0]);
				ps.setString(2, v[1]);
				ps.setString(3, v[2]);
				ps.setInt(4, 1);
				ps.setBytes(5, v[2].getBytes());
				ps.executeUpdate();
			}
		}
	}

	private static int count(String url, String table) throws Exception {
		try (Connection c = Databases.connect(url); ResultSet rs = c.createStatement().executeQuery("select count(*) from " + table)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Before
	public void makeTheDatabases() throws Exception {
		LOG.delete();
		try (Connection master = Databases.connect(Databases.mariadbUrl("bpms_master"));
				Connection tenant1 = Databases.connect(Databases.mariadbUrl("bpms_tenant1"));
				Connection tenant2 = Databases.connect(Databases.postgresUrl("bpms_tenant2"))) {
			// Each database gets the schema script for its own engine before rows are inserted.
			Databases.run(master, "sql/bpms-mariadb.sql", true);
			Databases.run(tenant1, "sql/bpms-mariadb.sql", true);
			Databases.run(tenant2, "sql/bpms-postgresql.sql", true);
			try (PreparedStatement ps = master.prepareStatement("insert into tbl_bpm_tenant_master values (?, ?, ?, ?, 'bpms', 'bpms', ?)")) {
				Object[][] tenants = {{"tenant1", "jdbc/bpmsTenant1", Databases.MARIADB_DRIVER, Databases.mariadbUrl("bpms_tenant1"), 1},
						{"tenant2", "jdbc/bpmsTenant2", Databases.POSTGRES_DRIVER, Databases.postgresUrl("bpms_tenant2"), 1},
						{"retired", "jdbc/none", Databases.MARIADB_DRIVER, Databases.mariadbUrl("no_such_db"), 0}};
				for (Object[] tenant : tenants) {
					for (int i = 0; i < tenant.length; i++) {
						// The four text values go to parameters 1 to 4 and the active flag to
						// parameter 5, after the two literal bpms columns.
						ps.setObject(i == 4 ? 5 : i + 1, tenant[i]);
					}
					ps.executeUpdate();
				}
			}
			// The master has two releases, 5.2 with core.jar and 5.3 with ext.jar, and three
			// resources.
			resources(master, "5.2,core.jar,com.a.One", "5.2,core.jar,com.a.Two", "5.3,ext.jar,com.b.Three");
			resources(tenant1, "5.2,core.jar,com.a.One");
			// tenant2 has one release, 6.0, holding two jars.
			resources(tenant2, "6.0,web.jar,com.c.Four", "6.0,lib.jar,com.c.Five");
		}
	}

	@AfterClass
	public static void dropTheTables() throws Exception {
		Databases.drop(Databases.mariadbUrl("bpms_master"), "sql/bpms-mariadb.sql");
		Databases.drop(Databases.mariadbUrl("bpms_tenant1"), "sql/bpms-mariadb.sql");
		Databases.drop(Databases.postgresUrl("bpms_tenant2"), "sql/bpms-postgresql.sql");
		LOG.delete();
	}

	@Test
	public void migratesTheMasterAndTheActiveTenants() throws Exception {
		// The four arguments are driver, URL, user and password of the master database.
		MigrateResourceDetailsTable.main(new String[] {Databases.MARIADB_DRIVER, Databases.mariadbUrl("bpms_master"), "bpms", "bpms"});

		// Counts follow from the rows: the master has 2 distinct releases, 2 jars and 3 resources.
		assertEquals(2, count(Databases.mariadbUrl("bpms_master"), "tbl_bpm_res_releases"));
		assertEquals(2, count(Databases.mariadbUrl("bpms_master"), "tbl_bpm_res_jars"));
		assertEquals(3, count(Databases.mariadbUrl("bpms_master"), "tbl_bpm_res_resources"));
		// tenant1 has a single resource row.
		assertEquals(1, count(Databases.mariadbUrl("bpms_tenant1"), "tbl_bpm_res_resources"));
		assertEquals(1, count(Databases.postgresUrl("bpms_tenant2"), "tbl_bpm_res_releases"));
		assertEquals(2, count(Databases.postgresUrl("bpms_tenant2"), "tbl_bpm_res_jars"));
		String log = new String(Files.readAllBytes(LOG.toPath()));
		// One commit each for the master, tenant1 and tenant2; splitting on the phrase gives one
		// more piece than there are matches, hence the minus one.
		assertEquals(3, log.split("Committed successfully").length - 1);
		// Each copied resource is logged with its name, release and jar and the number of rows
		// updated.
		assertTrue(log.contains("Added the Resource com.c.Five(6.0/lib.jar) to the new table: rowsUpdated=1"));
	}

	@Test
	public void migratesFromASettingsFileAndRollsBackOnAMissingTable() throws Exception {
		Properties p = new Properties();
		p.setProperty("DRIVER_CLASS", Databases.POSTGRES_DRIVER);
		p.setProperty("URL", Databases.postgresUrl("bpms_tenant2"));
		p.setProperty("USERNAME", "bpms");
		p.setProperty("PASSWORD", "bpms");
		p.setProperty("LOG_FILE", LOG.getPath());
		// The settings carry the connection, the log file and every SQL statement the migration
		// runs, under these keys.
		p.setProperty("UNIQUE_RELEASES", "select distinct productversion from tbl_bpm_resource_details");
		p.setProperty("RELEASE_INSERT_STMT", "insert into tbl_bpm_res_releases values (?, ?, 1, null, null, ?)");
		p.setProperty("UNIQUE_JARS_FOR_A_RELEASE", "select distinct jarname from tbl_bpm_resource_details where productversion=?");
		// This jar insert names a table that does not exist, so the run fails after the release is
		// inserted.
		p.setProperty("JAR_INSERT_STMT", "insert into tbl_bpm_res_missing values(?, ?, ?)");
		p.setProperty("FETCH_RESOURCES_FOR_A_JAR", "select fqdn,res_type,clsdata from tbl_bpm_resource_details where productversion=? and jarname=?");
		p.setProperty("RESOURCE_INSERT_STMT", "insert into tbl_bpm_res_resources values (?, ?, ?, ?, ?)");
		File settings = File.createTempFile("migration", ".properties");
		try (FileWriter out = new FileWriter(settings)) {
			p.store(out, null);
		}
		// The path form reads the settings file, and the failure is logged rather than thrown,
		// since the test goes on to its checks.
		new MigrateResourceDetailsTable().migrate(settings.getPath());
		// the release went in, then the jar table was missing: nothing stays
		assertEquals(0, count(Databases.postgresUrl("bpms_tenant2"), "tbl_bpm_res_releases"));
		// The log names the missing table.
		assertTrue(new String(Files.readAllBytes(LOG.toPath())).contains("tbl_bpm_res_missing"));

		p.setProperty("JAR_INSERT_STMT", "insert into tbl_bpm_res_jars values(?, ?, ?)");
		// The same settings passed as a Properties object, now with the real jar table, migrate
		// tenant2's two resources.
		new MigrateResourceDetailsTable().migrate(p);
		assertEquals(2, count(Databases.postgresUrl("bpms_tenant2"), "tbl_bpm_res_resources"));
		settings.delete();
	}

	@Test(expected = Exception.class)
	public void aBadUrlStopsTheTool() throws Exception {
		// Nothing listens on port 1, so the connection fails and migrate throws.
		new MigrateResourceDetailsTable().migrate(Databases.MARIADB_DRIVER, "jdbc:mariadb://localhost:1/none", "bpms", "bpms");
	}
}
