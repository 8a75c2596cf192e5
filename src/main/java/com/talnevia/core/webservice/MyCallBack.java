/*
 * Collects the outcome of an asynchronous Axis2 call. onMessage and onFault store and log the
 * returned SOAP envelope, and onMessage also stores the message ID. All four callbacks set status
 * to true, so another thread can poll isStatus to learn that the call has ended.
 */
package com.talnevia.core.webservice;

import com.peldetia.platform.logger.BPMSLogger;

import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axis2.client.async.AxisCallback;
import org.apache.axis2.context.MessageContext;

class MyCallBack implements AxisCallback {
	/**
	 * Volatile, so a thread polling isStatus or getResponse sees writes made on the callback
	 * thread.
	 */
	private volatile boolean status = false;
	private volatile SOAPEnvelope response = null;
	private String messageId = null;

	public void onMessage(MessageContext messageContext) {
		setResponse(messageContext.getEnvelope());
		setMessageId(messageContext.getMessageID());
		BPMSLogger.logInfo(null, "DEFAULTLOGGER", "Response Message ID : " + this.messageId);
		BPMSLogger.logInfo(null, "DEFAULTLOGGER", "Response : " + this.response);
		this.setStatus(true);
	}

	public void onFault(MessageContext messageContext) {
		this.setResponse(messageContext.getEnvelope());
		BPMSLogger.logInfo(null, "DEFAULTLOGGER", "Response : " + this.response);
		this.setStatus(true);
	}

	public void onComplete() {
		this.setStatus(true);
	}

	/**
	 * Leaves response unchanged, so after an error getResponse can still return null.
	 */
	public void onError(Exception e) {
		e.printStackTrace();
		this.setStatus(true);
	}

	public boolean isStatus() {
		return this.status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public SOAPEnvelope getResponse() {
		return this.response;
	}

	public void setResponse(SOAPEnvelope response) {
		this.response = response;
	}

	public String getMessageId() {
		return this.messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
}
