/*
 * Holds the technical details of a web service, namely WSDL path, namespace URI, service name and
 * a detail map, and converts them to and from a WEBServiceTModel XML element. storeXML writes four
 * child elements and readXML reads the same four back by name, so wsdlDetails exists only in
 * memory and is neither written nor restored. ServiceRegistry fills and updates these fields
 * through the setters. isServerUp separately probes an HTTP address and reports its response code.
 */
package com.talnevia.serviceregistry.services;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WEBServiceTModel implements TModel {
	private String tModelName;
	private String wsdlPath;
	private String namespaceUri;
	private String wsserviceName;
	/**
	 * Raw map kept only in memory; neither storeXML nor readXML touches it.
	 */
	private HashMap wsdlDetails;

	
	
	public WEBServiceTModel() {

	}

	/**
	 * Constructor
	 * 
	 * @param wsdlPathTxt
	 * @param nameSpaceUri
	 * @param wsServiceName
	 * @param wsdlDetails
	 */
	public WEBServiceTModel(String wsdlPathTxt, String nameSpaceUri,
			String wsServiceName, HashMap wsdlDetails) {

		// This constructor does not set tModelName, which stays null until settModelName is
		// called.
		this.wsdlPath = wsdlPathTxt;
		this.namespaceUri = nameSpaceUri;
		this.wsserviceName = wsServiceName;
		this.wsdlDetails = wsdlDetails;

	}

	/**
	 * 
	 * @return name of the WSService
	 */

	public String getWsserviceName() {
		return wsserviceName;
	}

	public void setWsserviceName(String wsserviceName) {
		this.wsserviceName = wsserviceName;
	}

	/**
	 * @return wsdlPath
	 */
	public String getWsdlPath() {
		return wsdlPath;
	}

	/**
	 * @param wsdlPathTxt
	 *            the wsdlPath to set
	 */
	public void setWsdlPath(String wsdlPathTxt) {
		this.wsdlPath = wsdlPathTxt;
	}

	/**
	 * @return the nameSpaceUri
	 */
	public String getNamespaceUri() {
		return namespaceUri;
	}

	/**
	 * @param namespaceUri
	 *            the namespaceUri to set
	 */
	public void setNamespaceUri(String namespaceUri) {
		this.namespaceUri = namespaceUri;
	}

	/**
	 * @return the tModelName
	 */
	public String gettModelName() {
		return tModelName;
	}

	/**
	 * @param tModelName
	 *            the tModelName to set
	 */
	public void settModelName(String tModelName) {
		this.tModelName = tModelName;
	}

	/**
	 * @return the wsdlDetails
	 */
	public HashMap getWsdlDetails() {
		return wsdlDetails;
	}

	/**
	 * @param wsdlDetails
	 *            the wsdlDetails to set
	 */
	public void setWsdlDetails(HashMap wsdlDetails) {
		this.wsdlDetails = wsdlDetails;
	}

	// To write webservice configuration xml in XML file.
	@Override
	public Element storeXML(Document document) {

		// The element is returned unattached; the caller must append it to the document tree.
		Element webElement = document.createElement("WEBServiceTModel");

		Element nameElement = document.createElement("name");
		nameElement.appendChild(document.createTextNode(gettModelName()));

		Element wsdlPathElement = document.createElement("wsdlPath");
		wsdlPathElement.appendChild(document.createTextNode(getWsdlPath()));

		Element nameSapceUriElement = document.createElement("namespaceUri");
		nameSapceUriElement.appendChild(document.createTextNode(getNamespaceUri()));

		Element wsserviceNameElement = document.createElement("WSServiceName");
		wsserviceNameElement.appendChild(document.createTextNode(getWsserviceName()));

		webElement.appendChild(nameElement);
		webElement.appendChild(wsdlPathElement);
		webElement.appendChild(nameSapceUriElement);
		webElement.appendChild(wsserviceNameElement);

		return webElement;
	}

	@Override
	public void readXML(Element serviceElement) {
		String name = null;
		String wsdlPath = null;
		String namespaceUri = null;
		String wsserviceName = null;
		
		
		// Searches all descendants, so when several WEBServiceTModel elements lie under the
		// service element, later ones overwrite values read from earlier ones.
		NodeList pojoList = serviceElement
				.getElementsByTagName("WEBServiceTModel");
		for (int i = 0; i < pojoList.getLength(); i++) {
			NodeList nodeList = pojoList.item(i).getChildNodes();
			for (int j = 0; j < nodeList.getLength(); j++) {
				Node node = nodeList.item(j);

				// Nodes without a child are skipped, such as empty elements and whitespace text
				// between elements, so a missing or empty field leaves the current value
				// unchanged.
				if (node.getFirstChild() != null) {
					// Names are compared ignoring case, so "WSDLPATH" also matches; only the first
					// child's value is read, which is the text when the element holds plain text.
					if (node.getNodeName().equalsIgnoreCase("name")) {
						name = node.getFirstChild().getNodeValue();
						settModelName(name);
					}

					else if (node.getNodeName().equalsIgnoreCase("wsdlPath")) {
						wsdlPath = node.getFirstChild().getNodeValue();
						setWsdlPath(wsdlPath);

					}

					else if (node.getNodeName()
							.equalsIgnoreCase("namespaceUri")) {
						namespaceUri = node.getFirstChild().getNodeValue();
						setNamespaceUri(namespaceUri);

					}

					else if (node.getNodeName().equalsIgnoreCase(
							"WSServiceName")) {
						wsserviceName = node.getFirstChild().getNodeValue();
						setWsserviceName(wsserviceName);

					}
				}
			}
		}
	}
/**
 * This method used to check hostServer is up or down.
 * 
 * @param hostAddress
 * @return the HTTP response code, or 0 if the server could not be reached
 */
	public int isServerUp(String hostAddress) {
		// Starts at 0 so that every failure path returns 0.
		int connectStatus = 0;

        try {
			URL url = new URL(hostAddress);
			URLConnection connection  = url.openConnection();
			connection.connect();
			// A non-HTTP URL, such as a file URL, makes this cast throw; the general catch below
			// turns that into 0.
			HttpURLConnection httpConnection = (HttpURLConnection)connection;
		    // Any reply counts as reachable, e.g. a 404 is returned as 404, not 0;
		    // HttpURLConnection gives -1 when the reply is not valid HTTP.
		    connectStatus = httpConnection.getResponseCode();
		    httpConnection.disconnect();
			
			
		} catch (MalformedURLException e1) {
			connectStatus = 0;
		} catch (IOException e1) {
			connectStatus = 0;
		}
		 catch (Exception e2) {
			connectStatus = 0;
		}
		return connectStatus;
	}
}
