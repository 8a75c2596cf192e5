/*
 * Pairs a version tag with an effective-from string and stores both as given, without parsing.
 * toString joins them inside brackets with no separator, so tag v2 with X prints as [v2X].
 */
package com.talnevia.engine.workflowutility;

import java.io.Serializable;

public class WorkflowVersions implements Serializable {

	private static final long serialVersionUID = 1L;
	private String versionTag;
	private String effectiveFrom;
	
	public WorkflowVersions() {
		
	}
	/**
	 * Either value may be null; nothing is checked.
	 */
	public WorkflowVersions(String versionTag, String effectiveFrom) {
		this.versionTag=versionTag;
		this.effectiveFrom=effectiveFrom;
	}
	
	public void setVersionTag(String versionTag) {
		this.versionTag=versionTag;
	}
	public String getVersionTag() {
		return this.versionTag;
	}
	public void setEffectiveFrom(String effectiveFrom) {
		this.effectiveFrom=effectiveFrom;
	}
	public String getEffectiveFrom() {
		return this.effectiveFrom;
	}
	public String toString() {
		StringBuffer sb=new StringBuffer();
		sb.append("[");
		sb.append(versionTag);
		sb.append(effectiveFrom);
		sb.append("]");
		return sb.toString();
	}
}
