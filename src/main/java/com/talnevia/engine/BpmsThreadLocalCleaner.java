/*
 * A single daemon thread, created and started when the class loads, that every
 * BPMS_TL_CLEANER_INTERVAL milliseconds (default 60000) asks each registered BpmsThreadLocal to
 * drop values of dead threads; an exception from one is printed and the rest still run. close ends
 * the loop, waits in 500 ms steps for the thread to finish and clears the registrations, after
 * which getInstance returns null.
 */
package com.talnevia.engine;

import com.talnevia.core.properties.ResourcePropertyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BpmsThreadLocalCleaner extends Thread{

	private static BpmsThreadLocalCleaner cleaner = new BpmsThreadLocalCleaner();
	
	private List<BpmsThreadLocal<?>> locals = Collections.synchronizedList(new ArrayList<BpmsThreadLocal<?>>());
	private volatile boolean isRunning = false;
	private int sleepTime;
	
	private BpmsThreadLocalCleaner(){
		setDaemon(true);
		isRunning = true;
		sleepTime = Integer.parseInt(ResourcePropertyManager.get("BPMS_TL_CLEANER_INTERVAL","60000"));
		start();
	}
	
	public void addBpmsThreadLocal(BpmsThreadLocal<?> tl){
		locals.add(tl);
	}
	
	/**
	 * An interrupt is swallowed, so the loop goes on to its next pass.
	 */
	private void sleepTime(){
		try{
			sleep(sleepTime);
		}catch (Exception e) {}
	}
	
	public void run(){
		int localsCount = 0;
		while(isRunning){
			sleepTime();
			localsCount = locals.size();
			for(int i = localsCount - 1 ;i >= 0; i--){
				try{
					locals.get(i).cleanEntitiesForDeadThreads();
				}catch(Exception exp){
					exp.printStackTrace();
				}
			}
		}
	}
	
	public boolean isRunning(){
		return isRunning;
	}
	
	public void close(){
		isRunning = false;
		while(isAlive()){
			try{
				sleep(500);
			}catch(Exception e){}
		}
		locals.clear();
	}
	
	public static BpmsThreadLocalCleaner getInstance(){
		if(cleaner.isRunning()) return cleaner;
		return null;
	}
}
