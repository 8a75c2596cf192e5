package com.talnevia.core.entityinfo;

import java.io.Serializable;

/** A builder of a module, as ModuleInfo lists them. */
public class BuilderInfo implements Serializable {
}
