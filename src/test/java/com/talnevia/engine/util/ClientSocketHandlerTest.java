package com.talnevia.engine.util;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.EchoSocketServer;

/** J42: pooled socket messages to the servers of bpms-home/config/ServerConfig.xml. */
public class ClientSocketHandlerTest {

	private static EchoSocketServer echo;

	@BeforeClass
	public static void startTheSocketServer() throws Exception {
		echo = new EchoSocketServer(7070);
	}

	@AfterClass
	public static void stopTheSocketServer() throws Exception {
		echo.stop();
	}

	@Test
	public void sendsAndReceivesThroughThePool() {
		ClientSocketResponse first = new ClientSocketHandler().sendAndReceiveMessage("echo", "PING 1");
		assertEquals(ClientSocketConstants.SUCCESS, first.getErrorCode());
		assertEquals("ACK PING 1", first.getResponseMsg());
		assertEquals("ACK PING 2", new ClientSocketHandler().sendAndReceiveMessage("echo", "PING 2").getResponseMsg());
		assertEquals(2, ClientSocketPoolManager.getInstance().getSocketQueue("echo").size());
	}

	@Test
	public void aServerThatIsDownOrUnknownGivesAnErrorCode() {
		ClientSocketResponse down = new ClientSocketHandler().sendAndReceiveMessage("down", "PING");
		assertEquals(ClientSocketConstants.UN_KNOWN_ISSUE, down.getErrorCode());
		assertNull(down.getResponseMsg());
		assertEquals(ClientSocketConstants.UN_KNOWN_ISSUE, new ClientSocketHandler().sendAndReceiveMessage("nowhere", "PING").getErrorCode());
	}
}
