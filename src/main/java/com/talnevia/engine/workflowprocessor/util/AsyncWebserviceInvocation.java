/*
 * Builds a SOAP request from either raw XML text or a prebuilt OMElement, chooses the endpoint
 * address from the CAS settings, and hands the call to WebserviceUtility. When outIn is false, the
 * payload is only published one-way and no envelope comes back. When it is true, invokeWebService
 * runs and the reply body is parsed into result or into the fault fields. Callers pick one of four
 * constructors, optionally call setOutIn and setServiceClient, call invoke or invokeWS, and then
 * read getResult, isSoapFault and getSoapFaultDts. Both invoke methods clear omPayLoad on exit, so
 * a text payload is reparsed on each call, while an OMElement-only payload is gone after the first
 * call.
 */
package com.talnevia.engine.workflowprocessor.util;

import com.peldetia.platform.logger.BPMSLogger;
import com.talnevia.core.properties.ResourcePropertyManager;
import com.talnevia.core.webservice.WebserviceUtility;
import com.talnevia.engine.security.util.SingleSignOnUtility;
import com.talnevia.engine.util.BPMSWSConstant;
import com.talnevia.engine.util.WebserviceAttachmentInfo;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.impl.llom.util.AXIOMUtil;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFault;
import org.apache.axiom.soap.SOAPFaultDetail;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.description.AxisOperation;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.transport.http.HTTPConstants;
import org.jasig.cas.client.authentication.AttributePrincipal;

/**
 * Holds the settings for one SOAP call and runs it through WebserviceUtility. invoke() keeps the
 * outcome in result, soapFault and soapFaultDts, while invokeWS() also returns the envelope.
 * Neither method throws: any Exception is printed and kept as a fault, its text in soapFaultDts.
 */
public class AsyncWebserviceInvocation implements Serializable {
	private int counter = 0;

	protected AxisOperation[] _operations;

	private String operationName = null;

	private String wsdlurl = null;

	/**
	 * Raw XML text, parsed with AXIOMUtil.stringToOM only when omPayLoad is null at call time.
	 */
	private String payLoad = null;

	/**
	 * Parsed payload, set to null in the finally block of both invoke methods.
	 */
	private OMElement omPayLoad = null;

	private OMElement omPayLoadHeader = null;

	private ServiceClient _serviceClient = null;

	private AxisService _service;

	/**
	 * Reply text from the last non-fault reply; it is not cleared before a new call, so a later
	 * failure leaves the old value here.
	 */
	private String result;

	private String nameSpace;

	/**
	 * Chooses request-response (true) over one-way publish (false); it starts false and changes
	 * only through setOutIn.
	 */
	private boolean outIn;

	private String serviceName;

	private String soapVersion;

	/**
	 * This and the other security and policy strings start empty rather than null, so constructors
	 * that skip them pass empty strings to WebserviceUtility.
	 */
	private String securiytoption = "";

	private String ssltype = "";

	private String truststore = "";

	private String trustpass = "";

	private String keystore = "";

	private String keypass = "";

	private boolean encodeType = false;

	private String msgUsername = "";

	private String msgPassword = "";

	private String policyStore = "";

	private String policyTrustStore = "";

	private String policyTrustPass = "";

	private String policyStsStore = "";

	private String policyStsUrl = "";

	private boolean soapFault = false;

	/**
	 * Holds the fault detail as text, the exception text, or null when invoke saw a SOAP fault
	 * with no detail.
	 */
	private String soapFaultDts;

	/**
	 * Passed as is to invokeWebService; it is set only through setServiceClient and is otherwise
	 * null.
	 */
	private ServiceClient serviceClient;

	private boolean isSC;

	private String isNew = "";

	private String tenantId = null;

	/**
	 * Checked before isCASenabled, so when both are true, the proxy-ticket path runs and the CAS
	 * login path is skipped.
	 */
	private boolean canUseSameCASSession = false;

	private boolean isCASenabled = false;

	/**
	 * These CAS settings are read only when isCASenabled is true and canUseSameCASSession is
	 * false: the login values to get tickets, and casLogoutURL to delete the granting ticket
	 * afterwards.
	 */
	private String casUserName;

	private String casPassword;

	private String casLoginURL;

	private String casLogoutURL;

	private String casTrustfile;

	private String casTrustPass;

	/**
	 * Appended as the executing_tenant parameter to every ticket or redirect URL built below.
	 */
	private String executing_tenant_userName;

	public void setServiceClient(ServiceClient serviceClient) {
		this.serviceClient = serviceClient;
	}

	/**
	 * String-payload form: omPayLoad stays null so the invoke methods parse payLoad, and every
	 * security, policy and CAS option keeps its default.
	 */
	public AsyncWebserviceInvocation(String wsdlurl, String operationName,
			String payLoad, String nameSpacce, String serviceName,
			String soapVersion, String tenantId) {
		this.wsdlurl = wsdlurl;
		this.operationName = operationName;
		this.payLoad = payLoad;
		this.nameSpace = nameSpacce;
		this.serviceName = serviceName;
		this.soapVersion = soapVersion;
		this.tenantId = tenantId;
	}

	/**
	 * Element form with a SOAP header and encodeType; payLoad stays null, so only the element can
	 * be sent.
	 */
	public AsyncWebserviceInvocation(String wsdlurl, String operationName,
			OMElement payLoad, OMElement payLoadHeader, String nameSpacce,
			String serviceName, String soapVersion, boolean encodeType,
			String tenantId) {
		this.wsdlurl = wsdlurl;
		this.operationName = operationName;
		this.omPayLoad = payLoad;
		this.omPayLoadHeader = payLoadHeader;
		this.nameSpace = nameSpacce;
		this.serviceName = serviceName;
		this.soapVersion = soapVersion;
		this.encodeType = encodeType;
		this.tenantId = tenantId;
	}

	/**
	 * Element form without a header, so omPayLoadHeader stays null and encodeType stays false.
	 */
	public AsyncWebserviceInvocation(String wsdlurl, String operationName,
			OMElement payLoad, String nameSpacce, String serviceName,
			String soapVersion, String tenantId) {
		this.wsdlurl = wsdlurl;
		this.operationName = operationName;
		this.omPayLoad = payLoad;
		this.nameSpace = nameSpacce;
		this.serviceName = serviceName;
		this.soapVersion = soapVersion;
		this.tenantId = tenantId;
	}

	/**
	 * Full form: the only constructor that sets the security, policy, message credential and CAS
	 * fields.
	 */
	public AsyncWebserviceInvocation(String wsdlurl, String operationName,
			OMElement payLoad, OMElement payLoadHeader, String nameSpacce,
			String serviceName, String soapVersion, String securityoption,
			String ssltype, String truststore, String trustpass,
			String keystore, String keypass, boolean encodeType,
			String policyStore, String policyTrustStore,
			String policyTrustPass, String policyStsStore, String policyStsURL,
			boolean isSC, String isNew, String msgUsername,
			String msgPassword, boolean isCASenabled, String casUserName,
			String casPassword, String casLoginURL, String casLogoutURL,
			String casTrustfile, String casTrustPass,
			String executing_tenant_userName, String tenantId,
			boolean canUseSameCASSession) {
		this.wsdlurl = wsdlurl;
		this.operationName = operationName;
		this.omPayLoad = payLoad;
		this.omPayLoadHeader = payLoadHeader;
		this.nameSpace = nameSpacce;
		this.serviceName = serviceName;
		this.soapVersion = soapVersion;
		this.securiytoption = securityoption;
		this.ssltype = ssltype;
		this.truststore = truststore;
		this.trustpass = trustpass;
		this.keystore = keystore;
		this.keypass = keypass;
		this.encodeType = encodeType;
		this.policyStore = policyStore;
		this.policyTrustStore = policyTrustStore;
		this.policyTrustPass = policyTrustPass;
		this.policyStsStore = policyStsStore;
		this.policyStsUrl = policyStsURL;
		this.isSC = isSC;
		this.isNew = isNew;
		this.msgUsername = msgUsername;
		this.msgPassword = msgPassword;
		this.tenantId = tenantId;

		this.isCASenabled = isCASenabled;
		this.casUserName = casUserName;
		this.casPassword = casPassword;
		this.casLoginURL = casLoginURL;
		this.casLogoutURL = casLogoutURL;
		this.casTrustfile = casTrustfile;
		this.casTrustPass = casTrustPass;
		this.executing_tenant_userName = executing_tenant_userName;
		this.canUseSameCASSession = canUseSameCASSession;
	}

	/**
	 * Runs the call and stores the outcome instead of returning it. The steps are: parse the
	 * payload if needed, choose the target URL, invoke or publish, then read the reply. The
	 * finally block deletes any CAS granting ticket and clears omPayLoad, whether or not the call
	 * failed.
	 */
	public void invoke() {
		BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation :::inovke :: wsdlurl ::"+wsdlurl);
		BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation :::inovke :: operationName ::"+operationName);
		BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation :::inovke :: payLoad ::"+omPayLoad);
		BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation :::inovke :: payLoadHeader ::"+omPayLoadHeader);
		BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation :::inovke :: serviceName ::"+serviceName);
		BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation :::inovke :: soapVersion ::"+soapVersion);
		Map<String, String> map = null;
		try {
			SOAPEnvelope returnEnvelope = null;
			// The prebuilt element wins; the text is parsed only when no element is present.
			if (this.omPayLoad == null) {
				this.omPayLoad = AXIOMUtil
						.stringToOM(this.payLoad);
			}

			if (getOutIn()) {
				WebserviceAttachmentInfo info = new WebserviceAttachmentInfo();
				// isClean is true only for WEBSPHERE or JBOSS, compared without case; any other
				// value, or a missing one, leaves it false.
				String appServer = ResourcePropertyManager
						.get("Active-AppServer");
				boolean isClean = false;
				if ("WEBSPHERE".equalsIgnoreCase(appServer)
						|| "JBOSS".equalsIgnoreCase(appServer)) {
					isClean = true;
				}
				
				String temp_url = null;
					
				String serviceUrl = this.wsdlurl;
				// This path needs a current Axis2 message context that carries the servlet request
				// and response, and an AttributePrincipal as the user principal. If there is no
				// context, or the principal is of another type, the lookup or cast throws, and the
				// catch records a fault.
				if(canUseSameCASSession){
					BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation ::: Can Use Same CAS Session :: "+canUseSameCASSession);
					
					MessageContext msgCtx =  MessageContext.getCurrentMessageContext();
					HttpServletRequest req = (HttpServletRequest) msgCtx.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
					String remoteUser = req.getRemoteUser();
					BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation ::: Can Use Same CAS Session :: Remote User Name >> "+remoteUser);
					
					HttpServletResponse res = (HttpServletResponse) msgCtx.getProperty(HTTPConstants.MC_HTTP_SERVLETRESPONSE);
					String proxyTicket = ((AttributePrincipal) req.getUserPrincipal()).getProxyTicketFor(wsdlurl);
					// With no proxy ticket, the client is redirected to wsdlurl with its own
					// request URL as the service parameter, and the method returns. The finally
					// block still runs, but result and the fault fields are not touched.
					if (proxyTicket == null) {
						BPMSLogger.logInfo(
								tenantId,
								"DEFAULTLOGGER",
								"AsyncWebserviceInvocation ::: Can Use Same CAS Session ::  Remote User Name :: "
										+ remoteUser + " :: Proxy Ticket is NULL!!!");

						String str = req.getRequestURL().toString();
						try {
							if (wsdlurl.contains("?")) {
								temp_url = wsdlurl + "&service="
										+ URLEncoder.encode(str, "UTF-8")+"&executing_tenant="+executing_tenant_userName;
							} else {
								temp_url = wsdlurl + "?service="
										+ URLEncoder.encode(str, "UTF-8")+"&executing_tenant="+executing_tenant_userName;
							}
							
							res.sendRedirect(temp_url);
							return;
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						BPMSLogger.logInfo(
								tenantId,
								"DEFAULTLOGGER",
								"AsyncWebserviceInvocation ::: Can Use Same CAS Session ::  Remote User Name :: "+remoteUser+" ::"
										+ "### Valid Proxy Ticket received ###");
						// The ticket is joined with '&' when wsdlurl already has a query and with
						// '?' otherwise; for example, 'svc' becomes
						// 'svc?ticket=T&executing_tenant=u'.
						if (wsdlurl.contains("?")) {
							temp_url = wsdlurl + "&ticket=" + proxyTicket+"&executing_tenant="+executing_tenant_userName;
						} else {
							temp_url = wsdlurl + "?ticket=" + proxyTicket+"&executing_tenant="+executing_tenant_userName;
						}
						BPMSLogger.logInfo(
								tenantId,
								"DEFAULTLOGGER",
								"AsyncWebserviceInvocation ::: Can Use Same CAS Session ::  Remote User Name :: "+remoteUser+" ::"
										+ "WSDL Url :: "+ wsdlurl);
					}
				}else if(isCASenabled){
					BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation ::: Is CAS Enabled :: TRUE ");
					
					// validateFromCAS yields the service ticket under TICKETID and the granting
					// ticket under TGT. The map is kept so the TGT can be deleted once the
					// call ends. If there is no TICKETID, temp_url stays null.
					map = SingleSignOnUtility.validateFromCAS(	 casUserName, casPassword,
																 casLoginURL,
																 this.wsdlurl,
															 	 casTrustfile,
																 casTrustPass);
					
					if(map!=null && map.get(BPMSWSConstant.TICKETID)!=null)
						temp_url = wsdlurl + (wsdlurl.contains("?") ? "&" : "?") + "ticket=" + map.get(BPMSWSConstant.TICKETID)+"&executing_tenant="+executing_tenant_userName;
					
					BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation ::: Is CAS Enabled :: TRUE :: WSDL URL:: "+wsdlurl);
				} else{
					// temp_url keeps the full address, including executing_tenant, for the request
					// itself. Only serviceUrl is trimmed, and only for getServiceName below.
					temp_url = this.wsdlurl;
					
					// drop the executing_tenant parameter before resolving the service name
					if(serviceUrl.indexOf("executing_tenant")>0){
						// Cuts just before the parameter name, which drops its '?' or '&'
						// separator and everything after it; 'svc?a=1&executing_tenant=t' becomes
						// 'svc?a=1'. A match at index 0 is ignored by the > 0 test.
						serviceUrl= serviceUrl.substring(0, serviceUrl.indexOf("executing_tenant")-1);
					}
					
					BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation ::: Is CAS Enabled :: FALSE :: WSDL :: "+wsdlurl);
				}

				// The request goes to temp_url, but the service name is taken from serviceUrl, which
				// has already been trimmed in the plain branch.
				returnEnvelope = WebserviceUtility.invokeWebService(temp_url,
						omPayLoad, omPayLoadHeader, operationName, nameSpace,
						WebserviceUtility.getServiceName(serviceUrl), serviceName,
						soapVersion, securiytoption, ssltype, truststore,
						trustpass, keystore, keypass, encodeType, policyStore,
						policyTrustStore, policyTrustPass, policyStsStore,
						policyStsUrl, isSC, isNew, serviceClient, info,
						msgUsername, msgPassword, 0L, isClean);
			} else {
				// The one-way path ignores every CAS setting and gets no envelope, so nothing
				// below runs and the result and fault fields are left as they were.
				WebserviceUtility.publish(wsdlurl, omPayLoad, operationName,
						nameSpace, WebserviceUtility.getServiceName(wsdlurl),
						soapVersion);
			}
			// A null envelope, whether from publish or from invokeWebService, leaves result and
			// the fault fields unchanged.
			if (returnEnvelope != null) {
				if (returnEnvelope.getBody().hasFault()) {
					SOAPFault fault = returnEnvelope.getBody().getFault();
					
					BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation ::: Fault Reason ::"+ fault.getReason().getText());
					
					SOAPFaultDetail details = fault.getDetail();
					Object dts = null;
					// The detail is read two levels deep: the first child of the first detail
					// element, or that element's text when it has no child. With no detail element
					// at all, dts stays null.
					if (details != null && details.getFirstElement() != null) {
						dts = details.getFirstElement()
								.getFirstElement();
						if (dts == null) {
							dts = details.getFirstElement()
							.getText();
						}
					}
					
					BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation ::: Fault Details :: "+dts);
					// soapFault is only ever set to true, here and on an exception, and never
					// reset, so a reused instance keeps an earlier fault flag.
					this.setSoapFault(true);
					this.setSoapFaultDts(dts == null ? null : dts.toString());
				} else {
					// A normal reply is read the same way, from the first body element's first
					// child or its text. An empty body makes getFirstElement return null, the
					// chained call throws, and the catch records a fault.
					Object returnVal = returnEnvelope.getBody()
							.getFirstElement().getFirstElement();
					if (returnVal == null) {
						returnVal = returnEnvelope.getBody()
						.getFirstElement().getText();
					}
					String return_Str = returnVal.toString();
					
					BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation ::: Response Message :: "+ return_Str);
					setResult(return_Str);
				}
			}
		} catch (Exception ex) {
			// Exceptions from parsing the payload, getting CAS tickets or reading the reply all
			// end here; result keeps any earlier value.
			ex.printStackTrace();
			this.setSoapFault(true);
			this.setSoapFaultDts(ex.toString());
		} finally {
			// The map is filled only on the isCASenabled path, so the proxy-ticket path never
			// deletes anything here. A failed delete is printed, not recorded as a fault.
			if(isCASenabled && map!=null && map.get(BPMSWSConstant.TGT)!=null){
				try {
					SingleSignOnUtility.deleteTicket(casLogoutURL, map.get(BPMSWSConstant.TGT));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// This also runs after the early return that follows a redirect.
			this.omPayLoad = null;
		}
		BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation :::inovke :: Webservice Invoked ::");
	}

	/**
	 * Uses the same URL choice and reply parsing as invoke, but returns the reply envelope, or
	 * null after a publish, a null reply or an exception. It differs from invoke in three ways:
	 * after a redirect it still calls the service; the plain branch trims the wsdlurl field
	 * itself; and the CAS granting ticket is deleted only after a non-fault reply, because there
	 * is no cleanup in finally.
	 */
	public SOAPEnvelope invokeWS() {
		
		BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation :::inovke :: wsdlurl ::"+wsdlurl);
		BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation :::inovke :: operationName ::"+operationName);
		BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation :::inovke :: payLoad ::"+omPayLoad);
		BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation :::inovke :: payLoadHeader ::"+omPayLoadHeader);
		BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation :::inovke :: serviceName ::"+serviceName);
		BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation :::inovke :: soapVersion ::"+soapVersion);
		
		SOAPEnvelope returnEnvelope = null;
		try {
			if (this.omPayLoad == null) {
				this.omPayLoad = AXIOMUtil
						.stringToOM(this.payLoad);
			}

			// Declared inside the try block, so the finally block cannot see the map and only the
			// success branch below can delete the granting ticket.
			Map<String, String> map = null;
			if (getOutIn()) {
				WebserviceAttachmentInfo info = new WebserviceAttachmentInfo();
				String appServer = ResourcePropertyManager
						.get("Active-AppServer");
				boolean isClean = false;
				if ("WEBSPHERE".equalsIgnoreCase(appServer)
						|| "JBOSS".equalsIgnoreCase(appServer)) {
					isClean = true;
				}
				String temp_url = null;
				
				if(canUseSameCASSession){
					BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation ::: Can Use Same CAS Session :: "+canUseSameCASSession);
					
					MessageContext msgCtx =  MessageContext.getCurrentMessageContext();
					HttpServletRequest req = (HttpServletRequest) msgCtx.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
					String remoteUser = req.getRemoteUser();
					BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation ::: Can Use Same CAS Session :: Remote User Name >> "+remoteUser);
					
					HttpServletResponse res = (HttpServletResponse) msgCtx.getProperty(HTTPConstants.MC_HTTP_SERVLETRESPONSE);
					String proxyTicket = ((AttributePrincipal) req.getUserPrincipal()).getProxyTicketFor(wsdlurl);
					if (proxyTicket == null) {
						BPMSLogger.logInfo(
								tenantId,
								"DEFAULTLOGGER",
								"AsyncWebserviceInvocation ::: Can Use Same CAS Session ::  Remote User Name :: "
										+ remoteUser + " :: Proxy Ticket is NULL!!!");

						String str = req.getRequestURL().toString();
						try {
							if (wsdlurl.contains("?")) {
								temp_url = wsdlurl + "&service="
										+ URLEncoder.encode(str, "UTF-8")+"&executing_tenant="+executing_tenant_userName;
							} else {
								temp_url = wsdlurl + "?service="
										+ URLEncoder.encode(str, "UTF-8")+"&executing_tenant="+executing_tenant_userName;
							}
							
							// No return follows the redirect here, so invokeWebService still runs
							// with temp_url set to the redirect address.
							res.sendRedirect(temp_url);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						BPMSLogger.logInfo(
								tenantId,
								"DEFAULTLOGGER",
								"AsyncWebserviceInvocation ::: Can Use Same CAS Session ::  Remote User Name :: "+remoteUser+" ::"
										+ "### Valid Proxy Ticket received ###");
						if (wsdlurl.contains("?")) {
							temp_url = wsdlurl + "&ticket=" + proxyTicket+"&executing_tenant="+executing_tenant_userName;
						} else {
							temp_url = wsdlurl + "?ticket=" + proxyTicket+"&executing_tenant="+executing_tenant_userName;
						}
						BPMSLogger.logInfo(
								tenantId,
								"DEFAULTLOGGER",
								"AsyncWebserviceInvocation ::: Can Use Same CAS Session ::  Remote User Name :: "+remoteUser+" ::"
										+ "WSDL Url :: "+ wsdlurl);
					}
				}else if(isCASenabled){
					BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation ::: Is CAS Enabled :: TRUE ");
					
					map = SingleSignOnUtility.validateFromCAS(	 casUserName,
																 casPassword,
																 casLoginURL,
																 this.wsdlurl,
															 	 casTrustfile,
																 casTrustPass);
					
					if(map!=null && map.get(BPMSWSConstant.TICKETID)!=null)
						temp_url = wsdlurl + (wsdlurl.contains("?") ? "&" : "?") + "ticket=" + map.get(BPMSWSConstant.TICKETID)+"&executing_tenant="+executing_tenant_userName;

					BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation ::: Is CAS Enabled :: TRUE :: WSDL URL:: "+wsdlurl);
				} else{
					temp_url = this.wsdlurl;
					
					// drop the executing_tenant parameter before resolving the service name
					if(wsdlurl.indexOf("executing_tenant")>0){
						// This trims the field, not a copy, so later invoke, invokeWS or
						// getServiceClient calls on this instance see the shortened address. The
						// request below still goes to temp_url, which was captured before the
						// trim.
						wsdlurl= wsdlurl.substring(0, wsdlurl.indexOf("executing_tenant")-1);
					}
					
					BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation ::: Is CAS Enabled :: FALSE :: WSDL :: "+wsdlurl);
				}

				returnEnvelope = WebserviceUtility.invokeWebService(temp_url,
						omPayLoad, omPayLoadHeader, operationName, nameSpace,
						WebserviceUtility.getServiceName(wsdlurl), serviceName,
						soapVersion, securiytoption, ssltype, truststore,
						trustpass, keystore, keypass, encodeType, policyStore,
						policyTrustStore, policyTrustPass, policyStsStore,
						policyStsUrl, isSC, isNew, serviceClient, info,
						msgUsername, msgPassword, 0L, isClean);
			} else {
				WebserviceUtility.publish(wsdlurl, omPayLoad, operationName,
						nameSpace, WebserviceUtility.getServiceName(wsdlurl),
						soapVersion);
			}
			if (returnEnvelope != null) {
				if (returnEnvelope.getBody().hasFault()) {
					SOAPFault fault = returnEnvelope.getBody().getFault();
					
					BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation ::: Fault Reason ::"+ fault.getReason().getText());
					
					SOAPFaultDetail details = fault.getDetail();
					// The detail is read here without null checks, so a fault with no detail, or
					// an empty one, throws, and the catch stores the exception text instead.
					Object dts = details.getFirstElement()
							.getFirstElement();
					if (dts == null) {
						dts = details.getFirstElement()
						.getText();
					}
					
					BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation ::: Fault Details :: "+dts);
					this.setSoapFault(true);
					this.setSoapFaultDts(dts.toString());
				} else {
					Object returnVal = returnEnvelope.getBody()
							.getFirstElement().getFirstElement();
					if (returnVal == null) {
						returnVal = returnEnvelope.getBody()
						.getFirstElement().getText();
					}
					String return_Str = returnVal.toString();
					
					// Reached only after a non-fault reply; a SOAP fault or an exception leaves
					// the granting ticket undeleted.
					if(isCASenabled){
						if(map!=null && map.get(BPMSWSConstant.TGT)!=null){
							SingleSignOnUtility.deleteTicket(casLogoutURL, map.get(BPMSWSConstant.TGT));
						}
					}
					
					BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation ::: Response Message :: "+ return_Str);
					setResult(return_Str);
				}
				// Returning from inside the try block still clears omPayLoad in finally, but skips
				// the closing log line below.
				return returnEnvelope;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			this.setSoapFault(true);
			this.setSoapFaultDts(ex.toString());
		} finally {
			this.omPayLoad = null;
		}
		BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","AsyncWebserviceInvocation :::inovke :: Webservice Invoked ::");
		return returnEnvelope;
	}

	/**
	 * Asks WebserviceUtility for a client on each call instead of returning the field set by
	 * setServiceClient. It passes the current omPayLoad, which is null after either invoke method
	 * has run, and it does not pass encodeType, isSC, isNew or any CAS setting.
	 */
	public ServiceClient getServiceClient() {
		return WebserviceUtility.getAxisServiceClient(wsdlurl, omPayLoad,
				omPayLoadHeader, operationName, nameSpace,
				WebserviceUtility.getServiceName(wsdlurl), serviceName,
				soapVersion, securiytoption, ssltype, truststore, trustpass,
				keystore, keypass, policyStore, policyTrustStore,
				policyTrustPass, policyStsStore, policyStsUrl, msgUsername,
				msgPassword);
	}

	public void setResult(String resultEnv) {
		result = resultEnv;
	}

	public String getResult() {
		return result;
	}

	private void setCorrelationHeaders(MessageContext ctx) {

	}

	public boolean getOutIn() {
		return this.outIn;
	}

	public void setOutIn(boolean outInFlag) {
		this.outIn = outInFlag;
	}

	public boolean isSoapFault() {
		return this.soapFault;
	}

	public void setSoapFault(boolean status) {
		this.soapFault = status;
	}

	public String getSoapFaultDts() {
		return this.soapFaultDts;
	}

	public void setSoapFaultDts(String soapFaultDts) {
		this.soapFaultDts = soapFaultDts;
	}
}
