package com.talnevia.engine.ad;

import com.talnevia.engine.ad.util.ADAuthenticateUtil;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

public class ADAuthenticateHandler {

    /**
     * This function is to authenticate the user with the specified credentials.
     * If admin credentials are configured, it binds with them and invokes the
     * ADAuthenticateUtil's authenticateUser function.
     * Otherwise it binds directly with the user's own credentials.
     * @param adConf     This parameter is config bean specifies the user info.
     * like url, credentials, authentication type, etc.
     * @return integer(result), possible values :
     * 0, if the direct bind with the user's credentials is successful
     * -1, if no initial context could be created with the admin credentials
     * otherwise the result of ADAuthenticateUtil's authenticateUser
     */
    public int authenticateUser(ADConfigure adConf) {

    	int result = -1;
        Hashtable<String, String> ctxHash = new Hashtable<String, String>();
        // Uses the JDK's LDAP provider for JNDI.
        ctxHash.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        // Hashtable rejects null values, so a null URL throws NullPointerException here. The same
        // applies to the user name and to the password under "Simple".
        ctxHash.put(Context.PROVIDER_URL, adConf.getUrl());
        
        // The admin bind is used only when admin user and password are both non-null and
        // non-empty. ADConfigure's defaults are non-empty, so a config built with three arguments
        // always takes this branch.
        if (adConf.getAdminUser() != null && !adConf.getAdminUser().isEmpty() && adConf.getAdminPassword() != null && !adConf.getAdminPassword().isEmpty()) {
            ADAuthenticateUtil adUtil = new ADAuthenticateUtil();
            DirContext inicxt = null;
            ctxHash.put(Context.SECURITY_PRINCIPAL, adConf.getAdminUser());
            ctxHash.put(Context.SECURITY_CREDENTIALS, adConf.getAdminPassword());

            try {
                inicxt = createInitialContext(ctxHash);
                if (inicxt == null) {
                    return result;
                }
            } catch (Exception e) {
                // A failed admin bind is thrown as a RuntimeException rather than returned as -1.
                throw new RuntimeException(e);
            }

            try {

            	// authenticate User
            	result = adUtil.authenticateUser(adConf, inicxt);
            } catch (Exception e) {
            	e.printStackTrace();
                throw new RuntimeException(e);
            }

        } else {
            ctxHash.put(Context.SECURITY_PRINCIPAL, adConf.getUserName());
            // Authentication type must be non-null, because equals is called on it. The match
            // against "Simple" is case-sensitive, and only then is the password sent.
            ctxHash.put(Context.SECURITY_AUTHENTICATION, adConf.getAuthenticationType());
            if (adConf.getAuthenticationType().equals("Simple")) {
            	if (adConf.getPassword().isEmpty()) {
            		return result;
            	}
            	ctxHash.put(Context.SECURITY_CREDENTIALS, adConf.getPassword());
            }
            DirContext ctx = null;
            try {
                ctx = createInitialContext(ctxHash);
                // Reaching this line means the InitialDirContext constructor accepted the bind.
                // The context is then closed in finally.
                result = 0;
            } catch (NamingException e) {
            	e.printStackTrace();
                throw new RuntimeException("NamingException occured in validating the user credentials.", e);
            } catch (Exception e) {
            	e.printStackTrace();
                throw new RuntimeException("Unknown Exception occured in invalid user credentials.", e);
            }  finally{
            	if(ctx != null){
            		try{
            			ctx.close();
            			ctx = null;
            		}catch(Exception e){
            			// A close failure is only printed and leaves result at 0.
            			System.out.println("Error in closing the DirContext");
            		}
            	}
            }
        }

        return result;

    }

    /**
     * Creates a directory context from the given environment.
     */
    public InitialDirContext createInitialContext(Hashtable<String, String> ctxHash)
    		throws NamingException, Exception{
        DirContext ctx = null;
        try {
        	ctx = new InitialDirContext(ctxHash);
        } catch (NamingException e) {
        	e.printStackTrace();
        	throw e;
        }catch (Exception e) {
        	e.printStackTrace();
        	throw e;
        }

        // The cast always holds, since ctx is only ever assigned a new InitialDirContext.
        return (InitialDirContext) ctx;

    }


}
