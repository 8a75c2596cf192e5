/*
 * Builds an ExpressionEngine with the standard constants and functions, complex numbers, and the
 * project's Sum, Divide, Logical and Random functions. Expressions are then evaluated by parsing
 * first and reading the value afterwards, and hasError reports on the latest parse or evaluation.
 * The last test covers condition-string classes that return TRUE, FALSE or an error text without
 * the engine.
 */
package com.talnevia.core.util.expressionbuilder;

import static org.junit.Assert.*;

import org.junit.Test;

import com.talnevia.core.util.expressionbuilder.function.BooleanDataType;
import com.talnevia.core.util.expressionbuilder.function.CheckNull;
import com.talnevia.core.util.expressionbuilder.function.Divide;
import com.talnevia.core.util.expressionbuilder.function.Logical;
import com.talnevia.core.util.expressionbuilder.function.Random;
import com.talnevia.core.util.expressionbuilder.function.StringEquality;
import com.talnevia.core.util.expressionbuilder.function.Sum;

/** Expressions through the engine as the expression builder's Console drives it. */
public class ExpressionEngineTest {

	private static ExpressionEngine engine() {
		ExpressionEngine engine = new ExpressionEngine();
		engine.addStandardConstants();
		engine.addStandardFunctions();
		engine.addComplex();
		engine.addFunction("sum", new Sum());
		engine.addFunction("divide", new Divide());
		// The constructor argument selects the operation: 0 gives and, 1 gives or.
		engine.addFunction("and", new Logical(0));
		engine.addFunction("or", new Logical(1));
		engine.addFunction("rand", new Random());
		return engine;
	}

	private static Object value(ExpressionEngine engine, String expression) {
		// The value always comes from the latest parsed expression. The error message is passed to
		// assertFalse so that a failed parse shows why.
		engine.parseExpression(expression);
		assertFalse(engine.getErrorInfo(), engine.hasError());
		return engine.getValueAsObject();
	}

	@Test
	public void evaluatesWithTheStandardAndTheProjectsFunctions() {
		ExpressionEngine engine = engine();
		assertEquals(6.0, value(engine, "sum(1, 2, 3)"));
		assertEquals(2.5, value(engine, "divide(5, 2)"));
		// a complex number of the engine's own, divided
		assertEquals(new org.nfunk.jep.type.Complex(2, 1), value(engine, "divide(4+2*i, 2)"));
		// The cast assumes rand returns a Double; the value must lie in [0, 1).
		double random = (Double) value(engine, "rand()");
		assertTrue(random >= 0 && random < 1);
	}

	@Test
	public void logicalAndOrAndTheEnginesErrors() {
		ExpressionEngine engine = engine();
		assertEquals(0.0, value(engine, "and(1, 0)"));
		assertEquals(1.0, value(engine, "or(1, 0)"));
		// Any non-zero operand counts as true, so 2 and -1 give 1.0, as 1 and 1 would.
		assertEquals(1.0, value(engine, "and(2, -1)"));

		engine.parseExpression("2 +");
		assertTrue(engine.hasError());
		assertNotNull(engine.getErrorInfo());
		// A string argument to sum parses but fails during evaluation: the value is null and
		// hasError turns true.
		engine.parseExpression("sum(1, \"a\")");
		assertNull(engine.getValueAsObject());
		assertTrue(engine.hasError());
	}

	@Test
	public void conditionStringsGiveTheirResult() {
		assertEquals("TRUE", new StringEquality("\"abc\".equals(\"abc\")").getResult());
		assertEquals("FALSE", new StringEquality("\"abc\".equals(\"abd\")").getResult());
		assertEquals("TRUE", new StringEquality("\"abc\"==\"abc\"").getResult());
		// CheckNull and BooleanDataType results end with a space, unlike StringEquality's, and the
		// expected strings include it.
		assertEquals("TRUE ", new CheckNull("(x==x)").getResult());
		assertEquals("FALSE ", new CheckNull("!(x==x)").getResult());
		assertEquals("FALSE ", new BooleanDataType("!true").getResult());
		// Text that is not a boolean expression gives this message instead of TRUE or FALSE.
		assertEquals("Invalid Expression !!!", new BooleanDataType("yes").getResult());
	}
}
