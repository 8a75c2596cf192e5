/*
 * Holds one template record: an id, a name, a description, a data string, and creation and update
 * stamps, all as plain strings with no checks. Like ProcessTempDefnInfo, it is package-private
 * with package-private constructors, so only code in this package can create it.
 */
package com.talnevia.core.entityinfo;

import java.io.Serializable;

class ProcessTempInfo implements EntityInfo, Serializable {

	private String tempID;
    private String name;
    /**
     * Exposed through getDescription and setDescription, so callers and bean-based mapping see
     * this property as description.
     */
    private String decscription;
    private String data;
    private String createdBy;
    private String createdDate;
    private String lastUpdated;

    ProcessTempInfo() {
    
    }

    /**
     * Assigns all seven fields; argDescription goes into the field that getDescription reads.
     */
    ProcessTempInfo(String argTempID, String argName, String argDescription, String argData,
            String argCreatedBy, String argCreatedDate, String argLastUpdated) {

        this.tempID = argTempID;
        this.name = argName;
        this.decscription = argDescription;
        this.data = argData;
        this.createdBy = argCreatedBy;
        this.createdDate = argCreatedDate;
        this.lastUpdated = argLastUpdated;
    }

    public String getTempID () {
		return tempID;
    }

    public void setTempID (String argTempID) {
		tempID = argTempID;
    }

    public String getName () {
		return name;
    }

    public void setName (String argName) {
		name = argName;
    }

    public String getDescription () {
		return decscription;
    }

    public void setDescription (String argDescription) {
		decscription = argDescription;
    }

    public String getData () {
		return data;
    }

    public void setData (String argData) {
		data = argData;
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

}
