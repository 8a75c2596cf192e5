package com.talnevia.core.util.classfinder.util;

import java.util.Arrays;
import java.util.Comparator;

/** Sorts wrapped objects. */
public class Sorter {

	/** A sorted copy, ordered by each object's text without regard to case. */
	public static Sortable[] sortI(SortableObject[] objects) {
		SortableObject[] sorted = objects.clone();
		Arrays.sort(sorted, Comparator.comparing(SortableObject::getKey, String.CASE_INSENSITIVE_ORDER));
		return sorted;
	}
}
