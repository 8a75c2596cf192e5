package com.talnevia.core.properties;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The platform's settings, read once from bpms.properties on the class path. A Java system
 * property of the same name takes precedence, so -Dkey=value points any setting elsewhere.
 */
public class ResourcePropertyManager {

	private static final Properties PROPERTIES = new Properties();

	static {
		try (InputStream in = ResourcePropertyManager.class.getResourceAsStream("/bpms.properties")) {
			if (in != null) {
				PROPERTIES.load(in);
			}
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** The setting's value, or null where it is not set. */
	public static String get(String key) {
		return System.getProperty(key, PROPERTIES.getProperty(key));
	}

	public static String get(String key, String defaultValue) {
		String value = get(key);
		return value == null ? defaultValue : value;
	}
}
