/*
 * Maps the exact strings "true" and "!false" to "TRUE ", and "!true" and "false" to "FALSE ", each
 * with a trailing space; any other input returns an error message.
 */
package com.talnevia.core.util.expressionbuilder.function;

public class BooleanDataType {

	private String expression = "";
	String key = "";
	String value = "";
	int index;
	boolean doublequotes;

	public BooleanDataType(String expression) {
		this.expression = expression;
	}

	public String getResult() {
		if ("true".equals(expression) || "!false".equals(expression)) {
			return "TRUE ";
		} else if ("!true".equals(expression) || "false".equals(expression)) {
			return "FALSE ";
		}
		return "Invalid Expression !!!";
	}
}
