/*
 * Builds the text of a Java source file from parts collected before rendering: package, import
 * lines, a header of type keyword and name, class comments, optional entity fields, Field objects
 * and method texts. Constructors set the type keyword and the name. The EJB constructor also
 * appends an interface suffix and an extends clause to the name. Imports, fields and methods are
 * then added through the setters and protected add methods, and toString assembles everything in
 * one fixed order, so anything added later shows only in a later toString call.
 */
package com.talnevia.engine.aargenerator;

import com.talnevia.core.properties.ResourcePropertyManager;

import java.util.ArrayList;
import java.util.Vector;

public class ClassTemplate extends Formatter{
	
	protected String classType;
	protected String packageName;
	protected StringBuffer importStatements = new StringBuffer("");
	protected StringBuffer classComments = new StringBuffer("");
	protected String className = "";
	/**
	 * Holds Method objects or, through the two-argument addMethod, already rendered Strings;
	 * toString calls toString on each entry, so both kinds print.
	 */
	protected Vector methods = new Vector();
	protected Vector fields = new Vector();
	/**
	 * Parallel to fieldNameList: entry i of each describes one public field written when
	 * isPrimaryKey is true, so fieldNameList needs at least as many entries as this list.
	 */
	protected ArrayList dataTypeList=new ArrayList();
	protected ArrayList fieldNameList = new ArrayList();
	protected boolean isPrimaryKey;

	public ClassTemplate(){
	}

	/**
	 * An empty or null classType or packageName leaves that field unset; isAbstract adds the
	 * "abstract " prefix only when classType is present.
	 */
	public ClassTemplate(String classType, String className, String packageName, boolean isAbstract){
		if(classType == null || classType.length() == 0){
			
		}
		else if(isAbstract == true){
			this.classType = "abstract "+classType;
		}
		else {
			this.classType = classType;
		}
		if(packageName == null || packageName.length() == 0){
			
		}
		else {
			this.packageName = packageName;
		}
		
		this.className = className;
	}
	
	/**
	 * Builds className from the two selector strings; for example className "Order" with
	 * homeRemoteClassType "home" and interfaceType "Remote" gives "OrderHome extends EJBHome", and
	 * "remote" with "Local" gives "OrderLocal extends EJBLocalObject". Any other combination
	 * leaves className at its empty initial value.
	 */
	public ClassTemplate(String classType, String className, String packageName, String interfaceType, String homeRemoteClassType, String jarCreationMode){
		String tempClassName = className;
		this.classType=classType;
		this.packageName=packageName;
		if("remote".equals(homeRemoteClassType)==true){
			if("Local".equals(interfaceType)){
				tempClassName=tempClassName+"Local";
				this.className=tempClassName+" extends EJBLocalObject";
			}else if("Remote".equals(interfaceType)){
				// In WEB mode the Active-AppServer property picks the supertype: Oracle10g or
				// Weblogic, compared ignoring case, get EJBObject, and any other server gets
				// Remote. Other modes get EJBObject. Both jarCreationMode and the property value
				// must be non-null here, because equals is called on them.
				if(jarCreationMode.equals("WEB")){
					String server = ResourcePropertyManager.get("Active-AppServer");
					if(server.equalsIgnoreCase("Oracle10g") || server.equalsIgnoreCase("Weblogic")){
						this.className=tempClassName+" extends EJBObject";
					}
					else{
						this.className=tempClassName+" extends Remote";
					}
				}
				else{
					this.className=tempClassName+" extends EJBObject";
				}
			}
			
		}else if("home".equals(homeRemoteClassType)==true){
			if("Local".equals(interfaceType)){
				tempClassName=tempClassName+"LocalHome";
				this.className=tempClassName+" extends EJBLocalHome";
			}else if("Remote".equals(interfaceType)){
				tempClassName=tempClassName+"Home";
				this.className=tempClassName+" extends EJBHome";
			}
		}
	}

	public ClassTemplate(String classType, String className, String packageName){

		if(classType == null || classType.length() == 0){

		}
		else {
			this.classType = classType;
		}
		if(packageName == null || packageName.length() == 0){

		}
		else {
			this.packageName = packageName;
		}

		this.className = className;
	}
	
	public String toString(){

		StringBuffer classCode = new StringBuffer();

/*		Appending packages */
		
		if(packageName != null && packageName.length() > 0){
			classCode.append("package ");
			classCode.append(packageName);
			classCode.append(SEMICOLON + NEW_LINE+NEW_LINE);
		}

/*		appending importStatements */

		classCode.append(importStatements);
		classCode.append(NEW_LINE+NEW_LINE);

/*		appending class */

		classCode.append("public "+classType+SPACE+className+OPEN_PARANTHESIS+NEW_LINE + NEW_LINE);
		
/* 		Comments for the entire class */

		classCode.append(classComments);
		
//		if primary key then appending the code here//
		if(isPrimaryKey){
			for(int i=0;i<dataTypeList.size();i++){
				classCode.append(TAB);
				classCode.append("public "+ResourcePropertyManager.get(((String)dataTypeList.get(i)).trim().toUpperCase()) + SPACE+ fieldNameList.get(i)+SEMICOLON+NEW_LINE);
			}
		}else if(dataTypeList.size()>0){
			classCode.append( TAB + "private EntityContext context ;" + NEW_LINE );
		}
		/* Appending all fields. If there are no fields present then ignore it */

		for(int i=0; i<fields.size(); i++){
			classCode.append(fields.get(i).toString());
		}
		if(fields.size() > 0){
			classCode.append(NEW_LINE+NEW_LINE);
		}

		/* Appending all methods. If there are no methods then ignore it */

		for(int i=0; i<methods.size(); i++){
			classCode.append(methods.get(i).toString());
		}
		classCode.append(CLOSE_PARANTHESIS);

		return classCode.toString();
	}

	public void setImportStatements(String packageNames){
		importStatements.append("import "+packageNames+SEMICOLON+NEW_LINE);
	}

	public void setPackageStatements(String packageName){
		this.packageName = packageName;
	}

	protected void addField(Field field){
		fields.add(field);
	}

	protected void addMethod(Method method){
		methods.add(method);
	}
	
	protected void addMethod(Method method, String methodDoc){
		methods.add(methodDoc+method.toString());
	}
	/**
	 * Returns the literal used to initialise a variable of the given type, matching
	 * case-insensitively. int or long give "0", double or float give "0.0", and String, the listed
	 * wrappers, BigDecimal or any dotted name such as java.util.Date give "null". Any other type,
	 * such as boolean, returns null. A null dataType throws NullPointerException at indexOf.
	 */
	protected static String getDefaultValue(String dataType){

		String defaultValue = null;

		if("int".equalsIgnoreCase(dataType) || "long".equalsIgnoreCase(dataType)){
			defaultValue = "0";
		}
		else if("double".equalsIgnoreCase(dataType) || "float".equalsIgnoreCase(dataType)){
			defaultValue= "0.0";
		}
		else if("String".equalsIgnoreCase(dataType) || "Integer".equalsIgnoreCase(dataType) || "Double".equalsIgnoreCase(dataType) || "Float".equalsIgnoreCase(dataType) || "BigDecimal".equalsIgnoreCase(dataType) || dataType.indexOf(".") != -1){
			defaultValue = "null";
		}
		return defaultValue;
	}
}
