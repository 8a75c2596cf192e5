/*
 * Holds one privilege record: its id, a type string, short and long descriptions, and who created
 * and last updated it and when, all as plain strings. It has no behaviour beyond paired getters
 * and setters, and RoleInfo collects these objects in its privilege list. Nothing is validated or
 * parsed, so any format for the dates comes from the caller.
 */
package com.talnevia.core.entityinfo;

import java.io.Serializable;

public final class PrivilegeInfo implements Serializable {
    
	private String priv_id;
    /**
     * Free-form string; this class gives it no fixed set of values.
     */
    private String type;
    private String short_desc;
    private String description;
    private String created_by;
    /**
     * The date is kept as text, so ordering or comparing dates needs parsing by the caller.
     */
    private String created_date;
    private String updated_by;
    private String updated_date;

    public PrivilegeInfo () {
       
    }

    /**
     * Fills every field, whereas the no-argument constructor leaves them all null for setter-based
     * filling.
     */
    public PrivilegeInfo (String argPrivID, String argType, String argShortDesc, String argDescription,
            String argCreatedBy, String argCreatedDate, String argUpdatedBy, String argUpdatedDate) {
        this.priv_id = argPrivID;
        this.type = argType;
        this.short_desc = argShortDesc;
        this.description = argDescription;
        this.created_by = argCreatedBy;
        this.created_date = argCreatedDate;
        this.updated_by = argUpdatedBy;
        this.updated_date = argUpdatedDate;
    }

    public void setPrivID (String argPrivID) {
        this.priv_id = argPrivID;
    }

    public String getPrivID () {
        return this.priv_id;
    }

    public void setType (String argType) {
        this.type = argType;
    }

    public String getType () {
        return this.type;
    }

    public void setShortDesc (String argShortDesc) {
        this.short_desc = argShortDesc;
    }

    public String getShortDesc () {
        return this.short_desc;
    }

    public void setDescription (String argDescription) {
        this.description = argDescription;
    }

    public String getDescription () {
        return this.description;
    }

    public void setCreatedBy (String argCreatedBy) {
        this.created_by = argCreatedBy;
    }

    public String getCreatedBy () {
        return this.created_by;
    }

    public void setCreatedDate (String argCreatedDate) {
        this.created_date = argCreatedDate;
    }

    public String getCreatedDate () {
        return this.created_date;
    }

    public void setUpdatedBy (String argUpdatedBy) {
        this.updated_by = argUpdatedBy;
    }

    public String getUpdatedBy () {
        return this.updated_by;
    }

    public void setUpdatedDate (String argUpdatedDate) {
        this.updated_date = argUpdatedDate;
    }

    public String getUpdatedDate () {
        return this.updated_date;
    }
}
