/*
 * Carries the connection and login values that ADAuthenticateHandler reads when binding to the
 * directory. The admin user and password start non-empty, so unless the six-argument constructor
 * passes null or empty values for them, the handler binds as admin first.
 */
package com.talnevia.engine.ad;

public class ADConfigure {

    private String url;

    private String userName;

    private String password;

	private String authenticationType;

    private String adminUser = "uid=admin,ou=system";

    private String adminPassword = "secret";

    /**
     * Only set by the six-argument constructor; it stays null otherwise.
     */
    private String paramString;

    public String getParamString() {
		return paramString;
	}

	public String getUrl() {
		return url;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;

	}

	public ADConfigure(String url, String userName, String secuPassword) {
		this.url = url;
		this.userName = userName;
		this.password = secuPassword;
	}

	public String getAdminUser() {
		return adminUser;
	}

	public String getAdminPassword() {
		return adminPassword;
	}

    public ADConfigure(String providerURL, String adminUser, String adminPass, String loginName, String SecurityPassword, String paramString) {
        this(providerURL, loginName, SecurityPassword);
        this.adminUser = adminUser;
        this.adminPassword = adminPass;

        this.paramString = paramString;
    }

	public String getAuthenticationType() {
		return authenticationType;
	}

	/**
	 * Must be set before the handler's direct user-bind path runs, because that path calls equals
	 * on this value.
	 */
	public void setAuthenticationType(String authenticationType) {
		this.authenticationType = authenticationType;
	}

}
