/*
 * Bundles a user id and user name with an organisation id, a role id and a role description, all
 * as serializable strings. There is only the implicit no-argument constructor, so every field
 * starts null and is filled through its setter. Unlike UserInfo, it carries no password or audit
 * fields.
 */
package com.talnevia.core.entityinfo;

import java.io.Serializable;

public class loginInfo implements Serializable {
    
   private String userID;
   private String userName;
   private String orgID;
   private String roleID;
   private String roleDesc;
  
   
   
  public void setUserID(String argUserID) {
     this.userID = argUserID; 
  }  
  
  public String getUserID() {
     return this.userID; 
  }
  
  public void setUserName(String argUserName) {
     this.userName = argUserName;   
  }
  
  public String getUserName() {
     return this.userName;   
  }
  
  public void setOrgID(String argOrgID) {
     this.orgID = argOrgID;   
  }
  
  public String getOrgID() {
     return this.orgID;   
  }
  
  public void setRoleID(String argRoleID) {
     this.roleID = argRoleID;   
  }
  
  public String getRoleID() {
     return this.roleID;   
  }
  
  public void setRoleDesc(String argRoleDesc) {
     this.roleDesc = argRoleDesc;   
  }
  
  public String getRoleDesc() {
     return this.roleDesc;   
  }

 
    
    
    
}
