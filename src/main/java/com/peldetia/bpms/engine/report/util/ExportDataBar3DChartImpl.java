/*
 * Builds a 3D bar chart for the report summary behind the common chart interface. init creates the
 * builder over the data source, then setColumnInstance assigns columns by axis name, and finally
 * setSummary adds the chart to the multi-page list. init must come before the other two calls.
 */
package com.peldetia.bpms.engine.report.util;

import static net.sf.dynamicreports.report.builder.DynamicReports.cht;

import net.sf.dynamicreports.report.builder.chart.Bar3DChartBuilder;
import net.sf.dynamicreports.report.builder.column.TextColumnBuilder;
import net.sf.dynamicreports.report.builder.component.MultiPageListBuilder;
import net.sf.dynamicreports.report.builder.style.FontBuilder;
import net.sf.jasperreports.engine.JRDataSource;

public class ExportDataBar3DChartImpl implements ExportDataChartInterface {

	/**
	 * Stays null until init runs.
	 */
	private Bar3DChartBuilder bar3DChartBuilder;

	@Override
	public void init(FontBuilder boldFont, JRDataSource data) {
		bar3DChartBuilder = cht.bar3DChart().setTitle("Bar 3D chart")
				.setTitleFont(boldFont).setShowValues(true).setDataSource(data);
	}

	@Override
	public void setColumnInstance(TextColumnBuilder<?> columnInstance,
			String axis, String displayName) {

		// Axis names match without regard to case: "x" sets the category and its axis label, "y"
		// adds one series per call, and any other name is ignored.
		if (axis.equalsIgnoreCase("x")) {
			// The raw cast lets a column of any value type be passed as the category.
			bar3DChartBuilder.setCategory((TextColumnBuilder) columnInstance);
			bar3DChartBuilder.setCategoryAxisFormat(cht.axisFormat().setLabel(
					displayName));
		} else if (axis.equalsIgnoreCase("y")) {
			bar3DChartBuilder.series(cht.serie((TextColumnBuilder) columnInstance));
		}

	}

	@Override
	public void setSummary(MultiPageListBuilder multiPageList) {
		multiPageList.add(bar3DChartBuilder);
	}

}
