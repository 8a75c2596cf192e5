/*
 * Reads EventProcessorConfig.xml from the config folder under BPMS_HOME at construction and turns
 * it into two maps of lists. The Registries section fills eventRegsitryMap with the text of each
 * Registry's id, type, event resource name and workflow resource name. The EventProcessors section
 * fills eventProcessorMap with processor ids, registry ids and one list of event types per
 * processor. Element names are matched case-insensitively and other elements are ignored. Callers
 * read the results through the two getters; a read error is logged and leaves the maps as far as
 * they got.
 */
package com.talnevia.core.util;

import com.peldetia.platform.logger.BPMSLogger;
import com.talnevia.core.properties.ResourcePropertyManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EventProcessorConfigReader {
	/**
	 * Keys regdid, registrytype, eventresourcename and wfresourcename each map to an ArrayList of
	 * strings in document order.
	 */
	HashMap eventRegsitryMap = new HashMap();
	/**
	 * Keys epidList and epregdIDList map to lists of strings; outereventTypeList maps to a list
	 * holding one list of event type strings per EventProcessor element, in document order.
	 */
	HashMap eventProcessorMap = new HashMap();
	
	
	public EventProcessorConfigReader() {

		BPMSLogger.logInfo(null,null,"EventProcessorConfigReader:: EventProcessorConfigReader() Constructor !!! "); 
		createEventProcessorConfig();
	}

	/**
	 * Each section stores fresh lists under fixed keys, so a second call replaces those entries,
	 * while a section absent from the file leaves the earlier lists in place.
	 */
	public void createEventProcessorConfig() {
		try {
			String fileName = ResourcePropertyManager.get("BPMS_HOME")
					+ "/config/" + "EventProcessorConfig.xml";

			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
					.newInstance();
			// external entities and DTDs are not resolved
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			File filePath = new File(fileName);
			Document doc;
			// A missing file is not an error: nothing is logged and both maps stay empty.
			boolean exists = filePath.exists();
			if (exists) {
				doc = docBuilder.parse(filePath);
				doc.normalize();
				NodeList nodelist = doc
						.getElementsByTagName("EventProcessorConfig");
				// Only the first EventProcessorConfig element is read; without one, item(0) is
				// null and the resulting exception ends the read in the catch below.
				NodeList epconfigList = nodelist.item(0).getChildNodes();
				for (int config = 0; config < epconfigList.getLength(); config++) {
					Node configNode = epconfigList.item(config);
					if (configNode == null)
						continue;
					else {
						
	                    if(("Registries".equalsIgnoreCase(configNode.getNodeName()))){
	                    	
	                    	// The lists are kept per field rather than per Registry, so index i
	                    	// matches across them only when every Registry has all four children;
	                    	// one lacking a field leaves that list an entry shorter.
	                    	ArrayList regdid = new ArrayList();
	                    	ArrayList registrytype = new ArrayList();
	                    	ArrayList eventresourcename = new ArrayList();
	                    	ArrayList wfresourcename = new ArrayList();
	                    	NodeList registryList = configNode.getChildNodes();
	                    	for(int k=0;k<registryList.getLength();k++){
	                    		
	                    		Node regNode = (Node)registryList.item(k);
	                    		if(("Registry".equalsIgnoreCase(regNode.getNodeName()))){
	                    			
	                    			NodeList subregList = regNode.getChildNodes();
	                    			for(int j=0;j<subregList.getLength();j++){
	                    				
	                    				Node subregNode = (Node)subregList.item(j);
	                    				if(("RegistryId".equalsIgnoreCase(subregNode.getNodeName()))){
	                    					// The element's first child is its text; an empty
	                    					// element such as an empty RegistryId has none, and
	                    					// the exception that follows abandons the whole read,
	                    					// before this section's lists are stored.
	                    					String id = subregNode.getFirstChild().getNodeValue();
	                    					regdid.add(id);
	                    				}else if(("RegistryType".equalsIgnoreCase(subregNode.getNodeName()))){
	                    					String type = subregNode.getFirstChild().getNodeValue();
	                    					registrytype.add(type);
	                    				}else if(("EventResourceName".equalsIgnoreCase(subregNode.getNodeName()))){
	                    					String resourcename = subregNode.getFirstChild().getNodeValue();
	                    					eventresourcename.add(resourcename);
	                    				}else if(("WorkflowResourceName".equalsIgnoreCase(subregNode.getNodeName()))){
	                    					String workflowresourcename = subregNode.getFirstChild().getNodeValue();
	                    					wfresourcename.add(workflowresourcename);
	                    				}
	                    			}
	                    		}
	                    	}
	                    	
	                    	// Stored only after every Registry has been read; a second Registries
	                    	// element would replace these entries with its own lists.
	                    	eventRegsitryMap.put("regdid", regdid);
	                    	eventRegsitryMap.put("registrytype", registrytype);
	                    
	                    	eventRegsitryMap.put("eventresourcename", eventresourcename);
	    
	                    	eventRegsitryMap.put("wfresourcename", wfresourcename);
	   
	                    }else if(("EventProcessors".equalsIgnoreCase(configNode.getNodeName()))){
	                    
	                    	ArrayList epidList = new ArrayList();
	                    	ArrayList epregdIDList = new ArrayList();
	                    	ArrayList outereventTypeList = new ArrayList();
	                    	
	                    	NodeList eventprocessorsList = configNode.getChildNodes();
	                    	for(int epcount=0;epcount<eventprocessorsList.getLength();epcount++){
	                    		
	                    		// A fresh list is made for every child node, but only
	                    		// EventProcessor children keep theirs, so each processor's event
	                    		// types stay separate.
	                    		ArrayList innereventTypeList = new ArrayList();
	                    		
	                    		Node epNode = (Node)eventprocessorsList.item(epcount);
	                    		
	                    		if(epNode != null && ("EventProcessor".equalsIgnoreCase(epNode.getNodeName()))){
	                    			
	                    			NodeList innerepList = epNode.getChildNodes();
	                    			for(int innerepcount=0;innerepcount<innerepList.getLength();innerepcount++){
	                    				
	                    				Node innerNode = (Node)innerepList.item(innerepcount);
	                    				
	                    			
	                    				if(("EventProcessorId".equalsIgnoreCase(innerNode.getNodeName()))){
		                    				
		                    				String epid = innerNode.getFirstChild().getNodeValue();
		                    				epidList.add(epid);
		                    				
	                    				}else if(("RegistryId".equalsIgnoreCase(innerNode.getNodeName()))){
	                    					
	                    					String epregdId = innerNode.getFirstChild().getNodeValue();
	                    					epregdIDList.add(epregdId);
	                    				}else if(("EventTypes".equalsIgnoreCase(innerNode.getNodeName()))){
	                    				
	                    					NodeList eventtypeList = innerNode.getChildNodes();
	                    					
	                    					// Only EventType children are collected; whitespace
	                    					// and comment nodes between them fail the name test
	                    					// and add nothing.
	                    					for(int eventCount=0;eventCount<eventtypeList.getLength();eventCount++){
	                    						
	                    						Node eventNode = (Node)eventtypeList.item(eventCount);
	                    						
												 if(eventNode == null)
													 continue;
												 
	                    						if(("EventType".equalsIgnoreCase(eventNode.getNodeName()))){
	                    							
	                    							String eventvalue = eventNode.getFirstChild().getNodeValue();
	                    							innereventTypeList.add(eventvalue);
	                    							
	                    						}
	                    					}
	                    				}
	                    			}
	                    		}
	                    		
	                    		// Whitespace text nodes are skipped, so outereventTypeList stays
	                    		// index-aligned with epidList. Example: three EventProcessor
	                    		// elements separated by whitespace give three inner lists, not
	                    		// seven. Comment nodes are skipped as well.
	                    		if("EventProcessor".equalsIgnoreCase(epNode.getNodeName())) {
	                    			outereventTypeList.add(innereventTypeList);
	                    		}
	                    	}
	                    
							// epidList.get(i), epregdIDList.get(i) and the i-th inner list
							// describe the same processor only when each processor has exactly one
							// EventProcessorId and one RegistryId.
							eventProcessorMap.put("epidList", epidList);
	                    	eventProcessorMap.put("epregdIDList", epregdIDList);
							eventProcessorMap.put("outereventTypeList", outereventTypeList);
	                    }
	            }
			  }	
		 }
		} catch (Exception e) {
			// Errors such as a malformed file or an empty element are logged at info level and not
			// rethrown, so the constructor does not fail on them.
			BPMSLogger.logInfo(null,null,"Exception in Retrieving from  EventProcessorConfig.XML File :: "+e.toString());	
		}
		
	}
	/**
	 * Returns the field itself rather than a copy, so changes made by one caller are seen by every
	 * holder of this reader.
	 */
	public HashMap getEventregistryMap() {
		return eventRegsitryMap;
	}
	public HashMap getEventProcessorMap() {
		return eventProcessorMap;
	}

	
}
