package com.talnevia.core.webservice;

/**
 * Holds the user name and password that message-level (WS-Security) calls present. One instance
 * serves the process.
 */
public class WebServicePWCBHandler {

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
}
