/*
 * Mutable holder for one node's id, nodeName, wfName, node type, startup type and started flag,
 * with a getter and setter for each.
 */
package com.peldetia.bpms.data.model;

public class MQNodeInfo {
	
	private int id;
	private String nodeName;
	private String wfName;
	private String nodeType;
	private String startUpType;
	private boolean started;
	
	/**
	 * startUpType is not a constructor argument, so it stays null until setStartUpType is called.
	 */
	public MQNodeInfo(int id,String nodeName,String wfName,String nodeType,boolean started)
	{
		this.id=id;
		this.nodeName=nodeName;
		this.wfName=wfName;
		this.started=started;
		this.nodeType=nodeType;
		
	}

	public boolean isStarted() {
		return started;
	}

	public void setStarted(boolean started) {
		this.started = started;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getWfName() {
		return wfName;
	}

	public void setWfName(String wfName) {
		this.wfName = wfName;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getStartUpType() {
		return startUpType;
	}

	public void setStartUpType(String startUpType) {
		this.startUpType = startUpType;
	}
	
	

}
