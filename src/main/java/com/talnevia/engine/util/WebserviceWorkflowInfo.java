/*
 * Groups workflow lists by tenant and then by topic in a two-level map, so one tenant and topic
 * pair collects several lists. addWFList appends; getWFList reads them back.
 */
package com.talnevia.engine.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WebserviceWorkflowInfo {

	private Map<String,Map> inputMap=new HashMap<String,Map>(); 
	
	
	public void addWFList(String tenantId , String topicName , ArrayList workflowList)
	{
		// The tenant map and the topic list are created on first use; after that, each call
		// appends. The final put is harmless for a known tenant.
		Map<String,ArrayList> tenantWiseMap=inputMap.get(tenantId);
		ArrayList<ArrayList> topicWiseWFList=null;

		if(tenantWiseMap==null)
		{
			
			tenantWiseMap = new HashMap<String, ArrayList>();
			topicWiseWFList = new ArrayList<ArrayList>();
			topicWiseWFList.add(workflowList);
			tenantWiseMap.put(topicName, topicWiseWFList);
			
		}
		else
		{
			topicWiseWFList=null;
			if(tenantWiseMap.containsKey(topicName))
			{
				topicWiseWFList=tenantWiseMap.get(topicName);
				topicWiseWFList.add(workflowList);
			}
			else
			{
				topicWiseWFList=new ArrayList<ArrayList>();
				topicWiseWFList.add(workflowList);
				tenantWiseMap.put(topicName, topicWiseWFList);
				
			}
		}
		inputMap.put(tenantId, tenantWiseMap);
	}
	
	public ArrayList<ArrayList> getWFList(String tenantId , String topicName)
	{
		ArrayList<ArrayList> resultList=null;
		Map<String,ArrayList> tenantWiseMap=inputMap.get(tenantId);
		// Returns null when the tenant or topic is unknown, otherwise the stored list itself.
		if(tenantWiseMap!=null)
			resultList=tenantWiseMap.get(topicName);
		return resultList;
	}
}
