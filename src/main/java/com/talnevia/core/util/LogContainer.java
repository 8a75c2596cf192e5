package com.talnevia.core.util;

/**
 * Holds per-message log fields. Every field starts as "NA", so a field never set reads and prints
 * as NA rather than null.
 */
public class LogContainer {

	private String FO_ESB="NA";
	private String MSGINF="NA";
	private String ESB_BO="NA";
	private String BO_ESB="NA";
	private String ESB_FO="NA";
	private String listinerName="NA";
	private String serviceID="NA";
	private String status = "NA";

	public String getServiceID() {
		return serviceID;
	}

	public void setServiceID(String serviceID) {
		this.serviceID = serviceID;
	}

	/**
	 * @return the listinerName
	 */
	public String getListinerName() {
		return listinerName;
	}

	/**
	 * @param listinerName the listinerName to set
	 */
	public void setListinerName(String listinerName) {
		this.listinerName = listinerName;
	}

	/**
	 * @return the fO_ESB
	 */
	public String getFO_ESB() {
		return FO_ESB;
	}

	/**
	 * @param fo_esb the fO_ESB to set
	 */
	public void setFO_ESB(String fo_esb) {
		FO_ESB = fo_esb;
	}

	/**
	 * @return the mSGINF
	 */
	public String getMSGINF() {
		return MSGINF;
	}

	/**
	 * @param msginf the mSGINF to set
	 */
	public void setMSGINF(String msginf) {
		MSGINF = msginf;
	}

	/**
	 * @return the eSB_BO
	 */
	public String getESB_BO() {
		return ESB_BO;
	}

	/**
	 * @param esb_bo the eSB_BO to set
	 */
	public void setESB_BO(String esb_bo) {
		ESB_BO = esb_bo;
	}

	/**
	 * @return the bO_ESB
	 */
	public String getBO_ESB() {
		return BO_ESB;
	}

	/**
	 * @param bo_esb the bO_ESB to set
	 */
	public void setBO_ESB(String bo_esb) {
		BO_ESB = bo_esb;
	}

	/**
	 * @return the eSB_FO
	 */
	public String getESB_FO() {
		return ESB_FO;
	}

	/**
	 * @param esb_fo the eSB_FO to set
	 */
	public void setESB_FO(String esb_fo) {
		ESB_FO = esb_fo;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Prints only the five message fields; listinerName, serviceID and status are left out. A
	 * field set to null prints as "null".
	 */
	@Override
	public String toString() {
		return "(FO_ESB=" + this.getFO_ESB()+ ")" +
		"(MSGINF=" + this.getMSGINF()+ ")" +
		"(ESB_BO=" + this.getESB_BO()+ ")" +
		"(BO_ESB=" + this.getBO_ESB()+ ")" +
		"(ESB_FO=" + this.getESB_FO()+ ")";
	}


}
