package com.talnevia.core.properties;

import java.io.File;

/** Separators of the running JVM. */
public class SystemProperty {

	public static String fileSeparator = File.separator;

	public static String lineSeparator = System.lineSeparator();
}
