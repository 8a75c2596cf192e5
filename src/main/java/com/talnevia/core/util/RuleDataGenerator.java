/*
 * Loads the rule configuration XML under BPMS_HOME into in-memory maps and lists, and rewrites its
 * definitions section when one definition is removed. The constructor parses the file once and
 * runs createRuleData, getRuleDetails and groupDetails in that order. Each of these reads its own
 * top-level section, catches its own errors and fills state that the getters hand out as the live
 * collections. removeRuleDefinition parses the file again, rebuilds the RuleDefinitions section
 * from ruleDefinitionMap and writes it through transformToXML, so it depends on the map that
 * createRuleData filled.
 */
package com.talnevia.core.util;

import com.peldetia.platform.logger.BPMSLogger;
import com.talnevia.core.properties.ResourcePropertyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RuleDataGenerator implements Serializable
{
	/**
	 * Maps each DefinitionName text to a map keyed by the child element names as written in the
	 * file, plus the comma-joined columnalias and columnname strings; removeRuleDefinition writes
	 * the file back from this map.
	 */
	private HashMap ruleDefinitionMap = new HashMap();
	
	private HashMap ruleCollection;
	private HashMap ruleGroupCollection;
	
	/**
	 * Filled by createRuleData in document order, with one entry per RuleDefinition that has
	 * DefinitionName text, duplicates included.
	 */
	private ArrayList defNames = new ArrayList();
	private ArrayList tableName = new ArrayList();
	private ArrayList keyName = new ArrayList();
	private ArrayList DBName = new ArrayList();
	/**
	 * Gets one entry for every Description element of a RuleDefinition, or an empty string when it
	 * has no text, whether or not the definition has a name, so it can be longer than defNames.
	 */
	private ArrayList defDesc = new ArrayList();
	private HashMap groupNames;
	private NodeList nodelist;
	private NodeList projectlist;
	private int p = 0;
	private NodeList projectchildNodes;
	private int pc = 0;
	private NodeList childNodes;
	private int j = 0;
	
	private String definitionName;
	 /**
	  * Keyed by the trimmed GroupName text; each value holds GroupName, Description and a
	  * rulenames list. A repeated group name replaces the earlier entry, while grpNamesArr keeps
	  * both.
	  */
	 HashMap grpMapDetails = new HashMap();
	 ArrayList grpDescArr = new ArrayList();
	 ArrayList grpNamesArr = new ArrayList();
	 ArrayList ruleNamesArr = new ArrayList() ;
	 ArrayList ruleDescArr = new ArrayList() ;
		/**
		 * Keyed by RuleName text, untrimmed; each value holds the rule's text fields and the four
		 * comma-joined Rows strings built in getRuleDetails.
		 */
		HashMap ruleDetails = new HashMap();
	private static RuleDataGenerator instance = null;

	/**
	 * Creates the shared instance on first call, which reads the file; because the constructor is
	 * public, any other instance parses the file on its own.
	 */
	public static RuleDataGenerator getInstance() 
	{
		if (instance == null) 
		{
			instance = new RuleDataGenerator();
		}
		return instance;
	}
	
	public RuleDataGenerator() 
	{	
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// external entities are not resolved while reading the configuration
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			
			DocumentBuilder builder = factory.newDocumentBuilder();
			
			// removeRuleDefinition builds this same path, so the two must change together.
			File f = new File(ResourcePropertyManager.get("BPMS_HOME")+"/config/RuleDefinition.xml");
			
			Document document = builder.parse(f);
			
			// Merges adjacent text nodes, so getFirstChild on an element returns all of its text
			// when that text was split across several text nodes.
			document.normalize();
			
			// A failure before this point, such as a missing file, is logged and leaves every
			// collection empty; each of the three readers logs its own failures, which do not stop
			// the next reader.
			createRuleData(document);
			
			getRuleDetails(document);
			groupDetails(document);
		} 
		catch (Exception e) 
		{
			BPMSLogger
			.logSevere(
					null,
					null,
					"RULE001:Exception in RuleDataGenerator()"+getClass().getName()+" Problem in reading rule definition details from xml file"+e
							.getMessage()+"Cause :: "+e.getCause());
		}
	}
	/**
	 * Reads only the first RuleGroups element; if there is none, item(0) is null, the exception is
	 * caught and logged, and nothing is added. Element names are matched ignoring case but stored
	 * as written, so a groupname element is stored under groupname, not GroupName.
	 */
	public void groupDetails(Document document) 
	 
	 {	
		try
		 {
			 NodeList nodelist = document.getElementsByTagName("RuleGroups");
		 	 NodeList grpNodeList=nodelist.item(0).getChildNodes();
		 	
			for(int i=0;i<grpNodeList.getLength();i++)
			{	
				// A fresh map for each child node; it is stored only if the node is a RuleGroup
				// whose GroupName has text.
				HashMap grpInnerhash = new HashMap();
				if(grpNodeList.item(i).getNodeName().equalsIgnoreCase("RuleGroup"))
				{
					String groupName=null;
					NodeList childNodes = grpNodeList.item(i).getChildNodes();
					
					for(int j=0;j<childNodes.getLength();j++)
					{	
						if(childNodes.item(j).getNodeName().equalsIgnoreCase("GroupName"))
						{
							if(childNodes.item(j).getFirstChild()!= null )
							{
								grpInnerhash.put(childNodes.item(j).getNodeName(), childNodes.item(j).getFirstChild().getNodeValue());
								// The map key is trimmed but the value kept in the inner map and
								// in grpNamesArr is not, so a group named " A " is looked up as
								// "A".
								groupName = childNodes.item(j).getFirstChild().getNodeValue().trim();
								grpNamesArr.add(childNodes.item(j).getFirstChild().getNodeValue());
								
							}
							
						}
						else if(childNodes.item(j).getNodeName().equalsIgnoreCase("Description"))
						{
							if(childNodes.item(j).getFirstChild()!= null )
							{	
								grpDescArr.add(childNodes.item(j).getFirstChild().getNodeValue());
								grpInnerhash.put(childNodes.item(j).getNodeName(), childNodes.item(j).getFirstChild().getNodeValue());
							}
							else
							{
								// An empty Description still adds an entry, so grpDescArr gets one
								// entry per Description element, including those of groups skipped
								// for lacking a name.
								grpDescArr.add("");
								grpInnerhash.put(childNodes.item(j).getNodeName(), "");
								
							}
						}
						else if(childNodes.item(j).getNodeName().equalsIgnoreCase("MappedRules"))
						{
							ArrayList rulesArrList=new ArrayList();
							NodeList ruleNodeList=childNodes.item(j).getChildNodes();
							// Only RuleName children with text are kept, in document order; an
							// empty MappedRules gives an empty list.
							for(int k=0;k<ruleNodeList.getLength();k++)
							{
								if(ruleNodeList.item(k).getNodeName().equalsIgnoreCase("RuleName") )
								{
									if(ruleNodeList.item(k).getFirstChild()!= null )
									{
										rulesArrList.add(ruleNodeList.item(k).getFirstChild().getNodeValue());
									}
								}
							}
							grpInnerhash.put("rulenames", rulesArrList);	
						}
						
					}
					if(groupName!= null )
					{ 
						grpMapDetails.put(groupName, grpInnerhash);
					}
				}
				
				
			}

		 }
		 catch (Exception e)
		 {	 
			e.printStackTrace();  
			BPMSLogger
			.logSevere(
					null,
					null,
					"RULE001:Exception in groupDetails()"+getClass().getName()+" Problem in reading the group details from xml file"+e
							.getMessage()+"Cause :: "+e.getCause());
		 }	 
	 }
	 /**
	  * Reads the first Rules element the same way groupDetails reads groups and stores each Rule
	  * that has a RuleName under that name; a later rule with the same name replaces the earlier
	  * map, while ruleNamesArr keeps both.
	  */
	 public void getRuleDetails(Document document) 
	 {
		 try
		 {
		 
			 NodeList nodelist = document.getElementsByTagName("Rules");
		 
		 	NodeList ruleNodeList=nodelist.item(0).getChildNodes();
		
			for(int i=0;i<ruleNodeList.getLength();i++)
			{	
				HashMap ruleInnerhash = new HashMap();
				if(ruleNodeList.item(i).getNodeName().equalsIgnoreCase("Rule"))
				{
					String ruleName = null;
					NodeList childNodes = ruleNodeList.item(i).getChildNodes();
				
					for(int j=0;j<childNodes.getLength();j++)
					{	
						if(childNodes.item(j).getNodeName().equalsIgnoreCase("RuleName"))
						{
							if(childNodes.item(j).getFirstChild()!= null )
							{
								ruleInnerhash.put(childNodes.item(j).getNodeName(), childNodes.item(j).getFirstChild().getNodeValue());
								// Only the element's first child node is read, so text broken by a
								// comment or a CDATA section yields just its first part.
								ruleName = childNodes.item(j).getFirstChild().getNodeValue();
								ruleNamesArr.add(childNodes.item(j).getFirstChild().getNodeValue());
								
							}
							
						}
						else if(childNodes.item(j).getNodeName().equalsIgnoreCase("Description"))
						{
							if(childNodes.item(j).getFirstChild()!= null )
							{	
								ruleDescArr.add(childNodes.item(j).getFirstChild().getNodeValue());
								ruleInnerhash.put(childNodes.item(j).getNodeName(), childNodes.item(j).getFirstChild().getNodeValue());
							}
							else
							{
								ruleDescArr.add("");
								ruleInnerhash.put(childNodes.item(j).getNodeName(), "");
								
							}
						}
						else if(childNodes.item(j).getNodeName().equalsIgnoreCase("Comments"))
						{
							if(childNodes.item(j).getFirstChild()!= null )
							{	
								ruleInnerhash.put(childNodes.item(j).getNodeName(), childNodes.item(j).getFirstChild().getNodeValue());
							}
							else
							{
								ruleInnerhash.put(childNodes.item(j).getNodeName(),"");
								
							}
						}
						else if(childNodes.item(j).getNodeName().equalsIgnoreCase("Property"))
						{
							if(childNodes.item(j).getFirstChild()!= null )
							{	
								ruleInnerhash.put(childNodes.item(j).getNodeName(), childNodes.item(j).getFirstChild().getNodeValue());
							}
							else
							{
								ruleInnerhash.put(childNodes.item(j).getNodeName(), "");
								
							}
						}
						else if(childNodes.item(j).getNodeName().equalsIgnoreCase("CreatedRules"))
						{
							if(childNodes.item(j).getFirstChild()!= null )
							{	
								ruleInnerhash.put(childNodes.item(j).getNodeName(), childNodes.item(j).getFirstChild().getNodeValue());
							}
							else
							{
								ruleInnerhash.put(childNodes.item(j).getNodeName(), "");
								
							}
						}
						
						else if(childNodes.item(j).getNodeName().equalsIgnoreCase("Rows"))
						{
								// The four values are joined across all Row elements, not kept per
								// row: two rows with SubProperty a and b give subProp "a,b". A Row
								// with no Value, or an empty one, adds nothing to inputVal, so
								// later values move up one position and no longer line up with
								// subProp.
								NodeList columnlist = childNodes.item(j).getChildNodes();
									
								// for getting the column data
									
								StringBuffer subPropArr=new StringBuffer();
								StringBuffer logOpArr=new StringBuffer();
								StringBuffer condOpArr=new StringBuffer();
								StringBuffer inputArr=new StringBuffer();
								for(int k=0;k<columnlist.getLength();k++)
								{
									Node columns = columnlist.item(k);
									
									if(columns.getNodeName().equalsIgnoreCase("Row")) 
									{
										NodeList column = columns.getChildNodes();
									
										for(int l=0;l<column.getLength();l++)
										{	
											if(column.item(l).getNodeName().equalsIgnoreCase("SubProperty"))
											{
												if(column.item(l).getFirstChild()!= null )
												{
													// The comma is left out only for the first value
													// in the string. Every later value is prefixed
													// with a comma.
													if(subPropArr.length() == 0)
													{
														subPropArr.append(column.item(l).getFirstChild().getNodeValue());
													}
													else
													{
														subPropArr.append(","+column.item(l).getFirstChild().getNodeValue());
													}	
												}
											}
											else if(column.item(l).getNodeName().equalsIgnoreCase("ConditionalOperator"))
											{
												if(column.item(l).getFirstChild()!= null )
												{
													if(condOpArr.length() == 0)
													{
														condOpArr.append(column.item(l).getFirstChild().getNodeValue());
													}
													else
													{
														condOpArr.append(","+column.item(l).getFirstChild().getNodeValue());
													}
												}
											}
											else if(column.item(l).getNodeName().equalsIgnoreCase("Value"))
											{
												if(column.item(l).getFirstChild()!= null )
												{
													if(inputArr.length() == 0)
													{
														inputArr.append(column.item(l).getFirstChild().getNodeValue());
													}
													else
													{
														inputArr.append(","+column.item(l).getFirstChild().getNodeValue());
													}
												}
											}
											else if(column.item(l).getNodeName().equalsIgnoreCase("LogicalOperator"))
											{	
												if(column.item(l).getFirstChild()!= null )
												{
												if(logOpArr.length() == 0)
												{
													logOpArr.append(column.item(l).getFirstChild().getNodeValue());
												}
												else
												{
													logOpArr.append(","+column.item(l).getFirstChild().getNodeValue());
												}
												}
											}
										}
									}
								}
							
							// All four keys are set even when no Row has values, and each then
							// holds an empty string; a rule with no Rows element has none of them.
							ruleInnerhash.put("subProp", subPropArr.toString());
							ruleInnerhash.put("condOprtr", condOpArr.toString());
							ruleInnerhash.put("inputVal", inputArr.toString());
							ruleInnerhash.put("logOprtr", logOpArr.toString());
						}
						
					}
					if(ruleName!= null)
					{
						ruleDetails.put(ruleName, ruleInnerhash);
					}
				}
			}

		 }
		 catch (Exception e)
		 {	 
			 e.printStackTrace();  
				BPMSLogger
				.logSevere(
						null,
						null,
						"RULE001:Exception in getRuleDetails()"+getClass().getName()+" Problem in reading the rule details from xml file"+e
								.getMessage()+"Cause :: "+e.getCause());

		 }	 
	}
	
	
	/**
	 * Reads the first RuleDefinitions element. DefinitionName becomes the key of ruleDefinitionMap
	 * and is not put in the inner map, while Type, Description, DataBaseName, TabelName and
	 * KeyName are stored under their names as written.
	 */
	public void createRuleData(Document document) 
	{
		try
		{
			NodeList nodelist = document.getElementsByTagName("RuleDefinitions");
			NodeList projectlist=nodelist.item(0).getChildNodes();
			
			
			for(int p=0;p<projectlist.getLength();p++)
			{	
				Node projectNode=projectlist.item(p);
				
				if(projectNode.getNodeName().equalsIgnoreCase("RuleDefinition"))
				{
					HashMap innerHash = new HashMap();
					String definitionname = null;
					NodeList childNodes = projectNode.getChildNodes();
					
					for(int j=0;j<childNodes.getLength();j++)
					{	
						if(childNodes.item(j).getNodeName().equalsIgnoreCase("Type"))
						{
							if(childNodes.item(j).getFirstChild()!= null )
							{
								innerHash.put(childNodes.item(j).getNodeName(), childNodes.item(j).getFirstChild().getNodeValue());
								
							}
							
						}
						else if(childNodes.item(j).getNodeName().equalsIgnoreCase("DefinitionName"))
						{
							if(childNodes.item(j).getFirstChild()!= null )
							{	
								definitionname = childNodes.item(j).getFirstChild().getNodeValue();
								// Added to defNames as soon as it is read; if a later definition
								// repeats the name, the map keeps the later one and the list holds
								// both.
								defNames.add(definitionname);
							}
							
						}
						else if(childNodes.item(j).getNodeName().equalsIgnoreCase("Description"))
						{
							if(childNodes.item(j).getFirstChild()!= null )
							{	
								defDesc.add(childNodes.item(j).getFirstChild().getNodeValue());
								innerHash.put(childNodes.item(j).getNodeName(), childNodes.item(j).getFirstChild().getNodeValue());
							}
							else
							{
								defDesc.add("");
								innerHash.put(childNodes.item(j).getNodeName(), "");
								
								
							}
						}
						else if(childNodes.item(j).getNodeName().equalsIgnoreCase("DataBaseName"))
						{
							if(childNodes.item(j).getFirstChild()!= null )
							{	
								innerHash.put(childNodes.item(j).getNodeName(), childNodes.item(j).getFirstChild().getNodeValue());
							}
						}
						else if(childNodes.item(j).getNodeName().equalsIgnoreCase("TabelName"))
						{
							if(childNodes.item(j).getFirstChild()!= null )
							{	
								innerHash.put(childNodes.item(j).getNodeName(), childNodes.item(j).getFirstChild().getNodeValue());
							}
						}
						else if(childNodes.item(j).getNodeName().equalsIgnoreCase("KeyName"))
						{
							if(childNodes.item(j).getFirstChild()!= null )
							{	
								innerHash.put(childNodes.item(j).getNodeName(), childNodes.item(j).getFirstChild().getNodeValue());
							}
						}
						else if(childNodes.item(j).getNodeName().equalsIgnoreCase("columns"))
						{
							// The ColumnAlias and ColumnName values are kept as two comma-joined
							// strings, with commas placed by the same rule as the Rows
							// values above.
							NodeList columnlist = childNodes.item(j).getChildNodes();
							
							// for getting the column data
							
							StringBuffer columnname=new StringBuffer();
							StringBuffer columnalias=new StringBuffer();
							
							
							// The columns and column checks ignore case, so the Columns and Column
							// elements that removeRuleDefinition writes are read back.
							for(int k=0;k<columnlist.getLength();k++)
							{
								Node columns = columnlist.item(k);
								
								if(columns.getNodeName().equalsIgnoreCase("column")) 
								{
									NodeList column = columns.getChildNodes();
								
									for(int l=0;l<column.getLength();l++)
									{	
										if(column.item(l).getNodeName().equalsIgnoreCase("ColumnAlias"))
										{
											if(column.item(l).getFirstChild()!= null )
											{
												if(columnalias.length() == 0)
												{
													columnalias.append(column.item(l).getFirstChild().getNodeValue());
												}
												else
												{
													columnalias.append(","+column.item(l).getFirstChild().getNodeValue());
												}	
											}
										}
										else if(column.item(l).getNodeName().equalsIgnoreCase("ColumnName"))
										{	
											if(column.item(l).getFirstChild()!= null )
											{
											if(columnname.length() == 0)
											{
												columnname.append(column.item(l).getFirstChild().getNodeValue());
											}
											else
											{
												columnname.append(","+column.item(l).getFirstChild().getNodeValue());
											}
											}
										}
									}
								}
							}
							
						// These two keys use fixed lower-case names, unlike the other fields, and
						// removeRuleDefinition looks them up by exactly these names.
						innerHash.put("columnalias", columnalias.toString());
						innerHash.put("columnname", columnname.toString());
					}
					
				}	
				if(definitionname != null)
				{
					ruleDefinitionMap.put(definitionname, innerHash);
				}
				}
			}
		}
		catch (Exception e)
		{	 
			e.printStackTrace();  
			BPMSLogger
			.logSevere(
					null,
					null,
					"RULE001:Exception in createRuleData()"+getClass().getName()+" Problem in reading rule definition details from xml file"+e
							.getMessage()+"Cause :: "+e.getCause());
		}	 
	}
	
	/**
	 * Returns true only if the file exists, is deleted and is written again. Definitions come from
	 * ruleDefinitionMap, not from the file, so the section ends up holding the map's entries in
	 * HashMap iteration order, minus every key equal to ruleName ignoring case; the other sections
	 * are kept from the parsed file.
	 */
	public boolean removeRuleDefinition(String ruleName)
	{
		boolean blnResult=false;
		boolean rst=false;
		Element root;
		try
		{
			Document document=null;
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			
			String filpath= ResourcePropertyManager.get("BPMS_HOME")+"/config/RuleDefinition.xml";
			
			File file1 = new File(filpath);
			// The file is read first, so that its rules and groups stay, and replaced only once
			// the new definitions are built.
			if (file1.exists())
			{
				document=builder.parse(file1);
				Element parent=document.createElement("RuleDefinitions");
				Node old=document.getElementsByTagName("RuleDefinitions").item(0);
				// If the file has no RuleDefinitions element, old is null, the call throws, and
				// the method returns false with the file untouched.
				old.getParentNode().replaceChild(parent, old);
				Set keyset=getRuleDefinitionMap().keySet();
				Iterator keyiter=keyset.iterator();
				while(keyiter.hasNext())
				{
					String res=(String)keyiter.next();
					
					if(!res.equalsIgnoreCase(ruleName))
					{
						HashMap content=(HashMap)getRuleDefinitionMap().get(res);
						
						root = document.createElement("RuleDefinition");
						parent.appendChild(root);
						Element type = document.createElement("Type");
						// A missing map value is written as an empty element, so every written
						// definition has all six fields plus Columns.
						type.appendChild(document.createTextNode(String.valueOf(content.getOrDefault("Type", ""))));
						root.appendChild(type);
						Element DefinitionName = document.createElement("DefinitionName");
						DefinitionName.appendChild(document.createTextNode(res));
						root.appendChild(DefinitionName);
						Element Description = document.createElement("Description");
						Description.appendChild(document.createTextNode(String.valueOf(content.getOrDefault("Description", ""))));
						root.appendChild(Description);
						Element DataBaseName = document.createElement("DataBaseName");
						DataBaseName.appendChild(document.createTextNode(String.valueOf(content.getOrDefault("DataBaseName", ""))));
						root.appendChild(DataBaseName);
						Element TabelName = document.createElement("TabelName");
						TabelName.appendChild(document.createTextNode(String.valueOf(content.getOrDefault("TabelName", ""))));
						root.appendChild(TabelName);
						Element KeyName = document.createElement("KeyName");
						KeyName.appendChild(document.createTextNode(String.valueOf(content.getOrDefault("KeyName", ""))));
						root.appendChild(KeyName);
						
						Element columns = document.createElement("Columns");
						
						
						// The reader keeps the aliases and names as comma-joined strings.
						String[] columnalias = String.valueOf(content.getOrDefault("columnalias", "")).split(",");
						String[] columnname = String.valueOf(content.getOrDefault("columnname", "")).split(",");
						// Aliases and names are paired by position up to the shorter list, and
						// pairs with an empty side are dropped. Example: columnalias "A,B" and
						// columnname "x" give one Column, A with x; an empty string splits into
						// one empty item and gives no Column.
						for(int i=0;i<Math.min(columnalias.length, columnname.length);i++)
						{
							Element column = document.createElement("Column");
							Element colaliasname = document.createElement("ColumnAlias");
							Element colname = document.createElement("ColumnName");
							
							if(!columnalias[i].equalsIgnoreCase("") && !columnname[i].equalsIgnoreCase(""))
							{
								colaliasname.appendChild(document.createTextNode(columnalias[i]));
								colname.appendChild(document.createTextNode(columnname[i]));
								column.appendChild(colaliasname);
								column.appendChild(colname);
								columns.appendChild(column);
								
							}
						}
						root.appendChild(columns);
					}
				}
				// The file is deleted before the write; if the delete fails, nothing is written
				// and false is returned.
				rst = file1.delete();
			}
			if(rst)
			{
				if(document != null)
				{
					blnResult = transformToXML(filpath, document);
					if(blnResult)
					{
						// Only the map is updated here; defNames, defDesc and the other lists
						// still hold the removed name until an instance reads the file again.
						getRuleDefinitionMap().keySet().removeIf(k -> ((String)k).equalsIgnoreCase(ruleName));
					}
				}
			}
		}
		catch(Exception e)
		{
			BPMSLogger.logSevere(null, null, "EXCEPTION. in removeRuleName() ........ "+e.getMessage());
			blnResult = false;
		}
		return blnResult;
	}
	
	/**
	 * Returns the live map, not a copy, so a caller's changes alter what removeRuleDefinition
	 * writes.
	 */
	public HashMap getRuleDefinitionMap()
	{
		return ruleDefinitionMap;
	}
	public void setRuleDefinitionMap(HashMap ruleDefinitionMap) 
	{
		this.ruleDefinitionMap = ruleDefinitionMap;
	}
	
	/**
	 * Set only through the setter; none of the XML readers fill it.
	 */
	public HashMap getRuleCollection()
	{
		return ruleCollection;
	}
	
	public void setRuleCollection(HashMap ruleCollection)
	{
		this.ruleCollection = ruleCollection;
	}
	
	public ArrayList getRuleDefintion()
	{
		return defNames;
	}
	
	public ArrayList getRuleDefDesc()
	{
		return defDesc;	
	}
	
	public ArrayList getGrpNames()
	{
	 
		return grpNamesArr;
	}
	public ArrayList getGrpDesc()
	{
	 	
		return grpDescArr;
	}
	public HashMap getGrpDetHash()
	{
	
		return grpMapDetails;
		 
	}
	public HashMap getRuleMap()
	{
	
		return ruleDetails;
		 
	}
	public ArrayList getRuleNames()
	{
		
		return ruleNamesArr;
		 
	}
	public ArrayList getRuleDesc()
	{
		
		return ruleDescArr;
		 
	}
	
	/**
	 * No reader adds to this list or to keyName, so both stay empty unless a caller fills them.
	 */
	public ArrayList getTableName()
	{
		return tableName;	
	}
	
	public ArrayList getKeyName()
	{
		return keyName;	
	}
	public HashMap getRuleGroupCollection()
	{
		return ruleGroupCollection;
	}
	
	public void setRuleGroupCollection(HashMap ruleGroupCollection)
	{
		this.ruleGroupCollection = ruleGroupCollection;
	}
	public HashMap getGroupNames() {
		return groupNames;
	}
	public void setGroupNames(HashMap groupNames) {
		this.groupNames = groupNames;
	}
	
	/**
	 * Opening the stream empties the file before the transform runs, and a null document leaves it
	 * empty while still returning true. The default Transformer copies the tree as is, and any
	 * exception, including one from opening the file, is printed and gives false.
	 */
	protected boolean transformToXML(String xmlPath, Document document )
	{
		File file = new File(xmlPath);
		   
		  try (FileOutputStream fstream = new FileOutputStream(file))
		  {
		    	if(document != null)
		    	{
		    		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		            DOMSource src =new DOMSource(document);
		            StreamResult result = new StreamResult(fstream);  
		            transformer.transform(src,result);
		    	}
		    	
		    	return true;
		        
		    } 
		    catch(Exception e) {
		    	e.printStackTrace();
		    	return false;
		    }
	}
	public void writeIntoString()
	{
		StringWriter sw = null;
		try 
		{
			Document document=null;
			TransformerFactory tfactory = TransformerFactory.newInstance();
			Transformer transformer = tfactory.newTransformer();
			DOMSource source = new DOMSource(document);
			sw = new StringWriter();
			StreamResult result = new StreamResult(sw);
			transformer.transform(source, result);
		} catch (TransformerConfigurationException e) 
		{} 
		catch (TransformerException e)
		{
			System.out.println("TransformerException: " + e);
		}
		if(sw != null)
		{
			System.out.println(sw.toString());
		}
	}
}
