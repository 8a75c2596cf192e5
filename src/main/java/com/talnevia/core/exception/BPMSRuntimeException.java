package com.talnevia.core.exception;

/**
 * Unchecked failure of a platform call. The first argument of each constructor names the tenant
 * the call ran for, or is null; where it is given, the message starts with it.
 */
public class BPMSRuntimeException extends RuntimeException {

	public BPMSRuntimeException(String tenantId, Throwable cause) {
		super(tenantId == null ? String.valueOf(cause) : tenantId + ": " + cause, cause);
	}

	public BPMSRuntimeException(String tenantId, String message) {
		super(tenantId == null ? message : tenantId + ": " + message);
	}

	public BPMSRuntimeException(String tenantId, String message, Throwable cause) {
		super(tenantId == null ? message : tenantId + ": " + message, cause);
	}
}
