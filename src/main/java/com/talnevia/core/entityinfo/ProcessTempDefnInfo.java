/*
 * Describes one dated definition: its own id, a template id, a data string, an effective-from and
 * effective-to pair, creation and update stamps, a name and description, and three flags. Every
 * field is a plain string or boolean with no parsing or checking. The effective window is
 * therefore neither ordered nor validated here, and both ends may be null. The full constructor
 * fills all thirteen fields in parameter order, while the no-argument one leaves the strings null
 * and the flags false.
 */
package com.talnevia.core.entityinfo;

import java.io.Serializable;

/**
 * The class and its constructors are package-private, so only code in com.talnevia.core.entityinfo can
 * create or name this type.
 */
class ProcessTempDefnInfo implements EntityInfo, Serializable {

     private String tempDefnID;
    /**
     * Uses the same field name as ProcessTempInfo's id; nothing here checks that a matching
     * template exists.
     */
    private String tempID;
    private String data;
    /**
     * Kept as strings, unlike the Date fields in RerouteInfo, so comparing the window needs
     * parsing by the caller.
     */
    private String effectiveFrom;
    private String effectiveTo;
    private String createdBy;
    private String createdDate;
    private String lastUpdated;
    /**
     * These primitive flags default to false when the no-argument constructor is used.
     */
    private boolean active;
    private boolean manual;
    private boolean called;
    private String desc;
    private String name;


    ProcessTempDefnInfo() {

    }

    ProcessTempDefnInfo(String argTempDefnID, String argTempID, String argData, String argEffectiveFrom,
            String argEffectiveTo, String argCreatedBy,
            String argCreatedDate, String argLastUpdated,
            boolean argActive, boolean argManual, boolean argCalled, String argDesc, String argName) {

        this.tempDefnID = argTempDefnID;
        this.tempID = argTempID;
        this.data = argData;
        this.effectiveFrom = argEffectiveFrom;
        this.effectiveTo = argEffectiveTo;
        this.createdBy = argCreatedBy;
        this.createdDate = argCreatedDate;
        this.lastUpdated = argLastUpdated;
        this.active = argActive;
        this.manual = argManual;
        this.called = argCalled;
        this.desc = argDesc;
        this.name = argName;
    }

    public String getTempDefnID () {
		return tempDefnID;
    }

    public void setTempDefnID (String argTempDefnID) {
		tempDefnID = argTempDefnID;
    }

    public String getTempID () {
		return tempID;
    }

    public void setTempID (String argTempID) {
		tempID = argTempID;
    }

    public String getData () {
		return data;
    }

    public void setData (String argData) {
		data = argData;
    }

    public String getEffectiveFrom () {
		return effectiveFrom;
    }

    public void setEffectiveFrom (String argEffectiveFrom) {
		effectiveFrom = argEffectiveFrom;
    }

    public String getEffectiveTo () {
		return effectiveTo;
    }

    public void setEffectiveTo (String argEffectiveTo) {
		effectiveTo = argEffectiveTo;
    }

    public String getCreatedBy () {
		return createdBy;
    }

    public void setCreatedBy (String argCreatedBy) {
		createdBy = argCreatedBy;
    }

    public String getCreatedDate () {
		return createdDate;
    }

    public void setCreatedDate (String argCreatedDate) {
		createdDate = argCreatedDate;
    }

    public String getLastUpdated () {
		return lastUpdated;
    }

    public void setLastUpdated (String argLastUpdated) {
		lastUpdated = argLastUpdated;
    }

    public boolean getActive () {
		return this.active;
    }

    public void setActive (boolean argActive) {
		this.active = argActive;
    }

    public boolean getManual () {
		return this.manual;
    }

    public void setManual (boolean argManual) {
		this.manual = argManual;
    }

    public boolean getCalled () {
		return this.called;
    }

    public void setCalled (boolean argCalled) {
		this.called = argCalled;
    }
	
	/**
	 * Reads the desc field under a different name, so property-based mapping sees this property as
	 * description, not desc.
	 */
	public String getDescription () {
        return this.desc;
    }

    public void setDescription (String argDesc) {
        this.desc = argDesc;
    }

    public String getName () {
        return this.name;
    }

    public void setName (String argName) {
        this.name = argName;
    }
}
