/*
 * Collects, in order of appearance, the variable names in an expression that have a '#' on each
 * side.
 */
package com.peldetia.platform.util;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VariableExtractor {
    
	public static ArrayList<String> getVariablesFromExpression(String expression){
        ArrayList<String> exprVariableList = new ArrayList<String>();
        String tempResult;
        String regex = "([#]([a-zA-Z0-9_.]+)[#])";
       
       
        try{
        
        Pattern pattern = Pattern.compile(regex);
        
        Matcher matcher = pattern.matcher(expression);
        
        while (matcher.find()) {
          tempResult = matcher.group();
          // For "#a.b# + #c#" this gives [a.b, c], and repeated names are kept; a null expression
          // fails inside the try, which leaves the list empty.
          exprVariableList.add(tempResult.replaceAll("#","")) ;
          
        }
        } catch (Exception e) {
        		e.printStackTrace();
        }
        return exprVariableList;
        

}

}
