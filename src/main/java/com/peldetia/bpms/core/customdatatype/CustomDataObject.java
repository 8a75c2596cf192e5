/*
 * Holds an instance of a named custom data type as a map from attribute names to values, with
 * variableTypes recording each attribute's declared type. Types come either from a CustomDataType
 * array or from schema XML parsed by getFromXML. getValueHolder then pre-fills the map with nested
 * objects for single custom attributes, lists for repeated ones and null for single primitives.
 * Attributes named any become numbered placeholder slots in anyList; setValue and setVariableValue
 * hand the first free slot to a caller-chosen name and queue it in dynamicList for
 * getDynamicValue. Values are read and written by dotted paths through nested instances, and
 * toJSONString renders the tree recursively.
 */
package com.peldetia.bpms.core.customdatatype;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CustomDataObject implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String objectName;
	/**
	 * Declared type per attribute name, with "[]" appended for repeated primitive attributes; set
	 * only when a value holder is built.
	 */
	protected Map<String, String> variableTypes;
	protected Map<String, Object> variableValue;
	/**
	 * Free placeholder keys such as any2, used front first by setValue and setVariableValue.
	 */
	private List<String> anyList = new ArrayList<String>();
	/**
	 * Names that took over an any slot, queued for getDynamicValue.
	 */
	private List<String> dynamicList = new ArrayList<String>();
	/**
	 * Copied from the matching CustomDataType; the dynamic-path constructor leaves it null.
	 */
	private String namespace;

	public CustomDataObject() {
	}

	/**
	 * variableValue stays null when no type in cdTypes is named objName.
	 */
	public CustomDataObject(String objName, CustomDataType[] cdTypes) {
		this.objectName = objName;
		this.variableValue = getValueHolder(objName, cdTypes);
	}
	
	public CustomDataObject(String objName, String xmlString) {
		this.objectName = objName;
		try {
			// Parse failures are only printed, leaving variableValue null.
			this.variableValue = getValueHolder(objName, getFromXML(xmlString));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	public CustomDataObject(String objName, String dynamicValue, CustomDataObject cdo) {
		this.objectName = objName;
		// Builds a chain of one-key maps from a dotted path: objName X with "a.b.c" gives {X: a},
		// where a holds {a: b}, b holds {b: c} and c holds {c: null}.
		this.variableValue = getDynamicValueHolder(objName, dynamicValue, cdo);
	}
	
	/**
	 * Entries come out in HashMap order, each followed by " , ", and the last comma is then
	 * deleted, e.g. {a="x"} gives { "a" : "x"  } and an empty map gives { }.
	 */
	public String toJSONString() {
		StringBuffer JSONString = new StringBuffer();
		JSONString.append("{ ");
		for (Map.Entry<String, java.lang.Object> entry : variableValue.entrySet()) {
			String key = entry.getKey();
			Object valueObject = entry.getValue();
			JSONString.append(constructJSONString(key, valueObject));
			JSONString.append(" , ");
		}
		int lastIndexComma = JSONString.lastIndexOf(",");
		if(lastIndexComma != -1)
			JSONString.deleteCharAt(lastIndexComma);//deleting last comma introduced by for loop
		JSONString.append("}");
		return JSONString.toString();
	}
	
	/**
	 * Appends nested objects, nested lists or quoted toString values separated by commas, then
	 * deletes the last comma in the builder to drop the trailing one.
	 */
	private void constructJSONString(List<?> objectList, StringBuilder jsonString) {
		jsonString.append("[ ");
		for(Object eachObject : objectList) {
			if(eachObject instanceof CustomDataObject)
				jsonString.append(((CustomDataObject) eachObject).toJSONString());
			else if(eachObject instanceof List<?>)
				constructJSONString((List) eachObject, jsonString);
			else {
				jsonString.append("\"");
				jsonString.append(eachObject.toString());
				jsonString.append("\"");
			}
			jsonString.append(",");
		}
		int lastIndexComma = jsonString.lastIndexOf(",");
		if(lastIndexComma != -1)
			jsonString.deleteCharAt(lastIndexComma);//deleting last comma introduced by for loop
		jsonString.append(" ]");
	}

	public String constructJSONString(String key,Object valueObject) {
		StringBuilder jsonString = new StringBuilder();
		jsonString.append("\"");
		jsonString.append(key);
		jsonString.append("\" : ");
		// Nested objects and homogeneous lists are rendered as structures; anything else,
		// including a mixed list, becomes an escaped quoted string, and a null value is written as
		// "null" in quotes.
		if(valueObject instanceof CustomDataObject)
			jsonString.append(((CustomDataObject) valueObject).toJSONString());
		else if(valueObject instanceof List<?> && isHomogeniousList((List<?>) valueObject)) {
			List<?> objectList = (List<?>) valueObject;
			constructJSONString(objectList, jsonString);
		}
		else {
			jsonString.append("\"");
			jsonString.append(escapeQuotes(valueObject));
			jsonString.append("\"");
		}
		return jsonString.toString();
	}
	
	/**
	 * Homogeneous means every element has the first element's runtime class and every nested list
	 * is homogeneous too, e.g. [1, 2] passes but [1, 2L] does not; an empty list passes.
	 */
	private boolean isHomogeniousList(List<?> objectList) {
		int size = objectList.size();
		if(size == 0)
			return true;
		boolean isHomoList = true;
		Object object = objectList.get(0);
		Class<?> oclazz = object.getClass(); 
		if(object instanceof List<?>) {
			isHomoList = isHomogeniousList((List<?>) object);
		}
		// The loop also stops as soon as a nested list turns out mixed.
		for(int index=1;index<size && isHomoList == true;index++) {
			object = objectList.get(index);
			Class<?> clazz = object.getClass();
			if(oclazz != clazz)//if classes of two elements is not equal then it is not homogeneous list
				return false;
			if(object instanceof List<?>) {
				isHomoList = isHomogeniousList((List<?>) object);
			}
		}
		return isHomoList;
	}

	
	private String escapeQuotes(Object valueObject) {
		if(valueObject == null)
			return null;
		String toString = valueObject.toString();
		// Already escaped quotes are first unescaped so the next step does not escape them twice,
		// e.g. a\"b and a"b both become a\"b.
		toString = toString.replace("\\\"", "\"");
		return toString.replace("\"","\\\"");
	}

	public String getObjectName() {
		return objectName;
	}

	public Object getValue(String name) {
		return variableValue.get(name);
	}

	//name == element1.element2.element3 (FQDN)
	public Object getValue(String[] fqdn, int index) {
		// Walks fqdn from position index onward: a null step gives null, and a step that is not a
		// CustomDataObject throws IllegalArgumentException.
		Object obj = getValue(fqdn[index]);
		if (index == fqdn.length - 1) {
			return obj;
		} else {
			if (obj == null) {
				return null;
			} else if (!(obj instanceof CustomDataObject)) {
				throw new IllegalArgumentException(
						"The child attribute " + fqdn[index] + " is not a CustomDataObject.");
			} else {
				return ((CustomDataObject) obj).getValue(fqdn, (index+1));
			}
		}
	}

	//name == element1.element2.element3 (FQDN)
	public void setValue(String[] fqdn, int index, Object value) {
		// The last segment goes through setValue(name, value), so it may claim an any slot; a null
		// intermediate makes the whole call do nothing.
		if (index == fqdn.length - 1) {
			setValue(fqdn[index], value);
		} else {
			Object obj = getValue(fqdn[index]);
			if (obj == null) {
				return;
			} else if (!(obj instanceof CustomDataObject)) {
				throw new IllegalArgumentException(
						"The child attribute " + fqdn[index] + " is not a CustomDataObject.");
			} else {
				((CustomDataObject) obj).setValue(fqdn, (index + 1), value);
			}
		}
	}

	public Object getAttrValue(String name) {
		if (name == null) {
			throw new IllegalArgumentException("The attrName is null in getAttrValue.");
		}
		if (name.trim().length() == 0) {
			throw new IllegalArgumentException("The attrName is an empty string in getAttrValue.");
		}
		// E.g. " a.b " is trimmed and split into [a, b].
		return this.getAttrValue(name.trim().split("\\."), 0);
	}

	//name == element1.element2.element3 (FQDN)
	public Object getAttrValue(String[] names, int index) {
		int len = names.length - 1;
		CustomDataObject cdo = this;
		// Unlike getValue(String[], int), intermediates are cast without checks, so a missing or
		// non-CustomDataObject step throws a runtime exception instead of giving null.
		while (index < len) {
			cdo = (CustomDataObject) cdo.variableValue.get(names[index++]);
		}
		return cdo.variableValue.get(names[index]);
	}

	public Object [] getDynamicValue(String name) {
		// Hands out the oldest queued name with its value and dequeues it only when the value is
		// non-null; otherwise both array cells stay null and the name stays queued, and null means
		// the queue is empty.
		if(dynamicList.size() > 0) {
			String dynamicName = dynamicList.get(0);
			Object [] obj = new Object[2];
			if(variableValue.get(dynamicName) != null) {
				obj[0] = dynamicName;
				obj[1] = variableValue.get(dynamicName);
				dynamicList.remove(0);
			}
			return obj;
		}
		return null;
	}
	
	public void setValue(String name, Object value) {
		// Known names are overwritten; an unknown name replaces the first free any slot, e.g. any2
		// is removed, foo=5 is added and foo is queued, while with no free slot the value is
		// dropped.
		if (variableValue.containsKey(name)) {
			variableValue.put(name, value);
		} else if(anyList.size() > 0) {
			String dynamicName = anyList.get(0);
			variableValue.remove(dynamicName);
			variableValue.put(name, value);
			anyList.remove(dynamicName);
			dynamicList.add(name);
		}
	}

	public String getDataType(String name) {
		return variableTypes.get(name);
	}

	private Map<String, Object> getValueHolder(String objName, CustomDataType[] cdTypes) {
		Map<String, Object> mapObj = null;
		CustomDataType cdType = null;
		for(CustomDataType   tempCdType : cdTypes)
		{
			// The first type whose name equals objName is used.
			if(objName.equals(tempCdType.getName()))
			{
				cdType = tempCdType;
				break;

			}
		}
		if (cdType != null) {
			this.namespace = cdType.getNameSpace();
			mapObj = new HashMap<String, Object>();
			variableTypes = new HashMap<String, String>();
			// count is the 1-based position of the attribute and keeps any slot keys distinct.
			int count = 0;
			for (CustomAttribute attr : cdType.getAttributes()) {
				count++;
				String name = attr.getName();
				String type = attr.getType();
				String maxStr = attr.getMax();
				
				variableTypes.put(name, type);
				
				// "unbounded" in exact case maps to -1; a non-numeric max keeps the default 1.
				int maxRes = 1;
				if("unbounded".equals(maxStr)) {
					maxRes = -1;
				}else {
					try {
						maxRes = Integer.parseInt(maxStr);
					}catch (NumberFormatException e) {}	
				}
				final int max = maxRes;
				
				if (type.startsWith("custom/")) {//sub data type
					// E.g. "custom/Address" gives Address, which the nested object looks up in the
					// same cdTypes.
					String innerObjName = type.substring(type.indexOf("/") + 1);
					if (max == -1) {
						mapObj.put(name, new ArrayList<CustomDataObject>());
					} else if (max > 1) {
						// Refuses additions once the size reaches max, e.g. with max 3 the fourth
						// add returns false.
						mapObj.put(name, new ArrayList<CustomDataObject>() {
							@Override
							public boolean add(CustomDataObject e) {
								if(this.size() > (max-1)) {
									return false;
								}
								return super.add(e);
							}
						});
					} else {
						// A single custom attribute, including one with maxOccurs 0, is built
						// eagerly as a nested object.
						mapObj.put(name, new CustomDataObject(innerObjName,cdTypes));
					}
				} else { //primitive data types
					boolean arrType = false;
					if (max == -1) {
						mapObj.put(name, new ArrayList<Object>());
						arrType = true;
					}else if(max > 1) {
						mapObj.put(name, new ArrayList<Object>() {
							@Override
							public boolean add(Object e) {
								if(this.size() > (max-1)) {
									return false;
								}
								return super.add(e);
							}
						});
						arrType = true;
					} else {
						//any and anyType
						if(name.equalsIgnoreCase("any")) {
							// An attribute named any in any case is stored under a unique key such
							// as any3 and offered as a dynamic slot.
							mapObj.put((name+count),null);	
							anyList.add(name+count);
						}else {
							mapObj.put(name, null);	
						}
					}
					if(arrType) {
						// E.g. a repeated "string" attribute is recorded as "string[]", while
						// repeated custom attributes keep their plain type.
						variableTypes.put(name, type+"[]");
					}
				}
			}
		}
		return mapObj;
	}

	private Map<String, Object> getDynamicValueHolder(String objName,String dynamicValue, CustomDataObject cdo) {
		Map<String, Object> mapObj = new HashMap<String, Object>();
		variableTypes = new HashMap<String, String>();
		if(dynamicValue != null) {
			if(dynamicValue.indexOf(".") != -1) {
				String innerObjName = dynamicValue.substring(0, dynamicValue.indexOf("."));
				dynamicValue = dynamicValue.substring((dynamicValue.indexOf(".")+1), dynamicValue.length());
				mapObj.put(objName, new CustomDataObject(innerObjName, dynamicValue,cdo));				
			}else {
				mapObj.put(objName, new CustomDataObject(dynamicValue,null,cdo));
			}
		}else {
			mapObj.put(objName, null);
		}
		return mapObj;
	}
	
	protected  CustomDataType[] getFromXML(String xmlString) throws ParserConfigurationException, SAXException, IOException {
		InputSource is = new InputSource(new StringReader(xmlString));
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(is);
		// Expects schemas holding schema elements, each with a name child and an attributes child
		// of attribute elements; only the first schemas element is read, and null is returned when
		// there is none.
		NodeList nodesList = document.getElementsByTagName("schemas");
		Node nodes = nodesList.item(0);
		if(nodes!=null)
		{
			NodeList list = nodes.getChildNodes();                           
			ArrayList<CustomDataType> cdArr = new ArrayList<CustomDataType>();

			for(int i = 0 ; i < list.getLength(); i++)
			{
				Node n1 = list.item(i);
				String varname = n1.getNodeName();
				if("schema".equalsIgnoreCase(varname))
				{
					NodeList nodesinvar = n1.getChildNodes();
					String objname = null;
					ArrayList<CustomAttribute> customAttrArr = new ArrayList<CustomAttribute>();
					for(int j = 0 ; j < nodesinvar.getLength(); j++)
					{
						Node innerNode = nodesinvar.item(j);                                        
						if("name".equalsIgnoreCase(innerNode.getNodeName()))
						{
							objname = innerNode.getFirstChild().getNodeValue();
						}
						else if("attributes".equalsIgnoreCase(innerNode.getNodeName()))
						{
							NodeList attrNodes = innerNode.getChildNodes();
							for(int k = 0 ; k < attrNodes.getLength(); k++)
							{
								Node attribute = attrNodes.item(k);
								if("attribute".equalsIgnoreCase(attribute.getNodeName()))
								{
									String name = "";
									String type = "";
									String min = "0";
									String max = "1";
									NamedNodeMap namedNode = attribute.getAttributes();
									// minOccurs and maxOccurs are read as XML attributes, name and
									// type as child elements, and any that are missing keep "0",
									// "1" or the empty string.
									for(int l = 0; l < namedNode.getLength(); l++)
									{
										Node nmdNode = namedNode.item(l);
										if("minOccurs".equalsIgnoreCase(nmdNode.getNodeName()))
										{
											min = nmdNode.getFirstChild().getNodeValue();

										}else if("maxOccurs".equalsIgnoreCase(nmdNode.getNodeName()))
										{
											max = nmdNode.getFirstChild().getNodeValue();					
										}
									}
									NodeList attrs = attribute.getChildNodes();
									for(int m = 0;m< attrs.getLength();m++)
									{
										Node attr = attrs.item(m);                                                   
										if("name".equalsIgnoreCase(attr.getNodeName()))
										{
											name = attr.getFirstChild().getNodeValue();	
										}
										else if("type".equalsIgnoreCase(attr.getNodeName()))
										{
											type = attr.getFirstChild().getNodeValue();
										}
									}
									CustomAttribute customAttr = new CustomAttribute(name, type,min,max);
									customAttrArr.add(customAttr);
								}
							}
						}
					}
					// Schemas without a non-empty name are dropped.
					if(objname != null && !"".equals(objname))
					{
						CustomAttribute[] attrArr = customAttrArr.toArray(new CustomAttribute[customAttrArr.size()]);
						CustomDataType cdType = new CustomDataType(objname, attrArr);
						cdArr.add(cdType);
					}
				}
			}
			return cdArr.toArray(new CustomDataType[cdArr.size()]);
		}
		return null;
	}
  
	@Override
	public String toString() {
		if (variableValue != null) {
			return variableValue.toString();
		} else {
			return super.toString();
		}
	}

	public String getNamespace() {
		return namespace;
	}

	/**
	 * Returns the list itself, so changes made through it affect which slots setValue can fill.
	 */
	public List<String> getAnyList() {
		return anyList;
	}

	public Map<String, Object> getVariableValue() {
		return variableValue;
	}
	
	public CustomDataObject getInnerElement(String elementName){
		CustomDataObject result = null;
		if(variableValue != null) {
		// Throws ClassCastException if the entry is not a CustomDataObject.
		result = (CustomDataObject) variableValue.get(elementName);
		}
		return result;
		
	}

	public void setVariableValue(Map<String, Object> variableValue) {
		
		// Acts only while an any slot is free: that slot is removed, all given entries are merged
		// in over any same keys, and every given key is queued in dynamicList; with no free slot
		// the call does nothing.
		if(anyList.size() > 0) {
			String name = anyList.get(0);
			this.variableValue.remove(name);
			this.variableValue.putAll(variableValue);
			anyList.remove(name);
			dynamicList.addAll(variableValue.keySet());
		}
		
	}
}
