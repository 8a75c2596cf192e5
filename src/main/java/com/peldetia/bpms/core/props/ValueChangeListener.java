package com.peldetia.bpms.core.props;

/**
 * This interface defines a listener for value and display value changes of a
 * NameValue
 */
public interface ValueChangeListener {
  /**
   * Called when the value of nv changes; display value changes use displayValueChanged.
   */
  void valueChanged(NameValue nv);

  void displayValueChanged(NameValue nv);
}
