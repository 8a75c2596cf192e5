package standin;

import com.talnevia.core.webservice.MapUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * What the deploy server stand-in holds for each tenant, and its operations: CDM files by label
 * (on disk), artifacts by kind, name and version, tenant properties, and workflow runs. It runs no
 * workflow: a run is recorded with an instance id and the status RECEIVED.
 */
public class DeployStore {

	/** Request fields that name an artifact, in the order they are looked for. */
	private static final List<String> NAME_FIELDS = Arrays.asList("serviceName", "ESBFileName", "ISOFileName",
			"propertyFileName", "ruleName", "processName", "projectName");
	/** Request fields that say who calls and how, not what is deployed. */
	private static final Set<String> CALL_FIELDS = new LinkedHashSet<String>(Arrays.asList("TenantId", "UserName",
			"Password", "tenantId", "tenantUsername", "tenantPassword", "AuthFlag", "isValidate", "truststoreFile",
			"truststorePass", "isSSL", "sslType", "ipAddress", "port", "ARGS"));

	private static class Tenant {
		/** The versions of each artifact, under "kind/name". */
		final Map<String, List<Map<String, String>>> artifacts = new LinkedHashMap<String, List<Map<String, String>>>();
		final List<Map<String, Object>> properties = new ArrayList<Map<String, Object>>();
		final Map<String, HashMap<String, Object>> runs = new LinkedHashMap<String, HashMap<String, Object>>();
	}

	private final File cdmFolder;
	private final Map<String, Tenant> tenants = new HashMap<String, Tenant>();
	private final AtomicInteger instances = new AtomicInteger();

	public DeployStore(File cdmFolder) {
		this.cdmFolder = cdmFolder;
	}

	private Tenant tenant(String tenantId) {
		Tenant tenant = tenants.get(tenantId);
		if (tenant == null) {
			tenant = new Tenant();
			tenants.put(tenantId, tenant);
		}
		return tenant;
	}

	static Map<Object, Object> error(String message) {
		Map<Object, Object> answer = new HashMap<Object, Object>();
		answer.put("isError", true);
		answer.put("errorMessage", message);
		return answer;
	}

	private static Map<Object, Object> answer(Object key, Object value) {
		Map<Object, Object> answer = new HashMap<Object, Object>();
		answer.put("isError", false);
		answer.put(key, value);
		return answer;
	}

	/** An operation of the invokeService style: the request and the reply are maps. */
	public synchronized Map<Object, Object> invoke(String serviceClass, String serviceMethod, String tenantId,
			Map<Object, Object> request) throws IOException {
		Tenant tenant = tenant(tenantId);
		Object[] args = (Object[]) request.get("ARGS");
		if ("deployCDM".equals(serviceClass) || "approveLabel".equals(serviceClass)) {
			return label(serviceClass, tenantId, request);
		}
		if ("DeploymentClient".equals(serviceClass)) {
			return run(serviceMethod, tenant, args);
		}
		if ("DeployTenantProperties".equals(serviceClass)) {
			if ("getTenantProperties".equals(serviceMethod)) {
				return answer("tenantProperties", new ArrayList<Map<String, Object>>(tenant.properties));
			}
			tenant.properties.add(new LinkedHashMap<String, Object>((Map<String, Object>) args[0]));
			return answer("status", tenant.properties.size());
		}
		if ("ProcessDeployment".equals(serviceClass)) {
			Map<String, String> record = deploy(tenant, "Process", (Map<?, ?>) args[0]);
			if (record == null) {
				return error("The process has no serviceName");
			}
			Map<Object, Object> answer = answer("serviceName", record.get("serviceName"));
			answer.put("serviceVersion", record.get("serviceVersion"));
			return answer;
		}
		if (serviceClass != null && serviceClass.startsWith("deploy")) {
			Map<String, String> record = deploy(tenant, serviceClass.substring("deploy".length()), request);
			return record == null ? error("Nothing names the artifact") : answer("status", record.get("serviceVersion"));
		}
		return error("Unknown operation " + serviceClass);
	}

	private Map<Object, Object> label(String operation, String tenantId, Map<Object, Object> request) throws IOException {
		Object label = request.get("labelName");
		if (label == null || label.toString().trim().isEmpty()) {
			return error("No label given");
		}
		File labelDir = new File(new File(cdmFolder, tenantId), label.toString());
		if ("deployCDM".equals(operation)) {
			byte[] cdm = (byte[]) request.get("CDMStream");
			Object name = request.get("CDMStreamName");
			if (cdm == null || name == null) {
				return error("No CDM file given");
			}
			labelDir.mkdirs();
			Files.write(new File(labelDir, new File(name.toString()).getName()).toPath(), cdm);
			return answer("message", "Deployed " + name + " for tenant " + tenantId + " under label " + label);
		}
		if (!labelDir.isDirectory()) {
			return error("Label " + label + " is not deployed for tenant " + tenantId);
		}
		Files.write(new File(labelDir, "APPROVED").toPath(), "approved\n".getBytes(StandardCharsets.UTF_8));
		return answer("message", "Approved label " + label + " for tenant " + tenantId);
	}

	private Map<Object, Object> run(String method, Tenant tenant, Object[] args) {
		if ("executeWorkFlow".equals(method)) {
			HashMap<String, Object> run = new HashMap<String, Object>();
			run.put("instanceId", "INS-" + instances.incrementAndGet());
			run.put("workflowName", args[0]);
			run.put("status", "RECEIVED");
			run.put("input", args[1]);
			tenant.runs.put((String) run.get("instanceId"), run);
			return answer("ARGS", run);
		}
		if ("isInstanceEnabled".equals(method)) {
			boolean found = false;
			for (Map<String, Object> run : tenant.runs.values()) {
				found |= run.get("workflowName").equals(args[0]);
			}
			return answer("ARGS", found);
		}
		String instanceId = (String) args["getWorkflowStatus".equals(method) ? 2 : 1];
		HashMap<String, Object> run = tenant.runs.get(instanceId);
		if (run == null) {
			return error("No run " + instanceId);
		}
		if ("getWorkflowStatus".equals(method)) {
			return answer("ARGS", run);
		}
		HashMap<String, Object> statuses = new HashMap<String, Object>();
		statuses.put(instanceId, run.get("status"));
		return answer("ARGS", statuses);
	}

	/** Keeps a new version of the artifact that the fields name; null where none is named. */
	private static Map<String, String> deploy(Tenant tenant, String kind, Map<?, ?> fields) {
		String name = null;
		for (String field : NAME_FIELDS) {
			if (name == null && fields.get(field) != null && !fields.get(field).toString().isEmpty()) {
				name = fields.get(field).toString();
			}
		}
		if (name == null) {
			return null;
		}
		Map<String, String> record = new LinkedHashMap<String, String>();
		for (Map.Entry<?, ?> field : fields.entrySet()) {
			if (!CALL_FIELDS.contains(field.getKey()) && field.getValue() != null) {
				record.put(field.getKey().toString().replace("attchmentFile", "attachedFile"), field.getValue().toString());
			}
		}
		List<Map<String, String>> versions = tenant.artifacts.get(kind + "/" + name);
		if (versions == null) {
			versions = new ArrayList<Map<String, String>>();
			tenant.artifacts.put(kind + "/" + name, versions);
		}
		record.put("serviceName", name);
		record.put("kind", kind);
		record.put("serviceVersion", String.valueOf(versions.size() + 1));
		versions.add(record);
		return record;
	}

	/** The key of the first deployed artifact of that name, whatever its kind; null where there is none. */
	private static String key(Tenant tenant, String name) {
		for (String key : tenant.artifacts.keySet()) {
			if (key.substring(key.indexOf('/') + 1).equals(name)) {
				return key;
			}
		}
		return null;
	}

	private static Map<String, String> latest(Tenant tenant, String key) {
		List<Map<String, String>> versions = tenant.artifacts.get(key);
		return versions == null ? null : versions.get(versions.size() - 1);
	}

	private static Map<String, String> version(Tenant tenant, String name, String version) {
		List<Map<String, String>> versions = tenant.artifacts.get(key(tenant, name));
		for (int i = 0; versions != null && i < versions.size(); i++) {
			if (versions.get(i).get("serviceVersion").equals(version)) {
				return versions.get(i);
			}
		}
		return null;
	}

	/** The distinct values of a field over the latest versions of a kind, where filter holds value. */
	private static List<String> collect(Tenant tenant, String kind, String filter, String value, String field) {
		Set<String> values = new LinkedHashSet<String>();
		for (String key : tenant.artifacts.keySet()) {
			Map<String, String> record = latest(tenant, key);
			if (record.get("kind").equals(kind) && (filter == null || String.valueOf(value).equals(record.get(filter)))
					&& record.get(field) != null) {
				values.add(record.get(field));
			}
		}
		return new ArrayList<String>(values);
	}

	private static String join(List<String> values) {
		return String.join("~", values);
	}

	private static String encode(Map<String, String> map) {
		return MapUtil.convertHashToString(map == null ? new HashMap<String, String>() : map);
	}

	/** An operation of the one-element style: the request fields are texts, so is the reply. */
	public synchronized String operation(String operation, String tenantId, Map<String, String> f) {
		Tenant tenant = tenant(tenantId);
		switch (operation) {
		case "isValidTenant":
			return "1";
		case "deployESBConfigFiles":
			Map<String, String> record = deploy(tenant, "ESBConfigFiles", f);
			return record == null ? "-1" : record.get("serviceVersion");
		case "deployProperties":
			tenant.properties.add(new LinkedHashMap<String, Object>(MapUtil.convertStringToHashMap(f.get("propertyFile"))));
			return String.valueOf(tenant.properties.size());
		case "getTenantProperties":
			Map<String, String> properties = new LinkedHashMap<String, String>();
			for (Map<String, Object> deployed : tenant.properties) {
				for (Map.Entry<String, Object> property : deployed.entrySet()) {
					properties.put(property.getKey(), String.valueOf(property.getValue()));
				}
			}
			return encode(properties);
		case "deleteService":
			return tenant.artifacts.remove(key(tenant, f.get("serviceName"))) == null ? "0" : "1";
		case "renameService":
			String old = key(tenant, f.get("oldServiceName"));
			List<Map<String, String>> versions = tenant.artifacts.remove(old);
			String renamed = old == null ? null : old.substring(0, old.indexOf('/') + 1) + f.get("serviceName");
			if (versions == null || tenant.artifacts.containsKey(renamed)) {
				if (versions != null) {
					tenant.artifacts.put(old, versions);
				}
				return "0";
			}
			for (Map<String, String> version : versions) {
				version.put("serviceName", f.get("serviceName"));
			}
			tenant.artifacts.put(renamed, versions);
			return "1";
		case "findLatestVersionByServiceName":
			return encode(latest(tenant, key(tenant, f.get("serviceName"))));
		case "findSeviceByServiceNameAndVersion":
			return encode(version(tenant, f.get("serviceName"), f.get("serviceVersion")));
		case "readAllServices":
		case "getAllServicesWithVersion":
			Map<String, String> services = new LinkedHashMap<String, String>();
			for (Map.Entry<String, List<Map<String, String>>> artifact : tenant.artifacts.entrySet()) {
				List<String> all = new ArrayList<String>();
				for (Map<String, String> version : artifact.getValue()) {
					all.add(version.get("serviceVersion"));
				}
				services.put(artifact.getValue().get(0).get("serviceName"), operation.equals("readAllServices") ? all.get(all.size() - 1) : String.join(",", all));
			}
			return encode(services);
		case "getServiceXmlByNameAndVersion":
			Map<String, String> version = version(tenant, f.get("serviceName"), f.get("serviceVersion"));
			return version == null || version.get("attachedFile") == null ? "" : version.get("attachedFile");
		case "executePattern":
			Map<String, String> pattern = latest(tenant, "Pattern/" + f.get("patternCondition"));
			return pattern == null || pattern.get("userTaskDetails") == null ? "" : pattern.get("userTaskDetails");
		case "getESBMbllList":
			List<String> names = collect(tenant, "ESBConfigFiles", null, null, "serviceName");
			return names.isEmpty() ? "" : "[" + String.join(",", names) + "]";
		case "getESBService":
			Map<String, String> esb = latest(tenant, "ESBConfigFiles/" + f.get("mbllName"));
			return esb == null ? "" : encode(esb);
		case "getClientServicesXML":
			return join(collect(tenant, "Service", "serviceType", "CLIENT", "attachedFile"));
		case "getServerServicesXML":
			return join(collect(tenant, "Service", "serviceType", "SERVER", "attachedFile"));
		case "getMBLLPropertiesXML":
			return join(collect(tenant, "PropertyService", null, null, "propertyFile"));
		case "getCombinedRuleServices":
			return join(collect(tenant, "CombinedRule", null, null, "serviceName"));
		case "getRuleCategoryNameServices":
			return join(collect(tenant, "CombinedRule", null, null, "ruleCategoryName"));
		case "getRuleNameServices":
			return join(collect(tenant, "CombinedRule", "ruleCategoryName", f.get("categoryName"), "serviceName"));
		case "getRuleVariableExpnDetailsServices":
			return join(collect(tenant, "CombinedRule", "serviceName", f.get("ruleName"), "ruleVariableStr"));
		case "getRuleAssociatedProcessNameService":
			return join(collect(tenant, "RuleAndProcessDetails", null, null, "processName"));
		case "getRuleAssociatedGatewaysNameService":
			return join(collect(tenant, "RuleAndProcessDetails", "processName", f.get("selectedProcessName"), "gatewayName"));
		case "getProcessAssociatedRuleNameService":
			return join(collect(tenant, "RuleAndProcessDetails", "processName", f.get("selectedProcessName"), "ruleName"));
		case "getProcessRuleDetailsService":
			return join(collect(tenant, "RuleAndProcessDetails", "gateFlowId", f.get("selectedGateId"), "mappedVariables"));
		case "getDecisionTblsNameService":
			return join(collect(tenant, "DecisionTableDetails", null, null, "serviceName"));
		case "isInstanceEnabled":
			for (Map<String, Object> run : tenant.runs.values()) {
				if (run.get("workflowName").equals(f.get("fileName"))) {
					return "true";
				}
			}
			return "false";
		default:
			return null;
		}
	}
}
