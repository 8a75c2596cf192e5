/*
 * Holds the settings that RestAPICaller reads for one call: target URL and sub-resource, method,
 * content type, HTTPS mode with its store files, and CAS options. The method defaults to POST,
 * both flags to false, and the other fields to null. Setters store values without any checking.
 */
package com.talnevia.core.restservices;

public class WSRestClientObject {

private String url;	
/**
 * Compared case-insensitively with GET, DELETE, POST and PUT, and passed as is to
 * setRequestMethod.
 */
private String HTTPMethodType;
/**
 * Only "Y", in any case, turns on HTTPS.
 */
private String enableHttps = null; 
/**
 * "2" selects two-way TLS, and any other value, including null, selects one-way.
 */
private String rdoHttpsType = null; 
/**
 * Used as the trust store in both one-way and two-way mode.
 */
private String httpsFileOne = null;
private String httpsPassOne = null;
/**
 * Used as the key store, in two-way mode only.
 */
private String httpsFileTwo = null;
private String httpsPassTwo = null;

/**
 * When non-empty, it is appended to url after a '/'.
 */
private String restSubResource=null;
private String contentType=null;

	/**
	 * Checked before isCASenabled. When true, the CAS login fields below are ignored.
	 */
	private boolean useCurrentCAS_Session = false;

	public WSRestClientObject() {
	    HTTPMethodType = "POST";
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getEnableHttps() {
		return enableHttps;
	}

	public void setEnableHttps(String enableHttps) {
		this.enableHttps = enableHttps;
	}

	public String getRdoHttpsType() {
		return rdoHttpsType;
	}

	public void setRdoHttpsType(String rdoHttpsType) {
		this.rdoHttpsType = rdoHttpsType;
	}

	public String getHttpsFileOne() {
		return httpsFileOne;
	}

	public void setHttpsFileOne(String httpsFileOne) {
		this.httpsFileOne = httpsFileOne;
	}

	public String getHttpsPassOne() {
		return httpsPassOne;
	}

	public void setHttpsPassOne(String httpsPassOne) {
		this.httpsPassOne = httpsPassOne;
	}

	public String getHttpsFileTwo() {
		return httpsFileTwo;
	}

	public void setHttpsFileTwo(String httpsFileTwo) {
		this.httpsFileTwo = httpsFileTwo;
	}

	public String getHttpsPassTwo() {
		return httpsPassTwo;
	}

	public void setHttpsPassTwo(String httpsPassTwo) {
		this.httpsPassTwo = httpsPassTwo;
	}

	public String getHTTPMethodType() {
		return HTTPMethodType;
	}

	public void setHTTPMethodType(String hTTPMethodType) {
		HTTPMethodType = hTTPMethodType;
	}

	public String getRestSubResource() {
		return restSubResource;
	}

	public void setRestSubResource(String restSubResource) {
		this.restSubResource = restSubResource;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * Enables login with the stored CAS credentials. casLogoutURL is then used to delete the
	 * granting ticket once the call ends.
	 */
	private boolean isCASenabled=false;
	
	private String casUserName;
	private String casPassword;
	private String casLoginURL;
	private String casLogoutURL;
	private String casTrustFile;
	private String casTrustPass;
	
	public boolean isCASenabled() {
		return isCASenabled;
	}

	public boolean isUseCurrentCAS_Session() {
		return useCurrentCAS_Session;
	}

	public void setUseCurrentCAS_Session(boolean useCurrentCAS_Session) {
		this.useCurrentCAS_Session = useCurrentCAS_Session;
	}

	public void setCASenabled(boolean isCASenabled) {
		this.isCASenabled = isCASenabled;
	}
	

	public String getCasUserName() {
		return casUserName;
	}

	public void setCasUserName(String casUserName) {
		this.casUserName = casUserName;
	}

	public String getCasPassword() {
		return casPassword;
	}

	public void setCasPassword(String casPassword) {
		this.casPassword = casPassword;
	}

	public String getCasLoginURL() {
		return casLoginURL;
	}

	public void setCasLoginURL(String casLoginURL) {
		this.casLoginURL = casLoginURL;
	}

	public String getCasLogoutURL() {
		return casLogoutURL;
	}

	public void setCasLogoutURL(String casLogoutURL) {
		this.casLogoutURL = casLogoutURL;
	}

	public String getCasTrustFile() {
		return casTrustFile;
	}

	public void setCasTrustFile(String casTrustFile) {
		this.casTrustFile = casTrustFile;
	}

	public String getCasTrustPass() {
		return casTrustPass;
	}

	public void setCasTrustPass(String casTrustPass) {
		this.casTrustPass = casTrustPass;
	}
	
	
}
