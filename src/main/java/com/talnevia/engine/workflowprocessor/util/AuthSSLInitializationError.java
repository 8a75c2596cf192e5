/*
 * An Error subclass, so it is unchecked, whose two constructors pass nothing or a message to
 * Error.
 */
package com.talnevia.engine.workflowprocessor.util;

public class AuthSSLInitializationError extends Error {

    public AuthSSLInitializationError() {
        super();
    }

    public AuthSSLInitializationError(String message) {
        super(message);
    }

}
