/*
 * Records whether a role holds permission for a group, as a role id, a group id and a boolean
 * flag. It extends PermissionInfo but declares its own groupID and overrides both group accessors,
 * so the inherited groupID is never set through this class. getDescription still reads the
 * inherited description, which neither constructor sets.
 */
package com.talnevia.core.entityinfo;

public final class RolePermissionInfo extends PermissionInfo implements EntityInfo {
    
	/**
	 * Hides PermissionInfo's field of the same name.
	 */
	private String groupID;
    private String roleID;
    /**
     * False after the no-argument constructor.
     */
    private boolean permission;

    public  RolePermissionInfo() {

    }

    public RolePermissionInfo(String argRoleID, String argGroupID, boolean argPermission) {
        this.roleID = argRoleID;
        this.groupID = argGroupID;
        this.permission = argPermission;
    }

    public String getGroupID() {
        return this.groupID;
    }

    public void setGroupID(String argGroupID) {
        this.groupID = argGroupID;
    }

    public String getRoleID () {
        return this.roleID;
    }

    public void setRoleID(String argRoleID) {
        this.roleID = argRoleID;
    }

    public boolean getPermission() {
        return this.permission;
    }

    public void setPermission(boolean argPermission) {
        this.permission = argPermission;
    }
}
