/*
 * Checks small helpers used around the engine: query template splitting, map-to-string encodings,
 * command-line option parsing, variable extraction, deep cloning, DOM lookups, mapping XML
 * parsing, string replacement and per-tenant globals. Each test builds its input inline and
 * asserts on the helper's output. GlobalVariables is reached through getInstance, so the values
 * set here live in a shared instance.
 */
package com.peldetia.platform.util;

import static org.junit.Assert.*;

import com.peldetia.bpms.engine.util.ParseOptions;
import com.talnevia.core.util.GlobalVariables;
import com.talnevia.core.util.MappingUtil;
import com.talnevia.core.util.ReplaceString;
import com.talnevia.core.webservice.MapUtil;
import com.talnevia.engine.util.QueryParserUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

/** Query templates and value helpers. */
public class ValueHelpersTest {

	/**
	 * Parses a string into a DOM and returns its root element.
	 */
	private static Element parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes())).getDocumentElement();
	}

	@Test
	public void splitsAQueryTemplateIntoTextVariablesAndTenants() {
		// ${id} takes the next value from the Object array, with its type after the tilde;
		// ${this.et} takes the second argument, "exec", and ${this.ot} takes the third, "owner".
		List<QueryStringParam> parts = QueryParserUtil.getTpValue(
				"select * from t where id=${id} and tenant=${this.et} or owner=${this.ot}", "exec", "owner",
				new Object[] {42}, new String[] {"id~int"});
		List<Object> values = new ArrayList<Object>();
		for (QueryStringParam part : parts) {
			values.add(part.getQueryValue(null));
		}
		// Text and values alternate, with each variable as its own part, so parts.get(1) is the id
		// part.
		assertEquals(Arrays.asList("select * from t where id=", "42", " and tenant=", "exec", " or owner=", "owner"),
				values);
		assertEquals("id", parts.get(1).getVarName());

		// a literal "$" after the last variable stays in the text
		parts = QueryParserUtil.getTpValue("select * from t where id=${id} and note like '%$%'", "exec", "owner",
				new Object[] {42}, new String[] {"id~int"});
		assertEquals(" and note like '%$%'", parts.get(parts.size() - 1).getQueryValue(null));

		// a variable with no value gives no query cut short
		assertThrows(RuntimeException.class, () -> QueryParserUtil.getTpValue("select * from t where id=${id} and x=1", "exec",
				"owner", new Object[] {null}, new String[] {"id~int"}));
	}

	@Test
	public void encodesMapsAsOffsetsAndBack() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("a", 1);
		map.put("bc", "xyz");
		map.put("n", null);
		String encoded = HashUtil.convertHashToString(map);
		// The numbers are offsets into a1bcxyzn: a 0–1, 1 at 1–2, bc 2–4, xyz 4–7, n 7–8, and the
		// null value empty at 8–8. The last 8 marks the end.
		assertEquals("0, 1, 2, 4, 7, 8, 8~a1bcxyzn", encoded);
		Map<String, Object> decoded = HashUtil.convertStringToHashmap(encoded);
		assertEquals("1", decoded.get("a"));
		assertEquals("xyz", decoded.get("bc"));
		// Values come back as strings, and the null value comes back as an empty string.
		assertEquals("", decoded.get("n"));

		Map<String, String> strings = new HashMap<String, String>();
		strings.put("k~1", "v,2");
		// The separators ~ and , inside keys and values survive the round trip.
		assertEquals(strings, MapUtil.convertStringToHashMap(MapUtil.convertHashToString(strings)));
		HashMap<String, Object> collection = new HashMap<String, Object>();
		collection.put("list", new ArrayList<Object>(Arrays.asList("x", 3)));
		// The XML form keeps the list's String and Integer members.
		assertEquals(collection, MapUtil.getCollectionHMFromString(MapUtil.getXMLStringFromHM(collection)));
	}

	@Test
	public void parsesOptionsFlagsAndRemainingArguments() {
		ParseOptions po = new ParseOptions(new String[] {"a", "-p", "hello", "-c", "cost", "rem0"},
				new String[] {"-c", "-d", "-p"}, new String[] {null, "dflt", "None"}, "usage");
		assertEquals("cost", po.getValue("-c"));
		assertEquals("dflt", po.getValue("-d"));
		assertTrue(po.isOptionSet("-p"));
		// -p, whose default is "None", is only marked as set, so "hello" after it stays among the
		// remaining arguments with "a" and "rem0".
		assertArrayEquals(new String[] {"a", "hello", "rem0"}, po.remArgs);
		try {
			new ParseOptions(new String[] {"-c"}, new String[] {"-c"}, new String[] {null}, "usage");
			fail("an option without its value is refused");
		} catch (IllegalArgumentException expected) {
			assertTrue(expected.getMessage().contains("No value for the option: -c"));
		}
	}

	@Test
	public void extractsVariablesClonesAndReadsXml() throws Exception {
		// Names between # marks come back in order with dots and underscores kept; the literal 2
		// is not a variable.
		assertEquals(Arrays.asList("order.id", "qty_1"),
				VariableExtractor.getVariablesFromExpression("#order.id# * #qty_1# + 2"));

		HashMap<String, Object> original = new HashMap<String, Object>();
		original.put("items", new ArrayList<Object>(Arrays.asList("a", "b")));
		Object copy = DeepClone.deepClone(original);
		assertEquals(original, copy);
		// The nested list is copied too, not shared.
		assertNotSame(original.get("items"), ((Map) copy).get("items"));
		assertEquals(original, DeepClone.deSerialize(DeepClone.serialize(original)));

		Element root = parse("<root><a>x</a><B><c/></B></root>");
		// The name is matched after trimming, but case-sensitively: on the next line "b" finds no
		// <B>.
		assertEquals("x", XMLUtil.getFirstChildNodeValue(XMLUtil.getChildNode(root, " a ")));
		assertNull(XMLUtil.getChildNode(root, "b"));
		// The node-list lookup does match <B> for "b" and returns its children, here <c>.
		assertEquals("c", XMLUtil.getChildNodeList(root.getChildNodes(), "b").item(0).getNodeName());

		Element mappings = parse("<m><mapping><sources><source>s1</source><source>s2</source></sources>"
				+ "<destinations><destination>d1</destination></destinations></mapping></m>");
		Map<String, List> parsed = MappingUtil.parseMappingInfo(mappings.getChildNodes());
		assertEquals(Arrays.asList("s1", "s2"), parsed.get("Source"));
		assertEquals(Arrays.asList("d1"), parsed.get("Destination"));

		// the whole value up to the end tag, however many pieces the parser delivers it in
		com.talnevia.engine.workflowprocessor.util.XMLToArrayList list = new com.talnevia.engine.workflowprocessor.util.XMLToArrayList(
				"<mappings><mapping><source>$order&#46;customer.address.street</source><destination>street</destination></mapping></mappings>");
		// &#46; resolves to a period, so the source reads back as one dotted path.
		assertEquals(Arrays.asList("$order.customer.address.street"), list.getMappingSourceArrayList());
		assertEquals(Arrays.asList("street"), list.getMappingDescArrayList());
	}

	@Test
	public void replacesStringsAndKeepsGlobalsPerTenant() throws Exception {
		// Replacement runs left to right without overlap: aaa becomes b plus the trailing a.
		assertEquals("ba", new ReplaceString().replaceString("aaa", "aa", "b"));
		// A null replacement removes the match.
		assertEquals("ac", new ReplaceString().replaceString("abc", "b", null));

		GlobalVariables globals = GlobalVariables.getInstance();
		globals.setValue("tenantA", "rate", 1);
		globals.setValue("tenantB", "rate", 2);
		assertEquals(1, globals.getValue("tenantA", "rate"));
		assertEquals(2, globals.getValue("tenantB", "rate"));
		// A tenant with nothing set gives null rather than another tenant's value.
		assertNull(globals.getValue("tenantC", "rate"));
	}
}
