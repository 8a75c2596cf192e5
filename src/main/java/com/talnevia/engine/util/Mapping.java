/*
 * Serializable bean of strings for one mapping entry: variable name, assigned name, type, record
 * number and column name. All start null.
 */
package com.talnevia.engine.util;

import java.io.Serializable;

public class Mapping implements Serializable{
	private String variableName;
	private String assignName;
	private String type;
	private String recordNo;
	private String columnName;

	public void setVariableName(String varname) {
		this.variableName = varname;
	}

	public void setAssignName(String assignname) {
		this.assignName = assignname;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getvariableName() {
		return variableName;
	}

	public String getAssignName() {
		return assignName;
	}

	public String getType() {
		return type;
	}

	public void setRecordNo(String recno) {
		this.recordNo = recno;
	}

	public void setColumnName(String colname) {
		this.columnName = colname;
	}

	/**
	 * The record number is stored as text and parsed on every read. It throws
	 * NumberFormatException if it was never set or is not a decimal integer.
	 */
	public int getRecordNo() {
		return Integer.parseInt(recordNo);
	}

	public String getColumnName() {
		return columnName;
	}
}
