/*
 * Drives the SOAP client helpers against the Calculator and RpcCalculator services from
 * StandIns.services(). It covers plain HTTP, one-way and two-way TLS, one-way publishing,
 * asynchronous calls, a client built from a WSDL, workflow-node invocation with and without a
 * ticket service, and JAX-RPC. Requests are XML strings built by call(), whose varargs alternate
 * element name and text. Most answers are read by answer(), which takes the text of the first
 * child of the body's first element. Messages sent with notify are read back later through the
 * "received" operation after a half-second sleep, so those checks depend on the service keeping
 * state between calls.
 */
package com.talnevia.core.webservice;

import static org.junit.Assert.*;

import com.talnevia.engine.util.WebserviceAttachmentInfo;
import com.talnevia.engine.workflowprocessor.util.AsyncWebserviceInvocation;
import com.talnevia.engine.workflowprocessor.util.WebServiceDynamicInvoke;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.util.AXIOMUtil;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axis2.client.ServiceClient;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIns;

/** SOAP calls to the user-services stand-in. */
public class SoapClientsTest {

	/**
	 * The namespace of every request and of every service call below.
	 */
	private static final String NS = "http://standin";
	private static String http;
	private static String https;
	/**
	 * The trust store lets the client check the server's certificate on every HTTPS call.
	 */
	private static String trust = StandIns.STORES + "/trust.jks";
	/**
	 * This key store holds the certificate under alias "client"; two-way TLS presents it, and the
	 * thumbprint test hashes it.
	 */
	private static String client = StandIns.STORES + "/client.jks";

	@BeforeClass
	public static void startTheServices() throws Exception {
		// Both addresses end in "/services/", so callers append a service name and, for WSDL,
		// "?wsdl".
		http = "http://localhost:" + StandIns.services().getHttpPort() + "/axis2/services/";
		https = "https://localhost:" + StandIns.services().getHttpsPort() + "/axis2/services/";
	}

	private static OMElement call(String operation, String... parameters) throws Exception {
		StringBuilder xml = new StringBuilder("<ns:" + operation + " xmlns:ns=\"" + NS + "\">");
		for (int i = 0; i < parameters.length; i += 2) {
			xml.append("<ns:" + parameters[i] + ">" + parameters[i + 1] + "</ns:" + parameters[i] + ">");
		}
		return AXIOMUtil.stringToOM(xml.append("</ns:" + operation + ">").toString());
	}

	private static String answer(SOAPEnvelope envelope) {
		// It goes body, then response element, then its first child, then that child's text; a
		// null envelope or an empty body throws a NullPointerException.
		return envelope.getBody().getFirstElement().getFirstElement().getText();
	}

	private static SOAPEnvelope ssl(String sslType, String keystore, OMElement message, String operation, ServiceClient client) {
		// Of the many arguments to sendAndRecieveSSL, only the TLS type, the key store, the
		// message, the operation and an optional ServiceClient vary; the timeout is fixed at
		// 60000L.
		return WebserviceUtility.sendAndRecieveSSL(https + "Calculator", message, new ArrayList(), operation, NS, "Calculator",
				https + "Calculator", "1.1", "SSL", sslType, trust, "changeit", keystore, "changeit", false, null, null, null,
				null, null, false, null, client, new WebserviceAttachmentInfo(), null, null, 60000L, true);
	}

	@Test
	public void callsAServiceOverHttpAndHttps() throws Exception {
		// SOAP 1.1, with 2 + 3 giving "5".
		assertEquals("5", answer(WebserviceUtility.sendAndRecieve(http + "Calculator", call("add", "a", "2", "b", "3"), "add", NS,
				"Calculator", null, "1.1")));
		// The item value is nested XML and is sent unescaped, this time as SOAP 1.2.
		SOAPEnvelope item = WebserviceUtility.sendAndRecieve(http + "Calculator",
				call("echo", "item", "<ns:name>bolt</ns:name><ns:quantity>7</ns:quantity>"), "echo", NS, "Calculator", null, "1.2");
		assertTrue(item.getBody().getFirstElement().toString().contains("bolt"));
		// One-way TLS sends no client key store, only the trust store.
		assertEquals("9", answer(ssl("One Way", null, call("add", "a", "4", "b", "5"), "add", null)));
		// the address that the service's own WSDL gives, read first over HTTPS
		com.talnevia.core.util.wsdlparser.WsdlParser wsdl = new com.talnevia.core.util.wsdlparser.WsdlParser();
		// The WSDL is fetched over HTTPS, but the address it declares is expected to be plain
		// HTTP; the assert message prints that address if it isn't.
		wsdl.parseWSDL(https + "Calculator?wsdl", "SSL", "One Way", trust, "changeit", null, null);
		assertTrue(wsdl.getServiceName(), wsdl.getServiceName().startsWith(http));
		// The call uses both the address and the SOAP version that the parser read from the WSDL.
		assertEquals("7", answer(WebserviceUtility.sendAndRecieve(wsdl.getServiceName(), call("add", "a", "3", "b", "4"), "add", NS,
				"Calculator", null, wsdl.getSoapVersion())));

		// Builds a ServiceClient for the HTTPS endpoint and passes it into ssl(), where the next
		// call is expected to use it for 5 + 6.
		ServiceClient built = WebserviceUtility.getAxisServiceClient(https + "Calculator", null, null, "add", NS, "Calculator",
				null, "1.1", "SSL", "One Way", trust, "changeit", null, null, null, null, null, null, null, null, null);
		assertEquals("11", answer(ssl("One Way", null, call("add", "a", "5", "b", "6"), "add", built)));
	}

	@Test
	public void aFaultComesBackAsTheFaultEnvelope() throws Exception {
		// A service fault comes back as the returned envelope instead of being thrown.
		SOAPEnvelope fault = WebserviceUtility.sendAndRecieve(http + "Calculator", call("divide", "a", "1", "b", "0"), "divide", NS,
				"Calculator", null, "1.2");
		assertTrue(fault.getBody().hasFault());
		assertEquals("Division by zero", fault.getBody().getFault().getReason().getText());
		// Nothing listens on port 1, so sendAndRecieve returns null instead of throwing.
		assertNull(WebserviceUtility.sendAndRecieve("http://localhost:1/axis2/services/Calculator", call("add", "a", "1", "b", "1"),
				"add", NS, "Calculator", null, "1.2"));
	}

	@Test
	public void theThumbprintIsTheClientCertificatesSha1OverTwoWayTls() throws Exception {
		KeyStore keys = KeyStore.getInstance("JKS");
		try (FileInputStream in = new FileInputStream(client)) {
			keys.load(in, "changeit".toCharArray());
		}
		// The expected value is the SHA-1 of the DER-encoded client certificate, written as two
		// lowercase hex digits per byte, so 40 characters.
		byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(keys.getCertificate("client").getEncoded());
		StringBuilder hex = new StringBuilder();
		for (byte b : sha1) {
			hex.append(String.format("%02x", b));
		}
		// Only two-way TLS makes the client present its certificate, so the thumbprint the service
		// reports must match this hash.
		assertEquals(hex.toString(), answer(ssl("Two Way", client, call("thumbprint"), "thumbprint", null)));
	}

	@Test
	public void publishesOneWayAndCallsAsynchronously() throws Exception {
		// publish sends one way and waits for no answer, so the sleep gives the server time to
		// store the message before "received" reads it.
		WebserviceUtility.publish(http + "Calculator", call("notify", "message", "order 42 shipped"), "notify", NS, "Calculator", "1.1");
		Thread.sleep(500);
		assertTrue(WebserviceUtility.sendAndRecieve(http + "Calculator", call("received"), "received", NS, "Calculator", null, "1.1")
				.getBody().getFirstElement().toString().contains("order 42 shipped"));

		// Despite the name, AsynchronousSendAndReceive returns the response envelope, here for 1 +
		// 2.
		assertEquals("3", answer(WebserviceUtility.AsynchronousSendAndReceive(http + "Calculator", call("add", "a", "1", "b", "2"),
				new ArrayList(), "add", NS, "Calculator", null, "1.1", "", null, null, null, null, null, false)));
	}

	@Test
	public void theAxisServiceClientReadsTheSoapVersionFromTheWsdl() throws Exception {
		// The client is built from the WSDL URL, with "N" and empty strings for its optional
		// settings.
		AxisServiceClient client = new AxisServiceClient(http + "Calculator?wsdl", "add", NS, "1.1", 0L, "N", "", "", "", "", "",
				"N", "", "", false, "", "", "N", "", "");
		// The message goes in slot 1 of the array, and slot 0 is null.
		OMElement response = client.sendAndReceiveMessage(new OMElement[] {null, call("add", "a", "7", "b", "8")}, "1");
		assertTrue(response.toString().contains("<return>15</return>"));

		AxisServiceClient down = new AxisServiceClient("http://localhost:1/axis2/services/Calculator?wsdl", "add", NS, "1.1", 0L, "N", "", "",
				"", "", "", "N", "", "", false, "", "", "N", "", "");
		// Against an address where nothing listens, this client throws AxisFault, whereas
		// sendAndRecieve returns null.
		assertThrows(org.apache.axis2.AxisFault.class, () -> down.sendAndReceiveMessage(new OMElement[] {null, call("add", "a", "7", "b", "8")}, "1"));
	}

	@Test
	public void invokesForAWorkflowNodeWithAndWithoutSingleSignOn() throws Exception {
		// the payload's children make the body
		AsyncWebserviceInvocation invocation = new AsyncWebserviceInvocation(http + "Calculator", "add", "<ns:body xmlns:ns=\"" + NS
				+ "\"><ns:add><ns:a>20</ns:a><ns:b>22</ns:b></ns:add></ns:body>", NS, "Calculator", "1.1", "tenant1");
		invocation.setOutIn(true);
		invocation.invoke();
		assertEquals("<return>42</return>", invocation.getResult());

		AsyncWebserviceInvocation divide = new AsyncWebserviceInvocation(http + "Calculator", "divide",
				call("body", "divide", "<ns:a>1</ns:a><ns:b>0</ns:b>"), NS, "Calculator", "1.2", "tenant1");
		divide.setOutIn(true);
		assertTrue(divide.invokeWS().getBody().hasFault());
		// isSoapFault is read after invokeWS and is set by the fault that came back.
		assertTrue(divide.isSoapFault());
		// The payload is not well-formed; invoke() does not throw and reports the problem as a
		// SOAP fault.
		AsyncWebserviceInvocation unparsable = new AsyncWebserviceInvocation(http + "Calculator", "add", "<ns:body", NS, "Calculator",
				"1.1", "tenant1");
		unparsable.setOutIn(true);
		unparsable.invoke();
		assertTrue(unparsable.isSoapFault());
		// a SOAP 1.1 call that fails is sent again as SOAP 1.2, with the same request
		AsyncWebserviceInvocation resent = new AsyncWebserviceInvocation(http + "Calculator", "divide",
				call("body", "divide", "<ns:a>1</ns:a><ns:b>0</ns:b>"), NS, "Calculator", "1.1", "tenant1");
		resent.setOutIn(true);
		SOAPEnvelope again = resent.invokeWS();
		// The SOAP 1.2 envelope namespace shows that the 1.1 request was sent again as SOAP 1.2.
		assertEquals("http://www.w3.org/2003/05/soap-envelope", again.getNamespace().getNamespaceURI());
		assertEquals("Division by zero", again.getBody().getFault().getReason().getText());

		// setOutIn is not called, and notify has no reply; its message is checked at the end of
		// the test.
		new AsyncWebserviceInvocation(http + "Calculator", "notify", call("notify", "message", "one-way node"), NS, "Calculator", "1.1",
				"tenant1").invoke();

		String tickets = StandIns.casUrl() + "/v1/tickets";
		// The constructor takes both ticket URLs, the trust store, a login of the form tenant/user
		// and a true flag that turns on the ticket exchange before the call; the expected sum is 1
		// + 2.
		AsyncWebserviceInvocation signedIn = new AsyncWebserviceInvocation(http + "Calculator", "add",
				call("body", "add", "<ns:a>1</ns:a><ns:b>2</ns:b>"), null, NS, "Calculator", "1.1", "", "", null, null, null, null, false, null, null, null, null, null, false, null, null,
				null, true, "tenant1/admin", "admin123", tickets, tickets, trust, "changeit", "admin", "tenant1", false);
		signedIn.setOutIn(true);
		assertEquals("3", signedIn.invokeWS().getBody().getFirstElement().getFirstElement().getText());
		// The sleep gives the earlier one-way call time to arrive before "received" is read.
		Thread.sleep(500);
		assertTrue(WebserviceUtility.sendAndRecieve(http + "Calculator", call("received"), "received", NS, "Calculator", null, "1.1")
				.getBody().getFirstElement().toString().contains("one-way node"));
	}

	@Test
	public void thePasswordCallbackGivesTheStoredPasswordToItsUser() throws Exception {
		// as a message-level call stores them before Rampart creates the callback by its class name
		WebServicePWCBHandler.getInstance().setUsername("alice");
		// The test expects these values to be stored for the calling thread only.
		WebServicePWCBHandler.getInstance().setPassword("s3cret");
		// another client's call with its own user does not take alice's password away
		Thread other = new Thread(() -> {
			WebServicePWCBHandler.getInstance().setUsername("carol");
			WebServicePWCBHandler.getInstance().setPassword("other");
		});
		// Another thread sets its own user and password, and joining it makes sure that has
		// happened before the handler is used.
		other.start();
		other.join();
		// The handler is made by reflection from the class name, the way the existing comment says
		// Rampart creates it, and it must still see the values this thread stored.
		javax.security.auth.callback.CallbackHandler handler = (javax.security.auth.callback.CallbackHandler) Class
				.forName(WebServicePWCBHandler.class.getName()).getDeclaredConstructor().newInstance();
		org.apache.ws.security.WSPasswordCallback alice = new org.apache.ws.security.WSPasswordCallback("alice",
				org.apache.ws.security.WSPasswordCallback.USERNAME_TOKEN);
		org.apache.ws.security.WSPasswordCallback bob = new org.apache.ws.security.WSPasswordCallback("bob",
				org.apache.ws.security.WSPasswordCallback.USERNAME_TOKEN);
		handler.handle(new javax.security.auth.callback.Callback[] {alice, bob});
		// The callback for the stored user gets the stored password, and a callback for any other
		// user gets none.
		assertEquals("s3cret", alice.getPassword());
		assertNull(bob.getPassword());
	}

	@Test
	public void callsAnRpcOperationThroughJaxRpc() {
		// The first array gives the endpoint and the operation; the parameter types are "int",
		// "int", the return type is "int", and 19 + 23 comes back as an Integer 42.
		Object sum = new WebServiceDynamicInvoke("tenant1").invokeWebService(new String[] {http + "RpcCalculator", "add"}, NS,
				new ArrayList(), new ArrayList(Arrays.asList("int", "int")), "int", new Object[] {19, 23}, null, "add");
		assertEquals(42, sum);
	}
}
