package com.peldetia.platform.logger;

import com.talnevia.core.util.CuecentPropertyUtils;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * The platform's log, over java.util.logging. Messages go to the logger they name
 * (DEFAULTLOGGER where none is named), prefixed with the tenant where one is given, and only
 * while the setting EnableBPMSLogger is "yes".
 */
public class BPMSLogger {

	private static final String DEFAULT_LOGGER = "DEFAULTLOGGER";

	public static void logInfo(String tenantId, String loggerName, String message) {
		log(Level.INFO, tenantId, loggerName, message);
	}

	public static void logWarning(String tenantId, String loggerName, String message) {
		log(Level.WARNING, tenantId, loggerName, message);
	}

	public static void logSevere(String tenantId, String loggerName, String message) {
		log(Level.SEVERE, tenantId, loggerName, message);
	}

	public static void logException(Throwable thrown, Level level) {
		LogRecord record = new LogRecord(level, String.valueOf(thrown));
		record.setThrown(thrown);
		log(record);
	}

	public static void logFast(Exception e) {
		logException(e, Level.SEVERE);
	}

	public static void log(LogRecord record) {
		if (CuecentPropertyUtils.isLoggerEnabled) {
			String name = record.getLoggerName() == null ? DEFAULT_LOGGER : record.getLoggerName();
			Logger.getLogger(name).log(record);
		}
	}

	private static void log(Level level, String tenantId, String loggerName, String message) {
		BPMSLogRecord record = new BPMSLogRecord(level, tenantId == null ? message : tenantId + ": " + message);
		record.setLoggerName(loggerName);
		log(record);
	}
}
