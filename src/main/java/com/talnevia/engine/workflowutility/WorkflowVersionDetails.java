/*
 * Groups the versions of one workflow, keyed by version tag, so a version whose tag is already
 * present replaces the old one. toString prints only the version map, wrapped in braces.
 */
package com.talnevia.engine.workflowutility;

import java.io.Serializable;
import java.util.HashMap;

public class WorkflowVersionDetails implements Serializable {

	private static final long serialVersionUID = 1L;
	private HashMap<String,WorkflowVersions> versionDetails =new HashMap<String ,WorkflowVersions>();
	private String wofkflowName;
	
	public WorkflowVersionDetails() {
		
	}
	public WorkflowVersionDetails(String workflowName) {
		this.wofkflowName=workflowName;
	}
	/**
	 * versions must not be null here, unlike addVersion, which skips null.
	 */
	public WorkflowVersionDetails(String workflowName, WorkflowVersions versions) {
		this.wofkflowName=workflowName;
		versionDetails.put(versions.getVersionTag(), versions);
	}
	public void addVersion(WorkflowVersions versions) {
		if (versions != null) {
			versionDetails.put(versions.getVersionTag(), versions);
		}
	}
	public WorkflowVersions getVersion(String versionTag) {
		return versionDetails.get(versionTag);
	}
	/**
	 * Live map: changes made through it change this object.
	 */
	public HashMap<String, WorkflowVersions> getVersionDetails() {
		return versionDetails;
	}
	public String getWorkflowName() {
		return wofkflowName;
	}	
	public void setWofkflowName(String wfName) {
		this.wofkflowName=wfName;
	}
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append(versionDetails);
		sb.append("}");
		return sb.toString();
	}
}
