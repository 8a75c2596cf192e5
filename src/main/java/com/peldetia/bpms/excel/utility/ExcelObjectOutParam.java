package com.peldetia.bpms.excel.utility;

/** An Excel sheet that ExcelUtility wrote: its bytes and the "Sheet$Cell" just below the block written. */
public class ExcelObjectOutParam {

	private byte[] fileContent;
	private String returnEndLocation;

	public byte[] getFileContent() {
		return fileContent;
	}

	public void setFileContent(byte[] fileContent) {
		this.fileContent = fileContent;
	}

	public String getReturnEndLocation() {
		return returnEndLocation;
	}

	public void setReturnEndLocation(String returnEndLocation) {
		this.returnEndLocation = returnEndLocation;
	}
}
