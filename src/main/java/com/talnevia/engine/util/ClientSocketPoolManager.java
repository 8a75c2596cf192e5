/*
 * Lazily created singleton that keeps, for each server name, a queue of already connected
 * ClientPoolSocket objects. Server settings come from ServerConfigContainer's map, which the
 * constructor reads once. The first getClientSocket call for a server opens minPoolSize sockets
 * and stores their queue. Callers then take a socket, use it and give it back with
 * returnClientSocket, while reConstructSocket opens a fresh batch after a socket fault. Entries in
 * the pool map are put only inside the manager's lock.
 */
package com.talnevia.engine.util;

import com.peldetia.platform.logger.BPMSLogger;
import com.talnevia.core.queue.CustomQueue;
import com.talnevia.core.xmlhandler.ServerConfigContainer;
import com.talnevia.core.xmlhandler.ServerConfigDAO;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This Class create socket connection to all sub-servers and store those sockets in a Queue 
 */
public class ClientSocketPoolManager {
    private static ClientSocketPoolManager instance = null;
    /**
     * Queues keyed by server name. A name is added only once a full batch of sockets has
     * connected.
     */
    private HashMap<String, CustomQueue> socketPoolMap;
    int timeOut = 300;
    private ServerConfigContainer serverContainer = null;
    /**
     * Server name to configuration, used read-only for looking up connection settings.
     */
    private HashMap<String, ServerConfigDAO> serverDetails = null;
    
    
    // Hiding the Constructor
    public static synchronized ClientSocketPoolManager getInstance() {
        // The method is synchronized, so concurrent first calls create only one manager.
        if (instance == null)
            instance = new ClientSocketPoolManager();
        return instance;
    }
    
    @SuppressWarnings("static-access")
	private ClientSocketPoolManager() {
        socketPoolMap = new HashMap<String, CustomQueue>();
        // The static getInstance is called through a field that is still null. Java resolves
        // static calls by type, so this does not throw.
        serverContainer = serverContainer.getInstance();
        serverDetails = serverContainer.getServerDetailMap();
    }
    
    /**
     * Borrows a socket and builds the server's pool on first use. Returns null if the server has
     * no configuration or if building the pool or take throws. The manager's lock covers finding
     * or building the pool only: a caller waits for a socket without it, so that
     * returnClientSocket can give one back.
     */
    public ClientPoolSocket getClientSocket(String serverName){	
        ClientPoolSocket resultSocket = null;
        try{
            CustomQueue socketQueue;
            synchronized (this) {
                socketQueue = socketPoolMap.get(serverName);
                if (socketQueue == null){
                    socketQueue = createSocketPool(serverName);
                    // a server that could not be reached leaves no socket to wait for
                    if (socketQueue == null || socketQueue.isEmpty()){
                        return null;
                    }
                }
            }
            resultSocket = (ClientPoolSocket) socketQueue.take();
		}catch (Exception ex) {
			BPMSLogger.logInfo(null,null,"Exception occurred while Retrieving from the Socket Queue for: " + serverName);
			return null;
		}
		return resultSocket;
	}

	/**
	 * The server's pool must already exist; a name with no queue throws NullPointerException.
	 * After a rebuild, a socket borrowed earlier goes into the new queue.
	 */
	public synchronized void returnClientSocket(String serverName,	ClientPoolSocket socket) {
		CustomQueue socketQueue = socketPoolMap.get(serverName);
		socketQueue.offer(socket);
	}

	/**
	 * Unlocked lookup that returns null for a server whose pool was never built.
	 */
	public CustomQueue getSocketQueue(String serverName) {
		return socketPoolMap.get(serverName);
	}

	/**
	 * Opens a whole new batch and replaces the server's queue in the map. Sockets in or borrowed
	 * from the old queue are not closed here. If every attempt fails, the map keeps the old queue.
	 */
	public synchronized void reConstructSocket(String serverName) {
		createSocketPool(serverName);
	}

	/**
	 * Closes each socket opened during the failed attempt, ignoring close errors. It then empties
	 * the list and the queue so the next attempt starts from nothing.
	 */
	private void discardBatch(List<Socket> opened, CustomQueue queue) {
		for (Socket s : opened) {
			try {
				s.close();
			} catch (IOException e) {
				// nothing more can be done with this socket
			}
		}
		opened.clear();
		queue.clear();
	}

	/**
	 * Makes up to serverRetry attempts to connect minPoolSize sockets, and one failure discards
	 * the whole batch. For example, with a retry count of 3 and a pool size of 2, if the second
	 * socket fails, both are closed and the next attempt opens two again. On success it stores and
	 * returns the queue. If all attempts fail, or the retry count is 0, it returns an empty queue
	 * that is not stored. An unknown server gives null.
	 */
	private CustomQueue createSocketPool(String serverName) {
		String hostName;
		int portNo;
		int serverRet;
		int minPoolSize;
		int messageTimeOut;
		int retryCount = 0;
		ClientPoolSocket clientPoolSocket = null;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		Socket clientSocket = null;
		CustomQueue socketQueue = null;
		List<Socket> openedSockets = new ArrayList<Socket>();
		int counter = 0;
		ServerConfigDAO serverDAO = (ServerConfigDAO) serverDetails.get(serverName);
		if(serverDAO != null){
			hostName = serverDAO.getHostName();
			// A non-numeric port throws NumberFormatException outside the retry loop.
			// getClientSocket catches it and returns null, while reConstructSocket lets it reach
			// the handler.
			portNo = Integer.parseInt(serverDAO.getPortNo());
			serverDAO.getMessageRetry();
			serverRet = serverDAO.getServerRetry();
			minPoolSize = serverDAO.getMinPoolSize();
			serverDAO.getServerTimeOut().longValue();
			messageTimeOut = serverDAO.getMessageTimeOut();
			socketQueue = new CustomQueue(10);
			while (retryCount < serverRet){
				socketQueue.clear();
				counter = 0;
				try{
					while (counter < minPoolSize) {
						counter++;
						clientSocket = new Socket(hostName, portNo);
						openedSockets.add(clientSocket);
						// A blocking read that outlasts the message timeout then raises
						// SocketTimeoutException, which the handler counts as a retry.
						clientSocket.setSoTimeout(messageTimeOut);
						inputStream = clientSocket.getInputStream();
						outputStream = clientSocket.getOutputStream();
						clientPoolSocket = new ClientPoolSocket();
						clientPoolSocket.setSocketObject(clientSocket);
						clientPoolSocket.setServerConfigDAO(serverDAO);
						clientPoolSocket.setInputStream(inputStream);
						clientPoolSocket.setOutputStream(outputStream);
						socketQueue.offer(clientPoolSocket);
					}
					socketPoolMap.put(serverName, socketQueue);
					return socketQueue;
				} catch (ConnectException ce) {
					// ConnectException, SocketException and any other exception are handled the
					// same way: each uses one attempt and the batch is discarded.
					retryCount++;
					BPMSLogger.logInfo(null,null,"ConnectException ocurred ::: Retrying to conect Server Socket " + ce);
				} catch (SocketException se) {
					retryCount++;
					BPMSLogger.logInfo(null,null,"SocketException ocurred : Retrying to conect Server Socket " + se);
				} catch (Exception ex) {	
					retryCount++;
					BPMSLogger.logInfo(null,null,"Exception ocurred : Retrying to conect Server Socket " + ex);
				}
				discardBatch(openedSockets, socketQueue);

			}
			return socketQueue;
		}
		return socketQueue;
	 	
	}

}
