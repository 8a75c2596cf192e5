/*
 * Keeps a process-wide registry of ESB connections, keyed by tenant id and then by a per-node id,
 * and runs a periodic heartbeat for each connection on one shared java.util.Timer. Each entry
 * pairs a connection with the TimerTask scheduled for it, or null when none runs. Publish, start,
 * stop and enable/disable calls keep that task in step with the connection's running and
 * heartbeat-enabled state. Every path that schedules a task first cancels the entry's existing
 * one, so an old heartbeat is not left running beside a new one. Most lookups expect the tenant
 * and node to be registered already; isContains checks membership without that precondition.
 */
package com.peldetia.bpms.data.model;

import com.peldetia.bpms.interfaces.esb.EsbConnection;
import com.peldetia.platform.logger.BPMSLogger;
import com.peldetia.platform.logrecord.NodeAndActionLogRecord;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;

public class EsbRegistry {

	/**
	 * Outer key is the tenant id and inner key the node id; removal drops only a node, never a
	 * tenant's map.
	 */
	private static Map<String,Map<String, EsbConnectionData>> esbRegistry = new HashMap<String, Map<String,EsbConnectionData>>();
	/**
	 * A Timer runs all its tasks on one thread, so a slow heartBeat call delays the heartbeats of
	 * every other node.
	 */
	private static Timer timer = new Timer();

	public static synchronized void publishEsbRegistry(String tenantId, String uniqueIdForNode,
			EsbConnection esbConnection) {

		EsbConnectionData esbConnectionData = new EsbConnectionData(esbConnection, null);
		if(esbRegistry.containsKey(tenantId)){
			if(esbRegistry.get(tenantId).containsKey(uniqueIdForNode)){
				// The replaced entry's task is cancelled first; otherwise it would keep firing
				// through the old connection with no entry left to reach it.
				stopHeartBeat(esbRegistry.get(tenantId).get(uniqueIdForNode));
			}
			esbRegistry.get(tenantId).put(uniqueIdForNode, esbConnectionData);
		} else {
			Map<String, EsbConnectionData> nodeMap = new HashMap<String, EsbConnectionData>();
			nodeMap.put(uniqueIdForNode, esbConnectionData);
			esbRegistry.put(tenantId, nodeMap);
		}
		// A heartbeat starts only for a connection that is both enabled and running;
		// enableHeartBeart or startMQNode can start it later.
		if (esbConnection.isHeartBeatEnabled() && esbConnection.isRunning()) {
			scheduleHeartBeat(esbConnectionData);
		}

	}

	public static synchronized void removeEsbFromRegistry(String tenantId, String uniqueIdForNode) {

		if(tenantId == null){
			return;
		}
		
		if(!esbRegistry.containsKey(tenantId)){
			return;
		}

		if(!esbRegistry.get(tenantId).containsKey(uniqueIdForNode)){
			return;
		}

		stopHeartBeat(esbRegistry.get(tenantId).remove(uniqueIdForNode));

	}

	private static void stopHeartBeat(EsbConnectionData conData) {

		TimerTask timerTask = conData.getTimerTask();
		if (timerTask == null) {
			return;
		} else {
			// A TimerTask that has been scheduled cannot be scheduled again, so clearing it here
			// lets scheduleHeartBeat attach a freshly built task.
			timerTask.cancel();
			timerTask = null;
			conData.setTimerTask(timerTask);

		}

	}

	private static void scheduleHeartBeat(EsbConnectionData conData) {

		final EsbConnection con = conData.getEsbConnection();
		TimerTask tempTimerTask = new TimerTask() {

			@Override
			public void run() {
				// Exceptions are logged, not rethrown, because an uncaught exception would end the
				// shared Timer thread and stop every node's heartbeat.
				try {
					con.heartBeat();
				} catch (Exception e) {
					BPMSLogger.log(new NodeAndActionLogRecord(Level.SEVERE,
							"Exception Occurred in HeartBeat, workflowname : "
									+ con.getServiceName() + " Node name : "
									+ con.getName()));
				}
			}
		};
		// Delay 0 fires the first heartbeat at once, then every heartBeatInterval milliseconds;
		// Timer rejects a non-positive period with IllegalArgumentException.
		timer.scheduleAtFixedRate(tempTimerTask, 0, con.heartBeatInterval());
		conData.setTimerTask(tempTimerTask);

	}

	public static boolean isRunning(String tenantId, String uniqueIdForNode) {

		EsbConnection esbConnection = getEsbConnection(tenantId, uniqueIdForNode);
		return esbConnection.isRunning();
		
	}

	public static boolean isContains(String tenantId, String nodeId) {
		// Unlike the other lookups, this returns false instead of failing when the tenant is
		// unknown.
		boolean found = false;
		Map<String, EsbConnectionData> tenantBased = esbRegistry.get(tenantId);
		if(tenantBased != null && tenantBased.containsKey(nodeId)){
			found = true;
		}
		return found ;
	}

	public static void enableHeartBeart(String tenantId, String uniqueIdForNode) {

		EsbConnectionData conData = esbRegistry.get(tenantId).get(uniqueIdForNode);
		EsbConnection esbConnection = conData.getEsbConnection();
		esbConnection.enableHeartBeat();
		if (esbConnection.isRunning()) {
			stopHeartBeat(conData);
			scheduleHeartBeat(conData);
		}

	}

	public static void disableHeartBeart(String tenantId, String uniqueIdForNode) {

		EsbConnectionData conData = esbRegistry.get(tenantId).get(uniqueIdForNode);
		EsbConnection esbConnection = conData.getEsbConnection();
		esbConnection.disableHeartBeat();
		stopHeartBeat(conData);

	}

	public static void updateHeartBeatCongiguration(String tenantId, String uniqueIdForNode,
			long timespan, String heartBeatServiceName) {

		EsbConnection esbConnection = getEsbConnection(tenantId, uniqueIdForNode);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("heartBeatServiceName", heartBeatServiceName);
		// Only the connection's settings change; a task already scheduled keeps its old period
		// until it is rescheduled.
		esbConnection.updateHeartBeatConfiguration(timespan, hashMap);

	}

	public static synchronized void stopMQNode(String tenantId, String uniqueIdForNode) {

		EsbConnection esbConnection = getEsbConnection(tenantId, uniqueIdForNode);
		esbConnection.stop();
		EsbConnectionData conData = esbRegistry.get(tenantId).get(uniqueIdForNode);
		stopHeartBeat(conData);

	}

	public static synchronized void startMQNode(String tenantId, String uniqueIdForNode) {

		EsbConnectionData conData = esbRegistry.get(tenantId).get(uniqueIdForNode);
		EsbConnection esbConnection = conData.getEsbConnection();
		esbConnection.start();
		if (esbConnection.isHeartBeatEnabled()) {
			stopHeartBeat(conData);
			scheduleHeartBeat(conData);

		}

	}

	public static EsbConnection getEsbConnection(String tenantId, String uniqueIdForNode) {

		// An unregistered tenant or node makes this throw NullPointerException.
		EsbConnectionData conData = esbRegistry.get(tenantId).get(uniqueIdForNode);
		return conData.getEsbConnection();
	}

	public static boolean isHeartBeatEnabled(String tenantId, String uniqueIdForNode) {
		
		EsbConnection esbConnection = getEsbConnection(tenantId, uniqueIdForNode);
		return esbConnection.isHeartBeatEnabled();
	}

	public static int getheartBeatStatus(String tenantId, String uniqueIdForNode) {
		
		EsbConnection esbConnection = getEsbConnection(tenantId, uniqueIdForNode);
		return esbConnection.returnHeartBeatStatus();
	}

	private static class EsbConnectionData {

		EsbConnection esbConnection;
		TimerTask timerTask;

		public EsbConnection getEsbConnection() {
			return esbConnection;
		}

		public TimerTask getTimerTask() {
			return timerTask;
		}

		public void setTimerTask(TimerTask timerTask) {
			this.timerTask = timerTask;
		}

		EsbConnectionData(EsbConnection esbConnection, TimerTask timerTask) {
			this.esbConnection = esbConnection;
			this.timerTask = timerTask;
		}

	}

}
