/*
 * Exercises three engine runtime parts with objects built right here. A heartbeat-counting node is
 * published into the static EsbRegistry under a tenant and node name. Thread pools come from
 * BpmsThreadPoolExecutor, and a BpmsThreadLocal is set on a pool thread and on the test thread. An
 * EventQueueHandle wraps a queue and a reply list the test can inspect, and it hands deletions to
 * a proxy EventRegistry. The heartbeat test depends on wall-clock sleeps while the registry calls
 * heartBeat from another thread. Registry entries and cached pools are shared static state, so the
 * heartbeat test removes its node at the end.
 */
package com.talnevia.engine;

import static org.junit.Assert.*;

import com.peldetia.bpms.data.model.EsbRegistry;
import com.peldetia.bpms.interfaces.esb.EsbConnection;
import com.talnevia.core.queue.CustomQueue;
import com.talnevia.engine.eventprocessor.EventQueueHandle;
import com.talnevia.engine.eventprocessor.EventRegistry;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** ESB nodes, thread pools and event queues, with the engine's objects made here. */
public class EngineRuntimeTest {

	/** The engine's node: it counts its heartbeats. */
	static class Node implements EsbConnection {
		/**
		 * An AtomicInteger, because heartBeat runs on a thread other than the test's while the
		 * test reads the count, and the increments must be visible across threads.
		 */
		final AtomicInteger beats = new AtomicInteger();
		boolean running = true;
		boolean heartBeat = true;
		/**
		 * The registry reads this through heartBeatInterval, and updateHeartBeatConfiguration
		 * overwrites it, which is how the test sees an update reach the node.
		 */
		long interval = 50;

		public String getName() {
			return "node1";
		}

		public String getServiceName() {
			return "Orders";
		}

		public void start() {
			running = true;
		}

		public void stop() {
			running = false;
		}

		public boolean isRunning() {
			return running;
		}

		public boolean isHeartBeatEnabled() {
			return heartBeat;
		}

		public void enableHeartBeat() {
			heartBeat = true;
		}

		public void disableHeartBeat() {
			heartBeat = false;
		}

		public long heartBeatInterval() {
			return interval;
		}

		public void heartBeat() {
			beats.incrementAndGet();
		}

		/**
		 * Only the interval is kept and the configuration map is ignored, so the test can check
		 * nothing but the new interval.
		 */
		public void updateHeartBeatConfiguration(long newInterval, HashMap configuration) {
			interval = newInterval;
		}

		/**
		 * Reports the beats so far, which getheartBeatStatus is expected to pass on.
		 */
		public int returnHeartBeatStatus() {
			return beats.get();
		}
	}

	@Test
	public void publishesNodesAndBeatsTheirHearts() throws Exception {
		Node node = new Node();
		EsbRegistry.publishEsbRegistry("tenant1", "node1", node);
		// The 300 ms sleep leaves time for several beats, but the check asks for only 2 so a slow
		// machine still passes.
		Thread.sleep(300);
		assertTrue(EsbRegistry.getheartBeatStatus("tenant1", "node1") >= 2);
		EsbRegistry.disableHeartBeart("tenant1", "node1");
		assertFalse(EsbRegistry.isHeartBeatEnabled("tenant1", "node1"));
		// This is a snapshot taken after disabling; if beats kept coming, the count read 200 ms
		// later would differ.
		int stopped = node.beats.get();
		Thread.sleep(200);
		assertEquals(stopped, node.beats.get());
		EsbRegistry.enableHeartBeart("tenant1", "node1");
		// Only the new interval, 20, is checked on the node; the service name argument is not
		// observed.
		EsbRegistry.updateHeartBeatCongiguration("tenant1", "node1", 20, "PingService");
		assertEquals(20, node.interval);
		EsbRegistry.stopMQNode("tenant1", "node1");
		assertFalse(EsbRegistry.isRunning("tenant1", "node1"));
		EsbRegistry.startMQNode("tenant1", "node1");
		assertTrue(EsbRegistry.isRunning("tenant1", "node1"));
		EsbRegistry.disableHeartBeart("tenant1", "node1");
		EsbRegistry.removeEsbFromRegistry("tenant1", "node1");
		assertFalse(EsbRegistry.isContains("tenant1", "node1"));
	}

	@Test
	public void sizesPoolsFromTheSettingsAndCleansThreadLocals() throws Exception {
		// The no-argument instance is the engine-wide pool, and the settings are expected to give
		// it core 5 and max 100.
		BpmsThreadPoolExecutor engine = BpmsThreadPoolExecutor.getInstance();
		assertEquals(5, engine.getTpe().getCorePoolSize());
		assertEquals(100, engine.getTpe().getMaximumPoolSize());
		// A pool for a name and tenant has its own sizes, core 2 and max 4, and a bounded queue:
		// while empty, its remaining capacity of 8 is its whole capacity.
		BpmsThreadPoolExecutor orders = BpmsThreadPoolExecutor.getInstance("orders", "tenant1");
		assertEquals(2, orders.getTpe().getCorePoolSize());
		assertEquals(4, orders.getTpe().getMaximumPoolSize());
		assertEquals(8, orders.getTpe().getQueue().remainingCapacity());
		// The same name and tenant return the cached instance, not a new pool.
		assertSame(orders, BpmsThreadPoolExecutor.getInstance("orders", "tenant1"));
		// For tenant9 the test expects the engine default core size of 5 for the same pool name.
		assertEquals(5, BpmsThreadPoolExecutor.getInstance("orders", "tenant9").getTpe().getCorePoolSize());

		List<String> cleaned = new ArrayList<String>();
		// clean is the hook the subclass overrides; here it records every value passed to it.
		BpmsThreadLocal<String> local = new BpmsThreadLocal<String>() {
			protected void clean(String value) {
				cleaned.add(value);
			}
		};
		CountDownLatch done = new CountDownLatch(1);
		// The value is set on a pool thread, so it belongs to that thread only.
		orders.execute(() -> {
			local.set("job of " + Thread.currentThread().getName());
			done.countDown();
		});
		assertTrue(done.await(5, TimeUnit.SECONDS));
		// Null here shows the pool thread's value is not visible on the test thread.
		assertNull(local.get());
		local.set("main's");
		// remove returns the value it took and passes it to clean, so cleaned ends with exactly
		// this one entry and no value from the pool thread.
		assertEquals("main's", local.remove());
		assertEquals(java.util.Arrays.asList("main's"), cleaned);
	}

	@Test
	public void queuesEventsAndHandsDeletionsToTheRegistry() {
		List<String> deleted = new ArrayList<String>();
		// The proxy returns null for every EventRegistry call and records only deleteEventDetails
		// calls, joining the first three arguments with slashes.
		EventRegistry registry = (EventRegistry) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {EventRegistry.class},
				(proxy, method, args) -> {
					if (method.getName().equals("deleteEventDetails")) {
						deleted.add(args[0] + "/" + args[1] + "/" + args[2]);
					}
					return null;
				});
		CustomQueue events = new CustomQueue(2);
		LinkedList<HashMap> replies = new LinkedList<HashMap>();
		// The handle works on the queue and list passed in, so the test reads the results straight
		// from them.
		EventQueueHandle handle = new EventQueueHandle(events, replies);
		handle.setEventReg(registry);
		HashMap<String, String> event = new HashMap<String, String>();
		event.put("event", "orderPlaced");
		handle.addEvent(event);
		handle.addWebserviceReply(event);
		// Only the leading "wf1/" of the recorded call is checked; the other two arguments are
		// whatever the handle passes.
		handle.deleteEventRegistryDetails("wf1", "tenant1");
		// assertSame shows the map itself was queued, not a copy.
		assertSame(event, events.peek());
		assertSame(event, replies.getFirst());
		assertEquals(1, deleted.size());
		assertTrue(deleted.get(0).startsWith("wf1/"));
	}
}
