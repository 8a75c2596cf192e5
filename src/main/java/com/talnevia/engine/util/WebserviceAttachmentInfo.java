/*
 * A mutable holder for the inputs a deploy, undeploy or lookup call on the deploy web service
 * needs: service identity and version, source files, rule, process and gateway details, tenant
 * credentials, SSL trust store settings and the action type. The string constants give the service
 * name, its target namespace and the operation names. Callers fill fields through setters before a
 * call and read them back through getters; nothing is checked or derived except the property map,
 * which getPropertyFileMapString turns into a single string through MapUtil. The static tenantId
 * is one value for the whole class, not one per instance.
 */
package com.talnevia.engine.util;

import com.talnevia.core.webservice.MapUtil;
import com.talnevia.engine.ServiceData_I;

import java.util.HashMap;
import java.util.Map;

/**
 * This bean class contains all the variables details, which are required to 
 * perform deploy and undeploy webservice.
 *
 */
public class WebserviceAttachmentInfo {

	/**
	 * Service name and target namespace of the deploy web service, kept beside the operation names
	 * below.
	 */
	public static final String cuecentService = "CuecentService";
	public static final String cuecentDeployTargetNameSpace = "http://deploy.ws.engine.talnevia.com";

	/**
	 * Lookup operation names; each value is spelled exactly like its constant, so the name and the
	 * string must be edited together to stay in step.
	 */
	public static final String isValidTenant = "isValidTenant";
	public static final String findLatestVersionByServiceName = "findLatestVersionByServiceName";
	public static final String findSeviceByServiceNameAndVersion = "findSeviceByServiceNameAndVersion";
	public static final String readAllServices = "readAllServices";

	/**
	 * Deploy operation names, used as plain strings with no check that the operation exists on the
	 * service.
	 */
	public static final String deployService = "deployService";
	public static final String deployMappingService = "deployMappingService";
	public static final String deployISOService = "deployISOService";
	public static final String deployParticipants = "deployParticipants";
	public static final String deployPattern = "deployPattern";
	public static final String executePattern = "executePattern";
	public static final String deployProcessDetails = "deployProcessDetails";
	public static final String deployExpression = "deployExpression";
	public static final String deployRule = "deployRule";
	public static final String deployVariable = "deployVariable";
	public static final String deployMetrics = "deployMetrics";

	/**
	 * Remaining operation names for delete, rename, listing and rule or process lookups; like the
	 * others, each value is just the constant's own name.
	 */
	public static final String deleteService = "deleteService";
	public static final String renameService = "renameService";
	public static final String getESBMbllList = "getESBMbllList";
	public static final String getESBService = "getESBService";
	public static final String getClientServicesXML = "getClientServicesXML";
	public static final String getServerServicesXML = "getServerServicesXML";
	public static final String getMBLLPropertiesXML = "getMBLLPropertiesXML";
	public static final String deployCombinedRule = "deployCombinedRule";
	public static final String getCombinedRuleServices = "getCombinedRuleServices";
	public static final String getRuleCategoryNameServices = "getRuleCategoryNameServices";
	public static final String getRuleNameServices = "getRuleNameServices";
	public static final String getRuleVariableExpnDetailsServices = "getRuleVariableExpnDetailsServices";
	public static final String deployPropertyService = "deployPropertyService";
	public static final String deployRuleAndProcessDetails = "deployRuleAndProcessDetails";
	public static final String getRuleAssociatedProcessNameService = "getRuleAssociatedProcessNameService";
	public static final String getRuleAssociatedGatewaysNameService = "getRuleAssociatedGatewaysNameService";
	public static final String getProcessAssociatedRuleNameService = "getProcessAssociatedRuleNameService";
	public static final String getProcessRuleDetailsService = "getProcessRuleDetailsService";
	public static final String getAllServicesWithVersion = "getAllServicesWithVersion";
	public static final String getServiceXmlByNameAndVersion = "getServiceXmlByNameAndVersion";
	public static final String deployProperties = "deployProperties";
	//this method is used to get the properties for the tenants
	public static final String getTenantProperties = "getTenantProperties";

	/**
	 * Operation names for deploying ESB configuration files and checking whether an instance is
	 * enabled.
	 */
	public static final String deployESBConfigFiles = "deployESBConfigFiles";
	public static final String isInstanceEnabled = "isInstanceEnabled";
	
	/**
	 * Operation names for domain set variables and decision tables.
	 */
	public static final String deployDomainSetVariables = "deployDomainSetVariables";
	public static final String getDomainSetNameServices = "getDomainSetNameServices";
	public static final String deployDecisionTableDetails = "deployDecisionTableDetails";
	public static final String getDecisionTblsNameService = "getDecisionTblsNameService";

	/**
	 * Starts false, so isAttached reports no attachment until setAttached(true) is called.
	 */
	private boolean attached = false;
	private String attachedFile = null;

	/**
	 * Every String field below starts as null unless it is given a value here, so its getter
	 * returns null until the setter runs.
	 */
	private String serviceType = null;
	private String serviceName = null;
	private String serviceVersion = null;
	private String versionFlag = null;
	private String filePath = null;
	private String xpdlFile = null;
	private String bpdFile = null;
	private String projectName = null;
	private String moduleName = null;
	private String packageName = null;
	
	private String ruleCategoryName = null;
	private String ruleName = null;
	
	private String userTaskDetails = null;
	private String parentServiceName = null;
	private String oldServiceName = null;
	/**
	 * Kept as text rather than a boolean, so callers compare string values; its getter is
	 * isHardDelete and returns that String.
	 */
	private String isHardDelete = null;
	private String mbllName = null;
	private InvokeServiceInfo serviceInfo = null;
	private String subscriberEPR = null;
	private String soapVersion = null;
	private String isoContent = null;
	private String ISOFileName = null;
	/**
	 * Written by both setRuleVariableListStr and setRuleVariableStr, so whichever runs last
	 * decides the value getRuleVariableStr returns.
	 */
	private String ruleVariableStr;
	private String propertyFileName = null;
	private String propertyFile = null;
	
	private String ESBFileName = null;
	private String processName = null;
	private String processVersion = null;
	private String gatewayName = null;
	private String gateFlowName = null;
	private String gateFlowId = null;
	private String ruleId = null;
	private String ruleVersion = null;
	/**
	 * Set through setProcessVariable and read through getProcessVars, whose names differ from this
	 * field's.
	 */
	private String processVars = null;
	private String mappedVariables = null;
	private String gateId = null;
	private String orgName = null;
	private String patternCondition = null;
	/**
	 * Public and static with no accessor: a write through the class or any instance changes the
	 * value every instance sees.
	 */
	public static String tenantId = null;
	private String tenantUsername = null;
	private String tenantPassword = null;
	/**
	 * Defaults to "N" rather than null, so getAuthFlag returns "N" until setAuthFlag is called.
	 */
	private String authFlag = "N";
	
	private String workFlowName = null;

	/**
	 * Starts as an empty map, so getDecisionMasterTblMap is non-null unless the setter is handed
	 * null.
	 */
	private HashMap<String, Object> decisionMasterTblMap = new HashMap<String, Object>();
	
	/**
	 * Starts empty and is only read back as text through getPropertyFileMapString; no getter
	 * returns the map itself.
	 */
	private Map<String, String> propertyFileMap = new HashMap<String, String>();
	
	// Determines whether working for deploy or undeploy service.
	private String actionType = null;
	
	/**
	 * Trust store file and password, both null until set.
	 */
	private String trustStoreFile = null;
	private String trustStorePass = null;
	
	/**
	 * Defaults to the empty string, unlike sslType, which starts null.
	 */
	private String isSSL = "";
	private String sslType = null;
	
	/**
	 * Returns the String flag despite the boolean-style name; it pairs with setSSL.
	 */
	public String isSSL() {
		return isSSL;
	}

	public void setSSL(String isSSL) {
		this.isSSL = isSSL;
	}


	public String getSslType() {
		return sslType;
	}

	public void setSslType(String sslType) {
		this.sslType = sslType;
	}


	
	public String getTrustStoreFile() {
		return trustStoreFile;
	}

	public void setTrustStoreFile(String trustStoreFile) {
		this.trustStoreFile = trustStoreFile;
	}

	public String getTrustStorePass() {
		return trustStorePass;
	}

	public void setTrustStorePass(String trustStorePass) {
		this.trustStorePass = trustStorePass;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public boolean isAttached() {
		return attached;
	}

	public void setAttached(boolean attached) {
		this.attached = attached;
	}

	public String getAttachedFile() {
		return attachedFile;
	}

	public void setAttachedFile(String attachedFile) {
		this.attachedFile = attachedFile;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}


	public String getVersionFlag() {
		return versionFlag;
	}

	public void setVersionFlag(String versionFlag) {
		this.versionFlag = versionFlag;
	}

	public String getXpdlFile() {
		return xpdlFile;
	}

	public void setXpdlFile(String xpdlFile) {
		this.xpdlFile = xpdlFile;
	}

	public String getBpdFile() {
		return bpdFile;
	}

	public void setBpdFile(String bpdFile) {
		this.bpdFile = bpdFile;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceVersion() {
		return serviceVersion;
	}

	public void setServiceVersion(String serviceVersion) {
		this.serviceVersion = serviceVersion;
	}

	public String getRuleCategoryName() {
		return ruleCategoryName;
	}

	public void setRuleCategoryName(String ruleCategoryName) {
		this.ruleCategoryName = ruleCategoryName;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}
	
	public String getUserTaskDetails() {
		return userTaskDetails;
	}

	public void setUserTaskDetails(String userTaskDetails) {
		this.userTaskDetails = userTaskDetails;
	}

	public String getParentServiceName() {
		return parentServiceName;
	}

	public void setParentServiceName(String parentServiceName) {
		this.parentServiceName = parentServiceName;
	}

	public String getOldServiceName() {
		return oldServiceName;
	}

	public void setOldServiceName(String oldServiceName) {
		this.oldServiceName = oldServiceName;
	}

	/**
	 * Returns the String flag as stored, which is null unless setHardDelete was called.
	 */
	public String isHardDelete() {
		return isHardDelete;
	}

	public void setHardDelete(String isHardDelete) {
		this.isHardDelete = isHardDelete;
	}

	public String getMbllName() {
		return mbllName;
	}

	public void setMbllName(String mbllName) {
		this.mbllName = mbllName;
	}

	public InvokeServiceInfo getServiceInfo() {
		return serviceInfo;
	}

	public void setServiceInfo(InvokeServiceInfo serviceInfo) {
		this.serviceInfo = serviceInfo;
	}

	public String getSubscriberEPR() {
		return subscriberEPR;
	}

	public void setSubscriberEPR(String subscriberEPR) {
		this.subscriberEPR = subscriberEPR;
	}

	public String getSoapVersion() {
		return soapVersion;
	}

	public void setSoapVersion(String soapVersion) {
		this.soapVersion = soapVersion;
	}

	public String getIsoContent() {
		return isoContent;
	}

	public void setIsoContent(String isoContent) {
		this.isoContent = isoContent;
	}

	public String getISOFileName() {
		return ISOFileName;
	}

	/**
	 * No "this." is needed because the parameter name differs in case from the field.
	 */
	public void setISOFileName(String iSOFileName) {
		ISOFileName = iSOFileName;
	}

	/**
	 * Writes the same field as setRuleVariableStr.
	 */
	public void setRuleVariableListStr(String ruleVariableStr) {
		this.ruleVariableStr=ruleVariableStr;
		
	}
	
	public String getRuleVariableStr() {
		return ruleVariableStr;
	}
	
	public String getPropertyFileName() {
		return propertyFileName;
	}

	public void setPropertyFileName(String propertyFileName) {
		this.propertyFileName = propertyFileName;
	}

	public String getPropertyFile() {
		return propertyFile;
	}

	public void setPropertyFile(String propertyFile) {
		this.propertyFile = propertyFile;
	}

	public void setProcessName(String processName) {
		this.processName=processName;
		
	}

	public String getOrgName() {
		return orgName;
	}

	public void setProcessVersion(String processVersion) {
		this.processVersion=processVersion;
		
	}

	public void setGatewayName(String gatewayName) {
		this.gatewayName=gatewayName;
		
	}

	public void setGateFlowName(String gateFlowName) {
		this.gateFlowName=gateFlowName;
		
	}

	public void setGateFlowId(String gateFlowId) {
		this.gateFlowId=gateFlowId;
		
	}

	public void setRuleId(String ruleId) {
		this.ruleId=ruleId;
		
	}

	public void setRuleVersion(String ruleVersion) {
		this.ruleVersion=ruleVersion;
		
	}

	/**
	 * Stores into processVars, which getProcessVars returns.
	 */
	public void setProcessVariable(String processVars) {
		this.processVars=processVars;
		
	}
	
	public void setMappedVariables (String mappedVariables) {
		this.mappedVariables=mappedVariables;
	}

	public String getProcessName() {
		return processName;
	}

	public String getProcessVersion() {
		return processVersion;
	}

	public String getGatewayName() {
		return gatewayName;
	}

	public String getGateFlowName() {
		return gateFlowName;
	}

	public String getGateFlowId() {
		return gateFlowId;
	}

	public String getRuleId() {
		return ruleId;
	}

	public String getRuleVersion() {
		return ruleVersion;
	}

	public String getProcessVars() {
		return processVars;
	}
	
	public String getMappedVariables() {
		return mappedVariables;
	}

	/**
	 * Same effect as setRuleVariableListStr: both assign ruleVariableStr.
	 */
	public void setRuleVariableStr(String ruleVariableStr) {
		this.ruleVariableStr=ruleVariableStr;
		
	}
	
	public String getGateId() {
		return gateId;
	}

	public void setGateId(String gateId) {
		this.gateId = gateId;
	}
	
	public void setOrgName(String orgName) {
		this.orgName=orgName;
		
	}

	public String getPatternCondition() {
		return patternCondition;
	}

	public void setPatternCondition(String patternCondition) {
		this.patternCondition = patternCondition;
	}
	
	/**
	 * The text format comes from MapUtil.convertHashToString; with the default empty map, the
	 * result is whatever MapUtil produces for an empty map.
	 */
	public String getPropertyFileMapString()
	{
		return MapUtil.convertHashToString(propertyFileMap);
	}

	/**
	 * Keeps the caller's map object rather than a copy, so later changes by the caller show up in
	 * getPropertyFileMapString.
	 */
	public void setPropertyFileMap(Map<String, String> propertyFileMap)
	{
		this.propertyFileMap = propertyFileMap;
	}
	

	public String getTenantUsername() {
		return tenantUsername;
	}

	public void setTenantUsername(String tenantUsername) {
		this.tenantUsername = tenantUsername;
	}

	public String getTenantPassword() {
		return tenantPassword;
	}

	public void setTenantPassword(String tenantPassword) {
		this.tenantPassword = tenantPassword;
	}

	public String getAuthFlag() {
		return authFlag;
	}

	public void setAuthFlag(String authFlag) {
		this.authFlag = authFlag;
	}

	/**
	 * Assigns the field directly; the parameter differs from it only in case.
	 */
	public void setESBFileName(String eSBFileName) {
		ESBFileName = eSBFileName;
	}

	public String getESBFileName() {
		return ESBFileName;
	}

	public void setWorkFlowName(String workFlowName) {
		this.workFlowName = workFlowName;
	}

	public String getWorkFlowName() {
		return workFlowName;
	}
	/**
	 * Public and declared here among the methods, so it can be read or replaced directly as well
	 * as through getAttachService and setAttachService; it starts null.
	 */
	public ServiceData_I service = null;

	public ServiceData_I getAttachService() {
		return service;
	}

	public void setAttachService(ServiceData_I service) {
		this.service = service;
	}

	/**
	 * Returns the held map itself, so a caller's changes alter this object's state.
	 */
	public HashMap<String, Object> getDecisionMasterTblMap() {
		return decisionMasterTblMap;
	}

	/**
	 * Replaces the map object; passing null makes getDecisionMasterTblMap return null.
	 */
	public void setDecisionMasterTblMap(
			HashMap<String, Object> decisionMasterTblMap) {
		this.decisionMasterTblMap = decisionMasterTblMap;
	}
	
	
}
