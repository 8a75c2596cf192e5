package com.talnevia.core.util.wsdlparser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An element of a message or a schema type. A built-in type is kept by its local name, such as
 * "string"; a reference to another element or type by its namespace:name key, in type or in
 * grpName as the parser that reads it expects. A complex element holds its child elements and
 * its attributes (WSDLAttributeElement, or the key of an attribute group).
 */
public class WsdlElement implements Serializable {

	private String name;
	private String type;
	private Type elementType;
	private String minOccurs;
	private String maxOccurs;
	private ComplexType complexType;
	private SimpleType simpleType;
	private String targetNameSpace;
	private String grpName;
	private List<Object> attrList = new ArrayList<Object>();
	private ArrayList<WsdlElement> elementList = new ArrayList<WsdlElement>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Type getElementType() {
		return elementType;
	}

	public void setElementType(Type elementType) {
		this.elementType = elementType;
	}

	public String getMinOccurs() {
		return minOccurs;
	}

	public void setMinOccurs(String minOccurs) {
		this.minOccurs = minOccurs;
	}

	public String getMaxOccurs() {
		return maxOccurs;
	}

	public void setMaxOccurs(String maxOccurs) {
		this.maxOccurs = maxOccurs;
	}

	public ComplexType getComplexType() {
		return complexType;
	}

	public void setComplexType(ComplexType complexType) {
		this.complexType = complexType;
	}

	public SimpleType getSimpleType() {
		return simpleType;
	}

	public void setSimpleType(SimpleType simpleType) {
		this.simpleType = simpleType;
	}

	public String getTargetNameSpace() {
		return targetNameSpace;
	}

	public void setTargetNameSpace(String targetNameSpace) {
		this.targetNameSpace = targetNameSpace;
	}

	public String getGrpName() {
		return grpName;
	}

	public void setGrpName(String grpName) {
		this.grpName = grpName;
	}

	public List<Object> getAttrList() {
		return attrList;
	}

	public void setAttrList(List<Object> attrList) {
		this.attrList = attrList;
	}

	public ArrayList<WsdlElement> getElementList() {
		return elementList;
	}

	public void addElement(WsdlElement element) {
		elementList.add(element);
	}

	/** Prints this element, without its children, to standard output. */
	public void sout() {
		System.out.println("name=" + name + " type=" + type + " elementType=" + elementType + " grpName=" + grpName
				+ " minOccurs=" + minOccurs + " maxOccurs=" + maxOccurs + " complexType=" + complexType + " simpleType="
				+ simpleType + " targetNameSpace=" + targetNameSpace + " attributes=" + attrList.size() + " children="
				+ elementList.size());
	}
}
