/*
 * Exercises the deployment client calls against a DeployServer that is started once for the whole
 * class, plus one call to a service registered in process. Setup starts the server, reads back its
 * HTTP port and builds the endpoint URL from it. It then puts that URL in a system property and
 * sets a static tenant id on WebserviceAttachmentInfo. Every test shares that server and whatever
 * it stores. For that reason the property checks accept a count of at least one and read the last
 * stored entry, not a fixed position. The two helpers build the credentials map that
 * DeploymentProxy takes and the attachment objects that WebserviceUtility takes, both for the
 * admin user of tenant1 with a chosen password.
 */
package com.talnevia.core.webservice;

import static org.junit.Assert.*;

import com.peldetia.webservice.client.DeploymentProxy;
import com.talnevia.core.util.EBPACUtility;
import com.talnevia.engine.GenericWebservice_I;
import com.talnevia.engine.util.InvokeServiceInfo;
import com.talnevia.engine.util.ServiceArguments;
import com.talnevia.engine.util.WebserviceAttachmentInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.DeployServer;
import standin.StandIns;

/** The deploy-service client against the deploy stand-in, and in process. */
public class DeployServiceClientTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Shared by all tests; it is started in startTheDeployStandIn and stopped only after the whole
	 * class.
	 */
	private static DeployServer deploy;
	/**
	 * Kept as a string because the host-and-port variants of WebserviceUtility take the port as
	 * text.
	 */
	private static String port;
	/**
	 * The full endpoint URL, used by the variants that take an endpoint and a SOAP version.
	 */
	private static String epr;

	@BeforeClass
	public static void startTheDeployStandIn() throws Exception {
		// The real HTTP port is only known once the server has started, so port and epr are
		// derived from getHttpPort after start().
		deploy = new DeployServer(0, 0, StandIns.STORES + "/server.jks", "changeit", StandIns.users(), tmp.getRoot(), null);
		deploy.start();
		port = String.valueOf(deploy.getHttpPort());
		epr = "http://localhost:" + port + "/axis2/services/CuecentDeploy.CuecentDeployHttpEndpoint";
		// Set before any test runs, so that code reading this property finds this server's
		// endpoint.
		System.setProperty("com.peldetia.bpms.wsUrl", epr);
		// This is a static field, so the tenant id holds for every WebserviceAttachmentInfo use in
		// the JVM, not just in this class.
		WebserviceAttachmentInfo.tenantId = "tenant1";
	}

	@AfterClass
	public static void stopTheDeployStandIn() {
		deploy.stop();
	}

	/**
	 * Only the password varies, so tests can compare a correct login with a wrong one while the
	 * tenant and user stay the same.
	 */
	private static Map<Object, Object> credentials(String password) {
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("tenantId", "tenant1");
		map.put("tenantUsername", "admin");
		map.put("tenantPassword", password);
		return map;
	}

	/**
	 * Marked as attached and carries the same admin user; callers add the name, version or payload
	 * for each call.
	 */
	private static WebserviceAttachmentInfo artifact(String password) {
		WebserviceAttachmentInfo info = new WebserviceAttachmentInfo();
		info.setAttached(true);
		info.setTenantUsername("admin");
		info.setTenantPassword(password);
		return info;
	}

	@Test
	public void runsAWorkflowAndFollowsIt() throws Exception {
		HashMap<String, Object> input = new HashMap<String, Object>();
		input.put("orderId", "42");
		// The result map echoes the workflow name and returns the instance id that later status
		// calls use.
		HashMap run = WebserviceUtility.executeWorkFlow("OrderFlow", "localhost", port, input);
		String instanceId = (String) run.get("instanceId");
		assertEquals("OrderFlow", run.get("workflowName"));
		// The input that comes back has gained a tenant-id entry equal to the static tenant id set
		// in setup.
		assertEquals("tenant1", ((Map) run.get("input")).get("CUECENT_EXE_TENANTID_2015"));

		// A freshly started instance is expected in state RECEIVED; the empty map fills the
		// credentials argument.
		HashMap status = WebserviceUtility.getWorkflowStatus("localhost", port, new HashMap<Object, Object>(), "OrderFlow", instanceId);
		assertEquals("RECEIVED", status.get("status"));
		// getInstaceStatus returns a map from instance id to status, here holding exactly one
		// entry.
		assertEquals(Collections.singletonMap(instanceId, "RECEIVED"),
				WebserviceUtility.getInstaceStatus("localhost", port, new HashMap<Object, Object>(), instanceId));
		// An unknown instance id gives null rather than an empty map.
		assertNull(WebserviceUtility.getWorkflowStatus("localhost", port, new HashMap<Object, Object>(), "OrderFlow", "INS-none"));

		// The ServiceArguments variant takes the tenant and a 5000L argument as well; two runs
		// must get different instance ids.
		HashMap second = WebserviceUtility.executeWorkFlow(new ServiceArguments("ShipFlow", "tenant1", "localhost", port, 5000L, input));
		assertNotEquals(instanceId, second.get("instanceId"));

		DeploymentProxy proxy = new DeploymentProxy(credentials("admin123"));
		// A workflow that has been executed reports enabled, and a name that was never run reports
		// not enabled.
		assertTrue(proxy.isInstanceEnabled("ShipFlow"));
		assertFalse(proxy.isInstanceEnabled("NeverRun"));
		WebserviceAttachmentInfo info = artifact("admin123");
		info.setWorkFlowName("OrderFlow");
		// The endpoint variant takes the SOAP version string, and it takes the workflow name from
		// the attachment object.
		assertTrue(WebserviceUtility.isInstanceEnabled(epr, "1.2", info));
	}

	@Test
	public void deploysAProcessAndTenantProperties() throws Exception {
		// This map carries its own credentials, unlike the workflow calls, which pass an empty
		// map.
		Map<String, Object> process = new HashMap<String, Object>();
		process.put("serviceName", "Billing");
		process.put("tenantId", "tenant1");
		process.put("tenantUsername", "admin");
		process.put("tenantPassword", "admin123");
		HashMap deployed = WebserviceUtility.deployProcess("localhost", port, process);
		assertEquals("Billing", deployed.get("serviceName"));
		// The latest-version lookup reports "LATEST" under this key for a process deployed this
		// way.
		assertEquals("LATEST", WebserviceUtility.findLatestVersionByServiceName(epr, "1.2", named("Billing")).get("BPMS_SERVICE_VERSION"));

		DeploymentProxy proxy = new DeploymentProxy(credentials("admin123"));
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("mail.host", "localhost");
		// The test accepts any count of at least one, because the server keeps properties across
		// calls.
		assertTrue(proxy.deployTenantProperties(properties) >= 1);
		List<Map<String, Object>> held = proxy.getTenantProperties(null);
		// The entry just deployed is expected to be the last in the list; the null argument asks
		// for no filter.
		assertEquals(properties, held.get(held.size() - 1));
		// Wrong credentials give null, not an empty list and not an exception.
		assertNull(new DeploymentProxy(credentials("wrong")).getTenantProperties(null));
	}

	/**
	 * Used with an empty name by readAllServices to ask for the listing of all services.
	 */
	private static WebserviceAttachmentInfo named(String name) {
		WebserviceAttachmentInfo info = artifact("admin123");
		info.setServiceName(name);
		return info;
	}

	@Test
	public void deploysListsRenamesAndDeletesAnArtifact() {
		WebserviceAttachmentInfo service = named("Quote");
		service.setAttachedFile("<service>v1</service>");
		// Deploying the same name twice returns the new version number, 1 and then 2.
		assertEquals(1, WebserviceUtility.deployService(epr, "1.2", service));
		service.setAttachedFile("<service>v2</service>");
		assertEquals(2, WebserviceUtility.deployService(epr, "1.2", service));

		// The listing maps each service name to its latest version as a string.
		assertEquals("2", WebserviceUtility.readAllServices(epr, "1.2", named("")).get("Quote"));
		WebserviceAttachmentInfo first = named("Quote");
		first.setServiceVersion("1");
		// Version 1 still returns the first payload under "attachedFile"; the next line reads the
		// same document through the SOAP 1.1 call.
		assertEquals("<service>v1</service>", WebserviceUtility.findSeviceByServiceNameAndVersion(epr, "1.2", first).get("attachedFile"));
		assertEquals("<service>v1</service>", WebserviceUtility.getServiceXmlByNameAndVersion(epr, "1.1", first));

		WebserviceAttachmentInfo rename = named("Quotation");
		rename.setOldServiceName("Quote");
		// Renaming by old name keeps the versions, so the latest version of the new name is still
		// "2", this time under the "serviceVersion" key.
		assertEquals(1, WebserviceUtility.renameService(epr, "1.2", rename));
		assertEquals("2", WebserviceUtility.findLatestVersionByServiceName(epr, "1.2", named("Quotation")).get("serviceVersion"));
		// Delete returns how many services it removed: 1 the first time and 0 once the service is
		// gone.
		assertEquals(1, WebserviceUtility.deleteService(epr, "1.2", named("Quotation")));
		assertEquals(0, WebserviceUtility.deleteService(epr, "1.2", named("Quotation")));
		assertNull(WebserviceUtility.readAllServices(epr, "1.2", named("")).get("Quotation"));
	}

	@Test
	public void answersRulesPatternsAndProperties() {
		WebserviceAttachmentInfo rule = artifact("admin123");
		rule.setRuleName("Discount");
		rule.setRuleCategoryName("Pricing");
		// Rule variables are joined by "~".
		rule.setRuleVariableStr("amount~rate");
		assertEquals(1, WebserviceUtility.deployCombinedRule(epr, "1.2", rule));
		WebserviceAttachmentInfo category = artifact("admin123");
		category.setRuleCategoryName("Pricing");
		// The category lookup returns the rule name as a plain string, not as a list.
		assertEquals("Discount", WebserviceUtility.getRuleNameServices(epr, "1.2", category));
		// a process that uses the rule is an artifact of its own kind
		WebserviceAttachmentInfo uses = artifact("admin123");
		uses.setRuleName("Discount");
		uses.setProcessName("Checkout");
		assertEquals(1, WebserviceUtility.deployRuleAndProcessDetails(epr, "1.2", uses));
		// With no name or category set, these calls return the single rule and the single category
		// deployed so far, as strings.
		assertEquals("Discount", WebserviceUtility.getCombinedRuleServices(epr, "1.2", artifact("admin123")));
		assertEquals("Pricing", WebserviceUtility.getRuleCategoryNameServices(epr, "1.2", artifact("admin123")));

		WebserviceAttachmentInfo pattern = named("FourEyes");
		// The user-task details use "~" as separator, and executePattern returns them as a list in
		// the same order.
		pattern.setUserTaskDetails("alice~bob");
		assertEquals(1, WebserviceUtility.deployPattern(epr, "1.2", pattern));
		WebserviceAttachmentInfo execute = artifact("admin123");
		execute.setOrgName("org1");
		execute.setPatternCondition("FourEyes");
		assertEquals(java.util.Arrays.asList("alice", "bob"), WebserviceUtility.executePattern(epr, "1.2", execute));

		WebserviceAttachmentInfo properties = artifact("admin123");
		properties.setPropertyFileMap(Collections.singletonMap("queue.size", "10"));
		assertTrue(WebserviceUtility.deployProperties(epr, "1.2", properties) >= 1);
		// getTenantProperties returns a string that MapUtil.convertStringToHashMap turns back into
		// the stored map.
		assertEquals("10", MapUtil.convertStringToHashMap(WebserviceUtility.getTenantProperties(epr, "1.2", artifact("admin123"))).get("queue.size"));
	}

	@Test
	public void refusesBadCredentials() {
		// isValidTenant returns 1 for a correct login and 0 for a wrong one.
		assertEquals(1, WebserviceUtility.isValidTenant(epr, "1.2", artifact("admin123")));
		assertEquals(0, WebserviceUtility.isValidTenant(epr, "1.2", artifact("wrong")));
		WebserviceAttachmentInfo bad = artifact("wrong");
		bad.setServiceName("Sneaky");
		// A failed login gives -1 for deploy and delete, which keeps it apart from 0, meaning
		// nothing was deleted.
		assertEquals(-1, WebserviceUtility.deployService(epr, "1.2", bad));
		assertEquals(-1, WebserviceUtility.deleteService(epr, "1.2", bad));
		// The refused deploy must leave no trace in the listing.
		assertNull(WebserviceUtility.readAllServices(epr, "1.2", named("")).get("Sneaky"));
	}

	@Test
	public void invokesARegisteredServiceInProcess() {
		// serviceHash is a static registry keyed by service name; this implementation returns the
		// "text" input under "echo".
		EBPACUtility.serviceHash.put("EchoService", new GenericWebservice_I() {
			public Map<Object, Object> invokeService(Map inputMap) {
				Map<Object, Object> answer = new HashMap<Object, Object>();
				answer.put("echo", inputMap.get("text"));
				return answer;
			}
		});
		Map<Object, Object> request = new HashMap<Object, Object>();
		// With callType "NONE" the call is expected to reach the registered object in process,
		// with no network call.
		request.put("callType", "NONE");
		request.put("text", "hello");
		Map<Object, Object> answer = WebserviceUtility.invokeService(new InvokeServiceInfo("EchoService", request, "1.2", null));
		assertEquals("hello", answer.get("echo"));
		// A name that is not in serviceHash gives null.
		assertNull(WebserviceUtility.invokeService(new InvokeServiceInfo("NoSuchService", request, "1.2", null)));
	}
}
