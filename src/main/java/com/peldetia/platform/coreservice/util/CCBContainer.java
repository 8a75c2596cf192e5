package com.peldetia.platform.coreservice.util;

import com.peldetia.platform.util.CCBAttributesDAO;

import java.util.HashMap;

/** The fields of a copybook block, numbered from 1 in the order they are read. */
public class CCBContainer extends HashMap<Integer, CCBAttributesDAO> {
}
