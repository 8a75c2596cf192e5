package com.talnevia.engine.aargenerator;

import com.talnevia.core.properties.ResourcePropertyManager;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * This Class is useful for building the source code of methods
 */
public class Method extends Formatter {
	
	public static String PUBLIC = "public";
	public static String PRIVATE = "private";
	public static String PROTECTED = "protected";
	
	private boolean isClassMethod = true;
	private String  accessModifier = PUBLIC;
	private String  returnType = "void";
	private String  methodName = "methodName";
	private ArrayList parameters = new ArrayList();
	private ArrayList parameterTypes = new ArrayList();
	private StringBuffer exceptions = new StringBuffer();
	private boolean isConstructor;
	private String methodBody;
	private boolean isMethodBodyExists;
	
	

	/**
	 * Method Constructor
	 */
	public Method(){
	}


	/**
	 * This constructor is to build a method
	 * @param AccessModifier private/public/protected
	 * @param ReturnType  void/int/long/Object etc
	 * @param MethodName Name of the method
	 */
	public Method(String AccessModifier, String ReturnType, String MethodName){
		this();
		this.accessModifier = AccessModifier;
        // Return type is looked up by its trimmed, upper-cased name; a mapped value replaces it,
        // otherwise the argument is kept unchanged. ReturnType must not be null, since trim() is
        // called on it.
        String javaType = ResourcePropertyManager.get(ReturnType.trim().toUpperCase());
        if(javaType == null){
        	this.returnType=ReturnType;
        }else{
        	this.returnType=javaType;
        }
		this.methodName  = MethodName;
	}

	/**
	 * This constructor is to build a method
	 * @param AccessModifier private/public/protected
	 * @param ReturnType void/int/long/Object etc
	 * @param MethodName Name of the method
	 * @param isClassMethod true to generate the method with a body, false to generate only its declaration
	 */
	public Method(String AccessModifier, String ReturnType, String MethodName, boolean isClassMethod){
		this(AccessModifier,ReturnType, MethodName);
		this.isClassMethod = isClassMethod;
	}


	/**
	 * Builds a constructor for ClassName: toString prints no return type, and the body assigns
	 * each parameter to the field of the same name.
	 */
	public Method(String ClassName){
		this();
		this.methodName = ClassName;
		this.isConstructor = true;
		this.isClassMethod = true;

	}

	/**
	 * Set Access Modifier possible values private/public/protected
	 * @param ModifierType Access Modifier
	 */
	public void setAccessModifier(String ModifierType){
		this.accessModifier = ModifierType;

	}

	/**
	 * This Method will set the Return type of the method like Object/double/int
	 * @param ReturnType Return type of the method
	 */
	public void setReturnType(String ReturnType){
		 String javaType = ResourcePropertyManager.get(ReturnType.trim().toUpperCase());
		 if(javaType != null){
	        	this.returnType=javaType;
	        }else{
	        this.returnType = ReturnType;
	        }

	}

	/**
	 * This method will set the Methodname
	 * @param MethodName Name of the Method
	 */
	public void setMethodName(String MethodName){
		this.methodName = MethodName;
	}

	/**
	 * This method is used to set the method is available to the class or not
	 *
	 * @param MethodExistsForClass
	 */
	public void setMethodForClass(boolean MethodExistsForClass){
		this.isClassMethod =MethodExistsForClass;
	}

	/**
	 * this Method will add the parameter types and its values
	 * @param ObjectType   like Object/int/double etc
	 * @param ObjectInstance variableName or instancename of the parameter to pass
	 */
	public void addParameters(String ObjectType, String ObjectInstance){
        // parameters and parameterTypes are parallel lists, and toString pairs them by index, so
        // every add must append to both.
        this.parameters.add(ObjectInstance);
        String javaType = ResourcePropertyManager.get(ObjectType.trim().toUpperCase());
        if(javaType != null){
           this.parameterTypes.add(javaType);
        }else{
        	this.parameterTypes.add(ObjectType);
        }		
	}


	/**
	 * This Method will add the Parameters of the method
	 * @param rawData --> like Object objectInstance,int iCount,
	 *                    double dDoubleVal etc
	 */
	public void addParameters(String rawData){
		// Splits on commas, then on spaces: the first word is the type and the second is the name.
		// For example, "int a, String b" adds types [int, String] and names [a, b]. These types
		// are not mapped through ResourcePropertyManager. Words after the second are ignored, and
		// an entry with a single word throws NoSuchElementException. An empty string adds nothing.
		StringTokenizer st = new StringTokenizer(rawData,",");
		while(st.hasMoreTokens()){
			String singleEntry=st.nextToken().trim();
			StringTokenizer st2 = new StringTokenizer(singleEntry," ");
			parameterTypes.add(st2.nextToken());
			parameters.add(st2.nextToken());
		}
		st = null;
		StringTokenizer st2 = null;
	}

	/**
	 * This method is to add an exception to the method
	 * @param exception ,like ADException/RuntimeException/ArrayIndexOutOfBoundException etc
	 */
	public void addExceptions(String exception){
		// Every exception gets a leading SPACE, and a comma goes before each one except the first.
		// Adding A then B yields SPACE+"A"+","+SPACE+"B".
		if(exceptions.length() != 0)
			exceptions.append(',');
		exceptions.append(SPACE + exception);
	}

	/**
	 * Set the methodBody to the toString of method being developed
	 * @param argBody
	 */
	public void setMethodBody(String argBody){
		// Wraps the body in METHOD_BODY_START and METHOD_BODY_END. Once set, the flag stays true
		// and toString emits the wrapped body.
		this.methodBody = this.METHOD_BODY_START + argBody + this.METHOD_BODY_END ;
		if(methodBody != null && !"".equals(methodBody)){
			isMethodBodyExists = true;
		}
	}	
	/**
	 * This method currently does nothing
	 * @param methRetVal  like getCountValue/getException/getStringValue etc
	 */
	public void setMethRetVal(String methRetVal){

	}

	



	/**
	 * This toString method will return the Method by appending all the properties
     * and returns the method as string
	 */
	@Override
	public String toString() {
		StringBuffer methodCode = new StringBuffer("");
		
		methodCode.append(TAB + this.accessModifier);
		methodCode.append(SPACE);
		// For a constructor the return type is skipped, but both SPACE appends still run.
		if(!isConstructor)
		{
			methodCode.append(this.returnType);
		}
		methodCode.append(SPACE);
		methodCode.append(this.methodName);
		methodCode.append(OPEN_BRACET);

		// Index i reads both lists, so they must be the same length.
		for(int i = 0 ; i < parameters.size() ; i++)
		{
			if( i != 0)
				methodCode.append(COMMA);
				methodCode.append(parameterTypes.get(i));
				methodCode.append(SPACE);
				methodCode.append(parameters.get(i));
		}
		// Declaration-only output is checked first, so setMethodForClass(false) on a constructor
		// still produces just a signature ending in SEMICOLON.
		if(!isClassMethod){
			methodCode.append(CLOSE_BRACET);
			if(exceptions.length() != 0)
			{
				// THROWS is padded with SPACE only in this branch. The other two append THROWS
				// directly before the exception list.
				methodCode.append(SPACE+ THROWS + SPACE + exceptions);
			}
			methodCode.append(SEMICOLON + NEW_LINE + NEW_LINE);
		}else if(isConstructor){
			methodCode.append(CLOSE_BRACET);
			if(exceptions.length() != 0)
			{
				methodCode.append(THROWS + exceptions);
			}
			methodCode.append(OPEN_PARANTHESIS + NEW_LINE + NEW_LINE);

			for(int i = 0 ; i < parameters.size() ; i++)
			{
				String parameter = (String)parameters.get(i);
				// For parameters a and b this emits "this.a = a;" and "this.b = b;", each on its
				// own line.
				methodCode.append(TAB+TAB + "this." + parameter +" = "+parameter+"; \n");
			}
			methodCode.append(TAB+ CLOSE_PARANTHESIS + NEW_LINE + NEW_LINE);
		}else{
			methodCode.append(CLOSE_BRACET);

			if(exceptions.length() != 0)
			{
				methodCode.append(THROWS + exceptions);
			}
			methodCode.append(OPEN_PARANTHESIS + NEW_LINE + NEW_LINE);			
			// Without setMethodBody the braces enclose an empty body.
			if(isMethodBodyExists){				
				methodCode.append(this.methodBody);
			}
			methodCode.append(TAB+ CLOSE_PARANTHESIS + NEW_LINE + NEW_LINE);
		}


		return methodCode.toString();
	}
}
