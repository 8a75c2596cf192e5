/*
 * Sorter.sortI orders these wrappers by getKey, so an array must be wrapped with toSortableObjects
 * first.
 */
package com.talnevia.core.util.classfinder.util;

/** Wraps an object so that it sorts by its text. */
public class SortableObject implements Sortable {

	private final Object object;

	private SortableObject(Object object) {
		this.object = object;
	}

	public static SortableObject[] toSortableObjects(Object[] objects) {
		SortableObject[] sortable = new SortableObject[objects.length];
		for (int i = 0; i < objects.length; i++) {
			sortable[i] = new SortableObject(objects[i]);
		}
		return sortable;
	}

	public Object getObject() {
		return object;
	}

	/**
	 * A null object gives the text "null", so it sorts among names starting with n.
	 */
	String getKey() {
		return String.valueOf(object);
	}
}
