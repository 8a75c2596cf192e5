package com.talnevia.core.util.expressionbuilder;

/** An error in parsing or evaluating an expression; the engine's own parse error. */
public class ParseException extends org.nfunk.jep.ParseException {

	private static final long serialVersionUID = 1L;

	public ParseException(String message) {
		super(message);
	}
}
