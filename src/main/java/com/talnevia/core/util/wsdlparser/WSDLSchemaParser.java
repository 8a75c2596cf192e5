package com.talnevia.core.util.wsdlparser;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;

import javax.wsdl.Types;

/**
 * Reads a WSDL's schemas for CustomObjectWSDLParser, as WSDLTypesReader does, except that a
 * reference to another element or type (an element's type or ref, a type's base) is kept in the
 * element's grpName, and attribute groups stay named: the attribute lists hold their keys, and
 * getAttrMap gives their attributes.
 */
public class WSDLSchemaParser extends WSDLTypesReader {

	public WSDLSchemaParser() {
		super(true);
	}

	public void parseTypes(Types types, ConcurrentMap elementMap, ConcurrentMap typeMap, Map nameSpace, String wsdlUrl,
			String targetNamespace) {
		read(types, elementMap, typeMap);
	}

	/** The attribute groups by namespace:name key. */
	public Map<String, ArrayList<Object>> getAttrMap() {
		return attrMap;
	}

	/** The elementFormDefault of the first schema that sets it, or null. */
	public String getElementFormDefault() {
		return elementFormDefault;
	}
}
