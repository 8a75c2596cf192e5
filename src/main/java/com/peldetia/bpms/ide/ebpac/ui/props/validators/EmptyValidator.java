/*
 * Rejects a value that is null or only whitespace, such as '   ', and puts the reason under
 * 'message' in props.
 */
package com.peldetia.bpms.ide.ebpac.ui.props.validators;

import com.peldetia.bpms.core.props.NVValidator;
import com.peldetia.bpms.core.props.NameValue;

import java.util.Map;

/** isEmpty: the property's value must not be blank text. */
public class EmptyValidator implements NVValidator {

	public void init(Map<String, Object> parameters) {
	}

	public boolean validate(NameValue nv, Map<String, Object> props) {
		boolean valid = nv.getValue() != null && nv.getValue().toString().trim().length() > 0;
		if (!valid) {
			props.put("message", nv.getName() + " is empty");
		}
		return valid;
	}
}
