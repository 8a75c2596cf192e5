/*
 * Reads a WSDL document into a map from each port type's local name to a list of MessageObject
 * entries, one per operation, each holding the resolved input, output, fault and SOAP header
 * element trees. parseWSDL drives the work: it loads the document as a DOM, lets WSDL4J build the
 * Definition, and takes the binding style, address location and SOAP version from the first
 * binding and the first service port. It then has WSDLSchemaParser fill element, type and
 * attribute-group maps from the schema types. Each message part is looked up in those maps and
 * expanded by the recursive parseWSDLElements, which follows grpName references and breaks cycles
 * with the resolving set. State lives in instance fields (portMap, attrMap, resolving and the
 * detected values), so readTypeInfo must run before any message parsing, and one instance should
 * not serve overlapping calls.
 */
package com.talnevia.core.util.wsdlparser;

import com.peldetia.platform.logger.BPMSLogger;
import com.peldetia.platform.util.DeepClone;
import com.ibm.wsdl.ImportImpl;
import com.ibm.wsdl.extensions.http.HTTPBindingImpl;
import com.ibm.wsdl.extensions.soap.SOAPAddressImpl;
import com.ibm.wsdl.extensions.soap.SOAPBindingImpl;
import com.ibm.wsdl.extensions.soap.SOAPHeaderImpl;
import com.ibm.wsdl.extensions.soap12.SOAP12AddressImpl;
import com.ibm.wsdl.extensions.soap12.SOAP12HeaderImpl;
import com.ibm.wsdl.factory.WSDLFactoryImpl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.Types;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/*
 *Customized parser for WSDL parsing (change made to read the element for both body 
 *and header)   
 */
public class CustomObjectWSDLParser {

	/**
	 * Result of parseWSDL, keyed by port type local name; each list holds one MessageObject per
	 * operation in the order the port type returns them. It is never cleared, so a second
	 * parseWSDL call on the same instance adds to or replaces entries from the first. Two port
	 * types with the same local name in different namespaces leave only the one seen last.
	 */
	HashMap<String, ArrayList<MessageObject>> portMap =
		new HashMap<String, ArrayList<MessageObject>>();
	/**
	 * Set from the implementation definition's targetNamespace and passed on to the schema reader.
	 */
	String targetNamespace = null;
	/**
	 * Copied from WSDLSchemaParser in readTypeInfo; null until parseWSDL reaches the type section.
	 */
	public String elementFormDefault=null;
	/**
	 * Location of the first service's first port, taken from its last address-like extension;
	 * stays empty if that port has none.
	 */
	String serviceName="";
	/**
	 * The style attribute of the SOAPBindingImpl extension on the first binding, such as document
	 * or rpc; null when that binding has no such extension.
	 */
	String bindingStyle=null;
	String filePath=null;
	/**
	 * Kept at "1.1" unless the first port's address namespace is the SOAP 1.2 WSDL binding
	 * namespace.
	 */
	String soapVersion = "1.1";

	/*
	 * This function parses the WSDL and returns the port Map which contains
	 * the operation information for each port type
	 * 
	 * @param String implURI - location of the WSDL
	 * 
	 * @param String securityoption - only "NONE" is read
	 * @return Return the HashMap(PortMap).
	 */

	public HashMap parseWSDL(String implURI, String securityoption,
			String SSLType,  String truststorePath,String trustPass, String keystorePath,
			String keyPass)
		throws WSDLException, IOException, NoSuchAlgorithmException {

		Definition implDef = null;
		Definition interfaceDef = null;
		String operationName=null;

		// Filled by readTypeInfo and read by every part and header lookup below, which build their
		// keys as namespace + ":" + local name.
		ConcurrentMap<String, WsdlElement> elementMap =
			new ConcurrentHashMap<String, WsdlElement>();
		ConcurrentMap<String, WsdlElement> typeMap =
			new ConcurrentHashMap<String, WsdlElement>();

		// A WSDLException from reading is only printed; the null check after the try turns it, and
		// any securityoption other than "NONE", into the single "No WSDL impl definition found."
		// exception.
		try {
			//Decide whether the root element uses a namespace prefix
			findPrefixTypeExplicit(implURI);
			
			/* Strip blank lines from a local WSDL file */
			File f = new File(implURI);
			// Only a path that exists on the local file system is rewritten; URLs are read as they
			// are.
			if(f.exists()){
				removeEmptyLine(implURI);
			}
			
			// securityoption must be non-null, since equals is called on it.
			if (securityoption.equals("NONE")) {
				WSDLFactory factory = new WSDLFactoryImpl();
				WSDLReader reader = factory.newWSDLReader();
                // The DOM built by parseWSDLDocument is handed to WSDL4J together with implURI,
                // which serves as the base URI for resolving relative imports.
                implDef = reader.readWSDL(implURI, parseWSDLDocument(implURI));
            }
		} catch (WSDLException e) {
			e.printStackTrace();
		}
		if(implDef==null){
			throw new WSDLException("OTHER_ERROR", "No WSDL impl definition found.");
		}
		// When the document imports other WSDL definitions, the last ImportImpl met in iteration
		// order becomes the interface definition, which supplies port types, namespaces and schema
		// types; bindings, services and the target namespace still come from implDef.
		Map imports = implDef.getImports();
		Set importKeys = imports.keySet();
		Iterator importIter = importKeys.iterator();
		while (importIter.hasNext()) {
			Object importKey = importIter.next();
			Vector intDoc = (Vector) imports.get(importKey);
			for (int i = 0; i < intDoc.size(); i++) {
				Object obj = intDoc.elementAt(i);
				if (obj instanceof ImportImpl) {
					interfaceDef = ((ImportImpl) obj).getDefinition();

				}
			}
		}
		// With no imports, the single document serves as both definitions.
		if(interfaceDef==null){
			interfaceDef = implDef;
		}
		
		//Binding Style of WSDL. Done to understand whether the wsdl is document literal or rpc
		Map bindingMap =implDef.getBindings();
		Set bindingSet = bindingMap.keySet();

		Iterator bindingItr = bindingSet.iterator();
		Binding bindingObject = null;
		// Only the first binding in the map's iteration order is inspected, and the same
		// bindingObject later supplies the binding operations searched for SOAP headers of every
		// port type.
		if(bindingItr.hasNext())
		{
			bindingObject = (Binding) bindingMap.get(bindingItr.next());
			List bindingList = bindingObject.getExtensibilityElements();
			
			for (int bindingListIndex = 0; bindingListIndex < bindingList.size(); bindingListIndex++) {
				Object bindingObj = bindingList.get(bindingListIndex);
				if (bindingObj instanceof SOAPBindingImpl) {
					SOAPBindingImpl soapBind = (SOAPBindingImpl) bindingObj;	
					bindingStyle =  soapBind.getStyle();
				}
				else if (bindingObj instanceof HTTPBindingImpl) {
					HTTPBindingImpl impl = (HTTPBindingImpl) bindingObj;
				}
			}
		}

		// Detect the SOAP version from the first port of the first service
		Map servicesMap = implDef.getServices();
		Set serviceSet = servicesMap.keySet();
		Iterator serviceItr = serviceSet.iterator();
		String soapVersionSchema = null;
		// Only the first port of the first service is examined. When several address-like
		// extensions are present, the last one sets both serviceName and soapVersionSchema.
		if(serviceItr.hasNext())
		{
            Service service = (Service) servicesMap.get(serviceItr.next());
            //	Get port List
            Map sMap=service.getPorts();
    		Set sSet=sMap.keySet();
    		Iterator sItr=sSet.iterator();
    		if(sItr.hasNext()){
    			Port port=(Port)sMap.get(sItr.next());
    			List l=port.getExtensibilityElements();
    			for(int i=0;i<l.size();i++){
    				Object obj=new Object();
    				obj=l.get(i);
    				if(obj instanceof SOAPAddressImpl )
    				{
    					SOAPAddressImpl simpl=(SOAPAddressImpl)obj;
    					serviceName = simpl.getLocationURI();
    					QName sQname = simpl.getElementType();
    					soapVersionSchema = sQname.getNamespaceURI();
    				}
    				else if(obj instanceof UnknownExtensibilityElement){
    					UnknownExtensibilityElement unknownExtensibilityElement=(UnknownExtensibilityElement)obj;
    					Element elmnt = unknownExtensibilityElement.getElement();
    					QName eQname = unknownExtensibilityElement.getElementType();
    					soapVersionSchema = eQname.getNamespaceURI();
    					serviceName=elmnt.getAttribute("location");
    				}else if(obj instanceof SOAP12AddressImpl )
    				{
    					SOAP12AddressImpl soap12=(SOAP12AddressImpl)obj;
    					serviceName = soap12.getLocationURI();
    					QName sQname = soap12.getElementType();
    					soapVersionSchema = sQname.getNamespaceURI();
    				}
    				else{
    					// Any other extension type is logged and otherwise ignored.
    					BPMSLogger.logInfo("", "", " *** [NO Implementation for "+ obj.getClass() + " in WsdlParser] ***");
    				}
    			}
                // The match is case-insensitive and only against the SOAP 1.2 WSDL binding
                // namespace; any other namespace, including the SOAP 1.1 one, yields "1.1". If no
                // address was found the field keeps its earlier value.
                if (soapVersionSchema != null) {
                	if (soapVersionSchema.equalsIgnoreCase("http://schemas.xmlsoap.org/wsdl/soap12/")) {
                		this.soapVersion = "1.2";
                		}
                	else {
                		this.soapVersion = "1.1";
					}
				}
                BPMSLogger.logInfo("", "", " *** SOAP Version :: " + this.soapVersion);
    		}
        }
		/*---------------------------------------------------------------*/
		Map nameSpaceMap = interfaceDef.getNamespaces();

		targetNamespace = implDef.getTargetNamespace();

		Vector allPorts = new Vector();
		
		// Port types come from interfaceDef, so with imports they are those of the imported
		// definition; values that are not PortType are skipped.
		Map ports = interfaceDef.getPortTypes();
		Set portKeys = ports.keySet();
		Iterator portKeyIter = portKeys.iterator();
		while (portKeyIter.hasNext()) {
			Object portKey = portKeyIter.next();
			Object obj = ports.get(portKey);
			if (obj instanceof PortType) {
				allPorts.add((PortType) obj);
			}

		}
		
		 //Parsing starts from here
		/*
		 * Read the schema type information
		 */
		Types types = interfaceDef.getTypes();
		// Must run before the operation loop: it fills elementMap, typeMap and the attrMap field
		// that every later lookup and updateAttributeList depend on.
		readTypeInfo(types, elementMap, typeMap, nameSpaceMap, implURI,targetNamespace);
	
		Iterator portsIter = allPorts.iterator();
		while (portsIter.hasNext()) {

			PortType port = (PortType) portsIter.next();
			QName portQname = port.getQName();
			List operations = port.getOperations();
			ListIterator listIter = operations.listIterator();

			ArrayList messageList = new ArrayList();

			// Each operation yields one MessageObject. Input, output and each fault message are
			// resolved in that order, then binding headers are added, and the object is appended
			// even when none of these produced an element.
			while (listIter.hasNext()) {
				Operation operation = (Operation) listIter.next();
				MessageObject messageObject = new MessageObject();
				operationName=operation.getName();
				messageObject.setOperationName(operationName);
				// Operations without an input or without an output skip that side entirely.
				if(operation.getInput()!=null){
					Message inputs = operation.getInput().getMessage();
					parseInputMessage(inputs, elementMap, typeMap, messageObject);
				}
				
				if(operation.getOutput()!=null){
					Message ouputs = operation.getOutput().getMessage();
					parseOutputMessage(ouputs, elementMap, typeMap, messageObject);
				}
				
				// Added for fault parsing
				if(operation.getFaults()!=null){
					// Every fault message of the operation feeds parseFaultMessage, so the
					// elements of several faults collect in one MessageObject.
					Map faultMap=operation.getFaults();
					Set faultSet=faultMap.entrySet();
					Iterator faultIter=faultSet.iterator();
					while(faultIter.hasNext()) {
						Map.Entry entry=(Map.Entry)faultIter.next();
						Fault faults=(Fault)entry.getValue();
						Message faultsOut = faults.getMessage();
						parseFaultMessage(faultsOut, elementMap, typeMap, messageObject);
		            }
				}
				
				/*----------------------------------------------------------------------------*/
				//Add Support for SOAPHEADER Information
				/*-----------------------------------------------------------------------------*/
				List bindingOperationsList = bindingObject.getBindingOperations();
				// Binding operations are matched to the port type operation by name alone, so
				// overloaded operations sharing a name each receive the headers of every binding
				// operation with that name.
				for (int j = 0; j < bindingOperationsList.size(); j++) {
					Object bndObj = bindingOperationsList.get(j);	
					if(bndObj instanceof BindingOperation) 
					{
						BindingOperation bndOper = (BindingOperation) bndObj;
						//get current operation 
						Operation tempOperation = bndOper.getOperation();
						if(Objects.equals(tempOperation.getName(), operationName))
						{
							List extElementList=null;
							BindingInput bndIn=bndOper.getBindingInput();
							if(bndIn!=null){
								extElementList = bndIn.getExtensibilityElements();
								// SOAP 1.1 and SOAP 1.2 header extensions are handled alike: the
								// header's message and part give the element key, and the header
								// message's namespace qualifies unqualified references inside the
								// tree.
								for(int k=0; k<extElementList.size();k++) {
									Object headerObj=extElementList.get(k);
									if(headerObj instanceof SOAPHeaderImpl )
									{
										
										SOAPHeaderImpl header =(SOAPHeaderImpl)headerObj ;
										// The header key is the namespace and name of the element
										// that the header message's part names. For example, part
										// "session" with element "urn:a:Session" gives
										// "urn:a:Session".
										String soapHeaderNamespace = header.getMessage().getNamespaceURI();
										String soapHeaderPart = header.getPart();
										String eltName = headerElement(implDef, header.getMessage(), soapHeaderPart);
										WsdlElement eleValue = elementMap.get(eltName);
										// If the key is not in elementMap, eleValue is null and
										// parseWSDLElements returns null, so the header is
										// skipped.
										WsdlElement result = parseWSDLElements(eleValue, elementMap, typeMap,soapHeaderNamespace);
										if(result!=null){
											messageObject.addInputHeaderElement(result);	
										}
										
									}
									else if(headerObj instanceof SOAP12HeaderImpl)
									{
										SOAP12HeaderImpl header = (SOAP12HeaderImpl)headerObj;
										String soapHeaderNamespace = header.getMessage().getNamespaceURI();
										String soapHeaderPart = header.getPart();
										String eltName = headerElement(implDef, header.getMessage(), soapHeaderPart);
										WsdlElement eleValue = elementMap.get(eltName);
										WsdlElement result = parseWSDLElements(eleValue, elementMap, typeMap,soapHeaderNamespace);
										if(result!=null){
											messageObject.addInputHeaderElement(result);	
										}
	
									}
								}
							}
							// Output headers follow the same steps as input headers but go to the
							// output header list.
							BindingOutput bndOut=bndOper.getBindingOutput();
							if(bndOut!=null){
							    extElementList = bndOut.getExtensibilityElements();
								for(int k=0; k<extElementList.size();k++) {
									Object headerObj=extElementList.get(k);
									if(headerObj instanceof SOAPHeaderImpl )
									{
										
										SOAPHeaderImpl header =(SOAPHeaderImpl)headerObj ;
										String soapHeaderNamespace = header.getMessage().getNamespaceURI();
										String soapHeaderPart = header.getPart();
										String eltName = headerElement(implDef, header.getMessage(), soapHeaderPart);
										WsdlElement eleValue = elementMap.get(eltName);
										WsdlElement result = parseWSDLElements(eleValue, elementMap, typeMap,soapHeaderNamespace);
										if(result!=null){
											messageObject.addOutputHeaderElement(result);	
										}
										
									}
									else if(headerObj instanceof SOAP12HeaderImpl)
									{
										SOAP12HeaderImpl header = (SOAP12HeaderImpl)headerObj;
										String soapHeaderNamespace = header.getMessage().getNamespaceURI();
										String soapHeaderPart = header.getPart();
										String eltName = headerElement(implDef, header.getMessage(), soapHeaderPart);
										WsdlElement eleValue = elementMap.get(eltName);
										WsdlElement result = parseWSDLElements(eleValue, elementMap, typeMap,soapHeaderNamespace);
										if(result!=null){
											messageObject.addOutputHeaderElement(result);	
										}
	
									}
								}
							}
						}
					}
				}
				messageList.add(messageObject);
			}
			
			// A port type without a QName is parsed but not stored.
			if (portQname != null) {
				String portName = portQname.getLocalPart();
				portMap.put(portName, messageList);
			}
		}
		
		return portMap;
	}

	/** The namespace:name key of the element that a header message's part names. */
	private static String headerElement(Definition definition, QName message, String part) {
		// The message is looked up in the definition passed in, which parseWSDL gives as implDef;
		// the part must name an element rather than a type for a key to be built.
		QName element = definition.getMessage(message).getPart(part).getElementName();
		return element.getNamespaceURI() + ":" + element.getLocalPart();
	}

	/** This method parses the input message */
	public void parseInputMessage(Message message,
			ConcurrentMap<String, WsdlElement> elementMap, ConcurrentMap<String, WsdlElement> typeMap, MessageObject msgObj)
			throws WSDLException {
		// For each part, a type-based part is first recorded as PartDetails (part name plus type
		// local name), then the part's element or type tree is resolved and added as an input
		// element.
		Map inputParts = message.getParts();
		
		Set partSet = inputParts.entrySet();
		Iterator iter = partSet.iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Part part = (Part) entry.getValue();
			QName type = part.getTypeName();
			PartDetails partDetails;
			// Only type-based parts get PartDetails; element-based parts are recorded only through
			// their resolved element.
			if (type != null) {
				partDetails = new PartDetails();
				partDetails.setPartName(part.getName());
				partDetails.setPartType(type.getLocalPart());
				msgObj.addInputPart(partDetails);
			}
			WsdlElement result=null;
			QName elementName= part.getElementName();
			// An element part is looked up only in elementMap; for element {urn:a}Order the key is
			// "urn:a:Order".
			if (elementName != null) { // Case of Document Literal Pattern
				String emtName = elementName.getNamespaceURI() +":"+ elementName.getLocalPart();
				WsdlElement eleValue = elementMap.get(emtName);
				 result = parseWSDLElements(eleValue, elementMap, typeMap, elementName.getNamespaceURI());
				if(result!=null){
					msgObj.addInputElement(result);	
				}
			}
			else
			{
				//Case of RPC Encoded pattern
				elementName= part.getTypeName();
				String emtName = elementName.getNamespaceURI() +":"+ elementName.getLocalPart();
				// A type part is looked up in elementMap first and falls back to typeMap under the
				// same key; the part's namespace is used to qualify unqualified references in the
				// tree.
				WsdlElement eleValue = elementMap.getOrDefault(emtName, typeMap.get(emtName));
				 result = parseWSDLElements(eleValue, elementMap, typeMap, elementName.getNamespaceURI());
				if(result!=null){
					msgObj.addInputElement(result);	
				}
			}
		}
		
	}

	/**
	 * This method parses the output message and adds the wsdl elements
	 * to the message object
	 */
	public void parseOutputMessage(Message message,
			ConcurrentMap<String, WsdlElement> elementMap, ConcurrentMap<String, WsdlElement> typeMap, MessageObject msgObj)
			throws WSDLException {
		
		// Same steps as parseInputMessage, writing PartDetails to the output parts and resolved
		// trees to the output elements.
		Map outputParts = message.getParts();
		Set partSet = outputParts.entrySet();
		Iterator iter = partSet.iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Part part = (Part) entry.getValue();
			QName type = part.getTypeName();
			PartDetails partDetails;
			if (type != null) {
				partDetails = new PartDetails();
				partDetails.setPartName(part.getName());
				partDetails.setPartType(type.getLocalPart());
				msgObj.addOutputPart(partDetails);
			}
			QName elementName = part.getElementName();
			WsdlElement result=null;
			if (elementName != null) {
				String emtName = elementName.getNamespaceURI() +":"+ elementName.getLocalPart();
				WsdlElement eleValue = elementMap.get(emtName);
				 result = parseWSDLElements(eleValue, elementMap, typeMap,elementName.getNamespaceURI());
				if(result!=null){
					msgObj.addOutputElement(result);
				}	
			}
			else
			{
				elementName= part.getTypeName();
				String emtName = elementName.getNamespaceURI() +":"+ elementName.getLocalPart();
				WsdlElement eleValue = elementMap.getOrDefault(emtName, typeMap.get(emtName));
				 result = parseWSDLElements(eleValue, elementMap, typeMap, elementName.getNamespaceURI());
				if(result!=null){
					msgObj.addOutputElement(result);	
				}
			}
		}
	}
	
	/**
     * Added for fault parsing
     * 
     */
	
	public void parseFaultMessage(Message message,
			ConcurrentMap<String, WsdlElement> elementMap, ConcurrentMap<String, WsdlElement> typeMap, MessageObject msgObj)
			throws WSDLException {
		
		// Same steps as parseInputMessage, writing to the fault part and fault element lists; it
		// is called once per fault, so those lists hold the parts of all faults together.
		Map outputParts = message.getParts();
		Set partSet = outputParts.entrySet();
		Iterator iter = partSet.iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Part part = (Part) entry.getValue();
			QName type = part.getTypeName();
			PartDetails partDetails;
			if (type != null) {
				partDetails = new PartDetails();
				partDetails.setPartName(part.getName());
				partDetails.setPartType(type.getLocalPart());
				msgObj.addFaultPart(partDetails);
			}
			QName elementName = part.getElementName();
			WsdlElement result=null;
			if (elementName != null) {
				String emtName = elementName.getNamespaceURI() +":"+ elementName.getLocalPart();
				WsdlElement eleValue = elementMap.get(emtName);
				 result = parseWSDLElements(eleValue, elementMap, typeMap,elementName.getNamespaceURI());
				if(result!=null){
					msgObj.addMessageFaultElement(result);
				}	
			}
			else
			{
				elementName= part.getTypeName();
				String emtName = elementName.getNamespaceURI() +":"+ elementName.getLocalPart();
				WsdlElement eleValue = elementMap.getOrDefault(emtName, typeMap.get(emtName));
				 result = parseWSDLElements(eleValue, elementMap, typeMap, elementName.getNamespaceURI());
				if(result!=null){
					msgObj.addMessageFaultElement(result);	
				}
			}
		}
	}

	/**
	 * Builds a resolved copy of wsdlElt: references by grpName are replaced by the content of the
	 * element or type they name, children are resolved recursively, and attribute types are filled
	 * in at the end. Returns null for a null input, for a reference that cannot be found and for
	 * an element already on the current resolution path. The case is chosen from three facts:
	 * whether grpName is set, whether type is set and whether there are children.
	 */
	public WsdlElement parseWSDLElements(WsdlElement wsdlElt, Map<String,
			WsdlElement> elementMap,
			Map<String, WsdlElement> typeMap, String nameSpace) {
		WsdlElement returnElt=null;
		// resolving holds, by identity, the elements being resolved further up the call stack;
		// meeting one again means a cycle such as A referring to B referring to A, and the
		// repeated branch is dropped by returning null. Every other exit removes wsdlElt again, so
		// the same element can still be resolved on a separate branch. The set is an instance
		// field, so one parser must not resolve on two threads at once.
		if (wsdlElt != null && !resolving.add(wsdlElt)) {
			return null;
		}
		if (wsdlElt != null) {
			// Case for an element without type and children that refers to
			// another element or type by grpName
			if (wsdlElt.getGrpName() != null && wsdlElt.getType() == null
					&& wsdlElt.getElementList().size() == 0) {
				WsdlElement innerWSDLElt = getWSDLElementFromElementMap(wsdlElt, elementMap, nameSpace);
				
				// A hit equal to the element itself would only lead back to it, so the type map is
				// tried instead.
				if (innerWSDLElt == null || wsdlElt.equals(innerWSDLElt)) {
					innerWSDLElt =getWSDLElementFromTypeMap(wsdlElt,typeMap, nameSpace);
				}
				if(innerWSDLElt==null){
					resolving.remove(wsdlElt);
					return null;
				}
				// The target has its own children and is no reference: a new node keeps this
				// element's name, occurrence limits and grpName and takes the target's resolved
				// children. This element's non-empty attribute list wins over the target's.
				if (innerWSDLElt.getElementList().size() > 0
						&& innerWSDLElt.getGrpName() == null) {
					returnElt=createElement(wsdlElt);
					returnElt.setGrpName(wsdlElt.getGrpName());
					if(innerWSDLElt.getAttrList()!=null && innerWSDLElt.getAttrList().size()>0 ){
						returnElt.setAttrList(innerWSDLElt.getAttrList());
					}
					if(wsdlElt.getAttrList()!=null && wsdlElt.getAttrList().size()>0){
						returnElt.setAttrList(wsdlElt.getAttrList());	
					}
					for (WsdlElement tempElt : innerWSDLElt.getElementList()) {
						WsdlElement temp = parseWSDLElements(tempElt, elementMap, typeMap,nameSpace);
						if(temp!=null){
							returnElt.addElement(temp);
						}
					}
				} else if (innerWSDLElt.getType() != null) {
					// The target is a typed element: only its type is copied onto this element's
					// node, with the same attribute precedence.
					returnElt=createElement(wsdlElt);
					
					if(innerWSDLElt.getAttrList()!=null && innerWSDLElt.getAttrList().size()>0 ){
						returnElt.setAttrList(innerWSDLElt.getAttrList());
					}
					if(wsdlElt.getAttrList()!=null && wsdlElt.getAttrList().size()>0){
						returnElt.setAttrList(wsdlElt.getAttrList());	
					}
					returnElt.setType(innerWSDLElt.getType());
				} else {
					// The target is itself only a reference. It is resolved first, and its
					// children, attributes and type are lifted onto a node that keeps this
					// element's name and occurrence limits.
					WsdlElement temp = parseWSDLElements(innerWSDLElt, elementMap,
							typeMap, nameSpace);
					returnElt=createElement(wsdlElt);
					if(temp!=null){
						for (WsdlElement innerELt : temp.getElementList()) {
							returnElt.addElement(innerELt);
						}
						returnElt.setAttrList(temp.getAttrList());
						returnElt.setType(temp.getType());
					}
				}
			}
			//Case when wslElt is complexType and children having grpname
			else if(wsdlElt.getType() == null && wsdlElt.getGrpName() == null
					&& wsdlElt.getElementList().size() > 0) {
				// Anonymous content with no type or reference: copy the node and its own
				// attributes, then resolve each child.
				returnElt=createElement(wsdlElt);
				returnElt.setAttrList(wsdlElt.getAttrList());
				for(WsdlElement tempElt : wsdlElt.getElementList()) {
					WsdlElement temp = parseWSDLElements(tempElt, elementMap, typeMap,nameSpace);
						if(temp!=null){
							returnElt.addElement(temp);
						}
				}
			} 
			else if (wsdlElt.getType() != null && wsdlElt.getGrpName() == null&& wsdlElt.getElementList().size() == 0) {
				// Plain typed leaf: a fresh node with this element's type and attribute list.
				returnElt=createElement(wsdlElt);
				returnElt.setAttrList(wsdlElt.getAttrList());
				returnElt.setType(wsdlElt.getType());
			} else if (wsdlElt.getGrpName() != null
					&& wsdlElt.getElementList().size() > 0) {
				// Reference that also has children, as with an extension of a base: the base's
				// resolved children come first, then this element's resolved children. When the
				// base resolves, its attribute list replaces the one set here.
				returnElt=createElement(wsdlElt);
				if(wsdlElt.getAttrList()!=null && wsdlElt.getAttrList().size()>0){
					returnElt.setAttrList(wsdlElt.getAttrList());	
				}
				WsdlElement innerWSDLElt = getWSDLElementFromElementMap(wsdlElt,elementMap, nameSpace);
				if (innerWSDLElt == null || wsdlElt.equals(innerWSDLElt))
				{
					/*
					 *  The element refers to itself; look it up in the type map instead
					 */
					innerWSDLElt =getWSDLElementFromTypeMap(wsdlElt,typeMap, nameSpace);
				}
				if(innerWSDLElt==null){
					resolving.remove(wsdlElt);
					return null;
				}
				returnElt.setGrpName(wsdlElt.getGrpName());
				
				WsdlElement wsElt = parseWSDLElements(innerWSDLElt, elementMap,typeMap, nameSpace);
				if(wsElt!=null){
					for (WsdlElement tempElt : wsElt.getElementList()) {
						// Children are added as deep clones, so the returned tree holds its own
						// copies of the base's nodes.
						returnElt.addElement( (WsdlElement)DeepClone.deepClone(tempElt));
					}
					returnElt.setAttrList(wsElt.getAttrList());
				}
				for (WsdlElement tempElt : wsdlElt.getElementList()) {
					WsdlElement temp = parseWSDLElements(tempElt, elementMap,typeMap, nameSpace);
					if(temp!=null){
						returnElt.addElement((WsdlElement)DeepClone.deepClone(temp));
					}
				}
			} else if (wsdlElt.getType() != null
					&& wsdlElt.getElementList().size() > 0) {
				
				// Typed element that also has children: the type is kept and each resolved child
				// is added as a deep clone.
				returnElt=createElement(wsdlElt);
				returnElt.setType(wsdlElt.getType());
				if(wsdlElt.getAttrList()!=null && wsdlElt.getAttrList().size()>0) {
					returnElt.setAttrList(wsdlElt.getAttrList());	
				}
				returnElt.setAttrList(wsdlElt.getAttrList());
				for(WsdlElement tempElt : wsdlElt.getElementList()) {
					WsdlElement temp = parseWSDLElements(tempElt, elementMap,
							typeMap, nameSpace);
					if(temp!=null){
						returnElt.addElement((WsdlElement)DeepClone.deepClone(temp));	
					}
					
				}
			} else {
				// Remaining shapes, an element with no type, reference or children, or one with
				// both type and grpName but no children, are returned as a deep clone without
				// further resolution.
				returnElt =(WsdlElement)DeepClone.deepClone( wsdlElt);
			}
			// Attribute types are completed on the node being returned, using the same nameSpace.
			updateAttributeList(returnElt, returnElt.getAttrList(), typeMap,nameSpace);
		}
		// Removing null has no effect, so this also covers the null-input path.
		resolving.remove(wsdlElt);
		return returnElt;
	}

	/**
	 * Copies only name, target namespace and occurrence limits; type, grpName, attributes and
	 * children are left for the caller to set.
	 */
	private WsdlElement createElement(WsdlElement wsdlElt) {
		WsdlElement returnElt = new WsdlElement();
		returnElt.setName(wsdlElt.getName());
		returnElt.setTargetNameSpace(wsdlElt.getTargetNameSpace());
		returnElt.setMaxOccurs(wsdlElt.getMaxOccurs());
		returnElt.setMinOccurs(wsdlElt.getMinOccurs());
		return returnElt;
	}

	/*
	 * This method resolves the types of the attributes in the list of
	 * attributes for the element.
	 */
	private void updateAttributeList(WsdlElement elt,List<Object> attrList, Map<String, WsdlElement> typeMap, String nameSpace) {
		// A String entry names a group in attrMap, whose entries are processed recursively against
		// the same element; a WSDLAttributeElement without a type gets one assigned in place.
		for(Object obj:attrList){
			if(obj instanceof String){
				ArrayList<Object>attr=attrMap.get(obj.toString());
				updateAttributeList(elt, attr, typeMap, nameSpace);
			}else if(obj instanceof WSDLAttributeElement){
				WSDLAttributeElement atrElt=(WSDLAttributeElement)obj;
				if(atrElt.getType()==null){
					// Lookup order is "nameSpace:grpName" in typeMap, then the bare grpName; for
					// nameSpace "urn:a" and grpName "Code" the first key is "urn:a:Code". An
					// attribute with no grpName and no qualified match becomes "String"; one whose
					// grpName is found under neither key keeps a null type.
					WsdlElement typeElt=typeMap.get(nameSpace+":"+atrElt.getGrpName());
					if(typeElt!=null){
						atrElt.setType(typeElt.getType());
					}else if(atrElt.getGrpName()!=null){
						// a reference that the schemas do not declare, such as xml:lang, stays untyped
						typeElt=typeMap.get(atrElt.getGrpName());
						if(typeElt!=null){
							atrElt.setType(typeElt.getType());
						}
					}else{
						atrElt.setType("String");
					}
				}
			}
		}
	}

	/*
	 * To get all those elements which are referred by other elements
	 * 
	 * @param - WsdlElement
	 * @param - Map<String,WsdlElement >
	 * @param - String - NameSpace 
	 * @return - WsdlElement
	 */
	private WsdlElement getWSDLElementFromElementMap(WsdlElement wsdlElt,Map<String,WsdlElement> elementMap, String nameSpace){
		// The bare grpName is tried first, so a name that already carries its namespace matches
		// directly; otherwise it is qualified with nameSpace. Returns null when neither key is
		// present.
		WsdlElement innerWSDLElt=elementMap.get(wsdlElt.getGrpName());
		if(innerWSDLElt!=null) {
			return innerWSDLElt;
		}
		innerWSDLElt=elementMap.get(nameSpace+":"+wsdlElt.getGrpName());
		if(innerWSDLElt!=null) {
			return innerWSDLElt;
		}
		return innerWSDLElt;
	}
	
	//In case not defined in schema, it should be searched in element from type map.
	private WsdlElement getWSDLElementFromTypeMap(WsdlElement wsdlElt,Map<String,WsdlElement>typeMap, String nameSpace){
		// Same two-key lookup as getWSDLElementFromElementMap, against typeMap.
		WsdlElement innerWSDLElt=typeMap.get(wsdlElt.getGrpName());
		if(innerWSDLElt!=null) {
			return innerWSDLElt;
		}
		innerWSDLElt=typeMap.get(nameSpace+":"+wsdlElt.getGrpName());
		if(innerWSDLElt!=null) {
			return innerWSDLElt;
		}
		return innerWSDLElt;
	}
	/**
	 * This method parses the types and populates the hashmap typeMap with the
	 * wsdl element corresponding to particular type
	 */
	public void readTypeInfo(Types types,
			ConcurrentMap<String, WsdlElement> elementMap, ConcurrentMap<String, WsdlElement> typeMap, Map nameSpace, String wsdlUrl, String targetNamespace) {
		// WSDLSchemaParser fills both maps in place; the attribute-group map and
		// elementFormDefault it produces replace the parser's own fields, so they reflect the most
		// recent call.
		WSDLSchemaParser reader=new WSDLSchemaParser();
		reader.parseTypes(types, elementMap, typeMap, nameSpace,wsdlUrl,targetNamespace);
		attrMap=reader.getAttrMap();
		elementFormDefault=reader.getElementFormDefault();
	}
	
	public String getElementFormDefault() {
		return elementFormDefault;
	}

	/**
	 * Rewrites a local WSDL file in place so that each line is trimmed at both ends, lines blank
	 * after trimming are dropped, and every kept line ends in "\r\n". For example "
	 * <a/>\n\n\t<b/>" becomes "<a/>\r\n<b/>\r\n". Errors are printed rather than thrown.
	 */
	private void removeEmptyLine(String url) {
		 DataInputStream in = null;
		 BufferedWriter out = null;
		 try{
			 FileInputStream fstream = new FileInputStream(url);
			  in = new DataInputStream(fstream);
			  BufferedReader br = new BufferedReader(new InputStreamReader(in));
			  String strLine;
			  String afterReplace="";
			  //Read File Line By Line
			  while ((strLine = br.readLine()) != null)   {
				  if(!(strLine.trim().equals("")) && (strLine.length()>0)){
					  afterReplace=afterReplace+strLine.trim()+"\r\n";
				  }
		 			 
			  }
			  // All content is read before the FileWriter is opened, because opening it truncates
			  // the file; a read failure therefore leaves the file untouched.
			  FileWriter fstream1 = new FileWriter(url); 
			  out = new BufferedWriter(fstream1);               
			  out.write(afterReplace);
			  in.close();
			  out.close();
		 }catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Streams are closed again here so they are released when an exception skips the
			// closes above.
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Builds the namespace-aware DOM that parseWSDL gives to WSDL4J, reading a local file when the
	 * path exists and otherwise opening it as a URL. External entities and external DTDs are not
	 * loaded and entity references are not expanded. Parser, SAX and I/O errors are wrapped in a
	 * WSDLException with PARSER_ERROR, and the stream is closed in finally once parsing has
	 * finished.
	 */
	private Document parseWSDLDocument(String wsdlUrl) throws WSDLException {
		InputStream stream = null;
		try {
			File f = new File(wsdlUrl);
			if (f.exists()) {
				stream = new FileInputStream(f);
			} else {
				stream = new URL(wsdlUrl).openStream();
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setValidating(false);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			return factory.newDocumentBuilder().parse(new InputSource(stream));
		} catch (ParserConfigurationException e) {
			throw new WSDLException(WSDLException.PARSER_ERROR, "Problem parsing '" + wsdlUrl + "'.", e);
		} catch (SAXException e) {
			throw new WSDLException(WSDLException.PARSER_ERROR, "Problem parsing '" + wsdlUrl + "'.", e);
		} catch (IOException e) {
			throw new WSDLException(WSDLException.PARSER_ERROR, "Problem parsing '" + wsdlUrl + "'.", e);
		} finally {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/* To find prefix */
	String prefixTermination = "~";
	/**
	 * Parses the document once more only to read the root element's qualified name: a name
	 * containing a colon, such as "wsdl:definitions", sets prefixTermination to an empty string,
	 * otherwise it keeps "~". Errors are printed and leave prefixTermination unchanged, and it is
	 * never set back to "~" by a later call.
	 */
	public void findPrefixTypeExplicit(String wsdlUrl)
	{
		InputStream stream = null;
		Document doc = null;
		try{
			File f = new File(wsdlUrl);
			if(f.exists()){
				stream = new FileInputStream(wsdlUrl);
			}else {
				URL url = new URL(wsdlUrl);
				stream = url.openStream();
			}
			
			InputSource inputSource = new InputSource(stream );
			
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			factory.setNamespaceAware(true);
			factory.setValidating(false);
			// Do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);

			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(inputSource);
			
			Element De= doc.getDocumentElement();
			String element1= De.getNodeName();	
			
			//In case the root element has a namespace prefix, no prefix termination is used
			if(element1.indexOf(":")>=0){
				prefixTermination="";	
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} finally {
			try {
				if(stream!=null){
					stream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the field itself, not a copy, so callers see and can change the parser's state.
	 */
	public HashMap<String, ArrayList<MessageObject>> getPortMap() {
		return portMap;
	}

	/**
	 * Runs parseWSDL once with securityoption "NONE" on a fixed file URL and prints any exception.
	 */
	public static void main (String[] str) {
		CustomObjectWSDLParser parser = new CustomObjectWSDLParser();
		try {
			parser.parseWSDL("file:///C://Users//user01//Desktop//newWSDL//SampleWebServices.wsdl", "NONE","", null, null, null,null);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (WSDLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaced by readTypeInfo with the schema parser's map; String entries in an attribute list
	 * are keys into it and are expanded by updateAttributeList.
	 */
	private Map<String,ArrayList<Object>>attrMap=new HashMap<String,ArrayList<Object>>();

	/** Elements on the current resolution path of parseWSDLElements. */
	private final Set<WsdlElement> resolving =
		Collections.newSetFromMap(new IdentityHashMap<WsdlElement, Boolean>());

	/**
	 * Returns the field itself, so it reflects the last readTypeInfo call.
	 */
	public Map<String,ArrayList<Object>> getAttrMap() {
		return attrMap;
	}
	
}
