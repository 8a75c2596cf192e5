/*
 * Sends a request string to a named server over a pooled socket and reads back the reply.
 * sendAndReceiveMessage borrows a socket from the shared ClientSocketPoolManager and writes the
 * message. Only if no error code was set does it read the reply, and the read step then hands the
 * socket back to the pool. The outcome lands in a ClientSocketResponse as reply text plus a
 * ClientSocketConstants code. The borrowed socket and the server name sit in instance fields
 * between the two steps, so two concurrent calls on one handler would overwrite each other's
 * socket.
 */
package com.talnevia.engine.util;

import com.peldetia.platform.logger.BPMSLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * Sending Message to the Server and Receiving the Message from the Server
 *
 */
public class ClientSocketHandler {

	/**
	 * Process-wide singleton pool, fetched once in the constructor.
	 */
	ClientSocketPoolManager clientPoolManager = null;
	private Socket socket = null;
	/**
	 * Socket borrowed by the last send. receiveMessageFromServer reads from it and returns it to
	 * the pool, so that method relies on a successful send having run first.
	 */
	ClientPoolSocket clientPoolSocket = null;
	private String serverName = null;

	public ClientSocketHandler() {
		clientPoolManager = ClientSocketPoolManager.getInstance();
	}

	public ClientSocketResponse sendAndReceiveMessage(String serverName,String inputMsg) {
		this.serverName = serverName;
		ClientSocketResponse response = new ClientSocketResponse();
		sendMessageToServer(inputMsg, response);
		// A null error code after sending means the write succeeded. A failed send returns the
		// response with its code and no message.
		if (response.getErrorCode() == null)
			receiveMessageFromServer(response);
		return response;
	}

	private void sendMessageToServer(String inputMsg,ClientSocketResponse resp) {
		// A SocketException rebuilds the server's pool and loops to borrow again, up to the
		// server's retry count, then ends with NO_SEVER_CONNECTION. Any other failure, including a
		// null from the pool failing at getSocketObject, ends the loop with UN_KNOWN_ISSUE.
		int tryCount = 0;
		while(true){
			try {
				clientPoolSocket = clientPoolManager.getClientSocket(serverName);
				socket = clientPoolSocket.getSocketObject();
				socket.isInputShutdown();
				socket.isOutputShutdown();
				OutputStream output = clientPoolSocket.getOutputStream();
				// Encoded with the platform default charset, the same charset used to decode the
				// reply.
				byte[] inputMsgByte = inputMsg.getBytes();
				output.write(inputMsgByte);
				output.flush();
				// a send that succeeds after a retry clears the earlier error
				resp.setErrorCode(null);
				BPMSLogger.logInfo(null,null,"Message sent successfully to "+serverName);
				break;
			} catch (SocketException se) {
				BPMSLogger.logInfo(null,null,"CLSKT01 :: Socket Exception Occurred while sending Messages to "+serverName);
				resp.setErrorCode(ClientSocketConstants.NO_SEVER_CONNECTION);
				clientPoolManager.reConstructSocket(serverName);
				// With a server retry count of 3, the write is tried three times and the pool is
				// rebuilt after each failure. A count of 1 or less ends the loop on the first
				// failure.
				if (++tryCount >= clientPoolSocket.getServerRetry()) {
					break;
				}
				//retry
			} catch (IOException ioe) {
				BPMSLogger.logInfo(null,null,"CLSKT02 :: I/O Exception Occurred while sending Messages to "+serverName);
				resp.setErrorCode(ClientSocketConstants.UN_KNOWN_ISSUE);
				// Unlike the SocketException case, the pool is not rebuilt here; the same socket
				// goes back into its queue.
				clientPoolManager.returnClientSocket(serverName, clientPoolSocket);
				break;
			} catch (Exception ex) {
				BPMSLogger.logInfo(null,null,"CLSKT03 :: Exception Occurred while sending Messages to "+serverName);
				resp.setErrorCode(ClientSocketConstants.UN_KNOWN_ISSUE);
				break;
			}
		}
	}

	/**
	 * Polls available() every 10 ms rather than blocking on read. Each time messageTimeOut
	 * milliseconds pass with nothing to read, one retry is used. For example, a 5000 ms timeout
	 * with 3 retries waits about 15 seconds in all. It returns exactly the bytes available at the
	 * first non-empty poll. The socket goes back to the pool on every path, and SUCCESS is set
	 * only when text was read. With a retry count of 0 the loop never runs, so null comes back and
	 * the error code is left unchanged.
	 */
	public String receiveMessageFromServer(ClientSocketResponse resp){
		String returnMessage = null;
		byte[] readByte = null;
		InputStream input = clientPoolSocket.getInputStream();
		int lengthOfMsgRead =0 ;
		long timeOut = clientPoolSocket.getMessageTimeOut();
		long startTime = System.currentTimeMillis();
		int noOfTry = clientPoolSocket.getMessageRetry();
		int tryCount = 0;
		while(tryCount < noOfTry){
		try {
			lengthOfMsgRead = input.available();			
			// Nothing to read yet: wait and check the clock.
			if (lengthOfMsgRead == 0 || lengthOfMsgRead < 0){
				if(( System.currentTimeMillis() - startTime) > timeOut){
					tryCount++;
					// Restarting the clock gives each retry its own full timeout window.
					startTime = System.currentTimeMillis();
					resp.setErrorCode(ClientSocketConstants.MESSAGE_TIMEOUT);
					BPMSLogger.logInfo(null,null," Trying in "+tryCount+" Times to receive message from "+serverName);
					
				}
				Thread.sleep(10);
				continue;
			}
			BPMSLogger.logInfo(null,null,"Client Socket Handler ::: Waiting to Receive the Message from server "+ serverName);
			readByte = new byte[lengthOfMsgRead];
			input.read(readByte);
			returnMessage = new String(readByte);
			break;

		}catch (SocketTimeoutException e) {
			// Raised by the socket read timeout the pool set. It uses up one retry, just like a
			// polling timeout.
			tryCount++;
			startTime = System.currentTimeMillis();
			resp.setErrorCode(ClientSocketConstants.MESSAGE_TIMEOUT);
		} catch (IOException e) {
			BPMSLogger.logSevere(null,null,"CLSKT04 :: IOExcepion occurred while receiving message from Socket :: ");
			resp.setErrorCode(ClientSocketConstants.UN_KNOWN_ISSUE);
			break;
		}catch (Exception e) {
			BPMSLogger.logSevere(null,null,"CLSKT05 :: Excepion occurred while receiving message from Socket :: ");
			break;
		}
		}
		// Reached after the loop on every path, including a generic Exception, which sets no code
		// of its own.
		resp.setResponseMsg(returnMessage);
		clientPoolManager.returnClientSocket(serverName, clientPoolSocket);
		if(returnMessage != null)
			resp.setErrorCode(ClientSocketConstants.SUCCESS);
			
		return returnMessage;
	}

}
