/*
 * Reads deployed workflow XMLs under src/test/resources/workflows with FilePicker and
 * EBPACUtility. It also lists a compiled class's public methods through getClassDetails and loads
 * every ImageIcon that ImageHelper's public no-argument getters return. WORKFLOW_DEPLOYED_DIR is
 * set only around the FilePicker constructor, so the folder must be read there. EBPACUtility's
 * private constructor and private sort are reached by reflection.
 */
package com.talnevia.core.util;

import static org.junit.Assert.*;

import java.awt.MediaTracker;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

import com.peldetia.platform.util.ImageHelper;

/** Deployed workflows by trigger type and the workflow helpers; javap; the designer's icons. */
public class WorkflowFilesTest {

	private static final String DEPLOYED = "src/test/resources/workflows";

	@Test
	public void findsDeployedWorkflowsByTriggerType() {
		System.setProperty("WORKFLOW_DEPLOYED_DIR", DEPLOYED);
		FilePicker picker;
		try {
			picker = new FilePicker();
		} finally {
			System.clearProperty("WORKFLOW_DEPLOYED_DIR");
		}
		List<String> auto = new ArrayList<String>(picker.fetchWorkflowNamesForType("auto"));
		Collections.sort(auto);
		// Two auto workflows share the name Order, and sorting makes the comparison independent of
		// the order in which files are found.
		assertEquals(Arrays.asList("Order", "Order"), auto);
		// Other trigger types give semicolon-joined fields after the name: three for this wsdriven
		// workflow and eight for the jms one. A type with no workflows gives an empty list.
		assertEquals(Arrays.asList("Quote;quotes;request"), picker.fetchWorkflowNamesForType("wsdriven"));
		assertEquals(Arrays.asList("Inbound;jms/In;msg;text;Topic;queue;origin;billing"), picker.fetchWorkflowNamesForType("jms"));
		assertEquals(Collections.emptyList(), picker.fetchWorkflowNamesForType("timed"));
	}

	@Test
	public void workflowHelpers() throws Exception {
		// The latest version found in pb/order is 2. A folder that does not exist gives 0 rather
		// than an error.
		assertEquals(2, EBPACUtility.getLatestWFVersion(DEPLOYED + "/pb/order", "Order"));
		assertEquals(0, EBPACUtility.getLatestWFVersion(DEPLOYED + "/none", "Order"));
		// The _$V suffix and its number are cut off, so Order_$V2 gives Order.
		assertEquals("Order", EBPACUtility.getWFNameWithOutVersion("Order_$V2"));
		File quote = new File(DEPLOYED, "pb/quote/Quote.xml").getAbsoluteFile();
		// The file is found by name below the deployed root and returned as an absolute path; an
		// absent name gives null.
		assertEquals(quote.getPath(), EBPACUtility.getWorkFlowRespositoryPath("Quote.xml", DEPLOYED));
		assertNull(EBPACUtility.getWorkFlowRespositoryPath("Absent.xml", DEPLOYED));
		assertArrayEquals(Files.readAllBytes(quote.toPath()), EBPACUtility.convertXMLDocToByteArray(quote.getPath()));
		// A missing file gives null instead of throwing.
		assertNull(EBPACUtility.convertXMLDocToByteArray(DEPLOYED + "/missing.xml"));

		Document flow = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(
				"<workflow><nodes><Task/><Start><trigger><wsdriven/></trigger></Start></nodes></workflow>".getBytes("UTF-8")));
		// findTagValue returns the name of the element inside Start's trigger, here wsdriven, and
		// skips the Task node before it.
		assertEquals("wsdriven", EBPACUtility.findTagValue(flow));
		// format re-indents the document, so Start, two levels down, begins its line with four
		// spaces.
		assertTrue(EBPACUtility.format(flow).contains("\n    <Start>"));

		Constructor<EBPACUtility> constructor = EBPACUtility.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		Method sort = EBPACUtility.class.getDeclaredMethod("sort", Vector.class);
		assertEquals(new Vector<String>(Arrays.asList("apple", "fig", "pear")),
				sort.invoke(constructor.newInstance(), new Vector<String>(Arrays.asList("pear", "apple", "fig"))));
	}

	@Test
	public void listsAClassesPublicMethodsWithJavap() throws Exception {
		List<String> methods = new ArrayList<String>();
		// ClassLoader here resolves to the class in this package, not java.lang.ClassLoader. It
		// reads target/classes, so the main classes must be compiled before this test runs.
		for (MethodDetails method : ClassLoader.getClassDetails(EBPACUtility.class.getName(), "target/classes").getMethods()) {
			methods.add(method.getMethodName() + Arrays.toString(method.getArgs()));
		}
		// Arguments are split out of the listed method text, so the second argument keeps the
		// extra space that follows the comma.
		assertTrue(methods.toString(), methods.contains("getServiceHash[]") && methods.contains("isExtFile[java.lang.String,  java.lang.String]"));
		// a generic type's comma does not split its argument
		assertTrue(methods.toString(), methods.contains("setServiceHash[java.util.Map<java.lang.String, java.lang.Object>]"));
	}

	@Test
	public void loadsEachOfTheDesignersIcons() throws Exception {
		for (Method getter : ImageHelper.class.getDeclaredMethods()) {
			// Only public getters with no parameters that return ImageIcon are invoked,
			// statically. Each image must finish loading and be exactly one pixel wide.
			if (Modifier.isPublic(getter.getModifiers()) && getter.getReturnType() == ImageIcon.class && getter.getParameterCount() == 0) {
				ImageIcon icon = (ImageIcon) getter.invoke(null);
				assertEquals(getter.getName(), MediaTracker.COMPLETE, icon.getImageLoadStatus());
				assertEquals(getter.getName(), 1, icon.getIconWidth());
			}
		}
	}
}
