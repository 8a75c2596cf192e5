/*
 * Serializable bundle of a workflow map and several string ids, which createJob stores in a job's
 * data map under the key Job_data so it is kept with that job. Fields are set only through the
 * six-argument constructor; the no-argument form leaves the map empty and every id null.
 */
package com.talnevia.schedular.utils;

import java.io.Serializable;
import java.util.HashMap;

public class BPMQuartzPersistData implements Serializable {

	private static final long serialVersionUID = 1L;
	private HashMap<Object, Object> wfHash = new HashMap<Object, Object>();
	private String persistence_id = null;
	private String Reg_id = null;
	private String correlationId = null;
	private String tenantId = null;
	private String eventRegId = null;

	public BPMQuartzPersistData() {

	}

	public BPMQuartzPersistData(HashMap<Object, Object> wfHash,
			String persistence_id, String Reg_id, String correlationId,
			String tenantId, String regId) {
		this.wfHash = wfHash;
		this.persistence_id = persistence_id;
		this.Reg_id = Reg_id;
		this.correlationId = correlationId;
		this.tenantId = tenantId;
		// eventRegId takes the last parameter, regId, not the Reg_id parameter.
		this.eventRegId = regId;
	}

	public HashMap<Object, Object> getWfHash() {
		return wfHash;
	}

	public String getPersistence_id() {
		return persistence_id;
	}

	public String getReg_id() {
		return Reg_id;
	}

	public String getCorrelationId() {
		return correlationId;
	}

	public String getTenantId() {
		return tenantId;
	}

	public String getEventRegId() {
		return eventRegId;
	}
}
