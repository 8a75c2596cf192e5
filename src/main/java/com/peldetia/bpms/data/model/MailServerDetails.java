package com.peldetia.bpms.data.model;

import java.io.Serializable;

/** A mail server that a tenant sends through, named for the tenant's workflows. */
public class MailServerDetails implements Serializable {

	private final String mailServerName;

	public MailServerDetails(String mailServerName) {
		this.mailServerName = mailServerName;
	}

	public String getMailServerName() {
		return mailServerName;
	}
}
