/*
 * Parses WSDLs with WsdlParser and CustomObjectWSDLParser into a map from port name to lists of
 * MessageObject. Each MessageObject holds input, output, fault and header lists of WsdlElement
 * trees or PartDetails. Local files come from /wsdl class-path resources, copied by copy into a
 * temporary folder that is new for each test. tree flattens an element into one line, so a whole
 * structure can be compared with BOOK. The HTTPS test serves the same files from an HttpsServer on
 * a free port, allowing access in one of three ways: openly, by client certificate, or by CAS
 * ticket. It then parses them by URL. parseWSDL takes the source, a security mode, a TLS type, and
 * trust and key stores with their passwords.
 */
package com.talnevia.core.util.wsdlparser;

import static org.junit.Assert.*;

import com.peldetia.bpms.core.customdatatype.CustomAttribute;
import com.peldetia.bpms.core.customdatatype.CustomDataType;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;
import javax.wsdl.WSDLException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.CasServer;
import standin.StandIns;

/** Parse WSDLs into operations, parts and type trees. */
public class WsdlParserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A copy, since the parsers rewrite a local file without its blank lines. */
	private String copy(String name) throws Exception {
		File copy = new File(tmp.getRoot(), name);
		try (InputStream in = getClass().getResourceAsStream("/wsdl/" + name)) {
			// A missing resource gives a null stream, and Files.copy then fails the test with a
			// NullPointerException.
			Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return copy.getPath();
	}

	private static WsdlElement child(WsdlElement parent, int index) {
		// Children are taken by position, so the tests depend on the parser keeping the schema's
		// element order.
		return parent.getElementList().get(index);
	}

	private static MessageObject operation(HashMap ports, String port) {
		// The port map is raw; each port's value is a list of operations, and the tests use the
		// first.
		return (MessageObject) ((List) ports.get(port)).get(0);
	}

	/** name:type @attribute:type [children] */
	private static String tree(Object node) {
		WsdlElement element = (WsdlElement) node;
		StringBuilder text = new StringBuilder(element.getName());
		if (element.getType() != null) {
			text.append(':').append(element.getType());
		}
		for (Object attribute : element.getAttrList()) {
			text.append(" @").append(((WSDLAttributeElement) attribute).getName()).append(':').append(((WSDLAttributeElement) attribute).getType());
		}
		List<String> children = new java.util.ArrayList<String>();
		for (WsdlElement child : element.getElementList()) {
			children.add(tree(child));
		}
		// Children come from List.toString, bracketed and comma-separated, so note with one child
		// prints as note @lang:null [text:string]. A node without children prints only its name,
		// type and attributes.
		return children.isEmpty() ? text.toString() : text + " " + children;
	}

	/** booking.wsdl's request: an element reference to a named simple type, simple content, an xml:lang reference. */
	private static final String BOOK = "Book [room:string, price:decimal @currency:string, note @lang:null [text:string]]";

	@Test
	public void readsADocumentLiteralWsdlWithNestedTypesArraysAndAttributes() throws Exception {
		WsdlParser parser = new WsdlParser();
		// A local path with security NONE, no TLS type and no stores.
		MessageObject placeOrder = operation(parser.parseWSDL(copy("orders.wsdl"), "NONE", "", null, null, null, null), "OrderPort");
		assertEquals("placeOrder", placeOrder.getOperationName());
		assertEquals("urn:shop", parser.getTargetNamespace());
		// getServiceName returns the service endpoint address given in the WSDL.
		assertEquals("http://localhost:8080/shop/OrderService", parser.getServiceName());
		assertEquals("document", parser.getBindingStyle());
		assertEquals("1.1", parser.getSoapVersion());

		WsdlElement order = (WsdlElement) placeOrder.getInputMessage().get(0);
		assertEquals("PlaceOrder", order.getName());
		assertEquals(Type.complex, order.getElementType());
		WsdlElement customer = child(order, 0);
		assertEquals("name", child(customer, 0).getName());
		assertEquals("email", child(customer, 1).getName());
		WsdlElement line = child(order, 1);
		// line repeats without limit. Its second child is typed int, and its currency attribute
		// carries the default EUR.
		assertEquals("unbounded", line.getMaxOccurs());
		assertEquals("int", child(line, 1).getType());
		WSDLAttributeElement currency = (WSDLAttributeElement) line.getAttrList().get(0);
		assertEquals("currency", currency.getName());
		assertEquals("string", currency.getType());
		assertEquals("EUR", currency.getDefaultValue());
		assertEquals("orderId", child((WsdlElement) placeOrder.getOutputMessage().get(0), 0).getName());
		assertEquals("OrderFault", ((WsdlElement) placeOrder.getFaultMessage().get(0)).getName());

		CustomDataType lineType = null;
		// The loop keeps the last custom type named line. If none matches, lineType stays null and
		// the lookup below fails with a NullPointerException.
		for (CustomDataType type : parser.getCustomMap().get("PlaceOrder")) {
			lineType = type.getName().equals("line") ? type : lineType;
		}
		// A custom type keys its attributes with a leading @.
		CustomAttribute currencyAttribute = lineType.getAttribute("@currency");
		assertEquals("string", currencyAttribute.getType());
	}

	@Test
	public void readsASoap12WsdlWithTypedParts() throws Exception {
		WsdlParser parser = new WsdlParser();
		MessageObject getQuote = operation(parser.parseWSDL(copy("quote12.wsdl"), "NONE", "", null, null, null, null), "QuotePort");
		assertEquals("1.2", parser.getSoapVersion());
		assertEquals("https://localhost:8443/quotes", parser.getServiceName());
		// In this rpc-style SOAP 1.2 file, input parts come back as PartDetails with a name and an
		// XML type rather than as element trees.
		PartDetails symbol = (PartDetails) getQuote.getInputMessage().get(0);
		assertEquals("symbol", symbol.getPartName());
		assertEquals("string", symbol.getPartType());
		// Output entry 1 is the Quote element, whose second child price is a double.
		WsdlElement quote = (WsdlElement) getQuote.getOutputMessage().get(1);
		assertEquals("price", child(quote, 1).getName());
		assertEquals("double", child(quote, 1).getType());
		assertEquals("rpc", parser.getBindingStyle());

		WsdlParser booking = new WsdlParser();
		MessageObject book = operation(booking.parseWSDL(copy("booking.wsdl"), "NONE", "", null, null, null, null), "BookingPort");
		assertEquals("document", booking.getBindingStyle());
		assertEquals(BOOK, tree(book.getInputMessage().get(0)));
		// the undeclared xml:lang leaves every custom type built
		assertEquals(new java.util.TreeSet<String>(java.util.Arrays.asList("Book", "BookResponse", "Session")),
				new java.util.TreeSet<String>(booking.getCustomMap().keySet()));
	}

	@Test
	public void theCustomObjectParserReadsBodiesAndHeaders() throws Exception {
		CustomObjectWSDLParser parser = new CustomObjectWSDLParser();
		MessageObject placeOrder = operation(parser.parseWSDL(copy("orders.wsdl"), "NONE", "", null, null, null, null), "OrderPort");
		assertEquals("qualified", parser.getElementFormDefault());
		WsdlElement order = (WsdlElement) placeOrder.getInputMessage().get(0);
		// For this parser the request element's first attribute entry is the plain string
		// urn:shop:Audit, not a WSDLAttributeElement.
		assertEquals("urn:shop:Audit", order.getAttrList().get(0));
		WsdlElement customer = child(order, 0);
		assertEquals("name", child(customer, 0).getName());
		assertEquals("email", child(customer, 1).getName());
		WsdlElement line = child(order, 1);
		assertEquals("quantity", child(line, 1).getName());
		// For line, the attribute list does hold WSDLAttributeElement objects, so the cast works.
		assertEquals("string", ((WSDLAttributeElement) line.getAttrList().get(0)).getType());

		CustomObjectWSDLParser soap12 = new CustomObjectWSDLParser();
		MessageObject getQuote = operation(soap12.parseWSDL(copy("quote12.wsdl"), "NONE", "", null, null, null, null), "QuotePort");
		// Headers come in their own list on MessageObject; auth carries one child, token.
		WsdlElement auth = (WsdlElement) getQuote.getInputHeaderObject().get(0);
		assertEquals("auth", auth.getName());
		assertEquals("token", child(auth, 0).getName());
		// an rpc part of a named complex type
		assertEquals("Quote [symbol:string, price:double]", tree(getQuote.getOutputMessage().get(1)));

		MessageObject book = operation(new CustomObjectWSDLParser().parseWSDL(copy("booking.wsdl"), "NONE", "", null, null, null, null),
				"BookingPort");
		assertEquals(BOOK, tree(book.getInputMessage().get(0)));
		// the header's part "session" names the element Session
		assertEquals("Session [token:string]", tree(book.getInputHeaderObject().get(0)));
	}

	/**
	 * Holds the CAS base URL. It is filled in before the server starts and read by the handler on
	 * each /cas request.
	 */
	private final String[] casUrl = new String[1];

	@Test
	public void readsOverHttpsOneAndTwoWayAndWithSingleSignOn() throws Exception {
		// The key and trust stores under target/stores must exist before this test. server.jks is
		// the server's identity, and trust.jks decides which peers are trusted.
		String stores = new File("target/stores").getAbsolutePath();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(CasServer.keyStore(stores + "/server.jks", "changeit"), "changeit".toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(CasServer.keyStore(stores + "/trust.jks", "changeit"));
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// setWantClientAuth asks for a client certificate without requiring one, so one-way
		// clients still finish the handshake and the handler decides access.
		server.setHttpsConfigurator(new HttpsConfigurator(context) {
			public void configure(HttpsParameters params) {
				SSLParameters ssl = context.getDefaultSSLParameters();
				ssl.setWantClientAuth(true);
				params.setSSLParameters(ssl);
			}
		});
		byte[] wsdl = Files.readAllBytes(new File(copy("orders.wsdl")).toPath());
		byte[] booking = Files.readAllBytes(new File(copy("booking.wsdl")).toPath());
		server.createContext("/", exchange -> {
			boolean clientKnown;
			try {
				// getPeerCertificates throws SSLPeerUnverifiedException when the client sent no
				// certificate, and that case counts as unknown.
				clientKnown = ((com.sun.net.httpserver.HttpsExchange) exchange).getSSLSession().getPeerCertificates().length > 0;
			} catch (javax.net.ssl.SSLPeerUnverifiedException e) {
				clientKnown = false;
			}
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/cas")) {
				// let in only a service ticket that the sign-in stand-in validates for this URL
				String query = exchange.getRequestURI().getQuery();
				// The service URL rebuilt here must equal the one the parser requested the ticket
				// for, including the ?wsdl suffix, or validation fails.
				String service = "https://localhost:" + exchange.getLocalAddress().getPort() + path + "?wsdl";
				// Adding 7, the length of "ticket=", takes the rest of the query as the ticket, so
				// the ticket must be the last query parameter.
				java.net.URL validate = new java.net.URL(casUrl[0] + "/validate?ticket=" + query.substring(query.indexOf("ticket=") + 7)
						+ "&service=" + java.net.URLEncoder.encode(service, "UTF-8"));
				clientKnown = new String(validate.openStream().readAllBytes()).startsWith("yes");
			}
			// Anyone may read /one paths. /two needs a client certificate and /cas a validated
			// ticket. Paths ending in booking get booking.wsdl, and all others get orders.wsdl.
			boolean served = clientKnown || path.startsWith("/one");
			byte[] document = path.endsWith("booking") ? booking : wsdl;
			// A refusal is 403 with length -1, meaning no response body.
			exchange.sendResponseHeaders(served ? 200 : 403, served ? document.length : -1);
			if (served) {
				exchange.getResponseBody().write(document);
			}
			exchange.close();
		});
		// The slot is set before start, so no request can reach the handler while it is empty.
		casUrl[0] = StandIns.casUrl();
		server.start();
		// the JVM's own trust, as on the first HTTPS parse
		javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory((javax.net.ssl.SSLSocketFactory) javax.net.ssl.SSLSocketFactory.getDefault());
		try {
			String base = "https://localhost:" + server.getAddress().getPort();
			WsdlParser first = new WsdlParser();
			MessageObject book = operation(first.parseWSDL(base + "/one/booking?wsdl", "SSL", "One Way", stores + "/trust.jks", "changeit",
					null, null), "BookingPort");
			// For this file the prefix termination comes back empty.
			assertEquals("", first.getPrefixTermination());
			assertEquals(BOOK, tree(book.getInputMessage().get(0)));
			// the custom-object parser reads with the trust that the first parse set up
			book = operation(new CustomObjectWSDLParser().parseWSDL(base + "/one/booking?wsdl", "NONE", "", null, null, null, null),
					"BookingPort");
			assertEquals(BOOK, tree(book.getInputMessage().get(0)));

			WsdlParser oneWay = new WsdlParser();
			oneWay.parseWSDL(base + "/one/orders?wsdl", "SSL", "One Way", stores + "/trust.jks", "changeit", null, null);
			assertEquals("placeOrder", operation(oneWay.getPortMap(), "OrderPort").getOperationName());

			WsdlParser twoWay = new WsdlParser();
			// Two Way also presents client.jks, so the /two path sees a client certificate and
			// serves the file.
			twoWay.parseWSDL(base + "/two/orders?wsdl", "SSL", "Two Way", stores + "/trust.jks", "changeit",
					stores + "/client.jks", "changeit");
			assertEquals("urn:shop", twoWay.getTargetNamespace());

			WsdlParser signedIn = new WsdlParser();
			// With CAS on, the parser signs in at the tickets URL as tenant1/admin, using
			// trust.jks for that call. It then reads /cas/orders with the ticket, which the
			// handler validates.
			signedIn.setCas(true);
			signedIn.setUserName("tenant1/admin");
			signedIn.setPassword("admin123");
			signedIn.setCasURL(casUrl[0] + "/v1/tickets");
			signedIn.setCasLogOutURL(casUrl[0] + "/v1/tickets");
			signedIn.setTrustfile(stores + "/trust.jks");
			signedIn.setTrustPass("changeit");
			signedIn.parseWSDL(base + "/cas/orders?wsdl", "SSL", "One Way", stores + "/trust.jks", "changeit", null, null);
			assertEquals("placeOrder", operation(signedIn.getPortMap(), "OrderPort").getOperationName());
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void aMissingFileIsAWsdlException() throws Exception {
		try {
			// Both parsers must report a missing file as a WSDLException with the text No WSDL
			// impl definition found.
			new WsdlParser().parseWSDL(new File(tmp.getRoot(), "missing.wsdl").getPath(), "NONE", "", null, null, null, null);
			fail("a missing file gives no definition");
		} catch (WSDLException expected) {
			assertTrue(expected.getMessage().contains("No WSDL impl definition found."));
		}
		try {
			new CustomObjectWSDLParser().parseWSDL(new File(tmp.getRoot(), "missing.wsdl").getPath(), "NONE", "", null, null, null, null);
			fail("a missing file gives no definition");
		} catch (WSDLException expected) {
			assertTrue(expected.getMessage().contains("No WSDL impl definition found."));
		}
	}
}
