/*
 * Serializable holder pairing an event type string with a vector of integer ids. Both fields start
 * null, and the getters and setters pass the stored references straight through.
 */
package com.talnevia.engine.util;

import java.io.Serializable;
import java.util.Vector;

/**
 * Used to store the Event Type and NextIds
 */

public class AttachedDetails implements Serializable{
	String eventType = null;
	Vector<Integer> nextId  = null;
	
	public String getEventType() {
		return eventType;
	}
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
	public Vector<Integer> getNextId() {
		return nextId;
	}
	public void setNextId(Vector<Integer> nextId) {
		this.nextId = nextId;
	}
	
	

}
