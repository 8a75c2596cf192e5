/*
 * Wraps a jUDDI registry client to search, read, publish and delete business and service entries,
 * copying the registry's datatypes into this program's UDDI value objects. Every method gets the
 * client from getRegistry, which builds one RegistryProxy from app-server-specific properties on
 * first use and keeps it in a field for later calls. Lookup methods return maps keyed by business
 * or service key; when a registry call fails, they log its disposition report and return an empty
 * result. Write methods take an AuthInfo and report the outcome as a status string instead of
 * throwing. AuthInfo comes from an AuthToken obtained with getToken, which discardToken later
 * releases.
 */
package com.talnevia.serviceregistry.serviceUtill;

import com.peldetia.platform.logger.BPMSLogger;
import com.peldetia.platform.logrecord.CuecentCommonLogRecord;
import com.talnevia.core.properties.ResourcePropertyManager;
import com.talnevia.core.util.wsdlparser.WsdlParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;

import org.apache.juddi.IRegistry;
import org.apache.juddi.datatype.Description;
import org.apache.juddi.datatype.Name;
import org.apache.juddi.datatype.OverviewDoc;
import org.apache.juddi.datatype.binding.BindingTemplate;
import org.apache.juddi.datatype.binding.BindingTemplates;
import org.apache.juddi.datatype.binding.TModelInstanceDetails;
import org.apache.juddi.datatype.binding.TModelInstanceInfo;
import org.apache.juddi.datatype.business.BusinessEntity;
import org.apache.juddi.datatype.request.AuthInfo;
import org.apache.juddi.datatype.response.AuthToken;
import org.apache.juddi.datatype.response.BusinessDetail;
import org.apache.juddi.datatype.response.BusinessInfo;
import org.apache.juddi.datatype.response.BusinessList;
import org.apache.juddi.datatype.response.DispositionReport;
import org.apache.juddi.datatype.response.ErrInfo;
import org.apache.juddi.datatype.response.Result;
import org.apache.juddi.datatype.response.ServiceDetail;
import org.apache.juddi.datatype.response.ServiceInfo;
import org.apache.juddi.datatype.response.ServiceInfos;
import org.apache.juddi.datatype.response.ServiceList;
import org.apache.juddi.datatype.response.TModelDetail;
import org.apache.juddi.datatype.service.BusinessService;
import org.apache.juddi.datatype.service.BusinessServices;
import org.apache.juddi.datatype.tmodel.TModel;
import org.apache.juddi.error.RegistryException;
import org.apache.juddi.proxy.RegistryProxy;

public class ServiceRegistry {
	/**
	 * Shared client for every method of this object; null until the first getRegistry call creates
	 * it.
	 */
	private IRegistry registry = null;

	/**
	 * Creates the proxy lazily, so configuration is read only on the first call; later calls
	 * return the same instance even if the properties change.
	 */
	private IRegistry getRegistry() {
		if (registry == null) {
		
		// Names the active application server, whose lower-cased value prefixes the three registry
		// URL keys. For example, "JBoss" selects "jboss_registry_admin_url"; a missing value makes
		// toLowerCase throw before any proxy exists.
		String activeServer = ResourcePropertyManager.get("Active-AppServer");

		String admin_url = ResourcePropertyManager.get(activeServer.toLowerCase() + "_registry_admin_url");
		String inquiryURL = ResourcePropertyManager.get(activeServer.toLowerCase() + "_registry_inquiry_url");
		String publish_url = ResourcePropertyManager.get(activeServer.toLowerCase() + "_registry_publish_url");
		// The proxy is configured entirely through these properties: the three endpoint URLs plus
		// the HTTPS provider and handler settings.
		Properties props = new Properties();
		/*
		 * These properties point to destination websites that offer the jUDDI
		 * API web service
		 */
		props.setProperty("juddi.proxy.adminURL", admin_url);
		props.setProperty("juddi.proxy.inquiryURL", inquiryURL);
		props.setProperty("juddi.proxy.publishURL", publish_url);

		/*
		 * These properties are used by the HTTPS protocol handler
		 */
		props.setProperty("juddi.proxy.securityProvider",
				"com.sun.net.ssl.internal.ssl.Provider");
		props.setProperty("juddi.proxy.protocolHandler",
				"com.sun.net.ssl.internal.www.protocol");

		// Create a RegistryProxy based upon these properties
		registry  = new RegistryProxy(props);
		}
		// Every call after the first skips the block above and reuses the stored proxy.
		return registry;
	}

	/**
	 * Searches businesses by name, at most length results, and converts each hit with its names,
	 * descriptions and service summaries. The map is keyed by business key, so two hits with the
	 * same key keep only the last. On a RegistryException it logs under tenantId and returns an
	 * empty map; other runtime exceptions propagate to the caller.
	 */
	public HashMap<String, UDDIBusiness> findBusiness(String item, int length , String tenantId) {
		HashMap<String, UDDIBusiness>	prcessData = new HashMap<String, UDDIBusiness>();
		try {
			IRegistry	registry = getRegistry();
			Vector<Name> SearchStr = new Vector<Name>();
			SearchStr.add(new Name(item));
			// Only the name filter and result limit are passed; the other search qualifiers are
			// left null.
			BusinessList Blist = registry.findBusiness(SearchStr, null, null, null, null, null, length);
			Vector businesses = Blist.getBusinessInfos().getBusinessInfoVector();
			// A null or empty result skips conversion and the method returns the empty map.
			if (businesses != null && businesses.size() > 0) {
				for (int i = 0; i < businesses.size(); i++) {
					UDDIBusiness business = new UDDIBusiness();
					UDDIService	userviceInfo = new UDDIService();
					
					BusinessInfo Business_Info = (BusinessInfo) businesses.elementAt(i);
					business.setBusiness_key(Business_Info.getBusinessKey());
					
					Vector Description1 = Business_Info.getDescriptionVector();
					if(Description1 != null){
					Enumeration DescEnum = Description1.elements();
					while(DescEnum.hasMoreElements()){
						Description des = (Description)DescEnum.nextElement();
					    UDDIDescription	udes = new UDDIDescription();
					    
					    udes.setDescription(des.getValue());
					    udes.setLanguage_code(des.getLanguageCode());
					    business.add_Description(udes);
						}
					}
					
					Vector BusinessName = Business_Info.getNameVector();
					if(BusinessName != null){
					Enumeration nameEnum = BusinessName.elements();
					while(nameEnum.hasMoreElements()){
						Name name = (Name)nameEnum.nextElement();
						UDDIName	bname = new UDDIName();
						bname.setName(name.getValue());
						bname.setLanguage_code(name.getLanguageCode());
						business.add_BusinessName(bname);
					}
					}
					// Each ServiceInfo becomes its own UDDIService carrying business key, service
					// key and every language variant of its name.
					ServiceInfos services = Business_Info.getServiceInfos();
					Vector serviceVector = services.getServiceInfoVector();
					if(serviceVector != null){
						Enumeration serviceEnum = serviceVector.elements();
						while(serviceEnum.hasMoreElements()){
							ServiceInfo	servInfo = (ServiceInfo)serviceEnum.nextElement();
							userviceInfo = new UDDIService();
							userviceInfo.setBusiness_key(servInfo.getBusinessKey());
							userviceInfo.setService_key(servInfo.getServiceKey());
							
							Vector servicename = servInfo.getNameVector();
							if(servicename != null){
								Enumeration servnameEnum = servicename.elements();
								while(servnameEnum.hasMoreElements()){
									Name n = (Name)servnameEnum.nextElement();
									UDDIName uname = new UDDIName();
									uname.setName(n.getValue());
									uname.setLanguage_code(n.getLanguageCode());
									userviceInfo.add_ServiceName(uname);
								}
							}
							business.add_ServiceInfo(userviceInfo);
						}
					}
					// Keyed by the registry's business key, not by name, so businesses sharing a
					// name stay separate.
					prcessData.put(Business_Info.getBusinessKey(), business);
				}
			
			}
		} catch (RegistryException regex) {
			// When the registry sends a disposition report, only its first Result is logged, as
			// error number, code and message. Without a report, the exception itself is logged.
			DispositionReport dispReport = regex.getDispositionReport();
			if (dispReport != null) {
				Vector resultVector = dispReport.getResultVector();
				if (resultVector != null) {
					// Assumes a non-null result vector holds at least one entry; elementAt(0)
					// throws on an empty vector.
					Result result = (Result) resultVector.elementAt(0);
					int errNo = result.getErrno();
					System.err.println("Errno: " + errNo);
					BPMSLogger.logSevere(tenantId, "DEFAULTLOGGER","ERROR OCCURED :" + errNo);
					ErrInfo errInfo = result.getErrInfo();
					if (errInfo != null) {
						BPMSLogger.logSevere(tenantId, "DEFAULTLOGGER","ERROR CODE :" + errInfo.getErrCode());
						BPMSLogger.logSevere(tenantId, "DEFAULTLOGGER","ERROR Message :" + errInfo.getErrMsg());
					}
				}
			} else {
				BPMSLogger.log(new CuecentCommonLogRecord(tenantId, "DEFAULTLOGGER", Level.SEVERE, regex));
			}
		}
		return	prcessData;
	}
	/**
	 * Searches services by name across all businesses, up to limit hits, and returns them keyed by
	 * service key with their names. Failures are printed to standard error, logged without a
	 * tenant or logger name, and leave the map empty.
	 */
	public HashMap<String, UDDIService> findServices(String searchTxt , int limit ) {
		HashMap<String, UDDIService> processData = new HashMap<String, UDDIService>();
		try {
			IRegistry registry = getRegistry();
			Vector<Name>	SearchStr = new Vector<Name>();
			SearchStr.add(new Name(searchTxt));
			// The business key argument is null, so the search is not limited to one business.
			ServiceList servList = registry.findService(null, SearchStr, null, null ,null,limit);
			
			ServiceInfos servInfos = servList.getServiceInfos();
			
			Vector serVector = servInfos.getServiceInfoVector();
			if(serVector != null){
			Enumeration serviceEnum = serVector.elements();
			while(serviceEnum.hasMoreElements()){
				ServiceInfo	servInfo = (ServiceInfo)serviceEnum.nextElement();
				UDDIService	userviceInfo = new UDDIService();
				userviceInfo.setBusiness_key(servInfo.getBusinessKey());
				userviceInfo.setService_key(servInfo.getServiceKey());
				
				Vector servicename = servInfo.getNameVector();
				if(servicename != null){
					Enumeration servnameEnum = servicename.elements();
					while(servnameEnum.hasMoreElements()){
						Name n = (Name)servnameEnum.nextElement();
						UDDIName uname = new UDDIName();
						uname.setName(n.getValue());
						uname.setLanguage_code(n.getLanguageCode());
						userviceInfo.add_ServiceName(uname);
					}
				}
				// A later service with the same key replaces the earlier map entry.
				processData.put(servInfo.getServiceKey(), userviceInfo);
			   }
			}
		}catch (RegistryException regex){
			regex.printStackTrace();
			DispositionReport dispReport = regex.getDispositionReport();
			if(dispReport != null){
				Vector resultVector = dispReport.getResultVector();
				if(resultVector != null){
				   Result result = (Result)resultVector.elementAt(0);
				   int errNo = result.getErrno();
				   BPMSLogger.logSevere(null,null,"ERROR OCCURED :" + errNo);
				   ErrInfo errInfo = result.getErrInfo();
				   if(errInfo != null){
					   BPMSLogger.logSevere(null,null,"ERROR CODE :"+errInfo.getErrCode());
					   BPMSLogger.logSevere(null,null,"ERROR Message :" + errInfo.getErrMsg());
				   }
				}
			}else {
				BPMSLogger.log(new CuecentCommonLogRecord(null, null, Level.SEVERE, regex));
			}
			
		}
		return	processData;
	}
	
	/**
	 * Fetches the full entity for one business key and converts its names, descriptions and
	 * services. The map is normally a single entry keyed by the entity's own key. Registry errors
	 * are logged at info level, not severe, and an empty map is returned.
	 */
	public HashMap<String, UDDIBusiness> getBusinessDetails(String businessKey , String tenantId) {
		HashMap<String, UDDIBusiness> processData = new HashMap<String, UDDIBusiness>();
		try {
			IRegistry registry = getRegistry();
			// A RegistryException here, such as for an unknown key, goes to the catch block before
			// any entry is added.
			BusinessDetail	BDetails = registry.getBusinessDetail(businessKey);
			Vector BusinessVector = BDetails.getBusinessEntityVector();
			if(BusinessVector != null){
				Enumeration BusinessEnum = BusinessVector.elements();
				while(BusinessEnum.hasMoreElements()){
					UDDIBusiness businessData = new UDDIBusiness();
					BusinessEntity BusEntity = (BusinessEntity)BusinessEnum.nextElement();
					businessData.setBusiness_key(BusEntity.getBusinessKey());
					
					Vector BusNameVector = BusEntity.getNameVector();
					if(BusNameVector != null){
						Enumeration busNameEnum = BusNameVector.elements();
						while(busNameEnum.hasMoreElements()){
							UDDIName uname = new UDDIName();
							Name businessName = (Name)busNameEnum.nextElement();
							uname.setName(businessName.getValue());
							uname.setLanguage_code(businessName.getLanguageCode());
							businessData.add_BusinessName(uname);
						}
					}
					Vector BusDescVector = BusEntity.getDescriptionVector();
					if(BusDescVector != null){
						Enumeration busDescEnum = BusDescVector.elements();
						while(busDescEnum.hasMoreElements()){
							UDDIDescription	udesc= new UDDIDescription();
							Description bdesc = (Description)busDescEnum.nextElement();
							udesc.setDescription(bdesc.getValue());
							udesc.setLanguage_code(bdesc.getLanguageCode());
							businessData.add_Description(udesc);
						}
					}
					BusinessServices	busServices = BusEntity.getBusinessServices();
				    // A business with no services yields a null vector and adds no service
				    // entries.
				    Vector 	BusinessServiceVector = busServices != null ? busServices.getBusinessServiceVector() : null;
				    if(BusinessServiceVector != null){
				    	Enumeration busServEnum = BusinessServiceVector.elements();
				    	while(busServEnum.hasMoreElements()){
				    		 UDDIService bServiceData = new UDDIService();
				    		 BusinessService busServ = (BusinessService)busServEnum.nextElement();
				    		 bServiceData.setBusiness_key(busServ.getBusinessKey());
				    		 bServiceData.setService_key(busServ.getServiceKey());
				    		 Vector busNameVector = busServ.getNameVector();
				    		 if(busNameVector != null){
				    			 Enumeration busSEnum = busNameVector.elements();
				    			 while(busSEnum.hasMoreElements()){
				    				 UDDIName uname = new UDDIName();
				    				 Name bName = (Name)busSEnum.nextElement();
				    				 uname.setName(bName.getValue());
				    				 uname.setLanguage_code(bName.getLanguageCode());
				    				 bServiceData.add_ServiceName(uname);
				    			 }
				    		 }
				    		 businessData.add_ServiceInfo(bServiceData);
				    	}
				    }
				    // Keyed by the key read back from the entity, not by the businessKey argument.
				    processData.put(businessData.getBusiness_key(), businessData);
				}
			}
		} catch (RegistryException regex) {
			DispositionReport dispReport = regex.getDispositionReport();
			if (dispReport != null) {
				Vector resultVector = dispReport.getResultVector();
				if(resultVector != null){
				   Result result = (Result)resultVector.elementAt(0);
				   int errNo = result.getErrno();
				   BPMSLogger.logInfo(null,null,"ERROR OCCURED :" + errNo);
				   ErrInfo errInfo = result.getErrInfo();
				   if(errInfo != null){
					   BPMSLogger.logInfo(null,null,"ERROR CODE :"+errInfo.getErrCode());
					   BPMSLogger.logInfo(null,null,"ERROR Message :" + errInfo.getErrMsg());
				   }
				}
			}else {
				BPMSLogger.log(new CuecentCommonLogRecord(null, null, Level.SEVERE, regex));
			}
		}
		return	processData;
	}
	
	/**
	 * Reads one service's key, business key, names and descriptions, then loads the tModel its
	 * binding templates reference and stores it as the detail's tModel. On a registry error the
	 * logged detail is returned with whatever fields were set before the failure.
	 */
	public  UDDISeviceDetail getServiceInfo(String service_KEY , String tenantId){
		UDDISeviceDetail serviceDetails = new UDDISeviceDetail();
		try{
			// Stays empty unless a binding template lists a tModel instance; only then is the
			// tModel detail requested below.
			String TModelKey = "";
			IRegistry registry = getRegistry();
			ServiceDetail	serviceDetail = registry.getServiceDetail(service_KEY);
			Vector busService = serviceDetail.getBusinessServiceVector();
			if(busService != null){
				Enumeration eEnum = busService.elements();
				while(eEnum.hasMoreElements()){
					BusinessService bservice = (BusinessService)eEnum.nextElement();
					// If several services come back, each overwrites the keys set by the one
					// before, so the last one wins.
					serviceDetails.setService_Key(bservice.getServiceKey());
					serviceDetails.setBusiness_Key(bservice.getBusinessKey());
					
					Vector nameVector = bservice.getNameVector();
					if(nameVector != null){
						Enumeration nEnum = nameVector.elements();
						while(nEnum.hasMoreElements()){
							Name sname = (Name)nEnum.nextElement();
							UDDIName uname = new UDDIName();
							uname.setName(sname.getValue());
							uname.setLanguage_code(sname.getLanguageCode());
							serviceDetails.add_serviceName(uname);
						}
					}
					Vector DescVector = bservice.getDescriptionVector();
					if(DescVector != null){
						Enumeration dEnum = DescVector.elements();
						while(dEnum.hasMoreElements()){
							Description desc = (Description)dEnum.nextElement();
							UDDIDescription udes = new UDDIDescription();
							udes.setDescription(desc.getValue());
							udes.setLanguage_code(desc.getLanguageCode());
							serviceDetails.add_Description(udes);
						}
					}
					// Walks every template and every instance info, keeping only the last tModel
					// key seen. With two templates referencing keys A then B, only B is looked up.
					BindingTemplates	bTemplates = bservice.getBindingTemplates();
					Vector btVector = bTemplates.getBindingTemplateVector();
					if(btVector != null){
						Enumeration e = btVector.elements();
						while(e.hasMoreElements()){
							BindingTemplate	template =  (BindingTemplate)e.nextElement();
							TModelInstanceDetails	tmodelInstance = template.getTModelInstanceDetails();
							Vector tvector = tmodelInstance.getTModelInstanceInfoVector();
							Enumeration tEnum = tvector.elements();
							while(tEnum.hasMoreElements()){
								TModelInstanceInfo TModelInfo = (TModelInstanceInfo)tEnum.nextElement();
								TModelKey = TModelInfo.getTModelKey();
							}
						}
					}
					// The key is declared outside the service loop, so a later service without
					// templates reuses the previous service's key.
					if(TModelKey.length() > 0){
						TModelDetail TModelDts = registry.getTModelDetail(TModelKey);
						Vector TModelList = TModelDts.getTModelVector();
						Enumeration TMEnum = TModelList.elements();
						while(TMEnum.hasMoreElements()){
							TModel model = (TModel)TMEnum.nextElement();
							UDDITModel utmodel = new UDDITModel();
							utmodel.setTModel_key(model.getTModelKey());
							// The tModel's overview URL holds the WSDL location, which matches how
							// publishService builds it; a missing overview doc gives a null URL.
							utmodel.setWSDL_URL(model.getOverviewDoc() != null ? model.getOverviewDoc().getOverviewURLString() : null);
							// The tModel name holds the WSDL target namespace, as publishService
							// stores it.
							utmodel.setTargetNamespace(model.getName().getValue());
							// Each tModel overwrites the previous one, so the detail keeps the
							// last.
							serviceDetails.setTModel(utmodel);
						}
					}
				}
			}
		}catch (RegistryException regex){
			DispositionReport dispReport = regex.getDispositionReport();
			if(dispReport != null){
				Vector resultVector = dispReport.getResultVector();
				if(resultVector != null){
				   Result result = (Result)resultVector.elementAt(0);
				   int errNo = result.getErrno();
				   BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","ERROR OCCURED :" + errNo);
				   ErrInfo errInfo = result.getErrInfo();
				   if(errInfo != null){
					   BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","ERROR CODE :"+errInfo.getErrCode());
					   BPMSLogger.logInfo(tenantId, "DEFAULTLOGGER","ERROR Message :" + errInfo.getErrMsg());
				   }
				}
			}else {
				BPMSLogger.log(new CuecentCommonLogRecord(tenantId, "DEFAULTLOGGER", Level.SEVERE, regex));
			}
		}
		return	serviceDetails;
	}
	
   /**
    * Logs in to the registry and returns its token. On a RegistryException it logs a warning and
    * returns the empty AuthToken created below instead of null, so callers must check its
    * contents.
    */
   public AuthToken  getToken(String username , String password  ){
	   // Fallback value returned when the login call throws.
	   AuthToken authToken = new  AuthToken();
	   IRegistry registry = getRegistry();
	   try{
		   authToken = registry.getAuthToken(username,password);
	   }catch (RegistryException regex) {
		   DispositionReport dispReport = regex.getDispositionReport();
		   if (dispReport != null){
			   Vector resultVector = dispReport.getResultVector();
			   if (resultVector != null) {
			       Result result = (Result)resultVector.elementAt(0);
			       int errNo = result.getErrno();
			       BPMSLogger.logWarning(null,"DEFAULTLOGGER","ERROR OCCURED :" + errNo);
			       ErrInfo errInfo = result.getErrInfo();
			            if (errInfo != null) {
			            	BPMSLogger.logWarning(null,"DEFAULTLOGGER","ERROR CODE :"+errInfo.getErrCode());
			            	BPMSLogger.logWarning(null,"DEFAULTLOGGER","ERROR Message :" + errInfo.getErrMsg());
			                  }
			      }
		   }else {
				BPMSLogger.log(new CuecentCommonLogRecord(null, "DEFAULTLOGGER", Level.SEVERE, regex));
			}
	   }
	return 	authToken;   
   }
   
   /**
    * Saves a new business with one English name and description; the registry assigns the key.
    * Returns "success" or "failure", and any exception, including an authentication failure, is
    * logged rather than thrown.
    */
   public String publish_Business(String businessName, String description,AuthInfo token) {
		String flag = "";
		try {
			IRegistry registry = getRegistry();
			BusinessEntity newBusinessEntity = new BusinessEntity();
			Name			name = new Name();
			name.setLanguageCode("en");
			name.setValue(businessName);
			newBusinessEntity.addName(name);
			
			Description desc = new Description();
			desc.setLanguageCode("en");
			desc.setValue(description);
			newBusinessEntity.addDescription(desc);
			Vector data = new Vector();
			data.add(newBusinessEntity);
			// saveBusiness takes a vector of entities, so the single entity is wrapped in one.
			registry.saveBusiness(token, data);
			flag="success";
		} catch (Exception e) {
			flag="failure";
			BPMSLogger.log(new CuecentCommonLogRecord(null, "DEFAULTLOGGER", Level.SEVERE, e));
		}
		return		flag;
   }
   
   /**
    * Reloads the business, replaces its names and descriptions with a single English name and
    * description, and saves it back. Returns "success" once a save has run, "failure" on any
    * exception, and an empty string when no returned entity has the requested key.
    */
   public String UpdateBusiness(String businessKey, String businessName,
			String description,AuthInfo token) {
		String flag = "";
		try {
			IRegistry	r = getRegistry();
			BusinessDetail  bus = r.getBusinessDetail(businessKey);
			Vector	details = bus.getBusinessEntityVector();
			if(details != null){
				Enumeration e = details.elements();
				while(e.hasMoreElements()){
					BusinessEntity  entity = (BusinessEntity)e.nextElement();
					
					/*
					 * Clear names and description from old instance
					 */
					
					entity.getNameVector().clear();
					entity.getDescriptionVector().clear();
					// Names and descriptions were already cleared on the fetched copy, but only
					// the entity whose key matches is saved.
					if(entity.getBusinessKey().equals(businessKey)){
						//Updating business
						Name  name = new Name();
						name.setLanguageCode("en");
						name.setValue(businessName);
						entity.addName(name);
						
						Description desc = new Description();
						desc.setLanguageCode("en");
						desc.setValue(description);
						entity.addDescription(desc);
						Vector	in = new Vector();
						in.add(entity);
						// Saves through the shared field, which getRegistry above has already
						// filled, so this is the same proxy as r.
						registry.saveBusiness(token,in);
						flag = "success";
					}
				}
			}
		} catch (Exception e) {
			flag = "failure";
			BPMSLogger.log(new CuecentCommonLogRecord(null, "DEFAULTLOGGER", Level.SEVERE, e));
		}
		return	 flag;
   }
   /**
    * Confirms the business exists by fetching it, then deletes it by key. Returns "success",
    * "failure" on any exception (including an unknown key), or an empty string when no entity
    * matches.
    */
   public String deleteBusiness(String BusinessKey,AuthInfo token){
	   String flag = "";
	   try{
		   IRegistry	r = getRegistry();
		   BusinessDetail	bus = r.getBusinessDetail(BusinessKey);
		   Vector details = bus.getBusinessEntityVector();
		   if(details != null){
		   Enumeration e = details.elements();
		   while(e.hasMoreElements()){
			   BusinessEntity entity = (BusinessEntity)e.nextElement();
			   // Only an entity whose key equals the argument is deleted; deleteBusiness receives
			   // a vector of keys, not entities.
			   if(entity.getBusinessKey().equals(BusinessKey)){
				   Vector	in = new Vector();
				   in.add(entity.getBusinessKey());
				   r.deleteBusiness(token, in);
				   flag = "success";
			       }
		   }
		   }
	   }catch (Exception e) {
		   flag = "failure";
		   BPMSLogger.log(new CuecentCommonLogRecord(null, null, Level.SEVERE, e));
	   }
	return	flag;   
   }
   /**
    * Releases the AuthInfo held by the token on the registry side; failures are only logged and
    * nothing is returned. A null token throws before the registry call is made.
    */
   public void  discardToken(AuthToken token ) {
	  IRegistry registry = getRegistry();
	 
	  try { 
		 registry.discardAuthToken(token.getAuthInfo());
	    } catch (RegistryException regex) {
	       DispositionReport dispReport = regex.getDispositionReport();
	       // A missing report and a missing result vector both fall through to logging the
	       // exception itself.
	       Vector resultVector = dispReport != null ? dispReport.getResultVector() : null;
	       if (resultVector != null) {
	           Result result = (Result)resultVector.elementAt(0);
	           int errNo = result.getErrno();
	           BPMSLogger.logInfo(null,null,"Error Occured : "+ errNo);
	           ErrInfo errInfo = result.getErrInfo();
	           if (errInfo != null) {
	               BPMSLogger.logInfo(null,null,"Error Code :" + errInfo.getErrCode());
	               BPMSLogger.logInfo(null,null,"Error Message :" + errInfo.getErrMsg());
	              }
	      } else {
	           BPMSLogger.log(new CuecentCommonLogRecord(null, null, Level.SEVERE, regex));
	      }
	  
	 }
  }

	/**
	 * Publishes a WSDL-described service under a business in three registry saves. First it saves
	 * a tModel whose overview doc is the WSDL URL and whose name is the WSDL target namespace.
	 * Then it saves the service with its name and description, and finally saves it again with a
	 * binding template that points at the tModel key. Returns "Success" (capital S), "failure", or
	 * the not-running message.
	 */
	public String publishService(AuthInfo token, String Businesskey, String wsdl, String tdesc, String sname, String sdesc) {
		//---------------------------------------------------------------
		// Create a service from a WSDL
		//---------------------------------------------------------------
		String		flag = "failure";
		try {
			IRegistry	registry = getRegistry();
			// The WSDL URL is probed first; any status other than 200, including 0 for an
			// unreachable or non-HTTP URL, stops before anything is saved. For example, a 404
			// returns the not-running message.
			int HttpStatus = isServerUp(wsdl);
			if(HttpStatus == HttpURLConnection.HTTP_OK ){
				WsdlParser wsdlParser = new WsdlParser();
				HashMap wsdlDetails = wsdlParser.parseWSDL(wsdl, "NONE",
						null, null, null, null, null);
				// A null parse result leaves the flag at "failure" with nothing saved.
				if(wsdlDetails != null){
					BusinessService bs = new BusinessService();
					bs.setBusinessKey(Businesskey); // setting businesskey
					
					//Creating the TModel					
					TModel	model = new TModel();
					// The tModel stores the WSDL location as its overview URL; getServiceInfo
					// reads it back as the WSDL URL.
					OverviewDoc	doc = new OverviewDoc(wsdl);
					model.setOverviewDoc(doc);
					Name	t_name = new Name();
					t_name.setLanguageCode("en");
					// The target namespace comes from the same parser instance that parsed the
					// WSDL.
					t_name.setValue(wsdlParser.getTargetNamespace());
					model.setName(t_name);
					Description ds = new Description();
					ds.setLanguageCode("en");
					ds.setValue(tdesc);
					model.addDescription(ds);
					Vector  TmodelVector = new Vector();
					TmodelVector.add(model);
					// The tModel key is assigned by the registry, so it is read from the saved
					// copy, not from the model built here.
					TModelDetail TmodelDts = registry.saveTModel(token, TmodelVector);
					Vector	TModelKey = TmodelDts.getTModelVector();
					if(TModelKey != null){
						Enumeration TEnum = TModelKey.elements();
						while(TEnum.hasMoreElements()){
							TModel savedTmodel = (TModel)TEnum.nextElement();
							String TmodelKey = savedTmodel.getTModelKey();
							/*
							 * Creating the Service
							 */
							Name modelName = new Name();
							modelName.setLanguageCode("en");
							modelName.setValue(sname);
							bs.addName(modelName); //--Setting Service name
							
							Description desc = new Description();
							desc.setLanguageCode("en");
							desc.setValue(sdesc);
							bs.addDescription(desc); //--Setting Description
							Vector data = new Vector();
							data.add(bs);
							// The first save lets the registry assign the service key, which the
							// binding template below needs.
							ServiceDetail  savedService = registry.saveService(token, data);
							Vector SevVector = savedService.getBusinessServiceVector();
							if(SevVector != null){
								Enumeration serEnum = SevVector.elements();
								while(serEnum.hasMoreElements()){
									BusinessService bv = (BusinessService)serEnum.nextElement();
									// The template links the saved service to the tModel by key
									// and is attached to the registry's returned copy of the
									// service.
									BindingTemplate bindingTemplate = new BindingTemplate();
									bindingTemplate.setServiceKey(bv.getServiceKey());
									TModelInstanceInfo	info = new TModelInstanceInfo();
									info.setTModelKey(TmodelKey);
									TModelInstanceDetails	insInfo = new TModelInstanceDetails();
									insInfo.addTModelInstanceInfo(info);
									bindingTemplate.setTModelInstanceDetails(insInfo);
									bv.addBindingTemplate(bindingTemplate);
									Vector	in = new Vector();
									in.add(bv);
									// The second save stores the service again, now carrying the
									// binding template.
									registry.saveService(token, in);
									// Set only after the binding save succeeds; an exception in
									// any earlier save makes the catch block report "failure".
									flag = "Success";
								}
							} 
							
						}
					}
				}
			}else{
				// Returned for any non-200 probe result, whether the server is down, the page is
				// missing or the URL is malformed.
				flag = "Server is not running..";
			}
		} catch (Exception e) {
			flag = "failure";
			BPMSLogger.log(new CuecentCommonLogRecord(null, "DEFAULTLOGGER", Level.SEVERE, e));
		}
		return	flag; 
	}
	/**
	 * Opens the URL and returns the HTTP response code, or 0 when the URL is malformed, the
	 * connection fails, or the connection is not HTTP. For example, a file: URL connects, then
	 * fails the cast below and yields 0.
	 */
	public int isServerUp(String hostAddress){
		int connectStatus = 0;
		HttpURLConnection	httpConnection = null;
		try{
			URL		url = new URL(hostAddress);
			URLConnection	connection = url.openConnection();
			connection.connect();
			
			// The cast comes after connect, so a non-HTTP connection leaves httpConnection null
			// and the finally block skips disconnect.
			httpConnection = (HttpURLConnection) connection;
			connectStatus = httpConnection.getResponseCode();
		}catch (MalformedURLException e1){
			connectStatus = 0;
		}catch (IOException e1){
		    connectStatus = 0;
		}catch (Exception e2){
			connectStatus = 0;
		}finally{
			// Disconnects only when an HTTP connection was obtained, whatever the outcome.
			if(httpConnection != null){
				httpConnection.disconnect();
			}
		}
		return	connectStatus;
	}
}
