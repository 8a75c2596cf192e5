/*
 * Builds an XY line chart for the report summary behind the common chart interface. init creates
 * the builder over the data source, setColumnInstance sets the X column or adds Y series, and
 * setSummary adds the chart to the multi-page list, so init must come first.
 */
package com.peldetia.bpms.engine.report.util;

import static net.sf.dynamicreports.report.builder.DynamicReports.cht;

import net.sf.dynamicreports.report.builder.chart.XyLineChartBuilder;
import net.sf.dynamicreports.report.builder.column.TextColumnBuilder;
import net.sf.dynamicreports.report.builder.component.MultiPageListBuilder;
import net.sf.dynamicreports.report.builder.style.FontBuilder;
import net.sf.jasperreports.engine.JRDataSource;

public class ExportDataXyLineChartImpl implements ExportDataChartInterface {

	/**
	 * Stays null until init runs.
	 */
	private XyLineChartBuilder xyLineChartBuilder;

	@Override
	public void init(FontBuilder boldFont, JRDataSource data) {

		xyLineChartBuilder = cht.xyLineChart().setTitle("XyLine chart")
				.setTitleFont(boldFont).setShowValues(true).setDataSource(data);

	}

	@Override
	public void setColumnInstance(TextColumnBuilder<?> columnInstance,
			String axis, String displayName) {

		// Axis names match in any case, and any name other than "x" or "y" is ignored.
		if (axis.equalsIgnoreCase("x")) {

			// For an XY chart the "x" column gives numeric X values rather than a category.
			xyLineChartBuilder.setXValue((TextColumnBuilder) columnInstance);
			xyLineChartBuilder.setXAxisFormat(cht.axisFormat().setLabel(
					displayName));

		} else if (axis.equalsIgnoreCase("y")) {

			// Each "y" call adds a series and sets the Y axis label again, so with several Y
			// columns the label from the last call is the one kept.
			xyLineChartBuilder.series(cht.xySerie((TextColumnBuilder) columnInstance));
			xyLineChartBuilder.setYAxisFormat(cht.axisFormat().setLabel(
					displayName));
		}

	}

	@Override
	public void setSummary(MultiPageListBuilder multiPageList) {
		multiPageList.add(xyLineChartBuilder);
	}

}
