/*
 * Holds one project's record: descriptions, audit stamps as strings, a role id, a type, and a raw
 * list of ModuleInfo entries that grows through addModuleInfo. The full constructor sets only the
 * seven scalar fields, leaving role and type null and the module list empty. Each ModuleInfo in
 * turn holds builders, so toString on a project prints the whole project, module and builder tree
 * through nested Vector formatting.
 */
package com.talnevia.core.entityinfo;

import java.io.Serializable;
import java.util.Vector;

public final class ProjectInfo implements Serializable {
    
	private String proj_id;
    private String short_desc;
    private String description;
    private String created_by;
    private String created_date;
    private String updated_by;
    private String updated_date;
    /**
     * Initialised here so addModuleInfo works after either constructor.
     */
    private Vector modules = new Vector();
    private String roleID;
    private String type;

    public ProjectInfo () {

    }

    public ProjectInfo (String argProjID, String argShortDesc, String argDescription,
            String argCreatedBy, String argCreatedDate, String argUpdatedBy, String argUpdatedDate) {
        this.proj_id = argProjID;
        this.short_desc = argShortDesc;
        this.description = argDescription;
        this.created_by = argCreatedBy;
        this.created_date = argCreatedDate;
        this.updated_by = argUpdatedBy;
        this.updated_date = argUpdatedDate;
    }

    public void setProjID (String argProjID) {
        this.proj_id = argProjID;
    }

    public String getProjID () {
        return this.proj_id;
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

    public void addModuleInfo (ModuleInfo argModuleInfo) {
        this.modules.add(argModuleInfo);
    }

    /**
     * Returns the live list, not a copy, so caller edits change this project.
     */
    public Vector getModulesInfo() {
        return this.modules;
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
        // Vector's toString calls each ModuleInfo's toString. For example, a project with one
        // module prints its id followed by a one-element list holding that module's id and
        // builders.
        return this.getClass().getName() + "{ Project id: " + proj_id + ", Moudles : " + modules + " }";
    }
}
