/*
 * Holds the settings of one report column as a plain bean: its name, data type, width, display
 * name, grouping, totals, chart settings and horizontal alignment. Every field has a getter and
 * setter with no other logic, and the flags are kept as Strings rather than booleans.
 */
package com.peldetia.bpms.engine.report.util;

public class ReportDetailParams {

	/**
	 * int fields default to 0 until they are set, while String fields default to null.
	 */
	private int detailId;
	private int templateId;
	private String columnName;
	private String data_type;
	private int width;
	/**
	 * Kept as an int here, whereas ReportTemplateParams stores its groupBy as a String.
	 */
	private int groupBy;
	private String activeStatus;
	private String sub_total;
	private String summaryTotal;
	private String displayName;
	private String grid_data_display;
	private String group_expression;
	private String chart_eanbled;
	private String chart_type;
	/**
	 * Stored as free text; nothing in this class checks it against the axis names that the chart
	 * builders accept.
	 */
	private String graph_coordinate;
	private String horizontalAlignment;

	/**
	 * The accessors are spelled "Horizantal", so bean tools that go by accessor names see a
	 * property called horizantalAlignment, not horizontalAlignment; renaming the accessors changes
	 * that property name.
	 */
	public String getHorizantalAlignment() {
		return horizontalAlignment;
	}

	public void setHorizantalAlignment(String horizantalAlignment) {
		this.horizontalAlignment = horizantalAlignment;
	}

	/**
	 * The accessors keep the field's underscores, so the bean property name is graph_coordinate as
	 * written, and the same holds for the other underscored fields.
	 */
	public String getGraph_coordinate() {
		return graph_coordinate;
	}

	public void setGraph_coordinate(String graph_coordinate) {
		this.graph_coordinate = graph_coordinate;
	}

	/**
	 * The property name is chart_eanbled as spelled, and callers must use that exact spelling.
	 */
	public String getChart_eanbled() {
		return chart_eanbled;
	}

	public void setChart_eanbled(String chart_eanbled) {
		this.chart_eanbled = chart_eanbled;
	}

	public String getChart_type() {
		return chart_type;
	}

	public void setChart_type(String chart_type) {
		this.chart_type = chart_type;
	}

	public String getGroup_expression() {
		return group_expression;
	}

	public void setGroup_expression(String group_expression) {
		this.group_expression = group_expression;
	}

	public String getGrid_data_display() {
		return grid_data_display;
	}

	public void setGrid_data_display(String grid_data_display) {
		this.grid_data_display = grid_data_display;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getSummaryTotal() {
		return summaryTotal;
	}

	public void setSummaryTotal(String summaryTotal) {
		this.summaryTotal = summaryTotal;
	}

	public String getSub_total() {
		return sub_total;
	}

	public void setSub_total(String sub_total) {
		this.sub_total = sub_total;
	}

	public int getDetailId() {
		return detailId;
	}

	public void setDetailId(int detailId) {
		this.detailId = detailId;
	}

	public int getTemplateId() {
		return templateId;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getData_type() {
		return data_type;
	}

	public void setData_type(String data_type) {
		this.data_type = data_type;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getGroupBy() {
		return groupBy;
	}

	public void setGroupBy(int groupBy) {
		this.groupBy = groupBy;
	}

	public String getActiveStatus() {
		return activeStatus;
	}

	public void setActiveStatus(String activeStatus) {
		this.activeStatus = activeStatus;
	}
}
