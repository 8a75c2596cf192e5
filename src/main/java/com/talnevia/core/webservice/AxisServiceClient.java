/*
 * Builds an Axis2 client for one request-response operation at a given endpoint, sends SOAP
 * requests to it and returns the response envelope. The constructor stores the settings and calls
 * initServiceClient, which sets up the client in one of three ways: with no security, with
 * message-level security through a per-namespace copy of axis2.xml, or with policy security using
 * the addressing and rampart modules. Each send first detects the SOAP version from the endpoint's
 * WSDL and keeps it in soapVersionNum. It then hands the call to
 * WebserviceUtility.sendAndRecieveSSL when SSL and message security are both "Y", or otherwise
 * builds the envelope itself in sendMessage. The four-argument overload points the same instance
 * at a new endpoint and namespace and rebuilds the client first.
 */
package com.talnevia.core.webservice;

import com.peldetia.platform.logger.BPMSLogger;
import com.talnevia.core.properties.ResourcePropertyManager;
import com.talnevia.core.util.CopyFiles;
import com.talnevia.core.util.wsdlparser.WsdlParser;
import com.talnevia.engine.util.WebserviceAttachmentInfo;
import com.talnevia.engine.workflowprocessor.util.AuthSSLProtocolSocketFactory;
import com.ibm.wsdl.extensions.soap.SOAPAddressImpl;
import com.ibm.wsdl.extensions.soap12.SOAP12AddressImpl;
import com.ibm.wsdl.factory.WSDLFactoryImpl;

import java.net.URL;
import java.rmi.server.UID;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.impl.builder.StAXOMBuilder;
import org.apache.axiom.soap.SOAPEnvelope;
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

public class AxisServiceClient {

	private ServiceClient serviceClient;
	private MultiThreadedHttpConnectionManager connectionManager;
	private ConfigurationContext ctx;
	private String operationName;
	private QName operationQName;
	private boolean isSoap11;
	private String endPointUrl;
	private String targetNamespace;
	/**
	 * Flag fields hold "Y"/"N" codes, and ssltype and msgType hold "1" or "2"; sendMessages turns
	 * these codes into the text labels that WebserviceUtility expects.
	 */
	private String securityoption = "N";
	private String ssltype = "";
	private String truststore = "";
	private String trustpass = "";
	private String keystore = "";
	private String keypass = "";
	private String msgSecurity = "N";
	private String msgUsername = "";
	private String msgPassword = "";
	private boolean encodeType = false;
	private String msgType = "";
	private String policyFile = "";
	private String stsType = "N";
	private String stsPolicyFile = "";
	private String stsUrl = "";
	/**
	 * Milliseconds: given to the Axis2 options as is, and cast to int for the HTTP socket and
	 * connect timeouts.
	 */
	private long timeOut = Long.parseLong(ResourcePropertyManager.get("Webservicetimeout"));
	/**
	 * Null until the first send; then "1.1" or "1.2" as returned by getSoapVersion, and it also
	 * sets isSoap11.
	 */
	private String soapVersionNum = null;
	private String serviceName = null;
		
	public AxisServiceClient(String endPointUrl,String operationName,String targetNamespace,
			String soapVersion,Long timeOut,String securityoption,String ssltype,
			String truststore,String trustpass,String keystore,String keypass,
			String msgSecurity,String msgUsername,String msgPassword,boolean encodeType,
			String msgType, String policyFile, String stsType, String stsPolicyFile, String stsUrl) throws AxisFault
	{
		this.endPointUrl = endPointUrl;
		this.operationName = operationName;
		this.targetNamespace = targetNamespace;
		this.securityoption = securityoption;
		this.ssltype = ssltype;
		this.truststore = truststore;
		this.trustpass = trustpass;
		this.keystore = keystore;
		this.keypass = keypass;
		this.msgSecurity = msgSecurity;
		this.msgUsername = msgUsername;
		this.msgPassword = msgPassword;
		this.encodeType = encodeType;
		this.msgType = msgType;
		this.policyFile = policyFile;
		this.stsType = stsType;
		this.stsPolicyFile = stsPolicyFile;
		this.stsUrl = stsUrl;
		this.timeOut = timeOut;
		
		// A zero or negative timeout falls back to the "Webservicetimeout" property.
		if(timeOut<=0){this.timeOut = Long.parseLong(ResourcePropertyManager.get("Webservicetimeout"));}
		
		// Must be set before initServiceClient, which names the client's only operation with this
		// QName.
		operationQName = new QName(targetNamespace, operationName);
		initServiceClient();
	}

	private void initServiceClient() throws AxisFault {
		//get the webservice name from the endpoint url
		String tmpServiceName = WebserviceUtility.getServiceName(endPointUrl);
		serviceName = tmpServiceName;
		//create the Axis service object with the service name + a unique id to get uniqueness
		AxisService axisService = new AxisService(tmpServiceName + new UID().toString());
		//create the operation for service
		AxisOperation operation = new OutInAxisOperation();
		operation.setName(operationQName);
		axisService.addOperation(operation);
		//get the location of wsconfig folder
		String configFolder = ResourcePropertyManager.get("WSCofig_Folder");
		//check the webservice is enabled to perform message level security
		
		if(msgSecurity.equalsIgnoreCase("Y")){
			// Type "1": the client is built from a copy of axis2.xml that is written for this
			// namespace and has the username filled in.
			if(msgType.equalsIgnoreCase("1")){
				try {
					WebServicePWCBHandler.getInstance().setUsername(msgUsername);
					WebServicePWCBHandler.getInstance().setPassword(msgPassword);
					
					//copy axis2.xml to a namespace specific file and put the username into it
					CopyFiles cpyfile = new CopyFiles();
					// The file name comes from the namespace text after the last "/", with "?" and
					// "." replaced by "_". For example, a namespace ending in "/Orders.v1?wsdl"
					// gives "<configFolder>/conf/Orders_v1_wsdl_mapping.xml". If there is no "/",
					// lastIndexOf returns -1 and the whole namespace is used.
					String target = targetNamespace.substring(targetNamespace.lastIndexOf("/")+1, targetNamespace.length());
					target = target.replace("?","_");
					target = target.replace(".","_");
					String Destpath = configFolder+"/conf/"+target+"_mapping.xml";				
					cpyfile.copyFile(configFolder+ "/conf/axis2.xml", Destpath);
					WebserviceUtility.replaceString(Destpath,"[USERNAME]",msgUsername);
					//for message level security need to pass the axis2.xml which has the configuration related to username ,encryption and sign
					ctx = ConfigurationContextFactory.createConfigurationContextFromFileSystem(configFolder, Destpath);
					serviceClient = new ServiceClient(ctx, axisService);
				}catch (Exception e) {
					BPMSLogger.logSevere(null, null, e.getMessage());
					throw new AxisFault(e.getMessage(), e);
				}
			}else if (msgType.equalsIgnoreCase("2")){
				try {
					//policy based security uses the repository without a specific axis2.xml
					ctx = ConfigurationContextFactory.createConfigurationContextFromFileSystem(configFolder, null);
					serviceClient = new ServiceClient(ctx, axisService);		
					if(policyFile !=null && !policyFile.equals("")){
						// WS-Policy file to be configured.. policy file has been uploaded 
						serviceClient.getOptions().setProperty("rampartPolicy", loadPolicy(policyFile));
					}					
					serviceClient.engageModule("addressing");
					serviceClient.engageModule("rampart");
				}catch (Exception e) {
					BPMSLogger.logSevere(null, null, e.getMessage());
					throw new AxisFault(e.getMessage(), e);
				}
			}		
		}else{
			//no security
			serviceClient = new ServiceClient(null, axisService);
		}
				
		// A msgSecurity of "Y" with a msgType other than "1" or "2" builds no client, so this
		// check throws instead of going on with a null client.
		if (serviceClient == null) {
			throw new AxisFault("Unsupported message security type: " + msgType);
		}
		ResourcePropertyManager.get("Active-AppServer");

			// Each initialisation makes its own connection pool: 1000 connections per host and in
			// total, with timeOut as both the read and the connect timeout. releaseServiceClient
			// shuts it down.
			MultiThreadedHttpConnectionManager multiThreadedHttpConnectionManager = new MultiThreadedHttpConnectionManager();

			HttpConnectionManagerParams params = new HttpConnectionManagerParams();
			
			params.setDefaultMaxConnectionsPerHost(1000);
			params.setMaxTotalConnections(1000);
			params.setSoTimeout((int)timeOut);
			params.setConnectionTimeout((int)timeOut);
			multiThreadedHttpConnectionManager.setParams(params);
			
			connectionManager = multiThreadedHttpConnectionManager;
			HttpClient httpClient = new HttpClient(multiThreadedHttpConnectionManager); 
			// The HTTP sender reuses this HttpClient and its pool on every call made through this
			// configuration context, instead of making a new client for each call.
			serviceClient.getServiceContext().getConfigurationContext().setProperty("CACHED_HTTP_CLIENT", httpClient); 
			serviceClient.getServiceContext().getConfigurationContext().setProperty("REUSE_HTTP_CLIENT", Boolean.valueOf(true)); 

		Options options = serviceClient.getOptions();
		// The transport is set to HTTP/1.1, and every request goes to endPointUrl with timeOut as
		// the wait for a response.
		options.setProperty("__HTTP_PROTOCOL_VERSION__","HTTP/1.1");
		options.setTo(new EndpointReference(endPointUrl));
		serviceClient.getOptions().setTimeOutInMilliSeconds(timeOut);
	}	
	
		
	public OMElement sendAndReceiveMessage(OMElement[] message, String threadCount) throws AxisFault {
		// The version is detected once, on the first send. isSoap11 stays true unless the WSDL
		// declares a SOAP 1.2 address.
		if (soapVersionNum == null) {
			soapVersionNum = getSoapVersion(endPointUrl);
			isSoap11 = true;
			if ("1.2".equalsIgnoreCase(soapVersionNum)) {
				isSoap11 = false;
			}
		}

		String securityoption = this.securityoption;
		String msgSecurity = this.msgSecurity;
			
		// When SSL and message security are both on, only message[1] is sent, through
		// WebserviceUtility. In every other case both elements go to sendMessage.
		if(securityoption.equals("Y") && msgSecurity.equalsIgnoreCase("Y")){
			return sendMessages(message[1],threadCount);
		}
		
		return sendMessage(message,threadCount);
	}
	
	public OMElement sendAndReceiveMessage(OMElement[] message, String threadCount, String endpointUrl, String namespace) throws AxisFault {
		// The new endpoint and namespace replace the instance's values, so later calls to the
		// two-argument overload also use them.
		endPointUrl = endpointUrl;
		targetNamespace = namespace;
				
		if(soapVersionNum==null){
			soapVersionNum = getSoapVersion(endPointUrl);
			isSoap11 = true;
			if ("1.2".equalsIgnoreCase(soapVersionNum)) {
				isSoap11 = false;
			}
		}
		
		String securityoption = this.securityoption;
		String msgSecurity = this.msgSecurity;	

		// The operation QName has to be rebuilt before initServiceClient, which adds an operation
		// under this name. The old client is released first so that its resources and pool are
		// freed before a new client is made.
		operationQName = new QName(namespace, operationName);
		releaseServiceClient();
		initServiceClient();
		
		if(securityoption.equals("Y") && msgSecurity.equalsIgnoreCase("Y")){
			return sendMessages(message[1],threadCount);
		}
		
		return sendMessage(message,threadCount);
	}
	
	private void releaseServiceClient() throws AxisFault {
		// Does nothing when no client exists. Otherwise it cleans up the client and clears it, so
		// the next step has to be initServiceClient.
		if (serviceClient == null) {
			return;
		}
		serviceClient.cleanup();
		serviceClient = null;
		// Only the pool made for this client; the shared context may already cache another's.
		connectionManager.shutdown();
	}
	
	/**
	 * Parses the WS-Policy XML at the given path into a neethi Policy. It is used for the rampart
	 * policy and for both policies passed to the STS.
	 */
	private static Policy loadPolicy(String xmlPath)throws Exception {
		StAXOMBuilder builder = new StAXOMBuilder(xmlPath);
		return PolicyEngine.getPolicy(builder.getDocumentElement());
	}
	
	/**
	 * Builds a WS-Trust request template asking for a SAML 1.1 token with a 256-bit symmetric key.
	 * It uses trust version 1, which matches the setVersion(1) given to the STSClient.
	 */
	private static OMElement getRSTTemplate()throws Exception{
		OMFactory fac = OMAbstractFactory.getOMFactory();
		OMElement elem = fac.createOMElement(SP11Constants.REQUEST_SECURITY_TOKEN_TEMPLATE);
		TrustUtil.createTokenTypeElement(1, elem).setText(
		                                                                    "http://docs.oasis-open.org/wss/oasis-wss-saml-token-profile-1.1#SAMLV1.1");
		TrustUtil.createKeyTypeElement(1, elem,"/SymmetricKey");
		TrustUtil.createKeySizeElement(1, elem, 256);
		return elem;
	}
	
	
	private OMElement sendMessages(OMElement message, String threadCount) throws AxisFault {
		
			String securityoption = this.securityoption;
			String ssltype = this.ssltype;
			String msgSecurity = this.msgSecurity;
			String msgType = this.msgType;
			
			String soapVersionNum = this.soapVersionNum;
		
			boolean isSC = false;
				
			ServiceClient sessionServiceClient = null;
			WebserviceAttachmentInfo attachmentInfo = new WebserviceAttachmentInfo();
			attachmentInfo.setAttached(false);
			
			String isNew = "";
			
			// Example: securityoption "Y" with ssltype "2" becomes "SSL" and "Two Way". Message
			// security then replaces the label with "MessageLevel" for msgType "1" or
			// "PolicyLevel" for "2". Any other msgType leaves it as "SSL".
			if(securityoption.equals("Y")){
				securityoption = "SSL";
				if(ssltype.equals("1"))
					ssltype = "One Way";
				else if(ssltype.equals("2"))
					ssltype = "Two Way";
				else ssltype = "";
			}else{
				ssltype = "";
			}
			
			if(msgSecurity.equalsIgnoreCase("Y")){
				if(msgType.equals("1"))
					securityoption = "MessageLevel";
				else if(msgType.equals("2"))
					securityoption = "PolicyLevel";
			}
					
			// The whole exchange, including SSL, message security and STS handling, is done by
			// WebserviceUtility. The response comes back from that call directly, and the client
			// built by initServiceClient is not used here.
			return WebserviceUtility.sendAndRecieveSSL(endPointUrl, message, new ArrayList(), operationName, targetNamespace, serviceName, endPointUrl, soapVersionNum,securityoption,ssltype,truststore,trustpass,keystore,keypass,encodeType,policyFile,truststore,trustpass,stsPolicyFile,stsUrl,isSC,isNew,sessionServiceClient,attachmentInfo,msgUsername,msgPassword,timeOut,true);
		
		}

	
	/**
	 * Throws any exception as an AxisFault. When the call fails but the response carries a SOAP
	 * fault, the fault envelope is returned instead.
	 */
	private OMElement sendMessage(OMElement[] message, String threadCount) throws AxisFault {

		SOAPEnvelope responseEnvelop = null;
		OperationClient operationClient = null;
		
		
		try {
						
			// Also detects the version here, in case this method runs before the version has been
			// set.
			if(soapVersionNum==null){
				soapVersionNum = getSoapVersion(endPointUrl);
				isSoap11 = true;
				if ("1.2".equalsIgnoreCase(soapVersionNum)) {
					isSoap11 = false;
				}
			}
			
			
		    //set the soap version
	        if (isSoap11) {
	            // The SOAP 1.1 and SOAP 1.2 envelope namespace URIs, chosen by the detected
	            // version.
	            serviceClient.getOptions().setSoapVersionURI("http://schemas.xmlsoap.org/soap/envelope/");
	        } else {
	            serviceClient.getOptions().setSoapVersionURI("http://www.w3.org/2003/05/soap-envelope");
	        }
	        
	        //now create the operation client
	        operationClient = serviceClient.createClient(operationQName);
	        Options options = operationClient.getOptions();
	        options.setAction(operationName);
			options.setTimeOutInMilliSeconds(timeOut);
			options.setExceptionToBeThrownOnSOAPFault(true);
						
	        //call the service webservice in ssl secured mode if securityoption = Y
			if(securityoption.equalsIgnoreCase("Y")){
	        	
		        // Registers an https Protocol with a socket factory built from the keystore files,
		        // then sends a GET to the endpoint and logs its status. Any failure here is only
		        // logged, and the SOAP call still goes ahead.
		        Protocol authhttps = null;
		        GetMethod httpget = null;
		        HttpClient httpclient = null;

		        try {	        
		        	//ssl one way authentication 
			         if(ssltype.equals("1")) {
						authhttps = new Protocol("https", new AuthSSLProtocolSocketFactory(new URL("file:///"+truststore) ,trustpass), 443);
			        }
			        //ssl Two way authentication
			        else if(ssltype.equals("2")) {
						authhttps = new Protocol("https", new AuthSSLProtocolSocketFactory(new URL("file:///"+keystore) ,keypass,new URL("file:///"+truststore),trustpass), 443);
			        }
					// Protocol.registerProtocol replaces the "https" handler for the whole JVM in
					// commons-httpclient, not just for this client.
					Protocol.registerProtocol("https", authhttps);
		            
					httpclient = new HttpClient();
		            httpclient.getHostConfiguration().setHost(endPointUrl,443, authhttps);
		            httpget = new GetMethod(endPointUrl);
		            httpclient.executeMethod(httpget);
		            BPMSLogger.logSevere(null, null, httpget.getStatusText());
		        }catch(Exception e) {
		            BPMSLogger.logSevere(null, null, e.getMessage());
		        }finally {
		            // The connection is released and idle connections are closed only when the GET
		            // was created.
		            if (httpget != null) {
		                httpget.releaseConnection();
		                httpclient.getHttpConnectionManager().closeIdleConnections(0);
		            }
		        }
	        	
	        }
	        
	        //message level security set the properties like username,password and also existingpolicy for rampart configuration
			if(msgSecurity.equalsIgnoreCase("Y")){
			    // The password callback credentials are overwritten only when both the username
			    // and the password are non-empty.
			    if(msgUsername != null && !msgUsername.equals("") && msgPassword != null && !msgPassword.equals("")){
					WebServicePWCBHandler.getInstance().setUsername(msgUsername);
					WebServicePWCBHandler.getInstance().setPassword(msgPassword);
			    }			    
				// An STS token is requested only for policy security ("2") with stsType "Y". ctx
				// is set only by the two message-security branches of initServiceClient, so
				// without them the call is only logged.
				if(msgType.equalsIgnoreCase("2") && stsType.equalsIgnoreCase("Y")){			
					// request a token from the STS and hand it to rampart
					try {
						if(ctx!=null) {
							STSClient stsClient = new STSClient(ctx);								
							stsClient.setRstTemplate(getRSTTemplate());
							stsClient.setVersion(1);
							String action = TrustUtil.getActionValue(1,"/RST/Issue");
							stsClient.setAction(action);
							// The token is issued against the service policy and the STS policy,
							// saved in the context's token store, and handed to rampart by its id
							// through "customIssuedToken".
							Token responseToken = stsClient.requestSecurityToken(loadPolicy(policyFile),stsUrl,loadPolicy(stsPolicyFile),null);
							TokenStorage store = TrustUtil.getTokenStore(ctx);
							store.add(responseToken);
							serviceClient.getOptions().setProperty("customIssuedToken",responseToken.getId());
						}else{
							BPMSLogger.logSevere(null, null, " *** Rampart Configuration Context EXCEPTION *** ");
						}
					}catch (Exception e) {
							BPMSLogger.logSevere(null, null, " *** STS EXCEPTION *** " + e.getMessage());
							throw new AxisFault(e.getMessage(), e);
					}
				}
			}
			
	        //build the soap envelope for the detected soap version
	        SOAPEnvelope soapEnvelop=null;
	        // message[1] and message[0] are combined into one envelope for the detected version.
	        // encodeType is passed through to WebserviceUtility.
	        if (isSoap11) {
	        	soapEnvelop=WebserviceUtility.constructSoapEnvelope(message[1], message[0], "1.1", encodeType);
	        } else {
	        	soapEnvelop=WebserviceUtility.constructSoapEnvelope(message[1], message[0], "1.2", encodeType);
	        }
	        
	        MessageContext messageContext = new MessageContext();
	        
	        // Headers set on the ServiceClient are copied into the envelope before it is attached
	        // as the outgoing message.
	        serviceClient.addHeadersToEnvelope(soapEnvelop);		        	
        	messageContext.setEnvelope(soapEnvelop);		        
        	//add the message context to the operation client
        	operationClient.addMessageContext(messageContext);		        	       	

            MessageContext responseMsgCtx = null;
	        
            try{
	            // Blocks until the response arrives, then reads the "In" context. Afterwards the
	            // sender's cleanup is called on the "Out" context to release the transport
	            // resources.
	            operationClient.execute(true);
	            responseMsgCtx = operationClient.getMessageContext("In");
	            responseEnvelop = responseMsgCtx.getEnvelope();
	            operationClient.getMessageContext("Out");
	            messageContext.getTransportOut().getSender().cleanup(
	                    operationClient.getMessageContext("Out"));
            }catch(Exception e){
	            	
	            // If no response arrived, this context is null, and the call's own error is thrown.
	            responseMsgCtx = operationClient.getMessageContext("In");
	            
				// Because faults are raised as exceptions, a response that carries a SOAP fault
				// arrives here, and its envelope is returned as the result.
				if (responseMsgCtx != null && responseMsgCtx.getEnvelope().hasFault()) {
					responseEnvelop = responseMsgCtx.getEnvelope();
				} else {
					throw e;
				}
            }
			
		} catch (Exception e) {
			// Every failure in the send, including a rethrown call error or STS error, leaves as
			// an AxisFault built by AxisFault.makeFault.
			e.printStackTrace();
			throw AxisFault.makeFault(e);
		}
		return responseEnvelop;

	}

	@SuppressWarnings("unchecked")
	private String getSoapVersion(String endPointUrl) {
		Definition implDef = null;
		// Falls back to "1.1" when the WSDL cannot be read (WSDLException), when ssltype is not
		// "1" or "2" under SSL, or when no SOAP address is found.
		String soapVersion = "1.1";
		try {
			WSDLFactory factory = new WSDLFactoryImpl();
			WSDLReader reader = factory.newWSDLReader();
			// readWSDL loads the WSDL from endPointUrl itself. Under SSL, WsdlParser.URLVerifier
			// is run with the key material before the read.
			if (securityoption.equalsIgnoreCase("N")) {
				implDef = reader.readWSDL(endPointUrl);
			} else {
				String type = "0";	
				
				if (ssltype.equals("1"))
					type = "One Way";
				else if (ssltype.equals("2"))
					type = "Two Way";
					
				if (!type.equals("0")) {
					WsdlParser parser = new WsdlParser();
					parser.URLVerifier(type, endPointUrl, keystore, keypass, truststore, trustpass);
					implDef = reader.readWSDL(endPointUrl);
				} else {
					BPMSLogger.logSevere(null, null, " *** SSL EXCEPTION *** ");
					return soapVersion;
				}
			}
			Map servicesMap = implDef.getServices();
			Set serviceSet = servicesMap.keySet();
			Iterator serviceItr = serviceSet.iterator();
			String soapVersionSchema =null;
			// Only the first service in the map, and the first port of that service, are examined.
			// Among that port's extensibility elements, the last SOAP address found decides the
			// version.
			if (serviceItr.hasNext()) {
								
				Service service = (Service) servicesMap.get(serviceItr.next());
				Map sMap = service.getPorts();
				Set sSet = sMap.keySet();
				Iterator sItr = sSet.iterator();

				if (sItr.hasNext()) {
					Port port = (Port) sMap.get(sItr.next());
					List extensibilityElements = port.getExtensibilityElements();
					
					for(int i=0; i<extensibilityElements.size(); i++) {
						Object obj=extensibilityElements.get(i);
						if(obj instanceof SOAPAddressImpl) {
							SOAPAddressImpl simpl=(SOAPAddressImpl)obj;
							QName sQname=  simpl.getElementType();
							soapVersionSchema = sQname.getNamespaceURI();
						}
						else if(obj instanceof UnknownExtensibilityElement){
							UnknownExtensibilityElement unknownExtensibilityElement = (UnknownExtensibilityElement)obj;
							QName eQname=  unknownExtensibilityElement.getElementType();
							soapVersionSchema = eQname.getNamespaceURI();
						}
						else if(obj instanceof SOAP12AddressImpl){
							SOAP12AddressImpl soap12= (SOAP12AddressImpl) obj;
							QName sQname=  soap12.getElementType();
							soapVersionSchema = sQname.getNamespaceURI();
						}
					}
					if (soapVersionSchema!=null) {
						// Only the WSDL SOAP 1.2 binding namespace gives "1.2". Any other address
						// namespace, such as the SOAP 1.1 binding, gives "1.1".
						if("http://schemas.xmlsoap.org/wsdl/soap12/".equalsIgnoreCase(soapVersionSchema)) {
							soapVersion = "1.2";
						} else {
							soapVersion = "1.1";
						}

					}
				}
			}
		} catch (WSDLException e) {
			BPMSLogger.logSevere(null, null, " *** SOAP VERSION UNKNOWN *** ");
		}

		return soapVersion;

	}
	
}
