package standin;

import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.xml.namespace.QName;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.description.AxisOperation;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.description.InOutAxisOperation;
import org.apache.axis2.description.Parameter;
import org.apache.axis2.description.TransportInDescription;
import org.apache.axis2.description.TransportOutDescription;
import org.apache.axis2.engine.AxisConfiguration;
import org.apache.axis2.transport.http.AxisServlet;
import org.apache.axis2.transport.http.AxisServletListener;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.ssl.SslContextFactory;

/**
 * Stand-in for a user's own services, on this machine only, in a Jetty servlet container over
 * HTTP and HTTPS: Axis2's own servlet hosts the SOAP service Calculator (add, echo, divide, the
 * one-way notify, received, thumbprint; WSDL at /axis2/services/Calculator?wsdl) and an rpc-style
 * add (RpcAdder) at /axis2/services/RpcCalculator; RestEcho answers REST calls under /rest/.
 * HTTPS asks for a client certificate that the trust store knows (two-way TLS) and goes on
 * without one (one-way). With a CAS URL, a request that carries a CAS ticket is let in only if
 * the sign-in stand-in validates it (CasTicketFilter).
 *
 * java standin.UserServices httpPort httpsPort keystore.jks truststore.jks storepass [casUrl]
 */
public class UserServices {

	private final Server server = new Server();
	private final AxisConfiguration axis;
	private final ServerConnector http;
	private final ServerConnector https;

	public UserServices(int httpPort, int httpsPort, String keystore, String truststore, String storePass, String casUrl)
			throws Exception {
		ConfigurationContext context = ConfigurationContextFactory.createDefaultConfigurationContext();
		// the services' addresses, in their WSDLs too, are under /axis2/services, where the servlet answers
		context.setServicePath("axis2/services");
		AxisConfiguration axis = context.getAxisConfiguration();
		for (TransportOutDescription out : axis.getTransportsOut().values()) {
			out.getSender().init(context, out);
		}
		for (String scheme : new String[] {"http", "https"}) {
			TransportInDescription in = new TransportInDescription(scheme);
			in.setReceiver(new AxisServletListener());
			axis.addTransportIn(in);
		}
		this.axis = axis;
		AxisService calculator = AxisService.createService(Calculator.class.getName(), axis);
		calculator.setName("Calculator");
		axis.addService(calculator);
		AxisService rpc = new AxisService("RpcCalculator");
		AxisOperation add = new InOutAxisOperation(new QName("add"));
		add.setMessageReceiver(new RpcAdder());
		rpc.addOperation(add);
		axis.addService(rpc);

		HttpConfiguration httpsConfig = new HttpConfiguration();
		httpsConfig.addCustomizer(new SecureRequestCustomizer(false));
		SslContextFactory.Server ssl = new SslContextFactory.Server();
		ssl.setKeyStorePath(keystore);
		ssl.setKeyStorePassword(storePass);
		ssl.setTrustStorePath(truststore);
		ssl.setTrustStorePassword(storePass);
		ssl.setWantClientAuth(true);
		http = new ServerConnector(server);
		http.setHost("127.0.0.1");
		http.setPort(httpPort);
		https = new ServerConnector(server, new SslConnectionFactory(ssl, "http/1.1"), new HttpConnectionFactory(httpsConfig));
		https.setHost("127.0.0.1");
		https.setPort(httpsPort);
		server.addConnector(http);
		server.addConnector(https);

		ServletContextHandler handler = new ServletContextHandler();
		handler.addServlet(new ServletHolder(new AxisServlet() {
			@Override
			protected ConfigurationContext initConfigContext(ServletConfig config) throws ServletException {
				return context;
			}
		}), "/axis2/services/*");
		handler.addServlet(new ServletHolder(new RestEcho()), "/rest/*");
		if (casUrl != null) {
			handler.addFilter(new FilterHolder(new CasTicketFilter(casUrl, truststore, storePass)), "/*",
					EnumSet.of(DispatcherType.REQUEST));
		}
		server.setHandler(handler);
	}

	public void start() throws Exception {
		// the servlet's listeners, which start with the server, give the services' addresses on
		// both ports, whichever the first request comes on
		http.open();
		https.open();
		axis.getTransportIn("http").addParameter(new Parameter("port", String.valueOf(getHttpPort())));
		axis.getTransportIn("https").addParameter(new Parameter("port", String.valueOf(getHttpsPort())));
		server.start();
	}

	public void stop() throws Exception {
		server.stop();
	}

	public int getHttpPort() {
		return http.getLocalPort();
	}

	public int getHttpsPort() {
		return https.getLocalPort();
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 5 && args.length != 6) {
			System.out.println("Usage: java standin.UserServices <httpPort> <httpsPort> <keystore.jks> <truststore.jks> <storepass>"
					+ " [<CAS URL, e.g. https://localhost:8443/cas>]");
			System.exit(1);
		}
		UserServices services = new UserServices(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args[2], args[3], args[4],
				args.length == 6 ? args[5] : null);
		services.start();
		System.out.println("User services stand-in: SOAP at http://localhost:" + services.getHttpPort()
				+ "/axis2/services/Calculator and RpcCalculator, REST at /rest/, HTTPS on port " + services.getHttpsPort());
	}
}
