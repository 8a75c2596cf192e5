package com.talnevia.core.util.expressionbuilder.function;

import com.talnevia.core.util.expressionbuilder.ParseException;

import java.util.Stack;

import org.nfunk.jep.function.PostfixMathCommand;

/**
 * A function of the expression engine: it pops its numberOfParameters operands (-1: as many as
 * curNumberOfParameters says) and pushes its result.
 */
public abstract class Postfix extends PostfixMathCommand implements Postfix1 {

	public abstract void run(Stack inStack) throws ParseException;

	@Override
	protected void checkStack(Stack inStack) throws ParseException {
		try {
			super.checkStack(inStack);
		} catch (org.nfunk.jep.ParseException e) {
			throw new ParseException(e.getMessage());
		}
	}
}
