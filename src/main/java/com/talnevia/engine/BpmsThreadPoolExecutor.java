/*
 * Wraps a java.util.concurrent ThreadPoolExecutor whose sizing and rejection handler come from
 * properties named after the pool, and caches the wrappers: one engine-wide pool named "BPMS", and
 * per tenant a map from pool name to pool. Each constructor resolves the handler by class name,
 * falling back to AbortPolicy, then builds a bounded LinkedBlockingQueue and the executor with a
 * BpmsThreadFactory given the pool name. Callers obtain a pool through getInstance and submit with
 * execute, which prints a rejection, or executeWithExp, which lets it reach them.
 */
package com.talnevia.engine;

import com.talnevia.core.properties.ResourcePropertyManager;
import com.talnevia.core.util.BpmsThreadFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BpmsThreadPoolExecutor 
{

	/**
	 * Defaults used when a property is absent; each key is the pool name followed by a suffix
	 * below, so pool "BPMS" reads BPMS_TPE_QUEUE_SIZE and so on.
	 */
	private static final int DEFAULT_QUEUE_SIZE = 10;
	private static final int DEFAULT_CORE_POOL_SIZE = 5;
	private static final int DEFAULT_MAX_POOL_SIZE = 100;
	private static final int DEFAULT_KEEP_ALIVE_TIME = 10; // in sec.

	private static final String _TPE_QUEUE_SIZE = "_TPE_QUEUE_SIZE";
	private static final String _TPE_CORE_POOL_SIZE = "_TPE_CORE_POOL_SIZE";
	private static final String _TPE_MAX_POOL_SIZE = "_TPE_MAX_POOL_SIZE";
	private static final String _TPE_KEEP_ALIVE_TIME = "_TPE_KEEP_ALIVE_TIME";
	private static final String _REJECTED_EXECUTION_HANDLER = "_REJECTED_EXECUTION_HANDLER";

	/**
	 * Tenant id to pool name to pool; this class adds entries through getInstance and never
	 * removes them.
	 */
	public static Map<String, Map<String, BpmsThreadPoolExecutor>> tenantBasedTPE = new ConcurrentHashMap<String, Map<String , BpmsThreadPoolExecutor>>();
	public static Map<String, BpmsThreadPoolExecutor> engineBasedTPE = new ConcurrentHashMap<String, BpmsThreadPoolExecutor>();
	private static String defaultEngineTPE = "BPMS";
	
	/**
	 * The queue is bounded, and ThreadPoolExecutor adds threads beyond the core count only when it
	 * is full. With the defaults and no task finishing: tasks 1 to 5 each start a thread, tasks 6
	 * to 15 wait in the queue, task 16 starts a sixth thread, and once 100 threads run and 10
	 * tasks wait the next task goes to the rejection handler.
	 */
	private BlockingQueue<Runnable> q = null;	
	private RejectedExecutionHandler rejectedExecutionHandler = null;
	private ThreadPoolExecutor tpe = null;
	
	/**
	 * A global property that does not parse as an int throws NumberFormatException out of the
	 * constructor, so getInstance fails and caches nothing.
	 */
	private BpmsThreadPoolExecutor(String threadPoolName){
		int qSize = Integer.parseInt(ResourcePropertyManager.get(threadPoolName+_TPE_QUEUE_SIZE,DEFAULT_QUEUE_SIZE+""));
		int corePoolSize = Integer.parseInt(ResourcePropertyManager.get(threadPoolName+_TPE_CORE_POOL_SIZE,DEFAULT_CORE_POOL_SIZE+""));
		int maxPoolSize = Integer.parseInt(ResourcePropertyManager.get(threadPoolName+_TPE_MAX_POOL_SIZE,DEFAULT_MAX_POOL_SIZE+""));
		int keepAliveTime = Integer.parseInt(ResourcePropertyManager.get(threadPoolName+_TPE_KEEP_ALIVE_TIME,DEFAULT_KEEP_ALIVE_TIME+""));
		String rejectionHandlerClassName = ResourcePropertyManager.get(threadPoolName+_REJECTED_EXECUTION_HANDLER, null);
		
		// The named class is created through its public no-argument constructor; if it cannot be
		// found, instantiated or accessed, the stack trace is printed and AbortPolicy is used, as
		// when no class is configured.
		if(rejectionHandlerClassName != null && !rejectionHandlerClassName.isEmpty()) {
			try {
				Class<?> handlerClass = Class.forName(rejectionHandlerClassName);
				rejectedExecutionHandler = (RejectedExecutionHandler) handlerClass.newInstance();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				rejectedExecutionHandler = new ThreadPoolExecutor.AbortPolicy();
			} catch (InstantiationException e) {
				e.printStackTrace();
				rejectedExecutionHandler = new ThreadPoolExecutor.AbortPolicy();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				rejectedExecutionHandler = new ThreadPoolExecutor.AbortPolicy();
			}
		} else {
			rejectedExecutionHandler = new ThreadPoolExecutor.AbortPolicy();
		}
		
		// LinkedBlockingQueue rejects a capacity of zero or less with IllegalArgumentException, so
		// a queue size below 1 fails construction.
		q = new LinkedBlockingQueue<Runnable>(qSize);
		tpe = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, 
				TimeUnit.SECONDS, q, new BpmsThreadFactory(threadPoolName), rejectedExecutionHandler);
	}
	
	/**
	 * Same setup, but values come from the tenant's property map through getTenantPropoerty, so a
	 * missing or non-numeric value falls back to the default instead of failing.
	 */
	private BpmsThreadPoolExecutor(String threadPoolName, String tenantId){
		Map<String, List<String>> props = ResourcePropertyManager.getTenantProperties(tenantId);
		int qSize = getTenantPropoerty(props, threadPoolName+_TPE_QUEUE_SIZE, DEFAULT_QUEUE_SIZE);
		int corePoolSize = getTenantPropoerty(props, threadPoolName+_TPE_CORE_POOL_SIZE, DEFAULT_CORE_POOL_SIZE);
		int maxPoolSize = getTenantPropoerty(props, threadPoolName+_TPE_MAX_POOL_SIZE, DEFAULT_MAX_POOL_SIZE);
		int keepAliveTime = getTenantPropoerty(props, threadPoolName+_TPE_KEEP_ALIVE_TIME, DEFAULT_KEEP_ALIVE_TIME);
		String rejectionHandlerClassName = getTenantPropoerty(props, threadPoolName+_REJECTED_EXECUTION_HANDLER, null);
		
		if(rejectionHandlerClassName != null && !rejectionHandlerClassName.isEmpty()) {
			try {
				Class<?> handlerClass = Class.forName(rejectionHandlerClassName);
				rejectedExecutionHandler = (RejectedExecutionHandler) handlerClass.newInstance();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				rejectedExecutionHandler = new ThreadPoolExecutor.AbortPolicy();
			} catch (InstantiationException e) {
				e.printStackTrace();
				rejectedExecutionHandler = new ThreadPoolExecutor.AbortPolicy();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				rejectedExecutionHandler = new ThreadPoolExecutor.AbortPolicy();
			}
		} else {
			rejectedExecutionHandler = new ThreadPoolExecutor.AbortPolicy();
		}
		
		q = new LinkedBlockingQueue<Runnable>(qSize);
		tpe = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, 
				TimeUnit.SECONDS, q, new BpmsThreadFactory(threadPoolName), rejectedExecutionHandler);
		
	}
	
	/**
	 * Sizes come from the caller; only the rejection handler is read from the tenant properties.
	 */
	private BpmsThreadPoolExecutor(String threadPoolName, String tenantId, 
			int corePoolSize, int maxPoolSize, long keepAliveTime, int qSize){
		Map<String, List<String>> props = ResourcePropertyManager.getTenantProperties(tenantId);
		String rejectionHandlerClassName = getTenantPropoerty(props, threadPoolName+_REJECTED_EXECUTION_HANDLER, null);
		
		if(rejectionHandlerClassName != null && !rejectionHandlerClassName.isEmpty()) {
			try {
				Class<?> handlerClass = Class.forName(rejectionHandlerClassName);
				rejectedExecutionHandler = (RejectedExecutionHandler) handlerClass.newInstance();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				rejectedExecutionHandler = new ThreadPoolExecutor.AbortPolicy();
			} catch (InstantiationException e) {
				e.printStackTrace();
				rejectedExecutionHandler = new ThreadPoolExecutor.AbortPolicy();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				rejectedExecutionHandler = new ThreadPoolExecutor.AbortPolicy();
			}
		} else {
			rejectedExecutionHandler = new ThreadPoolExecutor.AbortPolicy();
		}
		
		q = new LinkedBlockingQueue<Runnable>(qSize);
		tpe = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, 
				TimeUnit.SECONDS, q, new BpmsThreadFactory(threadPoolName), rejectedExecutionHandler);
		
	}
	
	/**
	 * The value used is the second element of the key's list, so ["x", "20"] gives 20. A
	 * one-element list makes get(1) throw IndexOutOfBoundsException, a RuntimeException, so it
	 * yields the default, as a non-numeric string does.
	 */
	public int getTenantPropoerty(Map<String, List<String>> tenantProperties, 
			String propertyKey, int defaultValue) {
		if(tenantProperties.get(propertyKey) != null 
				&& tenantProperties.get(propertyKey).size() > 0) {
			String propertyValue = tenantProperties.get(propertyKey).get(1);
			try{
			return Integer.parseInt(propertyValue);
			} catch (RuntimeException e) {
				return defaultValue;
			}
		}
		return defaultValue;
	}
	
	/**
	 * Returns the second list element unless it is null or empty, in which case the default is
	 * returned.
	 */
	public String getTenantPropoerty(Map<String, List<String>> tenantProperties, 
			String propertyKey, String defaultValue) {
		if(tenantProperties.get(propertyKey) != null 
				&& tenantProperties.get(propertyKey).size() > 0) {
			String propertyValue = tenantProperties.get(propertyKey).get(1);
			if(propertyValue != null && !propertyValue.isEmpty()) {
				return propertyValue;
			}
			return defaultValue;
		}
		return defaultValue;
	}
	
	/**
	 * This method can be used if engine specific BpmsThreadPoolExecutor is 
	 * required.<br/>
	 * Default engine specific BpmsThreadPoolExecutor is 
	 * "BPMS"; unless configured otherwise it uses:<br/>
	 * 	BPMS_TPE_CORE_POOL_SIZE=5<br/>
	 * 	BPMS_TPE_MAX_POOL_SIZE=100<br/>
	 * 	BPMS_TPE_QUEUE_SIZE=10<br/>
	 * 	BPMS_TPE_KEEP_ALIVE_TIME=10 // in sec.<br/>
	 * 
	 * @return instance of default engine specific BpmsThreadPoolExecutor 
	 * {@link #defaultEngineTPE}.
	 */
	public static synchronized BpmsThreadPoolExecutor getInstance() {
		// Synchronized, so concurrent first calls create only one "BPMS" pool; later calls return
		// the cached one.
		BpmsThreadPoolExecutor engineTPE =  engineBasedTPE.get(defaultEngineTPE);
		if(engineTPE == null) {
			engineTPE = new BpmsThreadPoolExecutor(defaultEngineTPE);
			engineBasedTPE.put(defaultEngineTPE, engineTPE);
		}
		return engineTPE;
	}
	
	/**
	 * Creates the tenant's map on first use, then the named pool, both under the class lock, so
	 * concurrent calls of this method get one pool per tenant and name.
	 */
	public static synchronized BpmsThreadPoolExecutor getInstance(String threadPoolName, String tenantID) {
		Map<String, BpmsThreadPoolExecutor> tenantTPE = tenantBasedTPE.get(tenantID);
		if(tenantTPE == null) {
			tenantTPE = new ConcurrentHashMap<String, BpmsThreadPoolExecutor>();
			tenantBasedTPE.put(tenantID, tenantTPE);
		}
		BpmsThreadPoolExecutor bpmsTPE = tenantTPE.get(threadPoolName);
		if(bpmsTPE == null) {
			bpmsTPE = new BpmsThreadPoolExecutor(threadPoolName, tenantID);
			tenantTPE.put(threadPoolName, bpmsTPE);
		}
		return bpmsTPE;
	}
	
	/**
	 * The size arguments take effect only when this call creates the pool; if the tenant already
	 * has a pool under that name, from either overload, it is returned as is and the arguments are
	 * ignored.
	 */
	public static BpmsThreadPoolExecutor getInstance(String threadPoolName, String tenantID,
			int corePoolSize, int maxPoolSize, long keepAliveTime, int queueSize) {
		Map<String, BpmsThreadPoolExecutor> tenantTPE = tenantBasedTPE.get(tenantID);
		if(tenantTPE == null) {
			tenantTPE = new ConcurrentHashMap<String, BpmsThreadPoolExecutor>();
			tenantBasedTPE.put(tenantID, tenantTPE);
		}
		BpmsThreadPoolExecutor bpmsTPE = tenantTPE.get(threadPoolName);
		if(bpmsTPE == null) {
			bpmsTPE = new BpmsThreadPoolExecutor(threadPoolName, tenantID,
					corePoolSize, maxPoolSize, keepAliveTime, queueSize);
			tenantTPE.put(threadPoolName, bpmsTPE);
		}
		return bpmsTPE;
	}
	
	/**
	 * A rejection, by default a RejectedExecutionException, reaches the caller.
	 */
	public void executeWithExp(Runnable r){
		tpe.execute(r);		
	}
	
	/**
	 * Any exception, rejection included, is printed and swallowed; under the default AbortPolicy a
	 * rejected task is dropped without the caller learning of it.
	 */
	public void execute(Runnable r) {
		try {
			tpe.execute(r);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public ThreadPoolExecutor getTpe(){
		return tpe;
	}

	/**
	 * Looks only at tasks waiting in the queue; tasks already running on threads are not counted.
	 */
	public boolean isQueueEmpty(){
		return tpe.getQueue().isEmpty();
	}
	
}
