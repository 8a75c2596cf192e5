/*
 * Builds a tabular report with DynamicReports and JasperReports from either a CachedRowSet or a
 * list of maps, and returns it Base64-encoded together with a status message. generateReport
 * flattens each ReportDetailParams into a 13-slot positional list keyed by the last dotted segment
 * of its column name. It also builds a Tree of the dotted paths for nested column titles, then
 * hands off to generateRptRS or generateRptAL by data type. Both runners build the columns,
 * groups, charts, conditional colours and subtotals in the same order, then export to HTML, PDF or
 * XLS in memory. Most errors are stored as the message, and a later error overwrites an earlier
 * one and the initial "Success".
 */
package com.peldetia.bpms.engine.report.util;

import static net.sf.dynamicreports.report.builder.DynamicReports.*;

import com.peldetia.bpms.encoder.Base64;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.dynamicreports.jasper.builder.JasperReportBuilder;
import net.sf.dynamicreports.jasper.builder.export.JasperHtmlExporterBuilder;
import net.sf.dynamicreports.jasper.builder.export.JasperPdfExporterBuilder;
import net.sf.dynamicreports.jasper.builder.export.JasperXlsExporterBuilder;
import net.sf.dynamicreports.jasper.constant.PdfPermission;
import net.sf.dynamicreports.report.base.expression.AbstractSimpleExpression;
import net.sf.dynamicreports.report.builder.column.TextColumnBuilder;
import net.sf.dynamicreports.report.builder.component.ComponentBuilder;
import net.sf.dynamicreports.report.builder.component.HorizontalListBuilder;
import net.sf.dynamicreports.report.builder.component.MultiPageListBuilder;
import net.sf.dynamicreports.report.builder.grid.ColumnTitleGroupBuilder;
import net.sf.dynamicreports.report.builder.group.CustomGroupBuilder;
import net.sf.dynamicreports.report.builder.style.ConditionalStyleBuilder;
import net.sf.dynamicreports.report.builder.style.FontBuilder;
import net.sf.dynamicreports.report.builder.style.SimpleStyleBuilder;
import net.sf.dynamicreports.report.builder.style.StyleBuilder;
import net.sf.dynamicreports.report.constant.HorizontalTextAlignment;
import net.sf.dynamicreports.report.constant.VerticalTextAlignment;
import net.sf.dynamicreports.report.definition.ReportParameters;
import net.sf.dynamicreports.report.exception.DRException;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.fill.JRFileVirtualizer;

import sun.jdbc.rowset.CachedRowSet;

public class ReportGenerator {
	/**
	 * Returns a map with "fileContent" (Base64 of the exported bytes) and "message". Data that is
	 * neither a CachedRowSet nor an ArrayList leaves result null, so the map comes back empty. An
	 * exception thrown while setting up, such as a null column name, leaves only "message" in the
	 * map.
	 */
	public static HashMap<String, String> generateReport(Object dataObj, Object header, String docType, List<ReportDetailParams> detailParamsList, HashMap<Integer, List<ReportStyleParams>> styleMap, ReportTemplateParams templateParams) throws Exception {
		HashMap<String, String> retValue = new HashMap<String, String>();
		HashMap<String, Object> result = null;
		try {
			JasperReportBuilder report = report();
			report.addColumn(col.reportRowNumberColumn("No."));
			LinkedHashMap<String, ArrayList<Object>> columnDetailsMap = new LinkedHashMap<String, ArrayList<Object>>();
			ArrayList<ArrayList<String>> columnGroupList = new ArrayList<ArrayList<String>>();
			for (ReportDetailParams reportDetails : detailParamsList) {
				// The slot order here is a contract: both runners read these values back by index
				// 0 to 12, so adding or moving a slot means changing every list.get call there
				// too.
				ArrayList<Object> list = new ArrayList<Object>();
				list.add(reportDetails.getGroupBy());
				list.add(reportDetails.getData_type());
				list.add(reportDetails.getSub_total());
				list.add(reportDetails.getSummaryTotal());
				// The last dotted segment is the column key, e.g. "Sales.Q1.amount" gives key
				// "amount" and path [Sales, Q1, amount]. Two details ending in the same segment
				// share one key, so the later entry replaces the earlier one's settings in
				// columnDetailsMap but keeps the first one's position.
				ArrayList<String> groupList = parseColumnName(reportDetails.getColumnName());
				String columnName = groupList.get(groupList.size() - 1);
				// A blank display name falls back to the upper-cased key, e.g. "amount" is shown
				// as "AMOUNT".
				if (reportDetails.getDisplayName() != null && !reportDetails.getDisplayName().isEmpty()) {
					list.add(reportDetails.getDisplayName());
				} else {
					list.add(columnName.toUpperCase());
				}
				list.add(reportDetails.getGrid_data_display());
				list.add(reportDetails.getGroup_expression());
				list.add(reportDetails.getChart_eanbled());
				list.add(reportDetails.getChart_type());
				list.add(reportDetails.getGraph_coordinate());
				list.add(reportDetails.getWidth());
				list.add(reportDetails.getDetailId());
				list.add(reportDetails.getHorizantalAlignment());
				columnDetailsMap.put(columnName, list);
				columnGroupList.add(groupList);
			}
			// Tree is an inner class, so it needs an enclosing ReportGenerator instance; the root
			// value itself is never shown, only its children are walked.
			Tree tree = new ReportGenerator().new Tree("root");
			for (ArrayList<String> list : columnGroupList) {
				tree.add(list, 0);
			}
			String groupByEnabled = null;
			String chartsEnabled = null;
			String colorsEnabled = null;
			String alt_row_colors = null;
			String password = null;
			String title = null;
			String subTitle = null;
			String excelHeaderInFirstPage = null;
			String verticalTextAlignment = null;
			// With no template every option stays null, which the runners treat as grouping,
			// charts and colours off, no password and no alignment override.
			if(templateParams != null) {
				groupByEnabled = templateParams.getGroupBy();
				chartsEnabled = templateParams.getChartsEnabled();
				colorsEnabled = templateParams.getColorsEnabled();
				alt_row_colors = templateParams.getAltRowColors();
				password = templateParams.getPassword();
				title = templateParams.getTitle();
				subTitle = templateParams.getSubTitle();
				excelHeaderInFirstPage = templateParams.getExcelHeaderInFirstPage();
				verticalTextAlignment = templateParams.getVerticalAlignment();
			}
			// A header object adds the title and then a block built from the header's first row,
			// labelled with the subtitle. Without a header, the title is added only when it is not
			// blank.
			if (header != null) {
				report.addTitle(Templates.createTitleComponent(title));
				report.addTitle(cmp.horizontalList().add(addHeader(subTitle, header)));
			} else {
				if (title != null && !title.trim().isEmpty()) {
					report.addTitle(Templates.createTitleComponent(title));
				}
			}
			// Null data is replaced by an empty list, so it goes down the list path and still
			// yields a document.
			if(dataObj == null) {
				dataObj = new ArrayList<Object>();
			}
			// The check uses ArrayList, not List or Collection, so other list types fall through
			// and produce an empty result map.
			if (dataObj instanceof CachedRowSet) {
				result = generateRptRS((CachedRowSet) dataObj, report, columnDetailsMap, docType, tree, styleMap, groupByEnabled, chartsEnabled, colorsEnabled, alt_row_colors, password, excelHeaderInFirstPage, verticalTextAlignment);
			} else if (dataObj instanceof ArrayList) {
				result = generateRptAL((ArrayList<Map<String, Object>>) dataObj, report, columnDetailsMap, docType, tree, styleMap, groupByEnabled, chartsEnabled, colorsEnabled, alt_row_colors, password, excelHeaderInFirstPage, verticalTextAlignment);
			}
			// Failures while encoding or reading the runner's result are kept apart from
			// report-building failures, but both only set "message".
			try {
				if (result != null) {
					retValue.put("fileContent", Base64.encodeBytes((byte[]) result.get("fileContent")));
					retValue.put("message", (String) result.get("message"));
				}
			} catch (Exception e) {
				retValue.put("message", e.getMessage());
				e.printStackTrace();
			}
		} catch (Exception e) {
			retValue.put("message", e.getMessage());
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * Splits on a literal dot, e.g. "a.b.c" gives [a, b, c].
	 */
	private static ArrayList<String> parseColumnName(String columnName) {
		ArrayList<String> list = null;
		String[] columnGroups = columnName.split("\\.");
		list = new ArrayList<String>(Arrays.asList(columnGroups));
		// String.split drops trailing empty strings, so a name made only of dots such as "." gives
		// an empty array. The whole name is then used as the single element.
		if (list.isEmpty()) {
			list.add(columnName);
		}
		return list;
	}

	/**
	 * Runner for row-set data. Only configured columns whose names appear in the row-set metadata
	 * become report columns. The row set is both the report data source and, cloned, the source of
	 * each new chart.
	 */
	private static HashMap<String, Object> generateRptRS(CachedRowSet data, JasperReportBuilder report, LinkedHashMap<String, ArrayList<Object>> columnDetails, String docType, Tree tree, HashMap<Integer, List<ReportStyleParams>> styleMap, String groupByEnabled, String chartsEnabled, String colorsEnabled, String alt_row_colors, String password, String excelHeaderInFirstPage, String verticalAlignment) {
		ResultSetMetaData meta = null;
		int numCol = 0;
		ByteArrayOutputStream out = null;
		HashMap<String, Object> result = new HashMap<String, Object>();
		String message = "Success";
		LinkedHashMap<String, ExportDataChartInterface> exportDataChartMap = new LinkedHashMap<String, ExportDataChartInterface>();
		CachedRowSet crs1 = data;
		try {
			// When metadata is null the name list stays empty, so no configured column is built
			// and every entry is skipped at the repColumn check.
			meta = data.getMetaData();
			List<String> columnNames = new ArrayList<String>();
			if (meta != null) {
				numCol = meta.getColumnCount();
				// JDBC column indexes start at 1, hence the loop from 1 to numCol inclusive.
				for (int i = 1; i < numCol + 1; i++) {
					String colname = meta.getColumnName(i);
					columnNames.add(colname);
				}
			}
			ArrayList<TextColumnBuilder<?>> builderList = new ArrayList<TextColumnBuilder<?>>();
			ArrayList<TextColumnBuilder<?>> groupBuilder = new ArrayList<TextColumnBuilder<?>>();
			CustomGroupBuilder subTotalGroup = null;
			LinkedHashMap<String, TextColumnBuilder<?>> columnTitleGroupBuilderMap = new LinkedHashMap<String, TextColumnBuilder<?>>();
			FontBuilder boldFont = stl.fontArialBold();
			boolean chartFlag = true;
			
			for (Map.Entry<String, ArrayList<Object>> entry : columnDetails.entrySet()) {
				boolean dateFlag = false;
				String key = entry.getKey();
				TextColumnBuilder<?> repColumn = null;
				String tempKey = key;
				ArrayList<Object> list = entry.getValue();
				// These slots are unboxed to int, so a null groupBy, width or detailId throws
				// NullPointerException. This catch does not handle it, so it ends in
				// generateReport's message.
				int groupBy = (Integer) list.get(0);
				String columnDataType = (String) list.get(1);
				String subTotalEnabled = (String) list.get(2);
				String summaryTotal = (String) list.get(3);
				String displayName = (String) list.get(4);
				String gridDataDisplay = (String) list.get(5);
				String group_expression = (String) list.get(6);
				String charts = (String) list.get(7);
				String chartType = (String) list.get(8);
				String graph_coordinate = (String) list.get(9);
				int width = (Integer) list.get(10);
				int detailId = (Integer) list.get(11);
				String horizontalAlignment = (String) list.get(12);
				String dtFrmtExp[] = null;
				String dateFormat = null;
				// A date type carries an optional text format after a tilde, e.g.
				// "java.sql.Timestamp~yyyy-MM-dd HH:mm" gives dateFormat "yyyy-MM-dd HH:mm". Such
				// columns are then declared as String fields and formatted by the date
				// expressions. The check is case-sensitive.
				if (columnDataType.contains("Date") || columnDataType.contains("Timestamp")) {
					dtFrmtExp = columnDataType.split("~");
					if (dtFrmtExp.length > 1) {
						dateFormat = dtFrmtExp[1];
					}
					dateFlag = true;
					columnDataType = "java.lang.String";
				}
				Class<?> cls = null;
				try {
					// An unknown class name leaves cls null and records the message. The loop then
					// carries on with this column.
					cls = Class.forName(columnDataType);
				} catch (ClassNotFoundException e) {
					message = e.getMessage();
					e.printStackTrace();
				}
				try {
					// Only configured columns whose name appears in the row set metadata are
					// built, matched exactly and case-sensitively. Any other is left out of the
					// report.
					if (columnNames.contains(tempKey)) {
						if (dateFlag) {
							// The computed column reads the raw value by field name, so the field
							// must be registered explicitly; it is not bound to a column of its
							// own.
							repColumn = col.column(displayName, new ReportGenerator().new DateExpressionColumn(tempKey, group_expression, groupBy, dateFormat, groupByEnabled));
							report.fields(field(tempKey, cls));
						} else {
							// A grouped column with grid display "n" prints an empty string in
							// every detail cell. A null gridDataDisplay throws here.
							if (gridDataDisplay.equalsIgnoreCase("n") && groupBy != 0) {
								repColumn = col.column(displayName, exp.value(""));
							} else {
								repColumn = col.column(displayName, tempKey, (net.sf.dynamicreports.report.definition.datatype.DRIDataType) type.detectType(cls));
							}
						}
						// Width 0 means no fixed width. The column does not stretch, and the
						// JasperReports properties keep the full text and ask XLS export to fit
						// and auto-size the column without wrapping.
						if (width != 0) {
							repColumn.setFixedWidth(width);
						} else {
							repColumn.setStretchWithOverflow(false).addProperty("net.sf.jasperreports.print.keep.full.text", "true").addProperty("net.sf.jasperreports.export.xls.fit.width", "true").addProperty("net.sf.jasperreports.export.xls.wrap.text", "false").addProperty("net.sf.jasperreports.export.xls.auto.fit.column", "true");
						}
						report.columns(repColumn);
						// Registered by key so processGroupNode can place this column under its
						// title group later.
						columnTitleGroupBuilderMap.put(tempKey, repColumn);
					}
				} catch (DRException e) {
					message = e.getMessage();
					e.printStackTrace();
				}
				// Columns not found in the metadata stop here, so they get no grouping, chart,
				// total or style.
				if (repColumn == null) {
					continue;
				}
				// Grouping applies only when enabled both for the template and for this column.
				// Groups are added in loop order, so with "y,m" the year group wraps the month
				// group.
				if (groupByEnabled != null && groupByEnabled.equalsIgnoreCase("y")) {
					if (groupBy != 0) {
						CustomGroupBuilder groups = null;
						if (dateFlag) {
							if (group_expression != null) {
								// Each non-empty comma token y, m or d adds a group by year, month
								// or day of the value. If no group exists yet after the switch,
								// the whole-date DateExpression group is added and the loop stops.
								String dtGrpExpArr[] = group_expression.split(",");
								for (String grpExp : dtGrpExpArr) {
									if (grpExp != null && !grpExp.isEmpty()) {
										grpExp = grpExp.toLowerCase();
										try {
											switch (grpExp) {
												case "y":
													groups = grp.group(new ReportGenerator().new YearExpression(tempKey, dateFormat)).groupByDataType();
													break;
												case "m":
													groups = grp.group(new ReportGenerator().new MonthExpression(tempKey, dateFormat)).groupByDataType();
													break;
												case "d":
													groups = grp.group(new ReportGenerator().new DayExpression(tempKey, dateFormat)).groupByDataType();
													break;
											}
										} catch (Exception e) {
											// In this runner, an error while building a date-part
											// group falls back to the whole-date group and ends
											// the token loop.
											message = e.getMessage();
											groups = grp.group(new ReportGenerator().new DateExpression(tempKey)).groupByDataType();
											report.groupBy(groups);
											break;
										}
										if (groups == null) {
											groups = grp.group(new ReportGenerator().new DateExpression(tempKey)).groupByDataType();
											report.groupBy(groups);
											break;
										}
										report.groupBy(groups);
									}
								}
							} else {
								groups = grp.group(new ReportGenerator().new DateExpression(tempKey)).groupByDataType();
								report.groupBy(groups);
							}
						}
						// Non-date columns, and date columns without any group, are grouped on the
						// raw field value.
						if (groups == null) {
							groups = grp.group(tempKey, cls).groupByDataType();
							report.groupBy(groups);
						}
						// Only the group from the last grouped column is kept, so every
						// group-footer subtotal is placed on that group.
						subTotalGroup = groups;
					}
					// Subtotal columns are collected only while grouping is enabled, because they
					// need subTotalGroup. A null subtotal flag throws here.
					if (subTotalEnabled.equalsIgnoreCase("y")) {
						builderList.add(repColumn);
					}
				}
				// Chart types and coordinates are comma lists paired by index, e.g. types
				// "sales.bar,sales.bar" with coordinates "x,y". A coordinate list shorter than the
				// type list throws inside the try and only sets the message.
				if (chartsEnabled != null && chartsEnabled.equalsIgnoreCase("y")) {
					if (charts != null && charts.trim().equalsIgnoreCase("y")) {
						if (chartType != null && !chartType.trim().isEmpty()) {
							String chartTypes[] = chartType.split(",");
							String coordinates[] = graph_coordinate.split(",");
							int lngth = chartTypes.length;
							try {
								for (int i = 0; i < lngth; i++) {
									String axis = coordinates[i].trim().toLowerCase();
									String type = chartTypes[i].trim().toLowerCase();
									// Each requested chart is given its own clone of the row set.
									// The chart's data source is built from that clone and not
									// from the report's own data source.
									CachedRowSet csr2 = (CachedRowSet) crs1.clone();
									HashMap<String, Object> returnVal = getChartTypeFactoryClass(type, exportDataChartMap, boldFont, csr2);
									// An unrecognised chart type clears chartFlag, which later
									// drops every chart from the summary, not only this one.
									if (!(boolean) returnVal.get("flag")) {
										chartFlag = false;
									}
									ExportDataChartInterface exportDataChart = (ExportDataChartInterface) returnVal.get("chartObject");
									if (exportDataChart != null) {
										exportDataChart.setColumnInstance(repColumn, axis, displayName);
									}
								}
							} catch (Exception e) {
								message = e.getMessage();
								e.printStackTrace();
							}
						} else {
							message = "Proper configuration not provided to generate charts!";
						}
					}
				}
				// Summary totals do not depend on grouping; a null flag throws here.
				if (summaryTotal.equalsIgnoreCase("y")) {
					groupBuilder.add(repColumn);
				}
				// Colours come from styleMap keyed by this detail's id. "r" conditions highlight
				// the whole detail row, "c" conditions colour only this column, and other values
				// are ignored.
				if (colorsEnabled != null && colorsEnabled.equalsIgnoreCase("y")) {
					if (styleMap != null) {
						List<ReportStyleParams> reportStyleList = styleMap.get(detailId);
						if (reportStyleList != null) {
							StyleBuilder styleBuilder = stl.style();
							for (ReportStyleParams styleParams : reportStyleList) {
								String condition = styleParams.getCondition();
								String backgroundColorValue = styleParams.getBackgroundColorValue();
								String highlightRowColumn = styleParams.getHighlightRowCol();
								int r = 255, g = 255, b = 255;
								// Colour text is "r,g,b", e.g. "255, 200, 0" gives
								// Color(255,200,0). Any other number of parts keeps white, and
								// non-numeric parts throw NumberFormatException.
								if (backgroundColorValue != null && !backgroundColorValue.trim().isEmpty()) {
									String[] rgb = backgroundColorValue.split(",");
									if (rgb.length == 3) {
										r = Integer.parseInt(rgb[0].trim());
										g = Integer.parseInt(rgb[1].trim());
										b = Integer.parseInt(rgb[2].trim());
									}
								}
								ConditionalStyleBuilder condtionStyleBuilder = stl.conditionalStyle(new BackgroundColor(condition, dateFormat, columnDetails)).setBackgroundColor(new Color(r, g, b));
								if (highlightRowColumn != null && highlightRowColumn.equalsIgnoreCase("r")) {
									report.detailRowHighlighters(condtionStyleBuilder);
								} else {
									if (highlightRowColumn != null && highlightRowColumn.equalsIgnoreCase("c")) {
										styleBuilder.addConditionalStyle(condtionStyleBuilder);
									}
								}
							}
							// setStyle replaces the column's style, so the vertical alignment is
							// put on the same builder as the conditional styles rather than
							// applied separately.
							setTextVerticalAlignment(styleBuilder, verticalAlignment);
							repColumn.setStyle(styleBuilder);
						} else {
							// Without a style list, or with colours off, the column gets a fresh
							// style that holds only the vertical alignment.
							setVerticalAlignment(repColumn, verticalAlignment);
						}
					} else {
						setVerticalAlignment(repColumn, verticalAlignment);
					}
				} else {
					setVerticalAlignment(repColumn, verticalAlignment);
				}
				setHorizontalAlignment(repColumn, horizontalAlignment);
			}
			// Runs after the loop so that every built column is in the map when the title grid is
			// laid out.
			processGroupNode(report, tree, columnTitleGroupBuilderMap);
			// Each collected column is summed at the footer of the one kept group. When no group
			// was made, no group subtotal is added.
			if (!builderList.isEmpty()) {
				for (TextColumnBuilder<?> builder : builderList) {
					if (subTotalGroup != null) {
						report.subtotalsAtGroupFooter(subTotalGroup, sbt.sum((TextColumnBuilder) builder));
					}
				}
			}
			// Summed at the report summary once per flagged column.
			if (!groupBuilder.isEmpty()) {
				for (TextColumnBuilder<?> builder : groupBuilder) {
					report.subtotalsAtSummary(sbt.sum((TextColumnBuilder) builder));
				}
			}
			// All chart objects are added to one multi-page list, which becomes the report
			// summary. LinkedHashMap keeps the charts in the order their groups first appeared.
			MultiPageListBuilder multiPageList = cmp.multiPageList();
			if (chartFlag) {
				for (Map.Entry<String, ExportDataChartInterface> exportDataChart : exportDataChartMap.entrySet()) {
					exportDataChart.getValue().setSummary(multiPageList);
				}
				report.summary((ComponentBuilder<?, ?>) multiPageList);
			} else {
				message = "Proper configuration not provided to generate charts!";
			}
			// Alternate row colours are set after the conditional row highlighters have been
			// registered.
			processAlternateRowColors(alt_row_colors, report);
			
			out = new ByteArrayOutputStream();
			JasperXlsExporterBuilder xlsExporter = null;
			JasperHtmlExporterBuilder htmlExporter = null;
			JasperPdfExporterBuilder pdfExporter = null;	
			// JRFileVirtualizer(2) keeps at most two filled pages in memory and swaps the rest to
			// files. Subtotals use the template's bold style.
			report.addProperty("net.sf.jasperreports.export.xls.create.custom.palette", "true").setTemplate(Templates.reportTemplate).setSubtotalStyle(stl.style(Templates.boldStyle)).setDataSource(data).setVirtualizer(new JRFileVirtualizer(2));
			report.ignorePageWidth();
			// Document types other than HTML or PDF, including null, produce XLS.
			if ("HTML".equalsIgnoreCase(docType)) {
				htmlExporter = export.htmlExporter(out);
				// the charts go into the page as data URLs
				report.addProperty("net.sf.jasperreports.export.html.embed.image", "true");
				report.toHtml(htmlExporter);
			} else if ("PDF".equalsIgnoreCase(docType)) {
				pdfExporter = export.pdfExporter(out);
				// A non-blank password encrypts the PDF with it as the user password and allows
				// printing.
				if(password != null && !password.trim().isEmpty()) {
					pdfExporter.setEncrypted(true).permissions(PdfPermission.PRINTING).setUserPassword(password);
				}
				report.toPdf(pdfExporter);
			} else {
				// Cell types are detected for the spreadsheet, with no white page background, and
				// empty space between columns and the page margins are removed.
				xlsExporter = export.xlsExporter(out).setDetectCellType(true).setWhitePageBackground(false).setRemoveEmptySpaceBetweenColumns(true).setIgnorePageMargins(true);
				if(password != null && !password.trim().isEmpty()) {
					xlsExporter.setPassword(password);
				}
				// When set, the column header prints only on the first page instead of on every
				// page.
				if(excelHeaderInFirstPage != null && excelHeaderInFirstPage.equalsIgnoreCase("y")) {
					report.setColumnHeaderPrintWhenExpression(exp.printInFirstPage());
				}
				// Margins are cleared only for the XLS branch, just before export.
				report.setPageMargin(margin(0));
				report.toXls(xlsExporter);
			}
		} catch (DRException | SQLException e) {
			// Only DRException and SQLException are caught here; other runtime exceptions from
			// this runner reach generateReport.
			message = e.getMessage();
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					message = e.getMessage();
					e.printStackTrace();
				}
			}
		}
		// ByteArrayOutputStream.close has no effect, so the bytes can still be read after the
		// finally block. After a failed export they may be partial or empty.
		result.put("fileContent", out != null ? out.toByteArray() : new byte[0]);
		result.put("message", message);
		return result;
	}

	/**
	 * Replaces any style already on the column with a new one that carries only the vertical
	 * alignment. A blank value gives an empty style.
	 */
	public static void setVerticalAlignment(TextColumnBuilder<?> repColumn, String verticalAlignment) {
		StyleBuilder styleBuilder = stl.style();
		setTextVerticalAlignment(styleBuilder, verticalAlignment);
		repColumn.setStyle(styleBuilder);
	}

	/**
	 * Codes b, t and m map to bottom, top and middle. Any other non-blank code, case-insensitive,
	 * gives JUSTIFIED, while null or blank leaves the builder unchanged.
	 */
	public static void setTextVerticalAlignment(StyleBuilder styleBuilder, String verticalAlignment) {
		if (verticalAlignment != null && !verticalAlignment.trim().isEmpty()) {
			switch (verticalAlignment.toLowerCase()) {
				case "b":
					styleBuilder.setVerticalTextAlignment(VerticalTextAlignment.BOTTOM);
					break;
				case "t":
					styleBuilder.setVerticalTextAlignment(VerticalTextAlignment.TOP);
					break;
				case "m":
					styleBuilder.setVerticalTextAlignment(VerticalTextAlignment.MIDDLE);
					break;
				default:
					styleBuilder.setVerticalTextAlignment(VerticalTextAlignment.JUSTIFIED);
					break;
			}
		}
	}

	/**
	 * Codes l, r and c map to left, right and centre, and any other non-blank code gives
	 * JUSTIFIED. Null or blank keeps the column's current alignment.
	 */
	public static void setHorizontalAlignment(TextColumnBuilder<?> repColumn, String horizontalAlignment) {
		if (horizontalAlignment != null && !horizontalAlignment.trim().isEmpty()) {
			switch (horizontalAlignment.toLowerCase()) {
				case "l":
					repColumn.setHorizontalTextAlignment(HorizontalTextAlignment.LEFT);
					break;
				case "r":
					repColumn.setHorizontalTextAlignment(HorizontalTextAlignment.RIGHT);
					break;
				case "c":
					repColumn.setHorizontalTextAlignment(HorizontalTextAlignment.CENTER);
					break;
				default:
					repColumn.setHorizontalTextAlignment(HorizontalTextAlignment.JUSTIFIED);
					break;
			}
		}
	}

	/**
	 * Expects up to two "r,g,b" colours joined by a tilde, e.g. "240,240,240~255,255,255": the
	 * first styles even detail rows, the second odd rows. Any further entries are parsed but not
	 * used.
	 */
	private static void processAlternateRowColors(String alt_row_colors, JasperReportBuilder report) {
		if (alt_row_colors != null && !alt_row_colors.trim().isEmpty()) {
			// A blank or malformed part stays white (255,255,255), so "~200,200,200" gives white
			// even rows.
			String[] rowColors = alt_row_colors.split("~");
			int size = rowColors.length;
			SimpleStyleBuilder style = null;
			for (int row = 0; row < size; row++) {
				int r = 255, g = 255, b = 255;
				String rgb[];
				if (rowColors[row] != null && !rowColors[row].trim().isEmpty()) {
					rgb = rowColors[row].split(",");
					if (rgb.length == 3) {
						r = Integer.parseInt(rgb[0].trim());
						g = Integer.parseInt(rgb[1].trim());
						b = Integer.parseInt(rgb[2].trim());
					}
				}
				style = stl.simpleStyle();
				style.setBackgroundColor(new Color(r, g, b));
				// The highlight flag must be set along with the row style, or the style is not
				// shown.
				if (row == 0) {
					report.setHighlightDetailEvenRows(true);
					report.setDetailEvenRowStyle(style);
				} else if (row == 1) {					
					report.setHighlightDetailOddRows(true);
					report.setDetailOddRowStyle(style);
				}
			}
		}
	}

	/**
	 * Lays out the column title grid from the path tree. Each top-level leaf is placed as a plain
	 * column and each inner node becomes a titled group, recursively.
	 */
	private static void processGroupNode(JasperReportBuilder report, Tree tree, LinkedHashMap<String, TextColumnBuilder<?>> columnTitleGroupBuilderMap) {
		List<Tree> childrenList = tree.getChildren();
		// The outer group has an empty title and zero title height, so top-level columns look
		// ungrouped while still sharing one grid.
		ColumnTitleGroupBuilder mainGrp = grid.titleGroup("");
		TextColumnBuilder<Integer> rowNumberColumn = col.reportRowNumberColumn("No.");
		mainGrp.add(rowNumberColumn);
		mainGrp.setTitleFixedHeight(0);
		for (int count = 0; count < childrenList.size(); count++) {
			Tree tr = childrenList.get(count);
			// Leaves are recognised by null children, which Tree keeps for nodes that never
			// received a child.
			if (tr.getChildren() == null) {
				// Top-level leaves are plain columns; a name with no built column is left out.
				if (columnTitleGroupBuilderMap.containsKey(tr.getValue())) {
					mainGrp.add(columnTitleGroupBuilderMap.get(tr.getValue()));
				}
			} else {
				ColumnTitleGroupBuilder childGroup = grid.titleGroup(tr.getValue());
				ColumnTitleGroupBuilder titleGroup = processChildGroupNode(tr, columnTitleGroupBuilderMap, childGroup);
				mainGrp.add(titleGroup);
			}
		}
		// The grid's row-number column must also be added to the report as a column.
		report.addColumn(rowNumberColumn);
		report.columnGrid(mainGrp);
	}

	/**
	 * Fills titleGroup with the node's children, recursing into inner nodes. Leaf names with no
	 * built column are skipped, so a group whose leaves were all skipped stays as an empty titled
	 * group.
	 */
	private static ColumnTitleGroupBuilder processChildGroupNode(Tree tree, LinkedHashMap<String, TextColumnBuilder<?>> columnTitleGroupBuilderMap, ColumnTitleGroupBuilder titleGroup) {
		ColumnTitleGroupBuilder group;
		String nodeName = tree.getValue();
		List<Tree> childrenList = tree.getChildren();
		// Returning early here needs a leaf whose name is in the map.
		if (childrenList == null) {
			return titleGroup.add(columnTitleGroupBuilderMap.get(nodeName)); // end leaf node
		}
		for (int count = 0; count < childrenList.size(); count++) {
			Tree tr = childrenList.get(count);
			if (tr.getChildren() == null) {
				if (columnTitleGroupBuilderMap.containsKey(tr.getValue())) {
					titleGroup.add(columnTitleGroupBuilderMap.get(tr.getValue()));
				}
			} else {
				ColumnTitleGroupBuilder childGroup = grid.titleGroup(tr.getValue());
				group = processChildGroupNode(tr, columnTitleGroupBuilderMap, childGroup);
				titleGroup.add(group);
			}
		}
		return titleGroup;
	}
	
	/**
	 * Runner for list-of-map data. Unlike the row-set runner, it builds every configured column
	 * without checking that any map holds that key. It catches all exceptions into the message,
	 * and it gives each chart a shallow clone of the list.
	 */
	private static HashMap<String, Object> generateRptAL(ArrayList<Map<String, Object>> mainData, JasperReportBuilder report, LinkedHashMap<String, ArrayList<Object>> columnDetails, String docType, Tree tree, HashMap<Integer, List<ReportStyleParams>> styleMap, String groupByEnabled, String  chartsEnabled, String colorsEnabled, String alt_row_colors, String password, String excelHeaderInFirstPage, String verticalAlignment) {
		ByteArrayOutputStream out = null;
		HashMap<String, Object> result = new HashMap<String, Object>();
		String message = "Success";
		HashMap<String, ExportDataChartInterface> exportDataChartMap = new HashMap<String, ExportDataChartInterface>();
		ArrayList<Map<String, Object>> mainList = mainData;
		try {
			ArrayList<TextColumnBuilder<?>> builderList = new ArrayList<TextColumnBuilder<?>>();
			ArrayList<TextColumnBuilder<?>> groupBuilder = new ArrayList<TextColumnBuilder<?>>();
			LinkedHashMap<String, TextColumnBuilder<?>> columnTitleGroupBuilderMap = new LinkedHashMap<String, TextColumnBuilder<?>>();
			CustomGroupBuilder subTotalGroup = null;
			FontBuilder boldFont = stl.fontArialBold();
			boolean chartFlag = true;
			for (Map.Entry<String, ArrayList<Object>> entry : columnDetails.entrySet()) {
				boolean dateFlag = false;
				String key = entry.getKey();
				TextColumnBuilder<?> repColumn = null;
				ArrayList<Object> list = entry.getValue();
				int groupBy = (Integer) list.get(0);
				String columnDataType = (String) list.get(1);
				String subTotalEnabled = (String) list.get(2);
				String summaryTotal = (String) list.get(3);
				String displayName = (String) list.get(4);
				String gridDataDisplay = (String) list.get(5);
				String group_expression = (String) list.get(6);
				String charts = (String) list.get(7);
				String chartType = (String) list.get(8);
				String graph_coordinate = (String) list.get(9);
				int width = (Integer) list.get(10);
				int detailId = (Integer) list.get(11);
				String horizontalAlignment = (String) list.get(12);
				String[] dtFrmtExp = null;
				String dateFormat = null;
				if (columnDataType.contains("Date") || columnDataType.contains("Timestamp")) {
					dtFrmtExp = columnDataType.split("~");
					if (dtFrmtExp.length > 1) {
						dateFormat = dtFrmtExp[1];
					}
					dateFlag = true;
					columnDataType = "java.lang.String";
				}
				Class<?> cls = null;
				try {
					cls = Class.forName(columnDataType);
				} catch (ClassNotFoundException e) {
					message = e.getMessage();
					e.printStackTrace();
				}
				// Map keys serve as field names, so a key missing from the rows produces null
				// cells rather than a skipped column.
				try {
					if (dateFlag) {//Date Expression Column
						repColumn = col.column(displayName, new ReportGenerator().new DateExpressionColumn(key, group_expression, groupBy, dateFormat, groupByEnabled));
						report.fields(field(key, cls));
					} else {
						if(gridDataDisplay.equalsIgnoreCase("n") && groupBy != 0) {
							repColumn = col.column(displayName, exp.value(""));
						} else {
							repColumn = col.column(displayName, key, (net.sf.dynamicreports.report.definition.datatype.DRIDataType) type.detectType(cls));
						}
					}
					if (width != 0) {
						repColumn.setFixedWidth(width);
					} else {
						repColumn.setStretchWithOverflow(false).addProperty("net.sf.jasperreports.print.keep.full.text", "true").addProperty("net.sf.jasperreports.export.xls.wrap.text", "false").addProperty("net.sf.jasperreports.export.xls.auto.fit.column", "true");
					}
					report.columns(repColumn);
					columnTitleGroupBuilderMap.put(key, repColumn);	
				} catch (DRException e) {
					message = e.getMessage();
					e.printStackTrace();
				}
				if (groupByEnabled != null && groupByEnabled.equalsIgnoreCase("y")) {
					if (groupBy != 0) {
						CustomGroupBuilder groups = null;
						if (dateFlag) {
							if (group_expression != null) {
								String dtGrpExpArr[] = group_expression.split(",");
								for (String grpExp : dtGrpExpArr) {
									if (grpExp != null && !grpExp.isEmpty()) {
										grpExp = grpExp.toLowerCase();
										try {
											switch (grpExp) {
												case "y":
													groups = grp.group(new ReportGenerator().new YearExpression(key, dateFormat)).groupByDataType();
													break;
												case "m":
													groups = grp.group(new ReportGenerator().new MonthExpression(key, dateFormat)).groupByDataType();
													break;
												case "d":
													groups = grp.group(new ReportGenerator().new DayExpression(key, dateFormat)).groupByDataType();
													break;
											}
										} catch (Exception e) {
											// Here a failure while building a date-part group is
											// only logged; the null check below then supplies the
											// whole-date group.
											message = e.getMessage();
											e.printStackTrace();
										}
										if (groups == null) {
											groups = grp.group(new ReportGenerator().new DateExpression(key)).groupByDataType();
											report.groupBy(groups);
											break;
										}
										report.groupBy(groups);
									}
								}
							} else {
								groups = grp.group(new ReportGenerator().new DateExpression(key)).groupByDataType();
								report.groupBy(groups);
							}
						}
						if (groups == null) {
							groups = grp.group(key, cls).groupByDataType();
							report.groupBy(groups);
						}
						subTotalGroup = groups;
					}
					if (subTotalEnabled.equalsIgnoreCase("y")) {
						builderList.add(repColumn);
					}
				}
				if (chartsEnabled != null && chartsEnabled.equalsIgnoreCase("y")) {
					if (charts != null && charts.trim().equalsIgnoreCase("y")) {
						if (chartType != null && !chartType.trim().isEmpty()) {
							String chartTypes[] = chartType.split(",");
							String coordinates[] = graph_coordinate.split(",");
							int lngth = chartTypes.length;
							try {
								for (int i = 0; i < lngth; i++) {
									String axis = coordinates[i].trim().toLowerCase();
									String type = chartTypes[i].trim().toLowerCase();
									// ArrayList.clone is shallow. Taken before the placeholder row
									// below is added, so the clones never contain it.
									ArrayList<Map<String, Object>> dataObj = (ArrayList<Map<String, Object>>) mainList.clone();
									HashMap<String, Object> returnVal = getChartTypeFactoryClass(type, exportDataChartMap, boldFont, dataObj);
									if (!(boolean) returnVal.get("flag")) {
										chartFlag = false;
									}
									ExportDataChartInterface exportDataChart = (ExportDataChartInterface) returnVal.get("chartObject");
									if (exportDataChart != null) {
										exportDataChart.setColumnInstance(repColumn, axis, displayName);
									}
								}
							} catch (Exception e) {
								message = e.getMessage();
								e.printStackTrace();
							}
						} else {
							message = "Proper configuration not provided to generate chart!";
						}
					}
				}
				if (summaryTotal.equalsIgnoreCase("y")) {
					groupBuilder.add(repColumn);
				}
				if (colorsEnabled != null && colorsEnabled.equalsIgnoreCase("y")) {
					if (styleMap != null) {
						List<ReportStyleParams> reportStyleList = styleMap.get(detailId);
						if (reportStyleList != null) {
							StyleBuilder styleBuilder = stl.style();
							for (ReportStyleParams styleParams : reportStyleList) {
								String condition = styleParams.getCondition();
								String backgroundColorValue = styleParams.getBackgroundColorValue();
								String highlightRowColumn = styleParams.getHighlightRowCol();
								int r = 255, g = 255, b = 255;
								if (backgroundColorValue != null && !backgroundColorValue.trim().isEmpty()) {
									String[] rgb = backgroundColorValue.split(",");
									if (rgb.length == 3) {
										r = Integer.parseInt(rgb[0].trim());
										g = Integer.parseInt(rgb[1].trim());
										b = Integer.parseInt(rgb[2].trim());
									}
								}
								ConditionalStyleBuilder condtionStyleBuilder = stl.conditionalStyle(new BackgroundColor(condition, dateFormat, columnDetails)).setBackgroundColor(new Color(r, g, b));
								if (highlightRowColumn != null && highlightRowColumn.equalsIgnoreCase("r")) {
									report.detailRowHighlighters(condtionStyleBuilder);
								} else {
									if (highlightRowColumn != null && highlightRowColumn.equalsIgnoreCase("c")) {
										styleBuilder.addConditionalStyle(condtionStyleBuilder);
									}
								}
							}
							setTextVerticalAlignment(styleBuilder, verticalAlignment);
							repColumn.setStyle(styleBuilder);
						} else {
							//Default
							setVerticalAlignment(repColumn, verticalAlignment);
						}
					} else {
						//Default
						setVerticalAlignment(repColumn, verticalAlignment);
					}
				} else {
					//Default
					setVerticalAlignment(repColumn, verticalAlignment);
				}
				setHorizontalAlignment(repColumn, horizontalAlignment);
			}
			processGroupNode(report, tree, columnTitleGroupBuilderMap);
			if (!builderList.isEmpty()) {
				for (TextColumnBuilder<?> builder : builderList) {
					if (subTotalGroup != null) {
						report.subtotalsAtGroupFooter(subTotalGroup, sbt.sum((TextColumnBuilder) builder));
					}
				}
			}
			if (!groupBuilder.isEmpty()) {
				for (TextColumnBuilder<?> builder : groupBuilder) {
					report.subtotalsAtSummary(sbt.sum((TextColumnBuilder) builder));
				}
			}
			// An empty list is given one empty map, so the report gets a single detail row with
			// null cells. This also changes the caller's list.
			if(mainData.isEmpty()){
				mainData.add(new HashMap<String, Object>());
			}
			MultiPageListBuilder multiPageList = cmp.multiPageList();
			if (chartFlag) {
				// exportDataChartMap is a HashMap here, so the charts' order in the summary is not
				// defined.
				for (Map.Entry<String, ExportDataChartInterface> exportDataChart : exportDataChartMap.entrySet()) {
					exportDataChart.getValue().setSummary(multiPageList);
				}
				report.summary((ComponentBuilder<?, ?>) multiPageList);
			} else {
				message = "Proper configuration not provided to generate charts!";
			}
			processAlternateRowColors(alt_row_colors, report);
			
			// The list, possibly holding only the placeholder row, becomes the data source with
			// the same template, subtotal style and virtualizer as the row-set path.
			report.addProperty("net.sf.jasperreports.export.xls.create.custom.palette", "true").setTemplate(Templates.reportTemplate).setSubtotalStyle(stl.style(Templates.boldStyle)).setDataSource(mainData).setVirtualizer(new JRFileVirtualizer(2));
			report.ignorePageWidth();
			out = new ByteArrayOutputStream();
			JasperXlsExporterBuilder xlsExporter = null;
			JasperHtmlExporterBuilder htmlExporter = null;
			JasperPdfExporterBuilder pdfExporter = null;
			if ("HTML".equalsIgnoreCase(docType)) {
				htmlExporter = export.htmlExporter(out);
				// the charts go into the page as data URLs
				report.addProperty("net.sf.jasperreports.export.html.embed.image", "true");
				report.toHtml(htmlExporter);
			} else if ("PDF".equalsIgnoreCase(docType)) {
				pdfExporter = export.pdfExporter(out);
				if(password != null && !password.trim().isEmpty()) {
					pdfExporter.setEncrypted(true).permissions(PdfPermission.PRINTING).setUserPassword(password);
				}
				report.toPdf(pdfExporter);
			} else {
				xlsExporter = export.xlsExporter(out).setDetectCellType(true).setIgnorePageMargins(true).setWhitePageBackground(false).setRemoveEmptySpaceBetweenColumns(true);
				if(password != null && !password.trim().isEmpty()) {
					xlsExporter.setPassword(password);
				}
				if(excelHeaderInFirstPage != null && excelHeaderInFirstPage.equalsIgnoreCase("y")) {
					report.setColumnHeaderPrintWhenExpression(exp.printInFirstPage());
				}
				report.setPageMargin(margin(0));
				report.toXls(xlsExporter);
			}
		} catch (Exception e) {
			// Any failure in this runner, including ClassCastException or NullPointerException
			// from bad slots, becomes the message.
			message = e.getMessage();
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					message = e.getMessage();
					e.printStackTrace();
				}
			}
		}
		result.put("fileContent", out != null ? out.toByteArray() : new byte[0]);
		result.put("message", message);
		return result;
	}

	/**
	 * Returns "flag" (false only for an unknown chart kind) and "chartObject" (null in that case).
	 * Charts are cached by group name, so several columns can feed one chart.
	 */
	private static HashMap<String, Object> getChartTypeFactoryClass(String type, HashMap<String, ExportDataChartInterface> exportDataChartMap, FontBuilder boldFont, Object data) {
		// A type may be "group.kind", e.g. "sales.bar" gives group "sales" and kind "bar". A plain
		// "bar" uses "bar" as both.
		String[] chartTypes = type.split("\\.");
		String chartGroup = chartTypes[0];
		String chartType = (chartTypes.length > 1) ? chartTypes[1] : chartTypes[0];
		boolean chartFlag = true;
		// A group already cached is returned as it is with flag true, even if this entry names a
		// different kind.
		ExportDataChartInterface exportDataChart = exportDataChartMap.get(chartGroup);
		if (exportDataChart == null) {
			switch (chartType) {
				case "line":
					exportDataChart = new ExportDataLineChartImpl();
					break;
				case "xyline":
					exportDataChart = new ExportDataXyLineChartImpl();
					break;
				case "bar":
					exportDataChart = new ExportDataBarChartImpl();
					break;
				case "pie":
					exportDataChart = new ExportDataPieChartImpl();
					break;
				case "bar3d":
					exportDataChart = new ExportDataBar3DChartImpl();
					break;
				case "pie3d":
					exportDataChart = new ExportDataPie3DChartImpl();
					break;
				// An unknown kind is neither initialised nor cached, so it returns a null chart.
				default:
					chartFlag = false;
					break;
			}
			Object o = null;
			if (chartFlag) {
				// The chart's own data source is built from the copy passed in: a
				// JRResultSetDataSource for a row set, or a JRBeanCollectionDataSource for a list.
				if (data instanceof CachedRowSet) {
					o = new JRResultSetDataSource((ResultSet) data);
				} else if (data instanceof ArrayList) {
					o = new JRBeanCollectionDataSource((Collection) data);
				}
				exportDataChart.init(boldFont, (JRDataSource) o);
				exportDataChartMap.put(chartGroup, exportDataChart);
			}
		}
		HashMap<String, Object> returnVal = new HashMap<String, Object>();
		returnVal.put("flag", chartFlag);
		returnVal.put("chartObject", exportDataChart);
		return returnVal;
	}
	
	/**
	 * Per-row condition for a conditional background colour. The condition text is parsed once
	 * through a class loaded by name and evaluated for each row through reflection.
	 */
	static class BackgroundColor extends AbstractSimpleExpression<Boolean> {
		private static final long serialVersionUID = 1L;
		private Object expr;
		private Method evaluate_meth;
		/**
		 * As a side effect, sets evaluate_meth to the parsed object's evaluate(Object) method. On
		 * any failure both stay null, and evaluate then always returns false.
		 */
		private Object getExpr(String condition, Object obj) {
			Object tmp_expr = null;
			try {
				Class<?> epClass = Class.forName("com.peldetia.bpms.expeval.ExpressionParser");
				Class<?> dataTypes[] = new Class<?>[] { String.class, String.class, String.class, Object.class };
				Method parseMethod = epClass.getMethod("parse", dataTypes);
				Object[] args = new Object[] { condition, "com.peldetia.bpms.engine.report.util.DynamicReportsOperand", "com.peldetia.bpms.engine.report.util.DynamicReportsMathOperand", obj };
				tmp_expr = parseMethod.invoke(null, args);
				Class<?> expr_class = tmp_expr.getClass();
				evaluate_meth = expr_class.getMethod("evaluate", Object.class);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			return tmp_expr;
		}
		/**
		 * The parser receives the whole column-details map along with the condition text.
		 */
		public BackgroundColor(String condition, String dateFormat, LinkedHashMap<String, ArrayList<Object>> columnDetails) {
			expr = getExpr(condition, columnDetails);
		}
		/**
		 * Invokes the parsed expression with the row's report parameters. Any exception, including
		 * a failed parse, gives false, so the colour is simply not applied.
		 */
		@Override
		public Boolean evaluate(ReportParameters reportParameters) {
			try {
				Object[] args = new Object[] { reportParameters };
				return (Boolean) evaluate_meth.invoke(expr, args);
			}
			catch(Exception e) {
				return false;
			}
		}
	}
	
	//Formats a date column value, prefixing the date parts not covered by the group expression
	class DateExpressionColumn extends AbstractSimpleExpression<String> {
		private static final long serialVersionUID = 1L;
		private String dateFormat;
		private String key;
		private int groupBy;
		private String group_expression;
		private String groupByEnabled;
		/**
		 * This formatter and calendar are fields of the instance and are reused for every row the
		 * expression evaluates.
		 */
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aaa");
		Calendar calendar = Calendar.getInstance();

		public DateExpressionColumn(String key, String group_expression, int groupBy, String dateFormat, String groupByEnabled) {
			this.key = key;
			this.group_expression = group_expression;
			this.groupBy = groupBy;
			this.dateFormat = dateFormat;
			this.groupByEnabled = groupByEnabled;
		}

		/**
		 * A numeric value is read as epoch milliseconds and formatted as "dd-MM-yyyy hh:mm:ss
		 * aaa". When this column is grouped, the result is the date parts not covered by the group
		 * expression followed by the time. For example, with expression "y", a value formatting as
		 * day 05 and month 03 gives "5 3 " plus the text after the first space.
		 */
		@Override
		public String evaluate(ReportParameters reportParameters) {
			try {
				Object obj = reportParameters.getValue(key);
				// A non-numeric value throws NumberFormatException, which selects the text-date
				// branch. A null value throws NullPointerException, which falls to the last catch
				// and returns null.
				Long dateTime = Long.parseLong(obj.toString());
				calendar.setTimeInMillis(dateTime);
				String completeDate = simpleDateFormat.format(calendar.getTime());
				// The formatted text is parsed back, which drops milliseconds so the calendar
				// holds exactly what was printed.
				calendar.setTime(simpleDateFormat.parse(completeDate));
				// Without grouping, or with no group expression, this branch prints the full text,
				// or only the time when grouping applies without an expression.
				if (groupByEnabled != null && groupByEnabled.equalsIgnoreCase("y") && groupBy != 0) {
					StringBuffer sb = new StringBuffer();
					if (group_expression != null) {
						dateExpression(calendar, sb);
					}
					return sb.append(completeDate.trim().substring(completeDate.indexOf(' ') + 1)).toString();
				}
				return completeDate.trim();
			} catch (NumberFormatException e) {
				// Text values are parsed with the configured format, or with the default one,
				// which is then stored in the field for later rows.
				if (groupByEnabled != null && groupByEnabled.equalsIgnoreCase("y") && groupBy != 0) {
					String dateTime = null;
					// With no space in the text, indexOf returns -1 and the substring is the whole
					// text.
					if (dateFormat == null || dateFormat.trim().isEmpty()) {
						dateFormat = "dd-MM-yyyy hh:mm:ss aaa";
					}
					SimpleDateFormat textDateFormat = new SimpleDateFormat(dateFormat);
					StringBuffer sb = new StringBuffer();
					try {
						dateTime = (String) reportParameters.getValue(key);
						calendar.setTime(textDateFormat.parse(dateTime));
						if (group_expression != null) {
							dateExpression(calendar, sb);
						}
					} catch (ParseException pe) {
						String dtVal = (String) reportParameters.getValue(key);
						// Text that does not match the format returns its second space-separated
						// token, normally the time part, or the whole text when it has no space.
						String[] dtParts = dtVal.split(" ");
						return dtParts.length > 1 ? dtParts[1] : dtVal;
					}
					return sb.append(dateTime.trim().substring(dateTime.indexOf(' ') + 1)).toString();
				}
				return (String) reportParameters.getValue(key);
			} catch (Exception e) {
				e.printStackTrace();
				return (String) reportParameters.getValue(key);
			}
		}

		/**
		 * Appends day, 1-based month and year, each followed by a space, for every letter d, m or
		 * y that the group expression does not contain. With "y,m", only the day is appended, e.g.
		 * "5 ".
		 */
		private String dateExpression(Calendar calendar, StringBuffer sb) {
			String grpEx = group_expression.toLowerCase();
			// This is a plain substring test on the whole expression, so commas and ordering do
			// not matter.
			if (!grpEx.contains("d")) {//day
				sb.append(calendar.get(Calendar.DATE) + " ");
			}
			if (!grpEx.contains("m")) {//month
				sb.append((calendar.get(Calendar.MONTH) + 1) + " ");
			}
			if (!grpEx.contains("y")) {//year
				sb.append(calendar.get(Calendar.YEAR) + " ");
			}
			return sb.toString();
		}

	}

	//Custom Date Expression to display only Date
	class DateExpression extends AbstractSimpleExpression<Object> {
		private static final long serialVersionUID = 1L;
		private String key;
		public DateExpression(String key) {
			this.key = key;
		}
		/**
		 * Grouping key for the whole date. Epoch milliseconds give the "dd-MM-yyyy" part in the
		 * default time zone. Text gives everything before its first space, and null stays null.
		 */
		@Override
		public String evaluate(ReportParameters reportParameters) {
			String dateTimeValue = (String) reportParameters.getValue(key);
			Long dateTime = null;
			try {
				dateTime = Long.parseLong(dateTimeValue);
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aaa");
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(dateTime);
				String completeDate = simpleDateFormat.format(calendar.getTime());
				return completeDate.split(" ")[0];
			} catch (NumberFormatException e) {
				// Text values are not parsed here, so they must already start with their date
				// part.
				return dateTimeValue == null ? null : dateTimeValue.split(" ")[0];
			} catch (Exception e) {
				e.printStackTrace();
				return dateTimeValue;
			}
		}
	}

	/**
	 * Grouping key for the year. Epoch milliseconds are formatted as "dd-MMM-yyyy" and the third
	 * dash-separated part is returned. Text is parsed with the column format, and the year is
	 * returned as a number.
	 */
	class YearExpression extends AbstractSimpleExpression<String> {
		private static final long serialVersionUID = 1L;
		String dateFormat;
		String key;
		public YearExpression(String key, String dateFormat) {
			this.key = key;
			this.dateFormat = dateFormat;
		}
		/**
		 * When the text cannot be parsed, the first space-separated token is returned, so such
		 * rows group by that token. A null value reaches the last catch and returns null.
		 */
		@Override
		public String evaluate(ReportParameters reportParameters) {
			SimpleDateFormat simpleDateFormat = null;
			Calendar calendar = Calendar.getInstance();
			String dateTime = null;
			try {
				String dtFormat = "dd-MMM-yyyy hh:mm:ss aaa";
				simpleDateFormat = new SimpleDateFormat(dtFormat);
				Object obj = reportParameters.getValue(key);
				Long millis = Long.parseLong(obj.toString());
				calendar.setTimeInMillis(millis);
				// Splitting on the space, then on dashes, gives [dd, MMM, yyyy], and index 2 is
				// the year.
				return simpleDateFormat.format(calendar.getTime()).split(" ")[0].split("-")[2];
			} catch (NumberFormatException e) {
				// The default format is written back to the field, so later rows reuse it without
				// checking again.
				if (dateFormat == null || dateFormat.trim().isEmpty()) {
					dateFormat = "dd-MM-yyyy hh:mm:ss aaa";
				}
				simpleDateFormat = new SimpleDateFormat(dateFormat);
				try {
					dateTime = (String) reportParameters.getValue(key);
					calendar.setTime(simpleDateFormat.parse(dateTime));
					return String.valueOf(calendar.get(Calendar.YEAR));
				} catch (ParseException pe) {
					return dateTime.split(" ")[0];
				}
			} catch (Exception e) {
				e.printStackTrace();
				return dateTime;
			}
		}
	}

	/**
	 * Grouping key for the month. Both branches return the abbreviated month name in the default
	 * locale, so numeric and text values fall into the same groups.
	 */
	class MonthExpression extends AbstractSimpleExpression<String> {
		private static final long serialVersionUID = 1L;
		String dateFormat;
		String key;

		public MonthExpression(String key, String dateFormat) {
			this.key = key;
			this.dateFormat = dateFormat;
		}

		@Override
		public String evaluate(ReportParameters reportParameters) {
			SimpleDateFormat simpleDateFormat = null;
			Calendar calendar = Calendar.getInstance();
			String dateTime = null;
			try {
				// This local shadows the field only inside the try block; the catch branch below
				// reads and may fill the field.
				String dateFormat = "dd-MMM-yyyy hh:mm:ss aaa";
				simpleDateFormat = new SimpleDateFormat(dateFormat);
				Object obj = reportParameters.getValue(key);
				Long millis = Long.parseLong(obj.toString());
				calendar.setTimeInMillis(millis);
				return simpleDateFormat.format(calendar.getTime()).split(" ")[0].split("-")[1];
			} catch (NumberFormatException e) {
				if (dateFormat == null || dateFormat.trim().isEmpty()) {
					dateFormat = "dd-MM-yyyy hh:mm:ss aaa";
				}
				simpleDateFormat = new SimpleDateFormat(dateFormat);
				try {
					dateTime = (String) reportParameters.getValue(key);
					calendar.setTime(simpleDateFormat.parse(dateTime));
				} catch (ParseException pe) {
					return dateTime.split(" ")[0];
				}
				Date dt = calendar.getTime();
				// The parsed text date is re-rendered as "MMM" to match the numeric branch's
				// middle part.
				SimpleDateFormat localDateFormat = new SimpleDateFormat("MMM");
				return localDateFormat.format(dt);
			} catch (Exception e) {
				e.printStackTrace();
				return dateTime;
			}
		}
	}

	/**
	 * Grouping key for the day of the month. Unparseable text returns its first space-separated
	 * token.
	 */
	class DayExpression extends AbstractSimpleExpression<String> {
		private static final long serialVersionUID = 1L;
		String dateFormat;
		String key;
		public DayExpression(String key, String dateFormat) {
			this.key = key;
			this.dateFormat = dateFormat;
		}
		@Override
		public String evaluate(ReportParameters reportParameters) {
			SimpleDateFormat simpleDateFormat = null;
			Calendar calendar = Calendar.getInstance();
			String dateTime = null;
			try {
				String dateFormat = "dd-MMM-yyyy hh:mm:ss aaa";
				simpleDateFormat = new SimpleDateFormat(dateFormat);
				Object obj = reportParameters.getValue(key);
				Long millis = Long.parseLong(obj.toString());
				calendar.setTimeInMillis(millis);
				// Index 0 of the "dd-MMM-yyyy" date part is the two-digit day, e.g. "05". The text
				// branch returns "5" without a leading zero.
				return simpleDateFormat.format(calendar.getTime()).split(" ")[0].split("-")[0];
			} catch (NumberFormatException e) {
				if (dateFormat == null || dateFormat.trim().isEmpty()) {
					dateFormat = "dd-MM-yyyy hh:mm:ss aaa";
				}
				simpleDateFormat = new SimpleDateFormat(dateFormat);
				try {
					dateTime = (String) reportParameters.getValue(key);
					calendar.setTime(simpleDateFormat.parse(dateTime));
				} catch (ParseException pe) {
					return dateTime.split(" ")[0];
				}
				// Calendar.DATE is the day of the month, as an unpadded number.
				return String.valueOf(calendar.get(Calendar.DATE));
			} catch (Exception e) {
				e.printStackTrace();
				return dateTime;
			}
		}
	}
	
	/**
	 * Builds the header block from the first row of a row set or list. A null label becomes empty
	 * text. Other header types, or any exception, return null.
	 */
	private static ComponentBuilder<?, ?> addHeader(String label, Object headerObj) {
		try {
			if (label == null) {
				label = new String("");
			}
			if (headerObj instanceof CachedRowSet) {
				return createCustomerComponentRS(label, (CachedRowSet) headerObj);
			} else if (headerObj instanceof ArrayList) {
				return createCustomerComponentAL(label, (ArrayList<Map<String, Object>>) headerObj);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}

	/**
	 * Reads only the first map. An empty list, or a map that is not a HashMap, throws, and
	 * addHeader then returns null.
	 */
	private static ComponentBuilder<?, ?> createCustomerComponentAL(String label, ArrayList<Map<String, Object>> headerList) throws SQLException {
		HorizontalListBuilder list = cmp.horizontalList();
		// HashMap iteration order is not defined, so the order of the attribute lines may differ
		// between header maps.
		HashMap<String, Object> header = (HashMap<String, Object>) headerList.get(0);
		header.forEach((key,value) -> addCustomerAttribute(list, key, value));
		return cmp.verticalList(cmp.text(label).setStyle(Templates.boldStyle), list);
	}

	/**
	 * Uses only the first row and moves the header row set's cursor forward. An empty row set
	 * gives the label with no attributes.
	 */
	private static ComponentBuilder<?, ?> createCustomerComponentRS(String label, CachedRowSet crs1) throws SQLException {
		HorizontalListBuilder list = cmp.horizontalList();
		ResultSetMetaData meta = crs1.getMetaData();
		int numCol = meta.getColumnCount();
		// Values are read as strings by column name, in metadata order.
		if (crs1.next()) {
			for (int i = 1; i < numCol + 1; i++) {
				String colname = meta.getColumnName(i);
				String colValue = crs1.getString(colname);
				addCustomerAttribute(list, colname, colValue);
			}
		}
		return cmp.verticalList(cmp.text(label).setStyle(Templates.boldStyle), list);
	}

	/**
	 * Adds one "label: value" line per attribute. Null or blank values are left out.
	 */
	private static void addCustomerAttribute(HorizontalListBuilder list, String label, Object val) {
		String value = null;
		if (val != null) {
			value = val.toString();
		} else {
			value = "";
		}
		if (value != null && value.trim().length() > 0) {
			// "%-15s" left-justifies the label and colon in 15 characters. For example, "Name:" is
			// followed by ten spaces and then the value, while longer labels are not cut.
			list.add(cmp.text(String.format("%-15s", label + ":") + value)).newRow();
		}
	}
	
	/**
	 * Tree of dotted column paths. Each node's value is one segment, and leaves keep null
	 * children, which the grid builder uses to tell columns from title groups.
	 */
	class Tree {
		public String value;
		/**
		 * Stays null until a first child is added; it is created lazily in add.
		 */
		public List<Tree> children;
		public Tree parent;
		public Tree(String value) {
			this.value = value;
		}
		/**
		 * Inserts list from index depth downward, reusing existing children whose value matches
		 * case-insensitively. For example, "Sales.a" then "sales.b" both go under the first
		 * "Sales" node.
		 */
		public void add(ArrayList<String> list, int depth) {
			String elementName = list.get(depth);
			if (children != null) {
				boolean found = false;
				for (int count = 0; count < children.size(); count++) {
					String element = children.get(count).value;
					// A path that is already fully present, e.g. a second "a.b", recurses past the
					// end of the list. list.get then throws IndexOutOfBoundsException, which
					// generateReport turns into its message.
					if (elementName.equalsIgnoreCase(element)) {
						children.get(count).add(list, depth + 1);
						found = true;
						break;
					}
				}
				if (!found) {
					Tree tr = new Tree(elementName);
					children.add(tr);
					// Recursion continues only while segments remain, so the last segment is left
					// as a leaf.
					if ((depth + 1) < list.size()) {
						tr.add(list, depth + 1);
					}
				}
			} else {
				children = new ArrayList<Tree>();
				Tree tr = new Tree(elementName);
				children.add(tr);
				if ((depth + 1) < list.size()) {
					tr.add(list, depth + 1);
				}
			}
		}
		/**
		 * Depth-first search, case-insensitive, returning the first match, which may be this node
		 * itself, or null when nothing matches.
		 */
		public Tree getNode(String name) {
			Tree result = null;
			if (name.equalsIgnoreCase(this.value)) {
				result = this;
			} else if (children != null) {
				for (Tree tr : children) {
					Tree searchTree = tr.getNode(name);
					if (searchTree != null) {
						result = searchTree;
						break;
					}
				}
			}
			return result;
		}
		public String getValue() {
			return value;
		}
		public List<Tree> getChildren() {
			return children;
		}
	}
}
