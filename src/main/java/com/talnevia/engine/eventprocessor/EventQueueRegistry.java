/*
 * Holds one process-wide map of queue handles in a static field, which stays null until
 * setQueueHandleMap is called.
 */
package com.talnevia.engine.eventprocessor;

import java.util.HashMap;

public class EventQueueRegistry {

	private static HashMap queueHandleMap;

	public static void setQueueHandleMap(HashMap queueHandleMap){
		EventQueueRegistry.queueHandleMap = queueHandleMap;
	}

	public static HashMap getQueueHandleMap(){
		return queueHandleMap;
	}
}
