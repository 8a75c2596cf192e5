package com.talnevia.engine.eventprocessor;

/**
 * this class will be used to get the relational details about the workflow which are event based 
 * and have not been served by their respective queue's
 *
 */
public class WorkflowInstanceDetails {

	/**
	 * Each field is null until its setter is called.
	 */
	private String workflowName;
	private String instanceId;
	private String eventName;
	/**
	 * This is 0 until set, and no unit is fixed in this class.
	 */
	private int waitingTime;
	
	public void setWorkflowName(String wfName){
		workflowName = wfName;
	}
	
	public String getWorkflowName(){
		return workflowName;
	}
	
	public void setInstanceId(String instanceId){
		this.instanceId = instanceId;
	}
	
	public String getInstanceId(){
		return instanceId;
	}
	
	public void setEventName(String eventName){
		this.eventName = eventName;
	}
	
	public String getEventName(){
		return eventName;
	}
	
	public void setWaitingTime(int waitingTime){
		this.waitingTime = waitingTime;
	}
	
	public int getWaitingTime(){
		return waitingTime;
	}
	
}
