package com.peldetia.bpms.expeval;

/**
 * A variable in a comparison: bound once to its name, it says what kind of value it holds and
 * gives that value from each data object.
 */
public interface RelationalOperand {

	void init(String operandString, Object initObject) throws IllegalExprException;

	boolean isNumber();

	boolean isString();

	boolean isStrings();

	boolean isVariable();

	boolean isDataSet(Object dataObject);

	double getNumber(Object dataObject) throws IllegalExprException;

	String getString(Object dataObject) throws IllegalExprException;

	String[] getStrings(Object dataObject) throws IllegalExprException;

	Object getObject(Object dataObject) throws IllegalExprException;
}
