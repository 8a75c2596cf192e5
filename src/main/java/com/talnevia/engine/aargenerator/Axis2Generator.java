/*
 * Generates the Java sources and deployment descriptors for a web service that wraps one workflow
 * call, and writes them into a per-workflow directory before handing that directory to the jar
 * builder. createAAR is the main path. It clears the directory and builds InputInfo and OutputInfo
 * bean classes and a Service class from "name/type" variable strings. It then writes classes for
 * custom data types, a password callback handler or MEX service when security settings ask for
 * one, and filled-in copies of template services.xml and build.xml. cdTypes, mappedGenericHashmap,
 * nodeId and qualifiedName must be set before createAAR, and varCounter plus two static indexes
 * number the generated "obje" variables. The class also renders business-method classes through
 * toString and edits a ServiceList.xml registry.
 */
package com.talnevia.engine.aargenerator;

import com.peldetia.bpms.core.customdatatype.CustomAttribute;
import com.peldetia.bpms.core.customdatatype.CustomDataObjectUtil;
import com.peldetia.bpms.core.customdatatype.CustomDataType;
import com.talnevia.core.properties.ResourcePropertyManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.util.Base64;

/**
 * The members read in toString (packageName, importStatements, classType, className, fields,
 * methods) and the constants such as SEMICOLON and NEW_LINE come from ClassTemplate. addField,
 * addMethod and setImportStatements feed those collections.
 */
public class Axis2Generator extends ClassTemplate{
    
    /**
     * Copy of the base name given to the two-argument constructor, kept alongside the value passed
     * to the superclass.
     */
    private String baseName="";
    private Hashtable beanDetails;
    private boolean hasArrayList = false;
    /**
     * Maps a variable or attribute name to an element type name. Wherever a name is present, the
     * generated field, getter and setter use that type plus "[]" in place of the declared type.
     * For example, "items" -> "java.lang.String" gives "java.lang.String[] items". Output
     * variables declared as java.util.ArrayList must have an entry here, because createAAR
     * dereferences the looked-up value.
     */
    HashMap<String, String> mappedGenericHashmap = new HashMap<String, String>();
    /**
     * Custom data type definitions keyed by type name, supplied through setCustomDataTypes. A type
     * counts as custom only if it is found here, and all custom-type generators return without
     * output for names that are not present.
     */
    private Map<String, CustomDataType> cdTypes;
    /**
     * Written into the generated service as the argument of bpmArgs.setMultiNodeStartId, so the
     * default -1 is emitted unless setNodeId is called first.
     */
    private int nodeId = -1;
    /**
     * Workflow name placed in the generated executeWorkFlow and BPMArguments calls. It is instance
     * state: once filled, by the overload or by the wfName default, later createAAR calls on the
     * same object reuse it.
     */
    private String qualifiedName = null;
    public Axis2Generator(){
    }
    /**
     * Source of the numeric suffix in generated "obje" variable names. It is pre-incremented
     * before each use, so the first object is obje1. It is never reset, so numbers keep rising
     * across variables and across createAAR calls on the same instance, and names within one
     * generated class do not clash.
     */
    int varCounter = 0;
    
    public int getNodeId() {
		return nodeId;
	}

	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}

	/**
	 * Passes "class" as the class type, so toString emits "public class" followed by baseName. The
	 * try block only wraps a field assignment.
	 */
	public Axis2Generator(String packageName,String baseName){
       super("class", baseName, packageName);
       try{
           this.baseName=baseName;
           
      }catch(Exception e){
          e.printStackTrace();
      }
}


       public void setBeanDetails(Hashtable beanDetails){
            this.beanDetails=beanDetails;
        }
        
       /**
        * Each element must be a Hashtable keyed by cat-access-modifier, cat-field-type,
        * cat-field-name and cat-field-init. A missing key reaches the Field constructor as null,
        * and fields are added in vector order.
        */
       public void addUserDefinedFields(Vector usrDefFields){
            int noOfFields=usrDefFields.size();
            
            for(int i=0;i<noOfFields;i++){
                Hashtable fieldPos=(Hashtable)(usrDefFields.elementAt(i));
                Field field=new Field( (String)( fieldPos.get("cat-access-modifier") ) , (String)( fieldPos.get("cat-field-type") ) , (String)( fieldPos.get("cat-field-name") ), (String)( fieldPos.get("cat-field-init") ) );
                addField(field);
            }
        }
        
       /**
        * Adds one private field named dso of type DataServiceObject to the generated class. The
        * generated code never shows how the field is set.
        */
       public void addGeneratorDefinedFields(){
            
             Field field=new Field ("private","DataServiceObject","dso");
             addField(field);
       
             
       }
        
        public void addBPMSLoggerFields(){
            Field field=new Field ("private","BPMSLogger","bpmsLogger");
             addField(field);
        }
        
        /**
         * Each vector element is a Hashtable describing one method. Whatever formMethod returns
         * for it is passed straight to addMethod, in vector order.
         */
        public void addBusinessMethod(Vector businessMethods){
            
            int noOfMethods=businessMethods.size();
            
            for(int i=0;i<noOfMethods;i++){
                
                Hashtable methodPos=(Hashtable) businessMethods.elementAt(i);
               Method businessMethod=formMethod(methodPos);
               addMethod(businessMethod);
            }
       }
             
      /**
       * Methods whose cat-method-api-type is "DB" are skipped entirely. For any other type it
       * builds a Method from access modifier, return type and name, adds the declared parameters,
       * and gives it a generated body only when an API name is present.
       */
      private Method formMethod(Hashtable methodPos){
          
           
          boolean isDbMethod=false;
          
          // The equals call is made on the literal, so a missing cat-method-api-type key simply
          // counts as not "DB".
          if("DB".equals(methodPos.get("cat-method-api-type"))){
              isDbMethod=true;
          }
        
         
          if(isDbMethod==false){
               String methReturnType = (String)(methodPos.get("cat-return-type"));
                 Method businessMethod=new Method((String)( methodPos.get("cat-access-modifier")) , methReturnType  , (String)( methodPos.get("cat-method-name")) );
                 
                 // cat-method-params-names must be present, because its size is read
                 // unconditionally. An empty vector gives a method with no parameters.
                 Vector methodParameter = (Vector)(methodPos.get("cat-method-params-names")); 
                   String methImpl = (String)(methodPos.get("cat-method-api-name"));
                   String methImplType = (String)(methodPos.get("cat-method-api-type"));
                   int j;
                   StringBuffer methImplParm=new StringBuffer();
                   StringBuffer methImplParmType=new StringBuffer();
                   int noOfPara = methodParameter.size();
          		 for ( j=0; j<noOfPara; j++ ){
                      // Each parameter entry must be "type name" separated by spaces; fewer than
                      // two tokens makes nextToken throw NoSuchElementException. Extra tokens
                      // after the name are ignored.
                      StringTokenizer st=new StringTokenizer((String) methodParameter.elementAt(j)," ");
                      
                      String parameterType=st.nextToken(); 
                      String parameterName=st.nextToken();
                    
               businessMethod.addParameters(parameterType,parameterName);
                      // Two parallel lists are built, one of names and one of types, with COMMA
                      // between entries and SPACE before each. formMethodBody later splits both on
                      // ',' and pairs them position by position, so the lists must keep one entry
                      // per parameter in the same order.
                      if(methImpl != null) {
                          if(j != 0) {
                        	  methImplParm.append(COMMA);
                        	  methImplParmType.append(COMMA);
                         }
                          methImplParm.append(Method.SPACE);                   methImplParmType.append(Method.SPACE);
                          methImplParm.append(parameterName);           methImplParmType.append(parameterType);
                          }
                      }
                 // The body is generated only for a non-null, non-empty API name. Otherwise the
                 // method keeps whatever body Method has by default.
                 if (!(methImpl==null) && !("".equals(methImpl))){
                 businessMethod.setMethodBody(formMethodBody(methImpl, methImplType, methImplParm.toString(), methImplParmType.toString(),methReturnType));
                     }
                 // The leading spaces are part of the string handed to addExceptions and end up in
                 // the rendered throws clause.
                 businessMethod.addExceptions("  Exception");
             }
          // The built method is not handed back; callers always receive null.
          return null;
      }

      public void addGeneralDBMethods(String dbName,String dataSourceJndiName,String baseName,String packageName){
      }
     
    
       
/**
 * Produces code only when methImplType is "WF" or "FC"; for any other type it returns an empty
 * string. The generated body puts each parameter into a HashMap keyed by its name, runs the
 * workflow named methImpl through the EJB pool's workflow processor, and converts the result into
 * an OMElement. That OMElement is returned, or null if an exception was printed.
 */
private String formMethodBody(String methImpl , String methImplType, String methImplParm, String methImplParmType,String argMethRetType){
    StringBuffer buffer=new StringBuffer();
     
     
    // The null check on methImplType is not needed here because equals is called on the literal.
    if( "WF".equals(methImplType) || "FC".equals(methImplType)){
        String methodName=methImpl;
        ResourcePropertyManager.get("WorkFlowAPILoc");
        // The imports are registered with the superclass as a side effect, so toString will emit
        // them even though this method only returns body text.
        setImportStatements("com.peldetia.platform.EJBInterface");
        setImportStatements("com.talnevia.engine.StartUpEjbPool");
        setImportStatements(" com.peldetia.platform.RemoteInterface");
        setImportStatements("java.util.HashMap");
        setImportStatements("com.peldetia.platform.util.EbpacContainerToHashMap");
        setImportStatements("com.peldetia.platform.logger.BPMSLogger");
        setImportStatements("org.apache.axiom.om.OMElement");
      // Opens a try block that is closed by the catch appended near the end. Every statement
      // appended between here and there must stay inside it.
      buffer.append( "OMElement omElement = null;" + Method.NEW_LINE + " try{" + Method.NEW_LINE +
              "        HashMap hm = new HashMap()"+Method.SEMICOLON + Method.NEW_LINE );
      // The two tokenizers walk the parallel lists from formMethod. st2 must hold at least as many
      // tokens as st1, or nextToken throws.
      StringTokenizer st1 = new StringTokenizer(methImplParm,",");
      StringTokenizer st2 = new StringTokenizer(methImplParmType,",");
      
      while(st1.hasMoreTokens()) { 
        // Tokens keep the leading SPACE from formMethod, so trim is what turns " count" into
        // "count".
        String varname=(st1.nextToken()).replace(' ',' ').trim(); 
        String vartype=st2.nextToken().trim();
        String wrapper="";
        // Only seven primitives are boxed explicitly; any other type, short included, goes through
        // the plain put branch. For example, parameter "int count" yields hm.put("count", new
        // Integer(count)), while "String id" yields hm.put("id",id).
        if(vartype.equals("boolean")) wrapper="Boolean";
        else if(vartype.equals("byte"))  wrapper="Byte";
        else if(vartype.equals("char"))  wrapper="Character";
        else if(vartype.equals("double"))  wrapper="Double";
        else if(vartype.equals("float"))  wrapper="Float";
        else if(vartype.equals("int"))  wrapper="Integer";
        else if(vartype.equals("long")) wrapper="Long";
        
        if(wrapper.equals("")){
            buffer.append(Method.METHOD_BODY_START+ "hm.put(\""+varname+"\"," +varname+")"+Method.SEMICOLON + Method.NEW_LINE );
            }
            else{
            buffer.append(Method.METHOD_BODY_START+ "hm.put(\""+varname+"\", new "+wrapper+"("+varname+"))"+Method.SEMICOLON + Method.NEW_LINE );  
            }
         }
      buffer.append(Method.METHOD_BODY_START +"String triggerType=\"eventtrigger\""+Method.SEMICOLON + Method.NEW_LINE );
      buffer.append(Method.METHOD_BODY_START + "EJBInterface WFremote"+Method.SEMICOLON + Method.NEW_LINE ); 
      buffer.append(Method.METHOD_BODY_START +"WFremote = StartUpEjbPool.getInstance().getWorkflowProcessor()"+Method.SEMICOLON + Method.NEW_LINE );
      // methImpl serves three roles in the generated call: the key for getXmlLocation, the
      // workflow name, and later the wfName used for conversion.
      buffer.append(Method.METHOD_BODY_START +"HashMap rs=WFremote.executeWorkFlow(triggerType,StartUpEjbPool.getXmlLocation(\""+methImpl+"\"),\""+methImpl+"\",hm)"+Method.SEMICOLON + Method.NEW_LINE );
      buffer.append(Method.METHOD_BODY_START +"EbpacContainerToHashMap con = new EbpacContainerToHashMap()"+Method.SEMICOLON + Method.NEW_LINE );
      buffer.append(Method.METHOD_BODY_START +"String wfName=\""+methImpl+"\" "+ Method.SEMICOLON + Method.NEW_LINE );
      buffer.append(Method.METHOD_BODY_START +"omElement = con.convertOutputValuesToOMElement(rs,wfName)"+Method.SEMICOLON + Method.NEW_LINE );
      
  	// The generated catch prints the exception and execution falls through to the return, so
  	// callers of the generated method get null on failure.
  	buffer.append(Method.METHOD_BODY_START+   Method.NEW_LINE + "        }catch(Exception e){"+Method.NEW_LINE
     	                                   +"             e.printStackTrace();"+Method.NEW_LINE+"         }"+Method.NEW_LINE);
    buffer.append(Method.METHOD_BODY_START +"return omElement"+Method.SEMICOLON + Method.NEW_LINE );
    
    }
     
    return buffer.toString();
    
}


/**
 * Renders the class as text in a fixed order: package line, collected import statements, class
 * header, each field followed by NEW_LINE, a blank line, each method's own rendering, and the
 * closing constant. Methods are concatenated with no separator, so each Method.toString must end
 * its own line.
 */
public String toString(){
StringBuffer classCode=new StringBuffer();
classCode.append("package ");
classCode.append(packageName);
classCode.append(SEMICOLON + NEW_LINE  + NEW_LINE);
classCode.append(importStatements);
classCode.append(NEW_LINE);

// The opening and closing delimiters come from the superclass constants OPEN_PARANTHESIS and
// CLOSE_PARANTHESIS.
classCode.append("public " + classType + SPACE + className + OPEN_PARANTHESIS);
classCode.append(NEW_LINE + NEW_LINE);

// fields and methods are indexed lists from the superclass. Their order here is the order in which
// addField and addMethod were called.
for (int i = 0; i< fields.size(); i++){
classCode.append((fields.get(i)).toString());
classCode.append(NEW_LINE);
}

classCode.append(NEW_LINE);

for (int i = 0; i < methods.size(); i++){
classCode.append((methods.get(i)).toString());
}

classCode.append(CLOSE_PARANTHESIS);
return classCode.toString();
}



/**
 * Stores the workflow name to invoke before delegating. The generated service can then call a
 * workflow under a qualified name while directories, classes and files are still named after
 * wfName.
 */
public void createAAR(String bpms_Home,String path,String wfName,String serviceName,String methodName,String serviceDesc,Vector<String> inputVar,
		Vector<String> outputVar ,String ssltranport,String username,String password,boolean asynState,WSSecurityObject wsObj,String tenandId,String qualifiedName){
	this.qualifiedName = qualifiedName;
	createAAR( bpms_Home, path, wfName, serviceName, methodName, serviceDesc, inputVar,
			 outputVar , ssltranport, username, password, asynState,
			wsObj, tenandId);
}

/**
 * Every entry in inputVar and outputVar must be "name/type" or "name/x/type". A third segment
 * replaces the second as the type, and a single segment makes varSplit[1] throw
 * ArrayIndexOutOfBoundsException. The work runs in order: prepare the directory, write the beans,
 * write the service class, write any security handler, and copy and fill the descriptors. Each
 * step writes into wsPath, which the later steps and the jar builder read.
 */
public void createAAR(String bpms_Home,String path,String wfName,String serviceName,String methodName,String serviceDesc,Vector<String> inputVar,
                      Vector<String> outputVar ,String ssltranport,String username,String password,boolean asynState,WSSecurityObject wsObj,String tenandId){

	 // The default is applied only when no qualified name is stored yet, so a value from an
	 // earlier call survives.
	 if(qualifiedName == null){
		 qualifiedName = wfName;
	 }
	 String var = null;
	 String varName = null;
	 String varType = null;
	 String[] varSplit = null;
	 // The layout is bpms_Home/cat/config/ejbjars/path/wfName using the platform separator. For
	 // example, path "a/svc" and wfName "Order" gives .../ejbjars/a/svc/Order.
	 String wsPath =bpms_Home+System.getProperty("file.separator")+"cat"+System.getProperty("file.separator")+"config"+System.getProperty("file.separator")+"ejbjars"+System.getProperty("file.separator")
 	 +path+System.getProperty("file.separator")+wfName;
	 
	 HashMap<String, String> varTypeMap = getMappedGenericHashmap();

 	File file = new File(wsPath);
 	// mkdirs creates the directory tree if needed. The result is ignored, and if creation fails,
 	// listFiles returns null and the cleanup is skipped.
 	file.mkdirs();
 	// Output from a previous run is removed before regenerating: plain files directly, and the
 	// entries one level inside each subdirectory.
 	File[] files=file.listFiles();
 	if(files!=null){
 	for (File file1 : files) {
 		if(file1.isFile()){
 		file1.delete();
 		}else{
 		File[] innerFiles=file1.listFiles();
 		for (File innerFile : innerFiles) {
 			innerFile.delete();
 		}
 	}
 	   }
 	}
	 // Backslashes are turned into slashes so the path splits the same way on any platform. The
	 // last segment becomes the Java package of every generated class, so path "a\\svc" gives
	 // package "svc".
	 while(path.indexOf('\\') != -1){
	  path = path.replace('\\','/');
	 }
	 String[] seperatePath = path.split("/");
	 String packName = seperatePath[seperatePath.length-1];

	 StringBuffer inputBuff = new StringBuffer();
	 inputBuff.append("package "+packName+";\n\n");
	 inputBuff.append("public class "+wfName+"InputInfo {\n");

	 // The first pass over the inputs emits the private fields. The second pass at the next loop
	 // emits the accessors, and it must resolve types exactly the same way so that the field and
	 // accessor types match.
	 Iterator<String> inpts = inputVar.iterator();
	 while (inpts.hasNext()) {
		var = (String) inpts.next();
		varSplit = var.split("/");
		 varName = varSplit[0].trim();
		 varType = varSplit[1].trim();
		 // For example, "amount/java.lang.Double" gives type java.lang.Double, while
		 // "items/x/java.util.ArrayList" takes java.util.ArrayList from the third segment.
		 if(varSplit.length > 2){
			 varType = varSplit[2].trim();
		 }
		 // Writes the custom type's class file, and those of its nested custom types, into the
		 // same directory. It does nothing when the type is not in cdTypes.
		 createCustomVariableClass(varType,packName,wsPath,varTypeMap);
		 // The name, not the type, is looked up, so an ArrayList variable becomes a typed array
		 // field in the bean.
		 if(varTypeMap.containsKey(varName)){
			 varType = varTypeMap.get(varName).toString() + "[]";
		 }
		 inputBuff.append("\tprivate "+varType+" "+varName+" = null;"+"\n");
	     
	 }
	 inpts = inputVar.iterator();
	 while(inpts.hasNext()){
		var = (String) inpts.next();
		varSplit = var.split("/");
		 varName = varSplit[0].trim();
		 varType = varSplit[1].trim();
		 if(varSplit.length > 2){
			 varType = varSplit[2].trim();
		 }
		 if(varTypeMap.containsKey(varName)){
			 varType = varTypeMap.get(varName).toString() + "[]";
		 }
	     // Accessor names are "set" or "get" plus the variable name unchanged, and the setter
	     // parameter is the upper-cased name. For example, variable "amount" gets
	     // setamount(java.lang.Double AMOUNT) and getamount().
	     inputBuff.append("\npublic void set"+varName+"("+varType+" "+varName.toUpperCase()+")"+" {"+"\n");
	     inputBuff.append("\t"+" this."+varName+"="+varName.toUpperCase()+";"+"\n");
	     inputBuff.append("}\n");
	     inputBuff.append("\npublic "+varType+" "+"get"+varName+"()"+" {"+"\n");
	     inputBuff.append("\t"+"return "+varName+";"+"\n");
	     inputBuff.append("}\n");
	 }
	 inputBuff.append("}");
     // The file name matches the public class name wfName + "InputInfo", as Java requires for a
     // public class.
     writeToFile(wsPath+System.getProperty("file.separator")+wfName+"InputInfo.java",inputBuff.toString());

		 StringBuffer outputBuff = new StringBuffer();
		 outputBuff.append("package "+packName+";\n\n");
		 outputBuff.append("public class "+wfName+"OutputInfo {\n");

		 // Output beans are built like the input beans, with the same two passes and the same type
		 // resolution. Custom types used only in outputs get their class files from here.
		 Iterator<String> outputs = outputVar.iterator();
		 while (outputs.hasNext()) {
			var = (String) outputs.next();
			varSplit = var.split("/");
			 varName = varSplit[0].trim();
			 varType = varSplit[1].trim();
			 if(varSplit.length > 2){
				 varType = varSplit[2].trim();
			 }
			 createCustomVariableClass(varType,packName,wsPath,varTypeMap);
			 if(varTypeMap.containsKey(varName)){
				 varType = varTypeMap.get(varName).toString() + "[]";
			 }
			 outputBuff.append("\tprivate "+varType+" "+varName+"=null;"+"\n");
		 }
		  outputs = outputVar.iterator();
		 while (outputs.hasNext()) {
			 var = (String) outputs.next();
				varSplit = var.split("/");
				 varName = varSplit[0].trim();
				 varType = varSplit[1].trim();
				 if(varSplit.length > 2){
					 varType = varSplit[2].trim();
				 }
				 if(varTypeMap.containsKey(varName)){
					 varType = varTypeMap.get(varName).toString() + "[]";
				 }
			    outputBuff.append("\npublic void set"+varName+"("+varType+" "+varName.toUpperCase()+")"+" {"+"\n");
			    outputBuff.append("\t"+" this."+varName+"="+varName.toUpperCase()+";"+"\n");
			    outputBuff.append("}\n");
			    outputBuff.append("\npublic "+varType+" "+"get"+varName+"()"+" {"+"\n");
			    outputBuff.append("\t"+"return "+varName+";"+"\n");
			    outputBuff.append("}\n");
			 }
		 outputBuff.append("}");
	     writeToFile(wsPath+System.getProperty("file.separator")+wfName+"OutputInfo.java",outputBuff.toString());

	     int i=0;
     // The service class has one public method. It copies InputInfo fields into a HashMap, runs
     // the workflow, and copies named results back into an OutputInfo. Its imports are fixed text
     // and do not depend on the variables.
     StringBuffer serviceBuff = new StringBuffer();
	  serviceBuff.append("package "+packName+";\n\n");
      serviceBuff.append("import com.talnevia.core.dao.*;\n");
      serviceBuff.append("import com.talnevia.workbench.util.*;\n");
      serviceBuff.append("import com.peldetia.platform.RemoteInterface;\n");
      serviceBuff.append("import com.peldetia.bpms.core.customdatatype.CustomDataObject;\n");
      serviceBuff.append("import com.peldetia.platform.factory.EbpacObjectFactory;\n");
      
      serviceBuff.append("import com.peldetia.bpms.data.model.*;\n");
      serviceBuff.append("import com.talnevia.engine.executor.WorkflowInvoker;\n");
      serviceBuff.append("import com.talnevia.core.properties.*;\n");
      serviceBuff.append("import java.util.*;\n\n");
	  serviceBuff.append("public class "+wfName+"Service {\n\n");
      // The method named by methodName takes the InputInfo bean and returns the OutputInfo bean
      // generated above.
      serviceBuff.append("public "+wfName+"OutputInfo "+methodName+"("+wfName+"InputInfo inputInfo) {\n");
      serviceBuff.append("\tHashMap hm = new HashMap();\n");
      serviceBuff.append(
      		"\t"+wfName+"OutputInfo outputInfo = new "+wfName+"OutputInfo();\n");
      serviceBuff.append("HashMap rs = new HashMap();\n");
      serviceBuff.append("try {\n");
      // Prefix for the bean getter expression. Combined with varName and "()" it becomes, for
      // example, "inputInfo.getorder()", which is the expression the custom-object generator reads
      // from.
      String	 getVarName = "inputInfo.get";
     
    	  
    		 inpts = inputVar.iterator();
 	     
      while (inpts.hasNext()) {
    	var = (String) inpts.next();
		varSplit = var.split("/");
 	    varName = varSplit[0].trim();
 	    varType = varSplit[1].trim();
        
 	      
        if(varSplit.length > 2 ){
 		 varType = varSplit[2].trim();
 	     
       }
        // An ArrayList input is held in the bean as an array, because of mappedGenericHashmap. The
        // generated code rebuilds an ArrayList with Arrays.asList and puts it into the map only
        // when the bean value is non-null.
        if(varType.equals("java.util.ArrayList")){
        	
          	serviceBuff.append("\tif("+"inputInfo.get"+varName+"() != null" + "){\n\t");
          	serviceBuff.append("\tArrayList "+varName+" = new ArrayList();\n\t");
          	serviceBuff.append("\t"+varName +".addAll(Arrays.asList(inputInfo.get"+varName+"()));"+"\n\t");
			serviceBuff.append("\thm.put(\"" + varName + "\", " + varName + ");\n\t");
			serviceBuff.append("\t}\n");
        }else{




        // A type missing from cdTypes is copied into the map as is. A custom type is first rebuilt
        // as a CustomDataObject tree, and the root object variable is what goes into the map.
        if(cdTypes != null && !(cdTypes.containsKey(varType))){
      serviceBuff.append("\thm.put(\""+ varName +"\",inputInfo.get" + varName + "());\n");
        }else{
              	  HashMap<String, String> map = new HashMap<String, String>();
                  // The index is reserved before recursion, so the root object is obje<indexValue>
                  // and nested objects take the higher numbers that follow.
                  int indexValue = ++ varCounter;
                  
                  // For example, input "order/Order", where Order has a String attribute id, emits
                  // CustomDataObject obje1 = new CustomDataObject("Order","..."); then
                  // obje1.setValue("id", inputInfo.getorder().getid());. The next line adds
                  // hm.put("order",obje1).
                  createServiceClassInputValues(varType,serviceBuff,getVarName + varName+"()",indexValue,map,0);
                    serviceBuff.append("\thm.put(\""+ varName + "\",obje" + indexValue + ");\n");
              	
      }
      }
  	}
      // Tenant id and qualified name are written into the generated source as string literals.
      serviceBuff.append("\tBPMArguments bpmArgs = new BPMArguments(\""+tenandId+"\",\""+qualifiedName+"\");\n");
      serviceBuff.append("\tbpmArgs.setMultiNodeStartId("+getNodeId()+");\n");
      serviceBuff.append("\tString triggerType=\"eventtrigger\";\n");
      serviceBuff.append("\tRemoteInterface WFremote = getWorkflowProcessor();\n");
      // The generated call passes the qualified name twice, followed by the input map, the tenant
      // id and the arguments object. Its result map rs is what the output loop below reads.
      serviceBuff.append("\t\trs="+"WFremote.executeWorkFlow(triggerType,\""+qualifiedName+"\",\""+qualifiedName+"\", hm,\""+tenandId+"\",bpmArgs);\n");
      
      
      
      
	 // The input iterator variable is reused to walk the output variables.
	 inpts = outputVar.iterator();
      while (inpts.hasNext()) {
        var = (String) inpts.next();
		varSplit = var.split("/");
 	    varName = varSplit[0].trim();
 	    varType = varSplit[1].trim();
        if(varSplit.length > 2 ){
 		 varType = varSplit[2].trim();
       }
        // An ArrayList result is copied into a typed array of the element type from
        // mappedGenericHashmap. Only when the result is non-null does the generated code call the
        // bean's array setter.
        if(varType.equals("java.util.ArrayList")){
        	serviceBuff.append("\tArrayList "+varName+" = null;\n");
        	serviceBuff.append("\t"+varName+" = (ArrayList)rs.get(\""+varName+"\");\n");
        	serviceBuff.append("\tif("+varName+" != null) { \n");
        	// Precondition: the output name must be a key of mappedGenericHashmap, because the
        	// value is dereferenced with toString.
        	String outputType = varTypeMap.get(varName).toString();
        	serviceBuff.append("\t"+outputType+" obj["+"] = new " + outputType + "["+varName+".size()"+"]; \n");
        	// For these eight wrapper types each element is rebuilt from its text with valueOf.
        	// For example, a list holding "3" and 4 with java.lang.Integer gives
        	// Integer.valueOf("3") and Integer.valueOf("4"), so stored element types need not
        	// match.
        	if(outputType.equalsIgnoreCase("java.lang.Double")||outputType.equalsIgnoreCase("java.lang.Integer")||outputType.equalsIgnoreCase("java.lang.Float")||
        			outputType.equalsIgnoreCase("java.lang.Boolean")||outputType.equalsIgnoreCase("java.lang.Long")||outputType.equalsIgnoreCase("java.lang.Byte")||
        			outputType.equalsIgnoreCase("java.lang.Short")||outputType.equalsIgnoreCase("java.lang.Character")){
        		serviceBuff.append("\t int aListLength = " + varName + ".size(); \n");
        		serviceBuff.append("\t " + outputType + " element = null; \n");
        		serviceBuff.append("\t for(int indx = 0; indx < aListLength; indx++){ \n");
        		serviceBuff.append("\t\t element = " + outputType + ".valueOf(" + varName + ".get(indx).toString()); \n");
        		serviceBuff.append("\t\t obj[indx] = element; \n");
        		serviceBuff.append("\t } \n");
          	}else{
          		// For other types toArray copies the elements directly, so their runtime types
          		// must be assignable to the array type or the generated code throws
          		// ArrayStoreException.
          		serviceBuff.append("\t"+varName+".toArray(obj); \n");
          	}
        	serviceBuff.append("\toutputInfo.set"+varName+"(("+outputType+"[])obj); \n");
        	serviceBuff.append("\t } \n");
        }else{
        
        // A non-custom output is read from rs, and when it is non-null, converted from its text
        // form according to the declared wrapper type. Any other type is cast directly.
        if(cdTypes != null && !(cdTypes.containsKey(varType))){
        	serviceBuff.append("\tObject "+varName+" = null;\n");
        	serviceBuff.append("\t "+varName+" = rs.get(\""+varName+"\");\n");
        	serviceBuff.append("\tif("+varName+" != null) { \n");
	      	if(varType.equalsIgnoreCase("java.lang.Double")){
              	serviceBuff.append("\toutputInfo.set"+varName+"(Double.parseDouble("+varName+".toString()));\n");
              }else if(varType.equalsIgnoreCase("java.lang.Integer")){
              	serviceBuff.append("\toutputInfo.set"+varName+"(Integer.parseInt("+varName+".toString()));\n");
              }else if(varType.equalsIgnoreCase("java.lang.Float")){
            	serviceBuff.append("\toutputInfo.set"+varName+"(Float.parseFloat("+varName+".toString()));\n");
              }else if(varType.equalsIgnoreCase("java.lang.Boolean")){
            	serviceBuff.append("\toutputInfo.set"+varName+"(Boolean.parseBoolean("+varName+".toString()));\n");
              }else if(varType.equalsIgnoreCase("java.lang.Byte")){
              	serviceBuff.append("\toutputInfo.set"+varName+"(Byte.parseByte("+varName+".toString()));\n");
              }else if(varType.equalsIgnoreCase("java.lang.Character")){
              	// Character keeps only the first character of the text. For example, a stored
              	// "Yes" becomes 'Y', and empty text throws at runtime in the generated code.
              	serviceBuff.append("\toutputInfo.set"+varName+"(Character.valueOf("+varName+".toString().charAt(0)));\n");
              }else if(varType.equalsIgnoreCase("java.lang.Long")){
                 	serviceBuff.append("\toutputInfo.set"+varName+"(Long.parseLong("+varName+".toString()));\n");
              }else if(varType.equalsIgnoreCase("java.lang.Short")){
                 	serviceBuff.append("\toutputInfo.set"+varName+"(Short.parseShort("+varName+".toString()));\n");
              }else{
            	  serviceBuff.append("\toutputInfo.set"+varName+"((" + varType + ") " + varName + ");\n");  
              }
	      	serviceBuff.append("\t} \n"); 
      } else{
    	  // A custom output is read as a CustomDataObject local named after the variable and
    	  // copied into a newly built bean of the custom class.
    	  int indexValue = ++ varCounter;
          HashMap<String, String> map = new HashMap<String, String>();
          serviceBuff.append("\tif(rs.get(\""+varName+"\") != null){\n");
      	  serviceBuff.append("\tCustomDataObject  "+varName+"  = (CustomDataObject) rs.get(\""+varName+"\");\n");
          createServiceClassOutputValues(varType,serviceBuff,indexValue,map,varName,0,"");
          // createServiceClassOutputValues records the root bean variable under the key varName +
          // "output". For example, "order" -> "obje7" makes the setter call
          // outputInfo.setorder(obje7).
          serviceBuff.append("\toutputInfo.set"+varName+"("+map.get(varName+"output")+")"+";\n");
      	  serviceBuff.append("\t}\n");
       }
        }
      }
      
      // All generated conversion and invocation code shares one catch. Any failure prints the
      // stack trace and returns the OutputInfo as filled so far.
      serviceBuff.append( "} catch(Exception e)  {\n e.printStackTrace();\n}\n");
      serviceBuff.append("return outputInfo;\n");
      serviceBuff.append("}\n\n");
      
      // The generated helper obtains the workflow processor from the object factory under the key
      // "WFP" and throws if the factory returns null.
      serviceBuff.append("private RemoteInterface getWorkflowProcessor() throws Exception{\n\n");

      serviceBuff.append("\tRemoteInterface wfp = (RemoteInterface)EbpacObjectFactory.create(\"WFP\");\n");
      serviceBuff.append("\tif(wfp == null) {\n");
      serviceBuff.append("\t\tthrow new Exception(\"Unable to lookup WorkflowProcessor\");\n");
      serviceBuff.append("\t}\n");
      serviceBuff.append("\treturn wfp;\n");
      
      
      serviceBuff.append("\t}\n");
      serviceBuff.append("}\n");
      
      writeToFile(wsPath+System.getProperty("file.separator")+wfName+"Service.java",serviceBuff.toString());
      // This handler branch is chosen when both username and password are non-empty, and in that
      // case wsObj is not consulted here. The handler answers only the matching identifier and
      // sets the text returned by encryptPass as its password.
      if(username != null && password != null && !(username.equals("")) && !(password.equals(""))){
    	  StringBuffer pwcbBuff = new StringBuffer();
    	  pwcbBuff.append("package "+packName+";\n\n");
    	  pwcbBuff.append("import org.apache.ws.security.WSPasswordCallback;\n");
    	  pwcbBuff.append("import javax.security.auth.callback.Callback;\n");
    	  pwcbBuff.append("import javax.security.auth.callback.CallbackHandler;\n");
    	  pwcbBuff.append("import javax.security.auth.callback.UnsupportedCallbackException;\n\n");
    	  pwcbBuff.append("import java.io.IOException;\n\n");
    	  pwcbBuff.append("public class  WebServicePWCBHandler implements CallbackHandler {\n\n");
    	  pwcbBuff.append("\tpublic void handle(Callback[] callbacks) throws IOException,UnsupportedCallbackException { \n\n");
    	  pwcbBuff.append("\t\tfor (int i = 0; i < callbacks.length; i++) { \n\n");
    	  pwcbBuff.append("\t\t\tWSPasswordCallback pwcb = (WSPasswordCallback)callbacks[i];\n");
    	  pwcbBuff.append("\t\t\tString id = pwcb.getIdentifier();\n");
    	  // Values are inserted into Java string literals without escaping, so they must not
    	  // contain quotes or backslashes for the generated class to compile.
    	  pwcbBuff.append("\t\t\tif(\""+username+"\".equals(id)){\n");
    	  pwcbBuff.append("\t\t\t\t pwcb.setPassword(\""+encryptPass(password)+"\");\n");
    	  pwcbBuff.append("\t\t\t}\n");
    	  pwcbBuff.append("\t\t}\n");
    	  pwcbBuff.append("\t}\n");
    	  pwcbBuff.append("}");
    	  writeToFile(wsPath+System.getProperty("file.separator")+"WebServicePWCBHandler.java",pwcbBuff.toString());
      }else if(wsObj != null){
    	  
    	  // Each security type writes the same WebServicePWCBHandler class with different
    	  // identifier and password pairs. UsernameToken uses the wsObj user name and password as
    	  // given.
    	  if("UsernameToken".equals(wsObj.getType())){
    		  ssltranport="https";
    		  StringBuffer pwcbBuff = new StringBuffer();
        	  pwcbBuff.append("package "+packName+";\n\n");
        	  pwcbBuff.append("import org.apache.ws.security.WSPasswordCallback;\n");
        	  pwcbBuff.append("import javax.security.auth.callback.Callback;\n");
        	  pwcbBuff.append("import javax.security.auth.callback.CallbackHandler;\n");
        	  pwcbBuff.append("import javax.security.auth.callback.UnsupportedCallbackException;\n\n");
        	  pwcbBuff.append("import java.io.IOException;\n\n");
        	  pwcbBuff.append("public class  WebServicePWCBHandler implements CallbackHandler {\n\n");
        	  pwcbBuff.append("\tpublic void handle(Callback[] callbacks) throws IOException,UnsupportedCallbackException { \n\n");
        	  pwcbBuff.append("\t\tfor (int i = 0; i < callbacks.length; i++) { \n\n");
        	  pwcbBuff.append("\t\t\tWSPasswordCallback pwcb = (WSPasswordCallback)callbacks[i];\n");
        	  pwcbBuff.append("\t\t\tString id = pwcb.getIdentifier();\n");
        	  pwcbBuff.append("\t\t\tif(\""+wsObj.getUserName()+"\".equals(id)){\n");
        	  pwcbBuff.append("\t\t\t\t pwcb.setPassword(\""+wsObj.getPassWord()+"\");\n");
        	  pwcbBuff.append("\t\t\t}\n");
        	  pwcbBuff.append("\t\t}\n");
        	  pwcbBuff.append("\t}\n");
        	  pwcbBuff.append("}");
        	  writeToFile(wsPath+System.getProperty("file.separator")+"WebServicePWCBHandler.java",pwcbBuff.toString());
        	  
    	  }else if("Sign".equals(wsObj.getType()) || "SignAndEncrypt".equals(wsObj.getType()) || "EncryptElement".equals(wsObj.getType()) || "SecureConversation".equals(wsObj.getType())){
    		  // For these four types both the signing user and the encryption user are answered
    		  // with the signing password.
    		  ssltranport="https";
    		  StringBuffer pwcbBuff = new StringBuffer();
        	  pwcbBuff.append("package "+packName+";\n\n");
        	  pwcbBuff.append("import org.apache.ws.security.WSPasswordCallback;\n");
        	  pwcbBuff.append("import javax.security.auth.callback.Callback;\n");
        	  pwcbBuff.append("import javax.security.auth.callback.CallbackHandler;\n");
        	  pwcbBuff.append("import javax.security.auth.callback.UnsupportedCallbackException;\n\n");
        	  pwcbBuff.append("import java.io.IOException;\n\n");
        	  pwcbBuff.append("public class  WebServicePWCBHandler implements CallbackHandler {\n\n");
        	  pwcbBuff.append("\tpublic void handle(Callback[] callbacks) throws IOException,UnsupportedCallbackException { \n\n");
        	  pwcbBuff.append("\t\tfor (int i = 0; i < callbacks.length; i++) { \n\n");
        	  pwcbBuff.append("\t\t\tWSPasswordCallback pwcb = (WSPasswordCallback)callbacks[i];\n");
        	  pwcbBuff.append("\t\t\tString id = pwcb.getIdentifier();\n");
        	  pwcbBuff.append("\t\t\tif(\""+wsObj.getSignUser()+"\".equals(id)){\n");
        	  pwcbBuff.append("\t\t\t\t pwcb.setPassword(\""+wsObj.getSignPassword()+"\");\n");
        	  pwcbBuff.append("\t\t\t}else if(\""+wsObj.getSignEncryptUser()+"\".equals(id)){\n");
        	  pwcbBuff.append("\t\t\t\t pwcb.setPassword(\""+wsObj.getSignPassword()+"\");\n");
        	  pwcbBuff.append("\t\t\t}\n");
        	  pwcbBuff.append("\t\t}\n");
        	  pwcbBuff.append("\t}\n");
        	  pwcbBuff.append("}");
        	  writeToFile(wsPath+System.getProperty("file.separator")+"WebServicePWCBHandler.java",pwcbBuff.toString());
        	  
    	  }
    	  else if("STS".equals(wsObj.getType())){
    		  // With getStsService true, the issuer key identifier is answered with the issuer key
    		  // password, ahead of the signing and encryption users. Otherwise only those two
    		  // users are answered.
    		  ssltranport="https";
    		  if(wsObj.getStsService()){
    			  StringBuffer pwcbBuff = new StringBuffer();
    	    	  pwcbBuff.append("package "+packName+";\n\n");
    	    	  pwcbBuff.append("import org.apache.ws.security.WSPasswordCallback;\n");
    	    	  pwcbBuff.append("import javax.security.auth.callback.Callback;\n");
    	    	  pwcbBuff.append("import javax.security.auth.callback.CallbackHandler;\n");
    	    	  pwcbBuff.append("import javax.security.auth.callback.UnsupportedCallbackException;\n\n");
    	    	  pwcbBuff.append("import java.io.IOException;\n\n");
    	    	  pwcbBuff.append("public class  WebServicePWCBHandler implements CallbackHandler {\n\n");
    	    	  pwcbBuff.append("\tpublic void handle(Callback[] callbacks) throws IOException,UnsupportedCallbackException { \n\n");
    	    	  pwcbBuff.append("\t\tfor (int i = 0; i < callbacks.length; i++) { \n\n");
    	    	  pwcbBuff.append("\t\t\tWSPasswordCallback pwcb = (WSPasswordCallback)callbacks[i];\n");
    	    	  pwcbBuff.append("\t\t\tString id = pwcb.getIdentifier();\n");
    	    	  pwcbBuff.append("\t\t\tif(\""+wsObj.getIssuerKey()+"\".equals(id)){\n");
    	    	  pwcbBuff.append("\t\t\t\t pwcb.setPassword(\""+wsObj.getIssuerKeyPassword()+"\");\n");
    	    	  pwcbBuff.append("\t\t\t}\n");
    	    	  pwcbBuff.append("\t\t\telse if(\""+wsObj.getSignUser()+"\".equals(id)){\n");
	    	  	  pwcbBuff.append("\t\t\t\t pwcb.setPassword(\""+wsObj.getSignPassword()+"\");\n");
	    	  	  pwcbBuff.append("\t\t\t}else if(\""+wsObj.getSignEncryptUser()+"\".equals(id)){\n");
	    	  	  pwcbBuff.append("\t\t\t\t pwcb.setPassword(\""+wsObj.getSignPassword()+"\");\n");
	    	  	  pwcbBuff.append("\t\t\t}\n");
    	    	  pwcbBuff.append("\t\t}\n");
    	    	  pwcbBuff.append("\t}\n");
    	    	  pwcbBuff.append("}");
    	    	  writeToFile(wsPath+System.getProperty("file.separator")+"WebServicePWCBHandler.java",pwcbBuff.toString());
    		  }else{
    			  StringBuffer pwcbBuff = new StringBuffer();
    	    	  pwcbBuff.append("package "+packName+";\n\n");
    	    	  pwcbBuff.append("import org.apache.ws.security.WSPasswordCallback;\n");
    	    	  pwcbBuff.append("import javax.security.auth.callback.Callback;\n");
    	    	  pwcbBuff.append("import javax.security.auth.callback.CallbackHandler;\n");
    	    	  pwcbBuff.append("import javax.security.auth.callback.UnsupportedCallbackException;\n\n");
    	    	  pwcbBuff.append("import java.io.IOException;\n\n");
    	    	  pwcbBuff.append("public class  WebServicePWCBHandler implements CallbackHandler {\n\n");
    	    	  pwcbBuff.append("\tpublic void handle(Callback[] callbacks) throws IOException,UnsupportedCallbackException { \n\n");
    	    	  pwcbBuff.append("\t\tfor (int i = 0; i < callbacks.length; i++) { \n\n");
    	    	  pwcbBuff.append("\t\t\tWSPasswordCallback pwcb = (WSPasswordCallback)callbacks[i];\n");
    	    	  pwcbBuff.append("\t\t\tString id = pwcb.getIdentifier();\n");
    	    	  pwcbBuff.append("\t\t\tif(\""+wsObj.getSignUser()+"\".equals(id)){\n");
	    	  	  pwcbBuff.append("\t\t\t\t pwcb.setPassword(\""+wsObj.getSignPassword()+"\");\n");
	    	  	  pwcbBuff.append("\t\t\t}else if(\""+wsObj.getSignEncryptUser()+"\".equals(id)){\n");
	    	  	  pwcbBuff.append("\t\t\t\t pwcb.setPassword(\""+wsObj.getSignPassword()+"\");\n");
	    	  	  pwcbBuff.append("\t\t\t}\n");
    	    	  pwcbBuff.append("\t\t}\n");
    	    	  pwcbBuff.append("\t}\n");
    	    	  pwcbBuff.append("}");
    	    	  writeToFile(wsPath+System.getProperty("file.separator")+"WebServicePWCBHandler.java",pwcbBuff.toString());
    		  }
    	  }else if("STS with MEX".equals(wsObj.getType())){
    		  // The MEX variant answers the same two identifiers as the other signing types and
    		  // does not set the transport here. The later wsObj check sets "https" for every
    		  // security type.
    		  StringBuffer pwcbBuff = new StringBuffer();
    	   	  pwcbBuff.append("package "+packName+";\n\n");
    	   	  pwcbBuff.append("import org.apache.ws.security.WSPasswordCallback;\n");
    	   	  pwcbBuff.append("import javax.security.auth.callback.Callback;\n");
    	   	  pwcbBuff.append("import javax.security.auth.callback.CallbackHandler;\n");
    	   	  pwcbBuff.append("import javax.security.auth.callback.UnsupportedCallbackException;\n\n");
    	   	  pwcbBuff.append("import java.io.IOException;\n\n");
    	   	  pwcbBuff.append("public class  WebServicePWCBHandler implements CallbackHandler {\n\n");
    	   	  pwcbBuff.append("\tpublic void handle(Callback[] callbacks) throws IOException,UnsupportedCallbackException { \n\n");
    	   	  pwcbBuff.append("\t\tfor (int i = 0; i < callbacks.length; i++) { \n\n");
    	   	  pwcbBuff.append("\t\t\tWSPasswordCallback pwcb = (WSPasswordCallback)callbacks[i];\n");
    	   	  pwcbBuff.append("\t\t\tString id = pwcb.getIdentifier();\n");
    	   	  pwcbBuff.append("\t\t\tif(\""+wsObj.getSignUser()+"\".equals(id)){\n");
    	   	  pwcbBuff.append("\t\t\t\t pwcb.setPassword(\""+wsObj.getSignPassword()+"\");\n");
		   	  pwcbBuff.append("\t\t\t}else if(\""+wsObj.getSignEncryptUser()+"\".equals(id)){\n");
		   	  pwcbBuff.append("\t\t\t\t pwcb.setPassword(\""+wsObj.getSignPassword()+"\");\n");
		   	  pwcbBuff.append("\t\t\t}\n");
    	   	  pwcbBuff.append("\t\t}\n");
    	   	  pwcbBuff.append("\t}\n");
    	   	  pwcbBuff.append("}");
    	   	  writeToFile(wsPath+System.getProperty("file.separator")+"WebServicePWCBHandler.java",pwcbBuff.toString());
    		  
    	  }
      }

      // The deploy path and EAR path depend on the configured server name, compared without regard
      // to case. For any other value deployPath stays empty and earPath stays the server home;
      // both are only written into build.xml.
      String activeServer = ResourcePropertyManager.get("Active-AppServer");
      String deployPath="";
      String serverHome = ResourcePropertyManager.get("APP_SERVER_HOME");
      String earPath = serverHome;
      String FS=File.separator;
      String productHome = "";
      if("Jboss".equalsIgnoreCase(activeServer)){
    	  deployPath = serverHome+"\\server\\default\\deploy\\bpms.ear\\axis2.war\\WEB-INF\\services";
    	  earPath = serverHome+FS+"server"+FS+"default"+FS+"deploy"+FS+"ebPAC.ear";
      } else if("Tomcat".equalsIgnoreCase(activeServer)){
    	  deployPath = serverHome+"\\webapps\\axis2\\WEB-INF\\services";
      }
      productHome = bpms_Home;
      // Each copyFile and replaceString call works on files inside wsPath. Each template is copied
      // first, and its placeholders are then replaced in place.
      CompileCode compile = new CompileCode();
      // Templates are read from a fixed folder under the product home, always joined with '/'
      // rather than the platform separator.
      String fromDir=productHome+"/cat/config/templates/axis21.4-services/";
      if(wsObj != null){
    	  // Any non-null wsObj forces "https" whatever its type. This check runs before the
    	  // username and password check, the reverse of the handler step above, so when both are
    	  // supplied the handler follows username while services.xml follows wsObj.
    	  ssltranport = "https";
    	  if("UsernameToken".equals(wsObj.getType())){
    		  compile.copyFile(fromDir+"META-INF/services_Policy_UsernameToken.xml",wsPath+"/services.xml");
    		  // [PWCB_CLASS_NAME] receives only the package name, so the template itself must
    		  // supply the class name that follows it.
    		  compile.replaceString(wsPath+"/services.xml", "[PWCB_CLASS_NAME]", packName);
    	  }else if("Sign".equals(wsObj.getType())){
    		  compile.copyFile(fromDir+"META-INF/services_Policy_Sign.xml",wsPath+"/services.xml");
    		  compile.replaceString(wsPath+"/services.xml", "[PWCB_CLASS_NAME]", packName);
    		  compile.replaceString(wsPath+"/services.xml", "[RAMPART_USER]", wsObj.getSignUser());
    		  compile.replaceString(wsPath+"/services.xml", "[ENCRYPT_USER]", wsObj.getSignEncryptUser());
    		  compile.replaceString(wsPath+"/services.xml", "[KEYSTORE_TYPE]", wsObj.getSignFileType());
    		  // Only the file name of the keystore goes into the descriptor, and the next lines
    		  // copy the keystore under that same name into the service directory so that the
    		  // reference resolves inside the archive.
    		  compile.replaceString(wsPath+"/services.xml", "[KEYSTORE_FILE]", new File(wsObj.getSignFile()).getName());
    		  compile.replaceString(wsPath+"/services.xml", "[KEYSTORE_PASSWORD]", wsObj.getSignPassword());
    		  File keyStoreFile = new File(wsObj.getSignFile());
    		  compile.copyFile(wsObj.getSignFile(),wsPath+"/"+keyStoreFile.getName().toString());
    	  }else if("SignAndEncrypt".equals(wsObj.getType())){
    		  compile.copyFile(fromDir+"META-INF/services_Policy_SignEncrypt.xml",wsPath+"/services.xml");
    		  compile.replaceString(wsPath+"/services.xml", "[PWCB_CLASS_NAME]", packName);
    		  compile.replaceString(wsPath+"/services.xml", "[RAMPART_USER]", wsObj.getSignUser());
    		  compile.replaceString(wsPath+"/services.xml", "[ENCRYPT_USER]", wsObj.getSignEncryptUser());
    		  compile.replaceString(wsPath+"/services.xml", "[KEYSTORE_TYPE]", wsObj.getSignFileType());
    		  compile.replaceString(wsPath+"/services.xml", "[KEYSTORE_FILE]", new File(wsObj.getSignFile()).getName());
    		  compile.replaceString(wsPath+"/services.xml", "[KEYSTORE_PASSWORD]", wsObj.getSignPassword());
    		  File keyStoreFile = new File(wsObj.getSignFile());
    		  compile.copyFile(wsObj.getSignFile(),wsPath+"/"+keyStoreFile.getName().toString());
    		   
    	  }else if("EncryptElement".equals(wsObj.getType())){
    		  // Each encrypt-element entry is "name/..." and only the part before the first '/' is
    		  // used in the XPath. One SupportingTokens block is built per entry, and together
    		  // they replace the [sp:SupportingTokens] placeholder.
    		  Vector<String> element = wsObj.getEncryptElement();
    		  StringBuffer pwcbBuff = new StringBuffer();
    		  for(int j=0;j<element.size();j++){
    			  String encyptElement = element.get(j).split("/")[0];
	    		  pwcbBuff.append("\t\t<sp:SupportingTokens xmlns:sp=\"http://schemas.xmlsoap.org/ws/2005/07/securitypolicy\">\n");
	    		  pwcbBuff.append("\t\t\t\t<wsp:Policy>\n");
	    		  pwcbBuff.append("\t\t\t\t<sp:X509Token sp:IncludeToken=\"http://schemas.xmlsoap.org/ws/2005/07/securitypolicy/IncludeToken/Always\">\n");
	    		  pwcbBuff.append("\t\t\t\t<wsp:Policy>\n");
	    		  pwcbBuff.append("\t\t\t\t<sp:RequireThumbprintReference />\n");
	    		  pwcbBuff.append("\t\t\t\t<sp:WssX509V3Token10 />\n");
	    		  pwcbBuff.append("\t\t\t\t<ramp:RampartConfig xmlns:ramp=\"http://ws.apache.org/rampart/policy\">\n");
	    		  pwcbBuff.append("\t\t\t\t<ramp:userCertAlias>"+wsObj.getSignUser()+"</ramp:userCertAlias>\n");
	    		  pwcbBuff.append("\t\t\t\t<ramp:encryptionUser>"+wsObj.getSignEncryptUser()+"</ramp:encryptionUser>\n");
	    		  pwcbBuff.append("\t\t\t\t</ramp:RampartConfig>\n");
	    		  pwcbBuff.append("\t\t\t\t</wsp:Policy>\n");
	    		  pwcbBuff.append("\t\t\t\t</sp:X509Token>\n");
	    		  pwcbBuff.append("\t\t\t\t<sp:EncryptedElements xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"\txmlns:ns=\"http://sample07.policy.samples.rampart.apache.org\" xmlns:sp=\"http://schemas.xmlsoap.org/ws/2005/07/securitypolicy\">\n");
	    		  pwcbBuff.append("\t\t\t\t<sp:XPath>/soapenv:Envelope/soapenv:Body/tns:inputInfo/tns:"+encyptElement+"</sp:XPath>\n");
	    		  pwcbBuff.append("\t\t\t\t</sp:EncryptedElements>\n\n");
	    		  pwcbBuff.append("\t\t\t\t<sp:SignedElements xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns=\"http://sample07.policy.samples.rampart.apache.org\" xmlns:sp=\"http://schemas.xmlsoap.org/ws/2005/07/securitypolicy\">\n");
	    		  pwcbBuff.append("\t\t\t\t<sp:XPath>/soapenv:Envelope/soapenv:Body/tns:inputInfo/tns:"+encyptElement+"</sp:XPath>\n");
	    		  pwcbBuff.append("\t\t\t\t</sp:SignedElements>\n");
	    		  pwcbBuff.append("\t\t\t\t</wsp:Policy>\n");
	    		  pwcbBuff.append("\t\t\t\t</sp:SupportingTokens>\n");
    		  }
    		  compile.copyFile(fromDir+"META-INF/services_Policy_EncryptElement.xml",wsPath+"/services.xml");
    		  compile.replaceString(wsPath+"/services.xml", "[sp:SupportingTokens]", pwcbBuff.toString());
    		  compile.replaceString(wsPath+"/services.xml", "[PWCB_CLASS_NAME]", packName);
    		  compile.replaceString(wsPath+"/services.xml", "[RAMPART_USER]", wsObj.getSignUser());
    		  compile.replaceString(wsPath+"/services.xml", "[ENCRYPT_USER]", wsObj.getSignEncryptUser());
    		  compile.replaceString(wsPath+"/services.xml", "[KEYSTORE_TYPE]", wsObj.getSignFileType());
    		  compile.replaceString(wsPath+"/services.xml", "[KEYSTORE_FILE]", new File(wsObj.getSignFile()).getName());
    		  compile.replaceString(wsPath+"/services.xml", "[KEYSTORE_PASSWORD]", wsObj.getSignPassword());
    		  File keyStoreFile = new File(wsObj.getSignFile());
    		  compile.copyFile(wsObj.getSignFile(),wsPath+"/"+keyStoreFile.getName().toString());
    	  }else if("STS".equals(wsObj.getType())){
    		  // STS copies one of two templates depending on getStsService. Only the service
    		  // variant fills the issuer placeholders and copies the issuer file. The signing
    		  // placeholders and keystore copy that follow apply to both variants.
    		  if(wsObj.getStsService()){
    			  
    			  compile.copyFile(fromDir+"META-INF/services_Policy_STS_SERVICE.xml",wsPath+"/services.xml");
    			  compile.replaceString(wsPath+"/services.xml", "[ISSUER_NAME]", wsObj.getIssuerName());
    			  compile.replaceString(wsPath+"/services.xml", "[ISSUER_KEY]", wsObj.getIssuerKey());
    			  compile.replaceString(wsPath+"/services.xml", "[ISSUER_KEY_PASSWORD]", wsObj.getIssuerKeyPassword());
    			  compile.replaceString(wsPath+"/services.xml", "[ISSUER_FILE_TYPE]", wsObj.getIssuerFileType());
    			  compile.replaceString(wsPath+"/services.xml", "[ISSUER_FILE]", wsObj.getIssuerFile());
    			  compile.replaceString(wsPath+"/services.xml", "[ISSUER_FILE_PASSWORD]", wsObj.getIssuerFilePassword());
    			  File issuerFile = new File(wsObj.getIssuerFile());
    			  compile.copyFile(wsObj.getIssuerFile(),wsPath+"/"+issuerFile.getName().toString());
    		  }else{
    			  compile.copyFile(fromDir+"META-INF/services_Policy_STS.xml",wsPath+"/services.xml");
    		  }
    		  compile.replaceString(wsPath+"/services.xml", "[RAMPART_USER]", wsObj.getSignUser());
    		  compile.replaceString(wsPath+"/services.xml", "[ENCRYPT_USER]", wsObj.getSignEncryptUser());
    		  compile.replaceString(wsPath+"/services.xml", "[KEYSTORE_TYPE]", wsObj.getSignFileType());
    		  compile.replaceString(wsPath+"/services.xml", "[KEYSTORE_FILE]", new File(wsObj.getSignFile()).getName());
    		  compile.replaceString(wsPath+"/services.xml", "[KEYSTORE_PASSWORD]", wsObj.getSignPassword());
    		  compile.replaceString(wsPath+"/services.xml", "[PWCB_CLASS_NAME]", packName);
    		  File keyStoreFile = new File(wsObj.getSignFile());
    		  compile.copyFile(wsObj.getSignFile(),wsPath+"/"+keyStoreFile.getName().toString());
    	  }else if("STS with MEX".equals(wsObj.getType())){
    		  ssltranport = "https";
    		  
    		  // The generated MexService answers metadata requests with a single policy section
    		  // read from the configured MEX file path. Read or parse errors are rethrown as
    		  // AxisFault.
    		  StringBuffer mexBuff=new StringBuffer();
    		  mexBuff.append("package "+packName+";\n\n");
    		  mexBuff.append("import java.io.File;\n");
    		  mexBuff.append("import java.io.FileInputStream;\n");
    		  mexBuff.append("import java.io.FileNotFoundException;\n");
    		  mexBuff.append("import java.util.ArrayList;\n\n");
    		  mexBuff.append("import java.util.List;\n\n");
    		  mexBuff.append("import javax.xml.stream.XMLStreamException;\n\n");
    		  mexBuff.append("import org.apache.axiom.om.OMElement;\n\n");
    		  mexBuff.append("import org.apache.axiom.om.impl.builder.StAXOMBuilder;\n\n");
    		  mexBuff.append("import org.apache.axis2.AxisFault;\n\n");
    		  mexBuff.append("import org.apache.axis2.mex.MexConstants;\n\n");
    		  mexBuff.append("import org.apache.axis2.mex.om.Metadata;\n\n");
    		  mexBuff.append("import org.apache.axis2.mex.om.MetadataSection;\n\n");
    		  mexBuff.append("public class  MexService {\n\n");
    		  mexBuff.append("public OMElement get(OMElement element) throws AxisFault {\n\n");
    		  mexBuff.append("MetadataSection section = new MetadataSection();\n\n");
    		  mexBuff.append("section.setDialect(MexConstants.SPEC.DIALECT_TYPE_POLICY);\n\n");
    		  mexBuff.append("section.setinlineData(getPolicy());\n\n");
    		  mexBuff.append("List lst = new ArrayList();\n\n");
    		  mexBuff.append("lst.add(section);\n\n");
    		  mexBuff.append("Metadata mdata = new Metadata();\n\n");
    		  mexBuff.append("mdata.setMetadatSections(lst);\n\n");
    		  mexBuff.append("return mdata.toOM();\n\n");
    		  mexBuff.append("}\n\n");
    		  mexBuff.append("private OMElement getPolicy() throws AxisFault {\n\n");
    		  mexBuff.append("try {\n\n");
    		  // The path is written as a literal into the generated code, so the file is read at
    		  // request time from that location, not bundled.
    		  mexBuff.append("File file = new File(\""+wsObj.getMexFile()+"\");\n\n");
    		  mexBuff.append("StAXOMBuilder builder = new StAXOMBuilder(new FileInputStream(file));\n\n");
    		  mexBuff.append("return builder.getDocumentElement();\n\n");
    		  mexBuff.append("} catch (FileNotFoundException e) {\n\n");
    		  mexBuff.append(" throw new AxisFault(\"Error reading the file\",e);\n\n");
    		  mexBuff.append("} catch (XMLStreamException e) {\n\n");
    		  mexBuff.append("throw new AxisFault(\"Error parsing the file\",e);\n\n");
    		  mexBuff.append("}\n\n");
    		  mexBuff.append("}\n\n");
    		  mexBuff.append("}\n\n");
    		  
    		  writeToFile(wsPath+System.getProperty("file.separator")+"MexService.java",mexBuff.toString());
    		  
    		  compile.copyFile(fromDir+"META-INF/services_Policy_STS_MEX.xml",wsPath+"/services.xml");
        	  compile.replaceString(wsPath+"/services.xml", "[RAMPART_USER]", wsObj.getSignUser());
        	  compile.replaceString(wsPath+"/services.xml", "[ENCRYPT_USER]", wsObj.getSignEncryptUser());
        	  compile.replaceString(wsPath+"/services.xml", "[KEYSTORE_TYPE]", wsObj.getSignFileType());
        	  compile.replaceString(wsPath+"/services.xml", "[KEYSTORE_FILE]", new File(wsObj.getSignFile()).getName());
        	  compile.replaceString(wsPath+"/services.xml", "[KEYSTORE_PASSWORD]", wsObj.getSignPassword());
        	  compile.replaceString(wsPath+"/services.xml", "[PWCB_CLASS_NAME]", packName);
        	  compile.replaceString(wsPath+"/services.xml", "[PACKAGE_NAME]", packName);
        	  compile.replaceString(wsPath+"/services.xml", "[STS_URL]",wsObj.getStsUrl());
    		  compile.replaceString(wsPath+"/services.xml", "[MEX_SERVICE]",wsObj.getMexService());
    		  
    		  File keyStoreFile = new File(wsObj.getSignFile());
    		  compile.copyFile(wsObj.getSignFile(),wsPath+"/"+keyStoreFile.getName().toString());
    		  
    	  }else if("SecureConversation".equals(wsObj.getType())){
    		  compile.copyFile(fromDir+"META-INF/services_Policy_SecureConversation.xml",wsPath+"/services.xml");
    		  compile.replaceString(wsPath+"/services.xml", "[PWCB_CLASS_NAME]", packName);
    		  compile.replaceString(wsPath+"/services.xml", "[RAMPART_USER]", wsObj.getSignUser());
    		  compile.replaceString(wsPath+"/services.xml", "[ENCRYPT_USER]", wsObj.getSignEncryptUser());
    		  compile.replaceString(wsPath+"/services.xml", "[KEYSTORE_TYPE]", wsObj.getSignFileType());
    		  compile.replaceString(wsPath+"/services.xml", "[KEYSTORE_FILE]", new File(wsObj.getSignFile()).getName());
    		  compile.replaceString(wsPath+"/services.xml", "[KEYSTORE_PASSWORD]", wsObj.getSignPassword());
    		  File keyStoreFile = new File(wsObj.getSignFile());
    		  compile.copyFile(wsObj.getSignFile(),wsPath+"/"+keyStoreFile.getName().toString());
    		   
    	  }

      }else if(username != null && password != null && !(username.equals("")) && !(password.equals(""))){
    	  // Without wsObj, the username-token descriptor is used when both credentials are
    	  // non-empty; otherwise the plain template is used.
    	  compile.copyFile(fromDir+"META-INF/services_UserNameToken.xml",wsPath+"/services.xml");
    	  compile.replaceString(wsPath+"/services.xml", "[PWCB_CLASS_NAME]", packName);
      }else{
    	  compile.copyFile(fromDir+"META-INF/services.xml",wsPath+"/services.xml");
      }
      
      // The async flag selects the RPC message receiver class and fills [ASYNC_STATE]. Both
      // placeholders are replaced in whichever services.xml template was copied above.
      if(asynState){
    	  compile.replaceString(wsPath+"/services.xml", "[RECEIVER_TYPE]", "org.apache.axis2.rpc.receivers.RPCInOutAsyncMessageReceiver");
    	  compile.replaceString(wsPath+"/services.xml", "[ASYNC_STATE]", "true");
      }else{
    	  compile.replaceString(wsPath+"/services.xml", "[RECEIVER_TYPE]", "org.apache.axis2.rpc.receivers.RPCMessageReceiver");
    	  compile.replaceString(wsPath+"/services.xml", "[ASYNC_STATE]", "false");
      }
      // build.xml is filled with the Java home, the service class name, a plugin folder under the
      // product home, and the server paths chosen above.
      compile.copyFile(fromDir+"build_esb.xml",wsPath+"/build.xml");
      compile.replaceString(wsPath+"/build.xml", "[JAVA_HOME]", ResourcePropertyManager.get("JAVA_HOME"));
      compile.replaceString(wsPath+"/build.xml", "[CLASS_NAME]", wfName+"Service");
      compile.replaceString(wsPath+"/build.xml", "[BPMS_HOME]", productHome+"/plugins/com.peldetia.ebPAC_1.0.0");
      compile.replaceString(wsPath+"/build.xml", "[DEPLOY_PATH]", deployPath);
      compile.replaceString(wsPath+"/build.xml", "[EAR_FILE]",earPath);
      // These placeholders are filled last so that they apply to every services.xml variant. The
      // transport value includes any "https" set by the security branches.
      compile.replaceString(wsPath+"/services.xml", "[WS_NAME]", serviceName);
      compile.replaceString(wsPath+"/services.xml", "[WS_DESC]", serviceDesc);
      // The target namespace ends with packName and wfName, so two services differ in namespace
      // when either part differs.
      compile.replaceString(wsPath+"/services.xml", "[TARGET_NS]","http://ebPACEngine/"+packName+"/"+wfName);
      compile.replaceString(wsPath+"/services.xml", "[CLASS_NAME]", packName+"."+wfName+"Service");
      compile.replaceString(wsPath+"/services.xml", "[TRANSPORT_TYPE]", ssltranport);
     
      // The jar-building step is started by constructing the object with the service directory
      // path ending in a separator. The instance is not kept.
      new JBossJarCreation(bpms_Home,wsPath+System.getProperty("file.separator"),tenandId);
 }
/**
 * Creates or overwrites the file using the platform default charset. Any failure is printed and
 * swallowed, so createAAR carries on and later steps may find a file missing.
 */
private void writeToFile(String filename,String content){
    try {
        
        File file = new File(filename);
        
        BufferedWriter output = new BufferedWriter(new FileWriter(file));
        output.write(content);
        output.flush();
        output.close();
    } catch (Exception e) {
            e.printStackTrace();
    }
}

public HashMap<String,String> getMappedGenericHashmap() {
	return mappedGenericHashmap;
}

/**
 * Stores the caller's map itself, not a copy, so later changes to it by the caller are seen by
 * createAAR.
 */
public void setMappedGenericHashmap(HashMap<String,String> mappedGenericHashmap) {
	this.mappedGenericHashmap = mappedGenericHashmap;
}

/**
 * Appends one new services entry under the first servicelist element of ServiceList.xml and saves
 * the file. Duplicates of serviceName are not checked, and the map and vectors are stored as their
 * toString text.
 */
private void insertIntoServiceList(String serviceName,String desc,String path,String wfName,String methodName,HashMap map,Vector inputvar,Vector outputvar,String ssltransport,String userName,String password){
try{
String fXmlFile = ResourcePropertyManager.get("BPMS_HOME")+File.separator+"cat"+File.separator+"config"+File.separator+"ServiceList"+File.separator+"ServiceList.xml";
 
DocumentBuilderFactory factory =
                      DocumentBuilderFactory.newInstance();
// The parser has external general and parameter entities disabled and entity reference expansion
// turned off before parsing.
factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
factory.setExpandEntityReferences(false);
DocumentBuilder builder = factory.newDocumentBuilder();
Document document = builder.parse(fXmlFile);
document.getDocumentElement().normalize();

NodeList list = document.getElementsByTagName("servicelist");
// A file without a servicelist element makes jNode null, and the resulting NullPointerException is
// caught by the final catch, which prints it; the file is then left unsaved.
Node jNode = list.item(0);

Element service = document.createElement("services");
service.setAttribute("servicename", serviceName);
jNode.appendChild(service);

Element servicedesc = document.createElement("servicedesc");
servicedesc.appendChild(document.createTextNode(desc)); 
service.appendChild(servicedesc);

Element paths = document.createElement("path");
paths.appendChild(document.createTextNode(path)); 
service.appendChild(paths);

Element rootwfname = document.createElement("rootwfname");
rootwfname.appendChild(document.createTextNode(wfName)); 
service.appendChild(rootwfname);

Element methods = document.createElement("methods");

Element wfname = document.createElement("wfname");
wfname.appendChild(document.createTextNode(wfName)); 
methods.appendChild(wfname);

Element method = document.createElement("methodname");
method.appendChild(document.createTextNode(methodName)); 
methods.appendChild(method);

Element typemap = document.createElement("typemap");
// For example, a map of items to java.lang.String is stored as the text
// "{items=java.lang.String}".
typemap.appendChild(document.createTextNode(map.toString())); 
methods.appendChild(typemap);

Element inputvars = document.createElement("inputvar");
inputvars.appendChild(document.createTextNode(inputvar.toString())); 
methods.appendChild(inputvars);

Element outputvars = document.createElement("outputvar");
outputvars.appendChild(document.createTextNode(outputvar.toString())); 
methods.appendChild(outputvars);

Element isDeleted = document.createElement("isdeleted");
isDeleted.appendChild(document.createTextNode("false")); 
methods.appendChild(isDeleted);
service.appendChild(methods);

Element ssltransports = document.createElement("ssltransport");
ssltransports.appendChild(document.createTextNode(ssltransport)); 
service.appendChild(ssltransports);

Element user = document.createElement("username");
user.appendChild(document.createTextNode(userName)); 
service.appendChild(user);

Element passwords = document.createElement("password");
passwords.appendChild(document.createTextNode(password)); 
service.appendChild(passwords);

// Errors from saveDocument, parsing and I/O are all printed and not rethrown, so callers cannot
// tell whether the registry changed.
saveDocument(document, fXmlFile);

}catch (ParserConfigurationException ex)
{
            ex.printStackTrace();
}
        
catch (SAXException e) {
            e.printStackTrace();
} catch (IOException e) {
            e.printStackTrace();
} catch (Exception e) {
            e.printStackTrace();
}
}

/**
 * Finds every services child of the first servicelist whose servicename equals serviceName. It
 * overwrites the text of the description, transport, username and password elements, and appends
 * another methods block; existing methods blocks are kept. The file is saved even when nothing
 * matched.
 */
private void updateServiceList(String serviceName,String desc,String path,String wfName,String methodName,HashMap map,Vector inputvar,Vector outputvar,String ssltransport,String userName,String password){
try{
String fXmlFile = ResourcePropertyManager.get("BPMS_HOME")+File.separator+"cat"+File.separator+"config"+File.separator+"ServiceList"+File.separator+"ServiceList.xml";
DocumentBuilderFactory factory =
                      DocumentBuilderFactory.newInstance();
factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
factory.setExpandEntityReferences(false);
DocumentBuilder builder = factory.newDocumentBuilder();
Document document = builder.parse(fXmlFile);
document.getDocumentElement().normalize();

NodeList list = document.getElementsByTagName("servicelist");
Node servicesNode = list.item(0);
NodeList servicesList = servicesNode.getChildNodes();

for(int i=0;i<servicesList.getLength();i++){
	Node childNodes = servicesList.item(i);
	 if("services".equalsIgnoreCase(childNodes.getNodeName())){
		 // A services element without a servicename attribute makes getNamedItem return null. The
		 // NullPointerException ends the update through the generic catch before anything is
		 // saved.
		 if(serviceName.equals(childNodes.getAttributes().getNamedItem("servicename").getNodeValue())){
			 NodeList serviceList = childNodes.getChildNodes();
			 for(int j=0;j<serviceList.getLength();j++){
				 Node serviceChild = serviceList.item(j);
				 String name = serviceChild.getNodeName();
				 // Only an existing first child is changed. An element that is empty, so has no
				 // text node, keeps no value and gets none added.
				 if("servicedesc".equalsIgnoreCase(name)){
					 if(serviceChild.getFirstChild() != null)
					 serviceChild.getFirstChild().setNodeValue(desc);
				 }else if("ssltransport".equalsIgnoreCase(name)){
					 if(serviceChild.getFirstChild() != null)
						 serviceChild.getFirstChild().setNodeValue(ssltransport);
				 }else if("username".equalsIgnoreCase(name)){
					 if(serviceChild.getFirstChild() != null)
						 serviceChild.getFirstChild().setNodeValue(userName);
				 }else if("password".equalsIgnoreCase(name)){
					 if(serviceChild.getFirstChild() != null)
						 serviceChild.getFirstChild().setNodeValue(password);
				 }
			 }
			 Element methods = document.createElement("methods");

			 Element wfname = document.createElement("wfname");
			 wfname.appendChild(document.createTextNode(wfName)); 
			 methods.appendChild(wfname);

			 Element method = document.createElement("methodname");
			 method.appendChild(document.createTextNode(methodName)); 
			 methods.appendChild(method);

			 Element typemap = document.createElement("typemap");
			 typemap.appendChild(document.createTextNode(map.toString())); 
			 methods.appendChild(typemap);

			 Element inputvars = document.createElement("inputvar");
			 inputvars.appendChild(document.createTextNode(inputvar.toString())); 
			 methods.appendChild(inputvars);

			 Element outputvars = document.createElement("outputvar");
			 outputvars.appendChild(document.createTextNode(outputvar.toString())); 
			 methods.appendChild(outputvars);

			 Element isDeleted = document.createElement("isdeleted");
			 isDeleted.appendChild(document.createTextNode("false")); 
			 methods.appendChild(isDeleted);
			 
			 // The new methods block goes after the existing children, so one service collects one
			 // block per update.
			 childNodes.appendChild(methods);
		 }
	 }
}
// Runs after the whole loop, once per call, regardless of how many services matched.
saveDocument(document, fXmlFile);

}catch (ParserConfigurationException ex)
{
            ex.printStackTrace();
}
        
catch (SAXException e) {
            e.printStackTrace();
} catch (IOException e) {
            e.printStackTrace();
} catch (Exception e) {
            e.printStackTrace();
}
}


/**
 * Writes the DOM to fileName with a default identity transformer, then calls readServiceList.
 * File-not-found and transformer configuration errors are printed; other exceptions, including
 * TransformerException, propagate. The stream is flushed and closed in finally.
 */
public void saveDocument(Document document, String fileName) throws Exception{
                FileOutputStream outputStream = null;
                File file = null;
                try {
                                file = new File(fileName);
                                outputStream = new FileOutputStream(file);

                                Transformer transformer =
                                                                                                                      TransformerFactory.newInstance().newTransformer();
                                DOMSource source = new DOMSource(document);
                                StreamResult result = new StreamResult(outputStream);
                               
                                transformer.transform(source, result);
                                // Runs only after a successful transform.
                                readServiceList();

                } catch (FileNotFoundException ex) {
                                ex.printStackTrace();
                } catch (TransformerConfigurationException ex) {
                                ex.printStackTrace();
                } finally {
                                if (outputStream != null) {
                                                outputStream.flush();
                                                outputStream.close();
                                                outputStream = null;
                                }
                }
                               
}

public void createExistingAAR(String path, String wfName, String serviceName,
		String methodName, String serviceDesc, Vector<String> inputVar,
		Vector<String> outputVar, String ssltranport, String username,
		String password, boolean asynState, WSSecurityObject wsObj,
		String tenantId){
	
}

public void readServiceList(){
}

/**
 * Writes <var>.java, a bean with a private field and a get/set pair per attribute of custom type
 * var. Nested custom types are handled first by recursion. Names not in cdTypes return at once, so
 * calling it for primitive or library types is harmless. A type reached more than once is
 * regenerated and its file overwritten.
 */
public void createCustomVariableClass(String var, String packName,String path, HashMap<String, String> varTypeMap){
	 
     String varName = null;
     String varType = null;
     
     StringBuffer customClassBuffer = new StringBuffer();
     CustomDataType dataType= null; 
     if(cdTypes != null){
    	 dataType = cdTypes.get(var);
     }
	 if(dataType == null) {
		 return;
	 }
		customClassBuffer.append("package "+packName+";\n\n");
		customClassBuffer.append("public class "+var+"{\n");
		
		CustomAttribute[] attr = dataType.getAttributes();
		
		for(int i=0; i<attr.length; i++)
		{
			CustomAttribute customAttr = attr[i];
			
			 varName = customAttr.getName();
			 varType = customAttr.getType();
			 // Attribute types of the form "custom/Name" refer to another custom type, and only
			 // the part after the first '/' is used.
			 if(varType.startsWith("custom/")) {
				 varType = varType.split("/")[1];
				}
			 createCustomVariableClass(varType,packName,path,varTypeMap);
			 // As in createAAR, a name listed in the generic map is given that element type as an
			 // array.
			 if(varTypeMap.containsKey(varName)){
				 varType = varTypeMap.get(varName).toString() + "[]";
			 }
			 
			 // max must be non-null. It selects the array suffix: "5" gives "[5]", "1" or "0"
			 // gives none, "unbounded" (any case) gives "[]", and other text gives none. An empty
			 // max passes the digits-only test and then parseInt("") throws NumberFormatException.
			 String max = customAttr.getMax();
			 String maxStr = max.replaceAll("[^0-9]","");
			 String array = "";
			 if(maxStr.length() == max.length()) {
				 int maxNo = Integer.parseInt(maxStr);
				 if(maxNo >1){
					 array = "["+maxNo+"]";
				 }
			 }else if(max.equalsIgnoreCase("unbounded")){
				 array = "[]";
			 }
			 customClassBuffer.append("\tprivate "+varType+array+" "+varName+" = null;"+"\n");
			 customClassBuffer.append("\npublic void set"+varName+"("+varType+array+" "+varName.toUpperCase()+")"+" {"+"\n");
			 customClassBuffer.append("\t"+" this."+varName+"="+varName.toUpperCase()+";"+"\n");
			 customClassBuffer.append("}\n");
			 customClassBuffer.append("\npublic "+varType+array+" "+"get"+varName+"()"+" {"+"\n");
			 customClassBuffer.append("\t"+"return "+varName+";"+"\n");
			 customClassBuffer.append("}\n");
			
		}
		customClassBuffer.append("}");
	    // The file name equals the class name var, in the shared package directory.
	    writeToFile(path+System.getProperty("file.separator")+var+".java",customClassBuffer.toString());
 }


/**
 * Static, so it is shared by every instance. After a recursive call it holds the index of the
 * object that call created, and the array branch reads it to add that child object to the list.
 */
private static int objeIndex = 0;
/**
 * Emits code that builds a CustomDataObject obje<objIndex> for custom type var from the bean
 * expression getVarName, then sets each attribute from the matching getter. It returns without
 * output when var is not in cdTypes. map links each bean expression to the object variable built
 * for it, so the parent uses the child object in place of the raw getter value.
 */
public  void createServiceClassInputValues(String var,StringBuffer customClassBuffer,String getVarName,int objIndex,HashMap<String,String> map,int checkValue){
	  
    String varName = null;
    String varType = null;
    
    CustomDataType dataType=null; 
    if(cdTypes != null){
   	 dataType = cdTypes.get(var);
    }
    if(dataType == null) 
    		{
				 return;
    		}
		// The recording happens before attributes are processed, so the caller, after recursion,
		// finds the object variable under the very expression it passed in.
		map.put(getVarName,"obje"+objIndex);
		CustomAttribute[] attr = dataType.getAttributes();
		int objCreationIndex = objIndex;
		ArrayList<CustomDataType> list = new ArrayList<CustomDataType>();
		// The list holds var's type followed by each nested custom type, depth first. A type
		// referenced twice appears twice, and the whole array is turned into one XML description.
		getCustomValueAsString(cdTypes,var, list);
		CustomDataType[] type = new CustomDataType[list.size()];
		for(int i=0;i<list.size();i++){
			type[i]=list.get(i);
		}
		String customString = null;
		try {
			// If XML building fails, customString stays null, escapeJavaString returns null, and
			// string concatenation writes the text "null" into the generated literal.
			customString = CustomDataObjectUtil.getXMLStringFor(type);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
			// Escaping lets the multi-line XML sit inside one Java string literal in the generated
			// source.
			customClassBuffer.append("\tCustomDataObject "+"obje"+objCreationIndex+" = new CustomDataObject(\""+var+"\",\""+escapeJavaString(customString)+"\");\n");
		
			objeIndex = objCreationIndex;
		for(int i=0; i<attr.length; i++)
		{
			CustomAttribute customAttr = attr[i];
		
			 varName = customAttr.getName();
			 varType = customAttr.getType();
			 if(varType.startsWith("custom/")) {
				 varType = varType.split("/")[1];
				}
			String setValue = null;
			 // Array attributes become an ArrayList named type name + attribute + "List", filled
			 // in a generated loop over the bean's array. The loop index variable is the attribute
			 // name + "i". The list is then stored on the object.
			 if(customAttr.isArray()){
				 customClassBuffer.append("\t ArrayList "+dataType.getName()+varName+"List = new ArrayList(); \n");
				 // When the array getter was already mapped to an object variable, the loop runs
				 // over that variable instead of the getter.
				 if(map.containsKey(getVarName+".get"+ varName+"()")){
					 setValue =  map.get(getVarName+".get"+ varName+"()");
				 }else{
					 setValue = getVarName+".get"+ varName+"()";
				 }
				 customClassBuffer.append("\tfor(int "+varName+"i = 0; "+varName+"i<"+setValue+".length; "+varName+"i++){\n");
				 // Each element gets its own ++varCounter index. For a custom element type the
				 // recursion emits object-building code inside the loop body and leaves objeIndex
				 // at the element's object.
				 createServiceClassInputValues(varType,customClassBuffer,getVarName+".get" + varName+"()["+varName+"i]",++varCounter,map,0);
				 // Every caller passes 0, and checkValue becomes non-zero only after a non-array
				 // attribute has been handled in this call. So array attributes that come before
				 // any scalar attribute add the raw array elements, while later ones add the built
				 // child objects.
				 if(checkValue != 0){
					 customClassBuffer.append("\t"+dataType.getName()+varName+"List.add(obje"+objeIndex+");\n");
				 }else{
					 customClassBuffer.append("\t"+dataType.getName()+varName+"List.add("+setValue+"["+varName+"i]);\n");
				 }
				 customClassBuffer.append("\t}\n");
				
				customClassBuffer.append("\t"+"obje"+objCreationIndex+".setValue(\""+varName+"\", "+dataType.getName()+varName+"List"+");\n");
				
			 }else{
				// Recursion comes first so that, for a custom attribute type, the map already
				// holds the child object name by the time setValue is chosen. For a non-custom
				// type nothing is mapped and the getter expression itself is set.
				createServiceClassInputValues(varType,customClassBuffer,getVarName+".get" + varName+"()",++varCounter,map,0);
				if(map.containsKey(getVarName+".get"+ varName+"()")){
					 setValue =  map.get(getVarName+".get"+ varName+"()");
				 }else{
					 setValue = getVarName+".get"+ varName+"()";
				 }
				customClassBuffer.append("\t"+"obje"+objCreationIndex+".setValue(\""+varName+"\", "+setValue+");\n");
				 
				 checkValue = objCreationIndex;
			 }
			
		}
		// Restores the shared index to this object after nested calls changed it, so the caller
		// sees this object as the most recent one.
		objeIndex = objCreationIndex;
	 }
/**
 * Preorder walk: adds the type, then recurses into each attribute whose type starts with
 * "custom/". Names missing from cdTypes end the branch, and no visited set is kept.
 */
private void getCustomValueAsString(Map<String, CustomDataType> cdTypes,String var, ArrayList<CustomDataType> list){
	String varType = null;
	CustomDataType dataType = null;
	if(cdTypes != null){
		 dataType = (CustomDataType) cdTypes.get(var);
	}
	if(dataType == null){
		return;
	}
	CustomAttribute[] attr = dataType.getAttributes();
	list.add(dataType);
	for(int i=0;i<attr.length;i++){
		CustomAttribute customAttr = attr[i];
		varType = customAttr.getType();
		if(varType.startsWith("custom/")){
			varType = varType.split("/")[1];
			getCustomValueAsString(cdTypes,varType, list);
		}
	}
}
/**
 * Static and shared across instances, like objeIndex. It holds the index of the most recent bean
 * object built by the output recursion.
 */
private static int objeOutIndex = 0;
 /**
  * Mirror of the input side: emits code that creates a bean of class var named obje<objIndex> and
  * fills each attribute from CustomDataObject values read through getVarName. prevVarName is the
  * list prefix of the enclosing array loop, or empty outside one.
  */
 public void createServiceClassOutputValues(String var,StringBuffer customClassBuffer,int objIndex,HashMap<String,String> map,String getVarName,int checkValue,String prevVarName){
	  
     String varName = null;
     String varType = null;
     
     CustomDataType dataType = null; 
     if(cdTypes != null){
    	 dataType = cdTypes.get(var);
     }
    
     if(dataType == null) {
				 return;
		}
    	 
		// Recorded before the attributes are processed, so parents can substitute this object for
		// the getValue expression.
		map.put(getVarName,"obje"+objIndex);
		int objCreationIndex = objIndex;
		customClassBuffer.append("\t "+var+" "+"obje"+objCreationIndex+" = new "+var+"();\n");
		objeOutIndex = objCreationIndex;
		CustomAttribute[] attr = dataType.getAttributes();
		
		for(int i=0; i<attr.length; i++)
		{
			CustomAttribute customAttr = attr[i];
		
			 varName = customAttr.getName();
			 varType = customAttr.getType();
			 if(varType.startsWith("custom/")) {
				 varType = varType.split("/")[1];
				}
				// An array attribute is read as an ArrayList named type name + attribute +
				// "ListOut", null becoming empty, and copied into a typed array. The array is then
				// passed to the bean setter.
				if(customAttr.isArray()){
				String setValue = null;
				 if(map.containsKey(""+getVarName+".getValue(\""+varName+"\")")){
					 setValue =  map.get(""+getVarName+".getValue(\""+varName+"\")");
				}else{
					setValue = ""+getVarName+".getValue(\""+varName+"\")";
				}
					// Outside an element loop the expression has no '[' and is cast directly.
					// Inside one it is rebuilt to read from the parent list: for example, with
					// prevVarName "Orderlines" and index "linesi" it becomes
					// ((CustomDataObject)OrderlinesListOut.get(linesi)).getValue("name").
					if(setValue.indexOf("[") == -1){
						customClassBuffer.append("\t ArrayList "+dataType.getName()+varName+"ListOut = (ArrayList) "+setValue+"; \n");
						}else{
							String temValue = "((CustomDataObject)"+prevVarName+"ListOut.get("+setValue.substring(setValue.lastIndexOf("[")+1, setValue.lastIndexOf("]"))+")).getValue(\""+varName+"\")";
							customClassBuffer.append("\t ArrayList "+dataType.getName()+varName+"ListOut = (ArrayList) "+temValue+"; \n");
						}
					customClassBuffer.append("\t if("+dataType.getName()+varName+"ListOut == null){ \n");
					customClassBuffer.append("\t "+dataType.getName()+varName+"ListOut = new ArrayList();\n");
					customClassBuffer.append("\t }\n");
					// The array length comes from the list size, so the generated loop that
					// follows fills every slot.
					customClassBuffer.append("\t "+varType+"[]  "+dataType.getName()+varName+" = new "+varType+"["+dataType.getName()+varName+"ListOut.size()]; \n");
					 
					customClassBuffer.append("\t for(int "+varName+"i =0; "+varName+"i <"+dataType.getName()+varName+"ListOut.size()"+"; "+varName+"i++){\n");
					createServiceClassOutputValues(varType, customClassBuffer, ++varCounter, map,""+getVarName+".getValue(\""+varName+"\")["+varName+"i]",0,dataType.getName()+varName);
					// If the recursion emitted nothing, the buffer still ends with the loop's
					// "{\n" and the raw list element is cast and stored. If it built a child bean,
					// or a scalar attribute was already handled, the element's bean
					// obje<objeOutIndex> is stored.
					if(checkValue != 0 || !isOpenChar(customClassBuffer)){
						customClassBuffer.append("\t "+dataType.getName()+varName+"["+varName+"i] ="+ "obje"+ objeOutIndex+";\n");
						}else{
							customClassBuffer.append("\t "+dataType.getName()+varName+"["+varName+"i] ="+"("+varType+") "+dataType.getName()+varName+"ListOut.get("+varName+"i);\n");
					}
					customClassBuffer.append("\t}\n");
					customClassBuffer.append("\t obje"+objCreationIndex+".set"+varName+"("+dataType.getName()+varName+");\n");
			}else{
				// Scalar attributes recurse first with the cast getValue expression, so a custom
				// attribute type has its bean built and mapped before the setter is written.
				createServiceClassOutputValues(varType,customClassBuffer,++varCounter,map,"((CustomDataObject)"+getVarName+").getValue(\""+varName+"\")",0,"");
				String setValue = null;
				 if(map.containsKey("((CustomDataObject)"+getVarName+").getValue(\""+varName+"\")")){
					 setValue =  map.get("((CustomDataObject)"+getVarName+").getValue(\""+varName+"\")");
				 }else{
					 setValue = "((CustomDataObject)"+getVarName+").getValue(\""+varName+"\")";
				 }
					// Outside element loops the setter call is wrapped so that a
					// NullPointerException in the generated code sets the attribute to null
					// instead.
					if(setValue.indexOf("[") == -1){
						customClassBuffer.append("\t try{\n");
						customClassBuffer.append("\t obje"+objCreationIndex+".set"+varName+"(("+varType+")"+setValue+");\n");
						customClassBuffer.append("\t }catch (NullPointerException e) {\n");
						customClassBuffer.append("\t obje"+objCreationIndex+".set"+varName+"(null);\n");
						customClassBuffer.append("\t }\n");
						checkValue = objCreationIndex;
					  }else{
						  	// Inside an element loop the value is read again from the parent's
						  	// ListOut element, using the loop index taken from between the last
						  	// '[' and ']' of getVarName.
						  	checkValue = objCreationIndex;
						  	customClassBuffer.append("\t obje"+objCreationIndex+".set"+varName+"(("+varType+") ((CustomDataObject)"+prevVarName+"ListOut.get("+getVarName.substring(getVarName.lastIndexOf("[")+1, getVarName.lastIndexOf("]"))+")).getValue(\""+varName+"\") ); \n");
					  }
				
			 }
				 
		}
		// The key is the input expression plus "output". createAAR uses it to find the root bean
		// to pass to the OutputInfo setter.
		map.put(getVarName+"output","obje"+objCreationIndex);
		
 }
 
 /**
  * The map is stored as given and must be supplied before createAAR for any variable to be treated
  * as a custom type.
  */
 public void setCustomDataTypes(Map<String, CustomDataType> cdTypes){
	this.cdTypes = cdTypes;
 }
 
 // True when the generated code so far ends with a freshly opened block.
 private boolean isOpenChar(StringBuffer serviceBuff){
	 // Generated lines end with "\n", so the character before it is the last real one: a buffer
	 // ending "...{\n" returns true. The buffer must hold at least two characters or charAt
	 // throws.
	 char c = serviceBuff.charAt(serviceBuff.length()-2);
	 if(c  == '{'){
		 return true;
	 }else{
	 return false;
 }
 }
 
 /**
  * Makes text usable inside a Java string literal. A null input returns null.
  */
 private String escapeJavaString(String s)
 {
     if(s == null) {
         return null;
     }
     // Backslashes are doubled first, so the ones added for quotes and line breaks are not doubled
     // again. For example, a"b followed by a newline becomes a\"b\n as literal text.
     return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n");
 }
 
 /**
  * Returns the MIME Base64 form of the password's bytes in the platform default charset, for
  * example "abc" gives "YWJj". A null or empty password gives an empty string.
  */
 private String encryptPass(String password) 
 {
     if(password != null && password.length() > 0) 
     {
         // The MIME encoder inserts a CRLF after every 76 output characters, so long input
         // produces multi-line text.
         Base64.Encoder encoder = Base64.getMimeEncoder();
         return encoder.encodeToString(password.getBytes());
     }
     return "";
 }
}
