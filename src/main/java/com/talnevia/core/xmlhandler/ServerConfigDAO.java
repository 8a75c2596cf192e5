/*
 * Immutable holder for one socket server's settings: the constructor stores all seven values and
 * each getter returns its value unchanged, with no checks and no defaults.
 */
package com.talnevia.core.xmlhandler;

/** How to reach one socket server: address, timeouts in milliseconds, retries and pool size. */
public class ServerConfigDAO {

	private final String hostName;
	/**
	 * The port stays a String here; nothing in this class parses it or checks its range.
	 */
	private final String portNo;
	/**
	 * Unlike the int settings, this is a boxed Long, so it can be null; unboxing a null result of
	 * getServerTimeOut throws NullPointerException.
	 */
	private final Long serverTimeOut;
	private final int messageTimeOut;
	private final int serverRetry;
	private final int messageRetry;
	private final int minPoolSize;

	public ServerConfigDAO(String hostName, String portNo, Long serverTimeOut, int messageTimeOut, int serverRetry,
			int messageRetry, int minPoolSize) {
		this.hostName = hostName;
		this.portNo = portNo;
		this.serverTimeOut = serverTimeOut;
		this.messageTimeOut = messageTimeOut;
		this.serverRetry = serverRetry;
		this.messageRetry = messageRetry;
		this.minPoolSize = minPoolSize;
	}

	public String getHostName() {
		return hostName;
	}

	public String getPortNo() {
		return portNo;
	}

	public Long getServerTimeOut() {
		return serverTimeOut;
	}

	public int getMessageTimeOut() {
		return messageTimeOut;
	}

	public int getServerRetry() {
		return serverRetry;
	}

	public int getMessageRetry() {
		return messageRetry;
	}

	public int getMinPoolSize() {
		return minPoolSize;
	}
}
