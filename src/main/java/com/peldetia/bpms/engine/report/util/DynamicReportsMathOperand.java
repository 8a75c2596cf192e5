/*
 * Wraps one numeric report column as an operand for the expression evaluator. init must run first:
 * it takes the column name and a map from column name to a details list, and it rejects any column
 * whose type is not one of six boxed number classes. getNumber then reads that column's current
 * value from the report parameters on each evaluation. The column name kept by init is the only
 * state, and equals and toString also use it.
 */
package com.peldetia.bpms.engine.report.util;

import com.peldetia.bpms.expeval.IllegalExprException;
import com.peldetia.bpms.expeval.MathOperand;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.dynamicreports.report.definition.ReportParameters;

public class DynamicReportsMathOperand implements MathOperand {

	/**
	 * Set by init and read by getNumber, equals and toString, so init has to run before any of
	 * them.
	 */
	private String variableName = null;

	@Override
	public void init(String operandString, Object initObject)
			throws IllegalExprException {

		if (!(initObject instanceof Map)) {
			throw new IllegalExprException(
					"DRMO:The initObject is not an instanceof Map");
		}

		LinkedHashMap<String, ArrayList<Object>> columnDetails = (LinkedHashMap<String, ArrayList<Object>>) initObject;

		this.variableName = operandString;
		ArrayList<Object> numericTypes = columnDetails.get(operandString);
		boolean isVarNumber = false;

		// Index 1 of the details list holds the fully qualified class name of the column's type.
		String dataType = (String) numericTypes.get(1);

		// Names must match exactly, so a type such as java.math.BigDecimal counts as not numeric
		// and init throws.
		if (dataType.equals("java.lang.Byte")
				|| dataType.equals("java.lang.Short")
				|| dataType.equals("java.lang.Integer")
				|| dataType.equals("java.lang.Float")
				|| dataType.equals("java.lang.Double")
				|| dataType.equals("java.lang.Long")) {
			isVarNumber = true;
		}

		if (!isVarNumber) {
			throw new IllegalExprException(
					"DRMO:The operand is not of type number: " + operandString);
		}

	}

	@Override
	public double getNumber(Object dataObject) throws IllegalExprException {

		if (!(dataObject instanceof ReportParameters)) {
			throw new IllegalExprException(
					"The dataObject is not an instanceof ReportParameters");
		}

		ReportParameters vars = (ReportParameters) dataObject;

		// The value is looked up by the column name stored in init.
		Object obj = vars.getValue(this.variableName);

		if (obj == null) {
			throw new IllegalExprException(
					"DRMO:The value is null for variable: " + this.variableName);
		}
		// The value goes through its text form, so Integer 42 becomes "42" and then 42.0; text
		// that is not a number makes parseDouble throw NumberFormatException.
		return Double.parseDouble(obj.toString());
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (!(obj instanceof DynamicReportsMathOperand)) {
			return false;
		}

		DynamicReportsMathOperand mo = (DynamicReportsMathOperand) obj;

		// Two operands are equal when they name the same column.
		return variableName.equals(mo.variableName);

	}

	@Override
	public String toString() {
		return variableName;
	}
}
