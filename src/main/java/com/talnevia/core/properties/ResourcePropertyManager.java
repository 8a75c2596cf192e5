package com.talnevia.core.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

	/**
	 * A tenant's own settings, from BPMS_HOME/config/tenants/&lt;tenantId&gt;.properties: each
	 * name maps to the list [name, value]. A tenant without the file has none.
	 */
	public static Map<String, List<String>> getTenantProperties(String tenantId) {
		Map<String, List<String>> settings = new HashMap<String, List<String>>();
		File file = new File(get("BPMS_HOME"), "config" + File.separator + "tenants" + File.separator + tenantId + ".properties");
		if (file.isFile()) {
			Properties properties = new Properties();
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read " + file, e);
			}
			for (String name : properties.stringPropertyNames()) {
				settings.put(name, Arrays.asList(name, properties.getProperty(name)));
			}
		}
		return settings;
	}
}
