/*
 * Collects the text of every source and destination element found under each mapping element into
 * two flat lists, returned under the keys "Source" and "Destination". Element names are matched
 * ignoring case, and other nodes such as whitespace text fail every name check and are skipped. A
 * function element is matched but contributes nothing. Example: one mapping whose sources hold a
 * and b and whose destinations hold c gives Source=[a, b] and Destination=[c].
 */
package com.talnevia.core.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Utility to extract the source and destination values from the mapping nodes.
 *
 */
public class MappingUtil {
	
	//parses the mapping object and returns two lists with source and destination string arrays. 
	public static Map<String, List> parseMappingInfo(NodeList mappingList) {
		
		Map<String, List> hashMap=new HashMap<String, List>();
		
		// Both lists are shared by every mapping element, so entries from later mappings follow
		// earlier ones, and a source and a destination line up only by their positions.
		List<Object> sourceArray = new ArrayList<Object>();
		List<Object> destArray = new ArrayList<Object>();
		
		// Only the direct items of mappingList are checked for the name mapping; nothing deeper is
		// searched.
		for(int counter = 0; counter < mappingList.getLength(); counter++) {
			Node mappingNode = mappingList.item(counter);
						
			if("mapping".equalsIgnoreCase(mappingNode.getNodeName())) {
				NodeList mapping = mappingNode.getChildNodes();
									
				for(int mappingCounter = 0; mappingCounter < mapping.getLength(); mappingCounter++) {
										
					if("sources".equalsIgnoreCase(mapping.item(mappingCounter).getNodeName())) {
						
						NodeList sourcesList = mapping.item(mappingCounter).getChildNodes();						
						
						for(int sourceCounter = 0; sourceCounter < sourcesList.getLength(); sourceCounter++) {
							
							NodeList sourceValue;							
							
							if("source".equalsIgnoreCase(sourcesList.item(sourceCounter).getNodeName())) {
								sourceValue = sourcesList.item(sourceCounter).getChildNodes();
								// Takes the first child's value only. An empty source element has
								// no child, so an empty string is added for it.
								sourceArray.add(sourceValue.item(0) == null ? "" : sourceValue.item(0).getNodeValue());
							}
							
						}
						
					} else if("destinations".equalsIgnoreCase(mapping.item(mappingCounter).getNodeName())) {
						
						NodeList destinationList = mapping.item(mappingCounter).getChildNodes();
												
						for(int destinationCounter = 0; destinationCounter < destinationList.getLength(); destinationCounter++) {
							
							NodeList destinationValue;
							
							if("destination".equalsIgnoreCase(destinationList.item(destinationCounter).getNodeName())) {
								destinationValue = destinationList.item(destinationCounter).getChildNodes();
								// As with sources, a destination whose first child is an element
								// rather than text adds that child's node value, which DOM gives
								// as null for elements.
								destArray.add(destinationValue.item(0) == null ? "" : destinationValue.item(0).getNodeValue());								
							}
							
						}				
						
					} else if("function".equalsIgnoreCase(mapping.item(mappingCounter).getNodeName())) {						
					}					
				}
			}
		}
		// Both keys are always present, with an empty list when nothing matched, so callers can
		// read them without a null check on the map entry.
		hashMap.put("Source", sourceArray);
		hashMap.put("Destination", destArray);		
		return hashMap;				
	}	
	
}
