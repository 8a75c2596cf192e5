package com.talnevia.core.webservice;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.apache.ws.security.WSPasswordCallback;

/**
 * The password callback of the SOAP clients' message-level (WS-Security) calls. Rampart creates it
 * by the class name that the Axis2 configuration of WSCofig_Folder gives; the user name and
 * password that message-level calls present are shared by the process, and the client sets them
 * on getInstance() before each call. Each WSPasswordCallback for that user name gets its password.
 */
public class WebServicePWCBHandler implements CallbackHandler {

	private static final WebServicePWCBHandler INSTANCE = new WebServicePWCBHandler();

	private String username;
	private String password;

	public static WebServicePWCBHandler getInstance() {
		return INSTANCE;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
		for (int i = 0; i < callbacks.length; i++) {
			WSPasswordCallback pwcb = (WSPasswordCallback) callbacks[i];
			if (INSTANCE.username != null && INSTANCE.username.equals(pwcb.getIdentifier())) {
				pwcb.setPassword(INSTANCE.password);
			}
		}
	}
}
