/*
 * Carries one organisation's record: its descriptions, audit stamps as strings, and two raw lists
 * of group and user entries. Callers add to these lists, read them back and empty them. Both lists
 * start empty with the no-argument constructor, while the full constructor takes the caller's own
 * Vector objects for them. The remove methods clear the lists in place rather than replacing them.
 */
package com.talnevia.core.entityinfo;

import java.io.Serializable;
import java.util.Vector;

public final class OrganizationInfo implements Serializable {
    
	private String org_id;
    private String description;
    private String short_desc;
    private String created_by;
    private String created_date;
    private String updated_by;
    private String updated_date;
    /**
     * Default empty lists let the add and remove methods run straight after the no-argument
     * constructor.
     */
    private Vector groups = new Vector();
    private Vector users = new Vector();

    public OrganizationInfo () {

    }

    /**
     * Stores argGroups and argUsers by reference, so later adds here also change the caller's
     * Vectors. A null argument leaves that list null, and the add and remove calls on it would
     * then throw NullPointerException.
     */
    public OrganizationInfo (String argOrgID, String argDescription, String argShortDesc, String argCreatedBy,
            String argCreatedDate, String argUpdatedBy, String argUpdatedDate,
            Vector argGroups, Vector argUsers) {
        this.org_id = argOrgID;
        this.description = argDescription;
        this.short_desc = argShortDesc;
        this.created_by = argCreatedBy;
        this.created_date = argCreatedDate;
        this.updated_by = argUpdatedBy;
        this.updated_date = argUpdatedDate;
        this.groups = argGroups;
        this.users = argUsers;
    }

    public void setOrgID (String argOrgID) {
        this.org_id = argOrgID;
    }

    public String getOrgID () {
        return this.org_id;
    }

    public void setDescription (String argDescription) {
        this.description = argDescription;
    }

    public String getDescription () {
        return this.description;
    }

    public void setShortDesc (String argShortDesc) {
        this.short_desc = argShortDesc;
    }

    public String getShortDesc () {
        return this.short_desc;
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

    public void addGroupInfo (GroupInfo argGroupInfo) {
        this.groups.add(argGroupInfo);
    }

    /**
     * Returns the live list; edits through it change this object.
     */
    public Vector getGroupsInfo() {
        return this.groups;
    }

    public void addUserInfo (UserInfo argUserInfo) {
        this.users.add(argUserInfo);
    }

    public Vector getUsersInfo() {
        return this.users;
    }

    /**
     * Empties the existing group list in place, so a Vector obtained earlier from getGroupsInfo
     * also becomes empty.
     */
    public void removeGrpInfo () {
        this.groups.removeAllElements();
    }

    /**
     * Works like removeGrpInfo, but for the user list.
     */
    public void removeUserInfo () {
        this.users.removeAllElements();
    }
}
