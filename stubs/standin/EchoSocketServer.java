package standin;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for a socket server that the engine sends messages to: on this machine only, it
 * answers each chunk it reads with "ACK " and that chunk.
 *
 * java standin.EchoSocketServer port
 */
public class EchoSocketServer {

	private final ServerSocket server;

	public EchoSocketServer(int port) throws Exception {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket client = server.accept();
					new Thread(() -> answer(client)).start();
				} catch (Exception e) {
					// closed
				}
			}
		});
		acceptor.setDaemon(true);
		acceptor.start();
	}

	private static void answer(Socket client) {
		try (Socket socket = client; InputStream in = socket.getInputStream(); OutputStream out = socket.getOutputStream()) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(("ACK " + new String(buffer, 0, n, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
				out.flush();
			}
		} catch (Exception e) {
			// the client went away
		}
	}

	public void stop() throws Exception {
		server.close();
	}

	public static void main(String[] args) throws Exception {
		new EchoSocketServer(Integer.parseInt(args[0]));
		System.out.println("Socket stand-in answering on localhost:" + args[0]);
		Thread.currentThread().join();
	}
}
