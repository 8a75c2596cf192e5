/*
 * Runs Axis2Generator.createAAR for a workflow and inspects what it writes under bpms-home. build
 * registers one custom type, Customer, and the element types of two list parameters. It then
 * passes four inputs and four outputs as name/type strings and returns the folder the output
 * should land in. The tests read entry names from the .aar zip and the text of the generated
 * services.xml. The second test also moves the signing policy template aside to show that a signed
 * build then writes neither file.
 */
package com.talnevia.engine.aargenerator;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipFile;

import org.junit.Test;

import com.peldetia.bpms.core.customdatatype.CustomAttribute;
import com.peldetia.bpms.core.customdatatype.CustomDataType;

/** A workflow's Axis2 service archive, generated and built with Ant. */
public class Axis2GeneratorTest {

	/**
	 * Absolute, so both the generator and the file checks resolve against the same root.
	 */
	private static final String HOME = new File("bpms-home").getAbsolutePath();

	/**
	 * Collects entry names only; try-with-resources closes the zip even if reading fails.
	 */
	private static List<String> entries(File archive) throws Exception {
		List<String> names = new ArrayList<String>();
		try (ZipFile zip = new ZipFile(archive)) {
			zip.stream().forEach(entry -> names.add(entry.getName()));
		}
		return names;
	}

	private static File build(String workflow, WSSecurityObject security) {
		Axis2Generator generator = new Axis2Generator();
		HashMap<String, CustomDataType> types = new HashMap<String, CustomDataType>();
		types.put("Customer", new CustomDataType("Customer", new CustomAttribute[] { new CustomAttribute("name", "java.lang.String"),
				new CustomAttribute("city", "java.lang.String") }));
		generator.setCustomDataTypes(types);
		// These give the element types of the two ArrayList parameters: items holds String and
		// lines holds Integer.
		generator.getMappedGenericHashmap().put("items", "java.lang.String");
		generator.getMappedGenericHashmap().put("lines", "java.lang.Integer");
		// Parameters cover plain, generic and custom types; with "http" and no security the
		// generated services.xml is the unsecured case.
		generator.createAAR(HOME, "com/acme/shop", workflow, workflow + "WS", "run", "Takes orders",
				new Vector<String>(Arrays.asList("orderId/java.lang.String", "quantity/java.lang.Integer", "items/java.util.ArrayList",
						"customer/Customer")),
				new Vector<String>(Arrays.asList("total/java.lang.Double", "grade/java.lang.Character", "lines/java.util.ArrayList",
						"receipt/Customer")),
				"http", null, null, false, security, "tenant1");
		// The expected folder is the package path followed by the workflow name, for example
		// cat/config/ejbjars/com/acme/shop/Orders.
		return new File(HOME, "cat/config/ejbjars/com/acme/shop/" + workflow);
	}

	@Test
	public void buildsTheServiceArchiveOfAWorkflow() throws Exception {
		File folder = build("Orders", null);
		File archive = new File(folder, "OrdersService.aar");
		// The message lists the folder's contents, so a failed build shows what was produced
		// instead.
		assertTrue("the build ran: " + Arrays.toString(folder.list()), archive.isFile());
		// Generated classes sit under shop, the last segment of com/acme/shop, for example
		// shop/OrdersService.class.
		assertTrue(entries(archive).containsAll(Arrays.asList("META-INF/services.xml", "shop/OrdersService.class", "shop/OrdersInputInfo.class",
				"shop/OrdersOutputInfo.class", "shop/Customer.class")));
		String services = new String(Files.readAllBytes(new File(folder, "services.xml").toPath()));
		assertTrue(services, services.contains("<parameter name=\"ServiceClass\">shop.OrdersService</parameter>")
				&& services.contains("org.apache.axis2.rpc.receivers.RPCMessageReceiver") && !services.contains("["));
	}

	@Test
	public void buildsASecuredServiceAndStopsWithoutItsTemplate() throws Exception {
		WSSecurityObject security = new WSSecurityObject();
		// A username token adds the password callback handler class to the archive and switches
		// the transport in services.xml to https.
		security.setType(WSSecurityObject.UserNameToken);
		security.setUserName("client");
		security.setPassWord("secret");
		File folder = build("Payments", security);
		assertTrue(entries(new File(folder, "PaymentsService.aar")).contains("shop/WebServicePWCBHandler.class"));
		String services = new String(Files.readAllBytes(new File(folder, "services.xml").toPath()));
		assertTrue(services, services.contains("shop.WebServicePWCBHandler") && services.contains("<transport>https</transport>"));

		security.setType(WSSecurityObject.SIGN);
		security.setSignFile(new File("target/stores/server.jks").getAbsolutePath());
		File template = new File(HOME, "cat/config/templates/axis21.4-services/META-INF/services_Policy_Sign.xml");
		File aside = new File(template.getPath() + ".aside");
		// renameTo returns false instead of throwing, so the result is asserted.
		assertTrue(template.renameTo(aside));
		try {
			folder = build("Refunds", security);
		} finally {
			assertTrue(aside.renameTo(template));
		}
		// Without its template the signed build leaves neither services.xml nor the archive.
		assertFalse(new File(folder, "services.xml").exists());
		assertFalse(new File(folder, "RefundsService.aar").exists());
	}
}
