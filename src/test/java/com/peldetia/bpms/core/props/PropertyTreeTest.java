/*
 * Builds a NameValue tree from a small flow document. It checks path lookup, search, adding and
 * removing children with change events reaching the root, deep copy, and writing back to DOM. It
 * then attaches validators by comma-separated name through ValidatorFactory and runs them against
 * an in-memory H2 database. The checks cover per-node results sent to a ValidationResultListener
 * and the tree's result being refreshed as values change.
 */
package com.peldetia.bpms.core.props;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Property trees built from XML, and the validators ValidatorFactory names. */
public class PropertyTreeTest {

	private static NameValue flow() throws Exception {
		// Two steps: the first has a query, and the second has an empty query, a table and a when
		// expression using #order.id#; &gt; is an escaped >.
		String xml = "<flow><name>order</name><step id=\"1\"><query>SELECT 1</query></step>"
				+ "<step id=\"2\"><query/><table>ORDERS</table><when>#order.id# &gt; 5</when></step></flow>";
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		return NameValue.toNV(null, doc.getDocumentElement());
	}

	@Test
	public void buildsSearchesCopiesAndWritesATree() throws Exception {
		NameValue flow = flow();
		final List<String> changed = new ArrayList<String>();
		flow.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(NameValue nv) {
				changed.add(nv.getName());
			}

			public void displayValueChanged(NameValue nv) {
			}
		});
		assertEquals("order", flow.getValue("name"));
		assertEquals("SELECT 1", flow.getValue("step/query"));
		// searchName finds both query nodes, the empty one included.
		assertEquals(2, flow.searchName("query").size());
		// search with * matches on value, and only the first query contains SELECT.
		assertEquals(1, flow.search("*", "SELECT").size());
		// addChild and getChildNameValue paths start with the root's name, flow, while getValue
		// paths start below it; the missing timeout is created under the first step.
		assertNotNull(flow.addChild("flow/step/timeout", "30"));
		assertEquals("30", flow.getValue("step/timeout"));
		// The change on the new node reaches the listener registered on the root.
		assertTrue(changed.contains("flow"));
		// A path that does not start with the root's name returns null and adds nothing.
		assertNull(flow.addChild("other/step", "1"));
		changed.clear();
		NameValue timeout = flow.getChildNameValue("flow/step/timeout");
		((NameValueList) timeout.getParent().getValue()).removeNameValue(timeout);
		assertNull(flow.getValue("step/timeout"));
		assertTrue(changed.contains("flow"));
		flow.addChild("flow/step/timeout", "30");

		// copy is deep: renaming the copy leaves the original as order.
		NameValue copy = flow.copy();
		copy.getChildNameValue("flow/name").setValue("invoice");
		assertEquals("order", flow.getValue("name"));
		assertEquals("invoice", copy.getValue("name"));

		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("saved");
		doc.appendChild(root);
		// toXML writes under the given element, keeping id as an attribute and the added timeout
		// as a child element.
		flow.toXML(doc, root);
		Element step = (Element) doc.getElementsByTagName("step").item(0);
		assertEquals("1", step.getAttribute("id"));
		assertEquals("30", step.getElementsByTagName("timeout").item(0).getTextContent());
	}

	/**
	 * Public and static with a no-argument constructor, because ValidatorFactory gets it by class
	 * name; calls counts the validate runs.
	 */
	public static class Refusing implements NVValidator {
		static int calls;

		public void init(Map<String, Object> parameters) {
		}

		public boolean validate(NameValue nv, Map<String, Object> props) {
			calls++;
			return false;
		}
	}

	@Test
	public void aFailingValidatorStopsTheNodesOthers() throws Exception {
		NameValue query = flow().getChildNameValue("flow/step/query");
		query.setValue(null);
		// Built-in validators go by short name and others by fully qualified class name, in comma
		// order; the shared objects map is null here.
		ValidatorFactory.setValidators(query, "isNull," + Refusing.class.getName(), null);
		Refusing.calls = 0;
		assertFalse(query.validate());
		// isNull refuses the empty value first: the refusing validator is never asked
		assertEquals(0, Refusing.calls);
		// The failing validator's text is left as the node's message property.
		assertEquals("query has no value", query.getProperty("message"));
	}

	@Test
	public void validatesEachNodeWithTheNamedValidators() throws Exception {
		NameValue flow = flow();
		NameValueList steps = (NameValueList) flow.getValue();
		// Index 2 is the second step, since the root's children count from 0 as name, step, step.
		NameValue second = steps.getNameValue(2);
		NameValue query = second.getChildNameValue("step/query");
		NameValue table = second.getChildNameValue("step/table");
		NameValue when = second.getChildNameValue("step/when");
		// One ORDERS table with an ID column gives the query and table validators real SQL to
		// check against.
		try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:props")) {
			connection.createStatement().execute("CREATE TABLE ORDERS (ID INT)");
			Map<String, Object> objects = new HashMap<String, Object>();
			objects.put("connection", connection);
			// expVal accepts #order.id# because order is among the listed variables.
			objects.put("variables", Arrays.asList("order"));
			// Spaces around names are allowed, and the unknown noSuchValidator does not stop the
			// other two from being set.
			ValidatorFactory.setValidators(query, "isNull, isValidQuery, noSuchValidator", objects);
			ValidatorFactory.setValidators(table, "isEmpty,isValidTable", objects);
			ValidatorFactory.setValidators(when, "expVal", objects);
			final Map<String, Boolean> results = new HashMap<String, Boolean>();
			ValidationResultListener listener = new ValidationResultListener() {
				public void validationResult(boolean valid, NameValue nv, Map<String, Object> props) {
					results.put(nv.getName(), valid);
				}
			};
			for (NameValue nv : Arrays.asList(query, table, when)) {
				nv.addValidationResultListener(listener);
			}

			// The second step's query is empty, so the tree fails while table and when pass.
			assertFalse(flow.validate());
			assertEquals(Boolean.FALSE, results.get("query"));
			assertEquals(Boolean.TRUE, results.get("table"));
			assertEquals(Boolean.TRUE, results.get("when"));

			query.setValue("SELECT ID FROM ORDERS");
			// Setting a value revalidates: a query over an existing column makes the tree valid
			// again.
			assertTrue(flow.getLastValidationResult());
			query.setValue("SELECT NOPE FROM ORDERS");
			assertFalse(flow.getLastValidationResult());
			assertNotNull(query.getProperty("message"));
			table.setValue("INVOICES");
			// INVOICES is not in the database and customer is not a listed variable, so both nodes
			// now fail.
			when.setValue("#customer# > 1");
			assertEquals(Boolean.FALSE, results.get("table"));
			assertEquals(Boolean.FALSE, results.get("when"));
		}
	}
}
