/*
 * Exercises the registry file against a copy: class setup copies
 * bpms-home/config/ServiceRegistry.xml into a new temporary folder and sets the BPMS_HOME and
 * DOM-factory system properties, and teardown clears both. The main test adds a business and five
 * services through AddToRegistry, then updates and searches through the ServiceRegistry singleton,
 * then deletes through DeleteFromRegistry. After each change it rereads the file with onDisk or
 * processArguments, which parse it afresh through Business.readXML. Between the two deletes it
 * runs ServiceRegistry's main in a child JVM and checks that Acme still has four services.
 */
package com.talnevia.serviceregistry.services;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.talnevia.serviceregistry.engine.AddToRegistry;
import com.talnevia.serviceregistry.engine.DeleteFromRegistry;
import com.talnevia.serviceregistry.engine.util.ServiceRegistryModel;

/** The local service registry kept in BPMS_HOME/config/ServiceRegistry.xml. */
public class LocalServiceRegistryTest {

	/**
	 * DocumentBuilderFactory.newInstance consults this system property first, so once it is set,
	 * every newInstance call in this JVM returns CrimsonDocumentBuilderFactory, the helpers' calls
	 * included.
	 */
	private static final String FACTORY = "javax.xml.parsers.DocumentBuilderFactory";
	private static File home;

	@BeforeClass
	public static void registryHome() throws Exception {
		// Each run gets a new temporary folder, so the tests change only this copy of the registry
		// file.
		home = Files.createTempDirectory("registry").toFile();
		new File(home, "config").mkdir();
		Files.copy(new File("bpms-home/config/ServiceRegistry.xml").toPath(), new File(home, "config/ServiceRegistry.xml").toPath());
		// A child process does not inherit system properties, so the child JVM in the first test
		// gets these two again as -D options.
		System.setProperty("BPMS_HOME", home.getPath());
		System.setProperty(FACTORY, CrimsonDocumentBuilderFactory.class.getName());
	}

	@AfterClass
	public static void otherParts() {
		System.clearProperty(FACTORY);
		System.clearProperty("BPMS_HOME");
	}

	/**
	 * Every field is fixed except name, type and version. The version also ends the output
	 * argument's type, e.g. "double1.0", so processArguments shows which version of the PROCESS
	 * service the file holds.
	 */
	private static ServiceRegistryModel service(String name, String type, String version) {
		ServiceRegistryModel model = new ServiceRegistryModel();
		model.setBusinessName("Acme");
		model.setServiceName(name);
		model.setServiceType(type);
		model.setServiceDescription(name + " service");
		model.setTModelName(name + "Model");
		model.setWorkFlowname("OrderFlow");
		model.setProgramName("com.acme.Orders");
		model.setMethodName("place");
		model.setEjbMethodName("place");
		model.setJndiName("ejb/Orders");
		model.setUrlName("remote");
		model.setServiceReturnType("java.lang.String");
		model.setInputArgument(new Vector<Vector<String>>(Arrays.asList(new Vector<String>(Arrays.asList("id", "int")))));
		model.setOutputArgument(new Vector<Vector<String>>(Arrays.asList(new Vector<String>(Arrays.asList("total", "double" + version)))));
		model.setWsdlPath("http://localhost/orders?wsdl");
		model.setNameSpaceUri("http://acme/orders");
		model.setWsserviceName("OrderService");
		model.setSLA("99");
		model.setState("active");
		model.setVersion(version);
		return model;
	}

	/** The file as a fresh load reads it: business name to its services' "name:type:tmodel:version". */
	private static Map<String, List<String>> onDisk() throws Exception {
		// Sorted maps are used here and over each business's services, so the toString comparisons
		// do not depend on the order of the file or of getService's map.
		Map<String, List<String>> businesses = new TreeMap<String, List<String>>();
		NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(home, "config/ServiceRegistry.xml")).getElementsByTagName("business");
		for (int i = 0; i < list.getLength(); i++) {
			Business business = new Business();
			business.readXML((Element) list.item(i));
			List<String> services = new ArrayList<String>();
			for (Service service : new TreeMap<String, Service>(business.getService()).values()) {
				// The tmodel's class name shows which model each type reads back as; the first
				// test expects JCA to come back as EJBTModel.
				services.add(service.getName() + ":" + service.getServiceType() + ":" + service.getTmodel().getClass().getSimpleName()
						+ ":" + service.getBmodel().getVersion());
			}
			businesses.put(business.getName() + "/" + business.getDescription(), services);
		}
		return businesses;
	}

	/** The input and output arguments of the PROCESS service as a fresh load reads them. */
	private static String processArguments() throws Exception {
		Business business = new Business();
		business.readXML((Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(home, "config/ServiceRegistry.xml")).getElementsByTagName("business").item(0));
		// This casts the tmodel of the first business's "process" service; if that service is
		// missing, the call fails with an exception rather than an assertion.
		ProcessTModel process = (ProcessTModel) business.getService().get("process").getTmodel();
		return process.getArgument() + " " + process.getOutputArgument();
	}

	@Test
	public void keepsABusinessAndItsServicesInTheRegistryFile() throws Exception {
		// Name, type and version are null, so this model adds only the business, and the next
		// assertion expects it with no services.
		ServiceRegistryModel acme = service(null, null, null);
		acme.setBusinessDescription("Orders and invoices");
		AddToRegistry.add_Business(acme);
		assertEquals("{Acme/Orders and invoices=[]}", onDisk().toString());

		for (String type : new String[] { "PROCESS", "POJO", "WEBSERVICE", "EJB", "JCA" }) {
			AddToRegistry.add_ServiceToExistingBusiness(service(type.toLowerCase(), type, "1.0"), "Acme");
		}
		assertEquals("{Acme/Orders and invoices=[ejb:EJB:EJBTModel:1.0, jca:JCA:EJBTModel:1.0, pojo:POJO:POJOTModel:1.0, "
				+ "process:PROCESS:ProcessTModel:1.0, webservice:WEBSERVICE:WEBServiceTModel:1.0]}", onDisk().toString());
		assertEquals("[[id, int]] [[total, double1.0]]", processArguments());

		// storeRegistry follows each UpdateModel so that the file onDisk rereads holds the change.
		ServiceRegistry registry = ServiceRegistry.getInstance();
		registry.UpdateModel("Acme", "pojo", service("pojo", "POJO", "2.0"));
		registry.storeRegistry();
		assertTrue(onDisk().get("Acme/Orders and invoices").contains("pojo:POJO:POJOTModel:2.0"));
		registry.UpdateModel("Acme", "process", service("process", "PROCESS", "2.0"));
		registry.storeRegistry();
		assertEquals("[[id, int]] [[total, double2.0]]", processArguments());
		// Partial strings such as "Ac" and "act" are passed; the assertion expects the search to
		// narrow Acme down to its pojo service alone.
		Map<String, Business> found = registry.searchBusiness("Ac", "po", "pojo", "2", "Orders", "act");
		assertEquals(Arrays.asList("pojo"), new ArrayList<String>(found.get("Acme").getService().keySet()));
		assertEquals(Arrays.asList("webservice"), new ArrayList<String>(registry.searchBusiness("Acme", "WEBSERVICE").get("Acme").getService().keySet()));
		assertTrue(registry.searchService("nothing", "POJO", "", "", "").isEmpty());
		assertTrue(registry.searchBusiness("Other", "POJO").isEmpty());

		// This describes the ejb service at version 1.0. Deleting it leaves four of the five
		// services, and the same model later removes the whole Acme business.
		ServiceRegistryModel gone = service("ejb", "EJB", "1.0");
		DeleteFromRegistry.delete_Service(gone);
		assertEquals(4, onDisk().get("Acme/Orders and invoices").size());

		Process main = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
				"-DBPMS_HOME=" + home.getPath(), "-D" + FACTORY + "=" + CrimsonDocumentBuilderFactory.class.getName(),
				ServiceRegistry.class.getName()).inheritIO().start();
		assertEquals(0, main.waitFor());
		assertEquals(4, onDisk().get("Acme/Orders and invoices").size());

		DeleteFromRegistry.delete_Business(gone);
		// An empty HashMap equals the empty TreeMap that onDisk returns, because Map equality
		// compares entries only.
		assertEquals(new HashMap<String, List<String>>(), onDisk());
	}

	@Test
	public void anArgumentReadWithAnEmptyTypeIsStoredAgain() throws Exception {
		Element service = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new java.io.ByteArrayInputStream(("<service><PojoTModel>"
				+ "<name>p</name><programName>com.acme.P</programName><methodName>run</methodName><returnType>void</returnType>"
				+ "<inputarguments><argument><name>id</name><type/></argument></inputarguments></PojoTModel></service>").getBytes()))
				.getDocumentElement();
		POJOTModel model = new POJOTModel();
		model.readXML(service);
		Element stored = model.storeXML(service.getOwnerDocument());
		// item(1) expects the argument's name to follow the model's own name in the stored
		// element, which shows that the argument with the empty <type/> was written back.
		assertEquals("id", stored.getElementsByTagName("name").item(1).getFirstChild().getNodeValue());
	}
}
