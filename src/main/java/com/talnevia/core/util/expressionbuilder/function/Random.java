package com.talnevia.core.util.expressionbuilder.function;

import com.talnevia.core.util.expressionbuilder.ParseException;

import java.util.Stack;

/**
 * A Postfix operation which pushes a random number onto the stack.
 */
public class Random extends Postfix
{
	/**
	 * Creates a Random function.
	 */
	public Random()
	{
		// Takes no operands and pushes a value in [0, 1) from Math.random().
		this.numberOfParameters = 0;
	}

	public void run (Stack inStack) throws ParseException
	{
		checkStack(inStack);

		inStack.push (new Double (Math.random()));
	}
}
