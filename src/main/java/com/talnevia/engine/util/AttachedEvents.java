/*
 * Keeps a map from integer keys to AttachedDetails and can search that map for the entry marked as
 * an error event.
 */
package com.talnevia.engine.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Used to store the details of Attached Event Details
 */
public class AttachedEvents implements Serializable {
	Map<Integer,AttachedDetails> attachMap = new HashMap<Integer,AttachedDetails>();

	public Map<Integer, AttachedDetails> getAttachMap() {
		return attachMap;
	}

	public void setAttachMap(Map<Integer, AttachedDetails> attachMap) {
		this.attachMap = attachMap;
	}
	
	/**
	 * Walks the keys in HashMap order and returns the first entry whose type equals "ErrorEvent",
	 * or null if none does. If several entries match, which one comes back depends on that order.
	 * Every entry must have a non-null event type, because equals is called on it.
	 */
	public AttachedDetails getErrorDetails(){
		Integer key= null; 
		AttachedDetails attachDet = null;
		for (Iterator<Integer> ite = attachMap.keySet().iterator(); ite.hasNext();){
			key = (Integer)ite.next();
			attachDet = (AttachedDetails)attachMap.get(key);
			if(attachDet.getEventType().equals("ErrorEvent"))
				return attachDet;
		}
		return null;
	}

	
}
