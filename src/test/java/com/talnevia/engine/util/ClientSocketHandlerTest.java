/*
 * Sends text through ClientSocketHandler to servers named in configuration, with an
 * EchoSocketServer replying "ACK " plus the message. Sockets come from ClientSocketPoolManager's
 * queue for each server name. After two calls in a row, the "echo" queue is expected to hold 2
 * sockets. Four callers at once must all get their own reply. Failures come back as error codes in
 * ClientSocketResponse, not as exceptions.
 */
package com.talnevia.engine.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.EchoSocketServer;

/** Pooled socket messages to the servers of bpms-home/config/ServerConfig.xml. */
public class ClientSocketHandlerTest {

	private static EchoSocketServer echo;

	@BeforeClass
	public static void startTheSocketServer() throws Exception {
		// The port is fixed because the handler finds servers by name from configuration, not from
		// anything this test passes.
		echo = new EchoSocketServer(7070);
	}

	@AfterClass
	public static void stopTheSocketServer() throws Exception {
		echo.stop();
	}

	@Test
	public void sendsAndReceivesThroughThePool() throws Exception {
		ClientSocketResponse first = new ClientSocketHandler().sendAndReceiveMessage("echo", "PING 1");
		assertEquals(ClientSocketConstants.SUCCESS, first.getErrorCode());
		assertEquals("ACK PING 1", first.getResponseMsg());
		assertEquals("ACK PING 2", new ClientSocketHandler().sendAndReceiveMessage("echo", "PING 2").getResponseMsg());
		// Two sockets in the queue after two sequential calls shows each socket was given back to
		// the pool after use.
		assertEquals(2, ClientSocketPoolManager.getInstance().getSocketQueue("echo").size());

		// more callers at once than the pool holds sockets: each waits for one that is given back
		java.util.concurrent.ExecutorService callers = java.util.concurrent.Executors.newFixedThreadPool(4);
		try {
			List<java.util.concurrent.Future<String>> answers = new ArrayList<java.util.concurrent.Future<String>>();
			for (int i = 0; i < 4; i++) {
				// The message is copied into an effectively final local for the lambda and
				// continues the numbering: PING 3 to PING 6.
				String message = "PING " + (i + 3);
				answers.add(callers.submit(() -> new ClientSocketHandler().sendAndReceiveMessage("echo", message).getResponseMsg()));
			}
			for (int i = 0; i < 4; i++) {
				// Futures are read in submit order with a 20-second limit each, so a caller stuck
				// waiting fails the test instead of hanging it.
				assertEquals("ACK PING " + (i + 3), answers.get(i).get(20, java.util.concurrent.TimeUnit.SECONDS));
			}
		} finally {
			callers.shutdownNow();
		}
	}

	@Test
	public void aServerThatIsDownOrUnknownGivesAnErrorCode() {
		// Both "down" and "nowhere" give UN_KNOWN_ISSUE, and "down" also has no response text.
		ClientSocketResponse down = new ClientSocketHandler().sendAndReceiveMessage("down", "PING");
		assertEquals(ClientSocketConstants.UN_KNOWN_ISSUE, down.getErrorCode());
		assertNull(down.getResponseMsg());
		assertEquals(ClientSocketConstants.UN_KNOWN_ISSUE, new ClientSocketHandler().sendAndReceiveMessage("nowhere", "PING").getErrorCode());
	}
}
