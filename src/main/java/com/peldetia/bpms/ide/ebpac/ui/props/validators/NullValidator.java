/*
 * Accepts any non-null value, even empty text, unlike isEmpty; on null it puts the reason under
 * 'message' in props.
 */
package com.peldetia.bpms.ide.ebpac.ui.props.validators;

import com.peldetia.bpms.core.props.NVValidator;
import com.peldetia.bpms.core.props.NameValue;

import java.util.Map;

/** isNull: the property must have a value. */
public class NullValidator implements NVValidator {

	public void init(Map<String, Object> parameters) {
	}

	public boolean validate(NameValue nv, Map<String, Object> props) {
		boolean valid = nv.getValue() != null;
		if (!valid) {
			props.put("message", nv.getName() + " has no value");
		}
		return valid;
	}
}
