package com.talnevia.core.dao;

/**
 * Stand-in for the engine's data-access package, which is not in this repository; generated web
 * services import the package on demand and use none of it.
 */
public final class EngineDataAccess {

	private EngineDataAccess() {
	}
}
