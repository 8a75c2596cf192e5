package com.talnevia.core.util.wsdlparser;

import java.io.Serializable;

/** A message part that names a type: its name and the type's local name. */
public class PartDetails implements Serializable {

	private String partName;
	private String partType;

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public String getPartType() {
		return partType;
	}

	public void setPartType(String partType) {
		this.partType = partType;
	}
}
