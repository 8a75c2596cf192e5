/*
 * Keeps an in-memory catalogue of businesses, each holding services, and moves it to and from XML.
 * loadRegistry fills the business map from the document supplied by DocumentModel. storeRegistry
 * builds a fresh DOM from the map and writes it to the file DocumentModel names. add_Business,
 * add_Service, addModel and UpdateModel change the map in place. searchBusiness, searchService and
 * loadBusiness return new Business copies whose service maps hold the same Service objects. The
 * shared instance comes from getInstance or loadServiceRegistry, which build it once and load it
 * during construction.
 */
package com.talnevia.serviceregistry.services;

import com.talnevia.serviceregistry.engine.util.ServiceRegistryModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServiceRegistry {

	/**
	 * Keyed by business name, so adding or loading a second business with the same name replaces
	 * the first.
	 */
	private Map<String, Business> businessMap;
	private String name;
	/**
	 * Created by the first call to getInstance or loadServiceRegistry and reused afterwards; the
	 * public map constructor does not set it.
	 */
	private static ServiceRegistry singleton = null;

	

	/**
	 * 
	 * This method checks for the singleton instance of the ServiceRegistry
	 * class.
	 * 
	 * @return 'singleton' of type ServiceRegistry class
	 */

	public static ServiceRegistry getInstance() {
		// The first call builds the registry, whose constructor also reads the document through
		// loadRegistry; later calls return the same object.
		if (singleton == null) {
			singleton = new ServiceRegistry();

		}
		return singleton;
	}

	/**
	 * constructor : Initialize the businessMap of type HashMap and loads the
	 * registry
	 * 
	 */
	private ServiceRegistry() {

		// The map must exist before loadRegistry runs, since loading puts each business into it.
		businessMap = new HashMap<String, Business>();
		loadRegistry();
	}
	
	public static void loadServiceRegistry()
	{
		// Same lazy creation as getInstance, for callers that only need the shared registry built
		// and loaded without using it yet.
		if(singleton == null)
		{
			singleton = new ServiceRegistry();
		}
	}

	/**
	 * constructor : Initialize the businessMap of type HashMap
	 * 
	 * @param businessMap
	 * 
	 */
	public ServiceRegistry(HashMap<String, Business> businessMap) {
		// Uses the given map as it is and loads nothing, so name stays null until setName is
		// called.
		this.businessMap = businessMap;
	}

	/**
	 * 
	 * @return businessMap of type HashMap contains name of Business as key and
	 *         Business class object as value.
	 */

	public Map<String, Business> getBusinessMap() {
		return businessMap;
	}

	
	/**
	 * 
	 * @return name of type string
	 */
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	

	/**
	 * This method loads the businesses of the registry from the document
	 * provided by DocumentModel.
	 */
	public void loadRegistry() {
		try {
			
			// If the document cannot be obtained, the exception is printed by the catch below and
			// the map keeps whatever it already held.
			Document document = DocumentModel.getInstance().getDocument();
			
			NodeList registryNodeList = document
					.getElementsByTagName("serviceRegistry");
			// Only the first serviceRegistry element is used; if there is none, item(0) is null,
			// getAttribute throws, and the catch leaves the map unchanged.
			Element element = (Element) registryNodeList.item(0);
			String name = element.getAttribute("name");

			setName(name); // Set the Service Registry Name
			// getElementsByTagName searches all descendants, so business elements at any depth
			// under the registry element are loaded.
			NodeList businessList = element.getElementsByTagName("business");
			for (int i = 0; i < businessList.getLength(); i++) {
				Element businessElement = (Element) businessList.item(i);
				Business business = new Business();
				business.readXML(businessElement);
				// A later business with the same name overwrites an earlier one; if readXML throws
				// partway, the businesses already put stay in the map.
				businessMap.put(business.getName(), business);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method stores the Service Registry into the xml file whose name is
	 * given by DocumentModel, and also writes it to standard output.
	 */
	public void storeRegistry() {
		FileOutputStream outstream = null;
		Document document = null;
		String filename = null;
		try {

			// The target file name is fetched before building, and the write step below uses it.
			filename = DocumentModel.getInstance().getFileName();

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.newDocument();
			Element element = document.createElement("serviceRegistry");
			document.appendChild(element);
			// The attribute is a fixed literal, not the value held in name.
			element.setAttribute("name", "EbPac Service Registry");
			Set<String> entry = getBusinessMap().keySet();
			Iterator<String> iterator = entry.iterator();
			while (iterator.hasNext()) {
				Object key = iterator.next();
				Business business = getBusinessMap().get(key);
				// Each business appends its own XML under the registry element; iteration follows
				// HashMap order, so the order of businesses in the file is not fixed.
				business.storeXML(document, element);

			}
		}

		catch (Exception exception) {
			exception.printStackTrace();
			// Clearing the document marks the build as failed for the check below.
			document = null;
		}

		// Runs only when building succeeded, so a failure leaves the existing file untouched.
		if (document != null) {
 			try {
				
				// Writing relies on the factory's DOM being a Crimson XmlDocument, whose write
				// method serialises it; any other DOM class makes this cast throw, and the catch
				// prints it.
				XmlDocument xmlDoc = (XmlDocument) document;
				outstream = new FileOutputStream(new File(filename));
				xmlDoc.write(outstream);
				// The same XML goes to standard output after the file has been written.
				xmlDoc.write(System.out);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closed in finally so the file handle is released even when writing fails.
				if (outstream != null) {
					try {
						outstream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
 		}
	}

	/**
	 * Add_Business() will add new business
	 * @param serviceObject
	 */
	public void add_Business(ServiceRegistryModel serviceObject) {

		Business business = new Business();
		business.setName(serviceObject.getBusinessName());
		// Each business gets a random UUID string as its key, while the map itself is keyed by
		// name.
		business.setBusinessKey(UUIDGenerator.getUniqueId());
		business.setDescription((serviceObject.getBusinessDescription()));

		// Replaces any existing business with this name, together with all its services.
		businessMap.put(business.getName(), business);
		
	}
	
	/**
	 * Add_Service() will add new service
	 * 
	 * @param businessname
	 * @param serviceObject
	 * 
	 */

	public void add_Service(String businessname,
			ServiceRegistryModel serviceObject) {

		// get the appropriate Business Name object

		Business business = getBusinessMap().get(businessname);
		
		// The business must already exist under businessname; otherwise business is null and the
		// addService call below throws NullPointerException.
		Service businessservice = new Service(); // Create A business service
													// object
		businessservice.setName(serviceObject.getServiceName()); // Setting name
																	// of service
		businessservice.setDescription(serviceObject
				.getServiceDescription()); // Setting service description
		// The stored type is what addModel and UpdateModel switch on to choose the TModel class.
		businessservice.setServiceType(serviceObject.getServiceType());
		// Each service gets a fresh random UUID as its key.
		businessservice.setServiceKey(UUIDGenerator.getUniqueId());
		// Add the Service to BusinessService object

		business.addService(businessservice);

		// Creation of TModel according to the Service Type.

		addModel(serviceObject, businessservice);
	}

	/**
	 * Return businessMap according to given search Criteria.
	 * 
	 * @param businessname
	 * @param servicename
	 * @param serviceType
	 * @param version
	 * @param description
	 * @param state
	 * @return businessMap of type HashMap
	 */

	public Map<String, Business> searchBusiness(String businessname,
			String servicename, String serviceType, String version,
			String description, String state) {

		// businessname and description must be non-null, because startsWith and contains throw on
		// null; the service-level arguments reach those calls only when the matching service field
		// is set.
		Service service = null;
		Map<String, Business> businessMap = new HashMap<String, Business>();
		Map<String, Service> serviceMap = null;
		Set<String> entry = getBusinessMap().keySet();
		Iterator<String> iterator = entry.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();

			Business business = getBusinessMap().get(key);

			// Business filter by name prefix and description substring, e.g. businessname "Acc"
			// with description "" keeps a business named "Accounts" with any non-null description.
			if (business.getName().startsWith(businessname)
					&& business.getDescription().contains(description)) {
				// The copy shares key, name and description but gets its own service map, so
				// changing the result's map does not touch the registry; the Service objects are
				// the same instances.
				Business newBusiness = new Business();
				newBusiness.setName(business.getName());
				newBusiness.setDescription(business.getDescription());
				newBusiness.setBusinessKey(business.getBusinessKey());
				Set<String> entry1 = business.getService().keySet();
				Iterator<String> iterator1 = entry1.iterator();
				serviceMap = new HashMap<String, Service>();
				while (iterator1.hasNext()) {
					String serviceKey = iterator1.next();

					service = business.getService().get(serviceKey);

					// A service is skipped when any set field fails its test, and a null field is
					// not tested, so a service with no version passes any version. Example: type
					// "pojo" passes serviceType "POJO", and version "1.2" passes version "1"
					// because contains is used. getBmodel() must not be null.
					if ((service.getServiceType() != null && !service
							.getServiceType().equalsIgnoreCase(serviceType))
							|| (service.getName() != null && !service.getName()
									.startsWith(servicename))
							|| (service.getBmodel().getVersion() != null && !service
									.getBmodel().getVersion().contains(version))
							|| (service.getBmodel().getState() != null && !service
									.getBmodel().getState().contains(state)))

					{
						continue;
					}

					serviceMap.put(serviceKey, service);

				}

				newBusiness.setServiceMap(serviceMap);
				// Tests the filtered service count, so a business with no matching service is
				// left out.
				if(serviceMap.size()>0){
					businessMap.put(newBusiness.getName(), newBusiness);
				}

			}
		}

		return businessMap;
	}

	/**
	 * 
	 * @param businessname
	 * @param serviceType
	 * @return businessMap
	 */

	public Map<String, Business> searchBusiness(String businessname,
			String serviceType) {

		// Narrower search by name prefix and service type only; unlike the six-argument form,
		// every service must have a non-null type, since equalsIgnoreCase is called on it
		// directly.
		Service service = null;
		Map<String, Business> businessMap = new HashMap<String, Business>();
		Map<String, Service> serviceMap = null;
		Set<String> entry = getBusinessMap().keySet();
		Iterator<String> iterator = entry.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();

			Business business = getBusinessMap().get(key);

			if (business.getName().startsWith(businessname)) {
				Business newBusiness = new Business();
				newBusiness.setName(business.getName());
				newBusiness.setDescription(business.getDescription());
				newBusiness.setBusinessKey(business.getBusinessKey());
				Set<String> entry1 = business.getService().keySet();
				Iterator<String> iterator1 = entry1.iterator();
				serviceMap = new HashMap<String, Service>();
				while (iterator1.hasNext()) {
					String serviceKey = iterator1.next();

					service = business.getService().get(serviceKey);

					// Example: serviceType "process" keeps a service whose type is "PROCESS"; a
					// null serviceType keeps none, because equalsIgnoreCase(null) is false.
					if (service.getServiceType().equalsIgnoreCase(serviceType))

					{
						serviceMap.put(serviceKey, service);
					}

				}

				newBusiness.setServiceMap(serviceMap);
				// Only businesses with at least one service of the requested type are returned.
				if(serviceMap.size()>0){
					businessMap.put(newBusiness.getName(), newBusiness);
				}
				

			}
		}

		return businessMap;
	}

	/**
	 * 
	 * @return businessMap of type HashMap after loading business.
	 */
	public Map<String, Business> loadBusiness() {

		// Returns a copy of every business that has services, each with a new map holding the same
		// Service objects; businesses with an empty service map are left out.
		Service service = null;
		Business business = null;
		Business newBusiness = null;

		Map<String, Service> serviceMap = null;
		Map<String, Business> businessMap = new HashMap<String, Business>();
		Set<String> entry = getBusinessMap().keySet();
		Iterator<String> iterator = entry.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();

			business = getBusinessMap().get(key);

			newBusiness = new Business();
			newBusiness.setName(business.getName());
			newBusiness.setDescription(business.getDescription());
			newBusiness.setBusinessKey(business.getBusinessKey());
			Set<String> entry1 = business.getService().keySet();
			Iterator<String> iterator1 = entry1.iterator();
			serviceMap = new HashMap<String, Service>();
			while (iterator1.hasNext()) {
				String serviceKey = iterator1.next();

				service = business.getService().get(serviceKey);
				serviceMap.put(serviceKey, service);

			}

			newBusiness.setServiceMap(serviceMap);
			// Tests the registry business's own map; since every entry was copied, this gives the
			// same result as testing serviceMap.
			if(business.getService().size()>0){
				businessMap.put(newBusiness.getName(), newBusiness);
			}
		}

		return businessMap;
	}

	/**
	 * 
	 * @param servicename
	 * @param serviceType
	 * @param version
	 * @param description
	 * @param state
	 * @return Map.
	 */
	public Map<String, Business> searchService(String servicename,
			String serviceType, String version, String description, String state) {
		// Same service filter as the six-argument searchBusiness but with no business-level test,
		// and description is matched against each service's own description, not the business's.
		Service service = null;
		Map<String, Business> businessMap = new HashMap<String, Business>();
		Map<String, Service> serviceMap = null;
		Set<String> entry = getBusinessMap().keySet();
		Iterator<String> iterator = entry.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();

			Business business = getBusinessMap().get(key);

			Business newBusiness = new Business();
			newBusiness.setName(business.getName());
			newBusiness.setDescription(business.getDescription());
			newBusiness.setBusinessKey(business.getBusinessKey());
			Set<String> entry1 = business.getService().keySet();
			Iterator<String> iterator1 = entry1.iterator();
			serviceMap = new HashMap<String, Service>();
			while (iterator1.hasNext()) {
				String serviceKey = iterator1.next();

				service = business.getService().get(serviceKey);

				// Each test is skipped when the service field is null; a null argument throws
				// NullPointerException once it is compared against a set field. getBmodel() must
				// return a BModel for every service.
				if ((service.getServiceType() != null && !service
						.getServiceType().equalsIgnoreCase(serviceType))
						|| (service.getDescription() != null && !service
								.getDescription().contains(description))
						|| (service.getName() != null && !service.getName()
								.startsWith(servicename))
						|| (service.getBmodel().getVersion() != null && !service
								.getBmodel().getVersion().contains(version))
						|| (service.getBmodel().getState() != null && !service
								.getBmodel().getState().contains(state)))

				{
					continue;
				}

				serviceMap.put(serviceKey, service);

			}

			newBusiness.setServiceMap(serviceMap);
			// A business whose services all fail the filter is left out.
			if(serviceMap.size()>0){
				businessMap.put(newBusiness.getName(), newBusiness);
			}

		}

		return businessMap;
	}

	public void deleteBusiness(String businessname) {
		// Removes the business together with all its services; an unknown name does nothing.
		if(getBusinessMap().containsKey(businessname)){
			getBusinessMap().remove(businessname);
		}
		
	}

	/**
	 * Delete Service of type string with its businessname
	 * @param  businessname of the string
	 * @param  servicename  of the string
	 * 
	 */
	public void deleteService(String businessname, String servicename) {
		// The business must exist, otherwise business is null and the remove below throws
		// NullPointerException; an unknown service key leaves the map unchanged.
		Business business = getBusinessMap().get(businessname);

		business.getService().remove(servicename);

	}
    
	/**
	 * Creates the TModel matching the service type and the BModel of the
	 * service.
	 * 
	 * @param serviceObject
	 * @param businessservice
	 */
	public void addModel(ServiceRegistryModel serviceObject,
			Service businessservice) {

		// A new BModel is built on every call, so any earlier state, SLA and version on the
		// service are replaced.
		BModel bmodel = new BModel();
		// Types are matched ignoring case; any type other than PROCESS, POJO or WEBSERVICE,
		// including EJB or an unknown value, gets an EJBTModel. A null service type throws here.
		if (serviceObject.getServiceType().equalsIgnoreCase("PROCESS")) {
			ProcessTModel processTModel = new ProcessTModel();
			processTModel.setWorkFlowname(serviceObject.getWorkflowname());
			processTModel.settModelName(serviceObject.getTModelName());
			processTModel.setArgument(serviceObject.getInputArgument());
			processTModel.setOutputArgument(serviceObject.getOutputArgument());
			businessservice.setTmodel(processTModel);
		} else if (serviceObject.getServiceType().equalsIgnoreCase("POJO")) {
			POJOTModel pojoTModel = new POJOTModel();

			pojoTModel.setMethodName(serviceObject.getMethodName());
			pojoTModel.setProgramName(serviceObject.getProgramName());
			pojoTModel.settModelName(serviceObject.getTModelName());
			pojoTModel.setArgument(serviceObject.getInputArgument());
			pojoTModel
					.setServiceReturnType(serviceObject.getServiceReturnType());
			businessservice.setTmodel(pojoTModel);

		} else if (serviceObject.getServiceType().equalsIgnoreCase(
				"WEBSERVICE")) {

			WEBServiceTModel webserviceTModel = new WEBServiceTModel();
			webserviceTModel.settModelName(serviceObject.getTModelName());
			webserviceTModel.setNamespaceUri(serviceObject.getNameSpaceUri());
			webserviceTModel.setWsdlPath(serviceObject.getWsdlPath());
			webserviceTModel.setWsserviceName(serviceObject.getWsserviceName());
			webserviceTModel.setWsdlDetails(serviceObject.getWsdlDetails());
			businessservice.setTmodel(webserviceTModel);
		}

		else {
			EJBTModel ejbtModel = new EJBTModel();
			ejbtModel.settModelName(serviceObject.getTModelName());
			ejbtModel.setJndiName(serviceObject.getJndiName());
			ejbtModel.setUrlType(serviceObject.getUrlName());
			ejbtModel.setMethodName(serviceObject.getEjbMethodName());
			ejbtModel.setArgument(serviceObject.getInputArgument());
			ejbtModel
					.setServiceReturnType(serviceObject.getServiceReturnType());
			businessservice.setTmodel(ejbtModel);

		}

		// Fill the BModel class object.
		bmodel.setState(serviceObject.getState());
		bmodel.setSLA(serviceObject.getSLA());
		bmodel.setVersion(serviceObject.getVersion());
		businessservice.setBmodel(bmodel);

	}

	/**
	 * Updates the TModel and BModel of an existing service.
	 * 
	 * @param businessname
	 * @param servicename
	 * @param serviceRegistryObject
	 */

	public void UpdateModel(String businessname, String servicename,
			ServiceRegistryModel serviceRegistryObject) {

		// The TModel class is chosen by the type already stored on the service, not by the
		// incoming object, and its fields are overwritten in place.
		Business business = getBusinessMap().get(businessname);
		// An unknown service key changes nothing, but an unknown business name leaves business
		// null, so this line throws.
		if (business.getService().containsKey(servicename)) {
			Service service = business.getService().get(servicename);

			String serviceType = service.getServiceType();

			if (serviceType.equalsIgnoreCase("POJO")) {
				// The cast needs the stored TModel to match the stored type, as addModel builds
				// it; a mismatch throws ClassCastException.
				POJOTModel pojoTmodel = (POJOTModel) service.getTmodel();
				pojoTmodel.setMethodName(serviceRegistryObject.getMethodName());
				pojoTmodel.settModelName(serviceRegistryObject.getTModelName());
				pojoTmodel.setProgramName(serviceRegistryObject
						.getProgramName());
				pojoTmodel.setServiceReturnType(serviceRegistryObject
						.getServiceReturnType());
				pojoTmodel
						.setArgument(serviceRegistryObject.getInputArgument());
				// Set Inputarguments and Return types for this POJO

			}

			else if (serviceType.equalsIgnoreCase("PROCESS")) {
				ProcessTModel processTModel = (ProcessTModel) service
						.getTmodel();
				processTModel.setWorkFlowname(serviceRegistryObject
						.getWorkflowname());
				processTModel.settModelName(serviceRegistryObject
						.getTModelName());
				processTModel.setArgument(serviceRegistryObject.getInputArgument());
				processTModel.setOutputArgument(serviceRegistryObject.getOutputArgument());

			}

			// Web Service Model update

			else if (serviceType.equalsIgnoreCase("WEBSERVICE")) {

				WEBServiceTModel webserviceTmodel = (WEBServiceTModel) service
						.getTmodel();
				webserviceTmodel.settModelName(serviceRegistryObject
						.getTModelName());
				webserviceTmodel.setWsdlPath(serviceRegistryObject
						.getWsdlPath());
				webserviceTmodel.setNamespaceUri(serviceRegistryObject
						.getNameSpaceUri());
				webserviceTmodel.setWsserviceName(serviceRegistryObject
						.getWsserviceName());
				webserviceTmodel.setWsdlDetails(serviceRegistryObject
						.getWsdlDetails());
			}

			else {
				// Any type not matched above is handled as EJB, the same fallback addModel uses.
				EJBTModel ejbTModel = (EJBTModel) service.getTmodel();

				ejbTModel.setJndiName(serviceRegistryObject.getJndiName());
				ejbTModel.setMethodName(serviceRegistryObject
						.getEjbMethodName());
				ejbTModel.setUrlType(serviceRegistryObject.getUrlName());
				ejbTModel.settModelName(serviceRegistryObject.getTModelName());
				ejbTModel.setServiceReturnType(serviceRegistryObject
						.getServiceReturnType());
				ejbTModel
						.setArgument(serviceRegistryObject.getInputArgument());

			}

			// Needs an existing BModel on the service, which addModel always sets.
			service.getBmodel().setState(serviceRegistryObject.getState());
			service.getBmodel().setVersion(serviceRegistryObject.getVersion());
			service.getBmodel().setSLA(serviceRegistryObject.getSLA());

		}

	}

	public static void main(String[] args) {

		// The private constructor already calls loadRegistry, so the next call re-reads the
		// document and replaces each entry by name before storeRegistry writes the map out.
		ServiceRegistry obj = new ServiceRegistry();

		obj.loadRegistry();
		obj.storeRegistry();

	}

}
