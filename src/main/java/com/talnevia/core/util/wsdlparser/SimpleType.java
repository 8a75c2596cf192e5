/*
 * Constants naming the kinds of simple schema type derivation.
 */
package com.talnevia.core.util.wsdlparser;

public enum SimpleType {
    restriction,others,list,union
}
