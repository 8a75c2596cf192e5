package com.talnevia.engine.aargenerator;

/**
 * Renders one field declaration, either a verbatim signature or one built from modifier, type,
 * name and optional initial value; the text starts with a tab and ends without a line break.
 */
public class Field extends Formatter{

	private String accessModifier;
	private String fieldType;
	private String fieldName;
	private String initialVal;
	private String entireFldSign;
	private boolean selfDefined;

	public Field(){

	}

	/**
	 * With selfDefined true, toString writes entireFldSign unchanged after a tab and adds no
	 * semicolon, so the signature must carry its own.
	 */
	public Field(String entireFldSign, boolean selfDefined){
		this.entireFldSign = entireFldSign;
		this.selfDefined = selfDefined;
	}

	public Field(String accessModifier, String fieldType, String fieldName, String initialVal){
		this.accessModifier = accessModifier;
		this.fieldType = fieldType;
		this.fieldName = fieldName;
		this.initialVal = initialVal;
	}

	public Field(String accessModifier, String fieldType, String fieldName){
		this.accessModifier = accessModifier;
		this.fieldType = fieldType;
		this.fieldName = fieldName;
	}

	public String toString(){
		StringBuffer fieldCode = new StringBuffer("");
		if(selfDefined)
		{
			fieldCode.append(TAB + entireFldSign);
		}
		else
		{
			fieldCode.append(TAB + accessModifier);
			fieldCode.append(SPACE);
			fieldCode.append(fieldType);
			fieldCode.append(SPACE);
			fieldCode.append(fieldName);
			fieldCode.append(SPACE);
			// Non-empty initial values are quoted by type: "abc" for a String gives a tab then
			// private String name = "abc"; char values get single quotes, and other types are
			// written bare. A null or empty value gives private String name ; with a space before
			// the semicolon.
			if("String".equals(fieldType)){
				if(initialVal != null && !"".equals(initialVal)){
					fieldCode.append(EQUALSTO);
					fieldCode.append(SPACE);
					fieldCode.append('"');
					fieldCode.append(initialVal);
					fieldCode.append('"');
				}
			}
			else if("char".equals(fieldType)){
				if(initialVal != null && !"".equals(initialVal)){
					fieldCode.append(EQUALSTO);
					fieldCode.append(SPACE);
					fieldCode.append('\'');
					fieldCode.append(initialVal);
					fieldCode.append('\'');
				}
			}
			else {
				if(initialVal != null && !"".equals(initialVal)){
					fieldCode.append(EQUALSTO);
					fieldCode.append(SPACE);
					fieldCode.append(initialVal);
				}
			}
			fieldCode.append(SEMICOLON);
		}

		return fieldCode.toString();
	}
}
