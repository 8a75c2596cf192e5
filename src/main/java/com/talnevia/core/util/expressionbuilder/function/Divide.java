/*
 * A two-operand postfix division that pops the divisor and then the dividend, and pushes their
 * quotient. The dispatcher picks an overload from the runtime types of the two operands. Doubles
 * and Complex values can be combined in any pairing. A Vector can be divided by a scalar or used
 * as the divisor of one, which divides element by element. Any other pairing raises
 * ParseException.
 */
package com.talnevia.core.util.expressionbuilder.function;

import com.talnevia.core.util.expressionbuilder.ParseException;
import org.nfunk.jep.type.Complex;

import java.util.Stack;
import java.util.Vector;

public class Divide extends Postfix
{
	public Divide()
	{
		this.numberOfParameters = 2;
	}

	public void run(Stack inStack) throws ParseException
	{
		// checkStack runs first, before either value is popped.
		checkStack(inStack);

		// The top of the stack is the right operand, so for the stack [6, 3] the result is 6 / 3 =
		// 2.
		Object param2 = inStack.pop();
		Object param1 = inStack.pop();

		inStack.push(div(param1, param2));
	}

	private Object div(Object param1, Object param2) throws ParseException
	{
		if (param1 instanceof Double)
		{
			if (param2 instanceof Double)
			{
				return div((Double) param1, (Double) param2);
			}

			else if (param2 instanceof Complex)
			{
				return div((Double) param1, (Complex) param2);
			}

			else if (param2 instanceof Vector)
			{
				return div((Double) param1, (Vector) param2);
			}
		}

		else if (param1 instanceof Complex)
		{
			if (param2 instanceof Double)
			{
				return div((Complex) param1, (Double) param2);
			}

			else if (param2 instanceof Complex)
			{
				return div((Complex) param1, (Complex) param2);
			}

			else if (param2 instanceof Vector)
			{
				return div((Complex) param1, (Vector) param2);
			}
		}

		else if (param1 instanceof Vector)
		{
			if (param2 instanceof Double)
			{
				return div((Vector) param1, (Double) param2);
			}

			else if (param2 instanceof Complex)
			{
				return div((Vector) param1, (Complex) param2);
			}
		}

		// Reached for Vector/Vector, for any non-numeric operand, and for any other unmatched type
		// pairing.
		throw new ParseException("Invalid parameter type");
	}

	private Double div(Double d1, Double d2)
	{
		// This is plain double division, so dividing by zero yields Infinity or NaN rather than an
		// exception.
		return new Double(d1.doubleValue() / d2.doubleValue());
	}

	private Complex div(Complex c1, Complex c2)
	{
		return c1.div(c2);
	}

	private Complex div(Double d, Complex c)
	{
		// The real number is turned into a Complex with a zero imaginary part, so that Complex
		// division applies.
		Complex c1 = new Complex(d.doubleValue(), 0);

		return c1.div(c);
	}

	private Complex div(Complex c, Double d)
	{
		// Both parts are divided by the real number, so (4+2i) / 2 gives 2+1i.
		return new Complex(c.re() / d.doubleValue(), c.im() / d.doubleValue());
	}

	private Vector div(Vector v, Double d)
	{
		Vector result = new Vector();

		for (int i = 0; i < v.size(); i++)
		{
			// Each element is cast to Double, so a Vector holding any other type fails with
			// ClassCastException.
			result.addElement(div((Double) v.elementAt(i), d));
		}

		return result;
	}

	private Vector div(Double d, Vector v)
	{
		Vector result = new Vector();

		for (int i = 0; i < v.size(); i++)
		{
			result.addElement(div(d, (Double) v.elementAt(i)));
		}

		return result;
	}

	private Vector div(Vector v, Complex c)
	{
		Vector result = new Vector();

		for (int i = 0; i < v.size(); i++)
		{
			// Each element gives a Complex, so the resulting Vector holds Complex values.
			result.addElement(div((Double) v.elementAt(i), c));
		}

		return result;
	}

	private Vector div(Complex c, Vector v)
	{
		Vector result = new Vector();

		for (int i = 0; i < v.size(); i++)
		{
			result.addElement(div(c, (Double) v.elementAt(i)));
		}

		return result;
	}
}
