package com.talnevia.engine.util;

/** The outcome of one message to a socket server: a ClientSocketConstants code and the reply. */
public class ClientSocketResponse {

	private String errorCode;
	private String responseMsg;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getResponseMsg() {
		return responseMsg;
	}

	public void setResponseMsg(String responseMsg) {
		this.responseMsg = responseMsg;
	}
}
