/*
 * Keeps one value per thread, keyed by the Thread object, with a list of the threads holding
 * values that also serves as the lock for changes to both. Values are created lazily by
 * initialValue, and clean is called on each value removed, either by remove or when
 * BpmsThreadLocalCleaner finds its thread dead.
 */
package com.talnevia.engine;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class BpmsThreadLocal<ENTITY> {

	private Map<Thread , ENTITY> map = new Hashtable<Thread, ENTITY>();
	private List<Thread> threads = new Vector<Thread>();
	
	/**
	 * clean runs outside the lock, so a slow clean does not block other threads' get or set.
	 */
	private ENTITY remove(Thread th){
		ENTITY ent = null;
		synchronized (threads) {
			ent = map.get(th);
			if(ent != null){
				try{
					ent = map.remove(th);
					threads.remove(th);
				}catch(Exception e){}
			}
		}
		if(ent != null){
			try{
				clean(ent);
			}catch(Exception exp){
				exp.printStackTrace();
			}
		}
		return ent;
	}
	
	void cleanEntitiesForDeadThreads(){
		Thread th = null;
		int size = threads.size();
		// Walking from the end means a removal shifts only indexes already visited; threads added
		// after size was read wait for the next pass.
		for(int i = size-1 ; i >= 0 ;i--){
			synchronized (threads) {
				try{
					th = threads.get(i);
				}catch(Exception e){}
			}
			if(th != null && !th.isAlive()){
				remove(th);
			}
		}
	}
	
	public BpmsThreadLocal(){
			BpmsThreadLocalCleaner.getInstance().addBpmsThreadLocal(this);
	}
	
	protected ENTITY initialValue(){
		return null;
	}
	
	protected void clean(ENTITY ent){
	}
	
	public ENTITY get(){
		Thread th = Thread.currentThread();
		ENTITY ent = null;
		synchronized (threads) {
			ent = map.get(th);
			// A null from initialValue is not stored, so the next get calls initialValue again.
			if(ent == null){
				try{
					ent = initialValue();
				}catch(Exception e){
					e.printStackTrace();
				}
				if(ent != null){
					map.put(th,ent);
					threads.add(th);
				}
			}
		}
		return ent;
	}
	
	/**
	 * A null value is ignored and null returned; otherwise the previous value is returned, and it
	 * is not passed to clean.
	 */
	public ENTITY set(ENTITY ent){
		Thread th = Thread.currentThread();
		if(ent != null){
			synchronized (threads) {
				ENTITY previous = map.put(th, ent);
				// the thread is tracked only once, however often it sets a value
				if(previous == null){
					threads.add(th);
				}
				ent = previous;
			}
		}
		return ent;
	}
	
	public ENTITY remove(){
		Thread th = Thread.currentThread();
		return remove(th);
	}
	
}
