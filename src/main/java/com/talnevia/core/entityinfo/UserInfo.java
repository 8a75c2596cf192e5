/*
 * Holds one user's record as plain strings: id, short description, name, email, password, role id,
 * organisation and group ids, and creation and update stamps. The full constructor sets ten of the
 * twelve fields; the organisation and group ids are filled only through setOrgId and setGroupId.
 * OrganizationInfo collects these objects in its user list.
 */
package com.talnevia.core.entityinfo;

import java.io.Serializable;

public final class UserInfo implements Serializable {
    
	private String user_id;
    /**
     * Not a constructor parameter, so it stays null until setOrgId runs.
     */
    private String org_id;
    /**
     * Likewise set only through setGroupId.
     */
    private String grp_id;
    private String short_desc;
    private String name;
    private String email_id;
    /**
     * Stored and returned as given; this class does not transform it.
     */
    private String password;
    private String roleId;
    private String created_by;
    private String created_date;
    private String updated_by;
    private String updated_date;

    public UserInfo() {

    }

    /**
     * Parameters run id, short description, name, email, password and role id, then the four audit
     * values; organisation and group are not included.
     */
    public UserInfo(String argUserID, String argShortDesc, String argName, String argEmailID, String argPassword,
            String argRoleId, String argCreatedBy, String argCreatedDate,
            String argUpdatedBy, String argUpdatedDate) {
        this.user_id = argUserID;
        this.short_desc = argShortDesc;
        this.name = argName;
        this.email_id = argEmailID;
        this.password = argPassword;
        this.roleId = argRoleId;
        this.created_by = argCreatedBy;
        this.created_date = argCreatedDate;
        this.updated_by = argUpdatedBy;
        this.updated_date = argUpdatedDate;
    }

    public void setUserID (String argUserID) {
        this.user_id = argUserID;
    }

    public String getUserID () {
        return this.user_id;
    }

    public void setShortDesc (String argShortDesc) {
        this.short_desc = argShortDesc;
    }

    public String getShortDesc () {
        return this.short_desc;
    }

    public void setName (String argName) {
        this.name = argName;
    }

    public String getName () {
        return this.name;
    }

    public void setEmailID (String argEmailID) {
        this.email_id = argEmailID;
    }

    public String getEmailID () {
        return this.email_id;
    }

    public void setPassword (String argPassword) {
        this.password = argPassword;
    }

    public String getPassword() {
        return this.password;
    }

    /**
     * This accessor pair uses Id rather than the ID used by most other accessors here, so bean
     * mapping names the property roleId.
     */
    public void setRoleId (String roleId) {
        this.roleId = roleId;
    }

    public String getRoleId () {
        return this.roleId;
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

    public void setOrgId (String argOrgId) {
        this.org_id = argOrgId;
    }

    public String getOrgId () {
        return this.org_id;
    }

    public void setGroupId (String argGrpId) {
        this.grp_id = argGrpId;
    }

    public String getGroupId () {
        return this.grp_id;
    }
}
