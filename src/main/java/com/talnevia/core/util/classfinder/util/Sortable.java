package com.talnevia.core.util.classfinder.util;

/** An element in sorted order, holding the object it stands for. */
public interface Sortable {

	Object getObject();
}
