/*
 * The first successful getInstance call parses the file into a name-to-ServerConfigDAO map; later
 * calls return that same container, so edits made to the file afterwards are not read.
 */
package com.talnevia.core.xmlhandler;

import com.talnevia.core.exception.BPMSRuntimeException;
import com.talnevia.core.properties.ResourcePropertyManager;

import java.io.File;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The socket servers of BPMS_HOME/config/ServerConfig.xml, by name, read once: each server
 * element gives name, host, port, serverTimeOut, messageTimeOut, serverRetry, messageRetry and
 * minPoolSize.
 */
public class ServerConfigContainer {

	private static ServerConfigContainer instance;

	private final HashMap<String, ServerConfigDAO> serverDetailMap = new HashMap<String, ServerConfigDAO>();

	private ServerConfigContainer() {
		File file = new File(ResourcePropertyManager.get("BPMS_HOME"), "config" + File.separator + "ServerConfig.xml");
		try {
			NodeList servers = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("server");
			for (int i = 0; i < servers.getLength(); i++) {
				Element server = (Element) servers.item(i);
				// A repeated name keeps the last server element; a missing or non-numeric timeout,
				// retry or pool attribute throws and ends the whole read.
				serverDetailMap.put(server.getAttribute("name"), new ServerConfigDAO(server.getAttribute("host"),
						server.getAttribute("port"), Long.valueOf(server.getAttribute("serverTimeOut")),
						Integer.parseInt(server.getAttribute("messageTimeOut")), Integer.parseInt(server.getAttribute("serverRetry")),
						Integer.parseInt(server.getAttribute("messageRetry")), Integer.parseInt(server.getAttribute("minPoolSize"))));
			}
		} catch (Exception e) {
			// The failure reaches the getInstance caller unchecked and instance stays null, so the
			// next call reads the file again.
			throw new BPMSRuntimeException(null, "Cannot read the socket servers of " + file, e);
		}
	}

	/**
	 * Synchronized, so concurrent first calls build one container.
	 */
	public static synchronized ServerConfigContainer getInstance() {
		if (instance == null) {
			instance = new ServerConfigContainer();
		}
		return instance;
	}

	public HashMap<String, ServerConfigDAO> getServerDetailMap() {
		return serverDetailMap;
	}
}
