/*
 * Records one reroute entry for an organisation: an id, the from and to values, an int type, and
 * an effective date range held as java.util.Date objects. The class and its constructors are
 * package-private. Nothing here checks the order of the range or the value of the type.
 */
package com.talnevia.core.entityinfo;

import java.util.Date;

class RerouteInfo implements EntityInfo {

	private String rerouteID;
    private String orgID;
    private String rerouteFrom;
    private String rerouteTo;
    private Date effectiveFrom;
    private Date effectiveTo;
	/**
	 * A primitive int, so it reads 0 after the no-argument constructor until setType runs.
	 */
	private int type;

    RerouteInfo() {

    }

    /**
     * Parameter order differs from field order: argType comes before the two dates, so a call must
     * pass the int between rerouteTo and effectiveFrom.
     */
    RerouteInfo(String argRerouteID, String argOrgID, String argRerouteFrom, String argRerouteTo, int argType,
                Date argEffectiveFrom, Date argEffectiveTo) {

        this.rerouteID = argRerouteID;
        this.orgID = argOrgID;
        this.rerouteFrom = argRerouteFrom;
        this.rerouteTo = argRerouteTo;
		this.type = argType;
        // The Date objects are stored as passed, not copied, so a caller who changes them later
        // changes this record too; the getters likewise hand out the same objects.
        this.effectiveFrom = argEffectiveFrom;
        this.effectiveTo = argEffectiveTo;
    }

    public String getRerouteID () {
		return rerouteID;
    }

    public void setRerouteID (String argRerouteID) {
        rerouteID = argRerouteID;
    }

    public String getOrgID () {
		return orgID;
    }

    public void setOrgID (String argOrgID) {
		orgID = argOrgID;
    }

    public String getRerouteFrom () {
		return rerouteFrom;
    }

    public void setRerouteFrom (String argRerouteFrom) {
		this.rerouteFrom = argRerouteFrom;
    }

    public String getRerouteTo () {
		return this.rerouteTo;
    }

    public void setRerouteTo (String argRerouteTo) {
		this.rerouteTo = argRerouteTo;
    }

    public Date getEffectiveFrom () {
		return this.effectiveFrom;
    }

    public void setEffectiveFrom (Date argEffectiveFrom) {
		this.effectiveFrom = argEffectiveFrom;
    }

    public Date getEffectiveTo () {
		return this.effectiveTo;
    }

    public void setEffectiveTo (Date argEffectiveTo) {
		this.effectiveTo = argEffectiveTo;
    }

    public int getType () {
		return this.type;
    }

    public void setType (int argType) {
		this.type = argType;
    }
}
