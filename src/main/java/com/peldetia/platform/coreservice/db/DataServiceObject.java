/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.peldetia.platform.coreservice.db;

public class DataServiceObject {

}
