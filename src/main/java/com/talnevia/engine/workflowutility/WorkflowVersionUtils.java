/*
 * Keeps a static registry of workflow versions for each tenant and can write version sets out as
 * XML. addVersionDetails files each tag and effective-from pair under the tenant, then under the
 * service name, creating the inner maps on demand. loadVersionConfigInfo returns that live
 * registry. createVersionConfigXml turns a map of WorkflowVersionDetails into a
 * VersionConfiguration document and writes it to a file.
 */
package com.talnevia.engine.workflowutility;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class WorkflowVersionUtils {

	/**
	 * Maps tenant id to service name to version details. It is a plain static HashMap shared by
	 * every caller, and nothing here removes entries.
	 */
	private static Map<String, Map<String, WorkflowVersionDetails>> resultMap = new HashMap<String, Map<String, WorkflowVersionDetails>>();

	
	public static void addVersionDetails(String tenantId,String serviceName,
				String versionTag, String effectiveFrom) {
		// Any null argument makes the call do nothing, so partial records never enter the
		// registry.
		if (tenantId == null || serviceName == null || versionTag == null || effectiveFrom == null) {
			return;
		}
		Map<String, WorkflowVersionDetails> tenantDetails = resultMap.get(tenantId);
		if (null == tenantDetails) {
			tenantDetails = new HashMap<String, WorkflowVersionDetails>();
			resultMap.put(tenantId, tenantDetails);
			// For a tenant's first entry, the tenant map and the service's details are created
			// together.
			tenantDetails.put(serviceName, new WorkflowVersionDetails(
					serviceName, new WorkflowVersions(versionTag, effectiveFrom)));
		} else {
			WorkflowVersionDetails wfvd = tenantDetails.get(serviceName);
			if (wfvd == null) {
				tenantDetails.put(serviceName, new WorkflowVersionDetails(
						serviceName, new WorkflowVersions(versionTag, effectiveFrom)));
			} else {
				// For an existing service, a repeated tag replaces its earlier effective-from
				// value through addVersion: adding tag v1 with A, then v1 with B, keeps B.
				wfvd.addVersion(new WorkflowVersions(versionTag, effectiveFrom));
			}
		}
	}


	public static Map<String, Map<String, WorkflowVersionDetails>> loadVersionConfigInfo() {
		return resultMap;
	}

	public static void printMap() {
		System.out.println("Version Config :" + resultMap);
	}

	/**
	 * Under one VersionConfiguration root, writes a workflow element for each map entry, holding a
	 * name and then versions/version elements, each with versiontag and effectivefrom. Order
	 * follows HashMap iteration. A null map writes nothing and leaves the file alone. Otherwise
	 * the file is created or overwritten, and the stream is closed even if building fails.
	 */
	public static void createVersionConfigXml(String filepath,
			HashMap<String, WorkflowVersionDetails> workflowMap) throws Exception {

		if (workflowMap != null) {

			File file = new File(filepath);
			// Opened before the try, so a failure to open throws before any XML work and needs no
			// close.
			FileOutputStream fostream = new FileOutputStream(file);
			try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.newDocument();

			// root element
			Element VersionConfiguration = document.createElement("VersionConfiguration");
			document.appendChild(VersionConfiguration);

			Set<?> mainSet = workflowMap.entrySet();

			for (Object obj : mainSet) {
				@SuppressWarnings("unchecked")
				Map.Entry<String, ?> entry = (Map.Entry<String, ?>) obj;
				String workflowNameKey = entry.getKey();
				Element workflow = document.createElement("workflow");
				WorkflowVersionDetails value = (WorkflowVersionDetails) entry.getValue();
				HashMap<String, WorkflowVersions> workflowVersions = value
						.getVersionDetails();
				Set<?> subSet = workflowVersions.entrySet();
				Element versions = document.createElement("versions");
				for (Object subObj : subSet) {
					@SuppressWarnings("unchecked")
					Map.Entry<String, ?> subEntry = (Map.Entry<String, ?>) subObj;
					String subKey = subEntry.getKey();
					Element versionElement = document.createElement("version");
					WorkflowVersions subValue = (WorkflowVersions) subEntry
							.getValue();
					Element tagElement = document.createElement("versiontag");
					// The tag text comes from the WorkflowVersions object, not the map key; the
					// two match for entries added through addVersion.
					String versionTag = subValue.getVersionTag();
					Text versionTagText = document.createTextNode(versionTag);
					tagElement.appendChild(versionTagText);
					Element effFromElement = document
							.createElement("effectivefrom");
					String effectiveDt = subValue.getEffectiveFrom();
					Text effectiveDtText = document.createTextNode(effectiveDt);
					effFromElement.appendChild(effectiveDtText);
					versionElement.appendChild(tagElement);
					versionElement.appendChild(effFromElement);
					versions.appendChild(versionElement);
				}
				// Built after versions but appended first, so name is the first child of workflow.
				Element workflowNameElement = document.createElement("name");
				Text workflowNameText = document.createTextNode(workflowNameKey);
				workflowNameElement.appendChild(workflowNameText);
				workflow.appendChild(workflowNameElement);
				workflow.appendChild(versions);
				VersionConfiguration.appendChild(workflow);
			}
			
			TransformerFactory tf = TransformerFactory.newInstance();
			// A Transformer with no stylesheet copies the DOM unchanged to the stream.
			Transformer transformer = tf.newTransformer();
			DOMSource source = new DOMSource(document);
			StreamResult result = new StreamResult(fostream);
			transformer.transform(source, result);
			} finally {
				fostream.close();
			}
		}
	}
}
