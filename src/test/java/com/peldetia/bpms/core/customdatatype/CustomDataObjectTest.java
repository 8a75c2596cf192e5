/*
 * Covers two users of the custom data types. A CustomDataObject built from a schema XML holds
 * nested, list and undeclared attributes, writes them as JSON, and keeps its types through a round
 * trip via CustomDataObjectUtil.getXMLStringFor. An HTTPServletObject inside a servlet on embedded
 * Jetty reads request fields and turns a value set on HTTP_Response into a redirect or an error
 * status.
 */
package com.peldetia.bpms.core.customdatatype;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

/** Custom data objects from a schema XML; a servlet request and response as one. */
public class CustomDataObjectTest {

	/**
	 * Order refers to Customer through custom/Customer, lines repeats through maxOccurs unbounded,
	 * and any uses anyType.
	 */
	private static final String ORDER_XML = "<schemas>"
			+ "<schema><name>Order</name><attributes>"
			+ "<attribute><name>id</name><type>string</type></attribute>"
			+ "<attribute><name>customer</name><type>custom/Customer</type></attribute>"
			+ "<attribute maxOccurs=\"unbounded\"><name>lines</name><type>string</type></attribute>"
			+ "<attribute><name>any</name><type>anyType</type></attribute>"
			+ "</attributes></schema>"
			+ "<schema><name>Customer</name><attributes>"
			+ "<attribute><name>name</name><type>string</type></attribute>"
			+ "</attributes></schema></schemas>";

	@Test
	public void buildsAnObjectFromItsSchemaAndWritesItAsJson() throws Exception {
		CustomDataObject order = new CustomDataObject("Order", ORDER_XML);
		order.setValue("id", "7");
		// The path array with index 0 sets name inside the nested customer object.
		order.setValue(new String[] { "customer", "name" }, 0, "Ann \"A\"");
		((List<Object>) order.getValue("lines")).add("pen");
		// note is not declared in the schema, yet it is stored and read back.
		order.setValue("note", "extra");

		assertEquals("Ann \"A\"", order.getAttrValue("customer.name"));
		assertEquals("extra", order.getValue("note"));
		// A repeatable string attribute reports the type string[].
		assertEquals("string[]", order.getDataType("lines"));
		String json = order.toJSONString();
		assertTrue(json, json.contains("\"id\" : \"7\""));
		// The quotes inside the name come out escaped as \" in the JSON.
		assertTrue(json, json.contains("\"customer\" : { \"name\" : \"Ann \\\"A\\\"\""));
		assertTrue(json, json.contains("\"lines\" : [ \"pen\" ]"));

		CustomDataType[] types = order.getFromXML(ORDER_XML);
		assertEquals("string", types[0].getType(types, "customer.name"));
		try {
			// A dotted path through a simple attribute is refused with IllegalArgumentException.
			types[0].getType(types, "id.name");
			fail("id is not a complex attribute");
		} catch (IllegalArgumentException expected) {
		}
		// Writing the types back to XML and parsing them again keeps lines as string[] and
		// customer as a nested object.
		CustomDataObject again = new CustomDataObject("Order", CustomDataObjectUtil.getXMLStringFor(types));
		assertEquals(order.getDataType("lines"), again.getDataType("lines"));
		assertTrue(again.getValue("customer") instanceof CustomDataObject);
	}

	@Test
	public void readsTheRequestAndActsOnTheResponseInsideAServlet() throws Exception {
		Server server = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath("/app");
		context.addServlet(new ServletHolder(new HttpServlet() {
			@Override
			protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
				HTTPServletObject http = new HTTPServletObject(request, response);
				// A go parameter chooses SEND_REDIRECT with that path; without one, SEND_ERROR
				// gets 404.
				String[] target = { "HTTP_Response", request.getParameter("go") == null ? "SEND_ERROR" : "SEND_REDIRECT" };
				String seen = http.getValue(new String[] { "HTTP_Request", "REQUEST_URI" }, 0) + "?"
						+ http.getValue(new String[] { "HTTP_Request", "QUERY_STRING" }, 0) + " port "
						+ http.getValue(new String[] { "HTTP_Request", "SERVER_PORT" }, 0);
				// The header is set before setValue, because a redirect or an error commits the
				// response and any later header would be lost.
				response.setHeader("X-Seen", seen);
				http.setValue(target, 0, request.getParameter("go") == null ? (Object) 404 : request.getParameter("go"));
			}
		}), "/wf/*");
		server.setHandler(context);
		server.start();
		try {
			// Jetty was started on port 0, so the real port is read from its connector.
			int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			HttpURLConnection redirect = (HttpURLConnection) new URL("http://localhost:" + port + "/app/wf/start?go=/done").openConnection();
			// Redirects are not followed, so that the 302 status and its Location header can be
			// checked.
			redirect.setInstanceFollowRedirects(false);
			assertEquals(302, redirect.getResponseCode());
			assertTrue(redirect.getHeaderField("Location").endsWith("/done"));
			// REQUEST_URI includes the /app context path, QUERY_STRING has no leading ?, and
			// SERVER_PORT is the connector's port.
			assertEquals("/app/wf/start?go=/done port " + port, redirect.getHeaderField("X-Seen"));

			HttpURLConnection error = (HttpURLConnection) new URL("http://localhost:" + port + "/app/wf/x").openConnection();
			// Without go, the 404 set on SEND_ERROR becomes the response status.
			assertEquals(404, error.getResponseCode());
		} finally {
			server.stop();
		}
		CustomDataType[] types = new CustomDataObject().getFromXML(HTTPServletConstants.HTTPTypeXML);
		// The built-in HTTP type schema declares SERVER_PORT as java.lang.Integer.
		assertEquals("java.lang.Integer", CustomDataObjectUtil.getCustomDataType("HTTP_Servlet_Obj", types).getType(types, "HTTP_Request.SERVER_PORT"));
	}
}
