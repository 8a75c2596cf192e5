/*
 * Wraps one report column as a relational operand for the expression evaluator, so the column can
 * be read as a number, a string or a raw object. init must run first: it looks the column up in
 * the column details map and records in two flags whether its type is String, one of six boxed
 * number types, or neither. The getters then read the column's current value from the report
 * parameters and check those flags, so a column can only be read as the kind that init found. The
 * class does not support string lists or data sets.
 */
package com.peldetia.bpms.engine.report.util;

import com.peldetia.bpms.expeval.IllegalExprException;
import com.peldetia.bpms.expeval.RelationalOperand;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.dynamicreports.report.definition.ReportParameters;

public class DynamicReportsOperand implements RelationalOperand {

	/**
	 * init sets at most one of the two flags; both stay false for any other type, such as
	 * java.util.Date.
	 */
	private boolean isVarString = false;
	private boolean isVarNumber = false;
	/**
	 * Column name set by init and used as the lookup key in every getter.
	 */
	private String variableName = null;

	@Override
	public void init(String operandString, Object objectType)
			throws IllegalExprException {

		if (!(objectType instanceof Map)) {
			throw new IllegalExprException(
					"The initObject is not an instanceof Map");
		}

		LinkedHashMap<String, ArrayList<Object>> columnDetails = (LinkedHashMap<String, ArrayList<Object>>) objectType;

		variableName = operandString;
		ArrayList<Object> dataTypes = columnDetails.get(operandString);
		// An unknown column fails here with its name in the message.
		if (dataTypes == null) {
			throw new IllegalExprException("Unknown variable: " + operandString);
		}

		// Index 1 of the details list is the type's fully qualified class name, and the checks
		// below compare it exactly.
		String dataType = (String) dataTypes.get(1);

		if (dataType.equals("java.lang.String")) {
			isVarString = true;
		} else if (dataType.equals("java.lang.Byte")
				|| dataType.equals("java.lang.Short")
				|| dataType.equals("java.lang.Integer")
				|| dataType.equals("java.lang.Float")
				|| dataType.equals("java.lang.Double")
				|| dataType.equals("java.lang.Long")) {
			isVarNumber = true;
		}

	}

	@Override
	public boolean isNumber() {
		return isVarNumber;
	}

	@Override
	public boolean isString() {
		return isVarString;
	}

	/**
	 * Every instance reports a single-valued variable and never a string list or data set, which
	 * is consistent with getStrings throwing below.
	 */
	@Override
	public boolean isStrings() {
		return false;
	}

	@Override
	public boolean isVariable() {
		return true;
	}

	@Override
	public boolean isDataSet(Object dataObject) {
		return false;
	}

	@Override
	public double getNumber(Object dataObject) throws IllegalExprException {
		if (!this.isVarNumber) {
			throw new IllegalExprException("This variable is not a Number: "
					+ this.variableName);
		}

		if (!(dataObject instanceof ReportParameters)) {
			throw new IllegalExprException(
					"The dataObject is not an instanceof ReportParameters");
		}

		ReportParameters vars = (ReportParameters) dataObject;

		Object obj = vars.getValue(this.variableName);

		// A missing value is an error for numbers, whereas getString below returns null in the
		// same case.
		if (obj == null) {
			throw new IllegalExprException(
					"The value is null for variable: " + this.variableName);
		}

		// The value is parsed from its text, so Long 7 gives 7.0.
		return Double.parseDouble(obj.toString());
	}

	@Override
	public String getString(Object dataObject) throws IllegalExprException {

		if (!this.isVarString) {
			throw new IllegalExprException("This variable is not a String: "
					+ this.variableName);
		}

		String val = null;

		if (!(dataObject instanceof ReportParameters)) {
			throw new IllegalExprException(
					"The dataObject is not an instanceof ReportParameters");
		}

		ReportParameters vars = (ReportParameters) dataObject;

		Object obj = vars.getValue(this.variableName);

		// A null value is returned as null rather than raising an error.
		val = obj == null ? null : obj.toString();

		return val;
	}

	@Override
	public String[] getStrings(Object dataObject) throws IllegalExprException {
		// Every call throws, because isStrings reports false for every instance.
		throw new IllegalExprException("This variable is not a Strings: "
				+ this.variableName);
	}

	@Override
	public Object getObject(Object dataObject) throws IllegalExprException {
		if (!(dataObject instanceof ReportParameters)) {
			throw new IllegalExprException(
					"The dataObject is not an instanceof ReportParameters");
		}

		// String and number columns go through their own getters, so a number comes back as a
		// boxed Double; a column of any other type returns the raw value unchanged.
		if (this.isVarString) {
			return getString(dataObject);
		} else if (this.isVarNumber) {
			return getNumber(dataObject);
		} else {
			ReportParameters rp = (ReportParameters) dataObject;
			return rp.getValue(this.variableName);
		}
	}
}
