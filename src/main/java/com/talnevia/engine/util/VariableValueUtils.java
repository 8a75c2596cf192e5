/*
 * Converts a variable value to the Java type named at vartypes[index], covering Integer, Long,
 * Float, Double, Byte, Short, Boolean and String. Each numeric branch returns a value already of
 * that type unchanged, narrows a Double with its primitive conversion and otherwise parses the
 * trimmed toString text, where blank text gives null. Any exception, such as unparsable text or an
 * index outside vartypes, is wrapped in BPMSRuntimeException with the tenant id.
 */
package com.talnevia.engine.util;

import com.talnevia.core.exception.BPMSRuntimeException;

public class VariableValueUtils 
{
    public static Object getVarValue(Object var, String[] vartypes, int index,String tenantId) 
	{
		try
		{			
			if (var == null)
				return null;

			if ("java.lang.Integer".equals(vartypes[index])) 
			{
         // A Double is truncated toward zero, so 3.9 gives 3; any other type, such as a Long 7,
         // goes through its text "7".
         if (var instanceof Integer)
                return var;   
             else if (var instanceof Double)
							return ((Double) var).intValue();
         else
				 {
				 String value = var.toString().trim();
               if(value.length() == 0) return (Object)null;
               return Integer.valueOf(value);   
         }
			} 
			else if ("java.lang.Long".equals(vartypes[index])) 
			{
         if (var instanceof Long)
                return var;   
             else if (var instanceof Double)
							return ((Double) var).longValue();
         else
				 {
				 String value = var.toString().trim();
               if(value.length() == 0) return (Object)null;
               return Long.valueOf(value);   
         }
			}
			else if ("java.lang.Float".equals(vartypes[index])) 
			{
         if (var instanceof Float)
                return var;   
             else if (var instanceof Double)
							return ((Double) var).floatValue();
         else
				 {
				 String value = var.toString().trim();
               if(value.length() == 0) return (Object)null;
               return Float.valueOf(value);   
         }
			}
			else if ("java.lang.Double".equals(vartypes[index])) 
			{
				// Anything not a Double, including an Integer, is parsed from its text: Integer 4
				// gives 4.0.
				if (!(var instanceof Double)){
				 String value = var.toString().trim();
               if(value.length() == 0) return (Object)null;
               return Double.valueOf(value);   
                }
				else
                return var;           
			}
			else if ("java.lang.Byte".equals(vartypes[index])) 
			{
				if (var instanceof Byte)
                return var;   
             else if (var instanceof Double)
							return ((Double) var).byteValue();
         else
				 {
				 String value = var.toString().trim();
               if(value.length() == 0) return (Object)null;
               return Byte.valueOf(value);   
         }
		}
		else if ("java.lang.Short".equals(vartypes[index])) 
		{
				if (var instanceof Short)
                return var;   
             else if (var instanceof Double)
							return ((Double) var).shortValue();
         else
				 {
				 String value = var.toString().trim();
               if(value.length() == 0) return (Object)null;
               return Short.valueOf(value);   
         }
			}
        else if ("java.lang.Boolean".equals(vartypes[index]))
			{
				// Boolean.valueOf gives true only for "true" in any letter case, so "yes" or "1"
				// become false instead of failing.
				if (!(var instanceof Boolean))
				{
				 String value = var.toString().trim();
               if(value.length() == 0) return (Object)null;
               return Boolean.valueOf(value);   
                }
				else
                return var;     		   
			}
        else if ("java.lang.String".equals(vartypes[index])) 
        {
				// Only Number values are turned into text; other non-String objects are returned
				// as they are.
				if (var instanceof String)
					return var;				
				else {
				    Object retObj = null;
				    if(var instanceof Number){
				        String v = var.toString();
				        // A trailing ".0" is dropped from Double and Float so whole numbers read
				        // as integers: 5.0 gives "5", while 5.5 stays "5.5".
				        if((var instanceof Double || var instanceof Float) 
				                && v.endsWith(".0")){
				            v = v.substring(0,v.length()-2);
				        }
				        retObj = v;
				    }else{
				        retObj = var;
				    }
					return retObj;
                 }
			}
                  
      // A type name that matches no branch returns the value unchanged.
      return var;
      }
     catch (Exception ex) 
     {
       throw new BPMSRuntimeException(tenantId, ex);
     }
       
  }
	
}
