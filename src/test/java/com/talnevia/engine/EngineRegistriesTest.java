/*
 * Fills the engine's singleton registries directly, as the engine would, and reads them back. It
 * covers service controllers and definitions, labelled versions, tenant data sources, mail servers
 * and implementations, artifact sharing, workflow version details and their XML, and the
 * per-workflow flags of the deployment descriptor. Configure mode is read when the engine starts.
 * So its check runs in a separate JVM started with -DCONFIGURE_MODE=true, where the nested
 * InConfigureMode class deploys its own versions.
 */
package com.talnevia.engine;

import static org.junit.Assert.*;

import com.peldetia.bpms.data.model.BPMArguments;
import com.peldetia.bpms.data.model.DatasourceDetails;
import com.peldetia.bpms.data.model.MailServerDetails;
import com.peldetia.bpms.data.model.ServiceControllers;
import com.peldetia.bpms.data.model.ServiceDefinitions;
import com.peldetia.bpms.data.model.ServiceKey;
import com.peldetia.bpms.data.model.SharedArtifacts;
import com.peldetia.bpms.data.model.TenantInformation;
import com.peldetia.bpms.persistence.dao.TenantPostgresImplementaion;
import com.talnevia.engine.label.BPMLabelDataCache;
import com.talnevia.engine.util.ESBEngineInfo;
import com.talnevia.engine.util.EsbNumberUtil;
import com.talnevia.engine.workflowutility.WfDeploymentDescriptor;
import com.talnevia.engine.workflowutility.WorkflowDeploymentDetails;
import com.talnevia.engine.workflowutility.WorkflowVersionDetails;
import com.talnevia.engine.workflowutility.WorkflowVersionUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.logging.Level;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The registries the engine fills and reads, with the engine's part played here. */
public class EngineRegistriesTest {

	/**
	 * A plain rule, so each test gets a new folder.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The same ServiceKey goes into both registries; getWorkflowHash is expected to find the
	 * definition through them.
	 */
	private static void deploy(String tenant, String service, String version, Object definition) {
		ServiceKey key = new ServiceKey(tenant, service, version);
		ServiceControllers.getInstance().addService(tenant, service, version, key);
		ServiceDefinitions.getInstance().addServiceDefinition(key, definition);
	}

	/** Run by findsTheDefinitionOfTheLatestOrTheLabelledVersion with CONFIGURE_MODE true. */
	public static class InConfigureMode {
		@Test
		public void runsTheVersionThatItsApprovedLabelHolds() {
			// The label pins Orders to version 1, so "orders v1" runs even though version 2 is
			// newer.
			deploy("tenant1", "Orders", "1", "orders v1");
			deploy("tenant1", "Orders", "2", "orders v2");
			// the engine records the label's versions when it is approved
			BPMLabelDataCache.putLabelledVersion("tenant1", "release5", "Orders", 1);
			assertEquals("orders v1", StartupUtility.getWorkflowHash("tenant1", new BPMArguments("tenant1", "Orders", "release5")).get("Orders"));
			// A label with no recorded version yields no definition.
			assertNull(StartupUtility.getWorkflowHash("tenant1", new BPMArguments("tenant1", "Orders", "release6")).get("Orders"));
		}
	}

	@Test
	public void findsTheDefinitionOfTheLatestOrTheLabelledVersion() throws Exception {
		deploy("tenant1", "Orders", "1", "orders v1");
		deploy("tenant1", "Orders", "2", "orders v2");
		// CONFIGURE_MODE is false in the shipped settings: the latest version runs
		assertEquals("orders v2", StartupUtility.getWorkflowHash("tenant1", new BPMArguments("tenant1", "Orders", null)).get("Orders"));
		// An unknown service or an unknown tenant gives an empty map, not null.
		assertTrue(StartupUtility.getWorkflowHash("tenant1", new BPMArguments("tenant1", "Unknown", null)).isEmpty());
		assertTrue(StartupUtility.getWorkflowHash("nobody", new BPMArguments("nobody", "Orders", null)).isEmpty());

		// configure mode is chosen when the engine starts: a JVM of its own
		Process configureMode = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-DCONFIGURE_MODE=true",
				"-cp", System.getProperty("java.class.path"), "org.junit.runner.JUnitCore", InConfigureMode.class.getName()).inheritIO().start();
		// JUnitCore exits with 0 only when every test it ran passed.
		assertEquals(0, configureMode.waitFor());

		long first = StartupUtility.getStartUpInstaceId();
		// Each call returns one more than the last, and the top 8 bits of the id are expected to
		// be 1.
		assertEquals(first + 1, StartupUtility.getStartUpInstaceId());
		assertEquals(1, first >>> 56);
		ESBEngineInfo info = EsbNumberUtil.getEsbEngineInfo("msg", "channel", "svc");
		// The number is expected to be 16 characters long and to end in "01".
		assertEquals(16, info.getEsbNumber().length());
		assertTrue(info.getEsbNumber().endsWith("01"));
	}

	@Test
	public void keepsTenantsAndSharedArtifacts() {
		TenantInformation tenants = TenantInformation.getInstance();
		DatasourceDetails schema = new DatasourceDetails("main");
		// The tenant must be added before its application data sources: adding one returns 0 for a
		// known tenant and -1 for an unknown one.
		tenants.addTenantAndDataSource("tenant2", schema);
		DatasourceDetails billing = new DatasourceDetails("billingDs");
		assertEquals(0, tenants.addTenantAppDataSource("tenant2", "billing", billing));
		// Lookup is by tenant, application and data source name, and returns the very object that
		// was added.
		assertSame(billing, tenants.getTenantAppSchema("tenant2", "billing", "billingDs"));
		assertSame(schema, tenants.getTenantSchema("tenant2"));
		assertEquals(-1, tenants.addTenantAppDataSource("unknown", "billing", billing));
		MailServerDetails smtp = new MailServerDetails("smtp");
		tenants.addEmailDetails("tenant2", smtp);
		assertSame(smtp, tenants.getMailServerDetails("tenant2").get("smtp"));
		tenants.addTenantImplementation("tenant2", "POSTGRES");
		// "POSTGRES" selects TenantPostgresImplementaion.
		assertTrue(tenants.getTenantImplementaionClass("tenant2") instanceof TenantPostgresImplementaion);

		SharedArtifacts shared = SharedArtifacts.getInstance();
		// One call shares the artifact with two tenants; unsharing removes only the one tenant
		// named.
		shared.shareArtifact("tenant1", new String[] {"tenant2", "tenant3"}, "Orders", "PROCESS");
		assertTrue(shared.isShared("tenant1", "tenant3", "Orders", "PROCESS"));
		shared.unshareArtifact("tenant1", "tenant3", "Orders", "PROCESS");
		assertFalse(shared.isShared("tenant1", "tenant3", "Orders", "PROCESS"));
		// Sharing is per artifact type, so the same name as a RULE is not shared.
		assertFalse(shared.isShared("tenant1", "tenant2", "Orders", "RULE"));
		// An artifact owned by "platform" counts as shared with any tenant.
		assertTrue(shared.isShared("platform", "anyone", "Anything", "PROCESS"));
	}

	@Test
	public void writesWorkflowVersionsAndReadsDeploymentFlags() throws Exception {
		WorkflowVersionUtils.addVersionDetails("tenant1", "Orders", "v1", "2026-01-01");
		WorkflowVersionUtils.addVersionDetails("tenant1", "Orders", "v2", "2026-06-01");
		// Copied into a HashMap because createVersionConfigXml takes one; the loaded data is keyed
		// by tenant and then by workflow name.
		HashMap<String, WorkflowVersionDetails> workflows = new HashMap<String, WorkflowVersionDetails>(
				WorkflowVersionUtils.loadVersionConfigInfo().get("tenant1"));
		assertEquals("2026-06-01", workflows.get("Orders").getVersion("v2").getEffectiveFrom());
		File xml = new File(tmp.getRoot(), "versions.xml");
		WorkflowVersionUtils.createVersionConfigXml(xml.getPath(), workflows);
		String written = new String(Files.readAllBytes(xml.toPath()));
		assertTrue(written.contains("<name>Orders</name>"));
		// Each version is written as its versiontag and effectivefrom elements.
		assertTrue(written.contains("<version><versiontag>v1</versiontag><effectivefrom>2026-01-01</effectivefrom></version>"));

		// the shared descriptor, as the engine fills it when a workflow is deployed
		WfDeploymentDescriptor.theInstance = null;
		WfDeploymentDescriptor descriptor = WfDeploymentDescriptor.getInstance();
		assertFalse(descriptor.isInstanceEnabled("Orders"));
		descriptor.insertWorkflowDetails("Orders", new WorkflowDeploymentDetails(true, false, true, false, true, Level.FINE));
		assertTrue(WfDeploymentDescriptor.getInstance().isNonClonableWorkflowEnabled("Orders"));
		assertEquals(Level.FINE, WfDeploymentDescriptor.getInstance().getLogLevel("Orders"));
		// A workflow with no entry falls back to Level.INFO.
		assertEquals(Level.INFO, WfDeploymentDescriptor.getInstance().getLogLevel("Unknown"));
	}
}
