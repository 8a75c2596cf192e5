/*
 * Holds one conditional style entry as a plain bean: an id, the column it belongs to, a condition,
 * a background colour value and a row or column highlight setting. Each field has a getter and
 * setter, with no parsing or checks.
 */
package com.peldetia.bpms.engine.report.util;

public class ReportStyleParams {

	private int styleId;
	/**
	 * Defaults to 0 until setColumnId is called.
	 */
	private int columnId;
	/**
	 * Kept as raw text; nothing in this class parses or evaluates it.
	 */
	private String condition;
	private String backgroundColorValue;
	private String highlightRowCol;

	public String getHighlightRowCol() {
		return highlightRowCol;
	}

	public void setHighlightRowCol(String highlightRowCol) {
		this.highlightRowCol = highlightRowCol;
	}

	public String getBackgroundColorValue() {
		return backgroundColorValue;
	}

	public void setBackgroundColorValue(String backgroundColorValue) {
		this.backgroundColorValue = backgroundColorValue;
	}

	public int getStyleId() {
		return styleId;
	}

	public void setStyleId(int styleId) {
		this.styleId = styleId;
	}

	public int getColumnId() {
		return columnId;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

}
