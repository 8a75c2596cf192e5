/*
 * Checks that StudioConnection picks its database from the Login_Mode system property, reuses one
 * connection until it is closed, and gives null for an unknown mode. It also checks that
 * EngineConnection reaches bpms_master. The property is cleared afterwards so no mode leaks into
 * other tests.
 */
package com.talnevia.core.server.util;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

/** Studio connections for each login mode, and the engine's connection through JNDI. */
public class ConnectionsTest {

	private static String database(Connection connection) throws Exception {
		// select database() names the current schema, which shows which URL each mode connected
		// to.
		try (ResultSet rs = connection.createStatement().executeQuery("select database()")) {
			rs.next();
			return rs.getString(1);
		}
	}

	@Test
	public void connectsForEachLoginMode() throws Exception {
		String[][] modes = {{"LOCAL", "bpms_master"}, {"DISTRIBUTED", "bpms_master"}, {"IMPORTED", "bpms_tenant1"}};
		try {
			for (String[] mode : modes) {
				System.setProperty("Login_Mode", mode[0]);
				assertEquals(mode[1], database(StudioConnection.getConnection()));
				// Two calls must return the same object. closeConnection has to drop it, or the
				// next mode would get the old connection and the old database.
				assertSame(StudioConnection.getConnection(), StudioConnection.getConnection());
				StudioConnection.closeConnection();
			}
			System.setProperty("Login_Mode", "NONE");
			// NONE matches no mode, so no connection is made.
			assertNull(StudioConnection.getConnection());
		} finally {
			System.clearProperty("Login_Mode");
		}
	}

	@Test
	public void theEngineConnectsThroughJndi() throws Exception {
		assertEquals("bpms_master", database(EngineConnection.getConnection()));
		EngineConnection.closeConnection();
	}
}
