package com.peldetia.bpms.core.props;

import java.util.Map;

/**
 * Definition of Validation Result Listener
 */
public interface ValidationResultListener {
  /**
   * Receives whether vnv passed validation, plus properties returned by the validator.
   */
  void validationResult(boolean valid, NameValue vnv, Map<String, Object> validatorResultProps);
}
