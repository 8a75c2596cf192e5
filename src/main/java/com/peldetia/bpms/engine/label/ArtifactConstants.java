/*
 * Shared codes for artifact kinds and label states: integer type codes, a lookup from each code to
 * a display name, and status strings.
 */
package com.peldetia.bpms.engine.label;

import java.util.HashMap;
import java.util.Map;

public interface ArtifactConstants {
	public int SERVICE = 1;
	public int RULE = 2;
	public int DECISION_TABLE = 3;
	public int CMF = 4;
	public int PROCESS = 5;
        public int EP_SUBSCRIPTION=6;
        public int TENANT_PROPERTY = 7;
	
	/**
	 * An anonymous HashMap subclass filled by an instance initializer, so all seven codes are
	 * present once the interface initializes; for example typeNameMap.get(PROCESS) gives
	 * "Process". Callers can still modify it.
	 */
	public static Map<Integer,String> typeNameMap = new HashMap<Integer,String>(4){
		private static final long serialVersionUID = 1L;
		{
			this.put(SERVICE, "Services");
			this.put(RULE, "Rule");
			this.put(DECISION_TABLE, "DecisionTable");
			this.put(CMF, "CMF");
			this.put(PROCESS, "Process");
                        this.put(EP_SUBSCRIPTION, "EP_Subscription");
                        this.put(TENANT_PROPERTY, "Tenant_Property");
		}
	};
	
	public static final String ACTIVE = "ACTIVE";
	public static final String DORMANT = "DORMANT";
	public static final String SCHEDULED = "SCHEDULED";
	public static final String UNAPPROVED = "UNAPPROVED";
}
