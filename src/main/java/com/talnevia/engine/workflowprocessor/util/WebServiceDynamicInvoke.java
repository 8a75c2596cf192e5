/*
 * Calls a SOAP operation at run time through the JAX-RPC dynamic Call interface, without generated
 * stubs. invokeWebService stores the endpoint, operation and namespace in fields, has getCall
 * build a Call from them, and registers one INOUT parameter per entry in parameterType. When the
 * "Active-AppServer" property is Weblogic, parameter names come from the WSDL message parts that
 * getVariablesTypes reads into partName; otherwise they are generated by position. The fields are
 * overwritten on every call.
 */
package com.talnevia.engine.workflowprocessor.util;

import com.peldetia.platform.logger.BPMSLogger;
import com.talnevia.core.exception.BPMSRuntimeException;
import com.talnevia.core.properties.ResourcePropertyManager;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.ServiceFactory;

public class WebServiceDynamicInvoke {

	private Call _call;
	private String url = null;
	private String operationName = null;
	private String namespaceURI = null;
	/**
	 * Part names of the WSDL message that matches methodName, in declared order; filled by
	 * getVariablesTypes and read by index on the Weblogic path.
	 */
	private String[] partName;

	private String tenantId = null;

	public WebServiceDynamicInvoke(String tenantId) {
		this.tenantId = tenantId;
	}

	/**
	 * Builds a new Call for the service named by namespaceURI and aimed at url, so both fields
	 * must be set first. SOAPAction use is on, with an empty URI. A ServiceException becomes
	 * BPMSRuntimeException BEAWSI001.
	 */
	private Call getCall() {
		Service service = null;
		ServiceFactory factory = null;
		Call call = null;
		try {
			factory = ServiceFactory.newInstance();
			service = factory.createService(new QName(namespaceURI));
			call = service.createCall();
			call.setPortTypeName(new QName(call.getPortTypeName().toString()));
			call.setTargetEndpointAddress(url);
			call.setProperty("javax.xml.rpc.soap.http.soapaction.use",
					new Boolean(true));
			call.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
		} catch (ServiceException sEx) {
			throw new BPMSRuntimeException(tenantId,
					"BEAWSI001:Problem in creating Service for this"
							+ namespaceURI + " NameSpaceURI", sEx);
		}
		return call;
	}

	public Object invokeWebService(String[] args, String namespaceuri,
			ArrayList parameterCount, ArrayList parameterType,
			String varRetType, Object[] paramVarValues, String wsdlUrl,
			String methodName) {

		Object getRet = null;
			
		try {
			// A null namespace becomes "", which has no "//" and so ends in BEAWSI003 on either
			// path below.
			if (namespaceuri != null) {
				namespaceURI = namespaceuri;
			} else {
				namespaceURI = "";
			}

			url = args[0];
			operationName = args[1];
			
			_call = this.getCall();
			QName operation = new QName(operationName);
			_call.setOperationName(operation);
			
			
			QName retType = new QName(
					"http://www.w3.org/2001/XMLSchema",
					varRetType);
			_call.setReturnType(retType);

			String servertype = ResourcePropertyManager.get("Active-AppServer");
			if (("Weblogic").equalsIgnoreCase(servertype)) {
				this.getVariablesTypes(wsdlUrl, methodName);

				int index;
				// The port type is the text after the first "//" plus "Port", so "abc//def" gives
				// "defPort". A "//" at position 0 is rejected on this path.
				index = namespaceURI.indexOf("//");
				if (index > 0) {
					String portTypeName = namespaceURI.substring(index + 2,
							namespaceURI.length());
					_call.setPortTypeName(new QName(portTypeName + "Port"));

					// Types and part names pair by position, so partName needs at least
					// parameterType.size() entries.
					for (int i = 0; i < parameterType.size(); i++) {

						String s = (String) parameterType.get(i);
						_call.addParameter(partName[i],
								new QName(
										"http://www.w3.org/2001/XMLSchema", s),
								ParameterMode.INOUT);

					}
				} else {
					throw new BPMSRuntimeException(
							null,
							"BEAWSI003:Invalid  NameSpaceURI---> "
									+ namespaceURI);
				}
			}
			// Any namespace containing "//" is accepted here, even at position 0, and parameters
			// are named int0_0, int0_1 and so on.
			if (!("Weblogic").equalsIgnoreCase(servertype)) {
				int index = namespaceURI.indexOf("//");
				if (index >= 0) {

					for (int i = 0; i < parameterType.size(); i++) {

						String s = (String) parameterType.get(i);
						_call.addParameter("int0_" + i, new QName(
								"http://www.w3.org/2001/XMLSchema", s),
								ParameterMode.INOUT);
					}

				} else {
					throw new BPMSRuntimeException(
							null,
							"BEAWSI003:Invalid  NameSpaceURI---> "
									+ namespaceURI);
				}
			}

			BPMSLogger.logInfo(tenantId,"DEFAULTLOGGER","WebServiceDynamic Invoke :::: Invoking Webservice.........");
			getRet = _call.invoke(paramVarValues);
			BPMSLogger.logInfo(tenantId,"DEFAULTLOGGER","WebServiceDynamic Invoke :::: Invoked ::: Retrun Message is ::::  " + getRet);
		} catch (RemoteException remEx) {
			
			remEx.printStackTrace();
			// If the message contains "404", the endpoint is also logged as an invalid URL before
			// the common log and rethrow.
			if (remEx.getMessage().indexOf("404") != -1) {
				BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","BEAWSI004:Invalid URL " + url);
			}
			BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","BEAWSI005: Remote Exception is-->" + remEx);
			throw new BPMSRuntimeException(tenantId,"BEAWSI005: Remote Exception is-->" + remEx);
		}

		return getRet;
	}

	/**
	 * Finds the message whose local name (the text after "}" in its QName string) equals
	 * methodName and stores its part names in partName. If several match, the last one iterated
	 * wins. If none match, partName keeps its earlier value. WSDL read errors become BEAWSI002.
	 */
	public void getVariablesTypes(String wsdlURI, String methodName) {

		WSDLFactory wsdlFactory;
		WSDLReader wsdlReader;
		Definition definition;
		try {
			wsdlFactory = WSDLFactory.newInstance();
			wsdlReader = wsdlFactory.newWSDLReader();
			definition = wsdlReader.readWSDL(wsdlURI);

			HashMap messages = (HashMap) definition.getMessages();
			Set mapKey = messages.keySet();

			Iterator it = mapKey.iterator();
			while (it.hasNext()) {
				Message msg = (Message) messages.get(it.next());
				String msgName = msg.getQName().toString();
				String message = msgName.substring(msgName.indexOf("}") + 1);

				if (message.equals(methodName)) {
					int i = 0;
					Map partMap = msg.getParts();
					int len = partMap.size();
					partName = new String[len];

					// getOrderedParts(null) yields every part in declared order, which is the
					// order the Weblogic path pairs with parameterType.
					Iterator partItr = msg.getOrderedParts(null).iterator();

					while (partItr.hasNext()) {

						Part part = (Part) partItr.next();
						partName[i] = part.getName();
						i++;
					}
				}
			}
		} catch (WSDLException Wsdle) {
			throw new BPMSRuntimeException(tenantId,"BEAWSI002:Problem in instantiating and reading the WSDLURI:: " + Wsdle);
		}
	}

}
