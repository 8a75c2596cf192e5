/*
 * Represents one pooled connection: the socket, its two streams, a status string and the
 * ServerConfigDAO it was opened from. ClientSocketPoolManager fills these through the setters when
 * it connects, and ClientSocketHandler writes to the output stream and reads from the input
 * stream. The host, port, timeout and retry getters read through to the config object, so they
 * throw NullPointerException until setServerConfigDAO has been called.
 */
package com.talnevia.engine.util;

import com.talnevia.core.xmlhandler.ServerConfigDAO;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * used to set and get the parameters from ServerConfigDAO
 */
public class ClientPoolSocket {
    private Socket socketObject;
    private InputStream inputStream;
    private OutputStream outputStream;
    private int messageRetry;
    private ServerConfigDAO serverConfigDAO;
    private String status;
    
    public Socket getSocketObject() {
        return socketObject;
    }
    
    public void setSocketObject(Socket socketObject) {
        this.socketObject = socketObject;
    }
    
    public InputStream getInputStream() {
        return inputStream;
    }
    
    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }
    
    public OutputStream getOutputStream() {
        return outputStream;
    }
    
    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }
    
    public String getHostName(){
        return serverConfigDAO.getHostName();
    }
    
    public String getPortNo(){
        return serverConfigDAO.getPortNo();
    }
    
    public Long getServerTimeOut(){
        return serverConfigDAO.getServerTimeOut();
    }
    
    /**
     * The pool manager sets this as the socket read timeout, and the handler uses it as the number
     * of milliseconds per receive attempt before counting a retry.
     */
    public int getMessageTimeOut(){
        return serverConfigDAO.getMessageTimeOut();
    }
    
    /**
     * The handler compares its count of failed writes with this value to decide when to stop
     * rebuilding the pool.
     */
    public int getServerRetry(){
        return serverConfigDAO.getServerRetry();
    }
    
    public int getMessageRetry(){
        return serverConfigDAO.getMessageRetry();
    }

	public ServerConfigDAO getServerConfigDAO() {
		return serverConfigDAO;
	}

	public void setServerConfigDAO(ServerConfigDAO serverConfigDAO) {
		this.serverConfigDAO = serverConfigDAO;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
