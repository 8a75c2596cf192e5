package com.peldetia.bpms.data.model;

import java.io.Serializable;

/** A data source of a tenant or of one of its applications, named by its identifier. */
public class DatasourceDetails implements Serializable {

	private final String dsItentifier;

	public DatasourceDetails(String dsItentifier) {
		this.dsItentifier = dsItentifier;
	}

	public String getDsItentifier() {
		return dsItentifier;
	}
}
