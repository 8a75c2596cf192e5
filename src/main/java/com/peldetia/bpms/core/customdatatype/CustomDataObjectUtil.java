package com.peldetia.bpms.core.customdatatype;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Helpers over custom data types and objects. */
public class CustomDataObjectUtil {

	/** The type of that name among the types given, or null. */
	public static CustomDataType getCustomDataType(String name, CustomDataType[] types) {
		for (CustomDataType type : types) {
			if (type.getName().equals(name)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * The types as the schemas XML that the CustomDataObject constructor reads: schemas/schema
	 * with its name and attributes/attribute (minOccurs, maxOccurs; name, type). It is one line
	 * without declaration and with single-quoted attributes, since generated code holds it in a
	 * Java string literal.
	 */
	public static String getXMLStringFor(CustomDataType[] types) throws ParserConfigurationException, TransformerException {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element schemas = document.createElement("schemas");
		document.appendChild(schemas);
		for (CustomDataType type : types) {
			Element schema = document.createElement("schema");
			schemas.appendChild(schema);
			Element name = document.createElement("name");
			name.setTextContent(type.getName());
			schema.appendChild(name);
			Element attributes = document.createElement("attributes");
			schema.appendChild(attributes);
			for (CustomAttribute attribute : type.getAttributes()) {
				Element element = document.createElement("attribute");
				element.setAttribute("minOccurs", attribute.getMin());
				element.setAttribute("maxOccurs", attribute.getMax());
				Element attributeName = document.createElement("name");
				attributeName.setTextContent(attribute.getName());
				element.appendChild(attributeName);
				Element attributeType = document.createElement("type");
				attributeType.setTextContent(attribute.getType());
				element.appendChild(attributeType);
				attributes.appendChild(element);
			}
		}
		StringWriter xml = new StringWriter();
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		transformer.transform(new DOMSource(document), new StreamResult(xml));
		return xml.toString().replace('"', '\'');
	}

	/** The value at a mapped name "variable.path.to.field": the path inside the variable's object. */
	public static Object getValueFor(String name, CustomDataObject object) {
		return object.getAttrValue(name.substring(name.indexOf('.') + 1));
	}
}
