/*
 * Serializable abstract base that declares no members of its own.
 */
package com.peldetia.bpms.core.customdatatype;

import java.io.Serializable;

public abstract class CustomDataTypeDAOFactory implements Serializable {
}
