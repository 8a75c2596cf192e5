package com.peldetia.platform;

import com.peldetia.bpms.data.model.BPMArguments;

import java.util.HashMap;

/**
 * Stand-in for the engine's workflow processor interface, which is not in this repository: the
 * one call that generated web services make on it.
 */
public interface RemoteInterface {

	HashMap executeWorkFlow(String triggerType, String workflowName, String qualifiedName, HashMap input, String tenantId,
			BPMArguments arguments) throws Exception;
}
