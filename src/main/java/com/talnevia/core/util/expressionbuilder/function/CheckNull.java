/*
 * Evaluates an equality test written as text, such as "!(a==b)", by comparing the text on either
 * side of "==". The constructor parses the expression once into key, value and a negation flag,
 * and getResult only compares them afterwards.
 */
package com.talnevia.core.util.expressionbuilder.function;

public class CheckNull {

	private String expression = "";
	private String key = "";
	private String value = "";
	private int index;
	boolean doublequotes;
	private boolean notflag;

	public CheckNull(String expression) {
		this.expression = expression;
		init();

	}

	private void init() {
		
		// Any '!' anywhere in the expression negates the result, not only one in front.
		for (int i = 0; i < expression.length(); i++) {
			if (expression.charAt(i) == '!') {
				notflag = true;
			}
		}
		
		for (int i = 0; i < expression.length(); i++) {
			if (expression.charAt(i) == '=') {

				break;
			}
			// Parentheses and '!' are skipped. index ends on the last kept character, so for
			// "!(a==b)" key is "a" and index is 2.
			if (expression.charAt(i) == '(' || expression.charAt(i) == '!' || expression.charAt(i) == ')') {

			} else {

				key = key + String.valueOf(expression.charAt(i));
				index = i;
			}

		}
		// Reading starts three characters past the last key character, which skips a "==" placed
		// directly after the key. In the example above it starts at 5 and value becomes "b".
		for (int i = index + 3; i < expression.length(); i++) {
			if (expression.charAt(i) == '(' || expression.charAt(i) == '!' || expression.charAt(i) == ')') {

			} else {

				value = value + String.valueOf(expression.charAt(i));
			}
		}
	}

	public String getResult() {

		// For "!(a==b)", "a" differs from "b" and the flag is set, so the result is "TRUE ".
		if (key.equals(value)) {
			if (notflag) {
				
				return "FALSE ";
			} else {
				
				return "TRUE ";
			}
		} else {
			if (notflag) {
					
				return "TRUE ";
			} else {
					
				return "FALSE ";
			}
		}
	}

	
}
