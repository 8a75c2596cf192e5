/*
 * Checks ADAuthenticateHandler.authenticateUser against an LdapServer loaded from an LDIF file,
 * using simple binds. login goes through an administrator account that searches ou=people. The
 * second test binds directly with a full user DN, and then uses the short constructor whose
 * administrator searches from the URL's base. Accepted logins return 0, and a wrong password
 * raises a RuntimeException with a code in its message.
 */
package com.talnevia.engine.ad;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.LdapServer;

/** Logins checked against the LDAP stand-in, through the administrator or directly. */
public class ADAuthenticateHandlerTest {

	private static LdapServer ldap;
	private static String server;

	@BeforeClass
	public static void startTheDirectory() throws Exception {
		// Port 0 lets the server take a free port, which is read back to build the URL.
		ldap = new LdapServer(0, "stubs/directory.ldif");
		server = "ldap://localhost:" + ldap.getPort();
	}

	@AfterClass
	public static void stopTheDirectory() {
		ldap.stop();
	}

	private static int login(String user, String password) {
		ADConfigure config = new ADConfigure(server, "uid=admin,ou=system", "secret", user, password, "ou=people,dc=bpms,dc=local");
		config.setAuthenticationType("Simple");
		return new ADAuthenticateHandler().authenticateUser(config);
	}

	@Test
	public void findsTheUserThroughTheAdministrator() {
		assertEquals(0, login("ada", "ada123"));
		// For grace the result is -1, a return code rather than the exception a wrong password
		// gives.
		assertEquals(-1, login("grace", "grace123"));
		try {
			login("ada", "wrong");
			fail("a wrong password is refused");
		} catch (RuntimeException expected) {
			assertTrue(expected.getMessage().contains("AD444"));
		}
	}

	@Test
	public void bindsDirectlyWithTheUsersName() {
		// The administrator name and password are empty and the search base is null, so the user
		// field carries the full DN.
		ADConfigure config = new ADConfigure(server, "", "", "uid=alan,ou=people,dc=bpms,dc=local", "alan123", null);
		config.setAuthenticationType("Simple");
		assertEquals(0, new ADAuthenticateHandler().authenticateUser(config));

		// the administrator of ADConfigure's defaults searches from the URL's base
		ADConfigure defaults = new ADConfigure(server + "/dc=bpms,dc=local", "alan", "alan123");
		defaults.setAuthenticationType("Simple");
		assertEquals(0, new ADAuthenticateHandler().authenticateUser(defaults));
	}
}
