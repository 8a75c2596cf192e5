/*
 * Pluggable node check: configured through init, then asked to validate a node.
 */
package com.peldetia.bpms.core.props;

import java.util.Map;

public interface NVValidator {
	public void init(Map<String, Object> parameters);
	public boolean validate(NameValue nv, Map<String, Object> props);
}
