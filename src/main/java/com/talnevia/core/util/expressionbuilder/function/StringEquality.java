/*
 * Decides whether two strings are equal from an expression written either as a "==" comparison or
 * as a ".equals(...)" call. The constructor parses the expression once into key and value,
 * stripping surrounding quotes. getResult then compares the two exactly.
 */
package com.talnevia.core.util.expressionbuilder.function;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringEquality {

	private String expression="";
	private String key="";
	private String value="";
	private int index;
	private boolean doublequotes;
	
	public StringEquality(String expression)
	{
		this.expression=expression;
		init();
		
	}
	private void init()
	{
		String temp[];
		// With ==, the two sides become key and value; a side starting with a quote loses its
		// first and last characters.
		if(expression.contains("=="))
		{
			temp=expression.split("==");
			
			if(temp.length>1)
			{
				key=temp[0];
				value=temp[1];
			if(key.startsWith("\""))
			{
				key=key.substring(1, key.length()-1);
			}
			if(value.startsWith("\""))
			{

				value =value.substring(1, value.length()-1);
			}
			}
		
		}else
		{
			// Without "==", the key is everything before the first '.', so
			// "\"abc\".equals(\"abc\")" gives "\"abc\"", which is trimmed to abc.
			for(int i=0;i<expression.length();i++)
			{
				if(expression.charAt(i)=='.')
				{

					break;
				}


				key=key+String.valueOf(expression.charAt(i));
				
				
			}
			if(key.contains("\""))
			{
				key=key.substring(1, key.length()-1);
			}
		}
				for(int i=0;i<expression.length();i++)
		{
			// The first double quote marks where quoted text begins, and index is moved just past
			// it below.
			if(expression.charAt(i)=='"')
			{
				doublequotes=true;	
				index=i;
				break;
			}
		}
		
		if(doublequotes)
		{
			index++;
		if(expression.contains(".equals")){
			// String.split takes a regular expression, so the '.' here matches any character.
			String split[]=expression.split(".equals");
			
		if(split[1].contains("("))
		{	
			// The pattern captures the shortest text inside parentheses. The loop keeps the last
			// match, so "(\"abc\")" yields abc.
			Pattern pattern = Pattern.compile("\\((.+?)\\)");
			Matcher matcher = pattern.matcher(split[1]); 
			
			while (matcher.find()) 
			{			
				value=matcher.group(1);
				if(value.contains("\""))
					{
						value=value.substring(1, value.length()-1);

					}
			}
							
		}else
		{
		// Copies from just after the first quote up to, but not including, the last two characters
		// of the expression.
		while(index < expression.length()-2)
		{

			value=value+String.valueOf(expression.charAt(index));
			index++;
		}
		} 
		}else if(expression.contains("=="))
		{
			value=value;
		}
		else{
		 
		while(index < expression.length()-2)
		{

			value=value+String.valueOf(expression.charAt(index));
			index++;
		}
		}
		}else
		{	
			if(expression.contains(".equals") || expression.contains("=="))
			{
			// With no quotes, the value is the last parenthesised text, so "a.equals(a)" gives key
			// "a" and value "a".
			Pattern pattern = Pattern.compile("\\((.+?)\\)");
			Matcher matcher = pattern.matcher(expression); 
			
			while (matcher.find()) 
				{
				
				value=matcher.group(1);
				}
			}
		
		}
		
		
	}
	
	public String getResult()
	{
		
		// The comparison is exact and case-sensitive. The result carries no trailing space, unlike
		// the other checks.
		if(key.equals(value))
			return "TRUE";
		else
			return "FALSE";
				
	}


}
