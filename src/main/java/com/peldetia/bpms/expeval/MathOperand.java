package com.peldetia.bpms.expeval;

/** A variable in arithmetic: bound once to its name, then read as a number from each data object. */
public interface MathOperand {

	void init(String operandString, Object initObject) throws IllegalExprException;

	double getNumber(Object dataObject) throws IllegalExprException;
}
