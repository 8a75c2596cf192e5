/*
 * Empty interface declaring no methods; implementing it adds no behaviour.
 */
package com.talnevia.engine.eventprocessor;

public interface WSInteractor {
		
}
