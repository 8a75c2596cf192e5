/*
 * Runs an Apache XML-RPC WebServer on a free port that serves Calc. It calls that server through
 * an XmlRpcClient whose transport factory is CustomXmlRpcCommonsTransportFactory, and checks that
 * the factory keeps the raw request and response text. The second test needs no server: it checks
 * the fault XML that XmlRpcUtils builds and its decoding of offset strings that use "^" as
 * separator.
 */
package com.talnevia.core.webservice;

import static org.junit.Assert.*;

import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.apache.xmlrpc.server.PropertyHandlerMapping;
import org.apache.xmlrpc.webserver.WebServer;
import org.junit.Test;

/** XML-RPC through the logging transport, and the XML-RPC helpers. */
public class XmlRpcTest {

	/** The handler that the test's XML-RPC server serves as "Calc". */
	public static class Calc {
		public int add(int a, int b) {
			return a + b;
		}

		public String where(String dock) {
			// The line break lets the test check that the logged response keeps it as it came.
			return dock + "\nBay 2";
		}
	}

	@Test
	public void callsAServerAndKeepsTheRawMessages() throws Exception {
		// Port 0 lets the system choose a port; getPort() reads it back after start.
		WebServer server = new WebServer(0);
		PropertyHandlerMapping handlers = new PropertyHandlerMapping();
		// The public methods of Calc are served as "Calc.add" and "Calc.where".
		handlers.addHandler("Calc", Calc.class);
		server.getXmlRpcServer().setHandlerMapping(handlers);
		server.start();
		try {
			String port = String.valueOf(server.getPort());
			XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
			config.setServerURL(new URL("http://localhost:" + port + "/RPC2"));
			XmlRpcClient client = new XmlRpcClient();
			client.setConfig(config);
			// The factory is given the client and must also be set as that client's transport
			// factory, or calls would not go through it.
			CustomXmlRpcCommonsTransportFactory transport = new CustomXmlRpcCommonsTransportFactory(client);
			client.setTransportFactory(transport);

			assertEquals(42, client.execute("Calc.add", new Object[] {40, 2}));
			assertTrue(transport.getLogRequestMessage().contains("<methodName>Calc.add</methodName>"));
			assertTrue(transport.getLogResponseMessage().contains(">42</"));
			// the answer's bytes as they came, line breaks included
			assertEquals("Dock 4\nBay 2", client.execute("Calc.where", new Object[] {"Dock 4"}));
			assertTrue(transport.getLogResponseMessage().contains("Dock 4\nBay 2"));
			// checkConnection returns the text "true" or "false"; after shutdown, port 1 gives
			// "false".
			assertEquals("true", XmlRpcUtils.checkConnection("localhost", port, "2000"));
		} finally {
			server.shutdown();
		}
		assertEquals("false", XmlRpcUtils.checkConnection("localhost", "1", "2000"));
	}

	@Test
	public void buildsFaultsAndDecodesCaretStrings() {
		String fault = XmlRpcUtils.constructErrorMessage(XmlRpcErrorCodes.UNAUTHERIZED_CODE, XmlRpcErrorCodes.UNAUTHERIZED_MESSAGE);
		// The fault code goes out as an i4 value.
		assertTrue(fault.contains("<name>faultCode</name><value><i4>401</i4></value>"));
		assertTrue(fault.contains("<name>faultString</name><value>Not authorized</value>"));

		// value then type, each pair at the offsets before "^"
		assertEquals(Arrays.asList(42, "hi", true), XmlRpcUtils.convertStringToObject("0,2,9,11,17,21,28^42IntegerhiStringtrueBoolean"));
		assertEquals(Arrays.asList(2.5, "x"), XmlRpcUtils.convertStringToArrayList("0,3,9,10,16^2.5DoublexString"));
		// The cuts give a key, a value and a type: "qty" (0–3), "12" (3–5) and "Integer" (5–12).
		HashMap<String, Object> map = XmlRpcUtils.convertStringToHashmap("0,3,5,12^qty12Integer");
		assertEquals(12, map.get("qty"));
		// Cut 0–14 is itself "0,1,8^1Integer" and cut 14–18 is "List", so the value is decoded
		// again, giving the list [1].
		List nested = XmlRpcUtils.convertStringToObject("0,14,18^0,1,8^1IntegerList");
		assertEquals(Arrays.asList(1), nested.get(0));
		// The name "$order.id" is expected to match the entry whose part before "~" is "order", at
		// index 1; "b" matches nothing and gives -1.
		assertEquals(1, XmlRpcUtils.getIndex(new String[] {"a~int", "order~custom"}, "$order.id"));
		assertEquals(-1, XmlRpcUtils.getIndex(new String[] {"a~int"}, "b"));
	}
}
