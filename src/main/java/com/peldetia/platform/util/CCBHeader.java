/*
 * One node of the record tree: a header DAO whose value is the repetition count, an optional sub
 * header flag DAO, child headers in detailsList, and field DAOs in fieldsDAO under integer keys.
 * fieldsCount is a running counter from which CCBDataModelCreator takes those keys, so it must
 * advance once per stored field.
 */
package com.peldetia.platform.util;

import com.peldetia.platform.coreservice.util.CCBContainer;

import java.io.Serializable;

public class CCBHeader implements Serializable {

	CCBAttributesDAO hdrDAO = null;
	CCBAttributesDAO subHdrDAO = null;
	CCBDetailList detailsList = new CCBDetailList();
	CCBContainer fieldsDAO = new CCBContainer();

	String name = null;

	private int fieldsCount = 0;
	/**
	 * Number of fields in one repetition, set when the mapping is parsed; unlike fieldsCount, it
	 * does not grow when repeated sets are added.
	 */
	private int fieldsCountInOneSet = 0;

	/**
	 * Increments before returning, so on a new header the first key handed out is 1.
	 */
	public int addFieldsCount() {
		fieldsCount++;
		return fieldsCount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public CCBDetailList getDetailsList() {
		return detailsList;
	}

	public void setDetailsList(CCBDetailList detailsList) {
		this.detailsList = detailsList;
	}

	public CCBContainer getFieldsDAO() {
		return fieldsDAO;
	}

	public void setFieldsDAO(CCBContainer fieldsDAO) {
		this.fieldsDAO = fieldsDAO;
	}

	/**
	 * @return the hdrDAO
	 */
	public CCBAttributesDAO getHdrDAO() {
		return hdrDAO;
	}

	/**
	 * @param hdrDAO the hdrDAO to set
	 */
	public void setHdrDAO(CCBAttributesDAO hdrDAO) {
		this.hdrDAO = hdrDAO;
	}

	/**
	 * @return the subHdrDAO
	 */
	public CCBAttributesDAO getSubHdrDAO() {
		return subHdrDAO;
	}

	/**
	 * @param subHdrDAO the subHdrDAO to set
	 */
	public void setSubHdrDAO(CCBAttributesDAO subHdrDAO) {
		this.subHdrDAO = subHdrDAO;
	}


	public void decrementCount(){
			fieldsCount--;
	}

	/**
	 * @param fieldsCount the fieldsCount to set
	 */
	public void setFieldsCount(int fieldsCount) {
		this.fieldsCount = fieldsCount;
	}


	public int getFieldsCountInOneSet() {
		return fieldsCountInOneSet;
	}

	public void setFieldsCountInOneSet(int fieldsCountInOneSet) {
		this.fieldsCountInOneSet = fieldsCountInOneSet;
	}

	@Override
	public String toString(){
		return "[HdrName : "+getHdrDAO()+
					" , SubHdrName : "+getSubHdrDAO()+" ,"+
					" DetailListSize : "+getDetailsList().size()+
					" , FieldsSize : " +getFieldsDAO().size()+" ]";
	}


}
