package com.peldetia.bpms.core.props;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents an hierarchy of {@link com.peldetia.bpms.core.props.NameValue} instances
 */
public class NameValueList {
	// Reference to the name value which holds this list of NVs. Useful for
	// notifying value changes to parents.
	private NameValue nv = null;

	// List to hold on to the name value pairs
	private List<NameValue> values = new ArrayList<NameValue>();

	// Map to hold on to the name value pairs for quick retrieval based on name.
	private Map<String, NameValue> valuesMap = new HashMap<String, NameValue>();

	/**
	 * Flag to indicate whether this group is ignorable or not. A NameValueList
	 * might represent a group of NVs That represent elements of an array or
	 * dynamic javabean or dynamic property NVs, in which case, these NVs may
	 * not correspond to actual properties in the bean. This group of NVs are
	 * considered ignorable by the caller, since the caller can use other means
	 * to get these NVs directly.
	 */
	private boolean ignorable = false;

	/**
	 * Default constructor
	 */
	public NameValueList() {
	}

	/**
	 * This method sets the NameValue instance that holds this instance
	 * 
	 * @param nv
	 *            the NameValue instance which holds this one
	 */
	void setNameValue(NameValue nv) {
		this.nv = nv;
	}

	/**
	 * Returns the <code>NameValue</code> instance whose name is the one
	 * specified immediate <code>NameValueList</code>.
	 * 
	 * @param childName
	 *            the name of the child
	 * @return the <code>NameValue</code> instance whose name is the one
	 *         specified; null if there is no child NV
	 */
	public synchronized NameValue getImmediateChild(String childName) {
		// Scans by short name (getName), not by FQDN, so valuesMap is not used; when names repeat,
		// the first match in list order wins.
		for (NameValue nv : values) {
			if (nv.getName().equals(childName)) {
				return nv;
			}
		}
		return null;
	}

	/**
	 * This method sets whether this <code>NameValueList</code> is ignorable or
	 * not.
	 * 
	 * @param boolVal
	 *            whether this list of NVs is ignorable or not
	 */
	public synchronized void setIsIgnorable(boolean boolVal) {
		this.ignorable = boolVal;
	}

	/**
	 * This method returns whether this <code>NameValueList</code> instance is
	 * ignorable or not.
	 * 
	 * @return whether this list is ignorable or not
	 */
	public synchronized boolean isIgnorable() {
		return ignorable;
	}

	/**
	 * This method adds the <code>NameValue</code> instance to this list of
	 * NameValues. Each call notifies the <code>nv</code> associated with this
	 * instance of a value change.
	 * 
	 * @param nv
	 *            the NameValue instance that needs to be added to this list
	 */
	public synchronized boolean addNV(NameValue nv) {
		// Keys by the bare FQDN even when the NV has a uniqueId, and replaces any map entry with
		// the same key while both NVs stay in values.
		String key = nv.getFQDN();
		values.add(nv);
		valuesMap.put(key, nv);
		if (this.nv != null) {
			this.nv.notifyValueChange();
		}
		// Always returns true.
		return true;
	}

	/**
	 * This method will add a NameValue instance at the end of this list
	 * 
	 * @param nv a NameValue instance which needs to be added to the list
	 * 
	 * @return true if successfully added to the list and map else false
	 */
	public synchronized boolean add(NameValue nv) {
		// Appending at values.size() always passes the index check, so false here only means the
		// key is already present.
		return add(nv, values.size());
	}
	
	/**
	 * This method will add a name value pair in this list at the specified index
	 * 
	 * @param nv the NameValue instance which is to be added
	 * @param index an integer representing the index
	 * 
	 * @return true if the name value was able to be added else false
	 * 
	 */
	public synchronized boolean add(NameValue nv, int index)
	{
		// index equal to size is allowed and appends; with 3 entries, indexes 0 to 3 are accepted.
		if(index < 0 || index > values.size()) {
			return false;
		}
		// The key gets a "-" and the uniqueId unless the id is -1. For example, FQDN "a/b" with id
		// 2 gives "a/b-2". Several NVs can share one FQDN as long as their ids differ.
		String key = nv.getFQDN();
		if (nv.getUniqueId() != -1) {
			key = key + "-" + nv.getUniqueId();
		}

		// A duplicate is rejected before either structure changes, so the list and the map stay in
		// step.
		if(valuesMap.containsKey(key))
		{
			return false;
		}
		
		values.add(index, nv);
		valuesMap.put(key, nv);
		
		// The holder is notified only after both the list and the map are updated.
		if(this.nv != null) {
			this.nv.notifyValueChange();
		}
		
		return true;
	}

	/**
	 * This method returns the <code>NameValue</code> instance whose FQDN
	 * matches the one that is passed in.
	 * 
	 * @param fqdn
	 *            A String object that represents the FQDN for the
	 *            <code>NameValue</code> to be returned
	 * @return the <code>NameValue</code> instance whose FQDN matches the one
	 *         that is passed in
	 */
	public synchronized NameValue getNameValue(String fqdn) {
		// The argument is lowercased before the lookup. An entry stored under a key with a
		// uniqueId suffix is found only when the suffix is part of the argument.
		return valuesMap.get(fqdn.toLowerCase());
	}

	/**
	 * This method interprets the name value's property relative to the name
	 * param and returns the <code>NameValue</code> instance this property
	 * refers to. This will typically be used to navigate a JavaBean hierarchy.
	 * getNameValue("a", "b/c"); will return the NameValue instance c.
	 * 
	 * @return the <code>NameValue</code> instance found; null if any part of
	 *         the path could not be resolved
	 */
	public synchronized NameValue getNameValue(String parentFqdn, String name) {
		NameValue nv = null;
		NameValueList nvl = this;
		// With the javadoc example ("a", "b/c"), this looks up "a/b" in this list, then "a/b/c" in
		// the list held as the value of "a/b".
		String[] names = name.split("/");
		int len = names.length;
		for (int i = 0; i < len; i++) {
			String fqdn = parentFqdn + "/" + names[i];
			nv = nvl.getNameValue(fqdn);
			if (nv == null) {
				return null;
			}
			// Every step but the last must hold a NameValueList as its value; otherwise the whole
			// lookup returns null.
			if (i < len - 1) // Don't expect and wouldn't need the last one to
								// be a NVL.
			{
				Object childObj = nv.getValue();
				if (childObj == null || !(childObj instanceof NameValueList)) {
					return null;
				}
				nvl = (NameValueList) childObj;
				parentFqdn = fqdn;
			}
		}
		return nv;
	}

	/**
	 * This method returns the <code>NameValue</code> instance at the specified index
	 * 
	 * @param index an integer representing the index
	 * 
	 * @return the <code>NameValue</code> instance at the specified index else null
	 */
	public synchronized NameValue getNameValue(int index) {
		// An out-of-range index returns null instead of throwing.
		if (index < 0 || (index >= values.size())) {
			return null;
		}
		return values.get(index);
	}

	/**
	 * This method removes the <code>NameValue</code> instance at the specified
	 * index
	 * 
	 * @param index
	 *            an integer value that represents the index of the
	 *            <code>NameValue</code> instance to be removed from the list
	 * @return the <code>NameValue</code> instance that has been removed from the
	 *         List and the Map
	 */
	public synchronized NameValue removeNameValue(int index) {
		if (index < 0 || (index >= values.size())) {
			return null;
		}
		// The key is rebuilt the same way as in add(NameValue, int), so the matching map entry is
		// removed.
		NameValue nv = values.remove(index);
		String key = nv.getFQDN();
		if (nv.getUniqueId() != -1) {
			key = key + "-" + nv.getUniqueId();
		}
		valuesMap.remove(key);
		// addNV keys by the bare FQDN, so that entry is dropped too when it maps to this instance.
		if (valuesMap.get(nv.getFQDN()) == nv) {
			valuesMap.remove(nv.getFQDN());
		}
		if (this.nv != null) {
			this.nv.notifyValueChange();
		}
		return nv;
	}

	/**
	 * This method is used to remove the <code>NameValue</code> instance with the
	 * FQDN that is passed in from the list of values
	 * 
	 * @param fqdn
	 *            A String object that represents the FQDN of a NameValue
	 *            instance that is to be removed from the list
	 * @return the <code>NameValue</code> instance that has been removed from
	 *         this list of NameValues
	 */
	public synchronized NameValue removeNameValue(String fqdn) {
		// The same lowercased FQDN is used for the lookup and for the map removal below.
		NameValue nv = getNameValue(fqdn);
		if (nv == null) {
			return null;
		}
		values.remove(nv);
		valuesMap.remove(fqdn.toLowerCase());
		if (this.nv != null) {
			this.nv.notifyValueChange();
		}
		return nv;
	}

	/**
	 * This method will remove the particular NameValue passed in from this
	 * list.
	 * 
	 * @param nvToBeRemoved
	 *            the NameValue instance that needs to be removed from the list
	 * @return the <code>NameValue</code> instance that was removed
	 */
	public synchronized NameValue removeNameValue(NameValue nvToBeRemoved) {
		int size = values.size();
		for (int i = 0; i < size; i++) {
			// Compares by identity (==), so only that exact instance is removed, never an equal
			// one.
			if (values.get(i) == nvToBeRemoved) {
				NameValue nvTmp = removeNameValue(i);
				if (nv != null) {
					nv.notifyValueChange();
				}
				return nvTmp;
			}
		}
		return null;
	}

	/**
	 * This method returns the number of NameValues stored this NameValueList
	 * instance
	 * 
	 * @return the number of <code>NameValue</code> instances in this instance
	 */
	public synchronized int size() {
		return values.size();
	}

	/**
	 * This method clears the list of values and the map of values held by this
	 * instance when this method is invoked.
	 */
	public synchronized void clear() {
		values.clear();
		valuesMap.clear();
	}

	/**
	 * This method extracts the value of the NameValue with the display name
	 * that is specified
	 * 
	 * @param fqdnDisplayName
	 *            A String object representing the display name of the
	 *            NameValue instance for which we need to return the value
	 * @return a String object representing the value of the NameValue instance
	 *         with the specified display name
	 */
	public synchronized String getValueFromDisplayName(String fqdnDisplayName) {
		return getValueFromDisplayName(fqdnDisplayName, false);
	}

	/**
	 * This method extracts the value of the NameValue with the display name
	 * that is specified
	 * 
	 * @param fqdnDisplayName
	 *            A String object representing the display name of the
	 *            NameValue instance for which we need to return the value
	 * @return a String object representing the value (or display value) of the
	 *         NameValue instance with the specified display name
	 */
	public synchronized String getValueFromDisplayName(String fqdnDisplayName,
			boolean isReturnDV) {
		// Linear, case-insensitive scan by display name. A null display name compares as an empty
		// string.
		int size = values.size();
		for (int i = 0; i < size; i++) {
			NameValue nv = (NameValue) values.get(i);
			String str = (nv.getDisplayName() == null) ? ""
					: nv.getDisplayName();
			if (fqdnDisplayName.equalsIgnoreCase(str))
			{
				if (isReturnDV) {
					return ((nv.getDisplayValue() == null) ? ""
							: nv.getDisplayValue().toString());
				}

				return ((nv.getValue() == null) ? "" : nv.getValue().toString());
			}
		}
		// Returns "" when nothing matches, the same as a match whose value is null, so callers
		// cannot tell the two apart.
		return "";
	}

	/**
	 * This method extracts the value of the NameValue with the FQDN that is
	 * specified
	 * 
	 * @param fqdnName
	 *            A String object representing the FQDN of the NameValue instance
	 *            for which we need to return the value
	 * @return a String object representing the value of the NameValue instance
	 *         with the specified FQDN
	 */
	public synchronized String getValueFromName(String fqdnName) {
		return getValueFromName(fqdnName, false);
	}

	/**
	 * This method will merge all name value pairs into the current list of NameValues
	 * . The merge will basically only add newer elements if non-existing in the list
	 * 
	 * @param nvl the passed NameValueList instance
	 */
	public synchronized void merge(NameValueList nvl)
	{
		// Nothing to be done
		if(nvl == null || nvl.isIgnorable())
		{
			// An ignorable source list contributes nothing.
			return;
		}
		
		int size = nvl.size();
		for (int i = 0; i < size; i++) {
			// Goes through add(), so entries whose key already exists are skipped silently. The
			// same NameValue instances end up in both lists.
			add(nvl.getNameValue(i));
		}
	}
	
	/**
	 * This method extracts the value of the NameValue with the FQDN that is
	 * specified
	 * 
	 * @param fqdnName
	 *            A String object representing the FQDN of the NameValue instance
	 *            for which we need to return the value
	 * @return a String object representing the value (or display value) of the
	 *         NameValue instance with the specified FQDN
	 */
	public synchronized String getValueFromName(String fqdnName,
			boolean isReturnDV) {

		// Exact map lookup on the lowercased FQDN, unlike the case-insensitive display-name scan.
		NameValue nv = valuesMap.get(fqdnName.toLowerCase());

		String str = "";

		if (nv != null) {
			if (isReturnDV) {
				str = (nv.getDisplayValue() == null) ? ""
						: nv.getDisplayValue().toString();
			} else {
				str = (nv.getValue() == null) ? "" : nv.getValue().toString();
			}
		}

		return str;
	}

	/**
	 * This method returns the list of NameValues held internally holding the
	 * NamesValues as objects
	 * 
	 * @return a list of <code>NameValue</code> instances held internally by
	 *         this instance
	 */
	public synchronized List<NameValue> toList() {
		// A new list, so structural changes to it do not affect this instance, but its elements
		// are the same NameValue objects.
		List<NameValue> list = new ArrayList<NameValue>();

		for (NameValue nv : values) {
			list.add(nv);
		}

		return list;
	}

	/**
	 * This method returns a <code>Map</code> instance representing the name
	 * value pairs
	 * 
	 * @return a <code>Map</code> instance representing the name value pairs held
	 *         as <code>String</code> objects
	 */
	public synchronized Map<String, String> toMap() {
		// Keyed by short name, so a later entry with the same name overwrites an earlier one. Null
		// values become "".
		Map<String, String> map = new HashMap<String, String>();

		for (NameValue nv : values) {
			Object obj = nv.getValue();
			map.put(nv.getName(), (obj == null) ? "" : obj.toString());
		}

		return map;
	}
}
