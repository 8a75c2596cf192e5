/*
 * Builds ESBEngineInfo objects stamped with a 16-character number made from the clock and the
 * engine id.
 */
package com.talnevia.engine.util;

import com.talnevia.core.properties.ResourcePropertyManager;

public class EsbNumberUtil {

	/**
	 * Padding with four zeros ensures the last two characters exist even for a one-character id.
	 * It is read once when the class loads.
	 */
	private static final String engineId = "0000"+ResourcePropertyManager.get("BPMS_ENGINE_ID", "0").trim();

	public static ESBEngineInfo getEsbEngineInfo(String esbMessage,String esbChannel, String serviceId){
		ESBEngineInfo esbInfo = new ESBEngineInfo(esbMessage, getEsbNumber(),esbChannel, serviceId);
		return esbInfo;
	}
	
	/**
	 * For example, a clock of 1000 gives 999, padded to "0000999" and cut to its last 14
	 * characters. With engine id "7", the suffix is "07". Two calls in the same millisecond get
	 * the same number.
	 */
	private static String getEsbNumber(){
		String appendChar = "0000";
		String startId = appendChar+ String.valueOf((System.currentTimeMillis()-1));
		String eId2 = engineId.substring(engineId.length()-2);
		String sId2 = startId.substring(startId.length()-14);
		return  sId2+eId2;
		
	}
	
}
