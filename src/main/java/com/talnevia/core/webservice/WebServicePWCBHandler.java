package com.talnevia.core.webservice;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.apache.ws.security.WSPasswordCallback;

/**
 * The password callback of the SOAP clients' message-level (WS-Security) calls. Rampart creates it
 * by the class name that the Axis2 configuration of WSCofig_Folder gives; the client sets the user
 * name, for its own thread, and the password on getInstance() before each call. Each
 * WSPasswordCallback gets the password last set for its user name.
 */
public class WebServicePWCBHandler implements CallbackHandler {

	private static final WebServicePWCBHandler INSTANCE = new WebServicePWCBHandler();

	private final ThreadLocal<String> username = new ThreadLocal<String>();
	private final Map<String, String> passwords = Collections.synchronizedMap(new HashMap<String, String>());

	public static WebServicePWCBHandler getInstance() {
		return INSTANCE;
	}

	public String getUsername() {
		return username.get();
	}

	public void setUsername(String username) {
		this.username.set(username);
	}

	public void setPassword(String password) {
		passwords.put(username.get(), password);
	}

	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
		for (int i = 0; i < callbacks.length; i++) {
			WSPasswordCallback pwcb = (WSPasswordCallback) callbacks[i];
			String password = INSTANCE.passwords.get(pwcb.getIdentifier());
			if (password != null) {
				pwcb.setPassword(password);
			}
		}
	}
}
