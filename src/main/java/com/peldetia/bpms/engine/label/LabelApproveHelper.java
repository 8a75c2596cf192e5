/*
 * Approves a named label through a remote web-service operation and reports the outcome as a map.
 * Two paths exist: one uses a host, port and credentials supplied by the caller, the other logs in
 * through single sign-on and reads its settings from SingleSignOnUtility.getTlObj(). On failure
 * either path returns isError=true and an errorMessage; on success it returns whatever
 * WebserviceUtility.invokeService gives back.
 */
package com.peldetia.bpms.engine.label;

import com.talnevia.core.webservice.WebserviceUtility;
import com.talnevia.engine.ServiceData_I;
import com.talnevia.engine.security.util.SingleSignOnUtility;
import com.talnevia.engine.util.InvokeServiceInfo;

import java.util.HashMap;
import java.util.Map;

public class LabelApproveHelper {
        
        /**
         * True if the array is null or any element is null or only whitespace; for example ("a", "
         * ") gives true.
         */
        private static boolean isNullOrEmpty(String...args){
        if(args == null) return true;
        for(String str: args ){
            if(str == null || str.trim().length() == 0) return true;
        }
        
        return false;
    }
	
	public static Map<Object,Object> approveLabel(String label,String host,String port,String tenantId,String username,String password){
		Map<Object,Object> result = new HashMap<Object, Object>();
                if(isNullOrEmpty(label,host,port,tenantId,username,password)){
                    result.put("isError", true);
                    result.put("errorMessage", "One or more input arguments is either empty or null");
                    return result;
                }
		
		String subscriberEPR = "http://"+host+":"+port+"/axis2/services/CuecentDeploy"+".CuecentDeployHttpSoap12Endpoint";
		 
		try {
			Map<Object, Object> fv = new HashMap<Object, Object>();
			fv.put("TenantId",tenantId);
			fv.put("UserName",username);
			fv.put("Password",password);
			fv.put("isValidate" ,true);
			fv.put("labelName", label);
			ServiceData_I sd = new InvokeServiceInfo("approveLabel", fv, "1.2", subscriberEPR);	 
	        // The service's own map replaces result, so the error keys are set only by the checks
	        // above or by the catch below.
	        result = WebserviceUtility.invokeService(sd);
		}catch(Exception e) {
			result.put("isError",true);
			result.put("errorMessage",e.getMessage());
		}
		return result;
	}
	
	public static Map<Object,Object> approveLabel(String label) {
		Map<Object,Object> result = new HashMap<Object, Object>();
                if(isNullOrEmpty(label)){
                    result.put("isError", true);
                    result.put("errorMessage", "One or more input arguments is either empty or null");
                    return result;
                }
		try {
			// A failed login is only printed. The thread-local settings are then expected to be
			// empty, which leads to the "Security properties are not set" result.
			SingleSignOnUtility.login();
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		Map<String, String> args = SingleSignOnUtility.getTlObj();
		if(args != null && !args.isEmpty()) {
			try {
				Map<Object, Object> fv = new HashMap<Object, Object>();
				fv.put("TenantId",args.get("tenantId"));
				fv.put("UserName",args.get("userName"));
				fv.put("Password",args.get("password"));
				fv.put("truststoreFile", args.get("bct.bpms.security.keystorefile"));
				fv.put("truststorePass", args.get("bct.bpms.security.keystorepass"));
				fv.put("isSSL","SSL");
				fv.put("sslType","One Way");
				fv.put("labelName", label);
				ServiceData_I sd = new InvokeServiceInfo("approveLabel", fv, "1.2",
						args.get("bct.bpms.subscribeURL"));
				result = WebserviceUtility.invokeService(sd);
			}catch(Exception e) {
				result.put("isError",true);
				result.put("errorMessage",e.getMessage());
			}finally{
                            try {
                                SingleSignOnUtility.logout();
                            } catch (Exception e) { e.printStackTrace();}
                        }
		}
		else {
			result.put("isError", true);
			result.put("errorMessage","Security properties are not set");
		}
		return result;
	}
}
