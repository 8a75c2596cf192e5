/*
 * Constants naming the kinds of complex schema content.
 */
package com.talnevia.core.util.wsdlparser;

public enum ComplexType {
    all,choice,sequeunce,group,simpleContent,complexContent,extension,attributegroup,others
}
