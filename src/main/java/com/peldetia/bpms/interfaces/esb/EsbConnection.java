package com.peldetia.bpms.interfaces.esb;

import java.util.HashMap;

/**
 * A node of the ESB as the engine runs it; EsbRegistry starts, stops and beats its heart. The
 * engine implements it for each kind of node.
 */
public interface EsbConnection {

	String getName();

	String getServiceName();

	void start();

	void stop();

	boolean isRunning();

	boolean isHeartBeatEnabled();

	void enableHeartBeat();

	void disableHeartBeat();

	/** Milliseconds between heartbeats. */
	long heartBeatInterval();

	void heartBeat();

	void updateHeartBeatConfiguration(long interval, HashMap configuration);

	int returnHeartBeatStatus();
}
