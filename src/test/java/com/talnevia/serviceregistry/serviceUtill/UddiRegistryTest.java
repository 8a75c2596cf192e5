/*
 * Starts a UddiServer on a free port and points the client's admin, inquiry and publish URLs at it
 * through tomcat_registry_*_url system properties. It also serves orders.wsdl from a JDK
 * HttpServer, so a published service can reference a live WSDL. A single test walks a business
 * through token, publish, find, update, service publish, detail read and delete, then discards the
 * token. Business calls answer "success" or "failure", while publishService answers "Success".
 */
package com.talnevia.serviceregistry.serviceUtill;

import static org.junit.Assert.*;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import org.apache.juddi.datatype.response.AuthToken;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import standin.UddiServer;

/** The UDDI client against jUDDI's registry server. */
public class UddiRegistryTest {

	private static UddiServer uddi;
	private static HttpServer wsdlHost;

	@BeforeClass
	public static void registry() throws Exception {
		uddi = new UddiServer(0);
		uddi.start();
		for (String api : new String[] { "admin", "inquiry", "publish" }) {
			// These are set before the test creates any ServiceRegistry.
			System.setProperty("tomcat_registry_" + api + "_url", "http://localhost:" + uddi.getPort() + "/juddi/" + api);
		}
		byte[] wsdl = Files.readAllBytes(Paths.get("src/test/resources/wsdl/orders.wsdl"));
		// Port 0 takes a free port, which is read back when building the WSDL URL.
		wsdlHost = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		wsdlHost.createContext("/orders.wsdl", exchange -> {
			// The content length is the exact byte count, then the body is written and closed.
			exchange.sendResponseHeaders(200, wsdl.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(wsdl);
			}
		});
		wsdlHost.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		wsdlHost.stop(0);
		uddi.stop();
	}

	@Test
	public void publishesFindsAndDeletesABusinessAndItsService() throws Exception {
		ServiceRegistry client = new ServiceRegistry();
		// jdoe with an empty password gets a token from this server.
		AuthToken token = client.getToken("jdoe", "");
		assertNotNull(token.getAuthInfo());
		assertEquals("success", client.publish_Business("Acme", "Orders", token.getAuthInfo()));
		HashMap<String, UDDIBusiness> found = client.findBusiness("Acme", 10, "tenant1");
		assertEquals(1, found.size());
		// With exactly one match, the first key is the business key used from here on.
		String key = found.keySet().iterator().next();

		assertEquals("success", client.UpdateBusiness(key, "Acme", "Orders and invoices", token.getAuthInfo()));
		UDDIBusiness business = client.getBusinessDetails(key, "tenant1").get(key);
		assertEquals("Orders and invoices", ((UDDIDescription) business.getDescription().get(0)).getDescription());

		String wsdl = "http://localhost:" + wsdlHost.getAddress().getPort() + "/orders.wsdl";
		assertEquals("Success", client.publishService(token.getAuthInfo(), key, wsdl, "order model", "OrderService", "places orders"));
		HashMap<String, UDDIService> services = client.findServices("OrderService", 10);
		assertEquals(1, services.size());
		UDDISeviceDetail detail = client.getServiceInfo(services.keySet().iterator().next(), "tenant1");
		assertEquals(wsdl, detail.getTModel().getWSDL_URL());
		// urn:shop is the target namespace read from the served WSDL, showing the registry fetched
		// it.
		assertEquals("urn:shop", detail.getTModel().getTargetNamespace());

		assertEquals("failure", client.deleteBusiness("no-such-business", token.getAuthInfo()));
		assertEquals("success", client.deleteBusiness(key, token.getAuthInfo()));
		// Deleting the business also removes its service, since findServices comes back empty.
		assertTrue(client.findBusiness("Acme", 10, "tenant1").isEmpty());
		assertTrue(client.findServices("OrderService", 10).isEmpty());
		client.discardToken(token);
		// After discardToken the old auth info is refused, so publishing fails.
		assertEquals("failure", client.publish_Business("Acme", "Orders", token.getAuthInfo()));
	}
}
