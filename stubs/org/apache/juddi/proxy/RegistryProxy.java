/*
 * Picks the URL by the request's class (Inquiry, Admin, or publish for anything else), stamps the
 * v2 generic through a reflective setGeneric call, and posts the envelope. A status of 400 or more
 * is read from the error stream. The first element in the Body decides between the fault path and
 * an ordinary answer, and any other failure is wrapped in a RegistryException.
 */
package org.apache.juddi.proxy;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.juddi.AbstractRegistry;
import org.apache.juddi.IRegistry;
import org.apache.juddi.datatype.RegistryObject;
import org.apache.juddi.datatype.request.Admin;
import org.apache.juddi.datatype.request.Inquiry;
import org.apache.juddi.datatype.response.DispositionReport;
import org.apache.juddi.error.RegistryException;
import org.apache.juddi.handler.HandlerMaker;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for jUDDI's client proxy, which no registry serves: a UDDI v2 client over SOAP and
 * HTTP. Each request goes to the inquiry, publish or admin URL of the settings
 * (juddi.proxy.inquiryURL, juddi.proxy.publishURL, juddi.proxy.adminURL); jUDDI's own handlers
 * write the request and read the answer, and a SOAP fault comes back as a RegistryException with
 * the registry's dispositionReport.
 */
public class RegistryProxy extends AbstractRegistry {

	private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";

	private final Properties properties;

	public RegistryProxy(Properties properties) {
		this.properties = properties;
	}

	public RegistryObject execute(RegistryObject request) throws RegistryException {
		String url = properties.getProperty(request instanceof Inquiry ? "juddi.proxy.inquiryURL"
				: request instanceof Admin ? "juddi.proxy.adminURL" : "juddi.proxy.publishURL");
		try {
			request.getClass().getMethod("setGeneric", String.class).invoke(request, IRegistry.UDDI_V2_GENERIC);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document out = factory.newDocumentBuilder().newDocument();
			Element envelope = out.createElementNS(SOAP, "soapenv:Envelope");
			out.appendChild(envelope);
			Element body = out.createElementNS(SOAP, "soapenv:Body");
			envelope.appendChild(body);
			HandlerMaker.getInstance().lookup(request.getClass().getName()).marshal(request, body);

			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connection.setRequestProperty("SOAPAction", "\"\"");
			try (OutputStream stream = connection.getOutputStream()) {
				TransformerFactory.newInstance().newTransformer().transform(new DOMSource(out), new StreamResult(stream));
			}
			boolean fault = connection.getResponseCode() >= 400;
			Document in;
			try (InputStream stream = fault ? connection.getErrorStream() : connection.getInputStream()) {
				in = factory.newDocumentBuilder().parse(stream);
			}
			Element answer = (Element) ((Element) in.getElementsByTagNameNS(SOAP, "Body").item(0)).getElementsByTagNameNS("*", "*").item(0);
			if ("Fault".equals(answer.getLocalName())) {
				RegistryException error = new RegistryException(text(answer, "faultstring"));
				error.setFaultCode(text(answer, "faultcode"));
				error.setFaultString(text(answer, "faultstring"));
				NodeList reports = answer.getElementsByTagNameNS("*", "dispositionReport");
				if (reports.getLength() > 0) {
					error.setDispositionReport((DispositionReport) HandlerMaker.getInstance().lookup("dispositionReport").unmarshal((Element) reports.item(0)));
				}
				throw error;
			}
			return HandlerMaker.getInstance().lookup(answer.getLocalName()).unmarshal(answer);
		} catch (RegistryException e) {
			throw e;
		} catch (Exception e) {
			throw new RegistryException(e);
		}
	}

	private static String text(Element parent, String name) {
		NodeList list = parent.getElementsByTagName(name);
		return list.getLength() == 0 ? null : list.item(0).getTextContent();
	}
}
