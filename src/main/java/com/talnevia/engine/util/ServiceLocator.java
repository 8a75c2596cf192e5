/*
 * Keeps one shared instance that caches JNDI lookups for EJB homes, JMS factories, queues and
 * topics, and holds the master and per-tenant data sources. Class loading first decides whether
 * the server is Tomcat, then the static block resolves the reflective property method and builds
 * the instance. The constructor opens the initial context and fills the data-source map. Lookup
 * getters check the synchronized cache by name, fall back to the context on a miss and store what
 * they find; data sources come from the map filled at construction or, for getDataSource, straight
 * from the pool manager.
 */
package com.talnevia.engine.util;

import com.peldetia.bpms.engine.datasource.DBDataSourcePoolManager;
import com.peldetia.bpms.servlet.CuecentServletUtil;
import com.peldetia.platform.logger.BPMSLogRecord;
import com.peldetia.platform.logger.BPMSLogger;
import com.talnevia.core.exception.BPMSRuntimeException;
import com.talnevia.core.properties.ResourcePropertyManager;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.Topic;
import javax.jms.TopicConnectionFactory;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;

import org.apache.activemq.ActiveMQConnectionFactory;

/** ******************************************************************************************************** */
/* * For caching JMS,EJB and DS lookups */
/** ******************************************************************************************************** */

public class ServiceLocator implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * Static, yet assigned by the private constructor; every JNDI lookup in this class goes
	 * through it.
	 */
	private static InitialContext ic;
    private static Method getAppServerPropMethod;
	/**
	 * One map holds every kind of lookup, keyed by the name alone, so a name cached by one getter
	 * is returned and cast by any other getter asked for that same name.
	 */
	private Map<String, Object> cache;
	/**
	 * Keyed by "CUECENT_MASTER" for the master and by tenant id for each tenant; written only
	 * while populateAllDs runs during construction.
	 */
	private Map<String, DataSource> allDs= new HashMap<String, DataSource>();
	
	/** ******************************************************************************************************** */
	/* * For Singleton */
	/** ******************************************************************************************************** */
	private static ServiceLocator me;	
	/**
	 * Static initializers run in textual order, so this flag is set before the static block below
	 * tests it and before the constructor calls getInitialContext.
	 */
	private static final boolean isTomcatServer=isTomcatServerActive();

	static {
		// Only other servers read the application server's properties (getInitialContext).
		if(!isTomcatServer) {
			try {
	           	Class startupUtilityClass = null;
            	// When the servlet utility supplies a class loader, the startup class is loaded
            	// through it; otherwise Class.forName is used.
            	ClassLoader cl = CuecentServletUtil.getCCL();
	        	if(cl==null){
	        		startupUtilityClass = Class.forName("com.talnevia.engine.StartupUtility"); 
	        	}else{
	        		startupUtilityClass = cl.loadClass("com.talnevia.engine.StartupUtility");
	        	}
	        	Class<?>[] argTypes=null;
	            getAppServerPropMethod = startupUtilityClass.getMethod("getAppServerProperty",argTypes);
	        }
			catch(Throwable th) {
				// A failure here only prints, leaving getAppServerPropMethod null, and the invoke
				// in getAppServerProperty then fails inside its own catch.
				th.printStackTrace();
			}
		}
		
		try {			
			// Built eagerly at class load; a NamingException aborts class initialization, wrapped
			// in BPMSRuntimeException.
			me = new ServiceLocator();			
		} catch (NamingException e) {
			throw new BPMSRuntimeException(null, e);
		}	
	}
	
	public Context getInitialContext() throws NamingException {
		if(isTomcatServer) {
			return new InitialContext();
		}
		return new InitialContext(getAppServerProperty());
	}
	
	private Properties getAppServerProperty() {
		Properties props=null;
		try {
			Object[] args=null;
			// The target is a static method with no arguments, so the receiver is null; any
			// failure leaves props null.
			props=(Properties)getAppServerPropMethod.invoke(null, args);
		}catch(Exception exp) {
			exp.printStackTrace();
		}
		
		return props;
	}

	
	 /**
	  * The master comes from the JNDI name in BPMS_DSN and the tenants from TBL_BPM_TENANT_MASTER
	  * through the pool manager. On failure the stack is printed and whatever was loaded stays.
	  * The finally block still logs, and its list names only the data sources obtained.
	  */
	 private void populateAllDs()
	  {
	    Connection c =null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    List<String> all = new ArrayList<String>();
		  try
	    {
	         //Get master ds
	         DataSource ds=getMasterDataSource("CUECENT_MASTER", ResourcePropertyManager.get("BPMS_DSN"));
	         all.add("CUECENT_MASTER") ;
	         
	         c=ds.getConnection();
	         ps=c.prepareStatement("select TENANT_ID,DATASOURCE from TBL_BPM_TENANT_MASTER");
	         rs=ps.executeQuery();
	         while(rs.next())
	         {
	        	String tid=rs.getString(1);
	        	String dsName=rs.getString(2);
	        	// The returned source is not used here; the call is made so it gets stored in
	        	// allDs under the tenant id.
	        	getTenantDataSource(tid, dsName);
	        	all.add(tid);
	         }
	    }
	    catch(Exception exp)
	    {
	       exp.printStackTrace();
          return;
	    }
	    finally
	    {
	       close(c,ps,rs);
	       BPMSLogger.log(new BPMSLogRecord(Level.INFO,"The following datasources are successfully taken: "+all.toString()));
	    }
	    
	  }
    
     /**
      * Closes in the reverse order of opening and swallows each close failure so the later closes
      * still run; null arguments are skipped.
      */
     public void close(Connection c,PreparedStatement ps,ResultSet rs)
      {
        if(rs!=null){try{rs.close();}catch(Exception e){}}
        if(ps!=null){try{ps.close();}catch(Exception e){}}
        if(c!=null){try{c.close();}catch(Exception e){}}
      }
	private ServiceLocator() throws NamingException {
		// Must come before populateAllDs, which needs ic to look up the master data source.
		ic = (InitialContext)getInitialContext();
		cache = Collections.synchronizedMap(new HashMap<String, Object>());
		populateAllDs();
	}

	public static ServiceLocator getInstance() {
		return me;
	}

	/**
	 * A cache miss does the lookup and stores it; a failing lookup throws before anything is
	 * cached.
	 */
	public EJBLocalHome getLocalHome(String jndiHomeName) throws NamingException {
		EJBLocalHome home;
		if (cache.containsKey(jndiHomeName)) {
			home = (EJBLocalHome) cache.get(jndiHomeName);
		} else {
			home = (EJBLocalHome) ic.lookup(jndiHomeName);			
			cache.put(jndiHomeName, home);
		}
		return home;

	}

	public EJBHome getRemoteHome(String jndiHomeName, Class<?> className) throws NamingException {
		EJBHome home;
		if (cache.containsKey(jndiHomeName)) {
			home = (EJBHome) (cache.get(jndiHomeName));
		} else {
			Object objref = ic.lookup(jndiHomeName);
			// Narrowing with the caller's class yields an object that can be cast to the remote
			// home type.
			Object obj = PortableRemoteObject.narrow(objref, className);
			home = (EJBHome) (obj);			
			cache.put(jndiHomeName, home);
		}
		return home;
	}

	public QueueConnectionFactory getQueueConnectionFactory(String qConnFactoryName) throws NamingException {
		Object factory;
		if (cache.containsKey(qConnFactoryName)) {
			factory = (QueueConnectionFactory) cache.get(qConnFactoryName);
		} else {
			// When Active-AppServer is TOMCAT, a broker connection factory is built from
			// JMS_JNDI_URL_TOMCAT or a default URL instead of a JNDI lookup; either way the result
			// is cached under the given name.
			if("TOMCAT".equalsIgnoreCase(ResourcePropertyManager.get("Active-AppServer"))) {
				String jndiUrl = ResourcePropertyManager.get("JMS_JNDI_URL_TOMCAT","tcp://127.0.0.1:5275");
				factory = new ActiveMQConnectionFactory(jndiUrl);
			}
			else {
			    factory = (QueueConnectionFactory) ic.lookup(qConnFactoryName);
			}			
			cache.put(qConnFactoryName, factory);
		}
		return (QueueConnectionFactory) factory;
	}

	public Queue getQueue(String queueName) throws NamingException {
		Queue queue;
		if (cache.containsKey(queueName)) {
			queue = (Queue) cache.get(queueName);
		} else {
			queue = (Queue) ic.lookup(queueName);
			cache.put(queueName, queue);
		}
		return queue;
	}
	
	public Queue getQueue(String queueName, QueueSession session) throws NamingException, JMSException {
		Queue queue;
		if (cache.containsKey(queueName)) {
			queue = (Queue) cache.get(queueName);
		} else {
			if("TOMCAT".equalsIgnoreCase(ResourcePropertyManager.get("Active-AppServer"))) {
				// On Tomcat the queue is created from the given session; once cached, later calls
				// get that same queue whatever session they pass.
				queue = session.createQueue(queueName); 
			}
			else {
			    queue = (Queue) ic.lookup(queueName);
			}
			cache.put(queueName, queue);
		}
		return queue;
	}

	public TopicConnectionFactory getTopicConnectionFactory(String topicConnFactoryName) throws NamingException {
		TopicConnectionFactory factory;
		if (cache.containsKey(topicConnFactoryName)) {
			factory = (TopicConnectionFactory) cache.get(topicConnFactoryName);
		} else {
			factory = (TopicConnectionFactory) ic.lookup(topicConnFactoryName);
			cache.put(topicConnFactoryName, factory);
		}
		return factory;
	}

	public Topic getTopic(String topicName) throws NamingException {
		Topic topic;
		if (cache.containsKey(topicName)) {
			topic = (Topic) cache.get(topicName);
		} else {
			topic = (Topic) ic.lookup(topicName);
			cache.put(topicName, topic);
		}
		return topic;
	}

	public DataSource getDataSource(String dataSourceName) throws NamingException {
		// Not cached here: each call asks the pool manager.
		DataSource dataSource = DBDataSourcePoolManager.getConnection(dataSourceName);
		return dataSource;
	}
	
	private DataSource getMasterDataSource(String name,String jndiUrl) throws NamingException
	{
		DataSource dataSource;
		if(allDs.containsKey(name)) {
			dataSource = allDs.get(name);
		}
		else {
			// The master is found by JNDI name, whereas tenant sources come from the pool manager.
			dataSource = (DataSource) ic.lookup(jndiUrl);
		    allDs.put(name, dataSource);
		}
		return dataSource;
	}	
	
    private DataSource getTenantDataSource(String name,String jndiUrl) throws NamingException {
		DataSource dataSource;
		if (allDs.containsKey(name)) {
			dataSource = allDs.get(name);
		} else {
			dataSource = DBDataSourcePoolManager.getConnection(jndiUrl);
			allDs.put(name, dataSource);
		}
		return dataSource;
	}
    
    public DataSource getMasterDs()
    {
      return this.allDs.get("CUECENT_MASTER");	
    }
    public DataSource getTenantDs(String tenantId)
    {
       // Gives null for a tenant that was not loaded, for example when populateAllDs failed before
       // reaching its row.
       return this.allDs.get(tenantId);	
    }
	public URL getUrl(String envName) throws NamingException
	{
    URL url = (URL)ic.lookup(envName);
    return url;
	}
	public boolean getBoolean(String envName) throws NamingException
	{
    // The entry must be a Boolean, or the cast throws.
    Boolean bool = (Boolean)ic.lookup(envName);
    return bool.booleanValue();
	}
	public String getString(String envName) throws NamingException
	{
    String envEntry = (String)ic.lookup(envName);
    return envEntry;
	}
	
	private static boolean isTomcatServerActive() {
		// Tomcat is assumed when this home path ends with "platform" and its parent folder holds
		// bin/catalina.bat; for /opt/x/platform the file checked is /opt/x/bin/catalina.bat.
		String platformHome = System.getProperty("bct.bpms.home");
		if (platformHome.endsWith("platform")) {
			File p = new File(platformHome);
			File tomcatHome = p.getParentFile();
			File cat = new File(tomcatHome, "bin/catalina.bat");
			if (cat.exists()) {
				return true;
			}
		}
		return false;
	}

}
