/*
 * read works in passes. collect gathers the schema DOM elements, one pass indexes named groups and
 * attribute groups, and the next turns each top-level declaration into a WsdlElement. extend then
 * folds queued base types into derived ones, and outside group mode attributeTypes fills attribute
 * types from the type map. element, complex, particles, attributes, attribute, simple and array
 * call one another down a declaration's subtree, writing into the WsdlElement they are given. The
 * groups, extensions, attrMap and elementFormDefault fields are never cleared, so a reader used
 * for a second read keeps what the first found.
 */
package com.talnevia.core.util.wsdlparser;

import com.peldetia.platform.util.DeepClone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wsdl.Types;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.schema.SchemaReference;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the schemas of a WSDL's types, with the schemas they import and include, into WsdlElement
 * trees: the global elements and attributes into the element map, the named complex and simple
 * types into the type map, each under its namespace:name key. For WsdlParser a reference to
 * another element or type is kept in the element's type, and a type's extension of a base type
 * carries the base's children and attributes.
 */
public class WSDLTypesReader implements WsdlTypesConstants {

	/** true: references go in grpName and attribute groups stay named (WSDLSchemaParser). */
	private final boolean referencesByGroup;
	/**
	 * Taken from the first schema that has the attribute and never reset afterwards.
	 */
	protected String elementFormDefault;
	protected final Map<String, ArrayList<Object>> attrMap = new HashMap<String, ArrayList<Object>>();
	/**
	 * Global group and attributeGroup elements keyed by tag, a bar and the namespace:name key, so
	 * a model group and an attribute group of one name stay apart.
	 */
	private final Map<String, Element> groups = new HashMap<String, Element>();
	/**
	 * Complex types whose extension base is still to be merged, each with the base's key; keyed by
	 * object identity, and linked so extend runs in declaration order.
	 */
	private final Map<WsdlElement, String> extensions = new LinkedHashMap<WsdlElement, String>();

	public WSDLTypesReader() {
		this(false);
	}

	protected WSDLTypesReader(boolean referencesByGroup) {
		this.referencesByGroup = referencesByGroup;
	}

	public void parseTypes(Types types, HashMap elementMap, HashMap typeMap, Map nameSpace, String wsdlUrl,
			String targetNamespace) {
		read(types, elementMap, typeMap);
	}

	protected void read(Types types, Map<String, WsdlElement> elementMap, Map<String, WsdlElement> typeMap) {
		if (types == null) {
			return;
		}
		List<Element> schemas = new ArrayList<Element>();
		for (Object extension : types.getExtensibilityElements()) {
			// Each top-level extension gets its own seen set, so a schema imported from two of
			// them is listed and read twice, under the same keys.
			collect((ExtensibilityElement) extension, schemas, new HashSet<Object>());
		}
		// attribute and model groups first, as types use them wherever they are declared
		for (Element schema : schemas) {
			for (Element child : children(schema)) {
				String tag = tag(child);
				if (tag.equals(group) || tag.equals(attributegroup)) {
					// For example, group Items in targetNamespace urn:a is stored as
					// "group|urn:a:Items".
					groups.put(tag + "|" + schema.getAttribute(targetNameSpace) + ":" + child.getAttribute(name), child);
				}
			}
		}
		for (Element schema : schemas) {
			String tns = schema.getAttribute(targetNameSpace);
			if (elementFormDefault == null && schema.hasAttribute("elementFormDefault")) {
				elementFormDefault = schema.getAttribute("elementFormDefault");
			}
			for (Element child : children(schema)) {
				String tag = tag(child);
				String key = tns + ":" + child.getAttribute(name);
				if (tag.equals(element)) {
					elementMap.put(key, element(child, tns));
				} else if (tag.equals(complexType)) {
					WsdlElement type = named(child, tns);
					// The type is built completely here, except that outside group mode an
					// extension base is queued for the pass after this loop, since the base may be
					// declared later.
					complex(child, type, tns);
					typeMap.put(key, type);
				} else if (tag.equals(simpleType)) {
					WsdlElement type = named(child, tns);
					simple(child, type);
					typeMap.put(key, type);
				} else if (tag.equals(attribute)) {
					WsdlElement global = named(child, tns);
					// Only a built-in or inline simple type reaches here; an attribute given by
					// ref or by a named type leaves this type null.
					global.setType(attribute(child).getType());
					global.setElementType(Type.simple);
					// Put only into free keys, so an element or type with the same key read
					// earlier is kept, while one read later still replaces this entry.
					if (!elementMap.containsKey(key)) {
						elementMap.put(key, global);
					}
					if (!typeMap.containsKey(key)) {
						typeMap.put(key, global);
					}
				} else if (tag.equals(attributegroup)) {
					ArrayList<Object> attributes = new ArrayList<Object>();
					attributes(child, attributes);
					attrMap.put(key, attributes);
				}
			}
		}
		// Runs only once every type is in typeMap; loops over a copy because extend removes
		// entries from extensions.
		for (WsdlElement type : new ArrayList<WsdlElement>(extensions.keySet())) {
			extend(type, typeMap, new HashSet<WsdlElement>());
		}
		if (!referencesByGroup) {
			Set<WsdlElement> seen = new HashSet<WsdlElement>();
			for (WsdlElement declared : elementMap.values()) {
				attributeTypes(declared, typeMap, seen);
			}
			for (WsdlElement declared : typeMap.values()) {
				attributeTypes(declared, typeMap, seen);
			}
		}
	}

	/** Gives attributes that name a simple type or a global attribute the type it stands for. */
	private static void attributeTypes(WsdlElement element, Map<String, WsdlElement> typeMap, Set<WsdlElement> seen) {
		if (!seen.add(element)) {
			return;
		}
		for (Object attr : element.getAttrList()) {
			// In this mode attributes adds only WSDLAttributeElement objects, never group keys, so
			// the cast holds.
			WSDLAttributeElement attribute = (WSDLAttributeElement) attr;
			WsdlElement named = attribute.getGrpName() == null ? null : typeMap.get(attribute.getGrpName());
			// An attribute of type tns:Code, where Code restricts the built-in string, has no type
			// but grpName "urn:a:Code"; the map's entry gives it "string". A ref to a global
			// attribute resolves the same way, as read put those in typeMap too.
			if (attribute.getType() == null && named != null) {
				attribute.setType(named.getType());
			}
		}
		for (WsdlElement child : element.getElementList()) {
			attributeTypes(child, typeMap, seen);
		}
	}

	/** Adds the schema and, once each, the schemas it imports and includes. */
	private static void collect(ExtensibilityElement extension, List<Element> schemas, Set<Object> seen) {
		if (extension instanceof Schema) {
			Schema schema = (Schema) extension;
			// A document reached again through another import or include in the same walk is
			// skipped, which also ends include cycles.
			if (!seen.add(schema.getDocumentBaseURI() + "#" + System.identityHashCode(schema.getElement()))) {
				return;
			}
			schemas.add(schema.getElement());
			List<SchemaReference> references = new ArrayList<SchemaReference>(schema.getIncludes());
			for (Object imports : schema.getImports().values()) {
				references.addAll((List<SchemaReference>) imports);
			}
			for (SchemaReference reference : references) {
				if (reference.getReferencedSchema() != null) {
					collect(reference.getReferencedSchema(), schemas, seen);
				}
			}
		} else if (extension instanceof UnknownExtensibilityElement) {
			schemas.add(((UnknownExtensibilityElement) extension).getElement());
		}
	}

	private static List<Element> children(Element parent) {
		List<Element> children = new ArrayList<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				children.add((Element) node);
			}
		}
		return children;
	}

	private static String tag(Element element) {
		// Local name when the DOM is namespace-aware, else the full node name; lowercased so
		// comparisons ignore case.
		String local = element.getLocalName() == null ? element.getNodeName() : element.getLocalName();
		return local.toLowerCase();
	}

	/** namespace:local of a qualified name that the element refers to, e.g. "tns:Order". */
	private static String key(Element context, String qname) {
		int colon = qname.indexOf(':');
		String uri = context.lookupNamespaceURI(colon < 0 ? null : qname.substring(0, colon));
		// The prefix, or the default namespace for an unprefixed name, is resolved in the
		// element's scope. An unprefixed name with no default namespace falls back to the
		// enclosing schema's targetNamespace. For example, ref="tns:Order" with tns bound to urn:a
		// gives "urn:a:Order".
		if (uri == null && colon < 0) {
			uri = targetNamespaceOf(context);
		}
		return uri + ":" + qname.substring(colon + 1);
	}

	private static String targetNamespaceOf(Element element) {
		Node node = element;
		while (node instanceof Element && !tag((Element) node).equals("schema")) {
			node = node.getParentNode();
		}
		return node instanceof Element ? ((Element) node).getAttribute(targetNameSpace) : "";
	}

	private static boolean builtIn(Element context, String qname) {
		int colon = qname.indexOf(':');
		// True only when the name's prefix, or the default namespace if it has none, resolves to
		// header_namespace; an unbound prefix gives false.
		return header_namespace.equals(context.lookupNamespaceURI(colon < 0 ? null : qname.substring(0, colon)));
	}

	private static String local(String qname) {
		return qname.substring(qname.indexOf(':') + 1);
	}

	private static WsdlElement named(Element declaration, String tns) {
		WsdlElement element = new WsdlElement();
		element.setName(declaration.getAttribute(name));
		element.setTargetNameSpace(tns);
		return element;
	}

	/** A reference to another element or type, in the place the reading parser looks for it. */
	private void reference(WsdlElement element, String key) {
		if (referencesByGroup) {
			element.setGrpName(key);
		} else {
			element.setType(key);
		}
	}

	private WsdlElement element(Element declaration, String tns) {
		WsdlElement element = named(declaration, tns);
		if (declaration.hasAttribute(minOccurs)) {
			element.setMinOccurs(declaration.getAttribute(minOccurs));
		}
		if (declaration.hasAttribute(maxOccurs)) {
			element.setMaxOccurs(declaration.getAttribute(maxOccurs));
		}
		String ref = declaration.getAttribute(WsdlTypesConstants.ref);
		String typeName = declaration.getAttribute(type);
		if (!ref.isEmpty()) {
			element.setName(local(ref));
			reference(element, key(declaration, ref));
		} else if (!typeName.isEmpty()) {
			if (builtIn(declaration, typeName)) {
				element.setType(local(typeName));
				element.setElementType(Type.simple);
			} else {
				reference(element, key(declaration, typeName));
			}
		} else {
			boolean inline = false;
			for (Element child : children(declaration)) {
				if (tag(child).equals(complexType)) {
					complex(child, element, tns);
					inline = true;
				} else if (tag(child).equals(simpleType)) {
					simple(child, element);
					inline = true;
				}
			}
			if (!inline) {
				element.setType("anyType");
				element.setElementType(Type.others);
			}
		}
		return element;
	}

	private void complex(Element definition, WsdlElement type, String tns) {
		// Children are read in document order; the first attribute or attributeGroup child reads
		// all of the definition's attribute declarations and ends the method, so children after it
		// are not read.
		type.setElementType(Type.complex);
		for (Element child : children(definition)) {
			String tag = tag(child);
			if (tag.equals(sequence) || tag.equals(all) || tag.equals(choice) || tag.equals(group)) {
				type.setComplexType(tag.equals(sequence) ? ComplexType.sequeunce : ComplexType.valueOf(tag));
				particles(child, type, tns);
			} else if (tag.equals(complexContent) || tag.equals(simpleContent)) {
				type.setComplexType(tag.equals(complexContent) ? ComplexType.complexContent : ComplexType.simpleContent);
				for (Element derivation : children(child)) {
					String base = derivation.getAttribute(WsdlTypesConstants.base);
					// Extension of a non-built-in base: in group mode its key goes to grpName,
					// otherwise the type waits in extensions until all types are read.
					if (tag(derivation).equals(extension) && !base.isEmpty() && !builtIn(derivation, base)) {
						if (referencesByGroup) {
							type.setGrpName(key(derivation, base));
						} else {
							extensions.put(type, key(derivation, base));
						}
					}
					if (tag.equals(simpleContent) && !base.isEmpty() && builtIn(derivation, base)) {
						type.setType(local(base));
					}
					// A restriction of a type whose local name is Array, whatever its prefix, is
					// read as a SOAP-encoded array; any other derivation is read like a complex
					// type body, adding its particles and attributes to this type.
					if (tag(derivation).equals(restriction) && local(base).equals("Array")) {
						array(derivation, type);
					} else {
						// This recursion sets the element type to complex again, which the line
						// after the loop settles.
						complex(derivation, type, tns);
					}
				}
				// simple content on a built-in type holds a value of that type, with attributes
				type.setElementType(type.getType() != null ? Type.simple : Type.complex);
			} else if (tag.equals(attribute) || tag.equals(attributegroup)) {
				attributes(definition, type.getAttrList());
				return;
			}
		}
	}

	/** A SOAP-encoded array: one repeated item of the type that wsdl:arrayType names. */
	private void array(Element restriction, WsdlElement type) {
		for (Element child : children(restriction)) {
			String arrayType = child.getAttributeNS("http://schemas.xmlsoap.org/wsdl/", "arrayType");
			if (!arrayType.isEmpty()) {
				// Dimensions are cut off: "xsd:string[]" gives "xsd:string"; a value without a
				// bracket is kept whole.
				String itemType = arrayType.substring(0, arrayType.indexOf('[') < 0 ? arrayType.length() : arrayType.indexOf('['));
				WsdlElement item = new WsdlElement();
				item.setName(local(itemType));
				item.setTargetNameSpace(type.getTargetNameSpace());
				item.setMaxOccurs(unbounded);
				if (builtIn(child, itemType)) {
					item.setType(local(itemType));
					item.setElementType(Type.simple);
				} else {
					reference(item, key(child, itemType));
				}
				type.addElement(item);
			}
		}
	}

	private void particles(Element compositor, WsdlElement type, String tns) {
		// A group reference is replaced by the referenced group's particles; a reference to an
		// unknown group adds nothing.
		if (tag(compositor).equals(group) && compositor.hasAttribute(WsdlTypesConstants.ref)) {
			Element definition = groups.get(group + "|" + key(compositor, compositor.getAttribute(WsdlTypesConstants.ref)));
			if (definition != null) {
				particles(definition, type, tns);
			}
			return;
		}
		// Nested compositors are flattened into the type's single element list; only the outermost
		// compositor kind is recorded, by complex.
		for (Element child : children(compositor)) {
			String tag = tag(child);
			if (tag.equals(element)) {
				type.addElement(element(child, tns));
			} else if (tag.equals(sequence) || tag.equals(all) || tag.equals(choice) || tag.equals(group)) {
				particles(child, type, tns);
			} else if (tag.equals(any)) {
				WsdlElement anyElement = new WsdlElement();
				anyElement.setName(any);
				anyElement.setType(any);
				anyElement.setElementType(Type.others);
				type.addElement(anyElement);
			}
		}
	}

	/** The attributes and attribute groups declared in a type (or a group) into the list. */
	private void attributes(Element definition, List<Object> list) {
		for (Element child : children(definition)) {
			String tag = tag(child);
			if (tag.equals(attribute)) {
				list.add(attribute(child));
			} else if (tag.equals(attributegroup) && child.hasAttribute(WsdlTypesConstants.ref)) {
				String key = key(child, child.getAttribute(WsdlTypesConstants.ref));
				// In group mode the group stays as its key string; otherwise its attributes are
				// read in place, recursively, and a reference to an unknown group is dropped.
				if (referencesByGroup) {
					list.add(key);
				} else if (groups.containsKey(attributegroup + "|" + key)) {
					attributes(groups.get(attributegroup + "|" + key), list);
				}
			}
		}
	}

	private WSDLAttributeElement attribute(Element declaration) {
		WSDLAttributeElement attr = new WSDLAttributeElement();
		String ref = declaration.getAttribute(WsdlTypesConstants.ref);
		String typeName = declaration.getAttribute(type);
		attr.setName(ref.isEmpty() ? declaration.getAttribute(name) : local(ref));
		attr.setDefaultValue(declaration.hasAttribute("default") ? declaration.getAttribute("default") : null);
		// ref wins, then a built-in type (stored as its local name), then a named type (its key in
		// grpName), then an inline simpleType; with none of these the type stays null.
		if (!ref.isEmpty()) {
			attr.setGrpName(key(declaration, ref));
		} else if (!typeName.isEmpty() && builtIn(declaration, typeName)) {
			attr.setType(local(typeName));
		} else if (!typeName.isEmpty()) {
			attr.setGrpName(key(declaration, typeName));
		} else {
			for (Element child : children(declaration)) {
				if (tag(child).equals(simpleType)) {
					WsdlElement inline = new WsdlElement();
					simple(child, inline);
					attr.setType(inline.getType());
				}
			}
		}
		return attr;
	}

	private static void simple(Element definition, WsdlElement type) {
		type.setElementType(Type.simple);
		for (Element child : children(definition)) {
			String tag = tag(child);
			if (tag.equals(restriction)) {
				type.setSimpleType(SimpleType.restriction);
				String base = child.getAttribute(WsdlTypesConstants.base);
				// A built-in base gives its local name; a named user type gives its key, e.g.
				// "urn:a:Code", which is not resolved further here.
				type.setType(builtIn(child, base) ? local(base) : key(child, base));
			} else if (tag.equals(list)) {
				type.setSimpleType(SimpleType.list);
				type.setType(local(child.getAttribute(itemType)));
			} else if (tag.equals(union)) {
				type.setSimpleType(SimpleType.union);
				type.setType("string");
			}
		}
	}

	/** Puts the base type's children and attributes, bases first, before the type's own. */
	private void extend(WsdlElement type, Map<String, WsdlElement> typeMap, Set<WsdlElement> done) {
		String baseKey = extensions.get(type);
		WsdlElement base = baseKey == null ? null : typeMap.get(baseKey);
		// A base missing from typeMap leaves the type unchanged and still queued; done ends a
		// cycle such as A extends B extends A.
		if (base == null || !done.add(type)) {
			return;
		}
		extend(base, typeMap, done);
		extensions.remove(type);
		ArrayList<WsdlElement> own = new ArrayList<WsdlElement>(type.getElementList());
		type.getElementList().clear();
		for (WsdlElement child : base.getElementList()) {
			// Base children are deep-cloned so later changes to the derived tree do not reach the
			// base; e.g. Address(street) extended by USAddress(zip) yields USAddress(street, zip).
			type.addElement((WsdlElement) DeepClone.deepClone(child));
		}
		type.getElementList().addAll(own);
		List<Object> attributes = new ArrayList<Object>(base.getAttrList());
		attributes.addAll(type.getAttrList());
		type.setAttrList(attributes);
	}
}
