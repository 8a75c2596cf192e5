/*
 * Reads the shipped diagnosis settings and expects five entries, among them a Quartz jar name and
 * Tomcat as the active application server.
 */
package com.peldetia.platform.diagnosis.util;

import static org.junit.Assert.*;

import java.util.HashMap;

import org.junit.Test;

/** Diagnosis settings from BPMS_HOME/config/diagnosis.xml. */
public class DiagnosisUtilityTest {

	@Test
	public void readsJarsAndPropertiesOfTheShippedFile() {
		HashMap details = DiagnosisUtility.diagnosisDetails();
		assertEquals("quartz-2.3.2.jar", details.get("quartz"));
		assertEquals("Tomcat", details.get("Active-AppServer"));
		assertEquals(5, details.size());
	}
}
