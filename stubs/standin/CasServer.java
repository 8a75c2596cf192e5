package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the CAS single sign-on server: its REST ticket calls and ticket validation, over
 * HTTPS on this machine only, for the users of a properties file (tenant/user=password).
 *
 * POST /cas/v1/tickets (username, password) gives 201 and the ticket-granting ticket in
 * Location; POST /cas/v1/tickets/TGT (service) gives a service ticket; DELETE
 * /cas/v1/tickets/TGT ends the ticket; GET /cas/validate?ticket=ST&service=URL answers "yes" and
 * the user, or "no", once per service ticket.
 *
 * java standin.CasServer port keystore.jks storepass users.properties
 */
public class CasServer {

	private static final String TICKETS = "/cas/v1/tickets";

	private final Properties users;
	private final Map<String, String> grantingTickets = new ConcurrentHashMap<String, String>();
	private final Map<String, String[]> serviceTickets = new ConcurrentHashMap<String, String[]>();
	private final SecureRandom random = new SecureRandom();
	private final HttpsServer server;

	public CasServer(int port, String keystore, String storePass, Properties users) throws Exception {
		this.users = users;
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore, storePass)));
		server.createContext("/cas", this::handle);
	}

	public static KeyStore keyStore(String keystore, String storePass) throws Exception {
		KeyStore store = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(keystore)) {
			store.load(in, storePass.toCharArray());
		}
		return store;
	}

	static SSLContext sslContext(String keystore, String storePass) throws Exception {
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore(keystore, storePass), storePass.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	static Properties load(String file) throws IOException {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		}
		return properties;
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private String newTicket(String prefix) {
		return prefix + "-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE) + "-standin";
	}

	static Map<String, String> form(String text) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String method = exchange.getRequestMethod();
		Map<String, String> form = form(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
		if (path.equals(TICKETS) && method.equals("POST")) {
			String user = form.get("username");
			String password = form.get("password");
			if (user == null || password == null || !password.equals(users.getProperty(user))) {
				reply(exchange, 400, "Invalid credentials");
				return;
			}
			String tgt = newTicket("TGT");
			grantingTickets.put(tgt, user);
			exchange.getResponseHeaders().set("Location", "https://localhost:" + getPort() + TICKETS + "/" + tgt);
			reply(exchange, 201, tgt);
		} else if (path.startsWith(TICKETS + "/")) {
			String tgt = path.substring(TICKETS.length() + 1);
			String user = grantingTickets.get(tgt);
			if (user == null) {
				reply(exchange, 404, "Unknown ticket " + tgt);
			} else if (method.equals("DELETE")) {
				grantingTickets.remove(tgt);
				reply(exchange, 200, tgt);
			} else if (method.equals("POST") && form.get("service") != null) {
				String st = newTicket("ST");
				serviceTickets.put(st, new String[] {user, form.get("service")});
				reply(exchange, 200, st);
			} else {
				reply(exchange, 400, "No service");
			}
		} else if (path.equals("/cas/validate") && method.equals("GET")) {
			Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
			String ticket = query.get("ticket");
			// Removing the ticket makes it single-use, even when the service does not match.
			// Unlike CAS, where tickets expire after a set time, no ticket expires here.
			String[] issued = ticket == null ? null : serviceTickets.remove(ticket);
			boolean valid = issued != null && issued[1].equals(query.get("service"));
			reply(exchange, 200, valid ? "yes\n" + issued[0] + "\n" : "no\n\n");
		} else {
			reply(exchange, 404, "Not found");
		}
	}

	static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 4) {
			System.out.println("Usage: java standin.CasServer <port> <keystore.jks> <storepass> <users.properties>");
			System.exit(1);
		}
		CasServer cas = new CasServer(Integer.parseInt(args[0]), args[1], args[2], load(args[3]));
		cas.start();
		System.out.println("CAS stand-in on https://localhost:" + cas.getPort() + "/cas");
	}
}
