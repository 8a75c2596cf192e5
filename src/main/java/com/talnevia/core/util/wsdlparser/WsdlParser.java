/*
 * Reads a WSDL document from a local path or a URL, optionally over one-way or two-way SSL or with
 * a CAS ticket, and turns it into per-port-type lists of operation message descriptions plus a map
 * of custom data types built from schema elements. parseWSDL drives the flow: it records binding
 * style, service address, SOAP version and target namespace in fields, hands the schema to
 * WSDLTypesReader, resolves type references through doMapping, builds custom types, then
 * serializes the port map to a file whose path getFilePath reports. The getters hold meaningful
 * values only after parseWSDL has run, and the CAS setters must be called before it. portMap and
 * customMap are fields that are never cleared, so repeated parses on one instance add to them.
 */
package com.talnevia.core.util.wsdlparser;

import com.peldetia.bpms.core.customdatatype.CustomAttribute;
import com.peldetia.bpms.core.customdatatype.CustomDataType;
import com.peldetia.platform.logger.BPMSLogger;
import com.peldetia.platform.util.DeepClone;
import com.talnevia.core.properties.ResourcePropertyManager;
import com.talnevia.engine.security.util.SingleSignOnUtility;
import com.talnevia.engine.util.BPMSWSConstant;
import com.ibm.wsdl.ImportImpl;
import com.ibm.wsdl.extensions.http.HTTPBindingImpl;
import com.ibm.wsdl.extensions.soap.SOAPAddressImpl;
import com.ibm.wsdl.extensions.soap.SOAPBindingImpl;
import com.ibm.wsdl.extensions.soap12.SOAP12AddressImpl;
import com.ibm.wsdl.extensions.soap12.SOAP12BindingImpl;
import com.ibm.wsdl.factory.WSDLFactoryImpl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.PortType;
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

public class WsdlParser {

	/**
	 * Keyed by the local part of each port type's QName; each value is the list of MessageObjects
	 * for that port type's operations, in operation order. A later port type with the same local
	 * name replaces the earlier entry.
	 */
	HashMap<String, ArrayList> portMap = new HashMap<String, ArrayList>();
	String targetNamespace = null;
	String serviceName = "";
	String bindingStyle = null;
	String filePath = null;
	/**
	 * Stays "1.1" unless the first service port yields an address namespace; see the check in
	 * parseWSDL.
	 */
	String soapVersion = "1.1";
	/**
	 * findPrefixTypeExplicit sets this to "" when the root element is prefixed, e.g.
	 * "wsdl:definitions"; nothing sets it back to "~" afterwards.
	 */
	String prefixTermination = "~";
	private boolean isCas;
	private String userName;
	private String password;
	private String casURL;
	private String trustfile;
	private String trustPass;
	private String casLogOutURL;
	/**
	 * Filled by constructCustomObject; the key is the element-map key after its last colon, e.g.
	 * "tns:Order" becomes "Order", and the value lists the nested types first and the outer type
	 * last.
	 */
	private ConcurrentMap<String,List<CustomDataType>> customMap = new ConcurrentHashMap<String,List<CustomDataType>>();
	/**
	 * Type names whose expansion is in progress in doMapping; each entry is added and removed in a
	 * try/finally, so the set is empty between top-level calls.
	 */
	private Set<String> resolvingTypes = new HashSet<String>();
	
	/**
	 * Order matters here: any security option other than "NONE" first installs a JVM-wide default
	 * SSL socket factory through URLVerifier, then the prefix check reads the document, then a
	 * local file is rewritten without blank lines, and only then is the definition read.
	 */
	public HashMap parseWSDL(String implURI,String securityoption,String SSLType,String truststorePath,String trustPass,String keystorePath,String keyPass) throws WSDLException,IOException,NoSuchAlgorithmException {
		Definition implDef = null;
		Definition interfaceDef = null;
		String operationName = null;
		HashMap<String, WsdlElement> elementMap = new HashMap<String, WsdlElement>();
		HashMap<String, WsdlElement> typeMap = new HashMap<String, WsdlElement>();
		Map<String, String> casMAp = null;

		try {
			// The comparison is exact and case-sensitive, so any other value, including "none",
			// takes the secure path.
			if(!securityoption.equals("NONE"))
				URLVerifier(SSLType,implURI,keystorePath,keyPass,truststorePath,trustPass);
			// This reads the document a separate time, with its own CAS ticket when enabled, only
			// to set prefixTermination; it prints its own errors and never stops the parse.
			findPrefixTypeExplicit(implURI);
			/*Checking file */
			File f=new File(implURI);
			// Only a path naming an existing file is rewritten; a URL string does not name a file,
			// so remote documents are left untouched.
			if(f.exists())
			{
				// removing empty line from wsdl
				removeEmptyLine(implURI);
			}		

			// Both branches build the reader the same way; they differ only in the CAS ticket
			// handling.
			if(securityoption.equals("NONE"))
			{
				WSDLFactory factory = new WSDLFactoryImpl();
	            WSDLReader reader = factory.newWSDLReader();
	            implDef = readDefinition(reader, implURI);
			}else{
				WSDLFactory factory = new WSDLFactoryImpl();
	            WSDLReader reader = factory.newWSDLReader();
				// With CAS enabled, everything from the last "&" on is dropped, so "svc?wsdl&ticket=T1"
				// becomes "svc?wsdl" before a fresh CAS ticket is appended.
				if(isCas && implURI.contains("&")){
					implURI=implURI.substring(0, implURI.lastIndexOf("&"));
			    }      	
				if(isCas){
					try{
						// The ticket is requested for the trimmed URI; any failure is printed and
						// the read below goes ahead without a ticket.
						casMAp = SingleSignOnUtility.validateFromCAS(userName, password, casURL, implURI, trustfile, this.trustPass);
						
						// The ticket is joined with "&", not "?", so the URI is expected to
						// already carry a query such as "?wsdl".
						if(casMAp != null && casMAp.get(BPMSWSConstant.TICKETID) != null)
							implURI = implURI+"&ticket="+casMAp.get(BPMSWSConstant.TICKETID);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
	        	implDef = readDefinition(reader, implURI);
			}
		}
		catch(WSDLException e)
		{
			// A read failure is printed rather than rethrown; implDef stays null and the check
			// below raises a generic WSDLException instead.
			e.printStackTrace();
		}

		if(implDef==null) {
			// The ticket-granting ticket obtained above is deleted before throwing, so a failed
			// read still ends the CAS session.
			if(isCas && casMAp != null && casMAp.get(BPMSWSConstant.TGT) != null) {
				try {
					SingleSignOnUtility.deleteTicket(casLogOutURL, casMAp.get(BPMSWSConstant.TGT));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			throw new WSDLException("OTHER_ERROR", "No WSDL impl definition found.");
		}


		// Each import value is a Vector of imports. The definition of the last ImportImpl visited
		// is kept, so with several imports only one imported definition supplies port types and
		// schema, and a null definition there falls back to implDef below.
		Map imports = implDef.getImports();

		Set s = imports.keySet();
		Iterator it = s.iterator();

		while (it.hasNext()) {

			Object o = it.next();

			Vector intDoc = (Vector) imports.get(o);

			for (int i = 0; i < intDoc.size(); i++) {

				Object obj = intDoc.elementAt(i);

				if (obj instanceof ImportImpl) {
					ImportImpl impl = (ImportImpl) obj;

					interfaceDef = impl.getDefinition();
				}
			}
		}

		// Without a usable import, port types, namespaces and schema all come from the
		// implementation definition itself.
		if(interfaceDef==null)
			interfaceDef = implDef;

		/* binding style */

		Map bindingMap = implDef.getBindings();
		Set bindingSet = bindingMap.keySet();
		Iterator bindingItr = bindingSet.iterator();

		// Only the first binding in the map's iteration order is inspected; bindingStyle stays
		// null if that binding has no SOAP 1.1 or SOAP 1.2 binding element, and an HTTP binding
		// sets nothing.
		if(bindingItr.hasNext()) {

			javax.wsdl.Binding bindingObject = (javax.wsdl.Binding)bindingMap.get(bindingItr.next());

			List bindingList = bindingObject.getExtensibilityElements();

			for(int bindingListIndex=0; bindingListIndex < bindingList.size();bindingListIndex++) {

				Object bindingObj = bindingList.get(bindingListIndex);

				if (bindingObj instanceof SOAPBindingImpl) {

					SOAPBindingImpl soapBind = (SOAPBindingImpl)bindingObj;

					bindingStyle = soapBind.getStyle();

				}
				else if (bindingObj instanceof SOAP12BindingImpl) {
					bindingStyle = ((SOAP12BindingImpl) bindingObj).getStyle();
				}
				else	if (bindingObj instanceof HTTPBindingImpl) {
					HTTPBindingImpl impl = (HTTPBindingImpl) bindingObj;

				}
			}

		}

		/* service address and SOAP version */

		Map servicesMap = implDef.getServices();
		Set serviceSet = servicesMap.keySet();
		Iterator serviceItr = serviceSet.iterator();
		String soapVersionSchema = null;

		// Only the first service and its first port are inspected; if the port has several address
		// elements, serviceName ends up with the location of the last recognised one.
		if(serviceItr.hasNext()) {
			javax.wsdl.Service service = (javax.wsdl.Service)servicesMap.get(serviceItr.next());
			Map sMap = service.getPorts();
			Set sSet = sMap.keySet();
			Iterator sItr = sSet.iterator();

			if(sItr.hasNext()){
				javax.wsdl.Port port = (javax.wsdl.Port)sMap.get(sItr.next());
				List l = port.getExtensibilityElements();

				for(int i=0; i<l.size();i++){
					Object obj = l.get(i);
					QName sQname;
					if(obj instanceof SOAPAddressImpl){
						SOAPAddressImpl simpl = (SOAPAddressImpl)obj;
						serviceName = simpl.getLocationURI();
						sQname = simpl.getElementType();
						soapVersionSchema = sQname.getNamespaceURI();
					}

					else if(obj instanceof UnknownExtensibilityElement)
					{
						// An address element the reader has no class for is read through its DOM
						// element; getAttribute gives "" when "location" is absent.
						UnknownExtensibilityElement unknownExtensibilityElement = (UnknownExtensibilityElement)obj;
						Element elmnt = unknownExtensibilityElement.getElement();
						QName eQname = unknownExtensibilityElement.getElementType();
						soapVersionSchema = eQname.getNamespaceURI();
						serviceName = elmnt.getAttribute("location");
					}
					else if(obj instanceof SOAP12AddressImpl)
					{
						SOAP12AddressImpl soap12 = (SOAP12AddressImpl)obj;
						serviceName = soap12.getLocationURI();
						sQname = soap12.getElementType();
						soapVersionSchema = sQname.getNamespaceURI();
					}
					else
					{
						BPMSLogger.logInfo(null,null, " *** [NO Implementation for "+obj.getClass()+" in WsdlParser] ***");
					}
				}

				BPMSLogger.logInfo(null,null, " *** SOAP Version Schema :: "+soapVersionSchema);
				// Only the SOAP 1.2 WSDL binding namespace gives "1.2"; any other namespace gives
				// "1.1", and a null namespace leaves the value from the field as it was.
				if(soapVersionSchema!=null)
				{
					if(soapVersionSchema.equalsIgnoreCase("http://schemas.xmlsoap.org/wsdl/soap12/"))
						soapVersion="1.2";
					else						
						soapVersion = "1.1";						
				}
				BPMSLogger.logInfo(null,null, " *** SOAP Version :: "+soapVersion);
			}
		}

		/* loading the namespaces */

		Map nameSpaceMap = interfaceDef.getNamespaces();

		/* get target namespace */
		targetNamespace = implDef.getTargetNamespace();

		// Port types are collected first so the schema can be read before any operation message is
		// parsed.
		Vector allPorts = new Vector();

		Map ports = interfaceDef.getPortTypes();
		s = ports.keySet();
		it = s.iterator();

		while (it.hasNext()) {

			Object o = it.next();
			Object obj = ports.get(o);

			if (obj instanceof PortType) {

				PortType pportType = (PortType) obj;

				allPorts.add(pportType);

			}
		}


		Types types = interfaceDef.getTypes();

		// Must run before the operation loop, since the message parsers look element and type
		// names up in the two maps this call fills and resolves.
		readTypeInfo(types, elementMap, typeMap, nameSpaceMap,implURI,targetNamespace);

		Iterator portsIter = allPorts.iterator();

		while (portsIter.hasNext()) {

			String portName=null;

			PortType port = (PortType) portsIter.next();

			QName qname = port.getQName();

			List operations = port.getOperations();

			ListIterator listIter = operations.listIterator();

			// One reader per port type, reused for every operation in it.
			WSDLMessageReader messageReader = new WSDLMessageReader();

			ArrayList messageList = new ArrayList();

			while (listIter.hasNext()) {

				Operation operation = (Operation) listIter.next();

				// One MessageObject per operation collects its input, output and all faults.
				MessageObject messageObject = new MessageObject();

				operationName = operation.getName();

				messageObject.setOperationName(operationName);

				//read input elements here

				if(operation.getInput() != null ) {

					Message inputs = operation.getInput().getMessage();		

					messageReader.parseInputMessage(inputs, elementMap, typeMap, messageObject);

				}

				//read output elements here

				if(operation.getOutput() != null ) {

					Message ouputs = operation.getOutput().getMessage();

					messageReader.parseOutputMessage(ouputs, elementMap, typeMap, messageObject);  

				}

				//read fault elements here

				if(operation.getFaults()!= null) {

					Message faultsOut;

					Map faultMap = operation.getFaults();

					Set faultSet = faultMap.entrySet();
					Iterator i = faultSet.iterator();

					// Each fault's message is parsed into the same MessageObject, in the fault
					// map's iteration order.
					while (i.hasNext()) {
						Map.Entry entry = (Map.Entry) i.next();
						Fault faults = (Fault) entry.getValue();

						faultsOut = faults.getMessage();

						messageReader.parseFaultMessage(faultsOut, elementMap, typeMap, messageObject);

					}
				}

				messageList.add(messageObject);
			}

			// A port type without a QName has its operations parsed but not stored.
			if(qname != null){
				portName=qname.getLocalPart();
				portMap.put(portName,messageList);
			}
		}
		elementMap=null;
		// With CAS, implURI now carries the appended ticket parameter, and that string is what
		// gets recorded as the WSDL path.
		serializeObject(portMap,targetNamespace,implURI);

		// The ticket-granting ticket is deleted after a successful parse too, so each call ends
		// the CAS session it started.
		if(isCas){
			if(casMAp != null && casMAp.get(BPMSWSConstant.TGT) != null)
			try {
				SingleSignOnUtility.deleteTicket(casLogOutURL, casMAp.get(BPMSWSConstant.TGT));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Returns the field itself, so entries from earlier calls on this instance are included
		// and later changes are visible to the caller.
		return portMap;

	}

	/**
	 * An existing local file is read directly, anything else is opened as a URL, so an HTTPS URL
	 * uses whatever default socket factory URLVerifier installed. The DOM is built with entity
	 * expansion and external DTD loading off, then passed to the WSDL reader with uri as the
	 * document base for relative references. The stream is closed in finally, and I/O, SAX and
	 * parser-configuration failures all surface as WSDLException with matching codes.
	 */
	private Definition readDefinition(WSDLReader reader, String uri) throws WSDLException {
		InputStream stream = null;
		try {
			File f = new File(uri);
			stream = f.exists() ? new FileInputStream(f) : new URL(uri).openStream();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setValidating(false);
			// external entities and DTDs are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			Document doc = factory.newDocumentBuilder().parse(new InputSource(stream));
			return reader.readWSDL(uri, doc);
		} catch (IOException e) {
			throw new WSDLException(WSDLException.INVALID_WSDL, "Unable to read WSDL document: " + uri, e);
		} catch (SAXException e) {
			throw new WSDLException(WSDLException.PARSER_ERROR, "Problem parsing WSDL document: " + uri, e);
		} catch (ParserConfigurationException e) {
			throw new WSDLException(WSDLException.PARSER_ERROR, "Problem configuring parser for WSDL document: " + uri, e);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds the URL with the JDK's internal HTTPS handler and opens a connection object without
	 * connecting; the lasting effect is the default socket factory, set for "Two Way" (client key
	 * plus trust store) or "One Way" (trust store only), while any other SSLType changes nothing.
	 * Every exception, such as an unreadable keystore, is printed, leaving the previous default
	 * factory in place; the result is null if the failure happens before the connection is opened.
	 */
	public HttpsURLConnection URLVerifier(String SSLType,String URLAddress, String SSLKeystore, String SSLKeyPass,String SSLTruststore,String SSLTrustPass){

		HttpsURLConnection con=null;
		try {
			URL url =null;
			String implURI=URLAddress;
			url= new URL(null, implURI,new sun.net.www.protocol.https.Handler());

			con=(HttpsURLConnection)url.openConnection();
			if(SSLType.equals("Two Way")){
				HttpsURLConnection.setDefaultSSLSocketFactory(TwoWaySSL(SSLKeystore, SSLKeyPass, SSLTruststore, SSLTrustPass));

			}else if (SSLType.equals("One Way")){
				HttpsURLConnection.setDefaultSSLSocketFactory(OneWaySSL(SSLTruststore,SSLTrustPass));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return con;
	}

	/**
	 * Loads both JKS stores from files, closing each stream in finally. The key manager is
	 * initialised with the keystore password, so the private key must share that password. A null
	 * SecureRandom lets the SSL context use its default source.
	 */
	private SSLSocketFactory TwoWaySSL(String SSLKeystore, String SSLKeyPass, String SSLTruststore, String SSLTrustPass ) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, FileNotFoundException, IOException, UnrecoverableKeyException, KeyManagementException, CertificateException{
		KeyStore keystore = KeyStore.getInstance("JKS");
		FileInputStream ksIn = new FileInputStream(SSLKeystore);
		try {
			keystore.load(ksIn,SSLKeyPass.toCharArray());
		} finally {
			ksIn.close();
		}
		KeyStore truststore = KeyStore.getInstance("JKS");
		FileInputStream tsIn = new FileInputStream(SSLTruststore);
		try {
			truststore.load(tsIn, SSLTrustPass.toCharArray());
		} finally {
			tsIn.close();
		}

		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keystore,SSLKeyPass.toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		tmf.init(truststore);

		SSLContext context = SSLContext.getInstance("SSL");
		TrustManager[] trustManagers = tmf.getTrustManagers();
		KeyManager[] keyManagers = kmf.getKeyManagers();
		context.init(keyManagers, trustManagers, null);
		SSLSocketFactory factory = context.getSocketFactory();
		return factory;
	}

	/**
	 * The trust-only half of TwoWaySSL; passing null key managers means no client certificate is
	 * offered during the handshake.
	 */
	private SSLSocketFactory OneWaySSL(String SSLTruststore, String SSLTrustPass) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, FileNotFoundException, IOException, KeyManagementException, CertificateException {


		KeyStore truststore = KeyStore.getInstance("JKS");
		FileInputStream tsIn = new FileInputStream(SSLTruststore);
		try {
			truststore.load(tsIn, SSLTrustPass.toCharArray());
		} finally {
			tsIn.close();
		}

		TrustManagerFactory tmf = TrustManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		tmf.init(truststore);

		SSLContext context = SSLContext.getInstance("SSL");
		TrustManager[] trustManagers = tmf.getTrustManagers();
		context.init(null, trustManagers, null);
		SSLSocketFactory factory = context.getSocketFactory();

		return factory;
	}

	/**
	 * The maps are changed in place: parseTypes fills them, then mapElements resolves references
	 * and builds customMap, so the caller sees the resolved entries.
	 */
	public void readTypeInfo(Types types, HashMap elementMap, HashMap typeMap, Map nameSpace, String wsdl_url,String targetNamespace)
	{

		WSDLTypesReader reader = new WSDLTypesReader();

		reader.parseTypes(types, elementMap, typeMap, nameSpace, wsdl_url,targetNamespace);


		mapElements(elementMap,typeMap);

	}


	/**
	 * Every top-level element is resolved before any custom type is built, because
	 * constructCustomObject reads the children copied in here. A failure while building is printed
	 * and leaves customMap holding whatever was added before it.
	 */
	public void mapElements(HashMap<Object,Object> elementMap,HashMap<Object,Object> typeMap){

		Collection<?> elementSet = elementMap.values();
		Iterator<?> elementIter = elementSet.iterator();

		while(elementIter.hasNext()){


			WsdlElement wsdl_obj = (WsdlElement)elementIter.next();		
			doMapping(elementMap,typeMap,wsdl_obj);
		}
		try{
			constructCustomObject(elementMap, typeMap);
		}catch(Exception exp){
			exp.printStackTrace();
		}

	}


	private void constructCustomObject(Map<Object,Object> elementMap, HashMap<Object,Object> typeMap)throws Exception{

		Set<Map.Entry<Object,Object>> eltSet = elementMap.entrySet();
		Iterator<Map.Entry<Object,Object>> itr = eltSet.iterator();
		while(itr.hasNext()){
			Map.Entry<?, ?> thisEntry = itr.next();
			WsdlElement elt = (WsdlElement)thisEntry.getValue();
			String key = thisEntry.getKey().toString();

			// Only keys with a colon after the first character are used, e.g. "tns:Order" gives
			// "Order", while "Order" or ":Order" is skipped; two namespaces with the same local
			// name leave the last one visited.
			if(key.lastIndexOf(":")>0){

				key = key.substring(key.lastIndexOf(":")+1, key.length());
				List<CustomDataType> custList = new ArrayList<CustomDataType>();
				iterateWSDLElement(elt,null,custList,elementMap);				
				if(custList != null && custList.size()>0)
					customMap.put(key,custList);
			}
		}
	}

	/**
	 * For a complex element, builds a fresh attribute list from its children and XML attributes
	 * and appends its CustomDataType after those of its nested complex children, so custList runs
	 * inner types first. Example: Order with child id typed "xs:string" and child Address with no
	 * type gives Address first, then Order with attributes id and Address.
	 */
	private void iterateWSDLElement(WsdlElement wsdlElt,List<CustomAttribute> attrArr,List<CustomDataType> custList,Map<Object,Object> elementMap)throws Exception{

		if(wsdlElt.getElementType() == Type.complex){
			List<WsdlElement> wsdllist = wsdlElt.getElementList();
			attrArr = new ArrayList<CustomAttribute>();
			for(WsdlElement elt : wsdllist){
				iterateWSDLElement(elt,attrArr,custList,elementMap);
				if(elt.getType()==null){
					// Here the child's type is null, so its attribute type becomes "custom/" plus
					// the child's name, e.g. "custom/Address"; minOccurs is fixed at "0" and
					// maxOccurs defaults to "1".
					attrArr.add(new CustomAttribute(elt.getName(),elt.getType()==null?"custom/"+elt.getName():elt.getType(),"0",elt.getMaxOccurs()==null?"1":elt.getMaxOccurs()));
				}
			}

			if(wsdlElt.getAttrList().size()>0){
				Iterator it = wsdlElt.getAttrList().iterator();
				while(it.hasNext()){
					Object atr = it.next();
					if(atr instanceof WSDLAttributeElement){
						WSDLAttributeElement atElt = (WSDLAttributeElement)atr;
						// An attribute without a type borrows the type of the element stored under
						// its group name, when such an element exists.
						if(atElt.getType()==null && elementMap.get(atElt.getGrpName()) != null)
							atElt.setType(((WsdlElement)elementMap.get(atElt.getGrpName())).getType());					

						// XML attributes are marked with "@", e.g. "@id", and keep their default
						// value, with occurrence fixed at "0" to "1".
						attrArr.add(new CustomAttribute("@"+atElt.getName(),atElt.getType(),"0","1",atElt.getDefaultValue()));
					}
				}
			}
			CustomAttribute[] attributes = new CustomAttribute[attrArr.size()];
			attributes = attrArr.toArray(attributes);
			CustomDataType custDTObj = new CustomDataType(wsdlElt.getName(),attributes,wsdlElt.getTargetNameSpace());
			custList.add(custDTObj);
		}else if(attrArr!=null && wsdlElt.getType()!=null){
			String[] str = new String[4];
			str[0] = wsdlElt.getName();
			str[1] = wsdlElt.getType();
			str[2] = "0";
			str[3] = wsdlElt.getMaxOccurs();
			if(str[3]==null)
				str[3]="1";
			attrArr.add(new CustomAttribute(str[0],str[1],str[2],str[3]));
		}
	}

	/**
	 * Resolves an element by copying in the definition its type name points to, then recursing
	 * into the copied children. The lookup tries elementMap first and falls back to typeMap when
	 * nothing is found or the hit is the element itself. Children are deep-cloned so each use can
	 * be resolved and changed without touching the shared definition.
	 */
	public void doMapping(HashMap elementMap,HashMap typeMap,WsdlElement wsdl_obj)
	{

		if(wsdl_obj==null) return;		
		Type type = wsdl_obj.getElementType();

		// do not iterate simple types
		if(type == Type.simple) return;


		ArrayList<WsdlElement> list = wsdl_obj.getElementList();

		// A non-empty child list counts as already resolved, either a declared complex type or an
		// element filled in by an earlier pass, so only the children are visited.
		if(list.size() != 0) // it is complexType or result of this method(has child resolved)
		{				
			for(int i=0 ; i<list.size() ; i++)
			{
				WsdlElement child = list.get(i);

				if(child != null)
				{
					doMapping(elementMap,typeMap,child); 	
				}				

			}

		}
		else	// it is element which has to mapped with complex/simple type object
		{
			String childType = wsdl_obj.getType();		

			// A type already being resolved further up is left unresolved, so a type that
			// contains itself does not recurse without end.
			if(resolvingTypes.contains(childType)) return;

			WsdlElement actualChild = (WsdlElement)elementMap.get(childType); // get the type from element map

			if(actualChild == null || wsdl_obj.equals(actualChild)) 
				actualChild = (WsdlElement)typeMap.get(childType); // get the type from type map

			if(actualChild != null){					

				// Kind, type name and both type definitions are overwritten from the definition,
				// while its attributes are appended to any already present.
				wsdl_obj.setComplexType(actualChild.getComplexType());
				wsdl_obj.setSimpleType(actualChild.getSimpleType());
				wsdl_obj.setElementType(actualChild.getElementType());
				wsdl_obj.setType(actualChild.getType());
				wsdl_obj.getAttrList().addAll(actualChild.getAttrList());

				if(actualChild.getElementList()!= null){

					int count=0;	

					for(count=0 ; count < actualChild.getElementList().size() ; count++){

						wsdl_obj.addElement((WsdlElement)DeepClone.deepClone(actualChild.getElementList().get(count)));						
					}

					// After copying, the list is no longer empty, so this call goes down the child
					// branch and resolves the copied children. A type that was itself a reference,
					// such as an element whose type is a named simple type, is resolved further.
					if(count > 0 || !childType.equals(wsdl_obj.getType()))
					{
						resolvingTypes.add(childType);
						try {
							doMapping(elementMap,typeMap,wsdl_obj); 
						} finally {
							resolvingTypes.remove(childType);
						}

					}

				}		

			}
		}

	}


	/**
	 * Debug dump to standard output: each element's sout, then its children depth-first; a list
	 * entry that is not a WsdlElement is printed via toString.
	 */
	public static void print(WsdlElement wsdl_obj)
	{
		if(wsdl_obj!=null){
			wsdl_obj.sout();		
			ArrayList list = wsdl_obj.getElementList();		
			for(int i=0; i<list.size() ; i++)
			{
				Object obj = list.get(i);				
				if(obj instanceof WsdlElement)
				{
					print((WsdlElement)obj);
				}
				else
				{
					System.out.println("obj >>>>>>>>>>>.........<<<<<<<<<<< "+obj);

				}
			}
		}	

	}


	public String getTargetNamespace() {
		return targetNamespace;
	}

	/**
	 * Holds "" until parseWSDL reads an address from the first service port.
	 */
	public String getServiceName() {
		return serviceName;
	}


	public String getBindingStyle() {
		return bindingStyle;
	}

	public  String getSoapVersion() {
		return soapVersion;
	}


	/*
	 * Serializes the parsed port details into a read-only object file
	 * 
	 */

	public  void serializeObject(HashMap portMap,String targetNamespace,String wsdlPath)
	{
		try
		{
			// The file name comes from Date.toString with spaces and colons turned into
			// underscores, so it has one-second resolution and two calls within the same second
			// map to the same name.
			Date date=new Date();
			String dd=date.toString();
			dd=dd.replace(' ', '_');
			dd=dd.replace(':', '_');
			filePath=ResourcePropertyManager.get("BPMS_HOME") +"/config/wsdlUICollection/"+dd+".object";
			File f=new File(filePath);
			// The file is removed when the JVM exits normally, so it lasts only for the current
			// run.
			f.deleteOnExit();

			FileOutputStream fis = new FileOutputStream(f);
			try {
				ObjectOutputStream os = new ObjectOutputStream(fis);
				WsdlSeriliazeObject obj=new WsdlSeriliazeObject();
				obj.setWsdlDetails(portMap);
				obj.setTargetNameSpace(targetNamespace);
				obj.setWsdlPath(wsdlPath);
				obj.setSOAPVersion(soapVersion);
				obj.setServiceName(serviceName);

				// Serialization needs every object reachable from the port map to be Serializable;
				// a NotSerializableException is an IOException and lands in the handler below.
				os.writeObject(obj);
				os.flush();
				os.close();
				fis.flush();
			} finally {
				fis.close();
			}
			// Marked read-only only after both streams are closed.
			f.setReadOnly();
		}
		catch(FileNotFoundException  e)
		{
			// Clearing the path lets getFilePath report null after a failed write instead of a
			// path to an incomplete file.
			filePath = null;
			e.printStackTrace();
		}
		catch(IOException e)
		{
			filePath = null;
			e.printStackTrace();
		}
	}

	public  String getFilePath()
	{
		return filePath;
	}


	/**
	 * Reads the whole file, trims every line, drops blank ones and rewrites the same file with
	 * "\r\n" endings, using the platform default charset both ways. The writer is opened only
	 * after reading finishes, so a read failure leaves the file unchanged. Trimming also removes
	 * leading and trailing spaces inside multi-line text content.
	 */
	private void removeEmptyLine(String url)
	{
		DataInputStream in = null;
		BufferedWriter out = null;
		try{
			FileInputStream fstream = new
					FileInputStream(url);
			in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			String afterReplace="";
			//		Read File Line By Line
			while ((strLine = br.readLine()) != null)   {
				if(!strLine.trim().equals("")&&strLine.length()>0)
					afterReplace+=strLine.trim()+"\r\n";

			}
			FileWriter fstream1 = new FileWriter(url);
			out = new BufferedWriter(fstream1);
			out.write(afterReplace);
			//Close the input stream
			in.close();
			out.close();
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}catch (IOException e2){
			e2.printStackTrace();
		}finally{
			try{
				if(in != null) in.close();
			}catch(IOException e3){
				e3.printStackTrace();
			}
			try{
				if(out != null) out.close();
			}catch(IOException e4){
				e4.printStackTrace();
			}
		}
	}

	/**
	 * Fetches and later deletes its own CAS ticket, separate from parseWSDL's, and does not trim
	 * the URL at the last "&". With a namespace-aware parser getNodeName returns the qualified
	 * name, so "wsdl:definitions" sets prefixTermination to "" while "definitions" leaves it
	 * unchanged. Any failure is printed and leaves the field as it was.
	 */
	public  void findPrefixTypeExplicit(String wsdlUrl){
		Map<String, String> casMAp = null;
		if(isCas){
			try{
				casMAp = SingleSignOnUtility.validateFromCAS(userName, password, casURL, wsdlUrl, trustfile, trustPass);
				
				if(casMAp != null && casMAp.get(BPMSWSConstant.TICKETID) != null)
					wsdlUrl = wsdlUrl+"&ticket="+casMAp.get(BPMSWSConstant.TICKETID);
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		InputStream stream=null;
		boolean prefixFlag = false;

		try {			
			File f=new File(wsdlUrl);
			if(f.exists())
			{
				stream= new FileInputStream(wsdlUrl);

			}
			else
			{
				stream= new URL(wsdlUrl).openStream();
			}
			InputSource inputSource = new InputSource(stream);

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			factory.setNamespaceAware(true);
			factory.setValidating(false);
			// external entities and DTDs are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();

			Document doc = builder.parse(inputSource);

			if (doc.getDocumentElement().getNodeName().indexOf(":") >= 0) {
				prefixTermination = "";	 
			}

		} catch (MalformedURLException mue) {
			mue.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (SAXException saxe) {
			saxe.printStackTrace();
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		} finally {
			try {
				if (null != stream) {
					stream.close();
				}
				if(isCas){
					// The ticket-granting ticket is released whether or not the document could be
					// parsed.
					if(casMAp != null && casMAp.get(BPMSWSConstant.TGT) != null)
					try {
						SingleSignOnUtility.deleteTicket(casLogOutURL, casMAp.get(BPMSWSConstant.TGT));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch(IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}

	public String getPrefixTermination() {
		return prefixTermination;
	}

	/**
	 * Turns on ticket handling in both parseWSDL and findPrefixTypeExplicit, which use userName,
	 * password, casURL, trustfile, trustPass and casLogOutURL, so those should be set before
	 * parsing.
	 */
	public void setCas(boolean isCas) {
		this.isCas = isCas;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCasURL(String casURL) {
		this.casURL = casURL;
	}

	public void setTrustfile(String trustfile) {
		this.trustfile = trustfile;
	}

	public void setTrustPass(String trustPass) {
		this.trustPass = trustPass;
	}

	public HashMap<String, ArrayList> getPortMap() {
		return portMap;
	}

	public void setCasLogOutURL(String casLogOutURL) {
		this.casLogOutURL = casLogOutURL;
	}
	
	/**
	 * Returns the live map, so later parses on this instance change what the caller holds.
	 */
	public ConcurrentMap<String, List<CustomDataType>> getCustomMap() {
		return customMap;
	}


	/**
	 * Runs a parse of a fixed local document with security "NONE", which skips URLVerifier, so the
	 * null keystore and truststore arguments are never read.
	 */
	public static void main( String[] args){
		WsdlParser parser = new WsdlParser();
		try {
			parser.parseWSDL("file:///C://Users//user//Desktop//newWSDL//AAResWebServices.wsdl", "NONE", "", null, null, null, null);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (WSDLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
