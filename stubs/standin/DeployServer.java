package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.axiom.attachments.Attachments;
import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.om.OMXMLBuilderFactory;
import org.apache.axiom.soap.SOAP12Constants;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;

/**
 * Stand-in for the platform's deploy server, the CuecentDeploy service, on this machine only,
 * over HTTP and HTTPS, in the two request styles that WebserviceUtility sends:
 * - invokeService: a SOAP 1.1 or 1.2 body tns:invokeService/serviceInfo whose serviceClass and
 *   serviceMethod name the operation and whose serviceValue names the attachment that holds the
 *   Java-serialized request map; the reply map goes back the same way, as an attachment named in
 *   the body;
 * - one element: tns:operation with tenantId, tenantUsername, tenantPassword, AuthFlag and the
 *   operation's fields; the reply is the text of tns:operationResponse.
 *
 * A request is let in with the tenant credentials it carries, checked against the users file
 * (tenant/user=password); with a CAS ticket in the URL, that the sign-in stand-in validates; or,
 * for the engine's own calls that name only the tenant, where it asks to skip validation
 * (isValidate). DeployStore keeps what is sent and answers from it; a refused or unknown call
 * gets an error map or a SOAP fault.
 *
 * java standin.DeployServer httpPort httpsPort keystore.jks storepass users.properties store [casUrl]
 */
public class DeployServer {

	public static final String NAMESPACE = "http://deploy.ws.engine.talnevia.com";

	private final Properties users;
	private final DeployStore store;
	private final String casUrl;
	private final SSLContext casTrust;
	private final HttpServer http;
	private final HttpsServer https;

	public DeployServer(int httpPort, int httpsPort, String keystore, String storePass, Properties users, File store,
			String casUrl) throws Exception {
		this.users = users;
		this.store = new DeployStore(store);
		this.casUrl = casUrl;
		SSLContext sslContext = CasServer.sslContext(keystore, storePass);
		// the sign-in stand-in's certificate is this key store's own
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(CasServer.keyStore(keystore, storePass));
		casTrust = SSLContext.getInstance("TLS");
		casTrust.init(null, tmf.getTrustManagers(), null);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext));
		http.createContext("/axis2/services/", exchange -> handle(exchange, "http"));
		https.createContext("/axis2/services/", exchange -> handle(exchange, "https"));
	}

	public void start() {
		http.start();
		https.start();
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
	}

	public int getHttpPort() {
		return http.getAddress().getPort();
	}

	public int getHttpsPort() {
		return https.getAddress().getPort();
	}

	private static String childText(OMElement parent, String name) {
		for (Iterator<?> it = parent.getChildElements(); it.hasNext();) {
			OMElement child = (OMElement) it.next();
			if (child.getLocalName().equals(name)) {
				return child.getText();
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private void handle(HttpExchange exchange, String scheme) throws IOException {
		try {
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			Attachments attachments = null;
			InputStream soapPart = exchange.getRequestBody();
			if (contentType != null && contentType.startsWith("multipart/related")) {
				attachments = new Attachments(soapPart, contentType);
				soapPart = attachments.getSOAPPartInputStream();
			}
			SOAPEnvelope envelope = OMXMLBuilderFactory.createSOAPModelBuilder(soapPart, "UTF-8").getSOAPEnvelope();
			boolean soap12 = SOAP12Constants.SOAP_ENVELOPE_NAMESPACE_URI.equals(envelope.getNamespace().getNamespaceURI());
			OMElement body = envelope.getBody().getFirstElement();
			Map<String, String> query = CasServer.form(exchange.getRequestURI().getRawQuery());
			String service = scheme + "://" + exchange.getRequestHeaders().getFirst("Host")
					+ exchange.getRequestURI().getPath();
			if (attachments == null) {
				// one element: tns:operation with the tenant's credentials and the operation's fields
				Map<String, String> fields = new HashMap<String, String>();
				for (Iterator<?> it = body.getChildElements(); it.hasNext();) {
					OMElement child = (OMElement) it.next();
					fields.put(child.getLocalName(), child.getText());
				}
				String tenant = authenticate(new HashMap<Object, Object>(fields), query.get("ticket"), service);
				String operation = body.getLocalName();
				String answer = tenant == null ? ("isValidTenant".equals(operation) ? "0" : null)
						: store.operation(operation, tenant, fields);
				if (answer == null) {
					fault(exchange, soap12, tenant == null ? "Invalid credentials for tenant " + fields.get("tenantId")
							: "Unknown operation " + operation);
				} else {
					reply(exchange, soap12, operation + "Response", answer, null);
				}
				return;
			}
			OMElement serviceInfo = body.getFirstElement();
			String attachmentId = childText(serviceInfo, "serviceValue");
			Map<Object, Object> request;
			try (ObjectInputStream in = new ObjectInputStream(attachments.getDataHandler(attachmentId).getInputStream())) {
				request = (Map<Object, Object>) in.readObject();
			}
			String tenant = authenticate(request, query.get("ticket"), service);
			Map<Object, Object> answer = tenant == null
					? DeployStore.error("Invalid credentials for tenant " + first(request, "TenantId", "tenantId"))
					: store.invoke(childText(serviceInfo, "serviceClass"), childText(serviceInfo, "serviceMethod"), tenant, request);
			ByteArrayOutputStream serialized = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(serialized)) {
				out.writeObject(answer);
			}
			String replyId = UUID.randomUUID() + "@standin";
			reply(exchange, soap12, "invokeServiceResponse", replyId, serialized.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
			CasServer.reply(exchange, 500, "Could not read the request: " + e);
		}
	}

	private static Object first(Map<Object, Object> request, String key, String otherKey) {
		return request.get(key) != null ? request.get(key) : request.get(otherKey);
	}

	/** The tenant the request is let in for, or null. */
	private String authenticate(Map<Object, Object> request, String ticket, String service) throws IOException {
		if (ticket != null) {
			if (casUrl == null) {
				return null;
			}
			HttpsURLConnection connection = (HttpsURLConnection) new URL(casUrl + "/validate?ticket="
					+ URLEncoder.encode(ticket, "UTF-8") + "&service=" + URLEncoder.encode(service, "UTF-8")).openConnection();
			connection.setSSLSocketFactory(casTrust.getSocketFactory());
			try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
				String user = "yes".equals(in.readLine()) ? in.readLine() : null;
				return user == null || user.indexOf('/') < 0 ? null : user.substring(0, user.indexOf('/'));
			}
		}
		Object tenant = first(request, "TenantId", "tenantId");
		Object user = first(request, "UserName", "tenantUsername");
		Object password = first(request, "Password", "tenantPassword");
		if (tenant == null) {
			return null;
		}
		if (user == null || user.toString().isEmpty()) {
			// the engine's own calls name only the tenant and ask to skip validation
			return Boolean.parseBoolean(String.valueOf(request.get("isValidate"))) ? tenant.toString() : null;
		}
		String known = users.getProperty(tenant + "/" + user);
		boolean valid = known != null && (known.equals(password) || sha(known).equals(password));
		return valid ? tenant.toString() : null;
	}

	/** A password as DeploymentProxy sends it: {SHA} and the Base64 of its SHA-1 digest. */
	private static String sha(String password) throws IOException {
		try {
			byte[] digest = MessageDigest.getInstance("SHA").digest(password.getBytes(StandardCharsets.UTF_8));
			return "{SHA}" + Base64.getEncoder().encodeToString(digest);
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	/** A body element holding the text, with the attachment where one is given. */
	private static void reply(HttpExchange exchange, boolean soap12, String element, String text, byte[] attachment)
			throws IOException {
		SOAPFactory factory = soap12 ? OMAbstractFactory.getSOAP12Factory() : OMAbstractFactory.getSOAP11Factory();
		SOAPEnvelope envelope = factory.getDefaultEnvelope();
		OMNamespace tns = factory.createOMNamespace(NAMESPACE, "tns");
		OMElement response = factory.createOMElement(element, tns);
		if (attachment == null) {
			response.setText(text);
		} else {
			OMElement value = factory.createOMElement("return", tns);
			value.setText(text);
			response.addChild(value);
		}
		envelope.getBody().addChild(response);
		send(exchange, 200, soap12, envelope.toString(), text, attachment);
	}

	private static void fault(HttpExchange exchange, boolean soap12, String reason) throws IOException {
		String escaped = reason.replace("&", "&amp;").replace("<", "&lt;");
		String envelope = soap12
				? "<soapenv:Envelope xmlns:soapenv=\"http://www.w3.org/2003/05/soap-envelope\"><soapenv:Body><soapenv:Fault>"
						+ "<soapenv:Code><soapenv:Value>soapenv:Sender</soapenv:Value></soapenv:Code><soapenv:Reason>"
						+ "<soapenv:Text xml:lang=\"en\">" + escaped + "</soapenv:Text></soapenv:Reason></soapenv:Fault>"
						+ "</soapenv:Body></soapenv:Envelope>"
				: "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><soapenv:Fault>"
						+ "<faultcode>soapenv:Client</faultcode><faultstring>" + escaped + "</faultstring></soapenv:Fault>"
						+ "</soapenv:Body></soapenv:Envelope>";
		send(exchange, 500, soap12, envelope, null, null);
	}

	private static void send(HttpExchange exchange, int status, boolean soap12, String envelope, String attachmentId,
			byte[] attachment) throws IOException {
		String soapType = soap12 ? "application/soap+xml" : "text/xml";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (attachment == null) {
			body.write(envelope.getBytes(StandardCharsets.UTF_8));
			exchange.getResponseHeaders().set("Content-Type", soapType + "; charset=UTF-8");
		} else {
			String boundary = "MIMEBoundary_" + UUID.randomUUID();
			body.write(("--" + boundary + "\r\nContent-Type: " + soapType + "; charset=UTF-8\r\n"
					+ "Content-Transfer-Encoding: 8bit\r\nContent-ID: <root@standin>\r\n\r\n" + envelope + "\r\n--"
					+ boundary + "\r\nContent-Type: application/octet-stream\r\nContent-Transfer-Encoding: binary\r\n"
					+ "Content-ID: <" + attachmentId + ">\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			body.write(attachment);
			body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			exchange.getResponseHeaders().set("Content-Type", "multipart/related; boundary=" + boundary + "; type=\""
					+ soapType + "\"; start=\"<root@standin>\"");
		}
		exchange.sendResponseHeaders(status, body.size());
		try (OutputStream out = exchange.getResponseBody()) {
			body.writeTo(out);
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 6 && args.length != 7) {
			System.out.println("Usage: java standin.DeployServer <httpPort> <httpsPort> <keystore.jks> <storepass>"
					+ " <users.properties> <store folder> [<CAS URL, e.g. https://localhost:8443/cas>]");
			System.exit(1);
		}
		DeployServer server = new DeployServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args[2], args[3],
				CasServer.load(args[4]), new File(args[5]), args.length == 7 ? args[6] : null);
		server.start();
		System.out.println("Deploy stand-in on http://localhost:" + server.getHttpPort() + "/axis2/services/ and https://localhost:"
				+ server.getHttpsPort() + "/axis2/services/, keeping files in " + args[5]);
	}
}
