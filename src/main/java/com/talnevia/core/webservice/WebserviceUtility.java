/*
 * Sends SOAP requests through Axis2 and turns the replies into plain return values for the rest of
 * the engine. The low-level senders build a throwaway AxisService for each call and pick SOAP 1.1
 * or 1.2. They wrap the payload with constructSoapEnvelope or constructSOAPEnvelope and can secure
 * the call with a registered https handler, a single-sign-on ticket, a copied configuration file
 * or a Rampart policy. A failed 1.1 call is retried once as 1.2. Many public helpers near the end
 * call sendAndRecieveSSL with a fixed operation name, or go through invokeService, which sends a
 * serialized map as an attachment and reads a serialized map back. The static wsTimeout is shared
 * by every thread and is changed only inside executeWorkFlow.
 */
package com.talnevia.core.webservice;

import com.peldetia.platform.logger.BPMSLogger;
import com.peldetia.webservice.client.DeploymentProxy;
import com.talnevia.core.properties.ResourcePropertyManager;
import com.talnevia.core.util.BpmsThreadLocal;
import com.talnevia.core.util.CopyFiles;
import com.talnevia.core.util.EBPACUtility;
import com.talnevia.engine.GenericWebservice_I;
import com.talnevia.engine.ServiceData_I;
import com.talnevia.engine.security.util.SingleSignOnUtility;
import com.talnevia.engine.util.BPMSWSConstant;
import com.talnevia.engine.util.InvokeServiceInfo;
import com.talnevia.engine.util.ServiceArguments;
import com.talnevia.engine.util.WebserviceAttachmentInfo;
import com.talnevia.engine.workflowprocessor.util.AuthSSLProtocolSocketFactory;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.URL;
import java.rmi.server.UID;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.servlet.http.HttpServletRequest;
import javax.xml.namespace.QName;

import org.apache.axiom.attachments.ByteArrayDataSource;
import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.om.impl.builder.StAXOMBuilder;
import org.apache.axiom.om.impl.llom.util.AXIOMUtil;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.OperationClient;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.description.AxisOperation;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.description.OutInAxisOperation;
import org.apache.axis2.description.OutOnlyAxisOperation;
import org.apache.axis2.transport.http.HTTPConstants;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.neethi.Policy;
import org.apache.neethi.PolicyEngine;
import org.apache.rahas.Token;
import org.apache.rahas.TokenStorage;
import org.apache.rahas.TrustUtil;
import org.apache.rahas.client.STSClient;
import org.apache.ws.secpolicy.SP11Constants;

/**
 * This class is having all the util methods to generate subscriber(send) and listener(receive) messages
 *
 */
public class WebserviceUtility {

	/**
	 * java.util.logging logger named after this class; logException and logSevere are the only
	 * code that writes to it, while several methods print to standard output or standard error
	 * instead.
	 */
	private static Logger logger = Logger.getLogger(WebserviceUtility.class.getName());
	/**
	 * Timeout in milliseconds put on the Axis2 options by publish, sendAndRecieve,
	 * AsynchronousSendAndReceive and the client builders, and passed by the wrapper methods into
	 * sendAndRecieveSSL. It starts at 0 and is assigned only inside executeWorkFlow, so its value
	 * at any moment is whatever the most recent workflow call in the JVM set, from any thread.
	 */
	private static long wsTimeout = 0;
	/** A reply map holds only JDK types and the platform's own classes. */
	private static final ObjectInputFilter RESPONSE_FILTER = ObjectInputFilter.Config
			.createFilter("java.**;com.talnevia.**;com.peldetia.**;!*");

	/**
	 * Writes the throwable's message and full stack trace at the given level; the catch blocks
	 * that report through the logger rather than standard error come through here.
	 */
	private static void logException(Throwable e,Level level){
		logger.log(level, e.getMessage(),e);
	}

	private static void logSevere(String msg){
		logger.log(Level.SEVERE, msg);
	}

	/**
	 * Sends message one way to subscriberEPR and returns without a reply, because the operation is
	 * OutOnly. The operation QName is targetNameSpace plus operationName, and operationName alone
	 * becomes the SOAP action. Any failure in setup or sending is printed to standard error and
	 * not rethrown, so the caller gets no signal that the publish failed.
	 */
	public static void publish(String subscriberEPR,OMElement message,
			String operationName,String targetNameSpace,String serviceName,String soapVersion)
	{
		MessageContext messageContext = null;
		OperationClient operationClient = null;
		ServiceClient serviceClient = null;	
		try
		{
			// The UID suffix gives every call its own AxisService name, so two publishes built
			// from the same serviceName never register under the same name.
			AxisService service = new AxisService(serviceName + new UID().toString());
			AxisOperation[] operations = new AxisOperation[1];

			AxisOperation operation = new OutOnlyAxisOperation();
			operation.setName(new QName(targetNameSpace, operationName));
			service.addOperation(operation);
			operations[0] = operation;
			serviceClient = new ServiceClient(null, service);
			// Forces HTTP/1.0 on the outgoing request, as sendAndRecieve,
			// AsynchronousSendAndReceive and getMultiServiceClient also do.
			serviceClient.getOptions().setProperty(org.apache.axis2.transport.http.
					HTTPConstants.HTTP_PROTOCOL_VERSION, org.apache.axis2.transport.http.HTTPConstants.HEADER_PROTOCOL_10);
			serviceClient.getOptions().setTo(new EndpointReference(subscriberEPR));	
			// Only the exact string 1.2 selects the SOAP 1.2 envelope namespace; null, 1.1 or any
			// other text falls back to SOAP 1.1, which matches the factory choice inside
			// constructSoapEnvelope.
			if(soapVersion!=null)
			{
				if(soapVersion.equals("1.2"))
				{
					serviceClient.getOptions().setSoapVersionURI("http://www.w3.org/2003/05/soap-envelope");
				}
				else
				{
					serviceClient.getOptions().setSoapVersionURI("http://schemas.xmlsoap.org/soap/envelope/");
				}
			}
			else
			{
				serviceClient.getOptions().setSoapVersionURI("http://schemas.xmlsoap.org/soap/envelope/");
			}
			// Both the service client and the operation client take the shared wsTimeout, which
			// stays 0 until some executeWorkFlow call assigns it.
			serviceClient.getOptions().setTimeOutInMilliSeconds(wsTimeout);
			operationClient = serviceClient.createClient(operations[0].getName());
			operationClient.getOptions().setAction(operationName);
			operationClient.getOptions().setTimeOutInMilliSeconds(wsTimeout);
			// Makes a SOAP fault from the endpoint arrive as an AxisFault exception instead of as
			// an ordinary reply envelope.
			operationClient.getOptions().setExceptionToBeThrownOnSOAPFault(true);
			// The payload element itself becomes the single body child, without an encodingStyle
			// attribute and without header elements of its own.
			SOAPEnvelope env = constructSoapEnvelope(message, soapVersion, false);

			messageContext = new MessageContext();
			// Headers configured on the service client are copied into the envelope before it is
			// attached, because the message context is sent exactly as it stands when execute
			// runs.
			serviceClient.addHeadersToEnvelope(env);
			messageContext.setEnvelope(env);	
			operationClient.addMessageContext(messageContext);
			// execute(true) blocks until the send completes; an OutOnly operation has no In
			// message context to read afterwards.
			operationClient.execute(true);			

		}
		catch(Exception e)
		{
			e.printStackTrace();

		}

		finally
		{
			// Cleanup runs after success and failure alike, and any exception it raises, including
			// one from an object that was never assigned, is reduced to a fixed line on standard
			// output.
			try
			{
				// Releases resources from the innermost object outwards: the transport sender
				// frees the Out message first, then the operation context is flushed and cleaned,
				// then the service client's transport and the client itself.
				messageContext.getTransportOut().getSender().cleanup(operationClient.getMessageContext("Out"));
				operationClient.getOperationContext().flush();
				operationClient.getOperationContext().cleanup();
				serviceClient.cleanupTransport();
				serviceClient.cleanup();
			}

			catch(Exception e)
			{
				System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<Error in service client cleanup in wspublish message");

			}
			
		}

	}

	/*
	 * this method will return soap envlope object of the given soap version
	 */
	public static SOAPEnvelope constructSoapEnvelope(OMElement message,String soapVersion,boolean encodeType)
	{
		// Delegates with no header element, so nothing beyond what the factory creates is put into
		// the header.
		return constructSoapEnvelope(message, null, soapVersion, encodeType); 
	}
	/**
	 * This method is used to contruct a soap envelope for given soap version
	 * @param message (body)
	 * @param header (optional, may be null)
	 * @param soapVersion
	 * @param encodeType
	 * @return
	 */
	public static SOAPEnvelope constructSoapEnvelope(OMElement message,OMElement header,String soapVersion,boolean encodeType)
	{
		// Returns null when the factory or default envelope cannot be obtained, and a partly
		// filled envelope when a later step throws, because every exception is printed and
		// swallowed.
		SOAPEnvelope envelope = null;
		try{
			SOAPFactory fac = null;
			String encodeURL="";
			// Same version rule as the client options: exactly 1.2 picks the SOAP 1.2 factory and
			// the SOAP 1.2 encoding URI, and anything else, null included, picks SOAP 1.1 and its
			// encoding URI.
			if(soapVersion!=null )
			{
				if(soapVersion.equals("1.2"))
				{
					fac = OMAbstractFactory.getSOAP12Factory();
					encodeURL="http://www.w3.org/2003/05/soap-encoding";
				}
				else
				{
					fac = OMAbstractFactory.getSOAP11Factory();
					encodeURL="http://schemas.xmlsoap.org/soap/encoding/";
				}
			}
			else
			{
				fac = OMAbstractFactory.getSOAP11Factory();
				encodeURL="http://schemas.xmlsoap.org/soap/encoding/";
			}
			envelope = fac.getDefaultEnvelope();
			// With encodeType set, an encodingStyle attribute is added to the Envelope element;
			// the encoding URI chosen above serves both as its value and as its namespace, under
			// the prefix soapenv.
			if(encodeType)
			{
				envelope.addAttribute(fac.createOMAttribute("encodingStyle", fac.createOMNamespace(
						encodeURL, "soapenv"), encodeURL));
			}
			// The message is added as a whole, so the body holds exactly the element passed in;
			// constructSOAPEnvelope differs by moving only that element's children.
			envelope.getBody().addChild(message);
			if(header!=null)
			{
				envelope.getHeader().addChild(header);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return envelope;

	}

	/**
	 * Synchronous request and reply over plain Axis2 with no security. The To address is
	 * wsdlServiceName when that is non-null and subscriberEPR otherwise. A first failure on
	 * version 1.1 is repeated once as SOAP 1.2, and the method returns the reply envelope or null
	 * after logging any failure.
	 */
	public static SOAPEnvelope sendAndRecieve(String subscriberEPR,OMElement message,
			String operationName,String targetNameSpace,String serviceName,String wsdlServiceName,String soapVersion)
	{
		SOAPEnvelope response = null;	    
		try
		{

			AxisService service = new AxisService(serviceName + new UID().toString());
			AxisOperation[] operations = new AxisOperation[1];

			AxisOperation operation = new OutInAxisOperation();
			operation.setName(new QName(targetNameSpace, operationName));
			service.addOperation(operation);
			operations[0] = operation;
			ServiceClient serviceClient = new ServiceClient(null, service);		
			serviceClient.getOptions().setProperty(org.apache.axis2.transport.http.
					HTTPConstants.HTTP_PROTOCOL_VERSION, org.apache.axis2.transport.http.HTTPConstants.HEADER_PROTOCOL_10);
			if(wsdlServiceName!=null)
			{
				serviceClient.getOptions().setTo(new EndpointReference(wsdlServiceName));
			}
			else
			{
				serviceClient.getOptions().setTo(new EndpointReference(subscriberEPR));
			}
			if(soapVersion!=null)
			{
				if(soapVersion.equals("1.2"))
				{
					serviceClient.getOptions().setSoapVersionURI("http://www.w3.org/2003/05/soap-envelope");
				}
				else
				{
					serviceClient.getOptions().setSoapVersionURI("http://schemas.xmlsoap.org/soap/envelope/");
				}
			}
			else
			{
				serviceClient.getOptions().setSoapVersionURI("http://schemas.xmlsoap.org/soap/envelope/");
			}
			serviceClient.getOptions().setTimeOutInMilliSeconds(wsTimeout);
			OperationClient operationClient = serviceClient.createClient(operations[0].getName());
			operationClient.getOptions().setAction(operationName);
			operationClient.getOptions().setTimeOutInMilliSeconds(wsTimeout);
			operationClient.getOptions().setExceptionToBeThrownOnSOAPFault(true);
			SOAPEnvelope env = constructSoapEnvelope(message, soapVersion, false);
			MessageContext messageContext = new MessageContext();
			serviceClient.addHeadersToEnvelope(env);
			messageContext.setEnvelope(env);	
			operationClient.addMessageContext(messageContext);
			// The first attempt runs in its own try so that a failure can fall through to the
			// single 1.2 retry; for any other version the exception is dropped here and the In
			// context of the failed client is read below.
			try{
				operationClient.execute(true);
			}
			catch(Exception e)
			{
				// Only the exact value 1.1 triggers the retry; the retry builds a new operation
				// client, envelope and message context, leaving the failed ones untouched.
				if(soapVersion.equals("1.1"))
				{
					soapVersion="1.2";

					operationClient = serviceClient.createClient(operations[0].getName());
					operationClient.getOptions().setAction(operationName);
					operationClient.getOptions().setTimeOutInMilliSeconds(wsTimeout);
					operationClient.getOptions().setExceptionToBeThrownOnSOAPFault(true);

					env = constructSoapEnvelope(message, soapVersion, false);
					messageContext = new MessageContext();
					serviceClient.addHeadersToEnvelope(env);
					messageContext.setEnvelope(env);	
					operationClient.addMessageContext(messageContext);
					operationClient.execute(true);
				}


			}

			// Reads the reply from the In message context of whichever operation client ran last,
			// the retry's client when a retry happened.
			MessageContext responseMsgCtx = operationClient.getMessageContext("In");

			response=  responseMsgCtx.getEnvelope();


		}
		catch(Exception e)
		{
			e.printStackTrace();
			logException(e, Level.SEVERE);
		}
		return response;
	}

	/*
	 * To get URl based on the transport protocol
	 */
	private static String getSubscriberURL(String subscriberEPR,String soapVersion,String securityOption)
	{
		// Inserts a SOAP binding marker before Endpoint and, for SSL, turns Http into Https in the
		// endpoint name; httpsAuthentication is its only caller. A URL already containing Soap1,
		// or with no Endpoint at all, skips the insertion. Example with version 1.2 and SSL: a
		// name ending SvcHttpEndpoint becomes SvcHttpSoap12Endpoint, then SvcHttpsSoap12Endpoint.
		int epIndex = subscriberEPR.contains("Soap1") ? -1 : subscriberEPR.indexOf("Endpoint");
		if(soapVersion!=null)
		{ 
			if(soapVersion.equals("1.2"))
			{
				// The marker is Soap12 only for version 1.2; every other version, and null in the
				// else branch below, inserts Soap11.
				subscriberEPR = epIndex == -1 ? subscriberEPR : subscriberEPR.substring(0, epIndex) + "Soap12" + subscriberEPR.substring(epIndex);
			}else {
				subscriberEPR = epIndex == -1 ? subscriberEPR : subscriberEPR.substring(0, epIndex) + "Soap11" + subscriberEPR.substring(epIndex);
			}
		}else{
			subscriberEPR = epIndex == -1 ? subscriberEPR : subscriberEPR.substring(0, epIndex) + "Soap11" + subscriberEPR.substring(epIndex);
		}
		// Handles a name still reading HttpEndpoint, which happens when the insertion above was
		// skipped because Soap1 already appeared elsewhere in the URL; index plus 4 skips the
		// letters Http, which are then written back as Https.
		if(subscriberEPR.contains("HttpEndpoint") && "SSL".equals(securityOption)){
			int index = subscriberEPR.indexOf("HttpEndpoint");
			subscriberEPR =subscriberEPR.substring(0, index)+ "Https" + subscriberEPR.substring(index+4);	
		}
		// After the insertion the name reads HttpSoap11 or HttpSoap12, so this is the usual SSL
		// case, for example HttpSoap12Endpoint becoming HttpsSoap12Endpoint. Each replacement
		// changes only the first occurrence.
		if(subscriberEPR.contains("HttpSoap1") && "SSL".equals(securityOption)){
			int index = subscriberEPR.indexOf("HttpSoap1");
			subscriberEPR =subscriberEPR.substring(0, index)+ "Https" + subscriberEPR.substring(index+4);	
		}
		return subscriberEPR;
	}

	/*
	 * this method will send and receive soap message from server to the client based on the ssl secured and encry(Axis)
	 */
	public static SOAPEnvelope sendAndRecieveSSL(String subscriberEPR,OMElement message,
			ArrayList messageHeader,String operationName,String targetNameSpace,String serviceName,String wsdlServiceName,
			String soapVersion,String securityoption,String sslType,String truststore,String trustpass,String keystore,
			String keypass,boolean encodeType,String policyStore,String policyTrustStore,String policyTrustPass,String policyStsStore,String policyStsUrl,boolean isSC,
			String isNew,ServiceClient secureConversationServiceClient,WebserviceAttachmentInfo attachmentInfo,String msgUsername,String msgPassword,long wsTimeout,boolean isCleanTransport)
	{
		// Main request path used by most helpers below. It sets up https from securityoption,
		// chooses or builds the ServiceClient and adds an operation to it. The body comes from the
		// given message, a serialized attachment or a deploy-service element, and the call is sent
		// synchronously. It returns the reply envelope, a fault envelope, or null; exceptions are
		// logged, not thrown. With isCleanTransport false the client's transport is left open so a
		// reused client keeps its connections.
		SOAPEnvelope response = null;
		Protocol authhttps = null;
		GetMethod httpget = null;
		ServiceClient serviceClient = null;
		OperationClient operationClient = null;
		AxisOperation operation = null;
		AxisOperation[] operations = null;
		MessageContext messageContext = null;
		MessageContext responseMsgCtx = null;
		SOAPEnvelope env = null;
		try{

			// re-parse the body into a fresh element tree
			if(message !=null)
			message = AXIOMUtil.stringToOM(message.toString());

			if(securityoption.equals("SSL"))
			{
				if(authhttps==null)
				{
					if(sslType.equals("One Way"))
					{
						authhttps = new Protocol("https", new AuthSSLProtocolSocketFactory(new URL("file:///" + truststore),
								trustpass), 443);
					}
					else if(sslType.equals("Two Way"))
					{
						authhttps = new Protocol("https", new AuthSSLProtocolSocketFactory(new URL("file:///" + keystore),
								keypass,new URL("file:///" + truststore), trustpass), 443);
					}
					// Protocol.registerProtocol replaces the https handler for the whole JVM, so
					// the stores chosen by this call also apply to later commons-httpclient https
					// connections from any thread until another call registers a different
					// handler.
					Protocol.registerProtocol("https", authhttps); 
				}
				// A null or empty version becomes 1.2 before the URL is rewritten, so the SSL path
				// inserts Soap12 rather than Soap11 into endpoint names.
				if(soapVersion==null || soapVersion.equals(""))
					soapVersion="1.2";

				// May replace the endpoint with a rewritten URL that carries a single-sign-on
				// ticket; the rules are in httpsAuthentication.
				subscriberEPR = httpsAuthentication(subscriberEPR,soapVersion,securityoption);	
			}
			else if(securityoption.equalsIgnoreCase("PolicyLevel")){
				authhttps = new Protocol("https", new AuthSSLProtocolSocketFactory(new URL("file:///" + policyTrustStore),
						policyTrustPass), 443);
				Protocol.registerProtocol("https", authhttps);
			}

			// Client choice: a PolicyLevel secure-conversation client is used untouched; any other
			// supplied client is re-pointed at subscriberEPR and reused; with no client a new one
			// is built, with subscriberEPR passed both as endpoint and as WSDL service name.
			if(securityoption.equalsIgnoreCase("PolicyLevel") && isSC){
				serviceClient = secureConversationServiceClient; 	
			}else if(secureConversationServiceClient != null){
				secureConversationServiceClient.getOptions().setTo(new EndpointReference(subscriberEPR));
				serviceClient = secureConversationServiceClient;
			}else{
				serviceClient = getServiceClient(subscriberEPR, message,
						messageHeader, operationName, targetNameSpace, serviceName, subscriberEPR,
						soapVersion, securityoption, sslType, truststore, trustpass, keystore, keypass,
						policyStore, policyTrustStore, policyTrustPass, policyStsStore, policyStsUrl, msgUsername, msgPassword);
			}

			// Only null or UNKNOWN in any case fall back to 1.1 here. An empty version on a
			// non-SSL call stays empty: the envelope treats it as 1.1, but it does not qualify for
			// the 1.2 retry, which compares with 1.1 exactly.
			if(soapVersion==null || soapVersion.equalsIgnoreCase("UNKNOWN"))
				soapVersion="1.1";

			operations = new AxisOperation[1];

			operation = new OutInAxisOperation();
			operation.setName(new QName(targetNameSpace, operationName));
			// A new OutIn operation is added to the client's AxisService on every call, and the
			// operation client is then created for that QName.
			serviceClient.getAxisService().addOperation(operation);
			operations[0] = operation;

			operationClient = serviceClient.createClient(operations[0].getName());
			// Asks Axis2 to keep the HTTP session across calls made through this client, which
			// includes cached clients handed in by invokeService.
			operationClient.getOptions().setManageSession(true);
			operationClient.getOptions().setAction(operationName);
			operationClient.getOptions().setTimeOutInMilliSeconds(wsTimeout);
			operationClient.getOptions().setExceptionToBeThrownOnSOAPFault(true);
			messageContext = new MessageContext();
			// The To address is set on the message context too, in addition to whatever the client
			// options already hold.
			messageContext.setTo(new EndpointReference(subscriberEPR)); 

			//*************************** Adding the Attchment Executing the service requested from the client  ***********************************

			if(attachmentInfo.getAttachService() != null){
				// attachmentInfo must not be null. When it holds a service object, SOAP with
				// Attachments is enabled and the functionality map is written with Java
				// serialization into a byte attachment. Every key and value in that map must be
				// Serializable, or writeObject throws and the call returns null after logging.
				serviceClient.getOptions()
                .setProperty("enableSwA", "true");

				ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(byteOut);
				out.writeObject(attachmentInfo.getAttachService().getFunctionalityMap());

				ByteArrayDataSource byteDataSource = new ByteArrayDataSource(byteOut.toByteArray());

				DataHandler dataHandler = new DataHandler(byteDataSource);
				// The attachment id has to exist before the body is built, because
				// getFunctionalityData receives it and the body it returns replaces the message
				// passed in.
				String attachmentID = messageContext.addAttachment(dataHandler);
				message = attachmentInfo.getAttachService().getFunctionalityData(attachmentID);
			}


			/*************** Adding the deploy Service Execting the service requested from the client  *********************************************/
			if(attachmentInfo.isAttached()){
				// When the attached flag is set the body is rebuilt from attachmentInfo fields for
				// the fixed deploy operations, replacing both the given message and any attachment
				// body built just above.
				message = constructOMElementForDeployService(message, targetNameSpace, soapVersion, operationName,attachmentInfo);

			}

			// The body holds the message element itself; per-call header entries and then
			// client-level headers are appended afterwards.
			env = constructSoapEnvelope(message, soapVersion, encodeType);

			// Each header entry is turned into text with toString and parsed into a new element,
			// so the list can hold XML strings or elements; blank leaves are stripped before the
			// element joins the header.
			for(int i=0; i<messageHeader.size(); i++){
				OMElement element = AXIOMUtil.stringToOM(messageHeader.get(i).toString());
				// The second pass removes elements the first pass emptied: a wrapper whose only
				// child was a blank leaf has no child elements after the first pass, so it is now
				// a blank leaf itself and is discarded.
				WebserviceUtility.check(element);
				WebserviceUtility.check(element);
				env.getHeader().addChild(element);
			}

			// Headers configured on the client are appended after the per-call entries.
			serviceClient.addHeadersToEnvelope(env);
			messageContext.setEnvelope(env);
			operationClient.addMessageContext(messageContext);

			
			// For MessageLevel and PolicyLevel the credentials go to the handler object from
			// WebServicePWCBHandler.getInstance() just before sending, and only when both are
			// non-null; otherwise whatever that object held before stays in place.
			if((securityoption.equalsIgnoreCase("MessageLevel")||securityoption.equalsIgnoreCase("PolicyLevel")) && msgUsername != null && msgPassword != null)
			{
				WebServicePWCBHandler.getInstance().setUsername(msgUsername);
				WebServicePWCBHandler.getInstance().setPassword(msgPassword);
			}

			try{
				// Blocks until the reply arrives or the timeout passes; a SOAP fault surfaces as
				// an AxisFault because of the option set above.
				operationClient.execute(true);
				responseMsgCtx = operationClient.getMessageContext("In");
				response = responseMsgCtx.getEnvelope();
				/******************* recieving the data from the server end************************************/

				if(attachmentInfo.getAttachService() != null){


					// The text of the reply body's first element's first child element is the id
					// of the reply attachment, and that attachment's bytes hold a serialized map.
					String responseAttachId = response.getBody().getFirstElement().getFirstElement().getText();
					DataHandler responseHandler = responseMsgCtx.getAttachment(responseAttachId);
					ByteArrayOutputStream output = new ByteArrayOutputStream();
					responseHandler.writeTo(output);  

					ByteArrayInputStream inStream = new ByteArrayInputStream(output.toByteArray());
					ObjectInputStream in = new ObjectInputStream(inStream);
					// The filter must be set before readObject, since a stream refuses a new
					// filter once reading has started. Patterns are checked left to right and the
					// first match wins, so classes under java or the platform's own package trees
					// pass and the final pattern rejects any other class in the object graph with
					// an InvalidClassException.
					in.setObjectInputFilter(RESPONSE_FILTER);
					Map<Object,Object> data = (Map<Object,Object>)in.readObject();  

					// The map is stored on the service object, where invokeService reads it back
					// with getResponse.
					attachmentInfo.getAttachService().setResponse(data);
				}
				// isNew must be non-null on this path. When a secure conversation is marked End,
				// the same body and headers are sent once more with the cancelrequest option set
				// on the conversation client; that reply is discarded, its failures are ignored,
				// and its operation context is flushed and cleaned either way.
				if(securityoption.equalsIgnoreCase("PolicyLevel") && isSC && isNew.equals("End")){
					serviceClient = secureConversationServiceClient; 
					serviceClient.getOptions().setProperty("cancelrequest", "true");

					OperationClient operationClient1 = serviceClient.createClient(operations[0].getName());
					operationClient1.getOptions().setAction(operationName);
					operationClient1.getOptions().setTimeOutInMilliSeconds(wsTimeout);
					operationClient1.getOptions().setExceptionToBeThrownOnSOAPFault(true);



					SOAPEnvelope env1 = constructSoapEnvelope(message, soapVersion, encodeType);

					for(int i=0; i<messageHeader.size(); i++){
						OMElement element = AXIOMUtil.stringToOM(messageHeader.get(i).toString());
						WebserviceUtility.check(element);
						WebserviceUtility.check(element);
						env1.getHeader().addChild(element);
					}

					MessageContext messageContext1 = new MessageContext();
					serviceClient.addHeadersToEnvelope(env1);
					messageContext1.setEnvelope(env1);	
					operationClient1.addMessageContext(messageContext1);
					try{
						operationClient1.execute(true);
						MessageContext responseMsgCtx1 = operationClient1.getMessageContext("In");
						SOAPEnvelope response1 = responseMsgCtx1.getEnvelope();
					}
					catch(Exception e)
					{
					}finally{
						operationClient1.getOperationContext().flush();
						operationClient1.getOperationContext().cleanup();
					}
				}
			}

			catch(AxisFault e){
				// An AxisFault on a 1.1 call triggers one retry as SOAP 1.2 with a new operation
				// client, envelope, headers and message context. If the retry faults too, its
				// fault envelope is returned when the In context holds one; otherwise response
				// keeps what the first attempt set.
				if(soapVersion.equals("1.1")) {
					soapVersion="1.2";					
					operationClient = serviceClient.createClient(operations[0].getName());
					operationClient.getOptions().setAction(operationName);
					operationClient.getOptions().setTimeOutInMilliSeconds(wsTimeout);
					operationClient.getOptions().setExceptionToBeThrownOnSOAPFault(true);
					env = constructSoapEnvelope(message, soapVersion, encodeType);

					for(int i=0; i<messageHeader.size(); i++) {
						OMElement element = AXIOMUtil.stringToOM(messageHeader.get(i).toString());
						WebserviceUtility.check(element);
						WebserviceUtility.check(element);
						env.getHeader().addChild(element);
					}
					messageContext = new MessageContext();
					serviceClient.addHeadersToEnvelope(env);
					messageContext.setEnvelope(env);	
					operationClient.addMessageContext(messageContext);
					try{
						operationClient.execute(true);
						MessageContext responseMgCtx = operationClient.getMessageContext("In");
						response=  responseMgCtx.getEnvelope();
					}
					catch(AxisFault  ee){
						MessageContext responseMgCtx = operationClient.getMessageContext("In");
						if(responseMgCtx!=null && responseMgCtx.getEnvelope()!=null && responseMgCtx.getEnvelope().hasFault())
							response=  responseMgCtx.getEnvelope();
					}
				}
				else{

					// For versions other than 1.1 no retry is made, and the fault envelope of the
					// failed call is returned when the In context has one.
					responseMsgCtx = operationClient.getMessageContext("In");
					if(responseMsgCtx.getEnvelope().hasFault())
						response=  responseMsgCtx.getEnvelope();
				}
			}

			catch(Exception e){
				// Other failures, such as a failed attachment read or a class rejected by the
				// filter after response was already assigned, take the same single 1.2 retry for
				// 1.1 calls; for other versions the exception is dropped and response keeps its
				// earlier value.
				if(soapVersion.equals("1.1")) {
					soapVersion="1.2";					
					operationClient = serviceClient.createClient(operations[0].getName());
					operationClient.getOptions().setAction(operationName);
					operationClient.getOptions().setTimeOutInMilliSeconds(wsTimeout);
					operationClient.getOptions().setExceptionToBeThrownOnSOAPFault(true);
					env = constructSoapEnvelope(message, soapVersion, encodeType);

					for(int i=0; i<messageHeader.size(); i++) {
						OMElement element = AXIOMUtil.stringToOM(messageHeader.get(i).toString());
						WebserviceUtility.check(element);
						WebserviceUtility.check(element);
						env.getHeader().addChild(element);
					}
					messageContext = new MessageContext();
					serviceClient.addHeadersToEnvelope(env);
					messageContext.setEnvelope(env);
					operationClient.addMessageContext(messageContext);
					try{
						operationClient.execute(true);
						responseMsgCtx = operationClient.getMessageContext("In");
						response=  responseMsgCtx.getEnvelope();
					}
					catch(AxisFault  ee){
						responseMsgCtx = operationClient.getMessageContext("In");

						if(responseMsgCtx.getEnvelope().hasFault())
							response=  responseMsgCtx.getEnvelope();
					}

				}

			}

		}
		catch(Exception e)
		{
			logException(e, Level.SEVERE);

		}
		finally{
			// With isCleanTransport the reply is built completely first: Axiom parses envelopes
			// lazily from the HTTP stream, so releasing the connection earlier would leave the
			// unread part unavailable to the caller. The sender, operation context and client are
			// then cleaned in that order.
			if(isCleanTransport){
				try
				{
					if(response != null)
					response.build();
					messageContext.getTransportOut().getSender().cleanup(operationClient.getMessageContext("Out"));
					operationClient.getOperationContext().flush();
					operationClient.getOperationContext().cleanup();
					serviceClient.cleanupTransport();
					serviceClient.cleanup();
				}

				catch(Exception e)
				{
					logSevere("Error in service client cleanup");
				}
			}
			operations = null;
			operation = null;
			messageContext = null;
			responseMsgCtx = null;
			env = null;
			operationClient = null;
			serviceClient = null;
		}

		return response;
	}

	/*
	 * same as sendAndRecieveSSL, but the header is passed as a single OMElement
	 */
	public static SOAPEnvelope invokeWebService(String subscriberEPR,OMElement message,
			OMElement messageHeader,String operationName,String targetNameSpace,String serviceName,String wsdlServiceName,
			String soapVersion,String securityoption,String sslType,String truststore,String trustpass,String keystore,
			String keypass,boolean encodeType,String policyStore,String policyTrustStore,String policyTrustPass,String policyStsStore,String policyStsUrl,boolean isSC,
			String isNew,ServiceClient secureConversationServiceClient,WebserviceAttachmentInfo attachmentInfo,String msgUsername,String msgPassword,long wsTimeout,boolean isCleanTransport)
	{
		// Same flow as sendAndRecieveSSL, with a single OMElement header instead of a list and
		// getAxisServiceClient instead of getServiceClient. Envelopes come from
		// constructSOAPEnvelope, which takes the children of message and messageHeader rather than
		// the elements themselves. Unlike sendAndRecieveSSL, the message is used as given without
		// re-parsing, blank header leaves are not stripped, and client-level headers are not
		// copied in.
		SOAPEnvelope response = null;
		Protocol authhttps = null;
		GetMethod httpget = null;
		ServiceClient serviceClient = null;
		OperationClient operationClient = null;
		AxisOperation operation = null;
		AxisOperation[] operations = null;
		MessageContext messageContext = null;
		MessageContext responseMsgCtx = null;
		SOAPEnvelope env = null;
		try{

			// Identical https setup to sendAndRecieveSSL: one-way or two-way stores registered for
			// the whole JVM, an empty or null version raised to 1.2, and an optional
			// single-sign-on rewrite of the endpoint.
			if(securityoption.equals("SSL"))
			{
				if(authhttps==null)
				{
					if(sslType.equals("One Way"))
					{
						authhttps = new Protocol("https", new AuthSSLProtocolSocketFactory(new URL("file:///" + truststore),
								trustpass), 443);
					}
					else if(sslType.equals("Two Way"))
					{
						authhttps = new Protocol("https", new AuthSSLProtocolSocketFactory(new URL("file:///" + keystore),
								keypass,new URL("file:///" + truststore), trustpass), 443);
					}
					Protocol.registerProtocol("https", authhttps); 
				}
				if(soapVersion==null || soapVersion.equals(""))
					soapVersion="1.2";

				subscriberEPR = httpsAuthentication(subscriberEPR,soapVersion,securityoption);	
			}
			else if(securityoption.equalsIgnoreCase("PolicyLevel")){
				authhttps = new Protocol("https", new AuthSSLProtocolSocketFactory(new URL("file:///" + policyTrustStore),
						policyTrustPass), 443);
				Protocol.registerProtocol("https", authhttps);
			}

			if(securityoption.equalsIgnoreCase("PolicyLevel") && isSC){
				serviceClient = secureConversationServiceClient; 	
			}else if(secureConversationServiceClient != null){
				secureConversationServiceClient.getOptions().setTo(new EndpointReference(subscriberEPR));
				serviceClient = secureConversationServiceClient;
			}else{
				// getAxisServiceClient follows the same steps as getServiceClient; only the header
				// parameter's type differs.
				serviceClient = getAxisServiceClient(subscriberEPR, message,
						messageHeader, operationName, targetNameSpace, serviceName, subscriberEPR,
						soapVersion, securityoption, sslType, truststore, trustpass, keystore, keypass,
						policyStore, policyTrustStore, policyTrustPass, policyStsStore, policyStsUrl, msgUsername, msgPassword);
			}

			// Null or UNKNOWN becomes 1.1, so the retry paths below apply to those calls too.
			if(soapVersion==null || soapVersion.equalsIgnoreCase("UNKNOWN"))
				soapVersion="1.1";

			operations = new AxisOperation[1];

			operation = new OutInAxisOperation();
			operation.setName(new QName(targetNameSpace, operationName));
			serviceClient.getAxisService().addOperation(operation);
			operations[0] = operation;

			operationClient = serviceClient.createClient(operations[0].getName());
			operationClient.getOptions().setManageSession(true);
			operationClient.getOptions().setAction(operationName);
			operationClient.getOptions().setTimeOutInMilliSeconds(wsTimeout);
			operationClient.getOptions().setExceptionToBeThrownOnSOAPFault(true);
			messageContext = new MessageContext();
			messageContext.setTo(new EndpointReference(subscriberEPR)); 

			//*************************** Adding the Attchment Executing the service requested from the client  ***********************************

			if(attachmentInfo.getAttachService() != null){
				serviceClient.getOptions()
                .setProperty("enableSwA", "true");

				ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(byteOut);
				out.writeObject(attachmentInfo.getAttachService().getFunctionalityMap());

				ByteArrayDataSource byteDataSource = new ByteArrayDataSource(byteOut.toByteArray());

				DataHandler dataHandler = new DataHandler(byteDataSource);
				String attachmentID = messageContext.addAttachment(dataHandler);
				message = attachmentInfo.getAttachService().getFunctionalityData(attachmentID);
			}


			/*************** Adding the deploy Service Execting the service requested from the client  *********************************************/
			if(attachmentInfo.isAttached()){
				message = constructOMElementForDeployService(message, targetNameSpace, soapVersion, operationName,attachmentInfo);

			}

			// built from copies: the envelope takes the payload's and header's children, and a resend needs them
			env = constructSOAPEnvelope(message.cloneOMElement(),messageHeader != null ? messageHeader.cloneOMElement() : null, soapVersion, encodeType);

			// No client-level headers are copied into this envelope, only the children of
			// messageHeader.
			messageContext.setEnvelope(env);
			operationClient.addMessageContext(messageContext);


			if((securityoption.equalsIgnoreCase("MessageLevel")||securityoption.equalsIgnoreCase("PolicyLevel")) && msgUsername != null && msgPassword != null)
			{
				WebServicePWCBHandler.getInstance().setUsername(msgUsername);
				WebServicePWCBHandler.getInstance().setPassword(msgPassword);
			}

			try{
				operationClient.execute(true);
				responseMsgCtx = operationClient.getMessageContext("In");
				response = responseMsgCtx.getEnvelope();
				/******************* recieving the data from the server end************************************/

				if(attachmentInfo.getAttachService() != null){


					String responseAttachId = response.getBody().getFirstElement().getFirstElement().getText();
					DataHandler responseHandler = responseMsgCtx.getAttachment(responseAttachId);
					ByteArrayOutputStream output = new ByteArrayOutputStream();
					responseHandler.writeTo(output);  

					ByteArrayInputStream inStream = new ByteArrayInputStream(output.toByteArray());
					ObjectInputStream in = new ObjectInputStream(inStream);
					// Same deserialization rule as in sendAndRecieveSSL: the filter goes on before
					// the read and admits only java and the platform's own package trees.
					in.setObjectInputFilter(RESPONSE_FILTER);
					Map<Object,Object> data = (Map<Object,Object>)in.readObject();  

					attachmentInfo.getAttachService().setResponse(data);
				}
				if(securityoption.equalsIgnoreCase("PolicyLevel") && isSC && isNew.equals("End")){
					serviceClient = secureConversationServiceClient; 
					serviceClient.getOptions().setProperty("cancelrequest", "true");

					OperationClient operationClient1 = serviceClient.createClient(operations[0].getName());
					operationClient1.getOptions().setAction(operationName);
					operationClient1.getOptions().setTimeOutInMilliSeconds(wsTimeout);
					operationClient1.getOptions().setExceptionToBeThrownOnSOAPFault(true);



					// The cancel request is built from the original elements, which moves their
					// children out of message and messageHeader into this envelope.
					SOAPEnvelope env1 = constructSOAPEnvelope(message,messageHeader, soapVersion, encodeType);
					MessageContext messageContext1 = new MessageContext();
					messageContext1.setEnvelope(env1);	
					operationClient1.addMessageContext(messageContext1);
					try{
						operationClient1.execute(true);
						MessageContext responseMsgCtx1 = operationClient1.getMessageContext("In");
						SOAPEnvelope response1 = responseMsgCtx1.getEnvelope();
					}
					catch(Exception e)
					{
					}finally{
						operationClient1.getOperationContext().flush();
						operationClient1.getOperationContext().cleanup();
					}
				}
			}

			catch(AxisFault e){
				if(soapVersion.equals("1.1")) {
					soapVersion="1.2";					
					operationClient = serviceClient.createClient(operations[0].getName());
					operationClient.getOptions().setAction(operationName);
					operationClient.getOptions().setTimeOutInMilliSeconds(wsTimeout);
					operationClient.getOptions().setExceptionToBeThrownOnSOAPFault(true);
					// The retry uses the original elements; they still hold their children because
					// the first envelope was built from clones.
					env = constructSOAPEnvelope(message, messageHeader,soapVersion, encodeType);

					messageContext = new MessageContext();
					messageContext.setEnvelope(env);	
					operationClient.addMessageContext(messageContext);
					try{
						operationClient.execute(true);
						MessageContext responseMgCtx = operationClient.getMessageContext("In");
						response=  responseMgCtx.getEnvelope();
					}
					catch(AxisFault  ee){
						MessageContext responseMgCtx = operationClient.getMessageContext("In");
						if(responseMgCtx!=null && responseMgCtx.getEnvelope()!=null && responseMgCtx.getEnvelope().hasFault())
							response=  responseMgCtx.getEnvelope();
					}
				}
				else{

					responseMsgCtx = operationClient.getMessageContext("In");
					if(responseMsgCtx.getEnvelope().hasFault())
						response=  responseMsgCtx.getEnvelope();
				}
			}

			catch(Exception e){
				if(soapVersion.equals("1.1")) {
					soapVersion="1.2";					
					operationClient = serviceClient.createClient(operations[0].getName());
					operationClient.getOptions().setAction(operationName);
					operationClient.getOptions().setTimeOutInMilliSeconds(wsTimeout);
					operationClient.getOptions().setExceptionToBeThrownOnSOAPFault(true);
					// As on the AxisFault path, the originals still hold their children here, so
					// this envelope carries the full payload and header.
					env = constructSOAPEnvelope(message, messageHeader, soapVersion, encodeType);

					messageContext = new MessageContext();
					messageContext.setEnvelope(env);
					operationClient.addMessageContext(messageContext);
					try{
						operationClient.execute(true);
						responseMsgCtx = operationClient.getMessageContext("In");
						response=  responseMsgCtx.getEnvelope();
					}
					catch(AxisFault  ee){
						responseMsgCtx = operationClient.getMessageContext("In");

						if(responseMsgCtx.getEnvelope().hasFault())
							response=  responseMsgCtx.getEnvelope();
					}

				}

			}

		}
		catch(Exception e)
		{
			logException(e, Level.SEVERE);

		}
		finally{
			// Same cleanup rule as sendAndRecieveSSL; with isCleanTransport false the client and
			// its connections stay usable for the next call.
			if(isCleanTransport){
				try
				{
					if(response != null)
					response.build();
					messageContext.getTransportOut().getSender().cleanup(operationClient.getMessageContext("Out"));
					operationClient.getOperationContext().flush();
					operationClient.getOperationContext().cleanup();
					serviceClient.cleanupTransport();
					serviceClient.cleanup();
				}

				catch(Exception e)
				{
					logSevere("Error in service client cleanup");
				}
			}
			operations = null;
			operation = null;
			messageContext = null;
			responseMsgCtx = null;
			env = null;
			operationClient = null;
			serviceClient = null;
		}

		return response;
	}

	/*
	 * builds an envelope from the child elements of the given message (and header) element
	 */
	public static SOAPEnvelope constructSOAPEnvelope(OMElement message,OMElement header,String soapVersion,boolean encodeType)
	{
		// Unlike constructSoapEnvelope, the given message and header serve only as containers:
		// their child elements are moved into the body and header, and the containers themselves
		// are left out. Example: a message element op with children a and b yields a body holding
		// a and b directly, with no op element. The containers are empty afterwards, so building
		// again from them gives an empty body.
		SOAPEnvelope envelope = null;
		try{
			SOAPFactory fac = null;
			String encodeURL="";
			// Same version rule as constructSoapEnvelope: exactly 1.2 picks the SOAP 1.2 factory
			// and encoding URI, anything else picks SOAP 1.1.
			if(soapVersion!=null )
			{
				if(soapVersion.equals("1.2"))
				{
					fac = OMAbstractFactory.getSOAP12Factory();
					encodeURL="http://www.w3.org/2003/05/soap-encoding";
				}
				else
				{
					fac = OMAbstractFactory.getSOAP11Factory();
					encodeURL="http://schemas.xmlsoap.org/soap/encoding/";
				}
			}
			else
			{
				fac = OMAbstractFactory.getSOAP11Factory();
				encodeURL="http://schemas.xmlsoap.org/soap/encoding/";
			}
			envelope = fac.getDefaultEnvelope();
			if(encodeType)
			{
				envelope.addAttribute(fac.createOMAttribute("encodingStyle", fac.createOMNamespace(
						encodeURL, "soapenv"), encodeURL));
			}

			// addChild moves each child out of the given element, so the next one is its first
			for (OMElement child = message.getFirstElement(); child != null; child = message.getFirstElement()){
				envelope.getBody().addChild(child);
			}
			// The header is optional; with null only the body is filled.
			if(header!=null) { 
				for (OMElement child = header.getFirstElement(); child != null; child = header.getFirstElement()){
					envelope.getHeader().addChild(child);
				}
			}}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return envelope;

	}

	/*
	 * this method is used for 2 way ssl authentication
	 */
	public static String getThumbPrint(MessageContext msgCtx) {
		// Returns the SHA-1 fingerprint of the first certificate the client presented over TLS, as
		// 40 lower-case hex digits. It returns null when the message did not arrive through a
		// servlet request, when the request has no certificate attribute, or when encoding or
		// hashing fails. Under the servlet convention for this attribute, the first array entry is
		// the client's own certificate.
		try {
			// extract the SSL certificate from the request
			Object requestProperty = msgCtx.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
			if (requestProperty == null || !(requestProperty instanceof HttpServletRequest)) {
				return null;
			}
			HttpServletRequest request = (HttpServletRequest) requestProperty;

			X509Certificate[] certs;
			certs = (X509Certificate[]) request .getAttribute("javax.servlet.request.X509Certificate");
			if(certs == null){
				return null;
			}
			MessageDigest md = MessageDigest.getInstance("SHA-1");

			// The digest covers the DER encoding, so one certificate always gives the same
			// thumbprint; SHA-1 yields 20 bytes, which hexify turns into 40 characters.
			byte[] der = certs[0].getEncoded();
			md.update(der);
			byte[] digest = md.digest();
			String thumbPrint = hexify(digest);


			return thumbPrint;
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
			return null;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Turns each byte into two lower-case hex digits, high nibble first. Masking with 0xf0 before
	 * the shift removes the sign extension of negative bytes: byte -1 widens to int 0xffffffff,
	 * masks to 0xf0, shifts to 15 and gives f, then the low nibble gives f again. Example: bytes
	 * 0x0A and 0xB3 give 0ab3.
	 */
	private static String hexify(byte bytes[]) {

		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };

		StringBuffer buf = new StringBuffer(bytes.length * 2);

		for (int i = 0; i < bytes.length; ++i) {
			buf.append(hexDigits[(bytes[i] & 0xf0) >> 4]);
			buf.append(hexDigits[bytes[i] & 0x0f]);
		}

		return buf.toString();
	}

	/*
	 * this method is for asynchronous webservice invocation 
	 */
	public static SOAPEnvelope AsynchronousSendAndReceive(String subscriberEPR,OMElement message,
			ArrayList messageHeader,String operationName,String targetNameSpace,String serviceName,String wsdlServiceName,
			String soapVersion,String securityoption,String sslType,String truststore,String trustpass, String keystore,String keypass, boolean encodeType)  throws AxisFault
	{
		// Sends through a non-blocking operation client with a callback, then polls until the
		// callback reports completion, so the caller still blocks. It returns the callback's
		// response, or null after a logged failure. The MessageLevel branch fills the copied
		// configuration with whatever username the password callback handler already holds, so
		// that username must have been set by an earlier call.
		SOAPEnvelope response = null;
		Protocol authhttps = null;
		ServiceClient serviceClient = null;
		GetMethod httpget = null;
		try{

			if(securityoption.equals("SSL")){

				// Registers the https handler for the JVM and then makes a plain GET to the
				// endpoint, logging only its status line as a connectivity check; its outcome does
				// not stop the SOAP call.
				if(sslType.equals("One Way")){
					authhttps = new Protocol("https", new AuthSSLProtocolSocketFactory(new URL("file:///" + truststore),trustpass), 443);
				}
				else if(sslType.equals("Two Way")){
					authhttps = new Protocol("https", new AuthSSLProtocolSocketFactory(new URL("file:///" + keystore),keypass,new URL("file:///" + truststore), trustpass), 443);
				}

				Protocol.registerProtocol("https", authhttps); 

				HttpClient httpclient = new HttpClient();
				httpclient.getHostConfiguration().setHost(subscriberEPR ,443,authhttps  );
				httpget = new GetMethod(subscriberEPR);
				httpclient.executeMethod(httpget);
				BPMSLogger.logInfo(null, "DEFAULTLOGGER", "SSL Connection = "  +httpget.getStatusLine());

			}

			AxisService service = new AxisService(serviceName + new UID().toString());
			AxisOperation[] operations = new AxisOperation[1];

			AxisOperation operation = new OutInAxisOperation();
			operation.setName(new QName(targetNameSpace, operationName));
			service.addOperation(operation);
			operations[0] = operation;

			
			if(securityoption.equalsIgnoreCase("MessageLevel"))
			{
				CopyFiles cpyfile = new CopyFiles();
				String s = ResourcePropertyManager.get("WSCofig_Folder");

				// File name from the namespace: the text after the last slash, with question marks
				// and dots turned into underscores. A namespace ending in /billing.v2 gives
				// billing_v2, so the template axis2.xml is copied to conf/billing_v2_mapping.xml
				// under the configured folder. A namespace without any slash keeps its whole text.
				String target = targetNameSpace.substring(targetNameSpace.lastIndexOf("/")+1, targetNameSpace.length());
				target = target.replace("?", "_");
				target = target.replace(".", "_");
				String Destpath = s + "/conf/" + target + "_mapping.xml";
				cpyfile.copyFile(s + "/conf/axis2.xml", Destpath);
				// The copy is rewritten on every call before the placeholder is replaced, so the
				// file always reflects the most recent call for that namespace.
				replaceString(Destpath, "[USERNAME]", WebServicePWCBHandler.getInstance().getUsername());

				// The configured folder serves as the Axis2 repository and the copied file as its
				// configuration file.
				ConfigurationContext ctx = ConfigurationContextFactory.createConfigurationContextFromFileSystem(s, Destpath);
				serviceClient = new ServiceClient(ctx, service);
			}else{
				serviceClient = new ServiceClient(null, service);
			}
			
			serviceClient.getOptions().setProperty(org.apache.axis2.transport.http.HTTPConstants.HTTP_PROTOCOL_VERSION, org.apache.axis2.transport.http.HTTPConstants.HEADER_PROTOCOL_10);
			if(wsdlServiceName!=null){
				serviceClient.getOptions().setTo(new EndpointReference(wsdlServiceName));
			}
			else{
				serviceClient.getOptions().setTo(new EndpointReference(subscriberEPR));
			}
			if(soapVersion!=null){
				if(soapVersion.equals("1.2")) {
					serviceClient.getOptions().setSoapVersionURI("http://www.w3.org/2003/05/soap-envelope");
				}
				else{
					serviceClient.getOptions().setSoapVersionURI("http://schemas.xmlsoap.org/soap/envelope/");
				}
			}
			else{
				serviceClient.getOptions().setSoapVersionURI("http://schemas.xmlsoap.org/soap/envelope/");

			}
			serviceClient.getOptions().setTimeOutInMilliSeconds(wsTimeout);
			OperationClient operationClient = serviceClient.createClient(operations[0].getName());
			operationClient.getOptions().setAction(operationName);
			operationClient.getOptions().setTimeOutInMilliSeconds(wsTimeout);
			operationClient.getOptions().setExceptionToBeThrownOnSOAPFault(true);
			SOAPEnvelope env = constructSoapEnvelope(message, soapVersion, encodeType);

			// Header entries are parsed from their toString text and cleaned of blank leaves
			// twice, as in sendAndRecieveSSL.
			for(int i=0; i<messageHeader.size(); i++){
				OMElement element = AXIOMUtil.stringToOM(messageHeader.get(i).toString());
				WebserviceUtility.check(element);
				WebserviceUtility.check(element);
				env.getHeader().addChild(element);
			}

			MessageContext messageContext = new MessageContext();
			serviceClient.addHeadersToEnvelope(env);
			messageContext.setEnvelope(env);	
			operationClient.addMessageContext(messageContext);

			// Only setCallback, isStatus and getResponse connect this code to the callback.
			MyCallBack callback = new MyCallBack();

			operationClient.setCallback(callback);
			// Addressing is engaged and the operation's message id is taken from the message
			// context, so the reply can be correlated with this request.
			serviceClient.engageModule("addressing");
			operationClient.getOptions().setMessageId(messageContext.getMessageID());
			// execute(false) returns at once. isStatus is checked before the first sleep, and
			// after that only every 10 seconds, so a reply arriving during a sleep is noticed when
			// that sleep ends. The wait ends when isStatus turns true or a sleep is interrupted.
			operationClient.execute(false);
			while(!callback.isStatus()) {
				Thread.sleep(10000);
			}

			response=callback.getResponse();

		}
		catch(Exception e){
			e.printStackTrace();
			logException(e, Level.SEVERE);
		}
		finally{
			// The GET connection is released only when the SSL probe created it; the client is
			// cleaned whenever one was built, even after a failure.
			if(securityoption.equals("SSL") && httpget != null){
				httpget.releaseConnection();
			}
			if(serviceClient != null)
			serviceClient.cleanup();
		}


		return response;
	}

	/**
	 * Returns the last path segment of a WSDL URL without a trailing ?wsdl or ?WSDL query; for
	 * example services/OrderService?wsdl and services/OrderService both give OrderService. Other
	 * spellings such as ?Wsdl are not recognized and stay in the result. A null URL is printed and
	 * gives null.
	 */
	public static String getServiceName(String wsdlurl)
	{

		String serviceName = null;
		try{
			if(wsdlurl.indexOf("?wsdl")!=-1){
				serviceName=wsdlurl.substring(wsdlurl.lastIndexOf("/")+1,wsdlurl.indexOf("?wsdl"));
			}
			else if(wsdlurl.indexOf("?WSDL")!=-1){
				serviceName=wsdlurl.substring(wsdlurl.lastIndexOf("/")+1,wsdlurl.indexOf("?WSDL"));
			}else{
				serviceName=wsdlurl.substring(wsdlurl.lastIndexOf("/")+1);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}

		return serviceName;

	}

	/**
	 * Joins namespace and operation with exactly one slash: a namespace ending in a slash gets the
	 * operation appended directly, otherwise a slash is inserted first. An empty namespace makes
	 * charAt throw, since it reads the character at index -1.
	 */
	private static String getCorrectActionName(String namespace, String operationName)
	{
		if(namespace.charAt(namespace.length()-1) == '/')
		{
			return namespace + operationName;
		}
		else
		{
			return namespace + "/" + operationName;
		}
	}

	/**
	 * replacing username in axis2.xml for message level authentication
	 */
	public static void replaceString(String inputFile,String searchString,String replacingString)
	{
		// Replaces every occurrence of searchString in the file and writes the result back to the
		// same path. The scan goes left to right and resumes after each match, so inserted text is
		// never rescanned: replacing X with XX in aXb gives aXXb. Bytes are decoded and encoded
		// with the platform default charset, and any failure, including a missing file, is
		// swallowed without a trace.
		try
		{
			final int nI32BUFFER = 32768;
			StringBuffer strOutput = new StringBuffer(nI32BUFFER);
			int nPos = 0;
			int nIndex;
			byte[] pInput = readFile(inputFile);
			String strInput = new String(pInput);

			for(;;)
			{
				nIndex = strInput.indexOf(searchString, nPos);
				if (nIndex < 0)
				{
					break;
				}
				// Copy everything up until the desired string
				strOutput.append(strInput.substring(nPos, nIndex));
				// Write replaced string
				strOutput.append(replacingString);
				// Skip to end of readed string
				nPos = nIndex + searchString.length();
			}

			// Write remaining chars
			strOutput.append(strInput.substring(nPos));

			// Write output to file
			strInput = strOutput.toString();
			WriteFile(inputFile, strInput.getBytes());
		}
		catch (Exception e)
		{
		}

	}
	/**
	 * reading content from xml file in case of message level we need to include username and pwd
	 */
	private static final  byte[] readFile(String strFile) throws IOException
	{
		// Reads the whole file into memory, starting with a 32 KB buffer and doubling it each time
		// a read fills it exactly. Example: a 40000-byte file fills 32768 bytes, the buffer grows
		// to 65536, the next read adds 7232, and since 40000 is not 65536 the loop ends. The
		// result is trimmed to the bytes read, and an empty file gives an empty array.
		final int nI32BUFFER = 32768;
		int nSize = nI32BUFFER;
		BufferedInputStream inStream = new BufferedInputStream(new FileInputStream(strFile),nSize);
		byte[] pData = null;
		byte[] pBuffer = new byte[nSize];
		byte[] pTemp;
		int nPos = 0;

		// Read first block of data (read returns -1 at end of stream)
		nPos += Math.max(0, inStream.read(pBuffer, nPos, nSize - nPos));

		// Check for end of input
		while (nPos == nSize)
		{
			pTemp = pBuffer;
			nSize *= 2;
			// Append memory block
			pBuffer = new byte[nSize];
			System.arraycopy(pTemp, 0, pBuffer, 0, nPos);

			// Fill in next
			nPos += Math.max(0, inStream.read(pBuffer, nPos, nSize - nPos));
		}
		inStream.close();

		if (nPos == 0)
		{
			return "".getBytes();
		}

		// Set output buffer
		pData = new byte[nPos];
		System.arraycopy(pBuffer, 0, pData, 0, nPos);

		return pData;
	}

	/**
	 * Overwrites strFile with pData through a 32 KB buffer; FileOutputStream truncates the file on
	 * opening, so an empty array leaves an empty file.
	 */
	private static final void WriteFile(String strFile, byte[] pData)
	throws IOException
	{
		BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(strFile), 32768);

		if (pData.length > 0)
		{
			outStream.write(pData, 0, pData.length);
		}
		outStream.close();
	}
	/*
	 *remove the blank elements from the header (if any)  
	 */
	private static void check(OMElement oo) {
		// Walks the element's descendants depth first. A leaf whose trimmed text is empty is
		// discarded, and a leaf with text has that text printed to standard output. An element
		// that has child elements is never discarded in the same pass, even if all its children
		// go, which is why callers run it twice.
		Iterator i = oo.getChildElements();

		while (i.hasNext()) {
			OMElement ele = (OMElement) i.next();

			if (ele.getChildElements().hasNext()) {
				check(ele);
			} else {
				String value = ele.getText().trim();
				if (value == null || value.equals("")) {
					ele.discard();
				} else {
					System.out.println(ele.getText());
				}
			}
		}
	}


	/**
	 * Parses the XML file at xmlPath into an Axiom document and turns its root element into a
	 * WS-Policy object; it serves both the service policy and the token-service policy.
	 */
	private static Policy loadPolicy(String xmlPath) throws Exception {

		StAXOMBuilder builder = new StAXOMBuilder(xmlPath);
		return PolicyEngine.getPolicy(builder.getDocumentElement());
	}

	/**
	 * Looks for the RequestedSecurityToken child in the WS-Trust namespace, then the SAML 1.0
	 * Assertion inside it, and returns that assertion or null when it is absent.
	 */
	private static OMElement getSAMLToken(OMElement resp) {

		// Get first child with name.
		OMElement rst = resp.getFirstChildWithName(new QName("http://schemas.xmlsoap.org/ws/2005/02/trust", "RequestedSecurityToken"));
		OMElement elem = rst.getFirstChildWithName(new QName("urn:oasis:names:tc:SAML:1.0:assertion", "Assertion"));

		return elem;
	}

	/**
	 * Builds the token request template: token type SAML 1.1, symmetric key type and a key size of
	 * 256 bits. The 1 passed to each TrustUtil call matches the setVersion(1) used on the token
	 * client in the client builders.
	 */
	private static OMElement getRSTTemplate() throws Exception {

		OMFactory fac = OMAbstractFactory.getOMFactory();
		OMElement elem = fac.createOMElement(SP11Constants.REQUEST_SECURITY_TOKEN_TEMPLATE);

		TrustUtil.createTokenTypeElement(1, elem).setText("http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.1#SAMLV1.1");

		TrustUtil.createKeyTypeElement(1, elem, "/SymmetricKey");
		TrustUtil.createKeySizeElement(1, elem,256);
		return elem;
	}

	/*
	 * creating intance of axis service client for message level or policy level security
	 */
	public static ServiceClient getServiceClient(String subscriberEPR,OMElement message,
			ArrayList messageHeader,String operationName,String targetNameSpace,String serviceName,String wsdlServiceName,
			String soapVersion,String securityoption,String sslType,String truststore,String trustpass,
			String keystore,String keypass,String policyStore,String policyTrustStore,String policyTrustPass,String policyStsStore,String policyStsUrl,String msgUsername,String msgPassword)
	{
		// Builds a ServiceClient for one of three security modes and points it at the endpoint
		// with the right SOAP version. MessageLevel uses a per-namespace configuration copied from
		// a template, PolicyLevel uses Rampart with an optional token from a token service, and
		// any other option gets a plain client. Failures are logged and the client built so far is
		// returned, which can be null.
		Token responseToken = null;
		TokenStorage store = null;
		ServiceClient serviceClient = null;
		try{
			
			AxisService service = new AxisService(serviceName + new UID().toString());
			// MessageLevel stores the credentials on the password callback handler first, then
			// copies the configuration template and puts the username into the copy.
			if(securityoption.equalsIgnoreCase("MessageLevel")){
				WebServicePWCBHandler.getInstance().setUsername(msgUsername);
				WebServicePWCBHandler.getInstance().setPassword(msgPassword);
				CopyFiles cpyfile = new CopyFiles();
				String s = ResourcePropertyManager.get("WSCofig_Folder");

				String target = targetNameSpace.substring(targetNameSpace.lastIndexOf("/")+1, targetNameSpace.length());
				target = target.replace("?", "_");
				target = target.replace(".", "_");
				String Destpath = s + "/conf/" + target + "_mapping.xml";
				cpyfile.copyFile(s + "/conf/axis2.xml", Destpath);
				replaceString(Destpath, "[USERNAME]", msgUsername);

				// If the configuration cannot be created the error is printed, ctx stays null, and
				// the client is still built with it.
				ConfigurationContext ctx = null;
				try {
					ctx = ConfigurationContextFactory.createConfigurationContextFromFileSystem(s, Destpath);
				} catch (AxisFault e) {
					e.printStackTrace();
				}
				serviceClient = new ServiceClient(ctx, service);
			}else if(securityoption.equalsIgnoreCase("PolicyLevel")){
				String s = ResourcePropertyManager.get("WSCofig_Folder");
				WebServicePWCBHandler.getInstance().setUsername(msgUsername);
				WebServicePWCBHandler.getInstance().setPassword(msgPassword);
				ConfigurationContext ctx = null;
				try {
					ctx = ConfigurationContextFactory.createConfigurationContextFromFileSystem(s, null);
					// When a token-service policy is set, a SAML token is requested from
					// policyStsUrl under the service policy and the token-service policy and
					// stored in the configuration's token store; its id becomes the
					// customIssuedToken option further down.
					if(policyStsStore!=null && !policyStsStore.equals("")) {
						STSClient stsClient = new STSClient(ctx);
						stsClient.setRstTemplate(getRSTTemplate());
						stsClient.setVersion(1);			
						String action = TrustUtil.getActionValue(1, "/RST/Issue");  
						stsClient.setAction(action);
						responseToken = stsClient.requestSecurityToken(loadPolicy(policyStore), policyStsUrl, loadPolicy(policyStsStore), null);

						store = TrustUtil.getTokenStore(ctx);
						store.add(responseToken);
					}
				} catch (AxisFault e) {
					e.printStackTrace();
				}
				serviceClient = new ServiceClient(ctx, service);
				// Addressing and Rampart are engaged on the client only in the PolicyLevel branch.
				serviceClient.engageModule("addressing");
				serviceClient.engageModule("rampart");		
			}else{
				// Any other option, SSL included, gets a plain client built with a null
				// configuration context.
				serviceClient = new ServiceClient(null, service);
			}
			if(securityoption.equals("SSL")) {
				serviceClient.getOptions().setTransportInProtocol("http"); 
			} else{
				serviceClient.getOptions().setTransportInProtocol("https");
			}
		
			// The endpoint is wsdlServiceName when given, else subscriberEPR, and gets the same
			// Soap11 or Soap12 marker as getSubscriberURL but no Https rewrite; for example a name
			// ending SvcHttpEndpoint with version 1.2 becomes SvcHttpSoap12Endpoint.
			wsdlServiceName = wsdlServiceName == null ? subscriberEPR : wsdlServiceName;
			
			int epIndex = wsdlServiceName.contains("Soap1") ? -1 : wsdlServiceName.indexOf("Endpoint");
			if(soapVersion!=null)
			{ 
				if(soapVersion.equals("1.2"))
				{
					serviceClient.getOptions().setSoapVersionURI("http://www.w3.org/2003/05/soap-envelope");
					wsdlServiceName = epIndex == -1 ? wsdlServiceName : wsdlServiceName.substring(0, epIndex) + "Soap12" + wsdlServiceName.substring(epIndex);
				}
				else
				{
					serviceClient.getOptions().setSoapVersionURI("http://schemas.xmlsoap.org/soap/envelope/");
					wsdlServiceName = epIndex == -1 ? wsdlServiceName : wsdlServiceName.substring(0, epIndex) + "Soap11" + wsdlServiceName.substring(epIndex);
				}
			}
			else
			{
				serviceClient.getOptions().setSoapVersionURI("http://schemas.xmlsoap.org/soap/envelope/");
				wsdlServiceName = epIndex == -1 ? wsdlServiceName : wsdlServiceName.substring(0, epIndex) + "Soap11" + wsdlServiceName.substring(epIndex);
			}
			serviceClient.getOptions().setTo(new EndpointReference(wsdlServiceName));
			serviceClient.getOptions().setTimeOutInMilliSeconds(wsTimeout);
			
			// rampartPolicy carries the service policy Rampart applies to each call, and
			// customIssuedToken names the stored token by id; both are set only when their file
			// paths are non-empty.
			if(policyStore!=null && !policyStore.equals(""))
				serviceClient.getOptions().setProperty("rampartPolicy", loadPolicy(policyStore));
			if(policyStsStore!=null && !policyStsStore.equals(""))
				serviceClient.getOptions().setProperty("customIssuedToken",responseToken.getId());
		}
		catch(Exception e)
		{
			logException(e, Level.SEVERE);
		}

		return serviceClient;			
	}
	
	
	public static ServiceClient getAxisServiceClient(String subscriberEPR,OMElement message,
			OMElement messageHeader,String operationName,String targetNameSpace,String serviceName,String wsdlServiceName,
			String soapVersion,String securityoption,String sslType,String truststore,String trustpass,
			String keystore,String keypass,String policyStore,String policyTrustStore,String policyTrustPass,String policyStsStore,String policyStsUrl,String msgUsername,String msgPassword)
	{
		// Same steps and results as getServiceClient; only the type of the header parameter
		// differs.
		Token responseToken = null;
		TokenStorage store = null;
		ServiceClient serviceClient = null;
		try{
			
			AxisService service = new AxisService(serviceName + new UID().toString());
			if(securityoption.equalsIgnoreCase("MessageLevel")){
				WebServicePWCBHandler.getInstance().setUsername(msgUsername);
				WebServicePWCBHandler.getInstance().setPassword(msgPassword);
				CopyFiles cpyfile = new CopyFiles();
				String s = ResourcePropertyManager.get("WSCofig_Folder");

				// Same file-name rule as getServiceClient: the last segment of the namespace with
				// question marks and dots turned into underscores, or the whole namespace when it
				// has no slash.
				String target = targetNameSpace.substring(targetNameSpace.lastIndexOf("/")+1, targetNameSpace.length());
				target = target.replace("?", "_");
				target = target.replace(".", "_");
				String Destpath = s + "/conf/" + target + "_mapping.xml";
				cpyfile.copyFile(s + "/conf/axis2.xml", Destpath);
				replaceString(Destpath, "[USERNAME]", msgUsername);

				ConfigurationContext ctx = null;
				try {
					ctx = ConfigurationContextFactory.createConfigurationContextFromFileSystem(s, Destpath);
				} catch (AxisFault e) {
					e.printStackTrace();
				}
				serviceClient = new ServiceClient(ctx, service);
			}else if(securityoption.equalsIgnoreCase("PolicyLevel")){
				String s = ResourcePropertyManager.get("WSCofig_Folder");
				WebServicePWCBHandler.getInstance().setUsername(msgUsername);
				WebServicePWCBHandler.getInstance().setPassword(msgPassword);
				ConfigurationContext ctx = null;
				try {
					// Token handling matches getServiceClient: a token is requested only when a
					// token-service policy path is given, and it is stored in the configuration's
					// token store.
					ctx = ConfigurationContextFactory.createConfigurationContextFromFileSystem(s, null);
					if(policyStsStore!=null && !policyStsStore.equals("")) {
						STSClient stsClient = new STSClient(ctx);
						stsClient.setRstTemplate(getRSTTemplate());
						stsClient.setVersion(1);			
						String action = TrustUtil.getActionValue(1, "/RST/Issue");  
						stsClient.setAction(action);
						responseToken = stsClient.requestSecurityToken(loadPolicy(policyStore), policyStsUrl, loadPolicy(policyStsStore), null);

						store = TrustUtil.getTokenStore(ctx);
						store.add(responseToken);
					}
				} catch (AxisFault e) {
					e.printStackTrace();
				}
				serviceClient = new ServiceClient(ctx, service);
				serviceClient.engageModule("addressing");
				serviceClient.engageModule("rampart");		
			}else{
				serviceClient = new ServiceClient(null, service);
			}
			if(securityoption.equals("SSL")) {
				serviceClient.getOptions().setTransportInProtocol("http"); 
			} else{
				serviceClient.getOptions().setTransportInProtocol("https");
			}
		
			wsdlServiceName = wsdlServiceName == null ? subscriberEPR : wsdlServiceName;
			
			// Binding marker insertion as in getServiceClient: skipped when Soap1 already appears
			// or Endpoint is absent, otherwise Soap12 for version 1.2 and Soap11 for anything
			// else.
			int epIndex = wsdlServiceName.contains("Soap1") ? -1 : wsdlServiceName.indexOf("Endpoint");
			if(soapVersion!=null)
			{ 
				if(soapVersion.equals("1.2"))
				{
					serviceClient.getOptions().setSoapVersionURI("http://www.w3.org/2003/05/soap-envelope");
					wsdlServiceName = epIndex == -1 ? wsdlServiceName : wsdlServiceName.substring(0, epIndex) + "Soap12" + wsdlServiceName.substring(epIndex);
				}
				else
				{
					serviceClient.getOptions().setSoapVersionURI("http://schemas.xmlsoap.org/soap/envelope/");
					wsdlServiceName = epIndex == -1 ? wsdlServiceName : wsdlServiceName.substring(0, epIndex) + "Soap11" + wsdlServiceName.substring(epIndex);
				}
			}
			else
			{
				serviceClient.getOptions().setSoapVersionURI("http://schemas.xmlsoap.org/soap/envelope/");
				wsdlServiceName = epIndex == -1 ? wsdlServiceName : wsdlServiceName.substring(0, epIndex) + "Soap11" + wsdlServiceName.substring(epIndex);
			}
			
			serviceClient.getOptions().setTo(new EndpointReference(wsdlServiceName));
			serviceClient.getOptions().setTimeOutInMilliSeconds(wsTimeout);
			
			if(policyStore!=null && !policyStore.equals(""))
				serviceClient.getOptions().setProperty("rampartPolicy", loadPolicy(policyStore));
			if(policyStsStore!=null && !policyStsStore.equals(""))
				serviceClient.getOptions().setProperty("customIssuedToken",responseToken.getId());
		}
		catch(Exception e)
		{
			logException(e, Level.SEVERE);
		}

		return serviceClient;			
	}
	
	/*
	 * this method returns instance of service client for multi service (Parallel ws using this)
	 * connection pool is used 
	 */
	public static ServiceClient getMultiServiceClient(ServiceData_I attachmentInfo) {
		// Builds a client meant to be cached and shared by parallel calls. Endpoint, service name
		// and SOAP version come from the service data, and the security option comes from the
		// map's ssl entry, or is empty when that entry is absent. A pooled HttpClient is stored on
		// the client's configuration context for reuse. Failures are logged and the client built
		// so far, possibly null, is returned.
		Map<Object, Object> dataMap = attachmentInfo.getFunctionalityMap();
		String securityoption = dataMap.get(BPMSWSConstant.ssl) != null ? dataMap.get(BPMSWSConstant.ssl).toString() : "";
		String subscriberEPR = attachmentInfo.getSubscriberEPR();
		String serviceName = attachmentInfo.getServiceName();
		String wsdlServiceName = attachmentInfo.getSubscriberEPR();
		String soapVersion = attachmentInfo.getSoapVersion();
		// 3000 ms, used for the pool's socket and connect timeouts and as the final call timeout,
		// replacing the wsTimeout value set a few lines earlier.
		long timeout = 3000L;
		
		//============================= Connection are reused  =======================
		ServiceClient serviceClient = null;
		try {
			AxisService service = new AxisService(serviceName + new UID().toString());
			serviceClient = new ServiceClient(null, service);

			if(securityoption.equals("SSL")) {
				serviceClient.getOptions().setTransportInProtocol("http");
			} else{
				serviceClient.getOptions().setTransportInProtocol("https");
			}

			wsdlServiceName = wsdlServiceName == null ? subscriberEPR : wsdlServiceName;
			
			// Same Soap11 or Soap12 marker insertion as the other client builders, without any
			// Https rewrite.
			int epIndex = wsdlServiceName.contains("Soap1") ? -1 : wsdlServiceName.indexOf("Endpoint");
			if(soapVersion!=null)
			{ 
				if(soapVersion.equals("1.2"))
				{
					serviceClient.getOptions().setSoapVersionURI("http://www.w3.org/2003/05/soap-envelope");
					wsdlServiceName = epIndex == -1 ? wsdlServiceName : wsdlServiceName.substring(0, epIndex) + "Soap12" + wsdlServiceName.substring(epIndex);
				}
				else
				{
					serviceClient.getOptions().setSoapVersionURI("http://schemas.xmlsoap.org/soap/envelope/");
					wsdlServiceName = epIndex == -1 ? wsdlServiceName : wsdlServiceName.substring(0, epIndex) + "Soap11" + wsdlServiceName.substring(epIndex);
				}
			}
			else
			{
				serviceClient.getOptions().setSoapVersionURI("http://schemas.xmlsoap.org/soap/envelope/");
				wsdlServiceName = epIndex == -1 ? wsdlServiceName : wsdlServiceName.substring(0, epIndex) + "Soap11" + wsdlServiceName.substring(epIndex);
			}
			serviceClient.getOptions().setTo(new EndpointReference(wsdlServiceName));
			serviceClient.getOptions().setTimeOutInMilliSeconds(wsTimeout);

			MultiThreadedHttpConnectionManager multiThreadedHttpConnectionManager = new MultiThreadedHttpConnectionManager();
			HttpConnectionManagerParams params = new HttpConnectionManagerParams();
			// Up to 1000 connections per host and 1000 in total, so up to 1000 concurrent calls to
			// one host can each hold their own connection.
			params.setDefaultMaxConnectionsPerHost(1000);
			params.setMaxTotalConnections(1000);
			params.setSoTimeout((int) timeout);
			params.setConnectionTimeout((int) timeout);
			multiThreadedHttpConnectionManager.setParams(params);

			HttpClient httpClient = new HttpClient(multiThreadedHttpConnectionManager);
			// CACHED_HTTP_CLIENT together with REUSE_HTTP_CLIENT makes the Axis2 HTTP sender use
			// this pooled client instead of creating one per call.
			serviceClient.getServiceContext().getConfigurationContext().setProperty(HTTPConstants.CACHED_HTTP_CLIENT, httpClient);
			serviceClient.getServiceContext().getConfigurationContext().setProperty(HTTPConstants.REUSE_HTTP_CLIENT, true);
			Options options = serviceClient.getOptions();
			options.setProperty(org.apache.axis2.transport.http.HTTPConstants.HTTP_PROTOCOL_VERSION,	org.apache.axis2.transport.http.HTTPConstants.HEADER_PROTOCOL_10);
			serviceClient.getOptions().setTimeOutInMilliSeconds(timeout);

		}catch(Exception e) {
			logException(e, Level.SEVERE);
		}
		return serviceClient;
	}

	/*
	 * this method is used in case deploy of the webservices to the WSASMachine
	 */
	private static OMElement constructOMElementForDeployService(OMElement message,
			String targetNameSpace,String soapVersion,String operationName,WebserviceAttachmentInfo attachmentInfo){
		// Builds a new body element named after operationName in targetNameSpace with the prefix
		// tns, ignoring the message passed in. Every operation first gets tenantId,
		// tenantUsername, tenantPassword and AuthFlag; known operation names then append their own
		// fields, and an unknown name gets only those four. Element order follows the addChild
		// calls, not creation order. soapVersion is non-null here because both callers default it
		// first.
		SOAPFactory fac = null;
		if(soapVersion.equals("1.2"))
		{
			fac = OMAbstractFactory.getSOAP12Factory();
		}
		else
		{
			fac = OMAbstractFactory.getSOAP11Factory();
		}
		OMNamespace omNs = fac.createOMNamespace(targetNameSpace, "tns");
		message = fac.createOMElement(operationName, omNs);

		OMElement tenantId = fac.createOMElement("tenantId", omNs);
		
		// The thread-local owner tenant id is used when set; otherwise the static default held by
		// WebserviceAttachmentInfo.
		if(BpmsThreadLocal.getOwnerTenantId() != null)
		tenantId.setText(BpmsThreadLocal.getOwnerTenantId());
		else
		tenantId.setText(WebserviceAttachmentInfo.tenantId);
		
		message.addChild(tenantId);

		OMElement tenantUsername = fac.createOMElement("tenantUsername", omNs);
		tenantUsername.setText(attachmentInfo.getTenantUsername());
		message.addChild(tenantUsername);
		
		OMElement tenantPassword = fac.createOMElement("tenantPassword", omNs);
		tenantPassword.setText(attachmentInfo.getTenantPassword());
		message.addChild(tenantPassword);

		OMElement authFlag = fac.createOMElement("AuthFlag", omNs);
		authFlag.setText(attachmentInfo.getAuthFlag());
		message.addChild(authFlag);
		// After the common fields, serviceType, serviceName, attchmentFile and versionFlag follow
		// in that order.
		if("deployService".equals(operationName)) {
			OMElement typeElement = fac.createOMElement("serviceType", omNs);
			typeElement.setText(attachmentInfo.getServiceType());

			OMElement nameElement = fac.createOMElement("serviceName", omNs);
			nameElement.setText(attachmentInfo.getServiceName());

			OMElement idEle = fac.createOMElement("attchmentFile", omNs);
			idEle.setText(attachmentInfo.getAttachedFile());
			OMElement serviceVersionFlag =fac.createOMElement("versionFlag", omNs);
			serviceVersionFlag.setText(attachmentInfo.getVersionFlag());
			
			message.addChild(typeElement);
			message.addChild(nameElement);
			message.addChild(idEle);
			message.addChild(serviceVersionFlag);


		}else if ("deployESBConfigFiles".equals(operationName)){
			
			// ESB configuration deploys send the file name, the attachment reference and the
			// version flag.
			OMElement nameElement = fac.createOMElement("ESBFileName", omNs);
			nameElement.setText(attachmentInfo.getESBFileName());

			OMElement idEle = fac.createOMElement("attchmentFile", omNs);
			idEle.setText(attachmentInfo.getAttachedFile());
			OMElement serviceVersionFlag =fac.createOMElement("versionFlag", omNs);
			serviceVersionFlag.setText(attachmentInfo.getVersionFlag());
		
			message.addChild(nameElement);
			message.addChild(idEle);
			message.addChild(serviceVersionFlag);

		}else if ("deployMappingService".equals(operationName)){
			
			// The parent name is sent as parentServiceName even though the local variable is
			// called typeElement; only the element name reaches the receiver.
			OMElement typeElement = fac.createOMElement("parentServiceName", omNs);
			typeElement.setText(attachmentInfo.getParentServiceName());

			OMElement nameElement = fac.createOMElement("serviceName", omNs);
			nameElement.setText(attachmentInfo.getServiceName());

			OMElement idEle = fac.createOMElement("attchmentFile", omNs);
			idEle.setText(attachmentInfo.getAttachedFile());
			OMElement serviceVersionFlag =fac.createOMElement("versionFlag", omNs);
			serviceVersionFlag.setText(attachmentInfo.getVersionFlag());
		
			message.addChild(typeElement);
			message.addChild(nameElement);
			message.addChild(idEle);
			message.addChild(serviceVersionFlag);


		}else if("deployParticipants".equals(operationName)){

			// deployParticipants and deployPattern build identical bodies apart from the operation
			// element's name: serviceName, userTaskDetails and versionFlag.
			OMElement nameElement = fac.createOMElement("serviceName", omNs);
			nameElement.setText(attachmentInfo.getServiceName());

			OMElement idEle = fac.createOMElement("userTaskDetails", omNs);
			idEle.setText(attachmentInfo.getUserTaskDetails());
			OMElement serviceVersionFlag =fac.createOMElement("versionFlag", omNs);
			serviceVersionFlag.setText(attachmentInfo.getVersionFlag());
			
			message.addChild(nameElement);
			message.addChild(idEle);
			message.addChild(serviceVersionFlag);

		}else if("deployPattern".equals(operationName)){

			OMElement nameElement = fac.createOMElement("serviceName", omNs);
			nameElement.setText(attachmentInfo.getServiceName());

			OMElement idEle = fac.createOMElement("userTaskDetails", omNs);
			idEle.setText(attachmentInfo.getUserTaskDetails());
			OMElement serviceVersionFlag =fac.createOMElement("versionFlag", omNs);
			serviceVersionFlag.setText(attachmentInfo.getVersionFlag());
			
			message.addChild(nameElement);
			message.addChild(idEle);
			message.addChild(serviceVersionFlag);

		}else if("deployProcessDetails".equals(operationName)){

			OMElement nameElement = fac.createOMElement("serviceName", omNs);
			nameElement.setText(attachmentInfo.getServiceName());

			OMElement idEle = fac.createOMElement("filePath", omNs);
			idEle.setText(attachmentInfo.getFilePath());
			OMElement serviceVersionFlag =fac.createOMElement("versionFlag", omNs);
			serviceVersionFlag.setText(attachmentInfo.getVersionFlag());
			
			// The xpdl and bpd contents are set as element text, so they travel inline in the body
			// and not as attachments.
			OMElement xpdlByteArrayFlag = fac.createOMElement("xpdlFile", omNs);
			xpdlByteArrayFlag.setText(attachmentInfo.getXpdlFile());
			OMElement bpdByteArrayFlag = fac.createOMElement("bpdFile", omNs);
			bpdByteArrayFlag.setText(attachmentInfo.getBpdFile());
			
			message.addChild(nameElement);
			message.addChild(idEle);
			message.addChild(serviceVersionFlag);
			message.addChild(xpdlByteArrayFlag);
			message.addChild(bpdByteArrayFlag);

		}else if("deployExpression".equals(operationName) || "deployRule".equals(operationName)|| "deployVariable".equals(operationName)){


			// Expressions, rules and variables share one layout, with filePath placed between
			// projectName and moduleName.
			OMElement projectName = fac.createOMElement("projectName", omNs);
			projectName.setText(attachmentInfo.getProjectName());

			OMElement idEle = fac.createOMElement("filePath", omNs);
			idEle.setText(attachmentInfo.getFilePath());

			OMElement moduleName = fac.createOMElement("moduleName", omNs);
			moduleName.setText(attachmentInfo.getModuleName());

			OMElement packageName = fac.createOMElement("packageName", omNs);
			packageName.setText(attachmentInfo.getPackageName());

			OMElement attchmentFile = fac.createOMElement("attchmentFile", omNs);
			attchmentFile.setText(attachmentInfo.getAttachedFile());

			message.addChild(projectName);
			message.addChild(idEle);
			message.addChild(moduleName);
			message.addChild(packageName);
			message.addChild(attchmentFile);

		}else if("deployCombinedRule".equals(operationName)){

						
			// A combined rule sends its name, category, file path, attachment reference and
			// variable string in that order.
			OMElement ruleName = fac.createOMElement("ruleName", omNs);
			ruleName.setText(attachmentInfo.getRuleName());
			
			OMElement ruleCategoryName = fac.createOMElement("ruleCategoryName", omNs);
			ruleCategoryName.setText(attachmentInfo.getRuleCategoryName());
			
			OMElement filePathEle = fac.createOMElement("filePath", omNs);
			filePathEle.setText(attachmentInfo.getFilePath());
			
			OMElement attchmentFile = fac.createOMElement("attchmentFile", omNs);
			attchmentFile.setText(attachmentInfo.getAttachedFile());

			OMElement ruleVariableStrEle = fac.createOMElement("ruleVariableStr", omNs);
			ruleVariableStrEle.setText(attachmentInfo.getRuleVariableStr());

			message.addChild(ruleName);
			message.addChild(ruleCategoryName);
			message.addChild(filePathEle);
			message.addChild(attchmentFile);
			message.addChild(ruleVariableStrEle);
			
		}else if ("renameService".equals(operationName)){

			OMElement nameElement = fac.createOMElement("serviceName", omNs);
			nameElement.setText(attachmentInfo.getServiceName());

			
			// Renames send the new service name, the attachment reference and the old service
			// name.
			OMElement	attchmentFile = fac.createOMElement("attchmentFile", omNs);
			attchmentFile.setText(attachmentInfo.getAttachedFile());
			
			OMElement oldServiceName = fac.createOMElement("oldServiceName", omNs);
			oldServiceName.setText(attachmentInfo.getOldServiceName());
			
			message.addChild(nameElement);
			message.addChild(attchmentFile);
			message.addChild(oldServiceName);

		}else if("deleteService".equals(operationName)){

			OMElement nameElement = fac.createOMElement("serviceName", omNs);
			nameElement.setText(attachmentInfo.getServiceName());

			message.addChild(nameElement);

		}else if ("getESBMbllList".equals(operationName) || "getClientServicesXML".equals(operationName) || "getServerServicesXML".equals(operationName) || "getMBLLPropertiesXML".equals(operationName)) {

			// These listing operations take no input but still send an empty serviceName element.
			OMElement nameElement = fac.createOMElement("serviceName", omNs);
			nameElement.setText("");

			message.addChild(nameElement);

		}else if("getCombinedRuleServices".equals(operationName)) {

			// The combined-rule listing sends an empty ruleData element.
			OMElement nameElement = fac.createOMElement("ruleData", omNs);
			nameElement.setText("");
			message.addChild(nameElement);


		} else if("getRuleNameServices".equals(operationName)){

			OMElement nameElement = fac.createOMElement("categoryName", omNs);
			String categoryName = attachmentInfo.getRuleCategoryName();
			nameElement.setText(categoryName);

			message.addChild(nameElement);

		} else if("getRuleVariableExpnDetailsServices".equals(operationName)){

			// ruleName is appended before categoryName, although categoryName's element is created
			// right after it too.
			OMElement nameElement = fac.createOMElement("ruleName", omNs);
			OMElement categoryNameElement = fac.createOMElement("categoryName", omNs);
			String ruleName = attachmentInfo.getRuleName();
			String categoryName = attachmentInfo.getRuleCategoryName();
			nameElement.setText(ruleName);
			categoryNameElement.setText(categoryName);

			message.addChild(nameElement);
			message.addChild(categoryNameElement);

		}else if("getESBService".equals(operationName)){

			OMElement nameElement = fac.createOMElement("mbllName", omNs);
			nameElement.setText(attachmentInfo.getMbllName());

			message.addChild(nameElement);
		}else if("deployMetrics".equals(operationName)){

			OMElement projectName = fac.createOMElement("projectName", omNs);
			projectName.setText(attachmentInfo.getProjectName());

			OMElement moduleName = fac.createOMElement("moduleName", omNs);
			moduleName.setText(attachmentInfo.getModuleName());

			OMElement packageName = fac.createOMElement("packageName", omNs);
			packageName.setText(attachmentInfo.getPackageName());

			OMElement attchmentFile = fac.createOMElement("attchmentFile", omNs);
			attchmentFile.setText(attachmentInfo.getAttachedFile());

			message.addChild(projectName);
			message.addChild(moduleName);
			message.addChild(packageName);
			message.addChild(attchmentFile);

		}else if("deployISOService".equals(operationName)){
			// isoContent is created first but added after ISOFileName, so the file name comes
			// first in the body.
			OMElement ISOContent = fac.createOMElement("isoContent", omNs);
			ISOContent.setText(attachmentInfo.getIsoContent());

			OMElement ISOFileName = fac.createOMElement("ISOFileName", omNs);
			ISOFileName.setText(attachmentInfo.getISOFileName());

			message.addChild(ISOFileName);
			message.addChild(ISOContent);	

		}else if("deployPropertyService".equals(operationName)){
			// As with ISO services, the file name element is added before the content it
			// describes.
			OMElement PropertyContent = fac.createOMElement("propertyContent", omNs);
			PropertyContent.setText(attachmentInfo.getPropertyFile());

			OMElement propertyFileName = fac.createOMElement("propertyFileName", omNs);
			propertyFileName.setText(attachmentInfo.getPropertyFileName());

			message.addChild(propertyFileName);
			message.addChild(PropertyContent);	

		}else if("deployRuleAndProcessDetails".equals(operationName)){
			
			
			// Eleven fields follow the four common ones in fixed order, from processName to
			// ruleVariableStr.
			OMElement processName = fac.createOMElement("processName", omNs);
			processName.setText(attachmentInfo.getProcessName());

			OMElement processVersion = fac.createOMElement("processVersion", omNs);
			processVersion.setText(attachmentInfo.getProcessVersion());
			
			OMElement gatewayName = fac.createOMElement("gatewayName", omNs);
			gatewayName.setText(attachmentInfo.getGatewayName());
			
			OMElement gateFlowName = fac.createOMElement("gateFlowName", omNs);
			gateFlowName.setText(attachmentInfo.getGateFlowName());
			
			OMElement gateFlowId = fac.createOMElement("gateFlowId", omNs);
			gateFlowId.setText(attachmentInfo.getGateFlowId());
			
			OMElement ruleName = fac.createOMElement("ruleName", omNs);
			ruleName.setText(attachmentInfo.getRuleName());
			
			OMElement ruleId = fac.createOMElement("ruleId", omNs);
			ruleId.setText(attachmentInfo.getRuleId());
			
			OMElement ruleVersion = fac.createOMElement("ruleVersion", omNs);
			ruleVersion.setText(attachmentInfo.getRuleVersion());
			
			OMElement processVars = fac.createOMElement("processVars", omNs);
			processVars.setText(attachmentInfo.getProcessVars());
			
			OMElement mappedVariables = fac.createOMElement("mappedVariables", omNs);
			mappedVariables.setText(attachmentInfo.getMappedVariables());
			
			OMElement ruleVariableStrEle = fac.createOMElement("ruleVariableStr", omNs);
			ruleVariableStrEle.setText(attachmentInfo.getRuleVariableStr());

			message.addChild(processName);
			message.addChild(processVersion);
			message.addChild(gatewayName);
			message.addChild(gateFlowName);
			message.addChild(gateFlowId);
			message.addChild(ruleName);
			message.addChild(ruleId);
			message.addChild(ruleVersion);
			message.addChild(processVars);
			message.addChild(mappedVariables);
			message.addChild(ruleVariableStrEle);
			
		}
		else if("getRuleAssociatedGatewaysNameService".equals(operationName)) {

			// Both process-name lookups send the service name from attachmentInfo under
			// selectedProcessName, although the local variable is called ruleName.
			OMElement nameElement = fac.createOMElement("selectedProcessName", omNs);
			String ruleName = attachmentInfo.getServiceName();
			nameElement.setText(ruleName);

			message.addChild(nameElement);

		} else if("getProcessAssociatedRuleNameService".equals(operationName)) {

			OMElement nameElement = fac.createOMElement("selectedProcessName", omNs);
			String ruleName = attachmentInfo.getServiceName();
			nameElement.setText(ruleName);

			message.addChild(nameElement);

		} else if("getProcessRuleDetailsService".equals(operationName)) {

			OMElement nameElement = fac.createOMElement("ruleName", omNs);
			String ruleName = attachmentInfo.getRuleName();
			nameElement.setText(ruleName);
			
			// The selected gate id comes from the gate flow id of attachmentInfo.
			OMElement selectedGateIdElement = fac.createOMElement("selectedGateId", omNs);
			String selectedGateId = attachmentInfo.getGateFlowId();
			selectedGateIdElement.setText(selectedGateId);
			
			message.addChild(nameElement);
			message.addChild(selectedGateIdElement);

		} else if ("executePattern".equals(operationName)) {

			// Pattern execution sends the organization name and the pattern condition.
			OMElement orgName = fac.createOMElement("orgName", omNs);
			orgName.setText(attachmentInfo.getOrgName());

			OMElement patternCondition = fac.createOMElement("patternCondition", omNs);
			patternCondition.setText(attachmentInfo.getPatternCondition());

			message.addChild(orgName);
			message.addChild(patternCondition);
		}else if("deployProperties".equals(operationName)) {

			// The property file map is sent as a single string from getPropertyFileMapString.
			OMElement nameElement = fac.createOMElement("propertyFile", omNs);
			nameElement.setText(attachmentInfo.getPropertyFileMapString());

			message.addChild(nameElement);

		}else if("getServiceXmlByNameAndVersion".equals(operationName)) {
			
			OMElement serviceName = fac.createOMElement("serviceName", omNs);
			serviceName.setText(attachmentInfo.getServiceName());

			OMElement serviceVersion = fac.createOMElement("serviceVersion", omNs);
			serviceVersion.setText(attachmentInfo.getServiceVersion());

			message.addChild(serviceName);
			message.addChild(serviceVersion);

		}else if("isInstanceEnabled".equals(operationName)) {

			// The workflow name travels in an element called fileName.
			OMElement fileName = fac.createOMElement("fileName", omNs);
			fileName.setText(attachmentInfo.getWorkFlowName());

			message.addChild(fileName);
		}
		else if("findLatestVersionByServiceName".equals(operationName)) {

			OMElement serviceName = fac.createOMElement("serviceName", omNs);
			serviceName.setText(attachmentInfo.getServiceName());

			message.addChild(serviceName);
		}
		else if("findSeviceByServiceNameAndVersion".equals(operationName)) {

			OMElement serviceName = fac.createOMElement("serviceName", omNs);
			serviceName.setText(attachmentInfo.getServiceName());

			message.addChild(serviceName);

			OMElement sVersion = fac.createOMElement("serviceVersion", omNs);
			sVersion.setText(attachmentInfo.getServiceVersion());

			message.addChild(sVersion);
		}
		
		// The caller uses this element in place of its own message.
		return message;
	}

	
	/**
	 * Serializes the map to XML with XStream over a DOM driver; on failure it logs and returns
	 * null.
	 */
	private static String getXMLStringFromCollection(HashMap<String,Object> decisionMasterTblMap) {
		XStream xstream = new XStream(new DomDriver());
		String xmlStr = null;
		try {
			xmlStr = xstream.toXML(decisionMasterTblMap);
		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return xmlStr;
	}

	/*
	 * this will directly invoke the service/process using the shared tenant id
	 */
	public static HashMap executeWorkFlow(String WFname, String hostAddress, String portNumber,HashMap<String,Object> xmlHashmap,long timeOut){
		// Runs a workflow through DeploymentProxy under the static default tenant and returns the
		// proxy's result map, or null after a logged failure.
		HashMap response = null;
		// The shared timeout is written before anything else, so even a call that fails below
		// changes the timeout later SOAP calls use in every thread.
		wsTimeout = timeOut;
		try{
			Map<Object,Object> map = new HashMap<Object,Object>();
			map.put(BPMSWSConstant.IPADDRESS, hostAddress);
			map.put(BPMSWSConstant.PORT, portNumber);
			// The connection map carries the static default tenant id with null username and
			// password, and AVOIDVALIDATE set to true.
			map.put(BPMSWSConstant.TENANT_ID, WebserviceAttachmentInfo.tenantId);
			map.put(BPMSWSConstant.TENANT_USERNAME, null);
			map.put(BPMSWSConstant.TENANT_PASSWORD, null);
			map.put(BPMSWSConstant.AVOIDVALIDATE, "true");

			DeploymentProxy proxyObject = new DeploymentProxy(map);
			// The caller's map is changed in place: the tenant id is added under a fixed key
			// before the workflow runs.
			xmlHashmap.put("CUECENT_EXE_TENANTID_2015",WebserviceAttachmentInfo.tenantId);
			response = proxyObject.executeWorkFlow(WFname,xmlHashmap);
		}
		catch(Exception e)
		{
			logException(e, Level.SEVERE);
		}
		return response;
	}
	
	/*
	 * this will directly invoke the service/process directly for other components
	 */
	public static HashMap executeWorkFlow(ServiceArguments serviceArguments) {
		// Validates tenant id, service name, host and port, where null or empty each fail. A
		// failed check is thrown into the catch below, so the caller gets null and a log entry
		// rather than an exception. wsTimeout changes only after all four checks pass.
		HashMap response = null;
		try{
			if(serviceArguments.getTenantId() == null || "".equals(serviceArguments.getTenantId()))
			throw new Exception("WebserviceUtility :: TenantId cannot be null");
			if(serviceArguments.getServiceName() == null || "".equals(serviceArguments.getServiceName()))
			throw new Exception("WebserviceUtility :: Service Name cannot be null");
			if(serviceArguments.getHostAddress() == null || "".equals(serviceArguments.getHostAddress()))
			throw new Exception("WebserviceUtility :: Host Address cannot be null");
			if(serviceArguments.getPort() == null || "".equals(serviceArguments.getPort()))
			throw new Exception("WebserviceUtility :: Port cannot be null");
			
			wsTimeout = serviceArguments.getTimeOut(); 
			
			Map<Object,Object> map = new HashMap<Object,Object>();
			map.put(BPMSWSConstant.IPADDRESS, serviceArguments.getHostAddress());
			map.put(BPMSWSConstant.PORT, serviceArguments.getPort());
			map.put(BPMSWSConstant.TENANT_ID, serviceArguments.getTenantId());
			map.put(BPMSWSConstant.TENANT_USERNAME, null);
			map.put(BPMSWSConstant.TENANT_PASSWORD, null);
			map.put(BPMSWSConstant.AVOIDVALIDATE, "true");

			DeploymentProxy proxyObject = new DeploymentProxy(map);
			// The caller's parameter map gains the tenant id under the same fixed key the other
			// overload uses.
			serviceArguments.getServiceParams().put("CUECENT_EXE_TENANTID_2015",serviceArguments.getTenantId());
			response = proxyObject.executeWorkFlow(serviceArguments.getServiceName(),serviceArguments.getServiceParams());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			logException(e, Level.SEVERE);
		}
		return response;
	}
	
	//taking default time unit as 1 min
	public static HashMap executeWorkFlow(String WFname, String hostAddress, String portNumber,HashMap<String,Object> xmlHashmap){
		// Uses 60000 ms, one minute, as the timeout.
		return executeWorkFlow(WFname, hostAddress, portNumber, xmlHashmap, 60000L);
	}
	

	/**
	 * Calls the invokeService operation through sendAndRecieveSSL with an empty security option,
	 * so no https setup runs, and with no message and no headers, so the body comes from
	 * attachmentInfo. Returns -1 after any failure, including a null envelope or non-numeric text,
	 * since every exception is caught.
	 */
	public static int deploy(WebserviceAttachmentInfo attachmentInfo){
		try {
			SOAPEnvelope envelope = sendAndRecieveSSL(attachmentInfo.getSubscriberEPR(), null, new ArrayList(),
					"invokeService", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
					attachmentInfo.getSubscriberEPR(), attachmentInfo.getSoapVersion(), "", null, null, null, null, null, false, null, null,
					null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);
			// Reads one level deeper than the other wrappers: the text of the first element inside
			// the first body element is parsed as the status.
			return Integer.valueOf(envelope.getBody().getFirstElement().getFirstElement().getText());
		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return -1;
	}

	/**
	 * isSSL from attachmentInfo is passed as the security option, so SSL enables the https path
	 * and any other value sends without it. The status is the text of the body's first element,
	 * and any failure gives -1.
	 */
	public static int isValidTenant(String subscriberEPR,String soapVersion,WebserviceAttachmentInfo attachmentInfo){
		try {
			String truststoreFile = attachmentInfo.getTrustStoreFile();
			String truststorePass = attachmentInfo.getTrustStorePass();
			String isSSL = attachmentInfo.isSSL();
			String sslType = attachmentInfo.getSslType();

			SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
					"isValidTenant", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
					subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);
			return Integer.valueOf(envelope.getBody().getFirstElement().getText());
		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return -1;
	}
	/*
	 * this method will deploy webservice to the server(WSASMachine)
	 */
	public static int deployService(String subscriberEPR,String soapVersion,WebserviceAttachmentInfo attachmentInfo){
		// Goes through invokeService instead of calling sendAndRecieveSSL directly: the map is
		// serialized as an attachment and the status entry of the reply map is parsed. An empty
		// map from a failed invokeService has no status, so Integer.valueOf throws
		// NumberFormatException and the method returns -1.
		try {
			Map<Object,Object> mapInfo = new HashMap<Object,Object>();
			mapInfo.put("attachedFile", attachmentInfo.getAttachedFile());
			mapInfo.put("serviceName", attachmentInfo.getServiceName());
			mapInfo.put("serviceType", attachmentInfo.getServiceType());
			mapInfo.put("versionFlag", attachmentInfo.getVersionFlag());
			mapInfo.put("tenantUsername", attachmentInfo.getTenantUsername());
			mapInfo.put("tenantPassword", attachmentInfo.getTenantPassword());
			mapInfo.put("tenantId", WebserviceAttachmentInfo.tenantId);
			mapInfo.put("actionType", attachmentInfo.getActionType());
			mapInfo.put("truststoreFile", attachmentInfo.getTrustStoreFile());
			mapInfo.put("truststorePass", attachmentInfo.getTrustStorePass());
			mapInfo.put("isSSL", attachmentInfo.isSSL());
			mapInfo.put("sslType", attachmentInfo.getSslType());
			mapInfo.put("projectName", attachmentInfo.getProjectName());
			InvokeServiceInfo info = new InvokeServiceInfo("deployService",mapInfo,soapVersion,subscriberEPR);
			Map<Object,Object> result = invokeService(info);
			return Integer.valueOf((String)result.get("status"));
		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return -1;
	}


	/**
	 * The text of the body's first element is handed to MapUtil.convertStringToHashMap; null comes
	 * back after any logged failure.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String,String> findLatestVersionByServiceName(String subscriberEPR,String soapVersion,WebserviceAttachmentInfo attachmentInfo){
		try {
			String truststoreFile = attachmentInfo.getTrustStoreFile();
			String truststorePass = attachmentInfo.getTrustStorePass();
			String isSSL = attachmentInfo.isSSL();
			String sslType = attachmentInfo.getSslType();

			SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
					"findLatestVersionByServiceName", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
					subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);
			return MapUtil.convertStringToHashMap(envelope.getBody().getFirstElement().getText());
		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return null;
	}

	/**
	 * readAllServices has no case in constructOMElementForDeployService, so an attached request
	 * carries only the four common tenant fields; the reply text is converted by MapUtil.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String,String> readAllServices(String subscriberEPR,String soapVersion,WebserviceAttachmentInfo attachmentInfo){
		try {
			String truststoreFile = attachmentInfo.getTrustStoreFile();
			String truststorePass = attachmentInfo.getTrustStorePass();
			String isSSL = attachmentInfo.isSSL();
			String sslType = attachmentInfo.getSslType();

			SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
					"readAllServices", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
					subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);

			return MapUtil.convertStringToHashMap(envelope.getBody().getFirstElement().getText());
		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return null;
	}


	/**
	 * Attached requests carry serviceName and serviceVersion; the reply text goes through
	 * MapUtil.convertStringToHashMap, and null is returned on failure.
	 */
	@SuppressWarnings("unchecked")
	public static Map<String,String> findSeviceByServiceNameAndVersion(String subscriberEPR,String soapVersion,WebserviceAttachmentInfo attachmentInfo){ 
		try {
			String truststoreFile = attachmentInfo.getTrustStoreFile();
			String truststorePass = attachmentInfo.getTrustStorePass();
			String isSSL = attachmentInfo.isSSL();
			String sslType = attachmentInfo.getSslType();

			SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
					"findSeviceByServiceNameAndVersion", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
					subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);

			return MapUtil.convertStringToHashMap(envelope.getBody().getFirstElement().getText());
		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return null;
	}
	
	/**
	 * Returns the integer in the first body element's text, or -1 on failure; an attached request
	 * carries ESBFileName, attchmentFile and versionFlag.
	 */
	public static int deployESBConfigFiles(String subscriberEPR,String soapVersion,WebserviceAttachmentInfo attachmentInfo){
		try {
			String truststoreFile = attachmentInfo.getTrustStoreFile();
			String truststorePass = attachmentInfo.getTrustStorePass();
			String isSSL = attachmentInfo.isSSL();
			String sslType = attachmentInfo.getSslType();
			
			SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
					"deployESBConfigFiles", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
					subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);
			return Integer.valueOf(envelope.getBody().getFirstElement().getText());
		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return -1;
	}
	
	/**
	 * Unlike deployService, no truststore, SSL or actionType entries are put in the map; status
	 * parsing and the -1 fallback are the same.
	 */
	public static int deployMappingService(String subscriberEPR,String soapVersion,WebserviceAttachmentInfo attachmentInfo){
		try {
			Map<Object,Object> mapInfo = new HashMap<Object,Object>();
			mapInfo.put("attachedFile", attachmentInfo.getAttachedFile());
			mapInfo.put("serviceName", attachmentInfo.getServiceName());
			mapInfo.put("parentServiceName", attachmentInfo.getParentServiceName());
			mapInfo.put("versionFlag", attachmentInfo.getVersionFlag());
			mapInfo.put("tenantUsername", attachmentInfo.getTenantUsername());
			mapInfo.put("tenantPassword", attachmentInfo.getTenantPassword());
			mapInfo.put("tenantId", WebserviceAttachmentInfo.tenantId);
			InvokeServiceInfo info = new InvokeServiceInfo("deployMappingService",mapInfo,soapVersion,subscriberEPR);
			Map<Object,Object> result = invokeService(info);
			return Integer.valueOf((String)result.get("status"));
		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return -1;
	}

	/**
	 * Sends ISO content, file name, tenant and SSL entries through invokeService; a status that is
	 * absent or not a number gives -1.
	 */
	public static int deployISOService(String subscriberEPR,String soapVersion,WebserviceAttachmentInfo attachmentInfo){
		try {
			Map<Object,Object> mapInfo = new HashMap<Object,Object>();
			mapInfo.put("isoContent", attachmentInfo.getIsoContent());
			mapInfo.put("ISOFileName", attachmentInfo.getISOFileName());
			mapInfo.put("tenantUsername", attachmentInfo.getTenantUsername());
			mapInfo.put("tenantPassword", attachmentInfo.getTenantPassword());
			mapInfo.put("tenantId", WebserviceAttachmentInfo.tenantId);
			mapInfo.put("truststoreFile", attachmentInfo.getTrustStoreFile());
			mapInfo.put("truststorePass", attachmentInfo.getTrustStorePass());
			mapInfo.put("isSSL", attachmentInfo.isSSL());
			mapInfo.put("sslType", attachmentInfo.getSslType());
			InvokeServiceInfo info = new InvokeServiceInfo("deployISOService",mapInfo,soapVersion,subscriberEPR);
			Map<Object,Object> result = invokeService(info);
			return Integer.valueOf((String)result.get("status"));
		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return -1;
	}

	/**
	 * Same shape as deployISOService with the property file content and name in place of the ISO
	 * fields.
	 */
	public static int deployPropertyService(String subscriberEPR,String soapVersion,WebserviceAttachmentInfo attachmentInfo){
		try {
			Map<Object,Object> mapInfo = new HashMap<Object,Object>();
			mapInfo.put("propertyFile", attachmentInfo.getPropertyFile());
			mapInfo.put("propertyFileName", attachmentInfo.getPropertyFileName());
			mapInfo.put("tenantUsername", attachmentInfo.getTenantUsername());
			mapInfo.put("tenantPassword", attachmentInfo.getTenantPassword());
			mapInfo.put("tenantId", WebserviceAttachmentInfo.tenantId);
			mapInfo.put("truststoreFile", attachmentInfo.getTrustStoreFile());
			mapInfo.put("truststorePass", attachmentInfo.getTrustStorePass());
			mapInfo.put("isSSL", attachmentInfo.isSSL());
			mapInfo.put("sslType", attachmentInfo.getSslType());

			InvokeServiceInfo info = new InvokeServiceInfo("deployPropertyService",mapInfo,soapVersion,subscriberEPR);
			Map<Object,Object> result = invokeService(info);
			return Integer.valueOf((String)result.get("status"));
		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return -1;
	}

	/**
	 * The reply map's status string is parsed as the result; the map holds the service name, user
	 * task details, version flag, tenant and SSL entries.
	 */
	public static int deployParticipants(String subscriberEPR,String soapVersion,WebserviceAttachmentInfo attachmentInfo){
		try {
			Map<Object,Object> mapInfo = new HashMap<Object,Object>();
			mapInfo.put("serviceName", attachmentInfo.getServiceName());
			mapInfo.put("userTaskDetails", attachmentInfo.getUserTaskDetails());
			mapInfo.put("versionFlag", attachmentInfo.getVersionFlag());
			mapInfo.put("tenantUsername", attachmentInfo.getTenantUsername());
			mapInfo.put("tenantPassword", attachmentInfo.getTenantPassword());
			mapInfo.put("tenantId", WebserviceAttachmentInfo.tenantId);
			mapInfo.put("truststoreFile", attachmentInfo.getTrustStoreFile());
			mapInfo.put("truststorePass", attachmentInfo.getTrustStorePass());
			mapInfo.put("isSSL", attachmentInfo.isSSL());
			mapInfo.put("sslType", attachmentInfo.getSslType());
			InvokeServiceInfo info = new InvokeServiceInfo("deployParticipants",mapInfo,soapVersion,subscriberEPR);
			Map<Object,Object> result = invokeService(info);
			return Integer.valueOf((String)result.get("status"));
		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return -1;
	}

	/**
	 * Builds the same map as deployParticipants and differs only in the operation name handed to
	 * InvokeServiceInfo.
	 */
	public static int deployPattern(String subscriberEPR,String soapVersion,WebserviceAttachmentInfo attachmentInfo){
		try {
			Map<Object,Object> mapInfo = new HashMap<Object,Object>();
			mapInfo.put("serviceName", attachmentInfo.getServiceName());
			mapInfo.put("userTaskDetails", attachmentInfo.getUserTaskDetails());
			mapInfo.put("versionFlag", attachmentInfo.getVersionFlag());
			mapInfo.put("tenantUsername", attachmentInfo.getTenantUsername());
			mapInfo.put("tenantPassword", attachmentInfo.getTenantPassword());
			mapInfo.put("tenantId", WebserviceAttachmentInfo.tenantId);
			mapInfo.put("truststoreFile", attachmentInfo.getTrustStoreFile());
			mapInfo.put("truststorePass", attachmentInfo.getTrustStorePass());
			mapInfo.put("isSSL", attachmentInfo.isSSL());
			mapInfo.put("sslType", attachmentInfo.getSslType());
			InvokeServiceInfo info = new InvokeServiceInfo("deployPattern",mapInfo,soapVersion,subscriberEPR);

			Map<Object,Object> result = invokeService(info);
			return Integer.valueOf((String)result.get("status"));
		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return -1;
	}

	/**
	 * The reply text is split on tildes by convertStringToList; null is returned after a logged
	 * failure.
	 */
	@SuppressWarnings("unchecked")
	public static List<String> executePattern(String subscriberEPR, String soapVersion,
			WebserviceAttachmentInfo attachmentInfo) {
		try {
			String truststoreFile = attachmentInfo.getTrustStoreFile();
			String truststorePass = attachmentInfo.getTrustStorePass();
			String isSSL = attachmentInfo.isSSL();
			String sslType = attachmentInfo.getSslType();
			SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
					"executePattern", "http://deploy.ws.engine.talnevia.com", "CuecentService",
					subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, null, attachmentInfo, null, null, wsTimeout, false);
			
			return convertStringToList(envelope.getBody().getFirstElement().getText());
		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return null;
	}

	/**
	 * The map carries the xpdl and bpd files together with the file path and service name; the
	 * status entry of the reply map becomes the result, or -1.
	 */
	public static int deployProcessDetails(String subscriberEPR,String soapVersion,WebserviceAttachmentInfo attachmentInfo){
		try {
			Map<Object,Object> mapInfo = new HashMap<Object,Object>();
			mapInfo.put("filePath", attachmentInfo.getFilePath());
			mapInfo.put("serviceName", attachmentInfo.getServiceName());
			mapInfo.put("xpdlFile", attachmentInfo.getXpdlFile());
			mapInfo.put("bpdFile", attachmentInfo.getBpdFile());
			mapInfo.put("versionFlag", attachmentInfo.getVersionFlag());
			mapInfo.put("tenantUsername", attachmentInfo.getTenantUsername());
			mapInfo.put("tenantPassword", attachmentInfo.getTenantPassword());
			mapInfo.put("tenantId", WebserviceAttachmentInfo.tenantId);
			mapInfo.put("truststoreFile", attachmentInfo.getTrustStoreFile());
			mapInfo.put("truststorePass", attachmentInfo.getTrustStorePass());
			mapInfo.put("isSSL", attachmentInfo.isSSL());
			mapInfo.put("sslType", attachmentInfo.getSslType());
			InvokeServiceInfo info = new InvokeServiceInfo("deployProcessDetails",mapInfo,soapVersion,subscriberEPR);
			
			Map<Object,Object> result = invokeService(info);
			return Integer.valueOf((String)result.get("status"));
		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return -1;
	}

	/**
	 * Sends the attachment reference with the project, module and package names and the file path
	 * through invokeService.
	 */
	public static int deployExpression(String subscriberEPR,String soapVersion,WebserviceAttachmentInfo attachmentInfo){
		try {
			Map<Object,Object> mapInfo = new HashMap<Object,Object>();
			mapInfo.put("attachedFile", attachmentInfo.getAttachedFile());
			mapInfo.put("filePath", attachmentInfo.getFilePath());
			mapInfo.put("projectName", attachmentInfo.getProjectName());
			mapInfo.put("moduleName", attachmentInfo.getModuleName());
			mapInfo.put("packageName", attachmentInfo.getPackageName());
			
			mapInfo.put("tenantUsername", attachmentInfo.getTenantUsername());
			mapInfo.put("tenantPassword", attachmentInfo.getTenantPassword());
			mapInfo.put("tenantId", WebserviceAttachmentInfo.tenantId);
			mapInfo.put("truststoreFile", attachmentInfo.getTrustStoreFile());
			mapInfo.put("truststorePass", attachmentInfo.getTrustStorePass());
			mapInfo.put("isSSL", attachmentInfo.isSSL());
			mapInfo.put("sslType", attachmentInfo.getSslType());
			InvokeServiceInfo info = new InvokeServiceInfo("deployExpression",mapInfo,soapVersion,subscriberEPR);
			Map<Object,Object> result = invokeService(info);
			return Integer.valueOf((String)result.get("status"));
		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return -1;
	}

	/**
	 * Builds the same map as deployExpression under the operation name deployRule.
	 */
	public static int deployRule(String subscriberEPR,String soapVersion,WebserviceAttachmentInfo attachmentInfo){
		try {
			Map<Object,Object> mapInfo = new HashMap<Object,Object>();
			mapInfo.put("attachedFile", attachmentInfo.getAttachedFile());
			mapInfo.put("filePath", attachmentInfo.getFilePath());
			mapInfo.put("projectName", attachmentInfo.getProjectName());
			mapInfo.put("moduleName", attachmentInfo.getModuleName());
			mapInfo.put("packageName", attachmentInfo.getPackageName());
			mapInfo.put("tenantUsername", attachmentInfo.getTenantUsername());
			mapInfo.put("tenantPassword", attachmentInfo.getTenantPassword());
			mapInfo.put("tenantId", WebserviceAttachmentInfo.tenantId);
			mapInfo.put("truststoreFile", attachmentInfo.getTrustStoreFile());
			mapInfo.put("truststorePass", attachmentInfo.getTrustStorePass());
			mapInfo.put("isSSL", attachmentInfo.isSSL());
			mapInfo.put("sslType", attachmentInfo.getSslType());
			InvokeServiceInfo info = new InvokeServiceInfo("deployRule",mapInfo,soapVersion,subscriberEPR);
			Map<Object,Object> result = invokeService(info);
			return Integer.valueOf((String)result.get("status"));
		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return -1;
	}

	/**
	 * Carries the rule name, category and variable string instead of project, module and package
	 * names.
	 */
	public static int deployCombinedRule(String subscriberEPR,String soapVersion,WebserviceAttachmentInfo attachmentInfo){
		try {
			Map<Object,Object> mapInfo = new HashMap<Object,Object>();
			mapInfo.put("attachedFile", attachmentInfo.getAttachedFile());
			mapInfo.put("filePath", attachmentInfo.getFilePath());
			mapInfo.put("ruleName", attachmentInfo.getRuleName());
			
			mapInfo.put("ruleCategoryName", attachmentInfo.getRuleCategoryName());
			mapInfo.put("ruleVariableStr", attachmentInfo.getRuleVariableStr());
			
			mapInfo.put("tenantUsername", attachmentInfo.getTenantUsername());
			mapInfo.put("tenantPassword", attachmentInfo.getTenantPassword());
			mapInfo.put("tenantId", WebserviceAttachmentInfo.tenantId);
			mapInfo.put("truststoreFile", attachmentInfo.getTrustStoreFile());
			mapInfo.put("truststorePass", attachmentInfo.getTrustStorePass());
			mapInfo.put("isSSL", attachmentInfo.isSSL());
			mapInfo.put("sslType", attachmentInfo.getSslType());
			InvokeServiceInfo info = new InvokeServiceInfo("deployCombinedRule",mapInfo,soapVersion,subscriberEPR);
			Map<Object,Object> result = invokeService(info);
			return Integer.valueOf((String)result.get("status"));
		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return -1;
	}

	/**
	 * Builds the same map as deployExpression under the operation name deployVariable.
	 */
	public static int deployVariable(String subscriberEPR,String soapVersion,WebserviceAttachmentInfo attachmentInfo){
		try {
			Map<Object,Object> mapInfo = new HashMap<Object,Object>();
			mapInfo.put("attachedFile", attachmentInfo.getAttachedFile());
			mapInfo.put("filePath", attachmentInfo.getFilePath());
			mapInfo.put("projectName", attachmentInfo.getProjectName());
			mapInfo.put("moduleName", attachmentInfo.getModuleName());
			mapInfo.put("packageName", attachmentInfo.getPackageName());
			mapInfo.put("tenantUsername", attachmentInfo.getTenantUsername());
			mapInfo.put("tenantPassword", attachmentInfo.getTenantPassword());
			mapInfo.put("tenantId", WebserviceAttachmentInfo.tenantId);
			mapInfo.put("truststoreFile", attachmentInfo.getTrustStoreFile());
			mapInfo.put("truststorePass", attachmentInfo.getTrustStorePass());
			mapInfo.put("isSSL", attachmentInfo.isSSL());
			mapInfo.put("sslType", attachmentInfo.getSslType());
			InvokeServiceInfo info = new InvokeServiceInfo("deployVariable",mapInfo,soapVersion,subscriberEPR);
			Map<Object,Object> result = invokeService(info);
			return Integer.valueOf((String)result.get("status"));
		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return -1;
	}

	/**
	 * Like deployExpression but without a file path entry.
	 */
	public static int deployMetrics(String subscriberEPR,String soapVersion,WebserviceAttachmentInfo attachmentInfo){
		try {
			Map<Object,Object> mapInfo = new HashMap<Object,Object>();
			mapInfo.put("attachedFile", attachmentInfo.getAttachedFile());
			mapInfo.put("projectName", attachmentInfo.getProjectName());
			mapInfo.put("moduleName", attachmentInfo.getModuleName());
			mapInfo.put("packageName", attachmentInfo.getPackageName());
			mapInfo.put("tenantUsername", attachmentInfo.getTenantUsername());
			mapInfo.put("tenantPassword", attachmentInfo.getTenantPassword());
			mapInfo.put("tenantId", WebserviceAttachmentInfo.tenantId);
			mapInfo.put("truststoreFile", attachmentInfo.getTrustStoreFile());
			mapInfo.put("truststorePass", attachmentInfo.getTrustStorePass());
			mapInfo.put("isSSL", attachmentInfo.isSSL());
			mapInfo.put("sslType", attachmentInfo.getSslType());
			InvokeServiceInfo info = new InvokeServiceInfo("deployMetrics",mapInfo,soapVersion,subscriberEPR);
			Map<Object,Object> result = invokeService(info);
			return Integer.valueOf((String)result.get("status"));
		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return -1;
	}

	/**
	 * A null or blank endpoint returns -1 before any network call. Setting the attached flag first
	 * makes sendAndRecieveSSL build the deployProperties body from attachmentInfo, and the flag
	 * stays set on the caller's object afterwards.
	 */
	public static int deployProperties(String subscriberEPR,String soapVersion,WebserviceAttachmentInfo attachmentInfo){
		if(subscriberEPR==null || subscriberEPR.trim().length()==0) {
			return -1;
		}
		attachmentInfo.setAttached(true);
		try {
			String truststoreFile = attachmentInfo.getTrustStoreFile();
			String truststorePass = attachmentInfo.getTrustStorePass();
			String isSSL = attachmentInfo.isSSL();
			String sslType = attachmentInfo.getSslType();
			SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
					"deployProperties", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
					subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);
			
			return Integer.valueOf(envelope.getBody().getFirstElement().getText());
		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return -1;
	}
	/*
	 * this method gets only the latest workflow status
	 */
	public static HashMap getWorkflowStatus(String hostAddress, String portNumber, HashMap<Object, Object> treeMap,String fileName,String wpId)
	{
		// Asks DeploymentProxy for the latest status of one workflow under the static default
		// tenant with no credentials, and adds the tenant id to treeMap in place. The proxy is
		// created outside the try, so a failure while constructing it reaches the caller, while a
		// failure of the status call is printed and gives null.
		Map<Object,Object> map = new HashMap<Object,Object>();
		map.put(BPMSWSConstant.IPADDRESS, hostAddress);
		map.put(BPMSWSConstant.PORT, portNumber);
		map.put(BPMSWSConstant.TENANT_ID, WebserviceAttachmentInfo.tenantId);
		map.put(BPMSWSConstant.TENANT_USERNAME, null);
		map.put(BPMSWSConstant.TENANT_PASSWORD, null);
		map.put(BPMSWSConstant.AVOIDVALIDATE, "true");

		DeploymentProxy proxyObject = new DeploymentProxy(map);
		try {
			treeMap.put("CUECENT_EXE_TENANTID_2015",WebserviceAttachmentInfo.tenantId);
			return proxyObject.getWorkflowStatus(treeMap,fileName,wpId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/*
	 * this method will get all the status of the subprocess for a perticular process instance
	 */

	public static HashMap getInstaceStatus(String hostAddress, String portNumber, HashMap<Object, Object> treeMap, String initialTxId) {
		// Same connection map and tenant handling as getWorkflowStatus, asking instead for every
		// subprocess status of the instance started by initialTxId.
		Map<Object,Object> map = new HashMap<Object,Object>();
		map.put(BPMSWSConstant.IPADDRESS, hostAddress);
		map.put(BPMSWSConstant.PORT, portNumber);
		map.put(BPMSWSConstant.TENANT_ID, WebserviceAttachmentInfo.tenantId);
		map.put(BPMSWSConstant.TENANT_USERNAME, null);
		map.put(BPMSWSConstant.TENANT_PASSWORD, null);
		map.put(BPMSWSConstant.AVOIDVALIDATE, "true");

		DeploymentProxy proxyObject = new DeploymentProxy(map);
		try {
			treeMap.put("CUECENT_EXE_TENANTID_2015",WebserviceAttachmentInfo.tenantId);
			return proxyObject.getInstaceStatus(treeMap,initialTxId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}


	/**
	 * A deleted service is named by serviceName in the attached body; the result is the integer in
	 * the first body element's text, or -1.
	 */
	public static int deleteService(String subscriberEPR,String soapVersion,WebserviceAttachmentInfo attachmentInfo){
		try {
			String truststoreFile = attachmentInfo.getTrustStoreFile();
			String truststorePass = attachmentInfo.getTrustStorePass();
			String isSSL = attachmentInfo.isSSL();
			String sslType = attachmentInfo.getSslType();

			SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
					"deleteService", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
					subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);
			return Integer.valueOf(envelope.getBody().getFirstElement().getText());
		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return -1;
	}

	/**
	 * The attached body carries the new and old service names and the attachment reference; -1 on
	 * any failure.
	 */
	public static int renameService(String subscriberEPR,String soapVersion,WebserviceAttachmentInfo attachmentInfo){
		try {
			String truststoreFile = attachmentInfo.getTrustStoreFile();
			String truststorePass = attachmentInfo.getTrustStorePass();
			String isSSL = attachmentInfo.isSSL();
			String sslType = attachmentInfo.getSslType();
			SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
					"renameService", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
					subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);
			return Integer.valueOf(envelope.getBody().getFirstElement().getText());
		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return -1;
	}

	public static List<String> getESBMbllList(String subscriberEPR, String soapVersion, WebserviceAttachmentInfo attachmentInfo){

		// Starts from an empty list, so a failure or empty reply returns an empty list, never
		// null. A reply such as [a,b] loses its first and last characters and is split on commas
		// into a fixed-size list of a and b; spaces after commas are kept, so [a, b] gives a
		// second item with a leading space.
		List<String> mbllList = new ArrayList<String>();
		try {
			String truststoreFile = attachmentInfo.getTrustStoreFile();
			String truststorePass = attachmentInfo.getTrustStorePass();
			String isSSL = attachmentInfo.isSSL();
			String sslType = attachmentInfo.getSslType();

			SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
					"getESBMbllList", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
					subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);
			String list = envelope.getBody().getFirstElement().getText();
			if(!list.equals("")) {

				list = list.substring(1, list.length()-1);
				mbllList = Arrays.asList( list.split(","));
			}
		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return mbllList;
	}

	public static HashMap<String,Object> getESBService(String subscriberEPR, String soapVersion, 
			WebserviceAttachmentInfo attachmentInfo){

		// Returns an empty map on failure or an empty reply; otherwise convertStringToHashmap
		// decodes the text, and a reply without a tilde makes that method throw, which is logged
		// here and leaves the empty map.
		String hashString = "";
		HashMap<String,Object> esbProjectMap = new HashMap<String,Object>();
		try {
			String truststoreFile = attachmentInfo.getTrustStoreFile();
			String truststorePass = attachmentInfo.getTrustStorePass();
			String isSSL = attachmentInfo.isSSL();
			String sslType = attachmentInfo.getSslType();

			SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
					"getESBService", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
					subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);

			hashString = envelope.getBody().getFirstElement().getText();
			if(!hashString.equals("")) {
				esbProjectMap = convertStringToHashmap(hashString);
			}
		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return esbProjectMap;
	}
	public static String getClientServicesXML(String subscriberEPR, String soapVersion, 
			WebserviceAttachmentInfo attachmentInfo){

		// Returns the raw text of the first body element; an empty reply and a logged failure both
		// give an empty string.
		String hashString = "";
		try {
			String truststoreFile = attachmentInfo.getTrustStoreFile();
			String truststorePass = attachmentInfo.getTrustStorePass();
			String isSSL = attachmentInfo.isSSL();
			String sslType = attachmentInfo.getSslType();

			SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
					"getClientServicesXML", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
					subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);

			hashString = envelope.getBody().getFirstElement().getText();

		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return hashString;
	}

	public static String getServerServicesXML(String subscriberEPR, String soapVersion, 
			WebserviceAttachmentInfo attachmentInfo){

		// Same pattern as getClientServicesXML for the server-side services document.
		String hashString = "";
		try {
			String truststoreFile = attachmentInfo.getTrustStoreFile();
			String truststorePass = attachmentInfo.getTrustStorePass();
			String isSSL = attachmentInfo.isSSL();
			String sslType = attachmentInfo.getSslType();

			SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
					"getServerServicesXML", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
					subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);

			hashString = envelope.getBody().getFirstElement().getText();

		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return hashString;
	}

	public static String getCombinedRuleServices(String subscriberEPR, String soapVersion, 
			WebserviceAttachmentInfo attachmentInfo){

		// The attached body carries only an empty ruleData element after the common fields.
		String hashString = "";
		try {
			String truststoreFile = attachmentInfo.getTrustStoreFile();
			String truststorePass = attachmentInfo.getTrustStorePass();
			String isSSL = attachmentInfo.isSSL();
			String sslType = attachmentInfo.getSslType();

			SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
					"getCombinedRuleServices", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
					subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);

			hashString = envelope.getBody().getFirstElement().getText();

		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return hashString;
	}

	public static String getRuleCategoryNameServices(String subscriberEPR, String soapVersion, 
			WebserviceAttachmentInfo attachmentInfo){

		// This operation has no case in constructOMElementForDeployService, so an attached request
		// holds only the four common fields.
		String hashString = "";
		try {
			String truststoreFile = attachmentInfo.getTrustStoreFile();
			String truststorePass = attachmentInfo.getTrustStorePass();
			String isSSL = attachmentInfo.isSSL();
			String sslType = attachmentInfo.getSslType();

			SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
					"getRuleCategoryNameServices", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
					subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);

			hashString = envelope.getBody().getFirstElement().getText();

		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return hashString;
	}

	public static String getRuleNameServices(String subscriberEPR, String soapVersion, 
			WebserviceAttachmentInfo attachmentInfo){

		// The attached body sends the rule category name as categoryName; the raw reply text is
		// returned.
		String hashString = "";
		try {
			String truststoreFile = attachmentInfo.getTrustStoreFile();
			String truststorePass = attachmentInfo.getTrustStorePass();
			String isSSL = attachmentInfo.isSSL();
			String sslType = attachmentInfo.getSslType();

			SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
					"getRuleNameServices", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
					subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);

			hashString = envelope.getBody().getFirstElement().getText();

		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return hashString;
	}

	public static String getRuleVariableExpnDetailsServices(String subscriberEPR, String soapVersion, 
			WebserviceAttachmentInfo attachmentInfo){

		// Attached requests carry ruleName followed by categoryName; an empty string is returned
		// after a failure.
		String hashString = "";
		try {
			String truststoreFile = attachmentInfo.getTrustStoreFile();
			String truststorePass = attachmentInfo.getTrustStorePass();
			String isSSL = attachmentInfo.isSSL();
			String sslType = attachmentInfo.getSslType();

			SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
					"getRuleVariableExpnDetailsServices", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
					subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);

			hashString = envelope.getBody().getFirstElement().getText();

		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return hashString;
	}

	public static String getMBLLPropertiesXML(String subscriberEPR, String soapVersion, 
			WebserviceAttachmentInfo attachmentInfo){

		// Shares the empty serviceName body with the other listing operations and returns the raw
		// reply text.
		String hashString = "";
		try {
			String truststoreFile = attachmentInfo.getTrustStoreFile();
			String truststorePass = attachmentInfo.getTrustStorePass();
			String isSSL = attachmentInfo.isSSL();
			String sslType = attachmentInfo.getSslType();

			SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
					"getMBLLPropertiesXML", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
					subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);

			hashString = envelope.getBody().getFirstElement().getText();

		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return hashString;
	}



	/**
	 * Decodes offset-encoded pairs: the text before the first tilde is a comma-separated offset
	 * list, and the rest is the payload. Each key runs from one offset to the next and its value
	 * to the one after, then the scan advances two offsets. Example: 0,1,3,4,5 with payload abxyz
	 * gives a to bx and y to z. Text without a tilde makes substring throw out of this method.
	 */
	public static HashMap<String,Object> convertStringToHashmap(String orginalString){
		String clientPositionStirng = orginalString.substring(0, orginalString.indexOf("~"));
		String clientOrginalString = orginalString.substring((clientPositionStirng.length()+1), orginalString.length());

		List<String> positionList = Arrays.asList( clientPositionStirng.split(","));

		HashMap<String,Object> clientHash =new HashMap<String,Object>();

		for (int i = 0; i < positionList.size(); i++) {
			try {
				// When a pair fails to parse or runs past the list, the pair is skipped and the
				// inner increment is skipped with it, so the scan then moves on by only one
				// offset.
				String key = clientOrginalString.substring(Integer.parseInt(String.valueOf(positionList.get(i)).trim()), Integer.parseInt(String.valueOf(positionList.get(i+1)).trim()));
				String value = clientOrginalString.substring(Integer.parseInt(String.valueOf(positionList.get(i+1)).trim()), Integer.parseInt(String.valueOf(positionList.get(i+2)).trim()));
				clientHash.put(key, value);
				i++;
			} catch (NumberFormatException e) {
			} catch (IndexOutOfBoundsException e) {
			}
		}
		return clientHash;
	}

	/**
	 * Splits on tildes and keeps the order. String.split drops trailing empty pieces, so a~b~
	 * gives a and b, while an empty string gives a one-element list holding an empty string.
	 */
	private static List<String> convertStringToList(String userListStr) {
		List<String> userList = null;
		try {
			userList = new ArrayList<String>();
			String userArray[] = userListStr.split("~");
			for(int i=0;i<userArray.length;i++){
				userList.add(userArray[i]);
			}
		} catch (IndexOutOfBoundsException e) {
		}

		return userList;

	}

	/**
	 * Sends the eleven process and rule fields plus tenant and SSL entries through invokeService
	 * and parses the reply map's status, or returns -1.
	 */
	public static int deployRuleAndProcessDetails(String subscriberEPR,String soapVersion,WebserviceAttachmentInfo attachmentInfo){
		try {
			Map<Object,Object> mapInfo = new HashMap<Object,Object>();

			mapInfo.put("processName", attachmentInfo.getProcessName());
			mapInfo.put("processVersion", attachmentInfo.getProcessVersion());
			mapInfo.put("gatewayName", attachmentInfo.getGatewayName());
			mapInfo.put("gateFlowName", attachmentInfo.getGateFlowName());
			mapInfo.put("gateFlowId", attachmentInfo.getGateFlowId());
			mapInfo.put("ruleName", attachmentInfo.getRuleName());
			mapInfo.put("ruleId", attachmentInfo.getRuleId());
			mapInfo.put("ruleVersion", attachmentInfo.getRuleVersion());
			mapInfo.put("ruleVariableStr", attachmentInfo.getRuleVariableStr());
			mapInfo.put("processVars", attachmentInfo.getProcessVars());
			mapInfo.put("mappedVariables", attachmentInfo.getMappedVariables());
			mapInfo.put("tenantUsername", attachmentInfo.getTenantUsername());
			mapInfo.put("tenantPassword", attachmentInfo.getTenantPassword());
			mapInfo.put("tenantId", WebserviceAttachmentInfo.tenantId);
			mapInfo.put("truststoreFile", attachmentInfo.getTrustStoreFile());
			mapInfo.put("truststorePass", attachmentInfo.getTrustStorePass());
			mapInfo.put("isSSL", attachmentInfo.isSSL());
			mapInfo.put("sslType", attachmentInfo.getSslType());
			InvokeServiceInfo info = new InvokeServiceInfo("deployRuleAndProcessDetails",mapInfo,soapVersion,subscriberEPR);
			Map<Object,Object> result = invokeService(info);
			return Integer.valueOf((String)result.get("status"));

		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return -1;
	}

	/**
	 * This operation has no case in constructOMElementForDeployService, so an attached request
	 * holds just the four common fields; the raw reply text is returned.
	 */
	public static String getRuleAssociatedProcessNameService(String subscriberEPR, String soapVersion, WebserviceAttachmentInfo attachmentInfo){

		String hashString = "";
		try {
			String truststoreFile = attachmentInfo.getTrustStoreFile();
			String truststorePass = attachmentInfo.getTrustStorePass();
			String isSSL = attachmentInfo.isSSL();
			String sslType = attachmentInfo.getSslType();

			SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
					"getRuleAssociatedProcessNameService", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
					subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);

			hashString = envelope.getBody().getFirstElement().getText();

		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return hashString;
	}
	/**
	 * Attached requests send the service name under selectedProcessName; an empty string comes
	 * back after a failure.
	 */
	public static String getRuleAssociatedGatewaysNameService(String subscriberEPR, String soapVersion, WebserviceAttachmentInfo attachmentInfo){

		String hashString = "";
		try {
			String truststoreFile = attachmentInfo.getTrustStoreFile();
			String truststorePass = attachmentInfo.getTrustStorePass();
			String isSSL = attachmentInfo.isSSL();
			String sslType = attachmentInfo.getSslType();

			SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
					"getRuleAssociatedGatewaysNameService", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
					subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);

			hashString = envelope.getBody().getFirstElement().getText();

		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return hashString;
	}

	/**
	 * Sends the same selectedProcessName body as getRuleAssociatedGatewaysNameService under a
	 * different operation name.
	 */
	public static String getProcessAssociatedRuleNameService(String subscriberEPR, String soapVersion, WebserviceAttachmentInfo attachmentInfo){

		String hashString = "";
		try {
			String truststoreFile = attachmentInfo.getTrustStoreFile();
			String truststorePass = attachmentInfo.getTrustStorePass();
			String isSSL = attachmentInfo.isSSL();
			String sslType = attachmentInfo.getSslType();

			SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
					"getProcessAssociatedRuleNameService", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
					subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);

			hashString = envelope.getBody().getFirstElement().getText();

		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return hashString;
	}

	/**
	 * The attached body carries ruleName and the gate flow id as selectedGateId.
	 */
	public static String getProcessRuleDetailsService(String subscriberEPR, String soapVersion, WebserviceAttachmentInfo attachmentInfo){
		String hashString = "";
		try {
			String truststoreFile = attachmentInfo.getTrustStoreFile();
			String truststorePass = attachmentInfo.getTrustStorePass();
			String isSSL = attachmentInfo.isSSL();
			String sslType = attachmentInfo.getSslType();

			SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
					"getProcessRuleDetailsService", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
					subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);
			hashString = envelope.getBody().getFirstElement().getText();

		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return hashString;

	}

	/**
	 * No body case exists for this operation either, so only the common tenant fields are sent
	 * when attached.
	 */
	public static String getAllServicesWithVersion(String subscriberEPR, String soapVersion, 
			WebserviceAttachmentInfo attachmentInfo){

		String hashString = "";
		try {
			String truststoreFile = attachmentInfo.getTrustStoreFile();
			String truststorePass = attachmentInfo.getTrustStorePass();
			String isSSL = attachmentInfo.isSSL();
			String sslType = attachmentInfo.getSslType();

			SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
					"getAllServicesWithVersion", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
					subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);

			hashString = envelope.getBody().getFirstElement().getText();
		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return hashString;
	}

	/**
	 * Attached requests send serviceName and serviceVersion; the reply is returned as raw text.
	 */
	public static String getServiceXmlByNameAndVersion(String subscriberEPR, String soapVersion, 
			WebserviceAttachmentInfo attachmentInfo){

		String hashString = "";
		try {
			String truststoreFile = attachmentInfo.getTrustStoreFile();
			String truststorePass = attachmentInfo.getTrustStorePass();
			String isSSL = attachmentInfo.isSSL();
			String sslType = attachmentInfo.getSslType();

			SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
					"getServiceXmlByNameAndVersion", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
					subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);

			hashString = envelope.getBody().getFirstElement().getText();

		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return hashString;
	}

	/**
	 * Another operation without its own body case; the first body element's text is returned as it
	 * is.
	 */
	public static String getTenantProperties(String subscriberEPR, String soapVersion, 
			WebserviceAttachmentInfo attachmentInfo){

		String hashString = "";
		try {
			String truststoreFile = attachmentInfo.getTrustStoreFile();
			String truststorePass = attachmentInfo.getTrustStorePass();
			String isSSL = attachmentInfo.isSSL();
			String sslType = attachmentInfo.getSslType();

			SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
					"getTenantProperties", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
					subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);

			hashString = envelope.getBody().getFirstElement().getText();

		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return hashString;
	}

	/**
	 * Same pattern as getTenantProperties under the decision-table operation name.
	 */
	public static String getDecisionTblsNameService(String subscriberEPR, String soapVersion, 
			WebserviceAttachmentInfo attachmentInfo){

		String hashString = "";
		try {
			String truststoreFile = attachmentInfo.getTrustStoreFile();
			String truststorePass = attachmentInfo.getTrustStorePass();
			String isSSL = attachmentInfo.isSSL();
			String sslType = attachmentInfo.getSslType();

			SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
					"getDecisionTblsNameService", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
					subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);

			hashString = envelope.getBody().getFirstElement().getText();

		} catch (Exception e) {
			logException(e, Level.SEVERE);
		}
		return hashString;
	}
	/**
	 * Sets the attached flag so the body carries the workflow name as fileName. There is no try
	 * block, so a failed call surfaces to the caller as an exception rather than false.
	 * Boolean.valueOf returns true only for the text true in any case.
	 */
	public static boolean isInstanceEnabled(String subscriberEPR, String soapVersion, WebserviceAttachmentInfo attachmentInfo){
		Boolean result = false;
		attachmentInfo.setAttached(true);
		String truststoreFile = attachmentInfo.getTrustStoreFile();
		String truststorePass = attachmentInfo.getTrustStorePass();
		String isSSL = attachmentInfo.isSSL();
		String sslType = attachmentInfo.getSslType();
		SOAPEnvelope envelope = sendAndRecieveSSL(subscriberEPR, null, new ArrayList(),
				"isInstanceEnabled", "http://deploy.ws.engine.talnevia.com", "CuecentService", 
				subscriberEPR, soapVersion, isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
				null, null, null, false, null, null,attachmentInfo,null,null,wsTimeout,false);
		result = Boolean.valueOf(envelope.getBody().getFirstElement().getText());
		return result;
		
	}

	/*
	 * invokes the service either locally (call type NONE) or through a web service call with attachment
	 */
	@SuppressWarnings("unchecked")
	public static Map<Object,Object> invokeService(ServiceData_I attachmentInfo){
		// Invokes a service locally or remotely and returns its reply map; any exception gives an
		// empty map.
		Map<Object,Object> response = null;
		try {
			Map<Object, Object> fnMap = attachmentInfo.getFunctionalityMap();

			// A call type of NONE, in any case, runs the implementation in process; anything else,
			// including an absent entry, goes over SOAP.
			String callType = (String) fnMap.get(BPMSWSConstant.CALLTYPE);

			if("NONE".equalsIgnoreCase(callType)){
				response = callImplementationClass(attachmentInfo.getClassName(),fnMap);
			}else {

				// The service data is wrapped in a new WebserviceAttachmentInfo so
				// sendAndRecieveSSL takes its attachment path and stores the reply on the same
				// service object.
				WebserviceAttachmentInfo info = new WebserviceAttachmentInfo();
				info.setAttachService(attachmentInfo);
				
				// SSL settings are read from the functionality map; an absent ssl entry becomes an
				// empty string, so no https setup runs.
				String truststoreFile =  fnMap.get(BPMSWSConstant.trustfile) != null?fnMap.get(BPMSWSConstant.trustfile).toString():null;
				String truststorePass =   fnMap.get(BPMSWSConstant.trustPass) !=null ? fnMap.get(BPMSWSConstant.trustPass).toString():null;
				String isSSL = fnMap.get(BPMSWSConstant.ssl) !=null ? fnMap.get(BPMSWSConstant.ssl).toString():"";
				String sslType = fnMap.get(BPMSWSConstant.ssltype) !=null ? fnMap.get(BPMSWSConstant.ssltype).toString():null;
				
				// isCleanTransport is true here, so the connection is released after each call
				// because no client is kept for reuse.
				sendAndRecieveSSL(attachmentInfo.getSubscriberEPR(), null, new ArrayList(),
						attachmentInfo.getOperationName(), attachmentInfo.getServiceTargetNameSpace(), attachmentInfo.getServiceName(), 
						attachmentInfo.getSubscriberEPR(), attachmentInfo.getSoapVersion(), isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
						null, null, null, false, null, null,info,null,null,wsTimeout,true);
				
				// sendAndRecieveSSL swallows its own errors, so after a failed call this is
				// whatever the service object's getResponse returns.
				response = info.getAttachService().getResponse();
			}

		} catch (Exception e) {
			logException(e, Level.SEVERE);
			return new HashMap<Object, Object>();
		}
		return response;
	}

	/**
	 * Looks the class name up in the map from EBPACUtility.getServiceHashMap and calls
	 * invokeService on the entry when it implements GenericWebservice_I; an absent entry or any
	 * other type returns null.
	 */
	private static Map<Object,Object> callImplementationClass(String className,Map<Object,Object> inputMap){
		Map<Object,Object> response = null;
		Map<String, Object> serviceHash = EBPACUtility.getServiceHashMap();
		Object obj = serviceHash.get(className);
		if(obj instanceof GenericWebservice_I){
			response = ((GenericWebservice_I)obj).invokeService(inputMap);
		}

		return response;
	}

	/*
	 * invokes the service with a cached service client
	 */
	public static Map<Object,Object> invokeService( ServiceData_I attachmentInfo,ServiceClient client){
		// Defaults isClean to false, so the cached client's transport stays open after the call.
		return invokeService(attachmentInfo, client, false);
	}

	public static Map<Object,Object> invokeService( ServiceData_I attachmentInfo,ServiceClient client, boolean isClean){
		// Passes client in the secure-conversation slot of sendAndRecieveSSL, which re-points it
		// at the service data's endpoint and reuses it instead of building a new client. The
		// timeout is fixed at 60000 ms here rather than wsTimeout. Exceptions return an empty map.
		try {
			WebserviceAttachmentInfo info = new WebserviceAttachmentInfo();
			info.setAttachService(attachmentInfo);

			String truststoreFile = attachmentInfo.getFunctionalityMap().get(BPMSWSConstant.trustfile) != null?attachmentInfo.getFunctionalityMap().get(BPMSWSConstant.trustfile).toString():null;
			String truststorePass = attachmentInfo.getFunctionalityMap().get(BPMSWSConstant.trustPass) !=null ?  attachmentInfo.getFunctionalityMap().get(BPMSWSConstant.trustPass).toString():null;
			String isSSL = attachmentInfo.getFunctionalityMap().get(BPMSWSConstant.ssl) !=null ?attachmentInfo.getFunctionalityMap().get(BPMSWSConstant.ssl).toString():"";
			String sslType = attachmentInfo.getFunctionalityMap().get(BPMSWSConstant.ssltype) !=null ? attachmentInfo.getFunctionalityMap().get(BPMSWSConstant.ssltype).toString():null;

			sendAndRecieveSSL(attachmentInfo.getSubscriberEPR(), null, new ArrayList(),
					attachmentInfo.getOperationName(), attachmentInfo.getServiceTargetNameSpace(), attachmentInfo.getServiceName(), 
					attachmentInfo.getSubscriberEPR(), attachmentInfo.getSoapVersion(), isSSL, sslType, truststoreFile, truststorePass, null, null, false, null, null,
					null, null, null, false, null, client,info,null,null,60000L,isClean);

			return info.getAttachService().getResponse();

		} catch (Exception e) {
			logException(e, Level.SEVERE);
			return new HashMap<Object, Object>();
		}
	}

	public static ServiceClient getServiceClient(ServiceData_I attachmentInfo){
		// Returns a pooled client from getMultiServiceClient, built to be handed to the
		// invokeService overloads that take a client.
		return getMultiServiceClient(attachmentInfo);
	}
	/*
	 * Deploying process programatically
	 */
	public static HashMap deployProcess(String hostAddress, String portNumber,Map<String,Object> xmlHashmap){
		// Deploys a process through DeploymentProxy and returns its result map, or null after a
		// logged failure.
		HashMap response = null;
		try{
			
			Map map = new HashMap<Object,Object>();
			map.put(BPMSWSConstant.IPADDRESS, hostAddress);
			map.put(BPMSWSConstant.PORT, portNumber);
			// The proxy's tenant id and credentials come from xmlHashmap.
			map.put(BPMSWSConstant.TENANT_ID, xmlHashmap.get("tenantId"));
			map.put(BPMSWSConstant.TENANT_USERNAME, xmlHashmap.get("tenantUsername"));
			map.put(BPMSWSConstant.TENANT_PASSWORD, xmlHashmap.get("tenantPassword"));
			map.put(BPMSWSConstant.AVOIDVALIDATE, "true");

			DeploymentProxy proxyObject = new DeploymentProxy(map);
			// The fixed tenant-id key is filled from the static default tenant rather than from
			// xmlHashmap, and BPMS_SERVICE_VERSION is set to LATEST; both overwrite any values the
			// caller put under those keys.
			xmlHashmap.put("CUECENT_EXE_TENANTID_2015",WebserviceAttachmentInfo.tenantId);
			xmlHashmap.put("BPMS_SERVICE_VERSION","LATEST");
			response = proxyObject.deployProcess(xmlHashmap);
		}
		catch(Exception e) {
			logException(e, Level.SEVERE);
		}
		return response;
	}

	/**
	 * Adds a single-sign-on ticket to the endpoint when the thread-local sign-on map says
	 * authentication is required; otherwise the endpoint is returned unchanged. A configured
	 * subscribe URL replaces the given endpoint before getSubscriberURL rewrites it. Without a
	 * usable ticket from the stored granting ticket, the method logs in with tenantId/userName and
	 * the password. If that login also fails it throws, and sendAndRecieveSSL logs this and
	 * returns null.
	 */
	private static String httpsAuthentication(String subscriberEPR,String soapVersion, String securityoption) throws Exception{
		Map<String,String> map = SingleSignOnUtility.getTlObj();
		String tkt = null;
		if(map!=null && map.size() > 0){
			String authValue = map.get("authReqd");
			if(authValue != null && Boolean.valueOf(authValue)){

				// The sign-on server host is resolved to its canonical name in lower case, and
				// that name is used for both the ticket and the login requests.
				InetAddress casHostName = InetAddress.getByName(map.get("bct.bpms.cas.server.hostName"));
				String canName = casHostName.getCanonicalHostName().toLowerCase();
				String url = map.get("bct.bpms.subscribeURL");
				String casPort = map.get("bct.bpms.cas.server.port");
				subscriberEPR = getSubscriberURL(url != null ? url : subscriberEPR,soapVersion,securityoption);
				// The service ticket is requested for the rewritten endpoint, so the URL being
				// authenticated is the one actually called.
				tkt = SingleSignOnUtility.getTicket(map.get("tgt"), subscriberEPR, canName, casPort);
				if(tkt == null){
					String userName = map.get("tenantId")+"/"+map.get("userName");
					String tgt = SingleSignOnUtility.getTgt(userName, map.get("password"), canName, casPort);
					if(tgt != null){
						tkt = SingleSignOnUtility.getTicket(tgt, subscriberEPR, canName, casPort);
					}else{
						throw new Exception("Invalid Credentials");
					}
				}
				// The ticket is appended as a query parameter; the endpoint is expected to carry
				// no query of its own, since a question mark is always added.
				subscriberEPR =subscriberEPR+"?ticket="+tkt;
			}
		}
		return subscriberEPR;
	}
}
