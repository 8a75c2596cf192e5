package com.peldetia.bpms.expeval;

/** An expression that cannot be parsed, or an operand that cannot give its value. */
public class IllegalExprException extends Exception {

	public IllegalExprException(String message) {
		super(message);
	}
}
