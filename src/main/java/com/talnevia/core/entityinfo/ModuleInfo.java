/*
 * Holds one module's record as a serializable value object: its parent project id, its own id,
 * descriptions, audit stamps as plain strings, a role id, a type, and a list of builder entries.
 * The full constructor fills only the eight scalar fields. Role and type stay null until their
 * setters run. The builder list starts empty and grows through addBuilderInfo. ProjectInfo
 * collects these objects in its own module list.
 */
package com.talnevia.core.entityinfo;

import java.io.Serializable;
import java.util.Vector;

public final class ModuleInfo implements Serializable {
    
	private String parent_proj_id;
    private String module_id;
    private String short_desc;
    private String description;
    private String created_by;
    private String created_date;
    private String updated_by;
    private String updated_date;
    /**
     * Created at field initialisation, so addBuilderInfo works on every instance without a null
     * check. The Vector is raw, so the compiler does not check the element type.
     */
    private Vector builders = new Vector();
    private String roleID;
    private String type;

    public ModuleInfo () {

    }

    /**
     * Leaves roleID and type null and the builder list empty.
     */
    public ModuleInfo (String argParentProjID, String argModuleID, String argShortDesc, String argDescription,
            String argCreatedBy, String argCreatedDate, String argUpdatedBy, String argUpdatedDate) {
        this.parent_proj_id = argParentProjID;
        this.module_id = argModuleID;
        this.short_desc = argShortDesc;
        this.description = argDescription;
        this.created_by = argCreatedBy;
        this.created_date = argCreatedDate;
        this.updated_by = argUpdatedBy;
        this.updated_date = argUpdatedDate;
    }

    public void setParentProjID (String argParentProjID) {
        this.parent_proj_id = argParentProjID;
    }

    public String getParentProjID () {
        return this.parent_proj_id;
    }

    public void setModuleID (String argModuleID) {
        this.module_id = argModuleID;
    }

    public String getModuleID () {
        return this.module_id;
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

    public void addBuilderInfo (BuilderInfo argBuilderInfo) {
        this.builders.add(argBuilderInfo);
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes to it show up in this object
     * and in toString.
     */
    public Vector getBuilderInfo() {
    	return this.builders;
    }
    
    public void setRoleID(String argRoleID) {
      this.roleID = argRoleID;
    }
    
    public String getRoleID() {
     return this.roleID;
    }
    
     public void setTypeID(String argType) {
      this.type = argType;
    }
    
    public String getTypeID() {
     return this.type;
    }

    public String toString () {
        // Prints the builders through the Vector's own toString, which calls each element's
        // toString inside square brackets; an empty list prints as [].
        return this.getClass().getName() + "{ Module id: " + module_id + ", Builders: " + builders + " }";
    }
}
