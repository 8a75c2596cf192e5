/*
 * Shared contract for the chart builders in this package: init creates the chart,
 * setColumnInstance places each column on an axis, and setSummary adds the chart to the report.
 */
package com.peldetia.bpms.engine.report.util;

import net.sf.dynamicreports.report.builder.column.TextColumnBuilder;
import net.sf.dynamicreports.report.builder.component.MultiPageListBuilder;
import net.sf.dynamicreports.report.builder.style.FontBuilder;
import net.sf.jasperreports.engine.JRDataSource;

public interface ExportDataChartInterface {

	public void init(FontBuilder boldFont, JRDataSource data);
	
	/**
	 * The accepted axis names depend on the chart: bar, line and XY line charts use "x" and "y",
	 * while pie charts use "key" and "value".
	 */
	public void setColumnInstance(TextColumnBuilder<?> columnInstance, String axis, String displayName);
	
	public void setSummary(MultiPageListBuilder multiPageList);
	
}
