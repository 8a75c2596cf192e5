/*
 * Loads HibernateQueryConfig.xml from the config folder under BPMS_HOME into outerMap, keyed by
 * project name, whose values map each query name to a map of its fields such as QueryString,
 * BakQueryString, TableName and DataType. A single lazily created instance is handed out by
 * getInstance. createBackup edits the BakQueryString text of one named query in the file itself
 * and rewrites the file through writeIntoDocument, recording in isProject and isQueryName whether
 * it found the project and the query. createBackup does not touch outerMap, so the map shows the
 * new text only after reLoad.
 */
package com.talnevia.core.util;

import com.talnevia.core.properties.ResourcePropertyManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * HibernateQueryConfig.java is used to read HibernateQueryConfig.xml and maintians data in hashmap and provide methods to get,set values.
 */

public class HibernateQueryConfig implements Serializable {
	
	/**
	 * Project name to a map of query name to field map, filled by createDataSet.
	 */
	private HashMap outerMap = new HashMap();
	/**
	 * Set true by createBackup when a project matches; only setProject sets it back to false, so
	 * it carries over between calls.
	 */
	private boolean isProject;
	/**
	 * Set true when createBackup replaces a backup query and false when createBackup fails with an
	 * exception; otherwise it keeps its previous value.
	 */
	private boolean isQueryName;
	/**
	 * Resolved once when the class loads, so every method uses that path even if BPMS_HOME later
	 * changes.
	 */
	private static String path = ResourcePropertyManager.get("BPMS_HOME")+"/config/HibernateQueryConfig.xml";
	public static HibernateQueryConfig instance = null;
	
	/*
	 * constructor is used to read file and storing data in map
	 */
	private HibernateQueryConfig() {
		
		createDataSet();
	}
	
	/**
	 * 
	 * @return HibernateQueryConfig
	 */
	public static HibernateQueryConfig getInstance(){
		
		// The first call creates the instance, which also reads the file; later calls return the
		// same object without rereading.
		if(instance == null){
			
			instance = new HibernateQueryConfig();
		}
		return instance;
	}
	
	/**
	 * method to read file and storing data in map
	 */
	private void createDataSet() {
		File f = null;
		Document document = null;
		try {
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// external entities and DTDs are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			f = new File(path);
			document = builder.parse(f);
			document.normalize();
			NodeList nodeList = document.getElementsByTagName("Project");
			for(int i = 0;i < nodeList.getLength(); i++){
				
				// A Project element is skipped only when it has no child nodes at all; whitespace
				// inside it already counts as a child.
				if(nodeList.item(i).getFirstChild() == null){
					
					continue;
				}else{
					
					NodeList childNodes = nodeList.item(i).getChildNodes();
					String projectName = null;
					HashMap map = new HashMap();
					for(int j = 0;j < childNodes.getLength();j++){
						// Children without content are skipped: whitespace text nodes and empty
						// elements such as an empty ProjectName.
						if(childNodes.item(j).getFirstChild() == null){
							
							continue;
						}else{
							
							if("ProjectName".equalsIgnoreCase(childNodes.item(j).getNodeName())){
								
								projectName = childNodes.item(j).getFirstChild().getNodeValue();
							}else if("Queries".equalsIgnoreCase(childNodes.item(j).getNodeName())){
								
								NodeList queries = childNodes.item(j).getChildNodes();
								for(int k = 0;k < queries.getLength();k++){
									
									// Each child of Queries is treated as one query; whitespace
									// text nodes between queries give empty child lists and add
									// nothing.
									NodeList query = queries.item(k).getChildNodes();
									
									// inner gathers all fields of one query; the locals below are
									// reset for each child, so each pass sets at most one of them
									// and inner is what joins them.
									HashMap inner = new HashMap();
									for(int l = 0;l < query.getLength();l++){
										
										// An empty field element is skipped here, so that field
										// gets no key in inner.
										if(query.item(l).getFirstChild() == null){
											
											continue;
										}else{
											
											String name = null;
											String queryStr = null;
											String bakQuery = null;
											String blobColumnName = null;
											String otherColumnName = null;
											String tableName = null;
											String condition = null;
											String type = null;
											String dataType = null;
											if("Name".equalsIgnoreCase(query.item(l).getNodeName())){
												
												if(query.item(l).getFirstChild() != null){
													name = query.item(l).getFirstChild().getNodeValue();
												}
											}else if("QueryString".equalsIgnoreCase(query.item(l).getNodeName())){
												
												if(query.item(l).getFirstChild() != null){
													queryStr = query.item(l).getFirstChild().getNodeValue();
												}
											}else if("BakQueryString".equalsIgnoreCase(query.item(l).getNodeName())){
												
												if(query.item(l).getFirstChild() != null){
													bakQuery = query.item(l).getFirstChild().getNodeValue();
												}else{
													
													bakQuery = "";
												}
											}else if("BlobColumnName".equalsIgnoreCase(query.item(l).getNodeName())){
												
												if(query.item(l).getFirstChild() != null){
													blobColumnName = query.item(l).getFirstChild().getNodeValue();
												}else{
													
													blobColumnName = "";
												}
											}else if("TableName".equalsIgnoreCase(query.item(l).getNodeName())){
												
												if(query.item(l).getFirstChild() != null){
													tableName = query.item(l).getFirstChild().getNodeValue();
												}else{
													
													tableName = "";
												}
											}else if("Condition".equalsIgnoreCase(query.item(l).getNodeName())){
												
												if(query.item(l).getFirstChild() != null){
													condition = query.item(l).getFirstChild().getNodeValue();
												}else{
													
													condition = "";
												}
											}else if("Type".equalsIgnoreCase(query.item(l).getNodeName())){
												
												if(query.item(l).getFirstChild() != null){
													type = query.item(l).getFirstChild().getNodeValue();
												}else{
													
													type = "";
												}
											}else if("OtherColumnName".equalsIgnoreCase(query.item(l).getNodeName())){
												
												if(query.item(l).getFirstChild() != null){
													otherColumnName = query.item(l).getFirstChild().getNodeValue();
												}else{
													
													otherColumnName = "";
												}
											}else if("DataType".equalsIgnoreCase(query.item(l).getNodeName())){
												
												if(query.item(l).getFirstChild() != null){
													dataType = query.item(l).getFirstChild().getNodeValue();
												}else{
													
													dataType = "";
												}
											}
											// map holds a reference to inner, so fields before or
											// after Name all end up in the stored entry: Name q1
											// with TableName t1 and Type x gives q1 mapped to
											// TableName t1 and Type x. A query without Name is
											// never stored, and a repeated name replaces the
											// earlier query.
											if(name != null){
												map.put(name, inner);
											}
											
											
											if(queryStr != null){
												
												inner.put("QueryString", queryStr);
											}
											if(bakQuery != null){
												
												inner.put("BakQueryString", bakQuery);
											}
											if(otherColumnName != null){
												
												inner.put("OtherColumnName", otherColumnName);
											}
											if(tableName != null){
												
												inner.put("TableName", tableName);
											}
											if(condition != null){
												
												inner.put("Condition", condition);
											}
											if(type != null){
												
												inner.put("Type", type);
											}
											if(blobColumnName != null){
												
												inner.put("BlobColumnName", blobColumnName);
											}
											if(dataType != null){
												
												inner.put("DataType", dataType);
											}
										}
									}
								}
							}
						}
					}
					// Runs once per Project after all its children are read, so the order
					// of ProjectName and Queries does not matter.
					outerMap.put(projectName, map);
				}
			}
		}catch(Exception e){
			// Failures are only printed; outerMap keeps whatever was added before the error.
			e.printStackTrace();
		}finally{
			
			document = null;
		}
	}
	
	/**
	 * methos is used to create backup of update query string
	 * @param projectName
	 * @param queryName
	 * @param queryStr
	 */
	public void createBackup(String projectName,String queryName,String queryStr){
		
		Document document = null;
		
		try {
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// external entities and DTDs are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			File f = new File(path);
			document = builder.parse(f);
			document.normalize();
			NodeList nodeList = document.getElementsByTagName("Project");
			for(int i = 0;i < nodeList.getLength();i++){
				
				if(nodeList.item(i).getFirstChild() == null){
					
					continue;
				}else{
					
					NodeList childNodes = nodeList.item(i).getChildNodes();
					for(int j = 0;j < childNodes.getLength();j++){
						
						if(childNodes.item(j).getFirstChild() == null){
							
							continue;
						}else{
							
							// A project matches when the text of any child equals projectName,
							// compared case-insensitively; the child's element name is not
							// checked.
							if(projectName.equalsIgnoreCase(childNodes.item(j).getFirstChild().getNodeValue())){
								
								isProject = true;
								// After a match, the same Project's children are scanned again
								// from the start to find Queries, wherever it sits relative to the
								// matching child.
								for(int k = 0;k < childNodes.getLength();k++){
									
									if(childNodes.item(k).getFirstChild() == null){
										
										continue;
									}else{
										
										if("Queries".equalsIgnoreCase(childNodes.item(k).getNodeName())){
											
											NodeList innerNodeList = childNodes.item(k).getChildNodes();
											for(int l = 0;l < innerNodeList.getLength();l++){
												
												if(innerNodeList.item(l).getFirstChild() == null){
													
													continue;
												}else{
													
													NodeList queries = innerNodeList.item(l).getChildNodes();
													String name = null;
													// name is taken from the Name child and kept for the
													// rest of this query, so BakQueryString is updated
													// only when Name comes before it: Name q1 followed
													// by BakQueryString old, with queryName q1, replaces
													// old, while the reverse order changes nothing.
													for(int m = 0;m < queries.getLength();m++){
														
														if("Name".equalsIgnoreCase(queries.item(m).getNodeName())){
															
															if(queries.item(m).getFirstChild() != null){
																name = queries.item(m).getFirstChild().getNodeValue();
															}
														}
														if("BakQueryString".equalsIgnoreCase(queries.item(m).getNodeName())){
															
															if(queryName.equalsIgnoreCase(name)){
																
																Node backupNode = queries.item(m);
																if(backupNode.getFirstChild() != null){
																	
																	// The old text is removed before the new text node
																	// is appended, so the element ends up holding
																	// queryStr.
																	backupNode.removeChild(backupNode.getFirstChild());
																}
																Text text = document.createTextNode(queryStr);		
																
																backupNode.appendChild(text);
																isQueryName = true;
																// Stops at the first matching BakQueryString in this
																// query; other queries and projects are still
																// scanned.
																break;
															}
														}
													}
												}
											}
										}
									}
								}		
							}
						}
					}
				}
			}
			// The file is rewritten even when nothing matched, and then holds the parsed document
			// unchanged.
			writeIntoDocument(document);
		}catch(Exception e){
			// Any failure, including the RuntimeException wrapped by writeIntoDocument, is printed
			// and marks the query as not updated; isProject keeps its value.
			e.printStackTrace();
			isQueryName = false;
		}finally{
			
			document = null;
		}
	}
	
	/**
	 * method is used to write document into file 
	 * @param document
	 * @return Document
	 */
	private Document writeIntoDocument(Document document) {
		
		try {
				document.normalize();
				File file = new File(path);
				
				// The document is transformed in memory before the file is opened, so a failed
				// transform leaves the file as it was. Errors are passed to the caller.
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				if (document != null) {
					try {
						Transformer transformer = TransformerFactory.newInstance().newTransformer();
						DOMSource domSource = new DOMSource(document);
						StreamResult streamResult = new StreamResult(buffer);
						transformer.transform(domSource, streamResult);
					} catch (Exception ex) {
						ex.printStackTrace();
						throw ex;
					}
				}
				try (FileOutputStream fstream = new FileOutputStream(file)) {
					buffer.writeTo(fstream);
				}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
		
		// Returns the same document it was given.
		return document;
	}
	
	/**
	 * method to get outer map
	 * @return
	 */
	public HashMap getOuterMap() {
		
		// Returns the field itself, so a caller's changes are seen by every user of the shared
		// instance.
		return outerMap;
	}

	/**
	 * method to set outer map
	 * @param outerMap
	 */
	public void setOuterMap(HashMap outerMap) {
		
		// A later reLoad adds the file's projects into the map given here.
		this.outerMap = outerMap;
	}

	/**
	 * method to return project is available or not
	 * @return boolean
	 */
	public boolean isProject() {
		
		// True once any createBackup call has matched a project.
		return isProject;
	}

	/**
	 * method is used to set isProject
	 * @param isProject
	 */
	public void setProject(boolean isProject) {
		
		this.isProject = isProject;
	}

	/**
	 * method to check query name available in project or not
	 * @return boolean
	 */
	public boolean isQueryName() {
		
		return isQueryName;
	}

	/**
	 * method is used to set is QueryName
	 * @param isQueryName
	 */
	public void setQueryName(boolean isQueryName) {
		
		this.isQueryName = isQueryName;
	}	
	
	/**
	 * method is used to reload file into map
	 */
	public void reLoad() {
		
		// Rereads the file into the existing outerMap without clearing it, so projects removed
		// from the file keep their old entries, while each project still in the file gets a
		// freshly built query map.
		createDataSet();
	}
	
}
