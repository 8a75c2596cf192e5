package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
 * over HTTP and HTTPS. It takes what WebserviceUtility.invokeService sends: a SOAP 1.1 or 1.2
 * body tns:invokeService/serviceInfo whose serviceClass names the operation and whose
 * serviceValue names the attachment that holds the Java-serialized request map. It answers with
 * the Java-serialized reply map as an attachment named in the body.
 *
 * A request is let in with the tenant credentials of the map (TenantId, UserName, Password)
 * that the users file (tenant/user=password) holds, or, when the URL carries a CAS ticket, with
 * a ticket that the sign-in stand-in validates. deployCDM keeps the CDM file under
 * store/tenant/label/, approveLabel marks a deployed label approved (store/tenant/label/APPROVED).
 * Errors come back as isError and errorMessage.
 *
 * java standin.DeployServer httpPort httpsPort keystore.jks storepass users.properties store [casUrl]
 */
public class DeployServer {

	public static final String NAMESPACE = "http://deploy.ws.engine.talnevia.com";

	private final Properties users;
	private final File store;
	private final String casUrl;
	private final SSLContext casTrust;
	private final HttpServer http;
	private final HttpsServer https;

	public DeployServer(int httpPort, int httpsPort, String keystore, String storePass, Properties users, File store,
			String casUrl) throws Exception {
		this.users = users;
		this.store = store;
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
			Attachments attachments = new Attachments(exchange.getRequestBody(),
					exchange.getRequestHeaders().getFirst("Content-Type"));
			SOAPEnvelope envelope = OMXMLBuilderFactory.createSOAPModelBuilder(attachments.getSOAPPartInputStream(), "UTF-8")
					.getSOAPEnvelope();
			boolean soap12 = SOAP12Constants.SOAP_ENVELOPE_NAMESPACE_URI.equals(envelope.getNamespace().getNamespaceURI());
			OMElement serviceInfo = envelope.getBody().getFirstElement().getFirstElement();
			String operation = childText(serviceInfo, "serviceClass");
			String attachmentId = childText(serviceInfo, "serviceValue");
			Map<Object, Object> request;
			try (ObjectInputStream in = new ObjectInputStream(attachments.getDataHandler(attachmentId).getInputStream())) {
				request = (Map<Object, Object>) in.readObject();
			}
			Map<String, String> query = CasServer.form(exchange.getRequestURI().getRawQuery());
			String service = scheme + "://" + exchange.getRequestHeaders().getFirst("Host")
					+ exchange.getRequestURI().getPath();
			String tenant = authenticate(request, query.get("ticket"), service);
			Map<Object, Object> answer = tenant == null ? error("Invalid credentials for tenant " + request.get("TenantId"))
					: answer(operation, tenant, request);
			reply(exchange, soap12, answer);
		} catch (Exception e) {
			e.printStackTrace();
			CasServer.reply(exchange, 500, "Could not read the request: " + e);
		}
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
		Object tenant = request.get("TenantId");
		Object password = request.get("Password");
		boolean valid = password != null && password.equals(users.getProperty(tenant + "/" + request.get("UserName")));
		return valid ? tenant.toString() : null;
	}

	private static Map<Object, Object> error(String message) {
		Map<Object, Object> answer = new HashMap<Object, Object>();
		answer.put("isError", true);
		answer.put("errorMessage", message);
		return answer;
	}

	private static Map<Object, Object> done(String message) {
		Map<Object, Object> answer = new HashMap<Object, Object>();
		answer.put("isError", false);
		answer.put("message", message);
		return answer;
	}

	private Map<Object, Object> answer(String operation, String tenant, Map<Object, Object> request) throws IOException {
		Object label = request.get("labelName");
		if (label == null || label.toString().trim().isEmpty()) {
			return error("No label given");
		}
		File labelDir = new File(new File(store, tenant), label.toString());
		if ("deployCDM".equals(operation)) {
			byte[] cdm = (byte[]) request.get("CDMStream");
			Object name = request.get("CDMStreamName");
			if (cdm == null || name == null) {
				return error("No CDM file given");
			}
			labelDir.mkdirs();
			Files.write(new File(labelDir, new File(name.toString()).getName()).toPath(), cdm);
			return done("Deployed " + name + " for tenant " + tenant + " under label " + label);
		}
		if ("approveLabel".equals(operation)) {
			if (!labelDir.isDirectory()) {
				return error("Label " + label + " is not deployed for tenant " + tenant);
			}
			Files.write(new File(labelDir, "APPROVED").toPath(), "approved\n".getBytes(StandardCharsets.UTF_8));
			return done("Approved label " + label + " for tenant " + tenant);
		}
		return error("Unknown operation " + operation);
	}

	private static void reply(HttpExchange exchange, boolean soap12, Map<Object, Object> answer) throws IOException {
		String attachmentId = UUID.randomUUID() + "@standin";
		SOAPFactory factory = soap12 ? OMAbstractFactory.getSOAP12Factory() : OMAbstractFactory.getSOAP11Factory();
		SOAPEnvelope envelope = factory.getDefaultEnvelope();
		OMNamespace tns = factory.createOMNamespace(NAMESPACE, "tns");
		OMElement response = factory.createOMElement("invokeServiceResponse", tns);
		OMElement value = factory.createOMElement("return", tns);
		value.setText(attachmentId);
		response.addChild(value);
		envelope.getBody().addChild(response);

		ByteArrayOutputStream serialized = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(serialized)) {
			out.writeObject(answer);
		}
		String boundary = "MIMEBoundary_" + UUID.randomUUID();
		String soapType = soap12 ? "application/soap+xml" : "text/xml";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + boundary + "\r\nContent-Type: " + soapType + "; charset=UTF-8\r\n"
				+ "Content-Transfer-Encoding: 8bit\r\nContent-ID: <root@standin>\r\n\r\n" + envelope + "\r\n--" + boundary
				+ "\r\nContent-Type: application/octet-stream\r\nContent-Transfer-Encoding: binary\r\nContent-ID: <"
				+ attachmentId + ">\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(serialized.toByteArray());
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));

		exchange.getResponseHeaders().set("Content-Type", "multipart/related; boundary=" + boundary + "; type=\""
				+ soapType + "\"; start=\"<root@standin>\"");
		exchange.sendResponseHeaders(200, body.size());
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
