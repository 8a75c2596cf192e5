/*
 * Exports rows from an in-memory H2 table with ExcelUtility, either into a new workbook or into a
 * template at a given cell, and into JSON with GsonUtils.toJson, then reads the results back with
 * POI and Gson. Positions are given as a start row and column, or as a Sheet$Cell reference, and
 * each Excel export reports where the written block ends. The table is created once per class and
 * shared by the tests.
 */
package com.peldetia.bpms.excel.utility;

import static org.junit.Assert.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peldetia.bpms.gson.util.GsonUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A ResultSet to Excel and to JSON. */
public class ExportsTest {

	private static Connection db;

	@BeforeClass
	public static void makeTheRows() throws Exception {
		db = DriverManager.getConnection("jdbc:h2:mem:exports;DB_CLOSE_DELAY=-1");
		try (Statement st = db.createStatement()) {
			// Two binary columns let the JSON test compare the column labelled
			// gocloud_binary_photo with another binary column, NOTE.
			st.execute("create table items(sku varchar(10), qty int, gocloud_binary_photo varbinary(10), note varbinary(10))");
			// The second row is null in every column but the key, to check how nulls come out.
			st.execute("insert into items values ('A-1', 3, X'CAFE', X'6869'), ('B-2', null, null, null)");
		}
	}

	@AfterClass
	public static void closeTheDatabase() throws Exception {
		db.close();
	}

	private static ResultSet rows(String sql) throws Exception {
		// Scrollable, read-only result sets; turnsRowsIntoJson also checks a forward-only one.
		return db.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY).executeQuery(sql);
	}

	private static HSSFSheet sheet(ExcelObjectOutParam out) throws Exception {
		// Reads back the sheet named Sheet1, the sheet these exports write to.
		return new HSSFWorkbook(new ByteArrayInputStream(out.getFileContent())).getSheet("Sheet1");
	}

	@Test
	public void writesANewWorkbookWithOrWithoutHeaders() throws Exception {
		// Headers on, start row 1, column 0, no column list: the header goes in row 1 and the two
		// data rows in rows 2 and 3.
		ExcelObjectOutParam out = ExcelUtility.getExcelByteFromNew(rows("select sku, qty from items order by sku"), true, 1, 0, null);
		HSSFSheet sheet = sheet(out);
		assertEquals("SKU", sheet.getRow(1).getCell(0).getStringCellValue());
		assertEquals(3.0, sheet.getRow(2).getCell(1).getNumericCellValue(), 0);
		// The end reference is 1-based and points past the block: Excel rows 2 to 4 are used, so
		// the next free cell is A5.
		assertEquals("Sheet1$A5", out.getReturnEndLocation());

		// the caller's columns, in the caller's order: each value stands under its header
		HashMap<String, String> alias = new HashMap<String, String>();
		alias.put("column_name", "QTY");
		alias.put("column_alias", "Quantity");
		HashMap<String, String> sku = new HashMap<String, String>();
		sku.put("column_name", "SKU");
		out = ExcelUtility.getExcelByteFromNew(rows("select sku, qty, note from items order by sku"), true, 0, 0,
				new ArrayList<Object>(Arrays.asList(alias, sku)));
		// The alias replaces the column name as the header, and headers come out upper-cased.
		assertEquals("QUANTITY", sheet(out).getRow(0).getCell(0).getStringCellValue());
		assertEquals("SKU", sheet(out).getRow(0).getCell(1).getStringCellValue());
		assertEquals(2, sheet(out).getRow(0).getPhysicalNumberOfCells());
		assertEquals(3.0, sheet(out).getRow(1).getCell(0).getNumericCellValue(), 0);

		// Without headers the first data row starts at the start cell.
		out = ExcelUtility.getExcelByteFromNew(rows("select sku from items order by sku"), false, 0, 0, null);
		assertEquals("A-1", sheet(out).getRow(0).getCell(0).getStringCellValue());
		// encode and decode round-trip the bytes.
		assertEquals("B-2", new String(ExcelUtility.decode(ExcelUtility.encode("B-2".getBytes()))));
	}

	@Test
	public void fillsATemplateAtItsStartCell() throws Exception {
		HSSFWorkbook template = new HSSFWorkbook();
		template.createSheet("Sheet1").createRow(0).createCell(0).setCellValue("Stock report");
		template.getSheet("Sheet1").createRow(3).createCell(4).setCellValue("checked");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		template.write(bytes);

		// B3 is row index 2, column index 1: the header goes in row 2 and the data in rows 3 and
		// 4, and the end reference B6 names the next free row in 1-based numbering.
		ExcelObjectOutParam out = ExcelUtility.getExcelByteFromTemplate(new ByteArrayInputStream(bytes.toByteArray()), "Sheet1$B3",
				rows("select sku, qty from items order by sku"), true, 0, 0, null);
		HSSFSheet sheet = sheet(out);
		// Template cells outside the written block are kept.
		assertEquals("Stock report", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals("SKU", sheet.getRow(2).getCell(1).getStringCellValue());
		assertEquals("B-2", sheet.getRow(4).getCell(1).getStringCellValue());
		// the template's own cells in the rows of the block stay
		assertEquals("checked", sheet.getRow(3).getCell(4).getStringCellValue());
		assertEquals("Sheet1$B6", out.getReturnEndLocation());
		// A reference to a sheet the template lacks yields null, not an exception.
		assertNull(ExcelUtility.getExcelByteFromTemplate(new ByteArrayInputStream(bytes.toByteArray()), "Missing$A1",
				rows("select sku from items"), true, 0, 0, null));
	}

	@Test
	public void turnsRowsIntoJson() throws Exception {
		// The quoted alias keeps its lower-case label, since H2 upper-cases unquoted names. Under
		// that label the bytes come back as Base64 text, while NOTE comes back as a plain string.
		JsonArray json = GsonUtils.toJson(rows("select sku, qty, gocloud_binary_photo as \"gocloud_binary_photo\", note from items order by sku"));
		assertEquals(2, json.size());
		JsonObject first = json.get(0).getAsJsonObject();
		assertEquals("A-1", first.get("SKU").getAsString());
		assertEquals(3, first.get("QTY").getAsInt());
		assertEquals("yv4=", first.get("gocloud_binary_photo").getAsString());
		assertEquals("hi", first.get("NOTE").getAsString());
		// A SQL null becomes JSON null, not a missing key.
		assertTrue(json.get(1).getAsJsonObject().get("QTY").isJsonNull());

		// a plain (forward-only) statement on PostgreSQL
		try (Connection pg = standin.Databases.connect(standin.Databases.postgresUrl("bpms_tenant2"))) {
			// PostgreSQL folds the unquoted labels to lower case, hence "sku" below.
			json = GsonUtils.toJson(pg.createStatement().executeQuery("select 'A-1' as sku, 3 as qty"));
		}
		assertEquals("A-1", json.get(0).getAsJsonObject().get("sku").getAsString());
	}
}
