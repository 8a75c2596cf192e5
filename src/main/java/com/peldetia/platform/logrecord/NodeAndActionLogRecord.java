/*
 * Builds log records whose message starts with the tenant prefix and, in the longer forms, a
 * bracketed workflow context. The nine-argument constructor passes a null logger name, and the
 * ten-argument one builds the context before delegating, so the tenant prefix comes first.
 */
package com.peldetia.platform.logrecord;

import com.peldetia.platform.logger.BPMSLogRecord;

import java.util.logging.Level;

/**
 * A record of what a workflow's node or action did: the workflow's template and instance, the
 * class that logs, and the message.
 */
public class NodeAndActionLogRecord extends BPMSLogRecord {

	public NodeAndActionLogRecord(Level level, String message) {
		super(level, message);
	}

	public NodeAndActionLogRecord(String tenantId, String loggerName, Level level, String message) {
		super(level, tenantId == null ? message : tenantId + ": " + message);
		setLoggerName(loggerName);
	}

	public NodeAndActionLogRecord(String tenantId, Level level, String templateDefName, String workflowId,
			String nodeName, String className, String message, String actionName, String instanceId) {
		this(tenantId, null, level, templateDefName, workflowId, nodeName, className, message, actionName, instanceId);
	}

	public NodeAndActionLogRecord(String tenantId, String loggerName, Level level, String templateDefName,
			String workflowId, String nodeName, String className, String message, String actionName,
			String instanceId) {
		// Example: tenant 't1', template 'T', workflow '7', node 'N', no action, instance '3' and
		// message 'done' give 't1: [T][7][N][3] done'. Template and workflow are always bracketed,
		// even when null.
		this(tenantId, loggerName, level, "[" + templateDefName + "][" + workflowId + "]"
				+ (nodeName == null ? "" : "[" + nodeName + "]") + (actionName == null ? "" : "[" + actionName + "]")
				+ (instanceId == null ? "" : "[" + instanceId + "]") + " " + message);
		setSourceClassName(className);
	}
}
