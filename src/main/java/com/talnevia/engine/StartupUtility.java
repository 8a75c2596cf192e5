/*
 * Static store of engine-wide state that start-up code sets and the rest of the engine reads:
 * flags, properties, shared collections and callbacks, plus settings read from
 * ResourcePropertyManager when the class loads. Three getters create an empty collection on first
 * call and return the same one afterwards. The class also hands out ids from a counter seeded with
 * the start-up time and engine id, and finds the service definition for a request's service name
 * and version.
 */
package com.talnevia.engine;

import com.peldetia.bpms.data.model.BPMArguments;
import com.peldetia.bpms.data.model.ServiceControllers;
import com.peldetia.bpms.data.model.ServiceDefinitions;
import com.peldetia.bpms.data.model.ServiceKey;
import com.peldetia.bpms.engine.label.LabelDataCacheFactory;
import com.peldetia.bpms.interfaces.label.ArtifactId_I;
import com.peldetia.bpms.interfaces.label.LabelDataCache_I;
import com.peldetia.cuecent.ha.ebPACInterface.EBPACFinderCallee;
import com.talnevia.core.properties.ResourcePropertyManager;
import com.talnevia.core.workflow.loader.WorkflowDictionary;
import com.talnevia.engine.fjprocessor.FJInteractor;
import com.talnevia.engine.util.WebserviceWorkflowInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class StartupUtility {

	private static boolean isMsgReceived;
	private static HashMap receivedMsg;
	
	private static boolean isConnected = true;
	private static boolean isClientConnected = false;
	private static boolean isRefreshed = false;
	
	private static Properties prop = null;
	/**
	 * isProductionMode returns this constant, so it always reports true.
	 */
	private static final boolean INITIAL_XML_CACHE = true;
	/**
	 * Read once at class load; if the value does not parse as an int, Integer.parseInt throws and
	 * the class fails to initialize.
	 */
	private final static int NON_CLONEABLE_WFS_POOL_SIZE = Integer.parseInt(ResourcePropertyManager.get("NON_CLONEABLE_WFS_POOL_SIZE"));
	private final static String activeDatabase = ResourcePropertyManager.get("Active-Database");
	private final static String workflowDir = ResourcePropertyManager.get("WORKFLOW_DEPLOYED_DIR");
	
	private static boolean datasetgenerator;
	
	private static HashMap jspInstancePool;
	
	private static boolean stepperFlag;
	
	private static HashMap workflowhash;
	
	private static Vector nonCloneableWfVector;
	
	private static Object serverSocket;
	
	private static HashMap webserviceWorkflows;
	
	private static WorkflowDictionary wf;
	
	private static EBPACFinderCallee ebPACFinderObj = null;
	
	private static boolean isAction;

	private static FJInteractor fjInteractor;
	
	private static long startUpInstace;
	static {
		// low 56 bits: start-up time, top 8 bits: engine id
		int eId = Integer.parseInt(ResourcePropertyManager.get("BPMS_ENGINE_ID").trim());
		// Only the low 8 bits of the engine id are kept, so 256 maps to the same byte as 0, and id
		// 3 puts 0x03 in the top byte. The property is trimmed before parsing, so surrounding
		// spaces are allowed.
		eId = eId & 0xff;
		startUpInstace = (System.currentTimeMillis() & 0x00FFFFFFFFFFFFFFL);
		startUpInstace = startUpInstace | ((long) eId << 56);
	}
	
	/**
	 * Pre-increment, so the first id is the seed plus one; synchronized so concurrent callers
	 * never receive the same id.
	 */
	public static synchronized long getStartUpInstaceId() {
		return ++startUpInstace;
	}
	
	public static boolean isMsgReceived() {
		return isMsgReceived;
	}

	public static void setMsgReceived(boolean isMsgReceive) {
		StartupUtility.isMsgReceived = isMsgReceive;
	}

	public static HashMap getReceivedMsg() {
		return receivedMsg;
	}
	
	public static void setReceivedMsg(HashMap msg) {
		StartupUtility.receivedMsg = msg;
	}
	
	public static boolean isConnected()
	{
		return isConnected;	  	
	}
	  
	public static void setConnected(boolean connectedseter) 
	{		   
		isConnected = connectedseter;
	}
	  
	public static boolean isClientConnected() {
		return isClientConnected;
	}

	public static void setClientConnected(boolean connected) {
		isClientConnected = connected;
	}
	
	public static boolean isRefreshed() 
	{
		return isRefreshed;
	}
	  
	public static void setRefreshed(boolean refresh) 
	{
		isRefreshed = refresh;
	}

	public static Properties getAppServerProperty()
	{
		return prop;	  	
	}
	  
	public static void setAppServerProperty(Properties appProp) 
	{		   
		prop = appProp;
	}
	
	public static boolean isProductionMode() 
	{
		return INITIAL_XML_CACHE;
	}	

	public static boolean isDatasetgenerator() {
		return datasetgenerator;
	}

	public static void setDatasetgenerator(boolean dataset) {
		datasetgenerator = dataset;
	}	

	/**
	 * Created on first call; later calls return the same map, so all callers share one instance.
	 */
	public static HashMap getJspPool() 
	{
		if(jspInstancePool==null)
		{
			jspInstancePool=new HashMap();
		}
		return jspInstancePool;
	}
	public static boolean isStepperFlag() {
		return stepperFlag;
	}
	
	private static WebserviceWorkflowInfo webserviceDrivenWF;
	
	public static WebserviceWorkflowInfo getWebserviceWorkflowInfo()
	{
		return webserviceDrivenWF;
	}
	
	public static void setWebserviceWorkflowInfo(WebserviceWorkflowInfo wsDrivenWF)
	{
		webserviceDrivenWF=wsDrivenWF;
	}

	public static void setStepperFlag(boolean stepFlag) {
		stepperFlag = stepFlag;
	}
	
	/**
	 * Builds a map with at most one entry, service name to its definition. The label cache turns
	 * the arguments, the service name and 1 into an artifact id, whose tenant selects the service
	 * keys; these are looked up by service name and then by the artifact version as a string, so
	 * version 2 selects key "2". An empty map is returned when the tenant has no services or none
	 * under that name.
	 */
	public static HashMap<String, Object> getWorkflowHash(String tenantId, BPMArguments bpmArgs){
		HashMap<String, Object> serviceMap = (HashMap<String, Object>) new HashMap();
		LabelDataCache_I ldc = LabelDataCacheFactory.getInstance();
		ArtifactId_I artifactId = ldc.getArtifactId(bpmArgs, bpmArgs.getServiceName(), 1);
		
		Map<String, Map<String, ServiceKey>> tmpMap = ServiceControllers.getInstance().getServicesAndKeys(artifactId.getTenantId() );
		if(tmpMap!=null && !tmpMap.isEmpty()){
			Map<String, ServiceKey> vm = tmpMap.get( bpmArgs.getServiceName()  );
			if(vm!=null){
				ServiceKey key = vm.get( String.valueOf( artifactId.getVersion() ) );
				serviceMap.put(bpmArgs.getServiceName(), ServiceDefinitions.getInstance().getServiceDefinition(key));
			}
		}
		
		return serviceMap;
	}
	
	/**
	 * Replaces the vector that getNonClonableWorkflows returns.
	 */
	public static void setNonCloneableWfVector(Vector cloneableWfVector) {
		StartupUtility.nonCloneableWfVector = cloneableWfVector;
	}
	
	/**
	 * Creates an empty vector only when none was set.
	 */
	public static Vector getNonClonableWorkflows()
	{
		if(nonCloneableWfVector == null){
			nonCloneableWfVector = new Vector();
		}
		return nonCloneableWfVector;
	}
	
	public static Object getDebuggerServerSocket() {
		return serverSocket;
	}

	public static void setDebuggerServerSocket(Object socket) {
		serverSocket = socket;
	}
	
	/**
	 * Created on first call like getJspPool, then shared by all callers.
	 */
	public static HashMap getWebServiceWorkflow()
	{
		if(webserviceWorkflows == null){
			webserviceWorkflows = new HashMap();
		}
		return webserviceWorkflows;
	}
	
	public static void setEbPACFinderCallee(EBPACFinderCallee callee) {
		ebPACFinderObj = callee;
	}
	
	public static EBPACFinderCallee getEbPACFinderCallee() {
		return ebPACFinderObj;
	}
	
	public static boolean isAction() {
		return isAction;
	}
	
	public static void setAction(boolean action) {
		isAction = action;
	}
	
	public static FJInteractor getFJInteractor() {
		return fjInteractor;
	}
	
	public static void setFJInteractor(FJInteractor fjIntr) {
		fjInteractor = fjIntr;
	}
	
	/**
	 * Fixed when the class loaded; later changes to the property are not seen.
	 */
	public static int getNonClonablePoolSize(){
		return NON_CLONEABLE_WFS_POOL_SIZE;
	}
	
	public static String getActiveDatabase(){
		return activeDatabase;
	}
	
	public static String getWFDir(){
		return workflowDir;
	}
}
