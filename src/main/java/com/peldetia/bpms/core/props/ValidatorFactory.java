package com.peldetia.bpms.core.props;

import java.util.HashMap;
import java.util.Map;

/**
 * This class represents a factory for setting different validators on the
 * NameValue instances passed into it. Validators implementing the
 * {@link com.peldetia.bpms.core.props.NVValidator} interface are attached by
 * calling the static method
 * {@link #setValidators(NameValue, String, Map)} with a comma separated list
 * of validator names or class names.
 */
public class ValidatorFactory {
	/**
	 * A map of validator names to their shared validator instances
	 */
	private static Map<String, NVValidator> validatorMap = new HashMap<String, NVValidator>();
	private static Map<String, String> classNameMap = new HashMap<String, String>();

	// Initialize all the global validator classes.
	static {
		// Runs once when the class loads. A failure is only printed, and the maps may stay empty.
		init();
	}

	/**
	 * This method registers the shared validator instances and the class names
	 * of the validators which need initialization before use.
	 */
	private static void init() {
		try {
			// Both classes load before any put, so if either fails to load, neither map gets any
			// entries.
			NVValidator nullValidator = (NVValidator) Class.forName(
					"com.peldetia.bpms.ide.ebpac.ui.props.validators.NullValidator")
					.newInstance();
			NVValidator emptyValidator = (NVValidator) Class.forName(
					"com.peldetia.bpms.ide.ebpac.ui.props.validators.EmptyValidator")
					.newInstance();

			// One shared instance serves every NV that names it, so these validators must not keep
			// per-NV state.
			validatorMap.put("isNull", nullValidator);
			validatorMap.put("isEmpty", emptyValidator);

			// Put the validators which needs proper initialization
			classNameMap
					.put("isValidVariable",
							"com.peldetia.bpms.ide.ebpac.ui.props.validators.VariableValidator");
			classNameMap
					.put("expVal",
							"com.peldetia.bpms.ide.ebpac.ui.props.validators.ExpValidator");
			classNameMap
					.put("isValidQuery",
							"com.peldetia.bpms.ide.ebpac.ui.props.validators.QueryValidator");
			classNameMap
					.put("isValidTable",
							"com.peldetia.bpms.ide.ebpac.ui.props.validators.TableValidator");

		} catch (Exception e) {
			System.out.println("e.getMessage=" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Not to be instantiated; all methods are static.
	 */
	private ValidatorFactory() {
	}

	/**
	 * This method sets the validators list on the NameValue instance
	 * 
	 * @param nv
	 *            an instance of the NameValue
	 * @param validatorList
	 *            the validator List
	 */
	public static void setValidators(NameValue nv, String validatorList,
			Map<String, Object> objMap) {
		if (validatorList == null || validatorList.trim().length() == 0) {
			return;
		}

		// Each name is trimmed. A name found in neither map is tried as a fully qualified class
		// name.
		String[] validators = validatorList.split(",");
		Object customValidator = null;

		for (String validator : validators) {
			if (validatorMap.containsKey(validator.trim())) {
				nv.addNVValidator(validator.trim(),
						validatorMap.get(validator.trim()));
			} else {
				// Any load, cast or init failure is reported and skips that one name; the remaining
				// names are still processed.
				try {
					String className = classNameMap.get(validator.trim());

					// No initializer defined
					if (className == null) {
						// A new instance is created on every call. Classes that are not
						// NVValidator are ignored.
						customValidator = Class.forName(validator.trim())
								.newInstance();
						if (customValidator instanceof NVValidator) {
							nv.addNVValidator(validator.trim(),
									(NVValidator) customValidator);
						}
					} else {
						customValidator = Class.forName(className).newInstance();
						if (customValidator instanceof NVValidator) {
							NVValidator nvValid = (NVValidator) customValidator;
							// These validators get objMap through init() before they are attached.
							nvValid.init(objMap);
							nv.addNVValidator(validator.trim(), nvValid);
						}
					}
				} catch (Exception e) {
					System.out.println("e.getMessage=" + e.getMessage());
					e.printStackTrace();
				}
			}
		}
	}
}
