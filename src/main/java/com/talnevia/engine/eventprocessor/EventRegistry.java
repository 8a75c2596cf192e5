/*
 * Contract for a serializable store of workflow details and event records, looked up by workflow,
 * correlation or process id and by event type, that reports one of the EventRegistryType values.
 * Implementations add, look up, save and delete workflow and event details, list child ids and
 * waiting workflow instances, and drop entries from memory. Most methods declare checked
 * exceptions that callers must handle.
 */
package com.talnevia.engine.eventprocessor;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

public interface EventRegistry extends Serializable{


	/**
	 * A nested enum in an interface is implicitly public and static. Its constants mix file
	 * storage, specific databases and a generic DB value.
	 */
	public static enum EventRegistryType {
		FILE, MySQL, ORACLE, DB2, SQlServer, DB
	};

	public EventRegistryType getRegistryType();

	/**
	 * This is the only method here that declares specific checked exceptions; the other throwing
	 * methods declare plain Exception.
	 */
	public void addWorkFlowDetails(String workflowID, String workflowPath, String version) throws TransformerException, IOException,ParserConfigurationException, SAXException ;  

	public void deleteWorkFlowDetails(String file,String version)throws Exception;

	public void deleteWFDetails(String file,String version)throws Exception;

	public String getWorkFlowDetails(String file,String version);

	/**
	 * Add Event instances to the Event Register
	 * 
	 * @param eventsDetails
	 *            : HashMap
	 * @throws Exception
	 */
	public void addEventDetails(String file, HashMap eventsDetails, boolean serializationFlag,String version)
	throws Exception;

	/**
	 * Delete Event Instances from the Event Registry
	 * 
	 * @param eventID
	 *            : String
	 * @throws Exception
	 */
	public void deleteEventDetails(String eventID, String eventType, String version)
	throws Exception;

	/**
	 * retrieve the Event details by correlationId
	 * @param correlationId
	 * @param eventType
	 * @return HashMap - name,value pairs
	 * @throws Exception
	 */

	public HashMap getEventDetails(String correlationId, String eventType)
	throws Exception;

	public HashMap retrieve(String processId) 
	throws Exception;

	public void setRegistryName(String registryName);

	public String getRegistryName();

	public void saveEventDetails(String fileName, String eventType, boolean serializationFlag)
	throws Exception;

	public void saveWorkFlowDetails(String fileName) 
	throws Exception;

	public void setWFRegistryName(String WfRegistryName);

	public String getWFRegistryName();	

	public void setWorkFlowRegistry(HashMap wfReg);

	public ArrayList<String> getChildId(String serializeFileName, String eventType);
	
	public boolean isCallworkFlowEvent(String serializeFileName, String eventType);

	public Vector<WorkflowInstanceDetails> getWorkflowInstanceDetails();
	
	/**
	 * This method and deleteEventDetailsFromHash take only a correlation id and declare no
	 * exceptions, unlike deleteEventDetails.
	 */
	public void deleteEventDetailsFromMemory(String correlationId);
	
	public void printRegistry();
	
	public ArrayList retrieveStartUpEvent(String file) 
	throws Exception ;
	
	public void deleteEventDetailsFromHash(String correlationId);

}
