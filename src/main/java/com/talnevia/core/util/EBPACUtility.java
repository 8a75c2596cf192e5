/*
 * Static helpers shared by a workflow runtime: joining and splitting token strings, looking up
 * '$'-prefixed variables in "name~rest" entries, reading "_$V" version suffixes from workflow file
 * names, searching a folder tree for a workflow file, finding the trigger kind of a workflow DOM,
 * formatting XML and choosing a user index. Most methods keep no state. The exceptions are the
 * public static service and tenant maps, the per-thread string, and the static repository path,
 * which getWorkFlowRespositoryPath resets and showFiles fills during its recursion. The maps start
 * as HashMaps held in static fields, so all callers share one instance until a setter swaps it.
 */
package com.talnevia.core.util;

import com.peldetia.platform.util.XMLUtil;
import com.talnevia.core.exception.BPMSRuntimeException;
import com.talnevia.core.util.classfinder.util.Sortable;
import com.talnevia.core.util.classfinder.util.SortableObject;
import com.talnevia.core.util.classfinder.util.Sorter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EBPACUtility {

	/**
	 * Written by getWorkFlowRespositoryPath, showFiles and the setter; one value is shared by all
	 * threads, unlike threadObj.
	 */
	private static String fileRepositoryFolderPath = null;
	/**
	 * Holds one string per thread; a value set on one thread is not visible on another.
	 */
	private static ThreadLocal<String> threadObj = new ThreadLocal<String>();

	/**
	 * Public and replaceable through setServiceHash; getServiceHash and getServiceHashMap return
	 * this same instance, so a change made through either is seen by every caller.
	 */
	public static Map<String, Object> serviceHash = new HashMap<String, Object>();
	public static Map<String, String> tenantHash = new HashMap<String, String>();


	/**
	 * Blocks instantiation from outside the class.
	 */
	private EBPACUtility() {
	}

	public static Map<String, Object> getServiceHash() {
		return serviceHash;
	}

	public static void setServiceHash(Map<String, Object> cuecentServiceHash) {
		serviceHash = cuecentServiceHash;
	}

	public static Map<String, String> getTenantHash() {
		return tenantHash;
	}

	public static void setTenantHash(Map<String, String> TenantHash) {
		tenantHash = TenantHash;
	}

	/**
	 * finds the action names in a string and returns it as a vector
	 */
	public static Vector parseActionNames(String actions) {
		Vector names = new Vector();
		// An empty string always sits at index 0, so "a,b" gives ["", "a", "b"] and real names
		// start at index 1; empty tokens between consecutive commas are dropped by
		// StringTokenizer.
		names.addElement("");
		StringTokenizer token = new StringTokenizer(actions, ",");
		while (token.hasMoreTokens()) {
			String action = token.nextToken();
			names.addElement(action);
		}
		return names;
	}

	/**
	 * Makes the first letter small of the string
	 */
	public static String decapitalize(String name) {
		if (name == null || name.length() == 0) {
			return name;
		}
		// A name whose first two characters are both upper case is kept as is, so "URL" stays
		// "URL", while "Name" becomes "name" and "A" becomes "a".
		if (name.length() > 1 && Character.isUpperCase(name.charAt(1)) && Character.isUpperCase(name.charAt(0))) {
			return name;
		}
		char chars[] = name.toCharArray();
		chars[0] = Character.toLowerCase(chars[0]);
		return new String(chars);
	}

	/**
	 * makes an array of unique string from given stringtokenizer
	 */
	public static String[] getUniqueStrings(StringTokenizer st) {
		Vector val = new Vector();
		while (st.hasMoreTokens()) {
			String string = st.nextToken();
			// Keeps first-occurrence order, so tokens "a,b,a" give {"a","b"}; contains scans the
			// vector, so the cost grows with the square of the token count.
			if (!val.contains(string))
				val.addElement(string);
		}
		int ss = val.size();
		String strings[] = new String[ss];
		val.copyInto(strings);
		return strings;
	}

	public static String[] getStrings(StringTokenizer st) {
		Vector val = new Vector();
		while (st.hasMoreTokens()) {
			String string = st.nextToken();
			val.addElement(string);
		}
		int ss = val.size();
		String strings[] = new String[ss];
		val.copyInto(strings);
		return strings;
	}

	public static Vector getStringsVector(StringTokenizer st) {
		Vector val = new Vector();
		while (st.hasMoreTokens()) {
			String string = st.nextToken();
			val.addElement(string);
		}
		return val;
	}

	public static String getStrings(Vector v) {
		Vector temp = (Vector) v;
		StringBuffer toReturn = new StringBuffer();

		if (temp.isEmpty()) {
			return "";
		}
		for (int i = 0; i < temp.size(); i++) {
			toReturn.append(temp.elementAt(i));
			toReturn.append('~');
		}
		String returnSt = toReturn.toString();
		// The trailing '~' is always the last character, so lastIndexOf removes exactly that one
		// even when elements contain '~'; [a, b] gives "a~b".
		returnSt = returnSt.substring(0, returnSt.lastIndexOf("~"));
		return returnSt;
	}

	public static String getStrings(Vector v, String separator) {
		Vector temp = (Vector) v;
		StringBuffer toReturn = new StringBuffer();

		if (temp.isEmpty()) {
			return "";
		}
		for (int i = 0; i < temp.size(); i++) {
			toReturn.append(temp.elementAt(i));
			toReturn.append(separator);
		}
		String returnSt = toReturn.toString();
		// With separator ", " and [a, b] the buffer is "a, b, " and the cut leaves "a, b".
		returnSt = returnSt.substring(0, returnSt.lastIndexOf(separator));
		return returnSt;
	}

	/**
	 * Same '~' join as the Vector form; elements go through StringBuffer.append(Object), so a null
	 * element appears as "null".
	 */
	public static String getStrings(Object v[]) {
		StringBuffer toReturn = new StringBuffer();
		if (v.length == 0) {
			return "";
		}
		for (int i = 0; i < v.length; i++) {
			toReturn.append(v[i]);
			toReturn.append('~');
		}
		String returnSt = toReturn.toString();
		returnSt = returnSt.substring(0, returnSt.lastIndexOf("~"));
		return returnSt;
	}

	public static String getStrings(Object v[], String separator) {
		StringBuffer toReturn = new StringBuffer();
		if (v.length == 0) {
			return "";
		}
		for (int i = 0; i < v.length; i++) {
			toReturn.append(v[i]);
			toReturn.append(separator);
		}
		String returnSt = toReturn.toString();
		returnSt = returnSt.substring(0, returnSt.lastIndexOf(separator));
		return returnSt;
	}

	/**
	 * The compared suffix includes the dot, so ext must be passed as ".xml"; "a.b.xml" is checked
	 * against ".xml", and a name without a dot never matches.
	 */
	public static boolean isExtFile(String filename, String ext) {
		int dot = filename.lastIndexOf('.');
		if (dot < 0)
			return false;
		return filename.substring(dot).equals(ext);
	}

	/**
	 * Returns the part after the last sep: "a/b/c" with '/' gives "c", a name without sep comes
	 * back whole, and a trailing sep as in "a/" gives an empty string.
	 */
	public static String shortName(String fullname, char sep) {
		int lastSep = fullname.lastIndexOf(sep);
		if (lastSep < 0)
			return fullname;
		if (lastSep < fullname.length() - 1)
			return fullname.substring(lastSep + 1);
		else
			return "";
	}

	public static String shortName(Class c) {
		return shortName(c.getName(), '.');
	}

	/**
	 * Unlike the two-argument form, this overload keeps the part before the last dot: "pkg.Cls"
	 * gives "pkg".
	 */
	public static String shortName(String fulldotname) {
		int dot = fulldotname.lastIndexOf('.');
		if (dot < 0)
			return fulldotname;
		return fulldotname.substring(0, dot);
	}

	/**
	 * Expects a Vector of Vectors of Strings, or the casts throw ClassCastException. Returns true
	 * only when param is non-null and every inner string is non-null and non-empty; an empty outer
	 * vector gives true.
	 */
	public static boolean checkVectorForNull(Vector param) {
		if (null == param) {
			return false;
		} else {
			Vector vector = (Vector) param;
			for (int index1 = 0; index1 < vector.size(); index1++) {
				Vector vectorNew = (Vector) vector.elementAt(index1);
				for (int index2 = 0; index2 < vectorNew.size(); index2++) {
					String val = (String) vectorNew.elementAt(index2);
					if (!isNull(val)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Returns true for a non-empty value and false for null or an empty string, which is what
	 * checkVectorForNull tests against.
	 */
	private static boolean isNull(String val) {
		if (null == val || "".equals(val)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Variables ["order"] turn "order.id" into "$order.id" and "order" into "$order"; once
	 * prefixed, the name starts with '$', so later entries usually no longer match.
	 */
	public static String checkIfVariable(String varName, Vector variables) {
		String varNameNew = varName;
		for (int i = 0; i < variables.size(); i++) {
			int dotIndex = varNameNew.indexOf(".");
			if (!variables.elementAt(i).toString().trim().equals("")) {
				if (varNameNew.equals(variables.elementAt(i)) || (varNameNew.startsWith((String) variables.elementAt(i)) && dotIndex != -1)) {
					varNameNew = '$' + varNameNew;
				}
			}
		}
		return varNameNew;
	}

	public static String appendVar(String var) {
		String newVar = var;
		newVar = '$' + newVar;
		return newVar;
	}

	/**
	 * Strips one leading '$' only when the trimmed value is longer than one character: "$x" gives
	 * "x", "$" alone is returned unchanged and null gives "".
	 */
	public static String removeVar(String var) {
		String newVar = var;
		if (newVar == null) {
			return "";
		} else if (((newVar.trim()).length() > 1) && (("$".equals(newVar.substring(0, 1))))) {
			return newVar.substring(1);
		} else {
			return newVar;
		}
	}

	// The below function will sort the vector
	protected Vector sort(Vector vec) {
		Object obj[] = vec.toArray();
		SortableObject sortableObj[] = SortableObject.toSortableObjects(obj);
		Sortable sortedObj[] = Sorter.sortI(sortableObj);
		vec.clear();
		for (int i = 0; i < sortedObj.length; i++)
			vec.addElement(sortedObj[i].getObject());
		return vec;
	}

	/**
	 * Compares only the part before the first dot, so "order.id" matches an entry "order"; null
	 * for either argument gives false.
	 */
	public static boolean isVariable(String var, Vector vec) {
		if (var != null && vec != null) {
			if (var.indexOf('.') != -1) {
				var = var.substring(0, var.indexOf('.'));
			}
			for (int i = 0; i < vec.size(); i++) {
				if (var.equals(vec.elementAt(i)))
					return true;
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * Entries must look like "name~rest"; an entry without '~' makes substring throw
	 * StringIndexOutOfBoundsException. Returns the first index whose name part equals varName, or
	 * -1.
	 */
	public static int getVarLocationWODollar(String varName, String arr[]) {
		for (int i = 0; i < arr.length; i++) {
			if (varName.equals(arr[i].substring(0, arr[i].indexOf('~')))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * For "Order_$V3.xml" the version starts at lastIndex 5 + 1 + 2 = 8 and ends before the last
	 * dot, giving 3. Returns 0 when nothing matches or listFiles gives null. A non-numeric version
	 * throws NumberFormatException.
	 */
	public static int getLatestWFVersion(String directoryName, String workflowName) {

		File dir = new File(directoryName);
		File[] allFiles = dir.listFiles();
		String fileName = null;
		String versionString = null;
		int highestVersion = 0;
		int versionNumber = 0;

		if (allFiles != null) {
			for (int fileCounter = 0; fileCounter < allFiles.length; fileCounter++) {
				fileName = allFiles[fileCounter].getName();
				if (fileName.startsWith(workflowName + "_" + "$V")) {
					int lastIndex = fileName.lastIndexOf("_$V");
					versionString = fileName.substring(lastIndex + 1 + "$V".length(), fileName.lastIndexOf('.'));
					versionNumber = Integer.parseInt(versionString);
					if (versionNumber > highestVersion) {
						highestVersion = versionNumber;
					}
				}
			}
		}
		return highestVersion;
	}

	// this function returns the location in the array where varname is there
	public static int getVarLocation(String arr[], String varName) {
		// "$order.id" is reduced to "order" before the search; null or a name without a leading
		// '$' gives -1, and an empty name makes charAt throw.
		if ((varName != null) && (varName.charAt(0) == '$')) {
			String temp = varName.substring(1);
			temp = temp.contains(".") ? temp.substring(0, temp.indexOf(".")) : temp;
			for (int i = 0; i < arr.length; i++) {
				if (temp.equals(arr[i].substring(0, arr[i].indexOf('~')))) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Cuts at the last "_$V", so "Order_$V3" gives "Order"; names without the marker come back
	 * unchanged.
	 */
	public static String getWFNameWithOutVersion(String wfNameWithVersion) {
		String searchFor = "_$V";
		if (wfNameWithVersion.contains(searchFor)) {
			int startPos = wfNameWithVersion.lastIndexOf(searchFor);
			wfNameWithVersion = wfNameWithVersion.substring(0, startPos);
		}
		return wfNameWithVersion;
	}

	// function to add the subscript of the matching array entry to the variable
	public static String addSubscript(String arr[], String varname) {
		String getname = varname;
		if (varname.charAt(0) == '$') {
			getname = varname.substring(1);
			for (int i = 0; i < arr.length; i++) {
				if (getname.equals(arr[i].substring(0, arr[i].indexOf('~')))) {
					getname = '$' + arr[i];
					return getname;
				}
			}
		}
		return getname;
	}

	/**
	 * Follows getCause to the end of the chain and returns the innermost throwable's class, or the
	 * argument's own class when it has no cause.
	 */
	public static Class<?> getRootException(Throwable throwable) {
		Throwable causeThrowable = throwable.getCause();
		Class<?> exceptionClass = throwable.getClass();
		while (causeThrowable != null) {
			exceptionClass = causeThrowable.getClass();
			causeThrowable = causeThrowable.getCause();
		}
		return exceptionClass;
	}

	/**
	 * The trace is wrapped in CRLF on both sides; if printing fails, an empty string is returned.
	 */
	public static String stackTracetoString(Throwable t) {
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			t.printStackTrace(pw);
			return "\r\n" + sw.toString() + "\r\n";
		} catch (Exception e2) {
			return "";
		}
	}

	public static String getWorkFlowRespositoryPath(String workFlowName,String WorkFlowPath) {
		File wfRespositoryPath =new File(WorkFlowPath);
 	    File[] listOfFiles = wfRespositoryPath.listFiles();
 	    // Cleared first so that a miss returns null rather than a path left by an earlier search;
 	    // a missing or non-directory path makes listFiles return null, which showFiles passes
 	    // through.
 	    fileRepositoryFolderPath = null;
 	    fileRepositoryFolderPath=showFiles(listOfFiles,workFlowName);
		return fileRepositoryFolderPath;
	}
	
	/**
	 * The result lives in the shared static field, not in the return value of the recursive calls.
	 * If nothing matches, whatever path was stored earlier is returned; getWorkFlowRespositoryPath
	 * clears it first. The break ends only the current directory level.
	 */
	public static String showFiles(File[] files,String workFlowName) {
	    if (files == null) {
	        return fileRepositoryFolderPath;
	    }
	    for (File file : files) {
	        if (file.isDirectory()) {
	            // The recursive result is ignored, and the loop goes on to the sibling entries, so
	            // a match found later in the walk overwrites an earlier one.
	            showFiles(file.listFiles(),workFlowName); // Calls same method again.
	        } else if (file.isFile() && file.getName().equals(workFlowName)) {
	            System.out.println("File: " + file.getName());
	            System.out.println("File: " + file.getAbsolutePath());
	            fileRepositoryFolderPath=file.getAbsolutePath();
	            break;
	        }
	    }
	    return fileRepositoryFolderPath;
	}	
	
	/**
	 * Returns the first tag, in list order, whose name matches a trigger kind (case ignored, with
	 * or without the "Type" suffix) as that kind's canonical name; null means no tag matched.
	 */
	private static String findServiceType(NodeList taglist) {
		for (int k = 0; k < taglist.getLength(); k++) {
			Node tag = taglist.item(k);
			String tagName = tag.getNodeName();
			if ((tagName.equalsIgnoreCase("auto")) || (tagName.equalsIgnoreCase("autoType"))) {
				return "auto";
			} else if ((tagName.equalsIgnoreCase("wsdriven")) || (tagName.equalsIgnoreCase("wsdrivenType"))) {
				return "wsdriven";
			} else if ((tagName.equalsIgnoreCase("timed")) || (tagName.equalsIgnoreCase("timedType"))) {
				return "timed";
			} else if ((tagName.equalsIgnoreCase("eventtrigger")) || (tagName.equalsIgnoreCase("eventtriggerType"))) {
				return "eventtrigger";
			} else if ((tagName.equalsIgnoreCase("MessageDriven")) || (tagName.equalsIgnoreCase("MessageDrivenType"))) {
				return "MessageDriven";
			}else if ((tagName.equalsIgnoreCase("FileDriven")) || (tagName.equalsIgnoreCase("filedrivenType"))) {
				return "FileDriven";
			}
		}
		return null;
	}

	/**
	 * Returns the first child named "trigger", case ignored, or null.
	 */
	private static Node getTriggerNode(NodeList startNodeChilds) {
		for (int k = 0; k < startNodeChilds.getLength(); k++) {
			Node tag = startNodeChilds.item(k);
			String tagName = tag.getNodeName();
			if (tagName.equalsIgnoreCase("trigger")) {
				return tag;
			}
		}
		return null;
	}
	
	/**
	 * Looks for root children named "nodes" and, under them, the first child named "Start" (case
	 * ignored); its "trigger" children from XMLUtil.getChildNodeList decide the result. The method
	 * returns at that first Start node even when findServiceType gives null.
	 */
	public static String findTagValue(Document serviceObj){
		NodeList listOfElements = serviceObj.getDocumentElement().getChildNodes();
		NodeList list = null, taglist = null;
		Node primaryNodes = null,node=null;
		String nodeString = null, activityName = null;
		String triggerType=null;
		if(listOfElements!=null){
			for(int i=0;i<listOfElements.getLength();i++){
			primaryNodes = (Node) listOfElements.item(i);
			nodeString = primaryNodes.getNodeName();
			list = primaryNodes.getChildNodes();
			if (nodeString.equalsIgnoreCase("nodes")) {
				for (int j = 0; j < list.getLength(); j++) {
					node = (Node) list.item(j);
					activityName = node.getNodeName();
					taglist = XMLUtil.getChildNodeList(((org.w3c.dom.Node) node).getChildNodes(), "trigger");
					if (activityName.equalsIgnoreCase("Start")) {
						triggerType=findServiceType(taglist);
						return triggerType;
					}
				}
			}
			}	
		}
		return null;
	}
	
	/**
	 * Returns null when the file is missing or reading fails; exceptions are printed, not thrown.
	 * The array is sized from available() and filled by a single read call.
	 */
	static public byte[] convertXMLDocToByteArray(String workflowPath){
		byte doc[] = null;
		BufferedInputStream bisLocal = null;
		byte[] docInbyteArray_local = null;
		
		File workFlowXml = new File(workflowPath);
		if(workFlowXml.exists()){
			try {
				bisLocal = new BufferedInputStream(new FileInputStream(workFlowXml)); 
				docInbyteArray_local = new byte[bisLocal.available()];
				bisLocal.read(docInbyteArray_local,0,docInbyteArray_local.length);
				doc = docInbyteArray_local;
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				if (bisLocal != null) {
					try {
						bisLocal.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			}return doc;
	}
	

	/**
	 * Serializes with Xerces OutputFormat, using a 2-space indent and a line width of 65; an
	 * IOException is rethrown as an unchecked RuntimeException.
	 */
	static public String format(Document document)
	{
		try
		{
			OutputFormat format = new OutputFormat(document);
			format.setLineWidth(65);
			format.setIndenting(true);
			format.setIndent(2);
			Writer out = new StringWriter();
			XMLSerializer serializer = new XMLSerializer(out, format);
			serializer.serialize(document);
			return out.toString();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}
	
	public static String getFileRepositoryFolderPath() {
		return fileRepositoryFolderPath;
	}

	public static void setFileRepositoryFolderPath(String fileRepositoryFolderPath) {
		EBPACUtility.fileRepositoryFolderPath = fileRepositoryFolderPath;
	}
	/**
	 * Returns null on a thread that has not called setThreadObj.
	 */
	public static String getThreadObj() {
		return threadObj.get();
	}

	public static void setThreadObj(String threadObjString) {
		EBPACUtility.threadObj.set(threadObjString);
	}

	public static Map<String, Object> getServiceHashMap() {
		return EBPACUtility.serviceHash;
	}
	
	public static String findProjectName(Document serviceObj){
		String projectName=null;
		NodeList listOfElements = serviceObj.getElementsByTagName("");
		if(listOfElements.getLength()>0){
			
				// Only the first matched element is read, and its Name attribute gives the result;
				// with no match the method returns null.
				Node nodeObj = listOfElements.item(0);
				NamedNodeMap attr=nodeObj.getAttributes();
				Node nodeAttr= attr.getNamedItem("Name");
				projectName=	nodeAttr.getTextContent();
			
			}
		return projectName;
	}
	
	 
	 /**
	  * Uses the "userId" from addDetails when userMap contains it, and otherwise the default key;
	  * a null addDetails or a missing userId also falls back. Example: userId "u1" absent from
	  * userMap yields the default user's index.
	  */
	 public static int getUserIndex(String tenantId,Map<String, Integer> userMap,Map<String, Object> addDetails) {
		 Integer userIndex =-1;
		 String defaultUser="ESBADMIN";
		 if(addDetails!=null) {
			 String tempUserId=(String) addDetails.get("userId");
			 if(tempUserId!=null) {
				 String userName=null;
				 if(userMap.containsKey(tempUserId)) {
					 userName=tempUserId;
				 }else {
					 userName=defaultUser;
				 }
				 userIndex=userMap.get(userName);
			 }else {
				 userIndex=userMap.get(defaultUser);
			 }
		 }else {
			 userIndex=userMap.get(defaultUser); 
		 }
		 // The exception is thrown when the chosen user is missing from the map or stored as -1.
		 if(userIndex==null || userIndex==-1) {
			 throw new BPMSRuntimeException("Issue in getting user index before invocation of service | User may not be available for Tenant Id: "+tenantId,new NullPointerException());
		 }
		 return userIndex;
	 }

}
