/*
 * Holds deployment settings for each workflow in a map keyed by workflow name and answers flag
 * queries from it. Each query looks up the name and delegates to its WorkflowDeploymentDetails.
 * When the name has no entry, it returns false, or Level.INFO for the log level. getInstance
 * lazily creates a shared instance, and cloning is refused.
 */
package com.talnevia.engine.workflowutility;

import java.util.HashMap;
import java.util.logging.Level;

public class WfDeploymentDescriptor {

	private HashMap<String, WorkflowDeploymentDetails> deploymentDescriptorDetails;

	public static WfDeploymentDescriptor theInstance;

	/**
	 * Starts with an empty map, which insertWorkflowDetails fills.
	 */
	public WfDeploymentDescriptor() {
		deploymentDescriptorDetails = new HashMap<String, WorkflowDeploymentDetails>();
	}

	/**
	 * Keeps the given map itself as the store, so inserts here also change the caller's map.
	 */
	public WfDeploymentDescriptor(
			HashMap<String, WorkflowDeploymentDetails> deploymentDescriptorDetails) {
		this.deploymentDescriptorDetails = deploymentDescriptorDetails;
	}

	/**
	 * Creates the shared instance with an empty map on first call. theInstance is public and can
	 * be assigned directly.
	 */
	public static WfDeploymentDescriptor getInstance() {
		if (theInstance != null)
			return theInstance;
		else
			return theInstance = new WfDeploymentDescriptor();

	}

	/**
	 * A name with no entry yields false.
	 */
	public boolean isNonClonableWorkflowEnabled(String workflowName) {
		WorkflowDeploymentDetails wfDeploymentDetails = deploymentDescriptorDetails.get(workflowName);
		if(wfDeploymentDetails != null){
			return wfDeploymentDetails.isNonClonableWorkflowEnabled();
		}
		return false;
		
	}
	public boolean isDebuggerEnabled(String workflowName) {
		WorkflowDeploymentDetails wfDeploymentDetails = deploymentDescriptorDetails.get(workflowName);
		if(wfDeploymentDetails != null){
			return wfDeploymentDetails.isDebuggerEnabled();
		}
		return false;
	}

	public boolean isRecordAndPlayEnabled(String workflowName) {
		WorkflowDeploymentDetails wfDeploymentDetails = deploymentDescriptorDetails.get(workflowName);
		if(wfDeploymentDetails != null){
			return wfDeploymentDetails.isRecordAndPlayEnabled();
		}
		return false;
	
	}

	public boolean isAcessControlEnabled(String workflowName){
		WorkflowDeploymentDetails wfDeploymentDetails =deploymentDescriptorDetails.get(workflowName);
		if(wfDeploymentDetails != null){
			return wfDeploymentDetails.isAcessControlEnabled();
		}
		return false;
	}
	public boolean isInstanceEnabled(String workflowName){
		WorkflowDeploymentDetails wfDeploymentDetails =deploymentDescriptorDetails.get(workflowName);
		if(wfDeploymentDetails != null){
			return wfDeploymentDetails.isInstanceEnabled();
		}
		return false;
	}
	public Level getLogLevel(String workflowName){
		WorkflowDeploymentDetails wfDeploymentDetails =deploymentDescriptorDetails.get(workflowName);
		if(wfDeploymentDetails != null){
			return wfDeploymentDetails.getLoggingLevel();
		}
		// Default level for a workflow with no entry.
		return Level.INFO;
	}

	/**
	 * Same effect as insertWorkflowDetails: put replaces any existing entry, and a null name or
	 * details is ignored without error.
	 */
	public void updateWorkflowDetails(String workflowName,
			WorkflowDeploymentDetails wfDeploymentDetails) {
		if(workflowName == null || wfDeploymentDetails == null)
			return;
		deploymentDescriptorDetails.put(workflowName, wfDeploymentDetails);
	}

	public void insertWorkflowDetails(String workflowName,
			WorkflowDeploymentDetails wfDeploymentDetails) {
		if(workflowName == null || wfDeploymentDetails == null)
			return;
		deploymentDescriptorDetails.put(workflowName, wfDeploymentDetails);
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public HashMap<String, WorkflowDeploymentDetails> getWorkflowDetails() {
		return deploymentDescriptorDetails;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Always throws, so a descriptor cannot be duplicated through clone.
		throw new CloneNotSupportedException();
	}

}
