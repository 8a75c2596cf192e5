package com.talnevia.engine.util;

/**
 * Different Types of Constants Used in BPMS
 */
public interface ESBConstants {

    // T24 Adopter definition
    byte T24ADOPTER = 1;
    
    // Type of Report Passed by Adopter
    String ERRORREPORT = "ErrorReport";
    /**
     * Report type names passed by the adopter, alongside ERRORREPORT.
     */
    String LOGREPORT = "LogReport";
    String HEALTHREPORT = "HealthReport";
    
    /**
     * String form used for heartbeat, separate from the byte T24ADOPTER.
     */
    String T24ADOPTERFORHEARTBEAT  = "T24";  
    String SOCKET_CLOSED = "socket_closed";
}
