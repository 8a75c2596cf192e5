package com.talnevia.core.entityinfo;

import java.io.Serializable;

/** Marks the holders of one entity's row. */
public interface EntityInfo extends Serializable {
}
