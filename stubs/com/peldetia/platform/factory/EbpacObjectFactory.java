package com.peldetia.platform.factory;

/**
 * Stand-in for the engine's object factory, which is not in this repository. No engine runs
 * here, so it has no workflow processor ("WFP") or other engine object to hand out.
 */
public class EbpacObjectFactory {

	public static Object create(String name) {
		return null;
	}
}
