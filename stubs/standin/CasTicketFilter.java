package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the CAS client filter that guards a user's services (part of the user-services
 * stand-in): lets a request that carries a CAS ticket through only when the sign-in stand-in
 * validates the ticket for the URL it was issued for: the request's URL without the ticket and
 * executing_tenant parameters. A request without a ticket goes through as it is.
 */
public class CasTicketFilter implements Filter {

	private final String casUrl;
	private final SSLContext trust;

	public CasTicketFilter(String casUrl, String truststore, String storePass) throws Exception {
		this.casUrl = casUrl;
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(CasServer.keyStore(truststore, storePass));
		trust = SSLContext.getInstance("TLS");
		trust.init(null, tmf.getTrustManagers(), null);
	}

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		String ticket = null;
		StringBuilder service = new StringBuilder(request.getRequestURL());
		String separator = "?";
		for (String pair : request.getQueryString() == null ? new String[0] : request.getQueryString().split("&")) {
			if (pair.startsWith("ticket=")) {
				ticket = pair.substring("ticket=".length());
			} else if (!pair.startsWith("executing_tenant=")) {
				service.append(separator).append(pair);
				separator = "&";
			}
		}
		if (ticket != null) {
			HttpsURLConnection validation = (HttpsURLConnection) new URL(casUrl + "/validate?ticket="
					+ ticket + "&service=" + URLEncoder.encode(service.toString(), "UTF-8"))
					.openConnection();
			validation.setSSLSocketFactory(trust.getSocketFactory());
			try (BufferedReader in = new BufferedReader(new InputStreamReader(validation.getInputStream(), StandardCharsets.UTF_8))) {
				if (!"yes".equals(in.readLine())) {
					((HttpServletResponse) res).sendError(HttpServletResponse.SC_FORBIDDEN, "The CAS ticket is not valid here");
					return;
				}
			}
		}
		chain.doFilter(req, res);
	}

	public void init(FilterConfig config) {
	}

	public void destroy() {
	}
}
