/*
 * Parses report row conditions with ExpressionParser and evaluates them against a map row, with
 * RowOperand's class name given as both the relational and the arithmetic operand class. init
 * stores the operand text, which is then used as the key into the row map passed to evaluate. Good
 * conditions are checked for their truth value, and bad ones for IllegalExprException.
 */
package com.peldetia.bpms.expeval;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The conditions that pick report rows: comparisons, logic, lists, arithmetic. */
public class ExpressionParserTest {

	/** Variables read from a map row, numbers as Double. */
	public static class RowOperand implements RelationalOperand, MathOperand {
		/**
		 * Key into the row map, set by init.
		 */
		private String name;

		public void init(String operandString, Object initObject) {
			name = operandString;
		}

		public boolean isNumber() {
			return false;
		}

		public boolean isString() {
			return false;
		}

		public boolean isStrings() {
			return false;
		}

		public boolean isVariable() {
			return true;
		}

		public boolean isDataSet(Object dataObject) {
			return false;
		}

		public double getNumber(Object dataObject) {
			// A variable missing from the row, or one that is not numeric, fails here with a
			// NullPointerException or a ClassCastException.
			return ((Number) ((Map) dataObject).get(name)).doubleValue();
		}

		public String getString(Object dataObject) {
			return (String) ((Map) dataObject).get(name);
		}

		public String[] getStrings(Object dataObject) {
			return null;
		}

		public Object getObject(Object dataObject) {
			Object value = ((Map) dataObject).get(name);
			// Numbers are widened to Double, so an Integer such as qty 4 compares with Double
			// values.
			return value instanceof Number ? (Object) ((Number) value).doubleValue() : value;
		}
	}

	private static boolean holds(String condition, Object... row) throws IllegalExprException {
		Map<String, Object> data = new HashMap<String, Object>();
		// Arguments alternate name and value; an odd count runs past the end of the array.
		for (int i = 0; i < row.length; i += 2) {
			data.put((String) row[i], row[i + 1]);
		}
		String operand = RowOperand.class.getName();
		return ExpressionParser.parse(condition, operand, operand, null).evaluate(data);
	}

	@Test
	public void evaluatesComparisonsLogicListsAndArithmetic() throws Exception {
		// 4 × 25.0 = 100 meets >= 100; with qty 3 the product is 75, which fails the next
		// assertion.
		assertTrue(holds("qty * price >= 100 and status = 'OPEN'", "qty", 4, "price", 25.0, "status", "OPEN"));
		assertFalse(holds("qty * price >= 100 and status = 'OPEN'", "qty", 3, "price", 25.0, "status", "OPEN"));
		// qty 2 is not below 2, so the negation holds even though status is not 'X'.
		assertTrue(holds("status == 'X' || !(qty < 2)", "qty", 2, "status", "OPEN"));
		assertTrue(holds("(qty + 1) * 2 == 8", "qty", 3));
		assertTrue(holds("region in ('East', 'West') && region <> \"North\"", "region", "West"));
		assertFalse(holds("region in ('East')", "region", "West"));
		// An Integer 100 compares against a decimal literal.
		assertTrue(holds("amount > 99.5", "amount", 100));
	}

	@Test
	public void refusesMalformedConditions() {
		for (String bad : new String[] {"qty >", "qty > 1 &&", "'open", "qty ? 1", "(qty > 1"}) {
			try {
				holds(bad, "qty", 2);
				fail("refused: " + bad);
			} catch (IllegalExprException expected) {
			}
		}
	}
}
