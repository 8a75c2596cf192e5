/*
 * Starts the CAS server and then the user services once per JVM, lazily and under synchronization,
 * on ports the system picks (0); both use target/stores/server.jks. services() calls casUrl(), so
 * the CAS server always starts first.
 */
package standin;

import java.io.File;
import java.util.Properties;

/** The sign-in and user-services stand-ins, started once for the tests that call them. */
public class StandIns {

	public static final String STORES = new File("target/stores").getAbsolutePath();

	private static CasServer cas;
	private static UserServices services;

	public static Properties users() {
		Properties users = new Properties();
		users.setProperty("tenant1/admin", "admin123");
		return users;
	}

	public static synchronized CasServer cas() throws Exception {
		if (cas == null) {
			cas = new CasServer(0, STORES + "/server.jks", "changeit", users());
			cas.start();
		}
		return cas;
	}

	public static String casUrl() throws Exception {
		return "https://localhost:" + cas().getPort() + "/cas";
	}

	public static synchronized UserServices services() throws Exception {
		if (services == null) {
			services = new UserServices(0, 0, STORES + "/server.jks", STORES + "/trust.jks", "changeit", casUrl());
			services.start();
		}
		return services;
	}
}
