package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The REST endpoint of the user-services stand-in: it answers any method with what it was sent,
 * "METHOD path query=... body=...", and the subject of the client's certificate where one came
 * (two-way TLS).
 */
public class RestEcho extends HttpServlet {

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String body = new String(CasServer.readAll(request.getInputStream()), StandardCharsets.UTF_8);
		X509Certificate[] certs = (X509Certificate[]) request.getAttribute("javax.servlet.request.X509Certificate");
		String answer = request.getMethod() + " " + request.getPathInfo() + " query=" + request.getQueryString() + " body="
				+ body + (certs == null ? "" : " client=" + certs[0].getSubjectX500Principal().getName());
		response.setContentType("text/plain; charset=UTF-8");
		response.getOutputStream().write(answer.getBytes(StandardCharsets.UTF_8));
	}
}
