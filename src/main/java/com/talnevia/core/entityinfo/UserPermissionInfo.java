/*
 * Records whether a user holds permission for a group, as a user id, a group id and a boolean
 * flag. It mirrors RolePermissionInfo with a user id in place of a role id. It likewise declares
 * its own groupID and overrides the group accessors, so the inherited groupID is not set here.
 * getDescription returns the inherited description, which stays unset unless setDescription is
 * called.
 */
package com.talnevia.core.entityinfo;

public class UserPermissionInfo extends PermissionInfo implements EntityInfo {
    
    /**
     * Hides PermissionInfo's field of the same name.
     */
    private String groupID;
    private String userID;
    /**
     * False after the no-argument constructor.
     */
    private boolean permission;

    public UserPermissionInfo() {
    
    }

    public UserPermissionInfo(String argUserID, String argGroupID, boolean argPermission) {
        this.userID = argUserID;
        this.groupID = argGroupID;
        this.permission = argPermission;
    }

    public String getGroupID() {
        return this.groupID;
    }

    public void setGroupID(String argGroupID) {
        this.groupID = argGroupID;
    }

    public String getUserID () {
        return this.userID;
    }

    public void setUserID(String argUserID) {
        this.userID = argUserID;
    }

    public boolean getPermission () {
        return this.permission;
    }

    public void setPermission (boolean argPermission) {
        this.permission = argPermission;
    }
}
