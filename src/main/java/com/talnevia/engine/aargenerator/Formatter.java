package com.talnevia.engine.aargenerator;

import com.talnevia.core.properties.SystemProperty;

/**
 * Shared layout constants and first-letter case helpers for the generator classes that extend this
 * class; NEW_LINE takes SystemProperty.lineSeparator when the class loads.
 */
public abstract class Formatter {

	protected static String TAB = "\t";
	protected static String NEW_LINE = SystemProperty.lineSeparator;
	protected static String SPACE = " ";
	protected static String COMMA = ",";
	protected static String OPEN_BRACET = "(";
	protected static String CLOSE_BRACET = ")";
	protected static String OPEN_PARANTHESIS = "{";
	protected static String CLOSE_PARANTHESIS = "}";
	protected static String SEMICOLON = ";";
	static String THROWS = "throws";
	protected static String EQUALSTO ="=";

	protected static final String IF_BODY_START = SPACE+SPACE;

	protected static final String METHOD_BODY_START = TAB+TAB;
	static final String METHOD_BODY_END = NEW_LINE;

	public static final String SWITCH_BODY_START = TAB;
	public static final String CASE_BODY_START = TAB;

	protected static final String TRY_BODY_START = SPACE+SPACE;
	protected static final String CATCH_BODY_START = SPACE+SPACE;
	protected static final String FINALLY_BODY_START = SPACE+SPACE;

	protected static final String FOR_BODY_START = SPACE+SPACE;
	protected static final String WHILE_BODY_START = SPACE+SPACE;

	protected Formatter(){
	}

	/**
	 * Upper-cases only the first character, so "orderId" becomes "OrderId". A null or empty
	 * argument makes charAt throw, and the catch returns the argument unchanged.
	 */
	protected static String changeFirstToUpperCase(String paramType){
		try{
			return new Character(Character.toUpperCase(paramType.charAt(0))).toString()+paramType.substring(1);
		}catch(Exception e){
			return paramType;
		}
	}

	/**
	 * Lower-cases only the first character, so "OrderId" becomes "orderId", with the same fallback
	 * for null or empty input.
	 */
	static String changeFirstToLowerCase(String paramType){
		try{
			return new Character(Character.toLowerCase(paramType.charAt(0))).toString()+paramType.substring(1);
		}catch(Exception e){
			return paramType;
		}
	}
}
