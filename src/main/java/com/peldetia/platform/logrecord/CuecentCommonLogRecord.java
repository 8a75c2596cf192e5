package com.peldetia.platform.logrecord;

import com.peldetia.platform.logger.BPMSLogRecord;

import java.util.logging.Level;

/** A failure, logged for a tenant (or null) to the logger named (or the default one). */
public class CuecentCommonLogRecord extends BPMSLogRecord {

	public CuecentCommonLogRecord(String tenantId, String loggerName, Level level, Throwable thrown) {
		super(level, tenantId == null ? String.valueOf(thrown) : tenantId + ": " + thrown);
		setLoggerName(loggerName);
		setThrown(thrown);
	}
}
