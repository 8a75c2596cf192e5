/*
 * Builds a 3D pie chart for the report summary behind the common chart interface. init creates the
 * builder over the data source, setColumnInstance assigns the key and value columns, and
 * setSummary adds the chart to the multi-page list, so init must run first.
 */
package com.peldetia.bpms.engine.report.util;

import static net.sf.dynamicreports.report.builder.DynamicReports.cht;

import net.sf.dynamicreports.report.builder.chart.Pie3DChartBuilder;
import net.sf.dynamicreports.report.builder.column.TextColumnBuilder;
import net.sf.dynamicreports.report.builder.component.MultiPageListBuilder;
import net.sf.dynamicreports.report.builder.style.FontBuilder;
import net.sf.jasperreports.engine.JRDataSource;

public class ExportDataPie3DChartImpl implements ExportDataChartInterface {

	/**
	 * Stays null until init runs.
	 */
	private Pie3DChartBuilder pie3DChartBuilder;

	@Override
	public void init(FontBuilder boldFont, JRDataSource data) {
		pie3DChartBuilder = cht.pie3DChart().setTitle("Pie 3D chart")
				.setTitleFont(boldFont).setShowValues(true).setDataSource(data);
	}

	@Override
	public void setColumnInstance(TextColumnBuilder<?> columnInstance,
			String axis, String displayName) {

		// Pie charts use "key" and "value" rather than "x" and "y", matched in any case; any other
		// name, including "x", is ignored.
		if (axis.equalsIgnoreCase("key")) {
			pie3DChartBuilder.setKey((TextColumnBuilder) columnInstance);
		} else if (axis.equalsIgnoreCase("value")) {
			// Each "value" call adds one series.
			pie3DChartBuilder.series(cht.serie((TextColumnBuilder) columnInstance));
		}
	}

	@Override
	public void setSummary(MultiPageListBuilder multiPageList) {
		multiPageList.add(pie3DChartBuilder);
	}
}
