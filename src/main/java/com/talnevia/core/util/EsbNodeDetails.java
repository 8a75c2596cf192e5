/*
 * Mutable holder for one ESB node's work: the executing and owning tenant ids, node and service
 * identifiers, the inbound and outbound message bytes, and flags for listener mode and message
 * success. It has only plain getters and setters, with no checks on the values.
 */
package com.talnevia.core.util;

/**
 * DTO class to hold the attributes of the esb node.
 */
public class EsbNodeDetails {
	
	private String exeTenantId;
	private String ownerTenatId;
	private int nodeId;
	private int nodeIdForNodeController;
	/**
	 * The Long fields start as null, while the int ids start at 0.
	 */
	private Long esbNumber;
	private Long serviceId;
	/**
	 * The setters store the arrays they are given and the getters return them as they are, so a
	 * caller who changes an array changes what this object holds.
	 */
	private byte[] inMsg;
	private byte[] outMsg;
	private boolean isListener;
	private boolean isInMsgSucess;
	private boolean isOutMsgSucess;
	
	public boolean isListener() {
		return isListener;
	}
	public void setListener(boolean isListener) {
		this.isListener = isListener;
	}
	public boolean isOutMsgSucess() {
		return isOutMsgSucess;
	}
	public void setOutMsgSucess(boolean isOutMsgSucess) {
		this.isOutMsgSucess = isOutMsgSucess;
	}
	public boolean isInMsgSucess() {
		return isInMsgSucess;
	}
	public void setInMsgSucess(boolean isInMsgSucess) {
		this.isInMsgSucess = isInMsgSucess;
	}
	public byte[] getOutMsg() {
		return outMsg;
	}
	public void setOutMsg(byte[] outMsg) {
		this.outMsg = outMsg;
	}
	public byte[] getInMsg() {
		return inMsg;
	}
	public void setInMsg(byte[] msg) {
		this.inMsg = msg;
	}
	public Long getServiceId() {
		return serviceId;
	}
	public void setServiceId(Long serviceId) {
		this.serviceId = serviceId;
	}
	public String getExeTenantId() {
		return exeTenantId;
	}
	public void setExeTenantId(String exeTenantId) {
		this.exeTenantId = exeTenantId;
	}
	public String getOwnerTenatId() {
		return ownerTenatId;
	}
	public void setOwnerTenatId(String ownerTenatId) {
		this.ownerTenatId = ownerTenatId;
	}
	public int getNodeId() {
		return nodeId;
	}
	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}
	public int getNodeIdForNodeController() {
		return nodeIdForNodeController;
	}
	public void setNodeIdForNodeController(int nodeIdForNodeController) {
		this.nodeIdForNodeController = nodeIdForNodeController;
	}
	public Long getEsbNumber() {
		return esbNumber;
	}
	public void setEsbNumber(Long esbNumber) {
		this.esbNumber = esbNumber;
	}
}
