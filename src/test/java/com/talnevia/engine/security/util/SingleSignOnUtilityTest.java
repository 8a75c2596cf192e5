/*
 * Gets CAS tickets through SingleSignOnUtility from a CasServer on its own port. getTgt posts
 * credentials for a ticket-granting ticket, and getTicket trades it for a service ticket. After
 * deleteTicket or logout, getTicket with the same TGT throws IOException. Bad credentials or a
 * null TGT give null rather than an exception. login keeps the TGT in the map getTlObj returns.
 * initClientCertificates is called once with the trust store before any test runs.
 */
package com.talnevia.engine.security.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.CasServer;
import standin.StandIns;

/** Tickets from the CAS REST API. */
public class SingleSignOnUtilityTest {

	private static CasServer cas;
	private static String port;

	@BeforeClass
	public static void startTheSignInStandIn() throws Exception {
		cas = StandIns.cas();
		port = String.valueOf(cas.getPort());
		SingleSignOnUtility.initClientCertificates(new File("target/stores/trust.jks"), "changeit");
	}

	@Test
	public void issuesUsesAndDeletesTickets() throws Exception {
		String tgt = SingleSignOnUtility.getTgt("tenant1/admin", "admin123", "localhost", port);
		assertTrue(tgt.startsWith("TGT-"));
		// Here getTicket takes the full ticket URL; later calls pass the bare TGT, and both forms
		// are exercised.
		String ticket = SingleSignOnUtility.getTicket("https://localhost:" + port + "/cas/v1/tickets/" + tgt,
				"http://localhost/service", "localhost", port);
		assertTrue(ticket.startsWith("ST-"));

		// This overload takes the host and an int port.
		SingleSignOnUtility.deleteTicket("localhost", cas.getPort(), tgt);
		try {
			SingleSignOnUtility.getTicket(tgt, "http://localhost/service", "localhost", port);
			fail("a deleted ticket gives no service ticket");
		} catch (IOException expected) {
		}
	}

	@Test
	public void refusesBadCredentials() throws Exception {
		assertNull(SingleSignOnUtility.getTgt("tenant1/admin", "wrong", "localhost", port));
		// A null TGT returns null instead of throwing.
		assertNull(SingleSignOnUtility.getTicket(null, "http://localhost/service", "localhost", port));
		assertNull(SingleSignOnUtility.validateFromCAS("tenant1/admin", "wrong",
				"https://localhost:" + port + "/cas/v1/tickets", "http://localhost/service"));
	}

	@Test
	public void validatesLogsInAndOut() throws Exception {
		// This overload also takes the trust store path and its password.
		Map<String, String> info = SingleSignOnUtility.validateFromCAS("tenant1/admin", "admin123",
				"https://localhost:" + port + "/cas/v1/tickets", "http://localhost/service",
				new File("target/stores/trust.jks").getPath(), "changeit");
		assertTrue(info.get("tgt").startsWith("TGT-"));
		assertTrue(info.get("ticketId").startsWith("ST-"));
		// This overload takes the tickets URL instead of host and port.
		SingleSignOnUtility.deleteTicket("https://localhost:" + port + "/cas/v1/tickets", info.get("tgt"));

		SingleSignOnUtility.login("tenant1/admin", "admin123", "tenant1", "localhost", port, "localhost", "8080",
				"http://localhost:8080/axis2/services/CuecentDeploy.CuecentDeployHttpEndpoint");
		String tgt = SingleSignOnUtility.getTlObj().get("tgt");
		assertTrue(tgt.startsWith("TGT-"));
		assertNotNull(SingleSignOnUtility.getTicket(tgt, "http://localhost/service", "localhost", port));
		// logout ends the TGT stored by login, so the next getTicket with it throws.
		SingleSignOnUtility.logout();
		try {
			SingleSignOnUtility.getTicket(tgt, "http://localhost/service", "localhost", port);
			fail("logout ends the ticket-granting ticket");
		} catch (IOException expected) {
		}
	}
}
