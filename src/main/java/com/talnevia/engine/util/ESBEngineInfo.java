/*
 * Immutable serializable record of a message with its generated number, listener name and service
 * id, built by EsbNumberUtil.
 */
package com.talnevia.engine.util;

import java.io.Serializable;

/**
 * Details Derived from ESBMessage
 */
public class ESBEngineInfo implements Serializable {
	private String esbMessage;
    private String esbNumber;
    private String listenerName;
    private String serviceId;
    
    /**
     * The third argument, named esbChannel here, is stored as listenerName and returned by
     * getListenerName.
     */
    public ESBEngineInfo(String esbMessage, String esbNumber, String esbChannel, String serviceId) {
        this.esbMessage = esbMessage;
        this.esbNumber = esbNumber;
        this.listenerName = esbChannel;
        this.serviceId = serviceId;
    }

    public String getEsbMessage() {
        return esbMessage;
    }

    public String getEsbNumber() {
        return esbNumber;
    }

    public String getListenerName() {
        return listenerName;
    }

    public String getServiceId() {
        return serviceId;
    }
}
