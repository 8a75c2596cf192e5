/*
 * Starts a CAS server and a deploy server once for the whole class. It then drives the CDM
 * deployer and the label approver through their main methods, their helper calls and separate
 * JVMs. The tests check the files that appear in the temporary store folder: the CDM under
 * tenant/label and an APPROVED file after approval. The single-sign-on runs read the tenant,
 * credentials, CAS address, trust store and endpoint from a properties file, which
 * startTheStandIns names in a system property.
 */
package com.peldetia.bpms.cdm;

import static org.junit.Assert.*;

import com.peldetia.bpms.engine.label.LabelApproveHelper;
import com.peldetia.bpms.engine.label.LabelApproverMain;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.CasServer;
import standin.DeployServer;
import standin.StandIns;

/** Deploy a CDM file and approve its label, with credentials and through CAS. */
public class DeployToolsTest {

	/**
	 * The class rule creates one temporary folder for all tests and deletes it after the last one.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static CasServer cas;
	private static DeployServer deploy;
	private static String port;
	private static File store;
	private static File cdm;

	@BeforeClass
	public static void startTheStandIns() throws Exception {
		cas = StandIns.cas();
		store = tmp.newFolder("store");
		// The actual HTTP and HTTPS ports are read back after start, so no fixed port is assumed;
		// deployed files go into the store folder.
		deploy = new DeployServer(0, 0, StandIns.STORES + "/server.jks", "changeit", StandIns.users(), store, StandIns.casUrl());
		deploy.start();
		// Kept as text because the tools take the port as a command-line argument.
		port = String.valueOf(deploy.getHttpPort());

		Properties sso = new Properties();
		sso.setProperty("tenantId", "tenant1");
		sso.setProperty("userName", "admin");
		sso.setProperty("password", "admin123");
		sso.setProperty("bct.bpms.cas.server.hostName", "localhost");
		sso.setProperty("bct.bpms.cas.server.port", String.valueOf(cas.getPort()));
		sso.setProperty("bct.bpms.security.keystorefile", StandIns.STORES + "/trust.jks");
		sso.setProperty("bct.bpms.security.keystorepass", "changeit");
		// The single-sign-on path reaches the deploy endpoint over HTTPS and trusts trust.jks,
		// while the credential tests pass the HTTP port.
		sso.setProperty("bct.bpms.subscribeURL", "https://localhost:" + deploy.getHttpsPort()
				+ "/axis2/services/CuecentDeploy.CuecentDeployHttpsEndpoint");
		File ssoFile = tmp.newFile("cas.properties");
		try (FileWriter out = new FileWriter(ssoFile)) {
			sso.store(out, null);
		}
		// Must be set before any single-sign-on call, because the tools find the properties file
		// through it.
		System.setProperty("bct.bpms.cas.authentication.file.location", ssoFile.getPath());

		cdm = tmp.newFile("release5.cdm");
		Files.write(cdm.toPath(), "<cdm>release 5</cdm>".getBytes());
	}

	@AfterClass
	public static void stopTheStandIns() {
		// Cleared so that the settings do not leak into other test classes running in the same
		// JVM.
		System.clearProperty("bct.bpms.cas.authentication.file.location");
		deploy.stop();
	}

	@Test
	public void deploysWithCredentialsThenApprovesTheLabel() throws Exception {
		// The seven arguments are CDM path, label, host, port, tenant, user and password.
		CDMDeployerMain.main(new String[] {cdm.getPath(), "release5", "localhost", port, "tenant1", "admin", "admin123"});
		// The CDM is copied byte for byte to store/tenant1/release5/release5.cdm.
		assertEquals("<cdm>release 5</cdm>", new String(Files.readAllBytes(new File(store, "tenant1/release5/release5.cdm").toPath())));

		LabelApproverMain.main(new String[] {"-ln", "release5", "-host", "localhost", "-port", port, "-tn", "tenant1",
				"-tenantAdmin", "admin", "-pass", "admin123"});
		assertTrue(new File(store, "tenant1/release5/APPROVED").isFile());
	}

	@Test
	public void deploysAndApprovesThroughSingleSignOn() throws Exception {
		// Two arguments select single sign-on; the tenant comes from cas.properties, which is why
		// the file lands under tenant1.
		CDMDeployerMain.main(new String[] {cdm.getPath(), "sso"});
		assertTrue(new File(store, "tenant1/sso/release5.cdm").isFile());

		// -s replaces the host, port, tenant and credential options with the single-sign-on
		// settings.
		LabelApproverMain.main(new String[] {"-ln", "sso", "-s"});
		assertTrue(new File(store, "tenant1/sso/APPROVED").isFile());
	}

	@Test
	public void theServerRefusesBadCredentialsAndUnknownLabels() {
		// deployCDM reports a refusal in the returned map under isError and errorMessage instead
		// of throwing.
		Map<Object, Object> result = new CDMDeployer().deployCDM(cdm.getPath(), "bad", "localhost", port, "tenant1", "admin", "wrong");
		assertEquals(true, result.get("isError"));
		assertEquals("Invalid credentials for tenant tenant1", result.get("errorMessage"));
		// Nothing is written for a refused deploy.
		assertFalse(new File(store, "tenant1/bad").exists());

		result = LabelApproveHelper.approveLabel("never-deployed", "localhost", port, "tenant1", "admin", "admin123");
		assertEquals(true, result.get("isError"));
		assertEquals("Label never-deployed is not deployed for tenant tenant1", result.get("errorMessage"));

		// A CDM path that does not exist is reported the same way, with a message that starts "CDM
		// File not found in ".
		result = new CDMDeployer().deployCDM(new File(tmp.getRoot(), "missing.cdm").getPath(), "x", "localhost", port,
				"tenant1", "admin", "admin123");
		assertEquals(true, result.get("isError"));
		assertTrue(result.get("errorMessage").toString().startsWith("CDM File not found in "));
	}

	/**
	 * Runs a main class in a new JVM with this test's class path, so its exit status can be read
	 * without the test JVM itself exiting.
	 */
	private static int exitStatus(Class<?> main, String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), main.getName()));
		command.addAll(Arrays.asList(args));
		// inheritIO sends the child's output to the test log; waitFor blocks until the child ends
		// and returns its exit code.
		return new ProcessBuilder(command).inheritIO().start().waitFor();
	}

	@Test
	public void aRefusedDeployOrApprovalEndsWithAnErrorStatus() throws Exception {
		// Both a refused deploy and an approval of an undeployed label end with status 1.
		assertEquals(1, exitStatus(CDMDeployerMain.class, cdm.getPath(), "bad", "localhost", port, "tenant1", "admin", "wrong"));
		assertEquals(1, exitStatus(LabelApproverMain.class, "-ln", "never-deployed", "-host", "localhost", "-port", port, "-tn", "tenant1",
				"-tenantAdmin", "admin", "-pass", "admin123"));
	}

	@Test
	public void aWrongArgumentCountPrintsTheHelp() {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			// Three arguments match neither syntax, so usage is printed; System.out is swapped to
			// capture it and is restored in finally even if main throws.
			CDMDeployerMain.main(new String[] {cdm.getPath(), "release5", "localhost"});
		} finally {
			System.setOut(console);
		}
		assertTrue(printed.toString().contains("Invalid Arguments"));
		assertTrue(printed.toString().contains("Syntax WITHOUT SECURITY(CAS)"));
	}
}
