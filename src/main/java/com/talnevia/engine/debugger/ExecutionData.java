/*
 * Serializable holder describing one workflow execution step. The full constructor fixes the
 * workflow name and id, node id, error message, status, handler name and the X, Y, obj, flag, i
 * and actionVector values, and these have getters only. The bpmn id, instance ids, node name,
 * call-workflow flag and fork fields can be changed later through setters. The class has no
 * behaviour beyond storing and returning these fields.
 */
package com.talnevia.engine.debugger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

public class ExecutionData implements Serializable {

	private String workFlowName;
	private String workFlowID;
	private String X;
	private String Y;
	private String errorMsg;
	private String executionStatus;
	private int nodeID;
	private int i;
	/**
	 * Starts as an empty Vector, but the full constructor replaces it with whatever vector the
	 * caller passes. The getter returns that same object, so changes made through it affect this
	 * instance.
	 */
	private Vector actionVector=new Vector();
	private boolean flag;
	private String handlerName;
	private Object obj;
	
	private String bpmnId;
	private String nppInstanceId;
	private boolean callWFlowStatus;
	private boolean forkStartPoint;
	private String nodeName;
	private String parentNPPId;
	/**
	 * Defaults to false; removableForkIds starts null and stays null until its setter is called.
	 */
	private boolean isForkRemovable = false;
	private ArrayList removableForkIds;

	/**
	 * Leaves every field at its default, so only the setter-backed fields can be filled on an
	 * instance made this way.
	 */
	public ExecutionData() {}

	/**
	 * Parameter order differs from field order: nodeID comes second and workFlowID seventh, so
	 * check positions when calling.
	 */
	public ExecutionData(String workFlowName, int nodeID, String x, String y, String errorMsg, String executionStatus, String workFlowID, Object obj, Vector actionVector, boolean flag, int i, String handlerName) {

		this.workFlowName = workFlowName;
		this.workFlowID = workFlowID;

		this.X = x;
		this.Y = y;
		this.errorMsg = errorMsg;
		this.executionStatus = executionStatus;
		this.nodeID = nodeID;

		this.obj = obj;
		this.actionVector=actionVector;
		this.flag=flag;
		this.i=i;
		this.handlerName=handlerName;
	}

	public String getHandlerName() {
		return handlerName;
	}
	
	public Object getObj() {
		return obj;
	}

	public int getI() {
		return i;
	}

	public boolean isFlag() {
		return flag;
	}

	public Vector getActionVector() {
		return actionVector;
	}

	public String getWorkFlowName() {
		return workFlowName;
	}

	public String getWorkFlowID() {
		return workFlowID;
	}

	public String getX() {
		return X;
	}

	public String getY() {
		return Y;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getExecutionStatus() {
		return executionStatus;
	}

	public int getNodeID() {
		return nodeID;
	}

	public void setBpmnId (String bpmnId) {
		this.bpmnId = bpmnId;
	}

	public String getBpmnId() {
		return this.bpmnId;
	}
	
	public void setNppInstanceId (String wfId) {
		this.nppInstanceId = wfId;
	}
	
	public String getNppInstanceId() {
		return nppInstanceId;
	}

	public boolean getCallWFlowStatus() {
		return callWFlowStatus;
	}

	public void setCallWFlowStatus(boolean status) {
		callWFlowStatus = status;
	}

	public boolean isForkStartPoint() {
		return forkStartPoint;
	}
	
	public void setforkStartPoint(boolean fStartPoint) {
		forkStartPoint = fStartPoint;
	}
	
	public void setNodeName(String ndName) {
		nodeName = ndName;
	}
	
	public String getNodeName() {
		return nodeName;
	}
		
	public void setParentNPPId(String parentId) {
		parentNPPId = parentId;
	}

	public String getParentNPPId() {
		return parentNPPId;
	}

	public boolean isForkRemovable() {
		return isForkRemovable;
	}

	public void setForkRemovable(boolean forkRemovable) {
		isForkRemovable = forkRemovable;
	}

	public ArrayList getRemovableForkIds() {
		return removableForkIds;
	}

	public void setRemovableForkIds(ArrayList removableForkIds) {
		this.removableForkIds = removableForkIds;
	}

}
