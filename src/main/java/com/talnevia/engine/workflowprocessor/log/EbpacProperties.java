/*
 * Reads configuration from two classpath resources: a required defaults resource, and an optional
 * user resource whose entries sit on top of it. Both are read once in the constructor. After that,
 * getProperty only looks values up in the combined set.
 */
package com.talnevia.engine.workflowprocessor.log;

import com.peldetia.platform.logger.BPMSLogger;
import com.talnevia.core.exception.BPMSRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;

abstract class EbpacProperties {
	private InputStream defaultStream;
	private InputStream userStream;
	private String defaultFile;
	private String userFile;
	private Properties defaultProperties;
	private Properties properties;

	protected EbpacProperties() {
	}

	protected EbpacProperties(String argFileName, String argDefault) {
		try {
			// The leading '/' makes getResourceAsStream look the name up from the classpath root
			// rather than from this class's package.
			userFile = '/' + argFileName;
			defaultFile = '/' + argDefault;

			// user properties fall back to the defaults for missing keys
			defaultStream = getClass().getResourceAsStream(defaultFile);
			defaultProperties = new Properties();
			// Only the user stream is null-checked, so the defaults resource must be present.
			defaultProperties.load(defaultStream);
			defaultStream.close();
			properties = new Properties(defaultProperties);
			userStream = getClass().getResourceAsStream(userFile);
			if (userStream != null) {
				properties.load(userStream);
				userStream.close();
			}
		} catch (IOException e) {
			BPMSLogger.logException(e, Level.SEVERE);
			// The IOException is logged and then wrapped unchecked, so construction fails.
			throw new BPMSRuntimeException(null, e);
		}

	}

	public String getProperty(String argKey) {
		// Returns null when the key is in neither the user nor the default set.
		return properties.getProperty(argKey);
	}
}
