/*
 * Holds the report-wide settings of one template as a plain bean: name, id, title and subtitle,
 * grouping, and flags for charts, colours, alternating row colours, Excel header placement and
 * vertical alignment. Each field has only a getter and setter. The flags are Strings, so their
 * meaning depends entirely on the values that callers store.
 */
package com.peldetia.bpms.engine.report.util;

public class ReportTemplateParams {

	private String templateName;
	/**
	 * Defaults to 0 until setTemplateId is called.
	 */
	private int templateId;
	private String title;
	private String subTitle;
	/**
	 * Kept as a String here, though ReportDetailParams stores its groupBy as an int.
	 */
	private String groupBy;
	private String chartsEnabled;
	/**
	 * Stored and returned exactly as given; this class neither checks nor transforms it.
	 */
	private String password;
	private String colorsEnabled;
	private String altRowColors;
	private String excelHeaderInFirstPage;
	private String verticalAlignment;

	public String getTemplateName() {
		return templateName;
	}

	public String getVerticalAlignment() {
		return verticalAlignment;
	}

	public void setVerticalAlignment(String verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public int getTemplateId() {
		return templateId;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getGroupBy() {
		return groupBy;
	}

	public void setGroupBy(String groupBy) {
		this.groupBy = groupBy;
	}

	public String getChartsEnabled() {
		return chartsEnabled;
	}

	/**
	 * The parameter has a different name from the field, but it still sets chartsEnabled, which
	 * getChartsEnabled returns.
	 */
	public void setChartsEnabled(String charts) {
		this.chartsEnabled = charts;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getColorsEnabled() {
		return colorsEnabled;
	}

	public void setColorsEnabled(String colorsEnabled) {
		this.colorsEnabled = colorsEnabled;
	}

	public String getAltRowColors() {
		return altRowColors;
	}

	public void setAltRowColors(String altRowColors) {
		this.altRowColors = altRowColors;
	}

	public String getExcelHeaderInFirstPage() {
		return excelHeaderInFirstPage;
	}

	public void setExcelHeaderInFirstPage(String excelHeaderInFirstPage) {
		this.excelHeaderInFirstPage = excelHeaderInFirstPage;
	}
}
