package com.peldetia.bpms.servlet;

/** Helpers for code that runs inside the platform's web application. */
public class CuecentServletUtil {

	/** The class loader of the web application serving this thread, or null outside one. */
	public static ClassLoader getCCL() {
		return Thread.currentThread().getContextClassLoader();
	}
}
