/*
 * Times wall-clock intervals in milliseconds and offers a static helper that appends text lines to
 * a report file. A start time of -1 means never started.
 */
package com.talnevia.engine.workflowprocessor.log;

import com.talnevia.core.properties.ResourcePropertyManager;

import java.io.RandomAccessFile;
import java.io.Serializable;

public class Stopwatch implements Serializable {
	private transient long startTime = -1;

	private transient long stopTime = -1;

	private transient boolean running;

	public long start() {
		startTime = System.currentTimeMillis();
		this.running = true;
		return startTime;
	}

	public long stop() {
		stopTime = System.currentTimeMillis();
		this.running = false;
		return stopTime;
	}

	/**
	 * Example: start at 1000 and stop at 1250 gives 250. While running, the current time replaces
	 * the stop time. Before any start, or after reset, the result is 0.
	 */
	public long getElapsedTime() {
		if (startTime == -1) {
			return 0;
		}
		if (running) {
			return System.currentTimeMillis() - startTime;
		}
		return (stopTime - startTime);
	}

	public void reset() {
		startTime = -1;
		stopTime = -1;
		running = false;
	}

	// Appends the text as a line to RskTimeReport.txt in the error log directory
	public static void log(String text) {
		try {
			String bpmsLogPath = ResourcePropertyManager.get("errorlogpath");
			// Mode "rws" creates the file if needed and writes content and metadata through to
			// storage on each write.
			RandomAccessFile logFile = new RandomAccessFile(bpmsLogPath + "/RskTimeReport.txt", "rws");
			long length = logFile.length();
			// Seeking to the current length makes each write append rather than overwrite.
			logFile.seek(length);
			logFile.writeBytes(text + "\n");
			logFile.close();
			
			
		} catch (Exception e) {
			// Errors are printed, not rethrown, so a logging failure never reaches the caller.
			e.printStackTrace();
		}
	}

	public static void getCurrentDate() {

	}
}
