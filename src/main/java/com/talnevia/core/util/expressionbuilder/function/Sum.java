package com.talnevia.core.util.expressionbuilder.function;

import com.talnevia.core.util.expressionbuilder.ParseException;

import java.util.Stack;

/**
 * A Postfix operation which adds all the parameters from the stack.
 * Every parameter must be a Double.
 */
public class Sum extends Postfix
{
	public Sum()
	{
		// -1 marks a variable operand count; run pops curNumberOfParameters values instead.
		this.numberOfParameters = -1;
	}

	public void run(Stack stack) throws ParseException
	{
		if (null == stack)
		{
			throw new ParseException("Stack argument null");
		}

		double result = 0;

		// A count of zero pushes 0.0; a non-Double throws after the values popped so far are
		// already removed.
		for (int i = 0; i < this.curNumberOfParameters; i++)
		{
			Object param = stack.pop();

			if (param instanceof Double)
			{
				result = result + ((Double)param).doubleValue();
			}

			else
			{
				throw new ParseException("Invalid parameter type");
			}
		}

		stack.push(new Double(result));
	}
}
