/*
 * Helpers for an XML-RPC style service. constructErrorMessage builds a fault response,
 * checkConnection probes whether an HTTP host and port accept a connection, and three decoders
 * rebuild lists and maps of typed values from an offset-indexed string. The decoders share one
 * format: comma-separated character offsets, a "^", then the joined text. convertStringToObject
 * and convertStringToArrayList read value/type pairs, while convertStringToHashmap reads
 * key/value/type triples. Each decoder recurses into the list and map decoders for nested entries
 * and sends dates through getDefaultFormatDate. getIndex finds a variable's position in a list of
 * "name~..." entries.
 */
package com.talnevia.core.webservice;

import java.io.IOException;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class XmlRpcUtils {
 
  /**
   * Produces methodResponse/fault/value/struct with two members: faultCode as an i4, and
   * faultString as an untyped value, which XML-RPC reads as a string. The result is serialized
   * without indentation, trimmed and printed to standard output. Any failure prints the stack
   * trace and returns null.
   */
  public static final String constructErrorMessage(String errorCode,String errorMsg){
	  
     String xmlRpcReqMxl = null;
     try{ 
     DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
     DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
     
     Document doc = docBuilder.newDocument();
 
     Element rootElement = doc.createElement("methodResponse");
     doc.appendChild(rootElement);
     
     Element methodNameElement = doc.createElement("fault");
     rootElement.appendChild(methodNameElement);
     
     Element rootvalueElement1 = doc.createElement("value");
     methodNameElement.appendChild(rootvalueElement1);
     Element structElement = doc.createElement("struct");
     rootvalueElement1.appendChild(structElement);
     
     // member element
     Element memeberElement = doc.createElement("member");
     structElement.appendChild(memeberElement);
 
     Element nameElement = doc.createElement("name");
     memeberElement.appendChild(nameElement);
     
     Text nameText = doc.createTextNode("faultCode");
     nameElement.appendChild(nameText);
     
     Element valueElement = doc.createElement("value");
     memeberElement.appendChild(valueElement);
     
     Element i4 = doc.createElement("i4");
     valueElement.appendChild(i4);
     
     Text codeText = doc.createTextNode(errorCode);
     i4.appendChild(codeText);
     
     // member element
     Element memeberElement1 = doc.createElement("member");
     structElement.appendChild(memeberElement1);
 
     Element nameElement1 = doc.createElement("name");
     memeberElement1.appendChild(nameElement1);
     
     Text strinText = doc.createTextNode("faultString");
     nameElement1.appendChild(strinText);
     
     Element valueElement1 = doc.createElement("value");
     memeberElement1.appendChild(valueElement1);
     
     Text codeText1 = doc.createTextNode(errorMsg);
     valueElement1.appendChild(codeText1);
     
     //Serializing the DOM document
     Transformer transformer =
             TransformerFactory.newInstance().newTransformer();

     transformer.setOutputProperty(OutputKeys.INDENT, "no");

     StreamResult result = new StreamResult(new StringWriter());

     DOMSource source = new DOMSource(doc);

     transformer.transform(source, result);
     xmlRpcReqMxl = result.getWriter().toString().trim();
     System.out.println(xmlRpcReqMxl);
     }catch(Exception  e){
    	 e.printStackTrace();
    	 
     }
 	return xmlRpcReqMxl;
  }
  
  /**
   * Returns "true" or "false" as a String. The timeout is in milliseconds and applies to both
   * connect and read; a non-numeric or negative value throws before connecting and is caught as
   * "false". A "true" result only means connect() returned, since no response is read. The finally
   * block disconnects whenever a connection object was created.
   */
  public static String checkConnection(String serverUrl,String port,String timeout){
	    HttpURLConnection urlConnection = null;
	
	    String connectionStatus = "true";
	    try {
	        URL url = new URL("http://"+serverUrl+":"+port);
	        urlConnection = (HttpURLConnection)url.openConnection();
	        urlConnection.setConnectTimeout(Integer.parseInt(timeout));
	        urlConnection.setReadTimeout(Integer.parseInt(timeout));
	        urlConnection.connect();
	    }catch(MalformedURLException e) {
	    	connectionStatus = "false";
	    }catch(ConnectException e) {
	    	connectionStatus = "false";
	    }catch(IOException e){
	    	connectionStatus = "false";
	    }
	    catch(Exception e){
	    	connectionStatus = "false";
	    }
	    finally {
	    	if(urlConnection != null)
	    		urlConnection.disconnect();
	    }
	return connectionStatus;
	}
  
  /**
   * Example: "0,1,8^5Integer" gives value "5" (offsets 0 to 1) and type "Integer" (1 to 8), so the
   * list is [5]. Each pass reads offsets i, i+1 and i+2, then the extra i++ plus the loop step
   * moves to the next pair, which starts where the previous type ended.
   */
  public static List convertStringToObject(String orginalString){
		// The first "^" ends this header; nested List or Map text carries its own header later on,
		// so it stays inside the payload.
		String clientPositionStirng  = orginalString.substring(0, orginalString.indexOf("^"));
		String clientOrginalString = orginalString.substring(clientPositionStirng.length()+1, orginalString.length());
		List<String> positionList = Arrays.asList(clientPositionStirng.split(","));
		List clientHash = new ArrayList();
		Object typeVal = "";
		String type = "";
		int posSize = positionList.size();
		for ( int i = 0; i < posSize-1; i++) {
			try {
				String value = clientOrginalString.substring(Integer.parseInt(String.valueOf(positionList.get(i)).trim()), Integer.parseInt(String.valueOf(positionList.get(i+1)).trim()));
				type = clientOrginalString.substring(Integer.parseInt(String.valueOf(positionList.get(i+1)).trim()), Integer.parseInt(String.valueOf(positionList.get(i+2)).trim()));
				// A literal "null" text gives a null element for Integer, Double, String and
				// Boolean. An unrecognized type adds nothing but still advances past the pair.
				if(type!=null && type.equalsIgnoreCase("Integer")){
					if(!value.equals("null")) {
						typeVal = new Integer (value);
						clientHash.add(typeVal);
					} else
						clientHash.add(null);
				}else if(type!=null && type.equalsIgnoreCase("Double")){
					if(!value.equals("null")) {
						typeVal = new Double(value);
						clientHash.add(typeVal);
					} else
						clientHash.add(null);
				}else if(type!=null && type.equalsIgnoreCase("String")){
					typeVal = new String(value);
					if(!value.equals("null")) 
						clientHash.add(typeVal);
					else
						clientHash.add(null);
				}else if(type!=null && type.equalsIgnoreCase("Boolean")){
					// Yields true only for "true" in any letter case; any other text gives false.
					typeVal = new Boolean(value);
					if(!value.equals("null")) 
						clientHash.add(typeVal);
					else
						clientHash.add(null);
				}else if(type!=null && type.equalsIgnoreCase("Date")){
					typeVal = value;
					clientHash.add(getDefaultFormatDate(typeVal));
				}else if(type!=null && type.equalsIgnoreCase("List")){
					// The value slice must itself be a complete "offsets^text" string.
					clientHash.add(convertStringToArrayList(value));
				}else if(type!=null && type.equalsIgnoreCase("Map")){
					clientHash.add(convertStringToHashmap(value));
				}
				i++;
			} catch (NumberFormatException ne) {
				ne.printStackTrace();
				// A bad number skips the whole pair, while any other exception, such as reading
				// past the last offset, advances by only one offset.
				i++;
 			} catch (Exception e) {
 				e.printStackTrace();	
			}
		}
		return clientHash;
	}
	
	/**
	 * Uses the same pair format as convertStringToObject, with three differences: String "null"
	 * stays the text "null", Boolean "null" becomes false, and a NumberFormatException advances by
	 * one offset instead of skipping the pair.
	 */
	public static List convertStringToArrayList(String orginalString){
		String clientPositionStirng  = orginalString.substring(0, orginalString.indexOf("^"));
		String clientOrginalString = orginalString.substring(clientPositionStirng.length()+1, orginalString.length());
		List<String> positionList = Arrays.asList(clientPositionStirng.split(","));
		List clientHash = new ArrayList();
		Object typeVal = "";
		String type = "";
		int posSize = positionList.size();
		for ( int i = 0; i < posSize-1; i++) {
			try {
				String value = clientOrginalString.substring(Integer.parseInt(String.valueOf(positionList.get(i)).trim()), Integer.parseInt(String.valueOf(positionList.get(i+1)).trim()));
				type = clientOrginalString.substring(Integer.parseInt(String.valueOf(positionList.get(i+1)).trim()), Integer.parseInt(String.valueOf(positionList.get(i+2)).trim()));
				if(type!=null && type.equalsIgnoreCase("Integer")){
					typeVal = value.equals("null") ? null : new Integer (value);
					clientHash.add(typeVal);
				}else if(type!=null && type.equalsIgnoreCase("Double")){
					typeVal = value.equals("null") ? null : new Double(value);
					clientHash.add(typeVal);
				}else if(type!=null && type.equalsIgnoreCase("String")){
					typeVal = new String(value);
					clientHash.add(typeVal);
				}else if(type!=null && type.equalsIgnoreCase("Boolean")){
					typeVal = new Boolean(value);
					clientHash.add(typeVal);
				}else if(type!=null && type.equalsIgnoreCase("Date")){
					typeVal = value;
					clientHash.add(getDefaultFormatDate(typeVal));
				}else if(type!=null && type.equalsIgnoreCase("Map")){
					typeVal = convertStringToHashmap(value);
					clientHash.add(typeVal);
				}else if(type!=null && type.equalsIgnoreCase("List")){
					typeVal = convertStringToArrayList(value);
					clientHash.add(typeVal);
				}
				i++;
			} catch (NumberFormatException ne) {
				ne.printStackTrace();
 			} catch (Exception e) {
 				e.printStackTrace();	
			}
		}
		return clientHash;
	}
	
	/**
	 * Reads triples: offsets i to i+3 bound the key, value and type, and the step of three (i += 2
	 * plus the loop's i++) moves to the next triple. Example: "0,1,2,9^a5Integer" gives {a=5}.
	 * There is no "null" handling here, so an Integer or Double "null" fails to parse and the
	 * entry is skipped. A repeated key keeps its last value.
	 */
	public static HashMap<String, Object> convertStringToHashmap(String orginalString){
		String clientPositionStirng  = orginalString.substring(0, orginalString.indexOf("^"));
		String clientOrginalString = orginalString.substring(clientPositionStirng.length()+1, orginalString.length());
		List<String> positionList = Arrays.asList(clientPositionStirng.split(","));
		HashMap<String, Object> clientHash = new HashMap<String, Object>();
		Object typeVal = "";
		String type = "";
		int posSize = positionList.size();
		for ( int i = 0; i < posSize-1; i++) {
			try {
				String key = clientOrginalString.substring(Integer.parseInt(String.valueOf(positionList.get(i)).trim()), Integer.parseInt(String.valueOf(positionList.get(i+1)).trim()));
				String value = clientOrginalString.substring(Integer.parseInt(String.valueOf(positionList.get(i+1)).trim()), Integer.parseInt(String.valueOf(positionList.get(i+2)).trim()));
				type = clientOrginalString.substring(Integer.parseInt(String.valueOf(positionList.get(i+2)).trim()), Integer.parseInt(String.valueOf(positionList.get(i+3)).trim()));
				if(type!=null && type.equalsIgnoreCase("Integer")){
					typeVal = new Integer (value);
					clientHash.put(key, typeVal);
				}else if(type!=null && type.equalsIgnoreCase("Double")){
					typeVal = new Double(value);
					clientHash.put(key, typeVal);
				}else if(type!=null && type.equalsIgnoreCase("String")){
					typeVal = new String(value);
					clientHash.put(key, typeVal);
				}else if(type!=null && type.equalsIgnoreCase("Boolean")){
					typeVal = new Boolean(value);
					clientHash.put(key, typeVal);
				}else if(type!=null && type.equalsIgnoreCase("Date")){
					typeVal = value;
					clientHash.put(key, getDefaultFormatDate(typeVal));
				}else if(type!=null && type.equalsIgnoreCase("Map")){
					typeVal = convertStringToHashmap(value);
					clientHash.put(key, typeVal);
				}else if(type!=null && type.equalsIgnoreCase("List")){
					typeVal = convertStringToArrayList(value);
					clientHash.put(key, typeVal);
				}
				i += 2;
			} catch (NumberFormatException ne) {
				ne.printStackTrace();
				i += 2;
 			} catch (Exception e) {
 				e.printStackTrace();	
			}
		}
		return clientHash;
	}
	
	/**
	 * The pattern follows the layout of Date.toString, and Locale.ENGLISH keeps day and month
	 * names parseable whatever the default locale. kk reads hours 1 to 24. Unparseable input,
	 * including null (read as "null"), prints a stack trace and returns null.
	 */
	public static Date getDefaultFormatDate(Object variableVal){
		DateFormat formatter;
		Date date_temp=null;
		formatter=new SimpleDateFormat("EEE MMM dd kk:mm:ss z yyyy", Locale.ENGLISH);
		try {
			date_temp = (Date)formatter.parse(String.valueOf(variableVal));
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return date_temp;		
	}
	
	/**
	 * Drops everything from the first "." and a leading "$", then compares the result with the
	 * part before "~" of each entry; for example, "$order.total" matches "order~...". Returns -1
	 * and prints a message when nothing matches. Every entry must contain "~" and the name must be
	 * non-empty, or substring or charAt throws.
	 */
	public static int getIndex(String[] varNames,String varName)
	{
		int idxPos=0;
		if(varName.indexOf(".")!=-1)
			varName=varName.substring(0,varName.indexOf("."));
		if(varName!=null && varName.charAt(0)=='$')
			varName=varName.substring(1);
		for(;idxPos<varNames.length;idxPos++)
		{
			if(varNames[idxPos].substring(0,varNames[idxPos].indexOf("~")).equals(varName))
				return idxPos;
		}
		idxPos=-1;
		if(idxPos==-1)
			System.out.println("Variable name is not available in process variable list "+varName);
		return idxPos;
	}
}
