package com.peldetia.bpms.ide.ebpac.ui.props.validators;

import com.peldetia.bpms.core.props.NVValidator;
import com.peldetia.bpms.core.props.NameValue;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * isValidVariable: the value names a variable of the workflow ("order" or "$order", a field
 * such as "order.id" by its variable), from the collection init gets under "variables".
 */
public class VariableValidator implements NVValidator {

	protected Collection<?> variables = Collections.emptySet();

	public void init(Map<String, Object> parameters) {
		if (parameters != null && parameters.get("variables") instanceof Collection) {
			variables = (Collection<?>) parameters.get("variables");
		}
	}

	protected boolean declared(String name) {
		String variable = name.startsWith("$") ? name.substring(1) : name;
		return variables.contains(variable.contains(".") ? variable.substring(0, variable.indexOf('.')) : variable);
	}

	public boolean validate(NameValue nv, Map<String, Object> props) {
		boolean valid = nv.getValue() != null && declared(nv.getValue().toString().trim());
		if (!valid) {
			props.put("message", nv.getValue() + " is not a variable of the workflow");
		}
		return valid;
	}
}
