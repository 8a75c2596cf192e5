/*
 * A tree node whose value is either a leaf object or a NameValueList of child nodes, with attached
 * XML-style attributes, a property map, named validators and two kinds of listeners. Each node
 * keeps a lowercased slash-joined path (fqdn) used for lookups, and a separate case-preserving
 * display path built from display names. setValue skips unchanged values, notifies value-change
 * listeners on this node and each ancestor, then revalidates the whole tree from its root.
 * validate runs this node's validators, recurses into the children and reports to result
 * listeners. toNV builds a tree from a DOM node, while toXML and toString write one back out as
 * elements with attributes, and the search and path methods walk the children recursively.
 */
package com.peldetia.bpms.core.props;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NameValue {
	private String name;
	private Object value;
	private Object displayValue;
	private String parentName;
	private String fqdn;
	private String displayName;
	private String displayParentName;
	private String displayFQDN;
	/**
	 * Stays -1 unless toNV finds a sibling with the same fqdn already in the parent list, in which
	 * case it holds that list's size at insertion.
	 */
	private int uniqueId = -1;
	
	/**
	 * Starts true and is overwritten at the end of every validate call.
	 */
	private boolean lastValidationResult = true;
	
	private List<ValueChangeListener> listeners = new ArrayList<>();
	
	private NameValue parent;
	
	private List<NVAttribute> attributes = new ArrayList<>();
	
	/**
	 * Handed to every validator and result listener; putProperty drops blank names and null
	 * values, so no entry is ever null.
	 */
	private Map<String, Object> properties = new HashMap<>();
	
	/**
	 * Keyed by validator name; addNVValidator keeps the first registration and ignores later ones
	 * under the same name.
	 */
	private Map<String, NVValidator> validators = new HashMap<>();
	
	private List<ValidationResultListener> resultListeners = new ArrayList<>();
	
	private boolean isEnabled = true;
	
	/**
	 * Used only by copy1, which fills every field directly instead of deriving the paths.
	 */
	private NameValue(){		
	}
	
	/**
	 * The lookup path is lowercased but the display path keeps case: parentName "Root" and name
	 * "Event" give fqdn "root/event" and displayFQDN "Root/Event". No parent link is set, so
	 * getRootNV from here stops at this node.
	 */
	public NameValue(String parentName, String name, Object value) {
		if (parentName == null) {
			throw new RuntimeException("ParentName is null.");
		}
		if (name == null) {
			throw new RuntimeException("Name is null.");
		}
		this.parentName = parentName;
		this.name = name;
		this.value = value;
		this.fqdn = parentName.toLowerCase()+"/"+name.toLowerCase();
		this.displayName = this.name;
		this.displayParentName = this.parentName;
		this.displayFQDN = this.displayParentName + "/" + this.displayName;
	}
		
	/**
	 * This constructor is used when we want two different set of (parentName, Name) for visual purpose(vice versa for example.)
	 * @param parentName
	 * @param displayParentName
	 * @param name
	 * @param displayName
	 * @param value
	 */
	public NameValue(String parentName, String displayParentName, String name, String displayName, Object value) {
		this(parentName, name, value);
		// The fqdn computed by the chained constructor stays based on the real names; only the
		// display path is rebuilt from the display pair.
		this.displayParentName = displayParentName;
		this.displayName = displayName;
		this.displayFQDN = this.displayParentName+"/"+this.displayName;
	}
	
	/**
	 * With no parent the paths start with "/": name "Root" gives fqdn "/root", and a child "Event"
	 * under it gives "/root/event". Name must not be null because it is lowercased, and the value
	 * starts null.
	 */
	public NameValue(NameValue parent, String name) {
		if (parent == null) {
			this.parentName = "";
			this.displayParentName = "";
		} else {
			this.parentName = parent.getFQDN();
			this.displayParentName = parent.getDisplayFQDN();
		}
		this.name = name;
		this.displayName = name;
		value = null;
		this.parent = parent;
		this.fqdn = this.parentName.toLowerCase()+"/"+(this.name.toLowerCase());
		this.displayFQDN = this.displayParentName + "/" + this.displayName;
	}
	
	/**
	 * Same path rules as the two-argument form, but the value is assigned directly, so no
	 * listeners fire and no validation runs.
	 */
	public NameValue(NameValue parent, String name, String displayName, Object value) {
		if (parent == null) {
			this.parentName = "";
			this.displayParentName = "";
		} else {
			this.parentName = parent.getFQDN();
			this.displayParentName = parent.getDisplayFQDN();
		}
		this.name = name;
		this.displayName = displayName;
		this.value = value;
		this.parent = parent;
		this.fqdn = this.parentName.toLowerCase()+"/"+this.name.toLowerCase();
		this.displayFQDN = this.displayParentName + "/" + this.displayName;
	}
	
	/**
	 * Walks the segments from offset onward, giving a node a new NameValueList when its value is
	 * null and reusing an existing child where getImmediateChild finds one. A node holding a leaf
	 * value makes the cast fail. Example: on "Root" with ["Root","A","B"] and offset 1 it ensures
	 * A and B exist and returns B. Created nodes are added straight to the list, so no
	 * notification happens for them.
	 */
	private NameValue createChildrenForFqdn(String[] fqdn, int offset) {
		NameValue parent = this;
		for (int i = offset; i < fqdn.length; i++) {
			NameValue nv;
			NameValueList nvl = null;
			if (parent.value == null) {
				nvl = new NameValueList();
				parent.value = nvl;
			} else {
				nvl = (NameValueList) parent.value;
			}
			nv = nvl.getImmediateChild(fqdn[i]);
			if (nv == null) {
				nv = new NameValue(parent, fqdn[i]);
				nvl.add(nv);
			}
			parent = nv;
		}
		
		return parent; //this is the last NV of the given path.
	}
	
	public NameValue addChild(String fqdn, String value) {
		return addChild(fqdn, value, "/");
	}
	
	/**
	 * The separator is a regular expression, and the first segment must equal this node's name
	 * exactly and case-sensitively. Example: "Root/A/B" on a node named "Root" creates or reuses A
	 * and B, then sets B's value through setValue, which notifies listeners and revalidates from
	 * the root. Blank input, a single segment or a mismatched first segment returns null.
	 */
	public NameValue addChild(String fqdn, String value, String seperator) {
		if (fqdn == null || fqdn.trim().length() == 0) {
			return null;
		}
		String[] splittedFqdn = fqdn.trim().split(seperator);
		if (splittedFqdn.length < 2) {
			return null;
		}
		if (!name.equals(splittedFqdn[0])) {
			return null;
		}
		NameValue nv = this.createChildrenForFqdn(splittedFqdn, 1);
		nv.setValue(value);
		return nv;
	}
	
	/**
	 * Assumes value is a NameValueList. A child that yields no leaves of its own, whether it holds
	 * a leaf value, null or an empty list, is itself counted as a leaf.
	 */
	private void getAllLeafs(List<NameValue> list) {
		NameValueList nvl = (NameValueList)value;
		int size = nvl.size();
		for (int i = 0; i < size; i++) {
			NameValue nv = nvl.getNameValue(i);
			List<NameValue> childList = nv.getAllLeafs();
			if (childList.size() <= 0) {
				list.add(nv);
			} else {
				list.addAll(childList);
			}
		}
	}
	
	/**
	 * A node whose own value is not a list returns an empty list, not itself.
	 */
	public List<NameValue> getAllLeafs() {
		List<NameValue> list = new ArrayList<>();
		if (this.value instanceof NameValueList) {
			getAllLeafs(list);
		}
		return list;
	}

	public void addNVValidator (String nvvName, NVValidator nvv) {
		if (nvv == null ) {
			return;
		}
		if (validators.containsKey(nvvName)) {
			return;
		}
		validators.put(nvvName, nvv);
	}

	public void addValidationResultListener(ValidationResultListener vrl){
		if (vrl == null) {
			return;
		}
		resultListeners.add(vrl);
	}
	
	public boolean removeValidationResultListener(ValidationResultListener vrl) {
		boolean rv = false;
		if (vrl != null) {
			rv = resultListeners.remove(vrl);
		}
		return rv;
	}
	
	/**
	 * Own validators run only when enabled and stop at the first false, in the unspecified order
	 * of the HashMap values. Children are always validated, so each one still notifies its own
	 * listeners. Example: own validators pass, child 1 fails and child 2 passes, so the result is
	 * false.
	 */
	public boolean validate() {
		boolean rv;
		rv = true;
		if (isEnabled) {
			for (NVValidator nvv : validators.values()) {
				rv = nvv.validate(this, properties);
				if (rv == false) {
					break;
				}
			}
		}
		if (value == null || !(value instanceof NameValueList)) {
			//do not alter the value of rv; orelse invalid values wont be validated.
			//thus the validation results wont be sent across to the listeners.
		} else {
			NameValueList nvl = (NameValueList)value;
			int size = nvl.size();
			for (int i = 0; i < size; i++) {
				// The child call comes before && so that short-circuiting never skips the
				// remaining children after a failure.
				rv = nvl.getNameValue(i).validate() && rv;
			}
		}
		// A disabled node reports true to its listeners and its parent even when its children
		// failed.
		if (isEnabled == false) {//return true for invalid values too in this case.
			rv = true;
		}
		notifyValidationResult(this, rv, properties);
		// Cached for getLastValidationResult.
		lastValidationResult = rv;
		return rv;
	}
	
	public void addAttribute(String name, Object value) {
		attributes.add(new NVAttribute(name, value));
	}
	
	public String getName() {
		return name;
	}
	
	public Object getValue() {
		return value;
	}
	
	/**
	 * Collects only nodes holding a String whose text contains strValue. Other leaf types such as
	 * Integer are ignored, unlike searchValue, which compares any leaf through toString.
	 */
	public void getValue(List<NameValue> allList, String strValue){
		if (value instanceof String){
			if (value.toString().contains(strValue)){
				allList.add(this);
			}
		} else if (value instanceof NameValueList) {
			NameValueList nvl = (NameValueList) value;
			int size = nvl.size();
			for (int i = 0; i < size; ++i) {
				NameValue nv = (NameValue) nvl.getNameValue(i);
				nv.getValue(allList,strValue);
			}

		}
	}
	
	/**
	 * Non-list values are compared by toString, so replacing "5" with Integer 5 counts as no
	 * change and returns early. Several cases below store the value without notifying or
	 * validating.
	 */
	public void setValue(Object val) {
		if (value == null && val == null) {
			return;
		} else if (value != null && val != null) {
			if (!(value instanceof NameValueList)
					&& !(val instanceof NameValueList)) {
				if (value.toString().equals(val.toString())) {
					return;
				}
			}
		}
		if (val != null && val instanceof NameValueList) {
			NameValueList nvl = (NameValueList) val;
			// The incoming list is bound to this node through setNameValue before any case below
			// is tested. An empty list is then stored without notification.
			nvl.setNameValue(this);
			if (nvl.size() == 0) {
				value = val;
				return;
			}
		}
		// A null value becoming "" is stored silently, "" becoming null is ignored entirely, and a
		// list becoming null is cleared silently.
		if (value == null && val != null && val instanceof String
				&& ((String) val).length() == 0) {
			value = val;
			return;
		}
		else if (value != null && value instanceof String
				&& value.toString().length() == 0 && val == null) {
			return;
		}
		else if (value != null && value instanceof NameValueList && val == null) {
			value = val;
			return;
		}
		
		// Any other change notifies listeners up the ancestor chain and then revalidates the whole
		// tree from the root, so a set on a deep leaf runs every validator in the tree.
		value = val;
		notifyValueChange();
		getRootNV().validate();
	}
	
	public NameValue getRootNV() {
		if (getParent() != null) {
			return getParent().getRootNV();
		}
		return this;
	}
	
	public String getParentName() {
		return parentName;
	}
	
	public String getFQDN() {
		return fqdn;
	}
	
	/**
	 * replaceAll treats "/" as a pattern and the separator as a replacement string in which "$"
	 * and "\" are special. Example: "/root/event" with "." gives ".root.event".
	 */
	public String getFQDN(String seperator) {
		return fqdn.replaceAll("/", seperator);
	}

	public String getDisplayFQDN(String seperator) {
		return displayFQDN.replaceAll("/", seperator);
	}
	
	/**
	 * Null attribute values are written as empty strings, and a repeated attribute name ends up
	 * with the last value.
	 */
	private void fillAttributes(Element element) {
		int size = attributes.size();
		if (size == 0) {
			return;
		}

		for (int i = 0; i < size; i++) {
			NVAttribute nvAttr = attributes.get(i);
			String val = nvAttr.value == null ? "" : nvAttr.value.toString();
			element.setAttribute(nvAttr.name, val);
		}
	}
	
	/**
	 * Child elements are named after each child's real name, not its display name. Attributes are
	 * set after the content, and a null value becomes an empty text node.
	 */
	private void fillElement(Document doc, Element element) {
		if (value == null) {
			element.appendChild(doc.createTextNode(""));
		} else if (value instanceof NameValueList) {
			NameValueList nvl = (NameValueList)value;
			int nvlSize = nvl.size();
			for (int i = 0; i < nvlSize; i++) {
				NameValue nv = nvl.getNameValue(i);
				Element ele = doc.createElement(nv.getName());
				element.appendChild(ele);				
				nv.fillElement(doc, ele);
			}
		} else {
			element.appendChild(doc.createTextNode(value.toString()));			
		}
		fillAttributes(element);
	}

	/**
	 * Uses the Xerces serializer with a 2-space indent and a 65-column line width, rethrowing
	 * IOException unchecked.
	 */
	private String format(Document document) {
		try {
			OutputFormat format = new OutputFormat(document);
			format.setLineWidth(65);
			format.setIndenting(true);
			format.setIndent(2);
			Writer out = new StringWriter();
			XMLSerializer serializer = new XMLSerializer(out, format);
			serializer.serialize(document);

			return out.toString();

		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Appends this node as a new child element of rootElement. Any failure, such as a name that is
	 * not a legal tag, is printed and swallowed, and an element already appended stays in place.
	 */
	public void toXML(Document document, Element rootElement) {
		try {		
			Element ele = document.createElement(getName());
			rootElement.appendChild(ele);
			fillElement(document, ele);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}
	
	
	/**
	 * Replaces the item-th FTPDetails element inside the document's first Details element, which
	 * must be a direct child of rootElement for replaceChild to succeed. Failures are printed and
	 * swallowed.
	 */
	public void replaceToXML(Document document, Element rootElement, int item) {
		try {		
			Element ele = document.createElement(getName());
			rootElement.replaceChild(ele,
					((Element) document.getElementsByTagName("Details").item(0)).getElementsByTagName("FTPDetails").item(item));					
			fillElement(document, ele);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}
	
	/**
	 * Nodes without attributes return a null map and are skipped; the others are copied in
	 * NamedNodeMap order.
	 */
	private static void addAttributes(NameValue nv, Node node) {
		NamedNodeMap map = node.getAttributes();
		if (map == null) {
			return;
		}
		
		int len = map.getLength();
		for (int i = 0; i < len; i++) {
			Node n = map.item(i);
			nv.addAttribute(n.getNodeName(), n.getTextContent());
		}
	}
	
	public List<NameValue> searchName(String namePattern){
		List<NameValue> result_list=new ArrayList<>();
		searchName(result_list, namePattern);
		return result_list;
	}

	/**
	 * A node matches on an exact, case-sensitive name or on a substring of its lowercased fqdn, so
	 * a pattern containing capitals matches only through the exact name. A node is added at most
	 * once, and descent continues whether or not it matched.
	 */
	public void searchName(List<NameValue> result_list, String namePattern){
		if(name.equals(namePattern)){
			result_list.add(this);
		}else if((getFQDN()).contains(namePattern)){
			result_list.add(this);
		}
		if(value==null){
			return;
		}else if(!(value instanceof NameValueList)){
			return;
		}else{
			NameValueList nvl = (NameValueList)value;
			int size = nvl.size();
        	for (int i = 0; i < size; i++){
        		nvl.getNameValue(i).searchName(result_list, namePattern);
        	}
		}
	}
	
	public List<NameValue> searchValue(String valuePattern){
		List<NameValue> result_list=new ArrayList<>();
		searchValue(result_list, valuePattern);
		return result_list;
	}

	/**
	 * Only leaves are tested, through toString, so nodes holding lists are never added.
	 */
	public void searchValue(List<NameValue> result_list, String valuePattern){		
			if(this.value==null){
				return;
			}else if(this.value instanceof NameValueList){
				NameValueList nvl = (NameValueList)this.value;
				int size = nvl.size();
	        	for (int i = 0; i < size; i++){
	        		nvl.getNameValue(i).searchValue(result_list, valuePattern);
	        	}			
			}else{
				String str =this.value.toString();
				if(str.contains(valuePattern)){
					result_list.add(this);
				}
			}
		
	}
	
	public List<NameValue> search(String namePattern, String valuePattern){
		List<NameValue> result_list=new ArrayList<>();
		search(result_list, namePattern, valuePattern);
		return result_list;
	}

	/**
	 * "*" as the name pattern matches any node. With "*" as the value pattern, a matching node is
	 * added even when it holds a list, and descent stops there, so search("*","*") on a root
	 * returns only the root. A matching list node with another value pattern is not added, but its
	 * children are still searched.
	 */
	public void search(List<NameValue> result_list, String namePattern, String valuePattern){
		boolean isNameMatching = false;
		if(this.name.equals(namePattern)){
			isNameMatching = true;
		}else if((this.getFQDN()).contains(namePattern)){
			isNameMatching = true;
		}else if("*".equals(namePattern)) {
			isNameMatching = true;
		}
		if (isNameMatching) {
			if("*".equals(valuePattern)) {
				result_list.add(this);
				return;
			}
			if(this.value!=null && !(this.value instanceof NameValueList)) {
				String str =this.value.toString();
				if(str.contains(valuePattern)){
					result_list.add(this);
					return;
				}
			}
		}
		if(this.value==null){
			return;
		}else if(!(this.value instanceof NameValueList)){
			return;
		}else{
			NameValueList nvl = (NameValueList)this.value;
			int size = nvl.size();
        	for (int i = 0; i < size; i++){
        		nvl.getNameValue(i).search(result_list, namePattern, valuePattern);
        	}			
		}
		
	}
	
	
	/**
	 * Creates the node under parent, copies its DOM attributes, then adds it to the parent's list.
	 * The node constructor itself does not do that.
	 */
	public static NameValue toNV(NameValue parent, Node rootNode) {
		String name = rootNode.getNodeName();

		NameValueList parentNVL = parent == null ? null : (NameValueList) parent
				.getValue();

		NameValue nv = new NameValue(parent, name);

		addAttributes(nv, rootNode);

		// The cast above needs the parent's value to be a list or null; toNV sets that list before
		// it recurses, so children built here always find one.
		if (parentNVL != null) {
			NameValue nv1 = parentNVL.getNameValue(nv.getFQDN());
			if(nv1 != null){
				// This is a repeated node at the same level.
				nv.setUniqueId(parentNVL.size());
			}
			parentNVL.add(nv);
		}

		if (rootNode.getNodeType() == Node.TEXT_NODE) {
			nv.setValue(rootNode.getTextContent());
			return nv;
		}

		// A single text child becomes the leaf value, and an element with no children keeps a null
		// value. Otherwise a list is created and text children are skipped, so text in mixed
		// content is dropped. The setValue calls here can trigger notification and root validation
		// while parsing.
		NodeList nl = rootNode.getChildNodes();
		int size = nl.getLength();
		NameValueList nvl = null;
		// Example: <a> with whitespace, <b>1</b> and whitespace has three children, which gives a
		// list holding only b, whose value is "1".
		if (size > 1) {
			nvl = new NameValueList();
			nv.setValue(nvl);
		} else if (size == 1) {
			if (nl.item(0).getNodeType() == Node.TEXT_NODE) {
				nv.setValue(nl.item(0).getTextContent());
				return nv;
			}
			nvl = new NameValueList();
			nv.setValue(nvl);
		} else { // size == 0
			return nv;
		}

		for (int i = 0; i < size; i++) {
			Node n = nl.item(i);
			if (n.getNodeType() == Node.TEXT_NODE) {
				continue;
			}
			toNV(nv, n);
		}
		
		return nv;
	}
	
	@Override
	public String toString() {
		// Builds a fresh DOM with this node as the document element. Returns "Not Set" if building
		// or formatting fails, and prints a name and value line to standard output on every call.
		String str ="Not Set";
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.newDocument();
			Element ele = doc.createElement(getName());
			doc.appendChild(ele);
			fillElement(doc, ele);
			str=format(doc);
			System.out.println("Name=" + getName() + "; Value="+value );
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return str;
	}
	
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Only this node's display path is rebuilt; existing children keep their old
	 * displayParentName.
	 */
	public void setDisplayName(String str) {
		this.displayName = str;
		this.displayFQDN = this.displayParentName + "/" + this.displayName;
	}

	public String getDisplayParentName() {
		return displayParentName;
	}	

	public String getDisplayFQDN() {
		return displayFQDN;
	}

	public int getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(int uniqueId) {
		this.uniqueId = uniqueId;
	}
	
	/**
	 * Clears value-change listeners on this node and all its descendants; result listeners are
	 * left untouched.
	 */
	public void removeAllListeners() {
		listeners.clear();
		Object obj = this.getValue();
		if (obj != null && obj instanceof NameValueList) {
			NameValueList nvl = (NameValueList) obj;
			int size = nvl.size();
			for (int i = 0; i < size; i++) {
				nvl.getNameValue(i).removeAllListeners();
			}
		} else {
			return;
		}
	}

	/**
	 * Null and already registered listeners, compared by equals, are ignored.
	 */
	public void addValueChangeListener(ValueChangeListener listener) {
		if (listener == null) {
			return;
		}

		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public NameValue getParent() {
		return parent;
	}
	
	public void setParent(NameValue parent) {
		this.parent = parent;
	}

	public Object getDisplayValue() {
		return displayValue;
	}
	
	/**
	 * Walks from this node up to the root. Each listener receives the node that owns it, not the
	 * node that changed, and listener exceptions are swallowed.
	 */
	private void notifyDisplayValueChange() {
		
		NameValue current = this;
		
		while (current != null) {
			for (ValueChangeListener vcl : current.listeners) {
				try {
					vcl.displayValueChanged(current);
				} catch (Exception exp) {
					//ignore this
				}
			}
			current = current.getParent();
		}
	}
	
	/**
	 * Reaches only this node's result listeners, with exceptions swallowed; ancestors are reported
	 * through their own validate calls.
	 */
	private void notifyValidationResult(NameValue nv, boolean result, Map<String, Object> props) {
		if (resultListeners != null) {
			for (ValidationResultListener vrl : resultListeners) {
				try {
					vrl.validationResult(result, nv, props);
				} catch (Exception exp) {
					//ignore this
				}
			}
		}
	}
	
	/**
	 * Like the display walk: a listener on the root is passed the root, not the changed leaf.
	 */
	void notifyValueChange() {
		
		NameValue current = this;
		
		while (current != null) {
			for (ValueChangeListener vcl : current.listeners) {
				try {
					vcl.valueChanged(current);
				} catch (Exception exp) {
					//ignore this
				}
			}
			current = current.getParent();
		}
		
	}
	
	public void setDisplayValue(Object displayValue) {
		
		this.displayValue = displayValue;
		
		notifyDisplayValueChange();
		
	}
	
	public NameValue copy() {
		return copy1(false);
	}
	
	public NameValue copyWithValidators() {
		return copy1(true);
	}

	/**
	 * Partly shallow: the attributes list, the parent link and leaf values are shared with the
	 * source. Children are copied with copy(), so they get no validators even when copyValidators
	 * is true, and their parent points at the new node. Listeners and properties are not copied.
	 */
	private NameValue copy1(boolean copyValidators) {
		NameValue nv = new NameValue();
		
		nv.displayFQDN = this.displayFQDN;
		nv.displayName = this.displayName;
		nv.displayParentName = this.displayParentName;
		nv.displayValue = this.displayValue;
		nv.fqdn = this.fqdn;
		nv.name = this.name;
		nv.parent = this.parent;
		nv.uniqueId = this.uniqueId;
		nv.attributes = this.attributes;

		if(this.value instanceof NameValueList){
			NameValueList this_nvl=(NameValueList)this.value;
			if(this_nvl!=null) {
				int size=this_nvl.size();
				NameValueList new_nvl=new NameValueList();
				NameValue tempNV;
				for(int i=0; i<size; i++) {
					tempNV = this_nvl.getNameValue(i).copy();
					tempNV.parent = nv;
					new_nvl.add(tempNV);
				}
				nv.value=new_nvl;
			}
		} else {
			nv.value = this.value;
		}
		
		if (copyValidators) {
			nv.validators.putAll(this.validators);
		}
		return nv;

	}
	
	/**
	 * Paths are recomputed under parent1, and attributes get new NVAttribute objects that share
	 * their values. The copy is not added to parent1's list, and its displayFQDN comes from the
	 * constructor, built from the real name.
	 */
	public NameValue copy(NameValue parent1){
		NameValue nv =new NameValue(parent1, this.name);
		
		nv.displayName = this.displayName;
		nv.displayValue = this.displayValue;
		nv.uniqueId = this.uniqueId;
		if (this.attributes != null) {
			nv.attributes = new ArrayList<>();
			for (NVAttribute nva : attributes) {
				nv.attributes.add(nva.copy());
			}
		}

		if(this.value instanceof NameValueList){
			NameValueList this_nvl=(NameValueList)this.value;
			if(this_nvl!=null) {
				int size=this_nvl.size();
				NameValueList new_nvl=new NameValueList();
				nv.value=new_nvl;
				NameValue tempNV;
				for(int i=0; i<size; i++) {
					// Each child is copied with the new node as its parent, so its paths extend
					// the new node's paths.
					tempNV=(NameValue) this_nvl.getNameValue(i).copy(nv);
					new_nvl.add(tempNV);
				}
			}
		} else {
			nv.value = this.value;
		}
		return nv;
	}

	public List<NVAttribute> getAttributes() {
		return attributes;
	}
	
	/**
	 * Blank names and null values are ignored rather than stored or used to remove an entry.
	 */
	public void putProperty(String propertyName, Object propertyValue) {
		if (propertyName == null || propertyName.trim().length() == 0) {
			return;
		}
		if (propertyValue == null) {
			return;
		}
		properties.put(propertyName, propertyValue);
	}
	
	public Object getProperty(String propertyName) {
		if (propertyName == null || propertyName.trim().length() == 0) {
			return null;
		}
		return properties.get(propertyName);
	}
	
	
	/**
	 * Test function: parses an XML file into a name/value tree and prints it.
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		// Parses a fixed file, converts its document element with no parent, and prints the root's
		// attribute count and its XML.
		String fileStr = "d:/ActionBatchInsert.xml";
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document doc = db.parse(new File(fileStr));

		Element ele = doc.getDocumentElement();
		NameValue nv = NameValue.toNV(null, ele);
		System.out.println("size = " + nv.attributes.size());
		System.out.println(nv);
	}

	/**
	 * Clears result listeners on this node and all descendants; value-change listeners are left
	 * untouched.
	 */
	public void removeAllResultListeners() {
		this.resultListeners.clear();
		Object obj = this.getValue();
		if (obj != null && obj instanceof NameValueList) {
			NameValueList nvl = (NameValueList) obj;
			int size = nvl.size();
			for (int i = 0; i < size; i++) {
				nvl.getNameValue(i).removeAllResultListeners();
			}
		} else {
			return;
		}
	}

	/**
	 * It returns the NVAttribute by the given attribute name in this name/value object. 
	 * 
	 * @param attrName
	 * @return Null if no attribute found for the given name. <b><i>Though attribute names can be duplicates, this method 
	 * assumes upon their uniqueness.</i></b>
	 */
	public NVAttribute getAttribute(String attrName) {
		// Exact, case-sensitive match; the first attribute with the name wins, and null or unknown
		// names return null.
		for(NVAttribute nvAttribute : attributes) {
			if(nvAttribute.name.equals(attrName)) {
				return nvAttribute;
			}
		}
		return null;
	}

	/**
	 * Removes only the first attribute with the given name, so duplicates after it survive.
	 */
	public boolean removeAttribute(String attrName) {
		Iterator<NVAttribute> i = attributes.iterator();
		while(i.hasNext()) {
			NVAttribute nvAttribute = i.next();
			if(nvAttribute.name.equals(attrName)) {
				i.remove();
				return true;
			}
		}
		return false;
	}

	/**
	 * Updates an existing attribute only; an unknown name adds nothing and returns false.
	 */
	public boolean setAttribute(String attrName, String value) {
		NVAttribute nvAttr = this.getAttribute(attrName);
		if(nvAttr != null) {
			nvAttr.value = value;
			return true;
		}
		return false;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}
	
	public boolean getLastValidationResult() {
		return this.lastValidationResult;
	}
	
	/**
	 * Here index names a child of this node, unlike getChildNameValue, where index names this
	 * node. Example: "a/b/c" on a root takes child a, then a's child b, then returns the value of
	 * b's child c.
	 */
	private Object getValue(String[] fqdName, int index) {
		if (!(value instanceof NameValueList)) {
			return null;
		}
		NameValueList nvl = (NameValueList)value;
		NameValue nv = nvl.getImmediateChild(fqdName[index]);
		if (nv == null) {
			return null;
		}
		
		if ((index == (fqdName.length - 1))) {
			return nv.getValue();
		}
		
		return nv.getValue(fqdName, index+1);
		
	}
	
	/**
	 * Gives the value of the child name value.
	 * @param fqdName help: "a/b/c" will return value of c.
	 * @return
	 */
	public Object getValue(String fqdName) {
		
		// The first segment names a child of this node, not this node, and a leaf at any step
		// returns null.
		if (fqdName == null || fqdName.trim().length() == 0) {
			return null;
		}
		
		if (!(value instanceof NameValueList)) {
			return null;
		}
		String[] splittedFqdn = fqdName.split("/");
		return getValue(splittedFqdn, 0);
		
	}
	
	/**
	 * Will return the child NameValue for the given FQDN.
	 * @param fqdn String array indicating the fqdn, starting with the name of this node. Ex. "a/b/c"
	 * @param index the index of the entry in the given "fqdn" param that corresponds to this node.
	 * @return
	 */
	public NameValue getChildNameValue(String[] fqdn, int index) {
		
		// fqdn[index] must equal this node's name exactly, and each further segment must name a
		// child. A leaf or missing child along the way returns null.
		if (fqdn == null || index >= fqdn.length || index < 0) {
			return null;
		}
		
		
		if (!this.name.equals(fqdn[index])) {
			return null;
		}
		
		if (index == (fqdn.length - 1)) {//"this" is the requested one.
			return this;
		}
		
		if (!(this.value instanceof NameValueList)) {
			return null;
		}
		if ((index + 1) >= fqdn.length) {
			return null;
		}
		
		
		NameValueList nvl = (NameValueList)this.value;
		NameValue nv = nvl.getImmediateChild(fqdn[index + 1]);
		
		return nv == null ? null : nv.getChildNameValue(fqdn, index + 1);

	}
	
	/**
	 * The find child name value object in this hierarchy structure by the FQDN (Fully Qualified Domain Name).
	 * 
	 * @param fqdn Fully Qualified Domain Name of the child name value object. Example, "Event/Predicate"
	 * @return Null if no child name value found for the given fqdn.
	 */
	public NameValue getChildNameValue(String fqdn) {
		// The first segment must be this node's name: on a node "Root", "Root/A" returns its child
		// A. A null argument throws from split.
		String[] splittedFqdn = fqdn.split("/");
		return getChildNameValue(splittedFqdn, 0);
	}

}
