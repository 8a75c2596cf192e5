/*
 * Loads query definitions from an XML file under BPMS_HOME into a nested map of project name to
 * query name to a map of that query's fields, such as QueryString, TableName or DataType.
 * getInstance builds one shared instance lazily, refreshInstance replaces it, and reLoad re-reads
 * the file into the existing map. createBackup parses the same file again, replaces the
 * BakQueryString text of a named query in a named project, records in isProject and isQueryName
 * whether matches were found, and writes the whole document back through writeIntoDocument. It
 * never touches outerMap, so readers see the new backup text only after a reload. Parse and I/O
 * errors are printed and not thrown.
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

public class QueryConfig  implements Serializable{
	/**
	 * Keyed by project name; each value maps a query name to that query's field map.
	 */
	private HashMap outerMap = new HashMap();
	/**
	 * Both flags are only ever set to true by createBackup, so once set they stay true across
	 * later calls until the setters reset them.
	 */
	private boolean isProject;
	private boolean isQueryName;
	/**
	 * Computed once when the class loads; the "" prefix makes a null property come out as the text
	 * "null" in the path.
	 */
	private static String path = ""+ResourcePropertyManager.get("BPMS_HOME")+"/config/QueryConfig.xml";

	public static QueryConfig instance = null;

	/**
	 * The file is parsed right away; a missing or malformed file leaves the map empty or partly
	 * filled instead of failing construction.
	 */
	private QueryConfig() {
		createDataSet();
	}

	public static QueryConfig getInstance() {
		if (instance == null)
			instance = new QueryConfig();
		return instance;
	}
	/**
	 * Builds a fresh instance with a new map, so projects removed from the file disappear; anyone
	 * holding the old instance keeps its old data.
	 */
	public static QueryConfig refreshInstance() {
		instance = new QueryConfig();
		return instance;
	}

	/**
	 * Example: a Project holding ProjectName P and a Queries child whose query has Name q and
	 * QueryString s ends up as {P={q={QueryString=s}}}.
	 */
	private void createDataSet() {
		Document d = null;
		try{
			DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = domFactory.newDocumentBuilder();
			File f = new File(path);
			d = builder.parse(f);
			d.normalize();
			// getElementsByTagName finds Project elements at any depth, not just under the root.
			NodeList  nodeList = d.getElementsByTagName("Project");
			for(int i = 0 ; i<nodeList.getLength();i++){
				if(nodeList.item(i).getFirstChild()!=null){
					NodeList  childNodes = nodeList.item(i).getChildNodes();
					String projectName = null;
					HashMap map = new HashMap();
					for(int j = 0 ; j<childNodes.getLength();j++){
						if(childNodes.item(j).getFirstChild()!=null){
							if("ProjectName".equalsIgnoreCase(childNodes.item(j).getNodeName())){
								projectName = childNodes.item(j).getFirstChild().getNodeValue();
							}else if("Queries".equalsIgnoreCase(childNodes.item(j).getNodeName())){
								NodeList  queries = childNodes.item(j).getChildNodes();
								for(int k = 0 ; k<queries.getLength();k++){
									NodeList  query = queries.item(k).getChildNodes();
									HashMap inner = new HashMap();
									for(int l = 0 ; l<query.getLength();l++){
										// Empty field elements such as an empty TableName are
										// skipped by this check, so their key is left out of the
										// inner map rather than stored as an empty string.
										if(query.item(l).getFirstChild()!=null){
											// These are reset for each child node, so each pass
											// fills at most one of them and only that one is
											// stored below. Because the same inner map is filled
											// on every pass, Name may come before or after the
											// other fields.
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
												if(query.item(l).getFirstChild()!=null)
													name= query.item(l).getFirstChild().getNodeValue();
											}else if("QueryString".equalsIgnoreCase(query.item(l).getNodeName())){
												if(query.item(l).getFirstChild()!=null)
													queryStr= query.item(l).getFirstChild().getNodeValue();
											}else if("BakQueryString".equalsIgnoreCase(query.item(l).getNodeName())){
												if(query.item(l).getFirstChild()!=null)
													bakQuery = query.item(l).getFirstChild().getNodeValue();
												else
													bakQuery = "";
											}else if("BlobColumnName".equalsIgnoreCase(query.item(l).getNodeName())){
												if(query.item(l).getFirstChild()!=null)
													blobColumnName = query.item(l).getFirstChild().getNodeValue();
												else
													blobColumnName = "";
											}else if("TableName".equalsIgnoreCase(query.item(l).getNodeName())){
												if(query.item(l).getFirstChild()!=null)
													tableName = query.item(l).getFirstChild().getNodeValue();
												else
													tableName = "";
											}else if("Condition".equalsIgnoreCase(query.item(l).getNodeName())){
												if(query.item(l).getFirstChild()!=null)
													condition = query.item(l).getFirstChild().getNodeValue();
												else
													condition = "";
											}else if("Type".equalsIgnoreCase(query.item(l).getNodeName())){
												if(query.item(l).getFirstChild()!=null)
													type = query.item(l).getFirstChild().getNodeValue();
												else
													type = "";
											}else if("OtherColumnName".equalsIgnoreCase(query.item(l).getNodeName())){
												if(query.item(l).getFirstChild()!=null)
													otherColumnName = query.item(l).getFirstChild().getNodeValue();
												else
													otherColumnName = "";
											}else if("DataType".equalsIgnoreCase(query.item(l).getNodeName())){
												if(query.item(l).getFirstChild()!=null)
													dataType = query.item(l).getFirstChild().getNodeValue();
												else
													dataType = "";
											}
											// A query with no Name child builds a field map that
											// is never stored, and a later query with the same
											// name replaces the earlier one.
											if(name!=null)
											map.put(name, inner);
											if(queryStr!=null)
												inner.put("QueryString", queryStr);
											if(bakQuery!=null)
												inner.put("BakQueryString", bakQuery);
											if(otherColumnName!=null)
												inner.put("OtherColumnName", otherColumnName);
											if(tableName!=null)
												inner.put("TableName", tableName);
											if(condition!=null)
												inner.put("Condition", condition);
											if(type!=null)
												inner.put("Type", type);
											if(blobColumnName!=null)
												inner.put("BlobColumnName", blobColumnName);
											if(dataType!=null)
												inner.put("DataType", dataType);
										}
									}
								}
							}
						}
					}
					// One map per project, stored after all its children are read, so the order
					// of ProjectName and Queries does not matter.
					outerMap.put(projectName, map);
					
				}
			}
		}catch(Exception e){
			// Projects already stored before the failure stay in the map.
			e.printStackTrace();
		}finally{
			d = null;
		}
	}
	
	/**
	 * A project matches when any of its children has a first child whose value equals projectName
	 * ignoring case. Inside it, each query whose Name equals queryName has its BakQueryString text
	 * replaced with queryStr. The file is rewritten even when nothing matched.
	 */
	public void createBackup(String projectName,String queryName,String queryStr){
		Document d = null;
		try{
			DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = domFactory.newDocumentBuilder();
			File f = new File(path);
			d = builder.parse(f);
			d.normalize();
			NodeList  nodeList = d.getElementsByTagName("Project");
			for(int i = 0 ; i<nodeList.getLength();i++){
				if(nodeList.item(i).getFirstChild()!=null){
					NodeList  childNodes = nodeList.item(i).getChildNodes();
					for(int j = 0 ; j<childNodes.getLength();j++){
						if(childNodes.item(j).getFirstChild()!=null){
							if(projectName.equalsIgnoreCase(childNodes.item(j).getFirstChild().getNodeValue())){
								isProject = true;
								for(int k = 0 ; k<childNodes.getLength();k++){
									// The project's children are scanned again from the start, so
									// Queries is found whether it comes before or after the
									// matching child.
									if(childNodes.item(k).getFirstChild()!=null&& "Queries".equalsIgnoreCase(childNodes.item(k).getNodeName())){
										NodeList  innerNodeList = childNodes.item(k).getChildNodes();
										for(int l = 0 ; l<innerNodeList.getLength();l++){
											if(innerNodeList.item(l).getFirstChild()!=null){
												NodeList  queries = innerNodeList.item(l).getChildNodes();
												String name = null;
												for(int m = 0 ; m<queries.getLength();m++){
													if("Name".equalsIgnoreCase(queries.item(m).getNodeName())&& queries.item(m).getFirstChild()!=null){
															name= queries.item(m).getFirstChild().getNodeValue();
													}
													// name is set only when the Name child is reached,
													// so a BakQueryString that comes before Name in the
													// same query is not replaced.
													if("BakQueryString".equalsIgnoreCase(queries.item(m).getNodeName())&& queryName.equalsIgnoreCase(name)){
														Node n = queries.item(m);
														// Only the first child is removed before the new
														// text is appended; after normalize() adjacent text
														// nodes have been merged into one.
														if(n.getFirstChild()!=null)
															n.removeChild(n.getFirstChild());
														Text txt = d.createTextNode(queryStr);
														n.appendChild(txt);
														isQueryName = true;
														// The break leaves only this query's child loop, so
														// a second query with the same name is updated too.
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
			d = writeIntoDocument(d);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			d = null;
		}
	}
	
	
	/**
	 * used to write into document
	 * @param document
	 */
	private Document writeIntoDocument(Document document) {  
			// Serializes the document with a default Transformer into memory, then overwrites the
			// file at path with those bytes. It returns the document it was given.
			FileOutputStream fstream =null;  
			  try {  
			   document.normalize();  
			   File file = new File(path);  
			   // The document is transformed in memory first, so a failed transform leaves the
			   // file untouched.
			   ByteArrayOutputStream buf = new ByteArrayOutputStream();  
			   if (document != null) {  
			    try {  
			     Transformer transformer = TransformerFactory.newInstance()  
			       .newTransformer();  
			     DOMSource src = new DOMSource(document);  
			     StreamResult result = new StreamResult(buf);  
			     transformer.transform(src, result);  
			    } catch (Exception e) {  
			     e.printStackTrace();  
			     throw e;  
			    }
			      
			   }  
			   // The file is opened, and so emptied, only after the transform has succeeded; a
			   // failed transform skips this line through the outer catch.
			   fstream = new FileOutputStream(file);  
			   buf.writeTo(fstream);  
			  } catch (Exception e) {  
			   e.printStackTrace();  
			  } finally {  
			   if (fstream != null) {  
			    try {  
			     fstream.close();  
			    } catch (Exception ce) {  
			     ce.printStackTrace();  
			    }  
			   }  
			  }  
			  return document;  
			 }  

	/**
	 * 
	 * @return Outer Map containing key as Name of the Project
	 * and a HashMap which again contains inner HashMap
	 */
	public HashMap getOuterMap() {
		// Returns the map itself, so changes made by callers change this instance's data.
		return outerMap;
	}
	public void setOuterMap(HashMap outerMap) {
		this.outerMap = outerMap;
	}
	
	/**
	 * 
	 * @return true if this particular value is present,
	 * false if not present
	 */
	public boolean isProject() {
		return isProject;
	}

	public void setProject(boolean isProject) {
		this.isProject = isProject;
	}
	
	/**
	 * 
	 * @return true if this backupstring is present,
	 * false if not present
	 */

	public boolean isQueryName() {
		return isQueryName;
	}

	public void setQueryName(boolean isQueryName) {
		this.isQueryName = isQueryName;
	}
	/**
	 * Re-reads into the existing map: projects found again are replaced, but projects no longer in
	 * the file stay, unlike refreshInstance.
	 */
	public void reLoad(){
		createDataSet();
	}


}
