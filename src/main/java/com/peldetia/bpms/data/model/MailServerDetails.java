package com.peldetia.bpms.data.model;

import java.io.Serializable;

/** A mail server that a tenant sends through, named for the tenant's workflows. */
public class MailServerDetails implements Serializable {

	private final String mailServerName;
	private final String host;
	private final int port;

	public MailServerDetails(String mailServerName, String host, int port) {
		this.mailServerName = mailServerName;
		this.host = host;
		this.port = port;
	}

	public String getMailServerName() {
		return mailServerName;
	}
}
