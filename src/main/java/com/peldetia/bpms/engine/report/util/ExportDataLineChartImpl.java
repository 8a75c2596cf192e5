/*
 * Builds a line chart for the report summary behind the common chart interface. init creates the
 * builder over the data source, setColumnInstance places columns by axis name, and setSummary adds
 * the chart to the multi-page list, so init must run first.
 */
package com.peldetia.bpms.engine.report.util;

import static net.sf.dynamicreports.report.builder.DynamicReports.cht;

import net.sf.dynamicreports.report.builder.chart.LineChartBuilder;
import net.sf.dynamicreports.report.builder.column.TextColumnBuilder;
import net.sf.dynamicreports.report.builder.component.MultiPageListBuilder;
import net.sf.dynamicreports.report.builder.style.FontBuilder;
import net.sf.jasperreports.engine.JRDataSource;

public class ExportDataLineChartImpl implements ExportDataChartInterface {

	/**
	 * Stays null until init runs.
	 */
	private LineChartBuilder lineChartBuilder;

	@Override
	public void init(FontBuilder boldFont, JRDataSource data) {
		lineChartBuilder = cht.lineChart().setTitle("Line chart").setTitleFont(boldFont).setShowValues(true).setDataSource(data);
	}

	@Override
	public void setColumnInstance(TextColumnBuilder<?> columnInstance, String axis, String displayName) {
		// Axis names match in any case: "x" sets the category and labels its axis, each "y" call
		// adds one more line series, and other names do nothing.
		if (axis.equalsIgnoreCase("x")) {
			lineChartBuilder.setCategory((TextColumnBuilder) columnInstance);
			lineChartBuilder.setCategoryAxisFormat(cht.axisFormat().setLabel(displayName));
		} else if (axis.equalsIgnoreCase("y")) {
			// The raw cast lets a column of any value type become a series.
			lineChartBuilder.series(cht.serie((TextColumnBuilder) columnInstance));
		}
	}

	@Override
	public void setSummary(MultiPageListBuilder multiPageList) {
		multiPageList.add(lineChartBuilder);
	}
}
