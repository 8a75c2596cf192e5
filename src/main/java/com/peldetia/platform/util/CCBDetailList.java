/*
 * An ArrayList of the child CCBHeader objects nested under one header.
 */
package com.peldetia.platform.util;

import java.util.ArrayList;

public class CCBDetailList extends ArrayList {

}
