/*
 * Combines the top two Double operands as truth values, where any non-zero value is true, and
 * pushes 1.0 or 0.0.
 */
package com.talnevia.core.util.expressionbuilder.function;

import com.talnevia.core.util.expressionbuilder.ParseException;

import java.util.Stack;

/**
 * Logical AND
 * Logical OR
 */
public class Logical extends Postfix
{
	/**
	 * 0 selects AND and 1 selects OR.
	 */
	private int id;

	public Logical(int id_in)
	{
		this.id = id_in;
		this.numberOfParameters = 2;
	}

	public void run(Stack inStack) throws ParseException
	{
		checkStack(inStack);

		Object param2 = inStack.pop();
		Object param1 = inStack.pop();

		if (param1 instanceof Double && param2 instanceof Double)
		{
			double x = ((Double)param1).doubleValue();
			double y = ((Double)param2).doubleValue();

			int r = 0;

			switch (id)	{
				// For x=2 and y=0, AND gives 0 and OR gives 1.
				case 0: r = (x != 0 && y != 0)	? 1 : 0; break;			// logical and
				case 1: r = (x != 0 || y != 0)	? 1 : 0; break;			// logical or

				// Any other id pushes 0.
				default: r = 0;
			}

			inStack.push(new Double(r));
		}

		else
		{
			throw new ParseException("Invalid parameter type");
		}
	}
}
