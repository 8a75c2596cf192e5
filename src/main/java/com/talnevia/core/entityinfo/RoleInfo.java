/*
 * Holds one role's record: descriptions, audit stamps as strings, and a raw list of PrivilegeInfo
 * entries. The list starts empty with both constructors. Callers add to it with addPrivInfo, read
 * the live list with getPrivInfo and clear it in place with removePrivInfo, so a list read earlier
 * sees the same changes.
 */
package com.talnevia.core.entityinfo;

import java.io.Serializable;
import java.util.Vector;

public final class RoleInfo implements Serializable {
    
	private String role_id;
    private String short_desc;
    private String description;
    private String created_by;
    private String created_date;
    private String updated_by;
    private String updated_date;
    /**
     * Initialised here so addPrivInfo works after either constructor.
     */
    private Vector privileges = new Vector();

    public RoleInfo() {

    }

    /**
     * Sets the seven scalar fields; privileges stays empty.
     */
    public RoleInfo(String argRoleID, String argShortDesc, String argDescription, String argCreatedBy,
            String argCreatedDate, String argUpdatedBy, String argUpdatedDate) {
        this.role_id = argRoleID;
        this.short_desc = argShortDesc;
        this.description = argDescription;
        this.created_by = argCreatedBy;
        this.created_date = argCreatedDate;
        this.updated_by = argUpdatedBy;
        this.updated_date = argUpdatedDate;
    }

    public void setRoleID (String argRoleID) {
        this.role_id = argRoleID;
    }

    public String getRoleID () {
        return this.role_id;
    }

    public void setShortDesc (String argShortDesc) {
        this.short_desc = argShortDesc;
    }

    public String getShortDesc() {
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

    public void addPrivInfo (PrivilegeInfo argPrivInfo) {
        this.privileges.add(argPrivInfo);
    }

    /**
     * Returns the live list, not a copy.
     */
    public Vector getPrivInfo() {
        return this.privileges;
    }

	/**
	 * removeAllElements empties the existing list in place instead of replacing it.
	 */
	public void removePrivInfo () {
		privileges.removeAllElements();
    }
}
