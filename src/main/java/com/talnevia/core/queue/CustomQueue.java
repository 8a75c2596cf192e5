/*
 * A bounded ArrayBlockingQueue that also carries a name. Capacity, fairness and initial elements
 * go straight to the superclass, and the name starts null.
 */
package com.talnevia.core.queue;

import java.util.Collection;
import java.util.concurrent.ArrayBlockingQueue;

public class CustomQueue extends ArrayBlockingQueue {

	private String name;

	public CustomQueue(int capacity) {
		super(capacity);
		
	}
	
	public CustomQueue(int capacity,boolean fair) {
		super(capacity,fair);
		
	}
	
	public CustomQueue(int capacity,boolean fair, Collection c) {
		super(capacity,fair,c);
		
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
