package com.talnevia.core.util.expressionbuilder.function;

import com.talnevia.core.util.expressionbuilder.ParseException;

import java.util.Stack;

/**
 *  A proxy for postfix operations.
 */
public interface Postfix1
{
	/**
	 * Running the function using the postfix stack.
	 * @param inStack the postfix stack holding the operands.
	 * @throws ParseException the exception thrown in case of errors with the calculation of Postfix.
	 */
	public void run (Stack inStack) throws ParseException;

	/**
	 * method to get the number of parameters required by the class.
	 * @return the number of parameters required.
	 */
	public int getNumberOfParameters();

	/**
	 * method to set the number of parameters required by the class.
	 * @param curNumber the number of parameters required.
	 */
	public void setCurNumberOfParameters (int curNumber);
}
