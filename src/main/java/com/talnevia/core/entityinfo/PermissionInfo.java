/*
 * Pairs a group id with a description, and is the base class for the role and user permission
 * types in this package.
 */
package com.talnevia.core.entityinfo;

public class PermissionInfo implements EntityInfo {
    
    /**
     * The subclasses declare their own groupID and override its accessors, so this field is read
     * only through a plain PermissionInfo instance.
     */
    private String groupID;
    private String description;

    public PermissionInfo() {
    
    }

    public PermissionInfo(String argGroupID, String argDescription) {
        this.groupID = argGroupID;
        this.description = argDescription;
    }

    public String getGroupID() {
        return this.groupID;
    }

    public void setGroupID(String argGroupID) {
        this.groupID = argGroupID;
    }

    public String getDescription () {
        return this.description;
    }

    public void setDescription (String argDescription) {
        this.description = argDescription;
    }
}
