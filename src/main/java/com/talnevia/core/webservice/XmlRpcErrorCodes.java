/*
 * Holds XML-RPC fault codes and messages as strings, matching the String parameters of
 * constructErrorMessage.
 */
package com.talnevia.core.webservice;

public interface XmlRpcErrorCodes {

	 String UNAUTHERIZED_CODE = "401";
	 String UNAUTHERIZED_MESSAGE = "Not authorized";
	 
	 String CONNECTION_REFUSED_CODE = "403";
	 String CONNECTION_REFUSED_MESSAGE = "Connection Refused";
	 
	 String BAD_REQUEST_MESSAGE = "Bad Request";
	 
	 String SERVER_ERROR_MESSAGE = "Internal Server Error";
	 
}
