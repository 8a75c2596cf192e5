/*
 * Builds report files with ReportGenerator.generateReport from two kinds of input, a CachedRowSet
 * filled from an in-memory H2 table and a list of column-keyed maps, and reads the PDF, HTML and
 * Excel output back with iText, a regex and POI. The column list from columns() and the template
 * from template() set grouping, subtotals, charts and colours, and style lists are keyed by a
 * column's detail id. Each call returns a map whose "fileContent" holds the document as Base64 and
 * whose "message" reports the outcome. The H2 database is opened once for the class and shared by
 * every test that calls rows().
 */
package com.peldetia.bpms.engine.report.util;

import static org.junit.Assert.*;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.peldetia.bpms.encoder.Base64;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sun.jdbc.rowset.CachedRowSet;

/** Reports from rows of a real database and from lists of maps. */
public class ReportGeneratorTest {

	/**
	 * Opened in makeTheRows before the first test and closed after the last one.
	 */
	private static Connection db;

	@BeforeClass
	public static void makeTheRows() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database and its orders table alive for the whole
		// JVM, not only while a connection is open.
		db = DriverManager.getConnection("jdbc:h2:mem:reports;DB_CLOSE_DELAY=-1");
		try (Statement st = db.createStatement()) {
			st.execute("create table orders(region varchar(20), item varchar(20), qty int, amount double)");
			// East holds amounts 50 and 150 and West holds 300; the PDF test's subtotal and total
			// figures come from these three rows.
			st.execute("insert into orders values ('East','bolt',10,50.0),('East','nut',5,150.0),('West','gear',2,300.0)");
		}
	}

	@AfterClass
	public static void closeTheDatabase() throws Exception {
		db.close();
	}

	/**
	 * Copies the query's rows into a disconnected row set, so the statement can be closed before
	 * the report reads them.
	 */
	private static CachedRowSet rows(String sql) throws Exception {
		CachedRowSet rows = new CachedRowSet();
		try (Statement st = db.createStatement()) {
			rows.populate(st.executeQuery(sql));
		}
		return rows;
	}

	/**
	 * groupBy 1 makes the column a grouping column, subTotal sets both the subtotal and the
	 * summary total flags, and coordinate names the chart axis the column supplies. Every column
	 * is shown in the grid, left-aligned, with a bar chart type unless the caller overrides it.
	 */
	private static ReportDetailParams column(int id, String name, String type, int groupBy, String subTotal, String chart,
			String coordinate) {
		ReportDetailParams detail = new ReportDetailParams();
		detail.setDetailId(id);
		detail.setColumnName(name);
		detail.setData_type(type);
		detail.setGroupBy(groupBy);
		detail.setSub_total(subTotal);
		detail.setSummaryTotal(subTotal);
		detail.setGrid_data_display("y");
		detail.setChart_eanbled(chart);
		detail.setChart_type("bar");
		detail.setGraph_coordinate(coordinate);
		detail.setHorizantalAlignment("left");
		return detail;
	}

	private static List<ReportDetailParams> columns() {
		// REGION groups the rows and gives the chart's x axis, ITEM is plain, and AMOUNT is
		// totalled and gives the y axis.
		return Arrays.asList(column(1, "REGION", "java.lang.String", 1, "n", "y", "x"),
				column(2, "ITEM", "java.lang.String", 0, "n", "n", null),
				column(3, "AMOUNT", "java.lang.Double", 0, "y", "y", "y"));
	}

	/**
	 * A null password leaves the document unprotected; protectsThePdfAndTakesEmptyData passes one
	 * to get an encrypted PDF.
	 */
	private static ReportTemplateParams template(String password) {
		ReportTemplateParams template = new ReportTemplateParams();
		template.setTitle("Orders");
		template.setSubTitle("By region");
		template.setGroupBy("y");
		template.setChartsEnabled("y");
		template.setColorsEnabled("y");
		template.setAltRowColors("y");
		template.setPassword(password);
		return template;
	}

	private static String pdfText(byte[] pdf) throws Exception {
		PdfReader reader = new PdfReader(pdf);
		StringBuilder text = new StringBuilder();
		// iText numbers pages from 1, so the loop runs to getNumberOfPages inclusive.
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			text.append(new PdfTextExtractor(reader).getTextFromPage(page));
		}
		return text.toString();
	}

	@Test
	public void makesAGroupedPdfWithSubtotalsAChartAndColours() throws Exception {
		ReportStyleParams big = new ReportStyleParams();
		// Of the three rows only East/nut, with amount 150, meets both parts of the condition.
		big.setCondition("AMOUNT > 100 && REGION == 'East'");
		big.setBackgroundColorValue("255,200,200");
		big.setHighlightRowCol("r");
		HashMap<Integer, List<ReportStyleParams>> styles = new HashMap<Integer, List<ReportStyleParams>>();
		// Key 3 is the AMOUNT column's detail id.
		styles.put(3, Arrays.asList(big));
		HashMap<String, Object> header = new HashMap<String, Object>();
		header.put("Customer", "ACME");
		// One header map; its key appears in the PDF as a labelled line, checked below as
		// "Customer:".
		ArrayList<Object> headerRows = new ArrayList<Object>(Arrays.asList(header));

		// a configured column that the rows do not hold is left out
		List<ReportDetailParams> columns = new ArrayList<ReportDetailParams>(columns());
		columns.add(column(4, "DISCOUNT", "java.lang.Double", 0, "y", "n", null));
		HashMap<String, String> result = ReportGenerator.generateReport(rows("select * from orders order by region"), headerRows,
				"PDF", columns, styles, template(null));
		assertEquals("Success", result.get("message"));
		String text = pdfText(Base64.decode(result.get("fileContent")));
		assertTrue(text, text.contains("Orders"));
		assertTrue(text, text.contains("Customer:"));
		assertTrue(text, text.contains("gear"));
		// 200 is the East subtotal, 50 + 150; the next line's 500 is the total over all rows, 50 +
		// 150 + 300.
		assertTrue(text, text.contains("200"));
		assertTrue(text, text.contains("500"));
	}

	@Test
	public void makesHtmlAndXlsFromAListOfMaps() throws Exception {
		ArrayList<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// The same shape as the database rows but without QTY, passed as maps keyed by column
		// name.
		for (Object[] values : new Object[][] {{"East", "bolt", 50.0}, {"West", "gear", 300.0}}) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("REGION", values[0]);
			row.put("ITEM", values[1]);
			row.put("AMOUNT", values[2]);
			rows.add(row);
		}
		ReportStyleParams big = new ReportStyleParams();
		// Only the West/gear row, with 300, meets it; bolt has 50.
		big.setCondition("AMOUNT >= 300");
		big.setBackgroundColorValue("255,200,200");
		big.setHighlightRowCol("r");
		HashMap<Integer, List<ReportStyleParams>> styles = new HashMap<Integer, List<ReportStyleParams>>();
		styles.put(3, Arrays.asList(big));
		String html = new String(Base64.decode(ReportGenerator.generateReport(rows, null, "HTML", columns(), styles, template(null))
				.get("fileContent")));
		assertTrue(html.contains("Orders"));
		// the condition colours the gear row alone
		java.util.regex.Matcher tableRows = java.util.regex.Pattern.compile("<tr[^>]*>(.*?)</tr>", java.util.regex.Pattern.DOTALL).matcher(html);
		List<Boolean> coloured = new ArrayList<Boolean>();
		while (tableRows.find()) {
			if (tableRows.group(1).contains("bolt") || tableRows.group(1).contains("gear")) {
				// #FFC8C8 is the hex form of the style's 255,200,200.
				coloured.add(tableRows.group(1).contains("#FFC8C8"));
			}
		}
		assertEquals(Arrays.asList(false, true), coloured);

		// No styles this time: null is accepted for the style map.
		byte[] xls = Base64.decode(ReportGenerator.generateReport(rows, null, "XLS", columns(), null, template(null)).get("fileContent"));
		HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(xls)).getSheetAt(0);
		StringBuilder cells = new StringBuilder();
		sheet.forEach(row -> row.forEach(cell -> cells.append(cell.toString()).append('|')));
		assertTrue(cells.toString(), cells.toString().contains("bolt|"));
		// 350 is the AMOUNT total, 50 + 300.
		assertTrue(cells.toString(), cells.toString().contains("350"));
	}

	@Test
	public void drawsEachChartTypeAndGroupsByDate() throws Exception {
		ArrayList<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Object[] values : new Object[][] {{"East", 2, 50.0, "2026-01-15"}, {"North", 5, 150.0, "2026-02-20"},
				{"West", 7, 300.0, "2025-03-01"}}) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("REGION", values[0]);
			row.put("QTY", values[1]);
			row.put("AMOUNT", values[2]);
			row.put("ORDERED", values[3]);
			rows.add(row);
		}
		// Chart types and coordinates are comma lists matched by position: REGION's five entries
		// pair with AMOUNT's first five, key with value for the two pie charts.
		ReportDetailParams region = column(1, "REGION", "java.lang.String", 0, "n", "y", "x,x,x,key,key");
		region.setChart_type("bar,bar3d,line,pie,pie3d");
		// QTY supplies the x axis of the xyline chart, paired with AMOUNT's sixth entry.
		ReportDetailParams qty = column(2, "QTY", "java.lang.Integer", 0, "n", "y", "x");
		qty.setChart_type("xyline");
		ReportDetailParams amount = column(3, "AMOUNT", "java.lang.Double", 0, "y", "y", "y,y,y,value,value,y");
		amount.setChart_type("bar,bar3d,line,pie,pie3d,xyline");
		// The part after the tilde is the pattern the date strings are read with; group_expression
		// "y" groups on a value taken from the date rather than the raw text.
		ReportDetailParams ordered = column(4, "ORDERED", "java.util.Date~yyyy-MM-dd", 1, "n", "n", null);
		ordered.setGroup_expression("y");
		HashMap<String, String> result = ReportGenerator.generateReport(rows, null, "HTML", Arrays.asList(region, qty, amount, ordered),
				null, template(null));
		assertEquals("Success", result.get("message"));
		String html = new String(Base64.decode(result.get("fileContent")));
		// Six inline PNG images: the five REGION/AMOUNT charts plus the QTY/AMOUNT xyline.
		// Splitting on the prefix gives one more piece than there are matches.
		assertEquals(6, html.split("<img src=\"data:image/png;base64,").length - 1);
		// Grouping is by year: the two 2026 rows form one group, and its heading comes before the
		// 2025 one in the page.
		assertTrue(html.indexOf(">2026<") < html.indexOf(">2025<"));
	}

	@Test
	public void protectsThePdfAndTakesEmptyData() throws Exception {
		byte[] pdf = Base64.decode(ReportGenerator.generateReport(rows("select * from orders"), null, "PDF", columns(), null,
				template("secret")).get("fileContent"));
		try {
			new PdfReader(pdf);
			// Reaching this line means the encrypted file opened without its password.
			fail("the PDF opens only with its password");
		} catch (java.io.IOException expected) {
		}
		// With the password the same bytes open and hold at least one page.
		assertTrue(new PdfReader(pdf, "secret".getBytes()).getNumberOfPages() > 0);

		// Null data still yields a document rather than an error entry.
		HashMap<String, String> empty = ReportGenerator.generateReport(null, null, "PDF", columns(), null, template(null));
		assertNotNull(empty.get("fileContent"));
		// a document type other than PDF or HTML gives an Excel sheet
		byte[] other = Base64.decode(ReportGenerator.generateReport(rows("select * from orders"), null, "DOCX", columns(), null,
				template(null)).get("fileContent"));
		assertEquals(1, new HSSFWorkbook(new ByteArrayInputStream(other)).getNumberOfSheets());
	}
}
