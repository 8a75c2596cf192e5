/*
 * The registry servlet starts first, at init order 1, so the static RegistryServlet.getRegistry()
 * that each UddiServlet calls is ready before any request arrives. Each POST takes the first
 * element inside the SOAP Body, has HandlerMaker find a handler by that element's local name to
 * unmarshal it, and then marshals the answer into a new envelope. A body that fails to parse, or
 * has no such element, gets a plain HTTP 500 error rather than a SOAP fault.
 */
package standin;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.juddi.datatype.RegistryObject;
import org.apache.juddi.error.RegistryException;
import org.apache.juddi.handler.HandlerMaker;
import org.apache.juddi.registry.RegistryServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Stand-in for a UDDI v2 registry server: jUDDI's own RegistryServlet and RegistryEngine (with
 * the settings of stubs/juddi.properties) in embedded Jetty, with /juddi/inquiry, /juddi/publish
 * and /juddi/admin taking SOAP requests. Each request is read and each answer written by jUDDI's
 * own handlers; a RegistryException goes back as a SOAP fault holding its dispositionReport.
 *
 * java standin.UddiServer port
 */
public class UddiServer {

	private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";

	private final Server server;

	public UddiServer(int port) {
		server = new Server(port);
		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath("/juddi");
		context.setResourceBase(new File("stubs").getAbsolutePath());
		ServletHolder registry = new ServletHolder(new RegistryServlet());
		registry.setInitParameter("juddi.propertiesFile", "/juddi.properties");
		registry.setInitOrder(1);
		context.addServlet(registry, "/registry");
		context.addServlet(new ServletHolder(new UddiServlet()), "/inquiry");
		context.addServlet(new ServletHolder(new UddiServlet()), "/publish");
		context.addServlet(new ServletHolder(new UddiServlet()), "/admin");
		server.setHandler(context);
	}

	public void start() throws Exception {
		server.start();
	}

	public int getPort() {
		return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	public void stop() throws Exception {
		server.stop();
	}

	static class UddiServlet extends HttpServlet {
		@Override
		protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				Document in = factory.newDocumentBuilder().parse(request.getInputStream());
				Element uddiRequest = (Element) ((Element) in.getElementsByTagNameNS(SOAP, "Body").item(0)).getElementsByTagNameNS("*", "*").item(0);
				Document out = factory.newDocumentBuilder().newDocument();
				Element envelope = out.createElementNS(SOAP, "soapenv:Envelope");
				out.appendChild(envelope);
				Element body = out.createElementNS(SOAP, "soapenv:Body");
				envelope.appendChild(body);
				try {
					RegistryObject uddi = HandlerMaker.getInstance().lookup(uddiRequest.getLocalName()).unmarshal(uddiRequest);
					RegistryObject answer = RegistryServlet.getRegistry().execute(uddi);
					HandlerMaker.getInstance().lookup(answer.getClass().getName()).marshal(answer, body);
				} catch (RegistryException e) {
					response.setStatus(500);
					Element fault = out.createElementNS(SOAP, "soapenv:Fault");
					body.appendChild(fault);
					fault.appendChild(out.createElement("faultcode")).setTextContent("soapenv:" + e.getFaultCode());
					fault.appendChild(out.createElement("faultstring")).setTextContent(e.getFaultString());
					Element detail = (Element) fault.appendChild(out.createElement("detail"));
					if (e.getDispositionReport() != null) {
						HandlerMaker.getInstance().lookup(e.getDispositionReport().getClass().getName()).marshal(e.getDispositionReport(), detail);
					}
				}
				response.setContentType("text/xml; charset=utf-8");
				TransformerFactory.newInstance().newTransformer().transform(new DOMSource(out), new StreamResult(response.getOutputStream()));
			} catch (Exception e) {
				response.sendError(500, e.toString());
			}
		}
	}

	public static void main(String[] args) throws Exception {
		UddiServer uddi = new UddiServer(Integer.parseInt(args[0]));
		uddi.start();
		System.out.println("UDDI registry on http://localhost:" + uddi.getPort() + "/juddi/{inquiry,publish}");
		Thread.currentThread().join();
	}
}
