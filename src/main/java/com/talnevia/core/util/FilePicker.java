/*
 * Finds deployed workflow definitions whose Start element declares a given trigger type and
 * returns one semicolon-joined descriptor per match. The constructor walks WORKFLOW_DEPLOYED_DIR
 * recursively into filenames, keeping .xml files whose grandparent folder is lb, pb, bfb or afb
 * and whose path lacks _mapping_. fetchWorkflowNamesForType then parses each stored path, looks
 * under the first Start element for a child named like the type, and builds the descriptor from
 * the file name and that child's elements. A file that fails to parse is logged and skipped.
 */
package com.talnevia.core.util;

import com.peldetia.platform.logger.BPMSLogger;
import com.talnevia.core.properties.ResourcePropertyManager;
import com.talnevia.core.properties.SystemProperty;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * File is used to getworkflowxml file names according to type
 */

public class FilePicker
{
	/**
	 * Absolute paths filled by the constructor through fetchAllfileNames and read by every lookup.
	 */
	private ArrayList filenames = new ArrayList();

	/**
	 * constructor
	 */
	public FilePicker()
	{
		String xmllocation = ResourcePropertyManager.get("WORKFLOW_DEPLOYED_DIR");
		fetchAllfileNames(xmllocation);

	}
	
	public ArrayList fetchWorkflowNamesForType(String wfType)
	{
		ArrayList outPutFiles = new ArrayList();
		try
		{

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// external entities and DTDs are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			String fileSeperator = SystemProperty.fileSeparator;
			String versionDelimeter = "_$V";
			int j = 0;
			for (int i = 0; i < filenames.size(); i++)
			{
				try
				{

					Document doc = builder.parse(filenames.get(i).toString());
					doc.normalize();
					// Only the first Start element is considered; a file without one adds nothing.
					NodeList nodesinstart = doc.getElementsByTagName("Start");
					if (nodesinstart.getLength() != 0)
					{
						Node nn = nodesinstart.item(0);
						if (nn != null && nn.hasChildNodes())
						{

							NodeList n1 = nn.getChildNodes();
							for (j = 0; j < n1.getLength(); j++)
							{
								// Every branch below ends in break, so a file contributes at most
								// one entry, taken from its first child whose name matches the
								// type.
								if (wfType.equalsIgnoreCase(n1.item(j).getNodeName()))
								{
									String fileStr = filenames.get(i).toString();
									if(fileStr.indexOf(versionDelimeter)>0) {
										// The workflow name is the text after the last separator
										// and before the version marker or .xml; with separator /
										// both .../lb/x/Order_$V3.xml and .../lb/x/Order.xml give
										// Order.
										fileStr = fileStr.substring(fileStr.lastIndexOf(fileSeperator)+1, fileStr.indexOf(versionDelimeter));
									}else{
										fileStr = fileStr.substring(fileStr.lastIndexOf(fileSeperator)+1, fileStr.indexOf(".xml"));
									}
									// auto entries are the bare workflow name.
									if (wfType.equalsIgnoreCase("auto"))
									{
										outPutFiles.add(fileStr);
										break;
									}
									if ("wsdriven".equalsIgnoreCase(wfType))
									{
										Node nodeName = n1.item(j);
										Node nameNode = nodeName.getFirstChild();
										if ((nameNode != null)) {
											NodeList catValues1 = nodeName.getChildNodes();

											Node temp;
											String topicName=null;
											String inputVar=null;
											for (int p = 0; p < catValues1.getLength(); p++)
											{
												Node node2 = catValues1.item(p);



												if ("topicname".equalsIgnoreCase(node2.getNodeName()))
												{
													temp = node2.getFirstChild();
													if (temp != null) {
														topicName = temp.getNodeValue();
													}else{
														BPMSLogger.logSevere(null,null,"topicname cannot be null in workflow ::" + filenames.get(i).toString());
													}

												}else if ("input".equalsIgnoreCase(node2.getNodeName())) {
													temp = node2.getFirstChild();
													if (temp != null) {
														inputVar = temp.getNodeValue();
													}else{
														BPMSLogger.logSevere(null,null,"input cannot be null in workflow ::" + filenames.get(i).toString());
													}
												}
											}

											// wsdriven entries have the form name;topic;input; an
											// empty topicname or input is logged, and a missing or
											// empty one means the file adds nothing.
											if (inputVar != null && topicName != null) {
												outPutFiles.add(fileStr + ";" + topicName + ";" + inputVar);
											}

										}



										break;
									} 
									else
									{
										Node nodeName = n1.item(j);
										Node nameNode = nodeName.getFirstChild();
										if (nameNode != null) {

											NodeList catValues1 = nodeName.getChildNodes();
											// Fields whose element is absent stay empty strings,
											// so the descriptor keeps eight fields, for example
											// Order;q1;v1;t1;Topic;;; when queuetype, fromproperty
											// and services are absent.
											String queue = "";
											String varname = "";
											String type = "";
											String jmsType = "";
											String queueType  = "";
											String fromproperty = "";
											String services = "";

											for (int p = 0; p < catValues1.getLength(); p++)
											{
												Node node2 = catValues1.item(p);

												if ("queue".equalsIgnoreCase(node2.getNodeName()))
												{
													queue = node2.getFirstChild().getNodeValue();
												} 
												else if ("variableName".equalsIgnoreCase(node2.getNodeName()))
												{
													varname = node2.getFirstChild().getNodeValue();
												} 
												else if ("type".equalsIgnoreCase(node2.getNodeName()))
												{
													type = node2.getFirstChild().getNodeValue();
												}
												else if ("jmsType".equalsIgnoreCase(node2.getNodeName()))
												{
													// An empty jmsType element falls back to Topic and
													// an absent one leaves the field empty; the other
													// elements here are read without that check, so an
													// empty one throws and the catch below skips the
													// file.
													if (node2 != null && node2.getFirstChild() != null)
														jmsType = node2.getFirstChild().getNodeValue();
													else
														jmsType = "Topic";
												}
												else if("queuetype".equalsIgnoreCase(node2.getNodeName())){
													queueType = node2.getFirstChild().getNodeValue();
												}else if("fromproperty".equalsIgnoreCase(node2.getNodeName())){
													fromproperty = node2.getFirstChild().getNodeValue();
												}else if("services".equalsIgnoreCase(node2.getNodeName())){
													services = node2.getFirstChild().getNodeValue();
												}
											}
											outPutFiles.add(fileStr + ";" + queue + ";" + varname + ";" + type + ";" + jmsType + ";" + queueType + ";" + fromproperty + ";"+ services);
										}
										break;
									}
								}
							}
						}
					}
				}
				catch (Exception e)
				{
					// The loop moves on to the next path, so one bad file does not stop the
					// lookup.
					BPMSLogger.logSevere(null,null,e.getMessage());

					continue;
				}
			}
		}
		catch (ParserConfigurationException ie)
		{
			// Reached when the parser features cannot be set or the builder cannot be created; the
			// returned list is then empty.
			BPMSLogger.logSevere(null,null,ie.getMessage());
		}
		return outPutFiles;
	}
	
	
	/**
	 * Runs a lookup for the type given in args[0]; the result is not printed.
	 */
	public static void main(String[] args) {
		
		FilePicker fp = new FilePicker();
		fp.fetchWorkflowNamesForType(args[0]);
		
	}

	/**
	 * method to fetch all file names
	 * @param location
	 * @return ArrayList
	 */
	public ArrayList fetchAllfileNames(String location)
	{

		File locFiles = new File(location);
		File[] allFiles = locFiles.listFiles();
		for (int i = 0; i < allFiles.length; i++)
		{
			File fileName = allFiles[i];
			if (fileName.isFile())
			{
				// Inclusion depends on the grandparent folder: for deployDir/lb/x/wf.xml it is lb
				// and the file is kept, while for deployDir/lb/wf.xml it is deployDir, so the file
				// is kept only if that folder has one of the four names.
				if(fileName.getParentFile().getParentFile().getName().equalsIgnoreCase("lb") || fileName.getParentFile().getParentFile().getName().equalsIgnoreCase("pb") ||  fileName.getParentFile().getParentFile().getName().equalsIgnoreCase("bfb") || fileName.getParentFile().getParentFile().getName().equalsIgnoreCase("afb")) 
				{
					String filePath = fileName.getAbsolutePath();
					if (filePath.endsWith(".xml") && filePath.indexOf("_mapping_") == -1)
					{
						// Paths accumulate in the field across calls, so scanning the same
						// location twice lists each path twice.
						filenames.add(fileName.getAbsolutePath());
					}
				}
			}
			else if (fileName.isDirectory())
			{
				// Recursion reaches every subfolder, and the returned list is the shared field
				// rather than a per-call result.
				fetchAllfileNames(fileName.getAbsolutePath());
			}
		}

		return filenames;
	}
	
}
