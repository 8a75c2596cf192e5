/*
 * Turns a condition string into a tree of Node lambdas once, so that evaluating it against many
 * data objects only runs those lambdas. tokenize splits the text first. Then a recursive descent
 * over the shared token list and its cursor pos builds the tree. or, and, not and comparison set
 * the precedence from loosest to tightest, and sum, term and factor handle arithmetic. Operand
 * objects are created and initialised while parsing, and each variable is read from the data
 * object only when its node runs.
 */
package com.peldetia.bpms.expeval;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a condition such as {@code amount > 100 && (status == 'OPEN' || qty * price >= 1000)}
 * into an Expression that is evaluated against a data object, e.g. a report row.
 *
 * Conditions combine comparisons (==, =, !=, <>, <, <=, >, >=, and "in" with a list of strings
 * in brackets) with &&/and, ||/or and !/not. Operands are numbers, strings in single or double
 * quotes, variable names, and arithmetic (+, -, *, /) over them. A variable that is compared
 * stands for the RelationalOperand class named at parse time; one used in arithmetic for the
 * MathOperand class. Both are built with their no-argument constructor and given the variable
 * name and the init object.
 */
public class ExpressionParser {

	/** A parsed condition. */
	public static class Expression {
		private final Node root;

		private Expression(Node root) {
			this.root = root;
		}

		/** True when the condition holds for the data object. */
		public Boolean evaluate(Object dataObject) throws IllegalExprException {
			// Every root comes from or(), whose leaves are comparisons, so the cast always sees a
			// Boolean; an operand that cannot read its value fails here with IllegalExprException.
			return (Boolean) root.value(dataObject);
		}
	}

	private interface Node {
		Object value(Object data) throws IllegalExprException;
	}

	private final List<String> tokens;
	private final String relationalClass;
	private final String mathClass;
	private final Object initObject;
	/**
	 * Index of the next unread token: accept and next advance it, and it is rewound when a guess
	 * about a bracket or an operand's kind proves wrong.
	 */
	private int pos;

	private ExpressionParser(List<String> tokens, String relationalClass, String mathClass, Object initObject) {
		this.tokens = tokens;
		this.relationalClass = relationalClass;
		this.mathClass = mathClass;
		this.initObject = initObject;
	}

	public static Expression parse(String expression, String relationalOperandClass, String mathOperandClass, Object initObject)
			throws IllegalExprException {
		if (expression == null || expression.trim().isEmpty()) {
			throw new IllegalExprException("The expression is empty");
		}
		ExpressionParser parser = new ExpressionParser(tokenize(expression), relationalOperandClass, mathOperandClass, initObject);
		Node root = parser.or();
		// Leftover tokens, such as the stray ')' in 'a > 1)', are rejected rather than ignored.
		if (parser.pos < parser.tokens.size()) {
			throw new IllegalExprException("Unexpected '" + parser.tokens.get(parser.pos) + "' in: " + expression);
		}
		return new Expression(root);
	}

	/**
	 * Quoted strings keep their quotes so that factor can tell them from names. Runs of letters,
	 * digits, '_', '.' and '$' form one token, so 'order.total', '$x' and '3.5' each stay whole.
	 */
	private static List<String> tokenize(String text) throws IllegalExprException {
		List<String> tokens = new ArrayList<String>();
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '\'' || c == '"') {
				int end = text.indexOf(c, i + 1);
				if (end < 0) {
					throw new IllegalExprException("Unclosed string in: " + text);
				}
				tokens.add(text.substring(i, end + 1));
				i = end + 1;
			} else if (Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '$') {
				int start = i;
				while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || "_.$".indexOf(text.charAt(i)) >= 0)) {
					i++;
				}
				tokens.add(text.substring(start, i));
			} else {
				// Two-character operators are matched before single characters, so '>=' becomes
				// one token.
				String two = i + 1 < text.length() ? text.substring(i, i + 2) : "";
				boolean pair = two.equals("&&") || two.equals("||") || two.equals("==") || two.equals("!=") || two.equals("<=")
						|| two.equals(">=") || two.equals("<>");
				tokens.add(pair ? two : String.valueOf(c));
				i += pair ? 2 : 1;
			}
		}
		return tokens;
	}

	/**
	 * Matching ignores case, so 'AND', 'Or' and 'NOT' work like their symbols.
	 */
	private boolean accept(String... options) {
		if (pos < tokens.size()) {
			for (String option : options) {
				if (tokens.get(pos).equalsIgnoreCase(option)) {
					pos++;
					return true;
				}
			}
		}
		return false;
	}

	private String next() throws IllegalExprException {
		if (pos >= tokens.size()) {
			throw new IllegalExprException("The expression ends too early");
		}
		return tokens.get(pos++);
	}

	private void expect(String token) throws IllegalExprException {
		if (!accept(token)) {
			throw new IllegalExprException("Expected '" + token + "'" + (pos < tokens.size() ? " before '" + tokens.get(pos) + "'" : ""));
		}
	}

	private Node or() throws IllegalExprException {
		Node left = and();
		// Left-associative: 'a || b || c' nests as (a || b) || c, and Java's || skips the right
		// branch once the left is true.
		while (accept("||", "or")) {
			Node l = left, r = and();
			left = data -> (Boolean) l.value(data) || (Boolean) r.value(data);
		}
		return left;
	}

	/**
	 * Binds tighter than or, so 'x > 1 || y > 2 && z > 3' means x > 1 || (y > 2 && z > 3).
	 */
	private Node and() throws IllegalExprException {
		Node left = not();
		while (accept("&&", "and")) {
			Node l = left, r = not();
			left = data -> (Boolean) l.value(data) && (Boolean) r.value(data);
		}
		return left;
	}

	private Node not() throws IllegalExprException {
		if (accept("!", "not")) {
			Node negated = not();
			return data -> !(Boolean) negated.value(data);
		}
		// pos is saved so that a wrong bracket guess can be rewound. For example, in '(a + b) * 2
		// > 10' the inner 'a + b' has no comparison, so or() fails and comparison() parses the
		// whole text again.
		int start = pos;
		if (accept("(")) {
			// a bracketed condition, unless the bracket turns out to hold arithmetic
			try {
				Node inner = or();
				expect(")");
				if (pos >= tokens.size() || !"==,=,!=,<>,<,<=,>,>=,+,-,*,/,in".contains(tokens.get(pos).toLowerCase())) {
					return inner;
				}
			} catch (IllegalExprException e) {
				// parsed again below as arithmetic
			}
			pos = start;
		}
		return comparison();
	}

	private Node comparison() throws IllegalExprException {
		Node left = sum(false);
		// The list holds only quoted strings, and the left value is matched by its text form.
		if (accept("in")) {
			expect("(");
			List<String> values = new ArrayList<String>();
			do {
				values.add(literal(next()));
			} while (accept(","));
			expect(")");
			return data -> values.contains(String.valueOf(left.value(data)));
		}
		// The token after the left operand is taken as the operator; a missing one surfaces as
		// 'Unknown comparison' or 'ends too early'.
		String op = next();
		Node right = sum(false);
		switch (op) {
		case "==":
		case "=":
			return data -> compare(left.value(data), right.value(data)) == 0;
		case "!=":
		case "<>":
			return data -> compare(left.value(data), right.value(data)) != 0;
		case "<":
			return data -> compare(left.value(data), right.value(data)) < 0;
		case "<=":
			return data -> compare(left.value(data), right.value(data)) <= 0;
		case ">":
			return data -> compare(left.value(data), right.value(data)) > 0;
		case ">=":
			return data -> compare(left.value(data), right.value(data)) >= 0;
		default:
			throw new IllegalExprException("Unknown comparison '" + op + "'");
		}
	}

	/** Numbers compare as numbers, anything else as text; a missing value is less than any other. */
	private static int compare(Object a, Object b) {
		if (a == null || b == null) {
			return a == b ? 0 : a == null ? -1 : 1;
		}
		if (a instanceof Double && b instanceof Double) {
			return Double.compare((Double) a, (Double) b);
		}
		if (a instanceof Double || b instanceof Double) {
			try {
				return Double.compare(Double.parseDouble(a.toString()), Double.parseDouble(b.toString()));
			} catch (NumberFormatException e) {
				// not both numbers: compared as text
			}
		}
		return a.toString().compareTo(b.toString());
	}

	private Node sum(boolean arithmetic) throws IllegalExprException {
		int start = pos;
		Node left = arithmetic ? term(true) : factor(false);
		// The first pass reads a relational operand. If + - * or / follows, pos rewinds and the
		// side is parsed again as arithmetic, and the operand built in the first pass is dropped.
		if (!arithmetic && pos < tokens.size() && "+-*/".contains(tokens.get(pos)) && tokens.get(pos).length() == 1) {
			// operands of arithmetic are numbers: variables there are math operands
			pos = start;
			return sum(true);
		}
		// + and - group left to right below * and /, so '2 + 3 * 4' yields 14.0 and '10 - 4 - 3'
		// yields 3.0.
		while (accept("+", "-")) {
			String op = tokens.get(pos - 1);
			Node l = left, r = term(true);
			left = op.equals("+") ? data -> number(l, data) + number(r, data) : data -> number(l, data) - number(r, data);
		}
		return left;
	}

	private Node term(boolean arithmetic) throws IllegalExprException {
		Node left = factor(arithmetic);
		while (accept("*", "/")) {
			String op = tokens.get(pos - 1);
			Node l = left, r = factor(true);
			left = op.equals("*") ? data -> number(l, data) * number(r, data) : data -> number(l, data) / number(r, data);
		}
		return left;
	}

	/**
	 * A quoted string in arithmetic, as in 'a' + 1, passes parsing but fails here at evaluation.
	 */
	private static double number(Node node, Object data) throws IllegalExprException {
		Object value = node.value(data);
		if (!(value instanceof Double)) {
			throw new IllegalExprException("Not a number: " + value);
		}
		return (Double) value;
	}

	private Node factor(boolean arithmetic) throws IllegalExprException {
		if (accept("-")) {
			Node negated = factor(true);
			return data -> -number(negated, data);
		}
		if (accept("(")) {
			Node inner = sum(true);
			expect(")");
			return inner;
		}
		String token = next();
		if (token.startsWith("'") || token.startsWith("\"")) {
			String text = literal(token);
			return data -> text;
		}
		try {
			Double number = Double.valueOf(token);
			return data -> number;
		} catch (NumberFormatException e) {
			// a variable
		}
		// A token that starts with a digit but is not a number, such as '3x', ends up here and is
		// rejected.
		if (!Character.isLetter(token.charAt(0)) && token.charAt(0) != '_' && token.charAt(0) != '$') {
			throw new IllegalExprException("Unexpected '" + token + "'");
		}
		if (arithmetic) {
			// Each occurrence of a variable gets its own operand instance, made by reflection now
			// so that a bad class name fails the parse.
			MathOperand operand = (MathOperand) operand(mathClass);
			operand.init(token, initObject);
			return operand::getNumber;
		}
		RelationalOperand operand = (RelationalOperand) operand(relationalClass);
		operand.init(token, initObject);
		// The operand decides its kind: number first, then string, else its raw object, which
		// compare treats as text.
		return data -> operand.isNumber() ? (Object) operand.getNumber(data)
				: operand.isString() ? operand.getString(data) : operand.getObject(data);
	}

	private static String literal(String token) throws IllegalExprException {
		if (token.length() < 2 || !(token.startsWith("'") || token.startsWith("\""))) {
			throw new IllegalExprException("Not a string: " + token);
		}
		return token.substring(1, token.length() - 1);
	}

	private static Object operand(String className) throws IllegalExprException {
		try {
			return Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new IllegalExprException("Cannot make the operand " + className + ": " + e);
		}
	}
}
