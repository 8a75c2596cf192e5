/*
 * Holds the settings for one web-service security setup as plain fields with getters and setters,
 * with no checks or links between them. The type string is meant to name one of the constants
 * below, and the other fields carry the values that choice needs: user name and password, signing
 * or encryption user and keystore file details, elements to encrypt, and issuer, STS or MEX
 * details. Every field stays null, or false for stsService, until its setter is called.
 */
package com.talnevia.engine.aargenerator;

import java.util.Vector;

public class WSSecurityObject {
	
	/**
	 * Candidate values for setType; setType stores any string and never compares it with these.
	 */
	public static final String UserNameToken="UsernameToken";
	public static final String SIGN="Sign";
	public static final String SingAndEncrypt="SignAndEncrypt";
	public static final String ElementEncrypt="EncryptElement";
	public static final String STS="STS";
	public static final String STS_MEX="STS with MEX";
	public static final String SC="SecureConversation";
	
	private String type;
	private String userName;
	private String passWord;
	private String signUser;
	private String signEncryptUser;
	private String signFileType;
	private String signFile;
	private String signPassword;
	/**
	 * Names of the elements to encrypt; the getter and setter hand over this same Vector, so
	 * changes a caller makes to it show up here.
	 */
	private Vector<String> encryptElement;
	private String issuerName;
	/**
	 * The only flag in the class; it starts false while every other field starts null.
	 */
	private boolean stsService = false;
	private String stsUrl;
	private String mexFile;
	private String mexService;
	/**
	 * Issuer keystore details are kept separate from the signing keystore fields above; nothing
	 * here copies one set into the other.
	 */
	private String issuerKey;
	private String issuerKeyPassword;
	private String issuerFileType;
	private String issuerFile;
	private String issuerFilePassword;	
		

	public String getMexService() {
		return mexService;
	}


	public void setMexService(String mexService) {
		this.mexService = mexService;
	}

	
	
	public String getStsUrl() {
		return stsUrl;
	}


	public void setStsUrl(String stsUrl) {
		this.stsUrl = stsUrl;
	}


	public String getMexFile() {
		return mexFile;
	}


	public void setMexFile(String mexFile) {
		this.mexFile = mexFile;
	}

	public boolean getStsService(){
		return stsService;
	}
	
	public void setStsService(boolean isStsService) {
		this.stsService = isStsService;
	}


	public String getIssuerName() {
		return issuerName;
	}


	public void setIssuerName(String issuerName) {
		this.issuerName = issuerName;
	}


	public String getIssuerKey() {
		return issuerKey;
	}


	public void setIssuerKey(String issuerKey) {
		this.issuerKey = issuerKey;
	}


	public String getIssuerKeyPassword() {
		return issuerKeyPassword;
	}


	public void setIssuerKeyPassword(String issuerKeyPassword) {
		this.issuerKeyPassword = issuerKeyPassword;
	}


	public String getIssuerFileType() {
		return issuerFileType;
	}


	public void setIssuerFileType(String issuerFileType) {
		this.issuerFileType = issuerFileType;
	}


	public String getIssuerFile() {
		return issuerFile;
	}


	public void setIssuerFile(String issuerFile) {
		this.issuerFile = issuerFile;
	}


	public String getIssuerFilePassword() {
		return issuerFilePassword;
	}


	public void setIssuerFilePassword(String issuerFilePassword) {
		this.issuerFilePassword = issuerFilePassword;
	}

	/**
	 * Returns null until setEncryptElement has been called.
	 */
	public Vector<String> getEncryptElement() {
		return encryptElement;
	}


	public void setEncryptElement(Vector<String> encryptElement) {
		this.encryptElement = encryptElement;
	}


	public String getType() {
		return this.type;
	}
	/**
	 * Stores the value exactly as given, with no trimming or case change; an empty or unknown
	 * string is kept as is.
	 */
	public void setType(String argValue) {
		this.type=argValue;
	}

	public String getSignUser() {
		return signUser;
	}


	public void setSignUser(String signUser) {
		this.signUser = signUser;
	}


	public String getSignEncryptUser() {
		return signEncryptUser;
	}


	public void setSignEncryptUser(String signEncryptUser) {
		this.signEncryptUser = signEncryptUser;
	}


	public String getSignFileType() {
		return signFileType;
	}


	public void setSignFileType(String signFileType) {
		this.signFileType = signFileType;
	}


	public String getSignFile() {
		return signFile;
	}


	public void setSignFile(String signFile) {
		this.signFile = signFile;
	}


	public String getSignPassword() {
		return signPassword;
	}


	public void setSignPassword(String signPassword) {
		this.signPassword = signPassword;
	}


	public String getUserName() {
		return userName;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}


	public String getPassWord() {
		return passWord;
	}


	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}


}
