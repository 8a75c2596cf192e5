/*
 * Turns a String-to-String map into one flat string and back, and turns HashMap and ArrayList
 * objects into XML and back with XStream. The flat form is comma-separated character offsets, a
 * "~", then every key and value joined together; convertHashToString writes it and
 * convertStringToHashMap cuts the pieces back out between adjacent offsets. Each XStream helper
 * builds a new XStream per call. On any failure, including a cast to the wrong collection type, it
 * prints the stack trace and returns null.
 */
package com.talnevia.core.webservice;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MapUtil {
	public static Map<String, String> convertStringToHashMap(String orginalString){
		// The header holds only digits, commas and spaces, so the first "~" is always the
		// separator and keys or values may themselves contain "~".
		String clientPositionStirng  = orginalString.substring(0, orginalString.indexOf("~"));
		String clientOrginalString = orginalString.substring(clientPositionStirng.length()+1, orginalString.length());
		List<String> positionList = Arrays.asList(clientPositionStirng.split(","));
		Map<String, String> clientHash = new HashMap<String, String>();
		// Offsets i, i+1 and i+2 bound a key and its value. The extra i++ plus the loop's own step
		// moves two offsets, so neighbouring pairs share a boundary. Reading past the last offset
		// throws and is ignored, so "0~" (what an empty map encodes to) gives an empty map.
		for ( int i = 0; i < positionList.size(); i++) {
			try {
				String key = clientOrginalString.substring(Integer.parseInt(String.valueOf(positionList.get(i)).trim()), Integer.parseInt(String.valueOf(positionList.get(i+1)).trim()));
				String value = clientOrginalString.substring(Integer.parseInt(String.valueOf(positionList.get(i+1)).trim()), Integer.parseInt(String.valueOf(positionList.get(i+2)).trim()));
				clientHash.put(key, value);
				i++;
			} catch (NumberFormatException ne) {
			} catch (IndexOutOfBoundsException e) {	
			}
		}
		return clientHash;
	}
		
	/**
	 * Example: {"ab"="xyz"} records offsets [0, 2, 5], and List.toString without its brackets
	 * gives "0, 2, 5~abxyz". Entries follow the map's own iteration order.
	 */
	public static String convertHashToString(Map<String, String> workFlowDetails){
		String orginalString = "";
		ArrayList position = new ArrayList();
		position.add(0);
		for( Iterator it = workFlowDetails.keySet().iterator() ; it.hasNext() ; ){
			String key = it.next().toString();
			String value = workFlowDetails.get(key).toString();
			int va = Integer.parseInt(String.valueOf(position.get(position.size()-1)));
			position.add(va+key.length());
			orginalString += key;
			int va1 = Integer.parseInt(String.valueOf(position.get(position.size()-1)));
			position.add(va1+value.length());
			orginalString += value;
		}
		String positionString = position.toString();
		positionString = positionString.substring(1, positionString.length()-1);
		orginalString = positionString+"~"+orginalString;
		return orginalString;
	}
	

public static HashMap<String,Object> getCollectionHMFromString(String xmlString){
	   HashMap<String,Object> outHMap = null;
	   try{
		   XStream xstream = new XStream(new DomDriver());
		   outHMap = (HashMap<String, Object>)xstream.fromXML(xmlString); 
	   }
	   catch(Exception e){
		   e.printStackTrace();
	   }
	   return outHMap; 
   }		
 
   public static ArrayList<Object> getCollectionArrayListFromString(String xmlString){
	   ArrayList<Object> outAList = null;
	   try{
		   XStream xstream = new XStream(new DomDriver());
		   outAList = (ArrayList<Object>)xstream.fromXML(xmlString); 
	   }
	   catch(Exception e){
		   e.printStackTrace();
	   }
	   return outAList; 
   }		
 
   public static String getXMLStringFromArrayList(ArrayList outAList){
	   String xmlString = null;
	   try{
		   XStream xstream = new XStream(new DomDriver());
		   xmlString = xstream.toXML(outAList); 
	   }
	   catch(Exception e){
		   e.printStackTrace();
	   }
	   return xmlString; 
   }		
 
   public static String getXMLStringFromHM(HashMap<String,Object> outHMap){
	   String xmlString = null;
	   try{
		   XStream xstream = new XStream(new DomDriver());
		   xmlString = xstream.toXML(outHMap); 
	   }
	   catch(Exception e){
		   e.printStackTrace();
	   }
	   return xmlString; 
   }		

}
