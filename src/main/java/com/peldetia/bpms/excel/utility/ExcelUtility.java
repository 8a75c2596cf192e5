/*
 * Fills an .xls workbook with the rows of a JDBC ResultSet and returns the file bytes together
 * with the cell where writing stopped. The workbook is either a named sheet of a template stream
 * or a new one-sheet workbook. Both entry points hand off to createExcelBytes, which writes an
 * optional upper-cased header row, then one sheet row per result row, then re-evaluates formulas
 * and serializes the workbook. Failures are printed and give a null result. The Base64 helpers
 * encode and decode that byte content and return null for null input.
 */
package com.peldetia.bpms.excel.utility;

import com.peldetia.bpms.encoder.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellReference;

/**
 * Creates Excel sheet content from a ResultSet object
 * 
 */

public class ExcelUtility {
	
	/**
	 * startLocation has the form sheet$cell; for example, Data$B3 gives sheet Data at row index 2,
	 * column 1, and paddingTop and paddingLeft then shift that start. It must contain a '$',
	 * because the split runs before the try.
	 */
	public static ExcelObjectOutParam getExcelByteFromTemplate(InputStream input,String startLocation, ResultSet rs,boolean isHeader, int paddingTop,int paddingLeft,ArrayList customHeader) {
		// get the excel sheet and the cell
		String sheetName = startLocation.substring(0,startLocation.indexOf('$'));
		String position = startLocation.substring(startLocation.indexOf('$')	+ 1);
		
		HSSFSheet sheet = null;
		int cellNum = 0;//0 based column
		int rowNum = 0; // 0 based
		ExcelObjectOutParam excelObjectOutParam = null;
		
		try {
			CellReference cr = new CellReference(position);
			HSSFWorkbook workbook = new HSSFWorkbook(input);
			int index = workbook.getSheetIndex(sheetName);
			// An unknown sheet name leaves the result null and prints nothing.
			if (index != -1) {
				sheet = workbook.getSheetAt(index);
				HSSFRow row = row(sheet, cr.getRow());
				rowNum=row.getRowNum();
				cellNum= cr.getCol();
				cellNum = cellNum + paddingLeft;
				rowNum = rowNum	+ paddingTop;
				excelObjectOutParam = createExcelBytes(workbook, sheet, rs, isHeader, rowNum, cellNum,customHeader);
			}
		} catch (Exception e) {
			System.out.println("Exception occured while generating the Excel sheet " + e.getMessage());
			e.printStackTrace();
			return null;
		} finally {
			// The caller's stream is closed here on every path, including failure.
			try {
				if (input != null) {
					input.close();
				}

			} catch (Exception e) {
				System.out.println("Exception occured while closing the InputStream  "+ e.getMessage());
				e.printStackTrace();
			}
		}
		
		return excelObjectOutParam;
	}
	
	public static ExcelObjectOutParam getExcelByteFromNew(ResultSet rs,boolean isHeader, int rowPadding,int columnPadding,ArrayList customHeader) {
		HSSFWorkbook workbook = null;
		HSSFSheet sheet = null;
		ExcelObjectOutParam excelObjectOutParam = null;
		
		try{
			workbook = new HSSFWorkbook();
			// The paddings serve directly as the 0-based start row and column, so 0 and 0 start
			// writing at A1.
			sheet = workbook.createSheet("Sheet1");
			excelObjectOutParam = createExcelBytes(workbook, sheet, rs, isHeader, rowPadding, columnPadding,customHeader);
		}catch(Exception e){
			e.printStackTrace();
		}
			
		return excelObjectOutParam;
	}

	/** The sheet's row, created only where there is none, so that a template keeps its own cells. */
	private static HSSFRow row(HSSFSheet sheet, int rowNum) {
		HSSFRow row = sheet.getRow(rowNum);
		return row != null ? row : sheet.createRow(rowNum);
	}

	private static ExcelObjectOutParam createExcelBytes(HSSFWorkbook workbook,HSSFSheet sheet,ResultSet rs,boolean isHeader, int rowNum,	int cellNum,ArrayList customHeader) {
		// Negative start positions are clamped to row or column 0.
		if (rowNum < 0) {
			rowNum = 0;
		}
		
		if (cellNum < 0) {
			cellNum = 0;
		}
		
		HSSFRow row = null;
		HSSFCell cell = null;
		Object obj = null;
		ByteArrayOutputStream buffer = null;
		
		try {
			ResultSetMetaData rsmd = rs.getMetaData();
			int numColumns = rsmd.getColumnCount();
			
			//creating custom header array
			List<String> columnNameList = null;
			List<String> columnAliasList = null;
			
			// customHeader holds maps with column_name and column_alias keys. Null entries are
			// skipped, and the list's order sets the output column order.
			if(customHeader != null){
				columnNameList = new ArrayList<String>();
				columnAliasList = new ArrayList<String>();
				HashMap arrayValueMap = null;
				Iterator it = customHeader.iterator();
				while(it.hasNext()){
					arrayValueMap = (HashMap)it.next();
					if(arrayValueMap != null){
						columnNameList.add((String)arrayValueMap.get("column_name"));
						columnAliasList.add((String)arrayValueMap.get("column_alias"));
					}
				}
			}
			//created custom header array
			
			if (isHeader) {
				String[] columns = new String[numColumns];
				for (int i = 0; i < numColumns; i++) {
					columns[i] = rsmd.getColumnLabel(i + 1);
				}
				HSSFRow r = row(sheet, rowNum);
				int tempCell = cellNum;
				
				String columnAlias = null;
				int columnIndex = -1;
				for (int rn = 0; rn < numColumns; rn++) {
					// With customHeader, only listed columns get a header cell, in the list's
					// order, as the data does. A null alias falls back to the column label. All
					// header text is upper-cased.
					if(customHeader != null){
						columnIndex = columnNameList.indexOf(columns[rn]);
						if(columnIndex != -1){
							columnAlias = columnAliasList.get(columnIndex);
							if(columnAlias == null){
								columnAlias = columns[rn];
							}
							r.createCell(cellNum + columnIndex).setCellValue(columnAlias.toUpperCase());
						}
					}else{
						r.createCell(tempCell++).setCellValue(columns[rn].toUpperCase());
					}
				}
				// The header takes exactly one row, so data begins just below it.
				rowNum++;
			}

			if(customHeader != null){
				while (rs.next()) {
					int temp = cellNum;
					row = row(sheet, rowNum++);
					Iterator it = columnNameList.iterator();
					while(it.hasNext()){
						cell = row.createCell(temp++);
						// Columns are fetched by name in the list's order; a listed name missing
						// from the result set makes getObject throw, which ends in a null result.
						obj = rs.getObject( (String)it.next() );
						// A null value leaves the created cell blank. Numbers pass through
						// toString and Double.valueOf, so a BigDecimal of 12.50 is stored as 12.5;
						// other objects are stored as their toString text.
						if (obj != null) {
							if (obj instanceof String) {
								cell.setCellValue((String) obj);
								cell.setCellType(HSSFCell.CELL_TYPE_STRING);
							} else	if (obj instanceof Number) {
								cell.setCellValue(Double.valueOf(obj.toString()));
								cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
							} else {
								cell.setCellValue(obj.toString());
								cell.setCellType(HSSFCell.CELL_TYPE_STRING);
							}
						}
					}
				}
			}else{
				while (rs.next()) {
					int temp = cellNum;
					row = row(sheet, rowNum++);
					// Without customHeader, every result column is written left to right from the
					// start column.
					for (int i = 1; i <= numColumns; i++) {
						cell = row.createCell(temp++);
						obj = rs.getObject(i);
						if (obj != null) {
							if (obj instanceof String) {
								cell.setCellValue((String) obj);
								cell.setCellType(HSSFCell.CELL_TYPE_STRING);
							} else	if (obj instanceof Number) {
								cell.setCellValue(Double.valueOf(obj.toString()));
								cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
							} else {
								cell.setCellValue(obj.toString());
								cell.setCellType(HSSFCell.CELL_TYPE_STRING);
							}
						}
					}
				}
			}			
			// Recomputes formula cells so that template formulas over the filled range hold
			// current values in the written bytes.
			HSSFFormulaEvaluator.evaluateAllFormulaCells(workbook);
			buffer = new ByteArrayOutputStream(); //using byte array output stream
			workbook.write(buffer);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// rowNum now points at the first row after the data: a start at index 2 with a header and
		// two rows ends at index 5, which gives B6 for column B. Any '$' is stripped so the
		// returned sheet$cell has one separator, matching the startLocation form.
		CellReference cellReferenceObj = new CellReference(rowNum, cellNum);
		String cellReference = cellReferenceObj.formatAsString();
		cellReference = cellReference.replace("$", "");
		ExcelObjectOutParam excelObjectOutParam = new ExcelObjectOutParam();
		excelObjectOutParam.setFileContent(buffer.toByteArray());
		excelObjectOutParam.setReturnEndLocation(sheet.getSheetName()+ "$" + cellReference);		
		return excelObjectOutParam;
	}

	/**
	 * Returns null for null input or when encoding throws.
	 */
	public static String encode(byte[] data) {
		String result = null;

		try {
			if (data != null)
				result = Base64.encodeBytes(data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns null for null input or when decoding throws.
	 */
	public static byte[] decode(String data) {
		byte[] byteContent = null;

		try {
			if (data != null)
				byteContent = Base64.decode(data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return byteContent;
	}
}
