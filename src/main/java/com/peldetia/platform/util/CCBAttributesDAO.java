/*
 * Holds one fixed-width field of a record: its name, a type name, a width kept as a string, the
 * value and a few flags. Reading the value pads it to the width according to the type and writes
 * the padded text back, so toString shows padding only after getDataValue has run.
 */
package com.peldetia.platform.util;

import java.io.Serializable;

public class CCBAttributesDAO implements Serializable{

	private String dataName = null;
	private String dataType = null;
	private String dataLength = null;
	private String dataValue = null;
	private boolean isMapped=false;
	private boolean isReMapped = false;
	/**
	 * CCBDataModelCreator sets this on the field copies it clones for repeated field sets.
	 */
	private boolean isNewObj = false;	
	/**
	 * CCBDataModelCreator stores fixed identifiers here for headers, sub headers and fields.
	 */
	private String fieldIdentifier = null;

	public boolean isMapped() {
		return isMapped;
	}

	public boolean isReMapped() {
		return isReMapped;
	}

	public void setReMapped(boolean isReMapped) {
		this.isReMapped = isReMapped;
	}

	public void setMapped(boolean isMapped) {
		this.isMapped = isMapped;
	}

	public boolean isNewObj() {
		return isNewObj;
	}

	public void setNewObj(boolean isNewObj) {
		this.isNewObj = isNewObj;
	}

	public void setDataName(String dataName) {
		this.dataName = dataName;
	}
	public String getDataName() {
		return dataName;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	public String getDataType() {
		return dataType;
	}
	public void setDataLength(String dataLength) {
		this.dataLength = dataLength;
	}
	public String getDataLength() {
		return dataLength;
	}
	public void setDataValue(String dataValue) {
		this.dataValue = dataValue;
	}
	/**
	 * A value shorter than the width is padded, and a null one is replaced by filler; longer
	 * values come back untouched. For a type other than the three handled ones nothing changes, so
	 * a null value stays null. For those three types the width must parse as an integer.
	 */
	public String getDataValue() {

		if(this.dataValue == null)
			checkifNull();
		else
			validate();

		return dataValue;
	}
	private void validate(){
		if("java.lang.Integer".equalsIgnoreCase(this.dataType)){
			// Integer values get leading zeros: "42" with width 5 becomes "00042".
			if(Integer.parseInt(this.dataLength) > this.dataValue.length()){
				int diff = Integer.parseInt(this.dataLength) - this.dataValue.length();
				for(int i=0;i<diff;i++){
					dataValue = "0"+dataValue;
				}
			}
		}else if("java.lang.String".equalsIgnoreCase(this.dataType)){
			// String values get trailing spaces up to the width.
			if(Integer.parseInt(this.dataLength) > this.dataValue.length()){
				int diff = Integer.parseInt(this.dataLength) - this.dataValue.length();
				for(int i=0;i<diff;i++){
					dataValue = dataValue+" ";
				}
			}
		}else if("java.lang.Double".equalsIgnoreCase(this.dataType)){
			// Double values get trailing zeros: "1.5" with width 5 becomes "1.500".
			if(Integer.parseInt(this.dataLength) > this.dataValue.length()){
				int diff = Integer.parseInt(this.dataLength) - this.dataValue.length();
				for(int i=0;i<diff;i++){
					dataValue = dataValue+"0";
				}
			}
		}

	}

	public String getFieldIdentifier() {
		return fieldIdentifier;
	}

	public void setFieldIdentifier(String fieldIdentifier) {
		this.fieldIdentifier = fieldIdentifier;
	}

	@Override
	public String toString(){
		return this.dataName + " = " +this.dataValue;
	}

	private void checkifNull(){

		StringBuffer sb = null;
		int len;
		if("java.lang.Integer".equalsIgnoreCase(dataType)){

			len = Integer.parseInt(dataLength);
			sb = new StringBuffer();
			for(int i=0;i<len;i++){
				sb.append("0");
			}

		}else if("java.lang.String".equalsIgnoreCase(dataType)){

			len = Integer.parseInt(dataLength);
			sb = new StringBuffer();
			for(int i=0;i<len;i++){
				sb.append(" ");
			}

		}else if("java.lang.Double".equalsIgnoreCase(dataType)){
			// A null Double becomes a plus sign followed by width minus one zeros: width 4 gives
			// "+000", and width 0 or 1 gives "+".
			len = Integer.parseInt(dataLength);
			sb = new StringBuffer();
			sb.append("+");
			for(int i=1;i<len;i++){
				sb.append("0");
			}
		}
		if(null != sb)
			this.dataValue = sb.toString();
	}
}
