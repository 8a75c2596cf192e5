/*
 * Turns a mapping XML into a tree of CCBHeader objects, then cuts a fixed-width input string into
 * that tree's header, sub header and field values. formDataModel and parseHeaderElement build the
 * tree. processString then walks it, always taking the next characters from tempInputString, the
 * unread remainder shared across its own recursive calls. isMainHeaderProcessed lets only the
 * first call read a header count from the input, because each child's count is read by its parent,
 * so one creator parses one input string.
 */
package com.peldetia.platform.util;

import com.peldetia.platform.coreservice.util.CCBContainer;
import com.peldetia.platform.logger.BPMSLogger;
import com.peldetia.platform.logrecord.NodeAndActionLogRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CCBDataModelCreator implements Serializable
{

	private Node headerNode = null;
	private CCBHeader ccbDataModel = null;
	/**
	 * Unread remainder of the input; every value read shortens it from the front, and each
	 * recursive processString call continues where the previous one stopped.
	 */
	private String tempInputString = null;
	private String temp;
	private boolean logStatus = true;
	/**
	 * True until the top-level header count has been read; it is never set back.
	 */
	private boolean isMainHeaderProcessed = true;

	public CCBDataModelCreator ()
	{
		super ();
	}

	/**
	 * Every element child of each ccbmapping element becomes one top-level header, in document
	 * order.
	 */
	public ArrayList formDataModel (NodeList ccbmappings)
	{
		ArrayList headerObjectsList = new ArrayList ();

		CCBHeader headerObject = null;

		for (int ccbCount = 0; ccbCount < ccbmappings.getLength (); ccbCount++)
		{
			if (ccbmappings.item (ccbCount) != null)
			{
				Element ccbChilds = (Element)ccbmappings.item (ccbCount);
				NodeList headers = ccbChilds.getChildNodes ();

				for (int hdrCount = 0; hdrCount < headers.getLength (); hdrCount++)
				{
					// A header is created for every child node, but only the ones for element
					// nodes are parsed and kept.
					CCBHeader currentHeader = new CCBHeader ();

					if (headers.item (hdrCount).getNodeType () == Node.ELEMENT_NODE)
					{

						Node headerElement = headers.item (hdrCount);
						currentHeader = parseHeaderElement (currentHeader, headerElement);
						headerObjectsList.add (currentHeader);

					}
				}
			}
		}

		return headerObjectsList;
	}

	/**
	 * The element's name and its type and length attributes become the header DAO. Its children
	 * are classified by name in the order checked below, so a name containing SUB_HDR_FLAG is a
	 * sub header even if it also ends in _COUNT. Children matching no rule, such as text nodes,
	 * are ignored.
	 */
	public CCBHeader parseHeaderElement (CCBHeader header, Node hdrElement)
	{

		// setting header
		CCBAttributesDAO headerDao = new CCBAttributesDAO ();
		headerDao.setFieldIdentifier ("0002");
		headerDao.setDataName (hdrElement.getNodeName ());
		setDaoAttributes (headerDao, hdrElement.getAttributes ());
		header.setHdrDAO (headerDao);

		CCBDetailList detailList = new CCBDetailList ();

		NodeList headerChilds = hdrElement.getChildNodes (); //Headers childs

		for (int i = 0; i < headerChilds.getLength (); i++)
		{
			Node childElement = headerChilds.item (i);
			String childElementName = childElement.getNodeName ();

			// If several children match, the last one read becomes the sub header.
			if (childElementName.indexOf ("SUB_HDR_FLAG") != -1) // Sub header of this header
			{
				CCBAttributesDAO subHeaderDao = new CCBAttributesDAO ();
				subHeaderDao.setFieldIdentifier ("0001");
				subHeaderDao.setDataName (childElement.getNodeName ());
				setDaoAttributes (subHeaderDao, childElement.getAttributes ());
				header.setSubHdrDAO (subHeaderDao);
			}
			else if (childElementName.indexOf ("_COUNT") != -1 && childElementName.substring (childElementName.lastIndexOf ('_')).equals ("_COUNT"))
			{ // This is for child
				CCBHeader detailHeader = new CCBHeader ();
				detailList.add (parseHeaderElement (detailHeader, childElement)); // Recursion
			}
			else if (childElementName.indexOf ("_FLD") != -1) // end node fields are coming next.
			{
				CCBContainer fieldsMap = new CCBContainer ();
				Node endFieldElement;

				NodeList endFieldNodes = childElement.getChildNodes ();

				for (int fldCount = 0; fldCount < endFieldNodes.getLength (); fldCount++)
				{
					endFieldElement = endFieldNodes.item (fldCount);

					if (endFieldElement.getNodeType () == Node.ELEMENT_NODE)
					{
						CCBAttributesDAO fieldDao = new CCBAttributesDAO ();
						fieldDao.setFieldIdentifier ("0015");
						fieldDao.setDataName (endFieldElement.getNodeName ());
						setDaoAttributes (fieldDao, endFieldElement.getAttributes ());
						// Keys come from the header's running counter, so the first field gets 1
						// and the rest follow in document order.
						fieldsMap.put (new Integer (header.addFieldsCount ()), fieldDao);
					}

				}

				header.setFieldsDAO (fieldsMap);
				header.setFieldsCountInOneSet (fieldsMap.size ());
			}

		}

		header.setDetailsList (detailList);
		return header;
	}

	/**
	 * Copies only the type and length attributes; a missing attribute leaves the value null, and a
	 * later Integer.parseInt on it throws NumberFormatException.
	 */
	public void setDaoAttributes (CCBAttributesDAO dao, NamedNodeMap nodeMap)
	{
		for (int i = 0; i < nodeMap.getLength (); i++)
		{
			Attr currentAttr = (Attr)nodeMap.item (i);

			if (currentAttr.getName ().equals ("type"))
			{
				dao.setDataType (currentAttr.getValue ());
			}
			else if (currentAttr.getName ().equals ("length"))
			{
				dao.setDataLength (currentAttr.getValue ());
			}
		}
	}

	/**
	 * Consumes input in this order: the header count (first call only), the sub header flag, the
	 * counts of all child headers when the flag is 0, the field sets, and then each child header
	 * recursively. Running out of input makes substring throw. Every failure is logged by the
	 * catch block of this call and of each calling processString, then rethrown.
	 */
	public void processString (CCBHeader header, String inputStr, String tenantId) throws Exception
	{
		try
		{
			if (temp == null) // first input passed to this creator
			{
				temp = inputStr;
			}

			tempInputString = inputStr;

			int headerLength = Integer.parseInt (header.getHdrDAO ().getDataLength ());

			//Processing Main Header
			if (isMainHeaderProcessed)
			{

				try
				{
					// The value is parsed only to check that it is numeric; a failure is logged
					// here and again by the outer catch.
					Integer.parseInt (tempInputString.substring (0, headerLength));
				}
				catch (NumberFormatException e)
				{

					BPMSLogger.log (new NodeAndActionLogRecord (tenantId, Level.SEVERE, "templatedefname", "workflowid", null,
											"CCBDataModelCreator", "Invalid Data in header for the field :: " + header.getHdrDAO ().getDataName (), null,
											null));
					throw e;
				}

				header.getHdrDAO ().setDataValue (tempInputString.substring (0, headerLength));
				tempInputString = tempInputString.substring (headerLength);
				isMainHeaderProcessed = false;

			}

			// Processing SubHeader.
			if (header.getSubHdrDAO () != null)
			{

				int subHeaderFlagLength = Integer.parseInt (header.getSubHdrDAO ().getDataLength ());

				try
				{
					Integer.parseInt (tempInputString.substring (0, subHeaderFlagLength));
				}
				catch (NumberFormatException e)
				{
					BPMSLogger.log (new NodeAndActionLogRecord (tenantId, Level.SEVERE, "templatedefname", "workflowid", null,
											"CCBDataModelCreator", "Invalid Data in sub header for the field :: " + header.getSubHdrDAO ().getDataName (),
											null, null));
					throw e;
				}

				// The flag must parse to 0 or 1; for example "01" with width 2 parses as 1 and
				// passes.
				if ( !(Integer.parseInt (tempInputString.substring (0, subHeaderFlagLength)) == 0 || Integer
										.parseInt (tempInputString.substring (0, subHeaderFlagLength)) == 1))
				{
					String errMsg = "Invalid Data for the field " + header.getSubHdrDAO ().getDataName () + " :: " +
										tempInputString.substring (0, subHeaderFlagLength);
					BPMSLogger.log (new NodeAndActionLogRecord (tenantId, Level.SEVERE, "templatedefname", "workflowid", null, "CCBDataModelCreator",
										errMsg, null, null));
					throw new Exception (errMsg);
				}

				header.getSubHdrDAO ().setDataValue (tempInputString.substring (0, subHeaderFlagLength));
				tempInputString = tempInputString.substring (subHeaderFlagLength);
			}

			// Processing Childs.
			ArrayList tempList = header.getDetailsList (); // Length is zero if no childs listed in the XML.

			// Sub header flag 0: child headers follow.
			if (header.getSubHdrDAO () != null && (header.getSubHdrDAO ().getDataValue () != null) &&
									( !header.getSubHdrDAO ().getDataValue ().equals ("")) &&
									(Integer.parseInt (header.getSubHdrDAO ().getDataValue ()) == 0))
			{

				// A flag of 0 needs at least one child header in the mapping, because their counts
				// come next in the input.
				if (tempList == null || tempList.size () < 1)
				{
					String errMsg = "Invalid Data for the field :: " + header.getSubHdrDAO ().getDataName () + " - " + header.getSubHdrDAO ().getDataValue () + ".";
					errMsg += " Because No child found.";
					BPMSLogger.log (new NodeAndActionLogRecord (tenantId, Level.SEVERE, "templatedefname", "workflowid", null, "CCBDataModelCreator",
										errMsg, null, null));
					throw new Exception (errMsg);
				}

				for (int i = 0; i < tempList.size (); i++)
				{
					CCBHeader tempHeader = (CCBHeader)tempList.get (i);

					// Each child's count is read here, in list order and before this header's own
					// fields, and is stored on the child for its later recursive call.
					int tempCount = Integer.parseInt (tempHeader.getHdrDAO ().getDataLength ());

					try
					{
						Integer.parseInt (tempInputString.substring (0, tempCount));
					}
					catch (NumberFormatException e)
					{
						BPMSLogger.log (new NodeAndActionLogRecord (tenantId, Level.SEVERE, "templatedefname", "workflowid", null,
												"CCBDataModelCreator", "Invalid Data in header for the field :: " + tempHeader.getHdrDAO ().getDataName (), null,
												null));
						throw e;
					}

					tempHeader.getHdrDAO ().setDataValue (tempInputString.substring (0, tempCount));
					tempInputString = tempInputString.substring (tempCount);
				}
			}

			// Processing Fields.

			CCBContainer ccbCont = header.getFieldsDAO ();
			HashMap tempMap = new HashMap ();

			ArrayList fieldsDao = new ArrayList ();

			int headerCountValue = Integer.parseInt (header.getHdrDAO ().getDataValue ());

			// A count of 0 reads no fields, and the clone loop below then does nothing. The first
			// set is read in key order 1 to size.
			if (headerCountValue > 0) // first set of fields
			{
				for (int i = 1; i <= ccbCont.size (); i++)
				{
					CCBAttributesDAO ccbAttrDao = (CCBAttributesDAO)ccbCont.get (new Integer (i));
					int len = Integer.parseInt (ccbAttrDao.getDataLength ());

					ccbAttrDao.setDataValue (tempInputString.substring (0, len));
					tempInputString = tempInputString.substring (len);
					fieldsDao.add (ccbAttrDao);
				}
			}

			int tempMapCounter = 0;

			// clone the field set for each further repetition
			for (int i = 1; i < Integer.parseInt (header.getHdrDAO ().getDataValue ()); i++)
			{

				for (int j = 0; j < fieldsDao.size (); j++)
				{

					CCBAttributesDAO newDAO = (CCBAttributesDAO)DeepClone.deepClone (fieldsDao.get (j));
					newDAO.setNewObj (true);
					tempMap.put (new Integer (tempMapCounter++), newDAO);
				}
			}

			if (Integer.parseInt (header.getHdrDAO ().getDataValue ()) > 1)
			{ // fill the cloned field sets

				// The clones are filled from the input in the same order and appended to the
				// container after the first set. For example, two fields of widths 3 and 2 with
				// count 3 consume 5 characters for the first set and 10 more here, leaving
				// container keys 1 to 6.
				for (int i = 0; i < tempMap.size (); i++)
				{
					CCBAttributesDAO ccbAttrDao = (CCBAttributesDAO)tempMap.get (new Integer (i));

					int len = Integer.parseInt (ccbAttrDao.getDataLength ());

					ccbAttrDao.setDataValue (tempInputString.substring (0, len));
					tempInputString = tempInputString.substring (len);

					ccbCont.put (new Integer (header.addFieldsCount ()), ccbAttrDao);
				}

			}

			// Child headers are parsed only after all of this header's fields, each starting where
			// the previous one left off.
			if (header.getSubHdrDAO () != null && Integer.parseInt (header.getSubHdrDAO ().getDataValue ()) == 0)
			{

				for (int i = 0; i < tempList.size (); i++)
				{
					processString ( (CCBHeader)tempList.get (i), tempInputString, tenantId);
				}

			}

		}
		catch (Exception e)
		{

			BPMSLogger.log (new NodeAndActionLogRecord (tenantId, Level.SEVERE, "templatedefname", "workflowid", null,
									"CCBDataModelCreator", "Exception occurred in processing Data model | " + e.toString (), null, null));

			throw e;
		}

	}

	/**
	 * Visits the fields in key order, then each detail header depth first.
	 */
	public void print (CCBHeader ccb)
	{
		CCBContainer con = ccb.getFieldsDAO ();
		CCBAttributesDAO dao;
		for (int i = 1; i <= con.size (); i++)
		{
			dao = (CCBAttributesDAO)con.get (new Integer (i));
		}

		ArrayList array = ccb.getDetailsList ();

		for (int i = 0; i < array.size (); i++)
		{
			print ( (CCBHeader)array.get (i));
		}

	}

	/**
	 * @return the ccbDataModel
	 */
	public CCBHeader getCcbDataModel ()
	{
		return ccbDataModel;
	}

	/**
	 * @param ccbDataModel the ccbDataModel to set
	 */
	public void setCcbDataModel (CCBHeader ccbDataModel)
	{
		this.ccbDataModel = ccbDataModel;
	}

	/**
	 * @return the headerNode
	 */
	public Node getHeaderNode ()
	{
		return headerNode;
	}

	/**
	 * @param headerNode the headerNode to set
	 */
	public void setHeaderNode (Node headerNode)
	{
		this.headerNode = headerNode;
	}

	/**
	 * @return the tempInputString
	 */
	public String getTempInputString ()
	{
		return tempInputString;
	}

	/**
	 * @param tempInputString the tempInputString to set
	 */
	public void setTempInputString (String tempInputString)
	{
		this.tempInputString = tempInputString;
	}

	/**
	 * @return the logStatus
	 */
	public boolean isLogStatus ()
	{
		return logStatus;
	}

	/**
	 * @param logStatus the logStatus to set
	 */
	public void setLogStatus (boolean logStatus)
	{
		this.logStatus = logStatus;
	}

	/**
	 * Builds the header list from the ccbmapping elements of a local XML file and prints any
	 * failure.
	 */
	public static void main (String[] args)
	{
		String xmlFileName = null;
		DocumentBuilderFactory factory = null;
		DocumentBuilder builder = null;
		Document doc = null;

		NodeList ccbMappingNodes = null;

		ArrayList headersList = new ArrayList ();
		try
		{
			factory = DocumentBuilderFactory.newInstance ();
			builder = factory.newDocumentBuilder ();
			doc = builder.parse ("C:\\ISMP\\TEMP2_CCB.xml");
			ccbMappingNodes = doc.getElementsByTagName ("ccbmapping");
			CCBDataModelCreator creator = new CCBDataModelCreator ();
			headersList = creator.formDataModel (ccbMappingNodes);

			CCBHeader header = (CCBHeader)headersList.get (0); // first header only
		}
		catch (Exception e)
		{
			e.printStackTrace ();
		}

	}

}
