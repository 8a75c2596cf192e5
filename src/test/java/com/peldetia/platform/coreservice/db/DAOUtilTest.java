/*
 * Checks that two calls to DAOUtil.getAutoId differ and that the string form parses to a
 * non-negative int.
 */
package com.peldetia.platform.coreservice.db;

import static org.junit.Assert.*;

import org.junit.Test;

/** Random ids. */
public class DAOUtilTest {

	@Test
	public void givesRandomIds() {
		int first = DAOUtil.getAutoId();
		int second = DAOUtil.getAutoId();
		assertNotEquals(first, second);
		assertTrue(Integer.parseInt(DAOUtil.getAutoIdAsString()) >= 0);
	}
}
