/*
 * Turns a COBOL copybook into mapping XML, then uses that mapping to split a fixed-width record
 * into field values and to build an XML tree. mappingXml runs the reader's steps in order: parse
 * the file, form the data model, then generate and write the XML from its header. getExepFlag
 * reports "false" when the reader found no fault, and "true/" followed by a message otherwise. The
 * tests then parse the written XML and feed its ccbmapping element to CCBDataModelCreator.
 */
package com.peldetia.platform.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** A copybook to its mapping XML, and a fixed-width record read through it. */
public class CopybookTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A path relative to the working directory, used by both tests.
	 */
	private static final String COPYBOOK = new File("src/test/resources/ccb/ORDERS.ccb").getPath();

	private File mappingXml() throws Exception {
		DynamicCCBReader reader = new DynamicCCBReader(COPYBOOK);
		reader.parseCCBFile();
		reader.formDataModel();
		assertEquals("false", reader.getExepFlag());
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("ccbmapping");
		doc.appendChild(root);
		CCBXmlGenerator generator = new CCBXmlGenerator(doc);
		// The header comes from the data model formed above, so formDataModel must run first.
		generator.formCCBXml(reader.getCcbHeader(), root);
		File xml = tmp.newFile("orders.xml");
		generator.writeToFile(xml.getPath());
		return xml;
	}

	@Test
	public void turnsACopybookIntoItsMappingAndReadsARecord() throws Exception {
		File xml = mappingXml();
		Document mapping = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
		assertEquals("java.lang.Double", ((Element) mapping.getElementsByTagName("AMOUNT").item(0)).getAttribute("type"));
		assertEquals("7", ((Element) mapping.getElementsByTagName("AMOUNT").item(0)).getAttribute("length"));
		// PIC 9(2)V99. and S9(3)V99., with the closing period
		assertEquals("4", ((Element) mapping.getElementsByTagName("TAX").item(0)).getAttribute("length"));
		// 3 + 2 digits plus one for the sign S, matching the six-character "-01000" in the record
		// below.
		assertEquals("6", ((Element) mapping.getElementsByTagName("REFUND").item(0)).getAttribute("length"));
		// the mapping is named after the copybook's file, without its folders
		assertEquals("ORDERS", ((Element) mapping.getElementsByTagName("HDR_COUNT").item(0)).getAttribute("name"));
		assertEquals(1, mapping.getElementsByTagName("ITEM_FLD").getLength());

		CCBDataModelCreator creator = new CCBDataModelCreator();
		CCBHeader order = (CCBHeader) creator.formDataModel(mapping.getElementsByTagName("ccbmapping")).get(0);
		// After the leading digits come ACME1, AMOUNT 0012345 (7 characters), TAX 0150 (4) and
		// REFUND -01000 (6), then SKU/QTY pairs of 4 and 3 characters.
		creator.processString(order, "01" + "0" + "02" + "ACME1" + "0012345" + "0150" + "-01000" + "AB01" + "005" + "CD02" + "010", "tenant1");
		// The header's fields are looked up from 1.
		assertEquals("ACME1", order.getFieldsDAO().get(1).getDataValue());
		assertEquals("0012345", order.getFieldsDAO().get(2).getDataValue());
		assertEquals("0150", order.getFieldsDAO().get(3).getDataValue());
		CCBHeader items = (CCBHeader) order.getDetailsList().get(0);
		List<String> values = new ArrayList<String>();
		for (int i = 1; i <= items.getFieldsDAO().size(); i++) {
			values.add(items.getFieldsDAO().get(i).getDataName() + "=" + items.getFieldsDAO().get(i).getDataValue());
		}
		// Both repetitions land in the single detail header as four fields, in record order.
		assertEquals(java.util.Arrays.asList("SKU=AB01", "QTY=005", "SKU=CD02", "QTY=010"), values);

		Document tree = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = tree.createElement("CCB");
		tree.appendChild(root);
		CCBDetailList headers = new CCBDetailList();
		headers.add(new CCBDataModelCreator().formDataModel(mapping.getElementsByTagName("ccbmapping")).get(0));
		new CCBTree().generateCCBTree(tree, root, headers);
		// The tree is built from a fresh model with no record processed, so it follows the mapping
		// and holds a single SKU element.
		assertEquals(1, tree.getElementsByTagName("SKU").getLength());
	}

	@Test
	public void refusesAWrongValueAndALineOutsideTheCodes() throws Exception {
		File xml = mappingXml();
		Document mapping = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
		CCBDataModelCreator creator = new CCBDataModelCreator();
		CCBHeader order = (CCBHeader) creator.formDataModel(mapping.getElementsByTagName("ccbmapping")).get(0);
		try {
			// Non-digits in the leading count position fail number parsing rather than being
			// skipped.
			creator.processString(order, "XX" + "0" + "02", "tenant1");
			fail("a count must be a number");
		} catch (NumberFormatException expected) {
		}

		File bad = tmp.newFile("BAD.ccb");
		List<String> lines = new ArrayList<String>(Files.readAllLines(Paths.get(COPYBOOK)));
		// Index 3 puts the extra line among the copybook's entries, with a level code the reader
		// does not accept.
		lines.add(3, "0099ODD_LINE PIC X(1).");
		Files.write(bad.toPath(), lines);
		DynamicCCBReader reader = new DynamicCCBReader(bad.getPath());
		reader.parseCCBFile();
		reader.formDataModel();
		// The reader does not throw; it records the fault in the flag.
		assertEquals("true/Meta data is not defined properly in ccb file", reader.getExepFlag());
	}
}
