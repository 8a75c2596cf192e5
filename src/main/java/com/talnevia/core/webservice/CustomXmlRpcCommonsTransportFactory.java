/*
 * Makes XML-RPC transports that keep the raw text of each request and response on this factory,
 * for a caller to read through the getters after a call. getTransport creates a new
 * LoggingTransport each time, but all of them write to the same two fields on the factory. As a
 * result, the stored strings are those of the last call made through any transport from this
 * factory.
 */
package com.talnevia.core.webservice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcCommonsTransport;
import org.apache.xmlrpc.client.XmlRpcCommonsTransportFactory;
import org.apache.xmlrpc.client.XmlRpcStreamTransport;
import org.apache.xmlrpc.client.XmlRpcTransport;
import org.apache.xmlrpc.common.XmlRpcStreamRequestConfig;
import org.xml.sax.SAXException;

public class CustomXmlRpcCommonsTransportFactory extends XmlRpcCommonsTransportFactory {

	private String logRequestMessage;
	private String logResponseMessage;
	
	public CustomXmlRpcCommonsTransportFactory(XmlRpcClient pClient) {
		super(pClient);
	}
	
	public String getLogRequestMessage() {
		return logRequestMessage;
	}

	public void setLogRequestMessage(String logRequestMessage) {
		this.logRequestMessage = logRequestMessage;
	}

	public String getLogResponseMessage() {
		return logResponseMessage;
	}

	public void setLogResponseMessage(String logResponseMessage) {
		this.logResponseMessage = logResponseMessage;
	}

	@Override
	public XmlRpcTransport getTransport() {
		// The inner transport has access to the factory's setters, so whatever it captures ends up
		// on this factory.
		return new LoggingTransport(this);
	}
	
	private class LoggingTransport extends XmlRpcCommonsTransport {
		/**
		 * Creates a new LoggingTransport.
		 * @param pFactory
		 */
		public LoggingTransport(CustomXmlRpcCommonsTransportFactory pFactory) {
			super(pFactory);
		}

		/** Writes the request and keeps a copy of it for logging.
		 * @throws XmlRpcException */
		@Override
		protected void writeRequest(final XmlRpcStreamTransport.ReqWriter pWriter) throws XmlRpcException {
			// The writer runs twice: once into this buffer to capture the text, then again by
			// super to send it. If the capture fails, the stored request becomes null, but the
			// send still happens.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			String reqMessage = null;
			try {
				pWriter.write(baos);
				// Decoded with the platform default charset.
				reqMessage = baos.toString();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
			
			super.writeRequest(pWriter);
			setLogRequestMessage(reqMessage);			
		}

		/**
		 * Reads the response and keeps a copy of it for logging.
		 * @throws XmlRpcException 
		 */
		@Override
		protected Object readResponse(final XmlRpcStreamRequestConfig pConfig, final InputStream pStream)
		throws XmlRpcException {
						
			ByteArrayOutputStream sb = new ByteArrayOutputStream();

			String resMessage = null;
			
			try {
				// The bytes are passed on as they were read, line breaks included. An
				// IOException is reported as an XmlRpcException.
				byte[] buffer = new byte[8192];
				// The whole response is read into memory before parsing.
				for (int n = pStream.read(buffer); n != -1; n = pStream.read(buffer)) {
					sb.write(buffer, 0, n);
				}
				 resMessage = sb.toString();
			}catch(IOException e) {
				throw new XmlRpcException("Failed to read server's response: " + e.getMessage(), e);
			}

			setLogResponseMessage(resMessage);
			// The original stream has been read to its end, so the parser is given a fresh stream
			// over the same bytes.
			ByteArrayInputStream  bais = new ByteArrayInputStream(sb.toByteArray());
			
			return super.readResponse(pConfig, bais);
		}
	}
}
