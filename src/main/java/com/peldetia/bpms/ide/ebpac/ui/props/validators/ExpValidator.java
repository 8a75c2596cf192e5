/*
 * Checks each #variable# that VariableExtractor finds in the expression against the workflow
 * variables set by the inherited init, and stops at the first undeclared one, naming it under
 * 'message'.
 */
package com.peldetia.bpms.ide.ebpac.ui.props.validators;

import com.peldetia.bpms.core.props.NameValue;
import com.peldetia.platform.util.VariableExtractor;

import java.util.Map;

/** expVal: every #variable# the expression names is a variable of the workflow ("variables"). */
public class ExpValidator extends VariableValidator {

	@Override
	public boolean validate(NameValue nv, Map<String, Object> props) {
		if (nv.getValue() == null) {
			props.put("message", nv.getName() + " has no expression");
			return false;
		}
		for (String name : VariableExtractor.getVariablesFromExpression(nv.getValue().toString())) {
			if (!declared(name)) {
				props.put("message", name + " is not a variable of the workflow");
				return false;
			}
		}
		return true;
	}
}
