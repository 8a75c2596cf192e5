/*
 * Serializable pair of node ids, a loop node and a current node, with package-visible fields and
 * public accessors; both ids default to 0.
 */
package com.talnevia.engine.eventprocessor;

import java.io.Serializable;

public class LoopStatus implements Serializable {
	
	int loopNodeId;
	int currentNodeId;
	
	public int getLoopNodeId() {
		return loopNodeId;
	}
	public void setLoopNodeId(int loopNodeId) {
		this.loopNodeId = loopNodeId;
	}
	public int getCurrentNodeId() {
		return currentNodeId;
	}
	public void setCurrentNodeId(int currentNodeId) {
		this.currentNodeId = currentNodeId;
	}
	
	

}
