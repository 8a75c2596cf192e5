/*
 * Builds a flat pie chart for the report summary behind the common chart interface. init creates
 * the builder over the data source, setColumnInstance assigns the key and value columns, and
 * setSummary adds the chart to the report, so init must be called before the other two.
 */
package com.peldetia.bpms.engine.report.util;

import static net.sf.dynamicreports.report.builder.DynamicReports.cht;

import net.sf.dynamicreports.report.builder.chart.PieChartBuilder;
import net.sf.dynamicreports.report.builder.column.TextColumnBuilder;
import net.sf.dynamicreports.report.builder.component.MultiPageListBuilder;
import net.sf.dynamicreports.report.builder.style.FontBuilder;
import net.sf.jasperreports.engine.JRDataSource;

public class ExportDataPieChartImpl implements ExportDataChartInterface {

	/**
	 * Stays null until init runs.
	 */
	private PieChartBuilder pieChartBuilder;

	@Override
	public void init(FontBuilder boldFont, JRDataSource data) {
		pieChartBuilder = cht.pieChart().setTitle("Pie chart")
				.setTitleFont(boldFont).setShowValues(true).setDataSource(data);
	}

	@Override
	public void setColumnInstance(TextColumnBuilder<?> columnInstance,
			String axis, String displayName) {

		// Only "key" and "value" are recognised, in any case; passing "x" or "y" here leaves the
		// chart unchanged.
		if (axis.equalsIgnoreCase("key")) {
			pieChartBuilder.setKey((TextColumnBuilder) columnInstance);
		} else if (axis.equalsIgnoreCase("value")) {
			pieChartBuilder.series(cht.serie((TextColumnBuilder) columnInstance));
		}
	}

	@Override
	public void setSummary(MultiPageListBuilder multiPageList) {
		multiPageList.add(pieChartBuilder);
	}
}
