package com.peldetia.platform.logger;

import java.util.logging.Level;
import java.util.logging.LogRecord;

/** A record of the platform's log. */
public class BPMSLogRecord extends LogRecord {

	public BPMSLogRecord(Level level, String message) {
		super(level, message);
	}
}
