/*
 * Element classification compared against getElementType in WSDLMessageReader.mapObject.
 */
package com.talnevia.core.util.wsdlparser;

public enum Type {
    simple,complex,others
}
