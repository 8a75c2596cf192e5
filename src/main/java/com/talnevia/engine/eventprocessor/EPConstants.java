/*
 * Shared string keys and names for the event processor. They cover keys for event detail maps,
 * event type names, queue and folder names, and keys for database, call-workflow, file, JMS,
 * web-service, timer and worklist task parameters. Every field of an interface is implicitly
 * public, static and final, so each is a compile-time constant referenced as EPConstants.NAME.
 * Several constants share the same text, and wherever two such keys are used in one map they
 * address the same entry.
 */
package com.talnevia.engine.eventprocessor;

public interface EPConstants {

	/*event parameters*/
	public final String VARIABLE = "variable";
	/**
	 * Not the same text as CHILDWORKFLOWNAME or PARENTWORKFLOWNAME, which use the longer
	 * templatedefinitionname form.
	 */
	public final String WORKFLOWNAME = "templatedefname";
	public final String PERSISTANCE = "persistance";
	/**
	 * A key distinct from PERSISTANCE, PERSISTENT and WS_PERSISTANTID; the similar spellings are
	 * separate strings and must be matched exactly.
	 */
	public final String TEMP_PERSISTANCE = "persist_temp";
	public final String WORKFLOWID = "workflowid";
	public final String CORRELATIONID = "correlationid";
	public final String EVENTTYPE = "eventtype";
	public final String FORKFLAG = "forkflag";
	public final String FORKID = "forkid";
	public final String CALLBACKQUEUE = "CallBackQueue";
	public final String NODEID = "nodeid";
	public final String NODESERIALIZATIONFLAG = "nodeserilizeflag";
	public final String MESSAGETYPE = "messagetype";
	public final String ACTIONID = "actionid";
	public final String RETURNVARIABLE = "returnvariable";
	public final String ACTIONDETAIL = "actionmap";
	public final String WORKFLOWHASH = "workflow";
	public final String SUBSCRIPTIONID = "subscribtionid";
	/**
	 * Same text as JMS_MESSAGE and STATUSMESSAGE, so all three keys read and write one entry when
	 * used in the same map.
	 */
	public final String MESSAGE = "message";
	public final String EBPAC_PUBLISHERNAME = "ebpacpublishername";
	public final String NOTES = "notes";
	public final String DESCRIPTION = "description";
	public final String FORK_IDS = "forkids";
	public final String JUMP_NODE_IDS = "jumpnodes";
	public final String VARIABLELIST = "variablelist";
	public final String INSTANCE_FLAG = "instanceFlagValue";
	public final String THREAD_STOP_VARIABLE = "threadstopexception";
	public final String EBPAC_SERIALIZE_VARIABLE = "ebpacserilizeflag";
	public final String RETURN_FROM_EP = "returnFromChild";
	public final String TIME_IN_SECOND = "timeinsecond";
	public final String WORKFLOW_VERSION = "version";
	public final String ALL_VARIABLES = "allVariables";
	public final String LOOP_STATUS = "loopstatus";
	
	public final String NEXT_ID = "nextId";
	public final String EVENT_QUEUE = "eventqueue";
	/**
	 * The value persistentId differs in case from PERSISTENT, whose value is persistent, so the
	 * two are separate keys.
	 */
	public final String WS_PERSISTANTID = "persistentId";
	public final String NODE_NAME = "nodename";
	public final String INITIATOR = "initiator";
	public final String EXCLUSIVE_EVENT="ExclusiveEvent";
	public final String PARENT_PERSISTENT="parentpersistent";
	public final String TENANT_ID = "tenantid";
	public final String GROUPID = "groupId";
	public final String TABLE_NAME = "tableName";
	public final String SQL_QUERY = "sqlQuery";
	public final String INSTANCE_ID="instanceId";
	


	/*Event Types*/
	public final String ET_PARENTTHREAD_SERIALIZATION = "Join";
	/**
	 * Most event types here have a QUEUE_ constant with identical text; ET_TIMER and QUEUE_TIMER,
	 * for example, are both TimerEvent, so comparing one against the other matches.
	 * ET_NODE_SERIALIZATION and the JMS publish and subscribe names have no such counterpart.
	 */
	public final String ET_NODE_SERIALIZATION = "NodeSerialize";
	public final String ET_NODE = "Node";
	public final String ET_WORKLIST = "AtuEvent";
	public final String ET_SUBSCRIBE_WEBSERVICE = "SubscribeWS";
	public final String ET_FILEDRIVEN = "FileDrivenEvent";
	public final String ET_JMS_MESSAGE = "MessageEvent";
	public final String ET_JMS_PUBLISH = "publishmessage";
	public final String ET_JMS_SUBSCRIBE = "subscribemessage";
	public final String ET_TIMER = "TimerEvent";
	public final String ET_WEBSERVICE_INVOCATION = "WebServiceInvocationEvent";
	public final String ET_CALLWORKFLOW = "CallWorkflow";
	public final String ET_FORK_JOIN = "ForkJoin";
	
	/*Folder Names*/
	public final String FOLDER_CALLWORKFLOW = "callworkflow";
	/**
	 * EventQueueHandle passes this as the event type to EventRegistry.deleteEventDetails when it
	 * removes a workflow's event records.
	 */
	public final String FOLDER_EVENT = "event";

	/*Queues Names*/
	public final String QUEUE_WORKLIST = "AtuEvent";
	public final String QUEUE_FILEDRIVEN = "FileDrivenEvent";
	public final String QUEUE_JMS_MESSAGE = "MessageEvent";
	public final String QUEUE_TIMER = "TimerEvent";
	public final String QUEUE_WEBSERVICE_INVOCATION = "WebServiceInvocationEvent";
	public final String QUEUE_NODE = "Node";
	public final String QUEUE_CALLWORKFLOW = "CallWorkflow";
	public final String QUEUE_SUBSCRIBE_WEBSERVICE = "SubscribeWS";
	public final String QUEUE_PARENTTHREAD_SERIALIZATION = "Join";
	public final String QUEUE_FORK_JOIN = "ForkJoin";



	/* DB Connection*/
	public final String OUTER_WORKLFLOW_TABLE = "outerworkflowhash";
	public final String DB_CONNECTION = "connection";
	public final String DB_ERRORMESSAGE = "dbErrorMessage";
	public final String DB_ERROR = "dbError";//Flag

	/*Input Parameters for Call Workflow*/
	public final String WORKFLOW_LOCATION = "xmlloc";
	public final String XML_INPUT = "rootElementName";
	/**
	 * Differs from CHILDWORKFLOWNAME only by the temp_ prefix, so the parent and child workflow
	 * names can sit in one map without clashing.
	 */
	public final String PARENTWORKFLOWNAME = "temp_templatedefinitionname";
	public final String CHILDWORKFLOWNAME = "templatedefinitionname";
	public final String INPUTMAPPING_XSLT_LOCATION = "xsltlocation";
	/**
	 * The input and output mapping keys differ in case as well as in suffix (xsltlocation versus
	 * xsltLocationOut), so lookups must match case exactly.
	 */
	public final String OUTPUTMAPPING_XSLT_LOCATION = "xsltLocationOut";
	public final String INPUTMAPPING_ID = "xsltlocationid";
	public final String OUTPUTMAPPING_ID = "xsltLocationOutid";
	public final String STATUS = "status";
	
	public final String PARENT_NPP_MESSAGE = "parentNppMsg";
	public final String PARENT_WORKFLOW_ID = "parentWFId";
	public final String CHILDWORKFLOWSERIALIZEFLAG = "childserializeflag";
	public final String PERSISTENT = "persistent";
	
	public final String CALLSERVICEALIVETIME = "callservicealivetime";
	
	/*Input parameters for FileDriven*/
	public final String SOURCE_PARAMETER = "sourceparameter";
	public final String DESTINATION_PARAMETER = "destinationparameter";
	public final String DIRECTORY_LOCATION = "directorypath";
	/**
	 * The key text is timecheck, not the constant's name, so look it up through the constant
	 * rather than by a guessed string.
	 */
	public final String INTERVAL = "timecheck";

	/*Input Parameters for JMS*/
	public final String JMS_QUEUE_NAME = "destinationName";
	public final String JMS_TYPE = "jmsType";
	public final String JMS_MESSAGE = "message";
	public final String JMS_MESSAGE_ID = "id";
	public final String JMS_TIMEOUT = "timeout";

	/*Input Parameters for Web Service*/
	public final String WS_TOPICNAME = "topicName";
	/**
	 * Same text as ATU_URL, so a web-service url and a worklist url set in one map overwrite each
	 * other.
	 */
	public final String WS_URL = "url";
	public final String WS_METHODNAME = "methodname";
	public final String WS_NAMESPACEURI = "namespaceuri";
	public final String WS_PAYLOAD = "payload";
	public final String WS_ARGUMENTS = "arguments";
	public final String WS_ARGUMENT_TYPE = "argumenttype";
	/**
	 * Capitalised like ATU_MAILNOTIFCATION and EXCLUSIVE_EVENT; string keys are case-sensitive, so
	 * asynchronous in lower case would not match.
	 */
	public final String WS_ASYNC_MODE = "Asynchronous";
	public final String WS_GROUP_NAME = "groupname";

	/*Input Parameters for Timer*/
	public final String TIMER_STARTDATE = "start-date";
	public final String TIMER_WAITTIME = "waitfor";

	/*Input Parameters for ATU*/
	public final String ATU_COMMENTS = "comments";
	public final String ATU_ASSIGNEDBY = "assignedby";
	public final String ATU_ASSIGNEDTO = "assignedto";
	public final String ATU_AUTOPICK = "autopick";
	public final String ATU_ORGANIZATION = "organization";
	public final String ATU_UNIT = "unit";
	public final String ATU_DEPT = "dept";
	public final String ATU_EFFECTIVEFROM = "effectivefrom";
	public final String ATU_TASKNAME = "taskname";
	public final String ATU_CATEGORY = "category";
	public final String ATU_PARALLELSTATUS = "parallelstatus";
	public final String ATU_URL = "url";
	public final String ATU_APPLICATIONID = "appid";
	public final String ATU_ISPROCESS = "isprocess";
	public final String ATU_PROCESSNAME = "processname";
	public final String ATU_MAILNOTIFCATION = "MailNotification";
	public final String ATU_ASSIGNED = "Assigned";
	public final String ATU_APPLICATIONNAME = "applicationname";
	public final String ATU_PRIORITY = "priority";
	public final String ATU_TIME = "timeno";
	public final String ATU_TIMEUNIT = "timeunits";
	public final String ATU_RECORDNAME = "recordName";
	public final String ATU_ISVARIABLE = "isVariable";
	public final String ATU_SYSTEM = "SYSTEM";
	public final String ATU_REJECTED = "Rejected";
	public final String ATU_COMPLETED = "Completed";
	public final String ATU_DYNAMIC_TASKNAME = "dynamicTaskName";
	public final String ATU_BUSINESSPROCESS = "businessProcess";
	public final String INSTANCETRACKEDBY3RDPARTY = "isInstanceIdTrackedBy3rdParty";
	public final String ATU_PATTERNNAME = "patternName";
	public final String ATU_PATTERNCONDITION = "patternCondition";

	/*The Following Section Contains the information carry by the Exclusive Starter WebService*/

	public final String WS_STARTUP = "startup";
	public final String WS_STARTUP_NAMESPACEURI = "http://util.engine.talnevia.com";
	public final String WS_STARTUP_METHODNAME = "onMessage";
	public final String WF_SCHEMA_MAP = "workflowschemamap";
	public final String WS_TRANSFER_OBJECT = "wsTransferObject";

	/**
	 * A web-service publish type with no QUEUE_ counterpart, unlike ET_SUBSCRIBE_WEBSERVICE, which
	 * has QUEUE_SUBSCRIBE_WEBSERVICE.
	 */
	public final String ET_PUBLISH_WEBSERVICE = "PublishWS"; 

	public final String BPM_ARGUMENTS = "bpmArguments";
	public final String METERINGID = "metering_id";
	/**
	 * The explicit static adds nothing, because every interface field is already public, static
	 * and final.
	 */
	public static final String EXELABELNAME = "exeLabelName";
        
        public final String STATUSCODE = "statusCode";
        /**
         * Same text as MESSAGE and JMS_MESSAGE, so a status message shares their map entry.
         */
        public final String STATUSMESSAGE = "message";
}
