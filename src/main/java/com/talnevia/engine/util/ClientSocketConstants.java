/*
 * String result codes stored in a ClientSocketResponse. ClientSocketHandler sets SUCCESS,
 * NO_SEVER_CONNECTION, MESSAGE_TIMEOUT and UN_KNOWN_ISSUE.
 */
package com.talnevia.engine.util;

/**
 * constants for Client Socket Handler
 */
public class ClientSocketConstants {
	public final static String SUCCESS = "0";
	public final static String SERVER_NOT_CONFIGURED = "1";
	public final static String SERVER_NOT_AVAILABLE = "2";
	public final static String NO_SEVER_CONNECTION = "3";
	public final static String MESSAGE_TIMEOUT = "4";
	public final static String UN_KNOWN_ISSUE = "5";

}
