/*
 * Mutable name/value pair; copy returns a new pair sharing the same value object.
 */
package com.peldetia.bpms.core.props;

public class NVAttribute {
	public String name;
	public Object value;
	
	public NVAttribute(String name, Object val) {
		this.name = name;
		this.value = val;
	}
	
	public NVAttribute copy() {
		return new NVAttribute(name, value);
	}
}
