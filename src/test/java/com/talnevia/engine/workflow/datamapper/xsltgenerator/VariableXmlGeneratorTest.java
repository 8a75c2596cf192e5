/*
 * Renders workflow variables through an XSLT file with VariableXmlGenerator. The variables are a
 * CustomDataObject holding a nested Customer, a plain string, and a CCBContainer of name/value
 * attributes. A second Order under a name containing "order" must not be picked up. Given the
 * parsed stylesheet as well as its path, the generator fills ref and customer from the order. With
 * only the path, those two come out empty, while memo and sku still map.
 */
package com.talnevia.engine.workflow.datamapper.xsltgenerator;

import static org.junit.Assert.*;

import java.io.File;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

import com.peldetia.bpms.core.customdatatype.CustomAttribute;
import com.peldetia.bpms.core.customdatatype.CustomDataObject;
import com.peldetia.bpms.core.customdatatype.CustomDataType;
import com.peldetia.platform.coreservice.util.CCBContainer;
import com.peldetia.platform.util.CCBAttributesDAO;

/** Workflow variables mapped through the data mapper's XSLT. */
public class VariableXmlGeneratorTest {

	@Test
	public void mapsVariablesThroughTheStylesheetAndItsMapping() throws Exception {
		CustomDataType[] types = {
				new CustomDataType("Order", new CustomAttribute[] { new CustomAttribute("id", "string"), new CustomAttribute("customer", "custom/Customer") }),
				new CustomDataType("Customer", new CustomAttribute[] { new CustomAttribute("name", "string") }) };
		// The type array lets the object resolve the custom/Customer attribute to the Customer
		// type.
		CustomDataObject order = new CustomDataObject("Order", types);
		order.setValue("id", "7");
		// The path customer then name, at index 0, sets the name of the first nested customer to
		// "Ann".
		order.setValue(new String[] { "customer", "name" }, 0, "Ann");
		CCBAttributesDAO sku = new CCBAttributesDAO();
		sku.setDataName("SKU");
		sku.setDataValue("AB01");
		CCBContainer header = new CCBContainer();
		// Key 1 holds the SKU attribute, which comes out as <sku>AB01</sku>.
		header.put(1, sku);
		HashMap<String, Object> variables = new HashMap<String, Object>();
		variables.put("order", order);
		variables.put("note", "rush");
		variables.put("header", header);
		// a variable whose name holds "order" is not the order
		CustomDataObject myorder = new CustomDataObject("Order", types);
		// Id 9 must not appear; the expected ref of 7 shows only the variable named exactly
		// "order" was used.
		myorder.setValue("id", "9");
		variables.put("myorder", myorder);

		String xslt = new File("src/test/resources/xslt/order_xslt_1.xsl").getPath();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Parsing a stylesheet into a DOM for XSLT needs namespace awareness, since XSL elements
		// are matched by namespace.
		factory.setNamespaceAware(true);
		Document stylesheet = factory.newDocumentBuilder().parse(new File(xslt));
		String output = new VariableXmlGenerator(variables, xslt, stylesheet).getOutput();
		assertEquals("<invoice><ref>7</ref><customer>Ann</customer><memo>rush</memo><sku>AB01</sku></invoice>", output.trim());

		String unmapped = new VariableXmlGenerator(variables, xslt).getOutput();
		// Only the order's fields, ref and customer, are empty here; the string and the container
		// still map.
		assertEquals("<invoice><ref/><customer/><memo>rush</memo><sku>AB01</sku></invoice>", unmapped.trim());
	}
}
