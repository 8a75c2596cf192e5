package com.talnevia.core.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Methods to fetch the Method name along with paramater types
 */

public class MethodDetails {
	private String methodName;
	private String[] arguments;
	
	/**
	 * Example: "public void run(int, long)" gives name "run" and args {"int", " long"}, keeping
	 * the leading space. Commas inside a generic type's <...> do not split. With no '(' both stay
	 * null. "()" gives one empty arg.
	 */
	public MethodDetails(String javapOutput){
		int openBraceIndex = javapOutput.indexOf('(');
		if(openBraceIndex != -1){
			String beginStr = javapOutput.substring(0, openBraceIndex);
			int lastSpaceIndex = beginStr.lastIndexOf(' ');
			if(lastSpaceIndex != -1){
				methodName = beginStr.substring(lastSpaceIndex + 1);
			}
			int closeBraceIndex = javapOutput.indexOf(')',openBraceIndex);
			if(closeBraceIndex  != -1){
				String args = javapOutput.substring(openBraceIndex + 1, closeBraceIndex);
				List<String> split = new ArrayList<String>();
				int depth = 0;
				int start = 0;
				for (int i = 0; i < args.length(); i++) {
					char c = args.charAt(i);
					depth += c == '<' ? 1 : c == '>' ? -1 : 0;
					if (c == ',' && depth == 0) {
						split.add(args.substring(start, i));
						start = i + 1;
					}
				}
				split.add(args.substring(start));
				arguments = split.toArray(new String[split.size()]);
			}
		}
	}
	
	public String[] getArgs(){
		return arguments;
	}

	public String getMethodName() {
		return methodName;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(methodName);
		sb.append("(");
		if(arguments != null){
			for(String arg : arguments){
				sb.append(arg);
				sb.append(",");
			}
		}
		String str = sb.toString();
		// Drops the comma added after the last argument.
		if(str.endsWith(",")){
			str = str.substring(0, str.length() - 1);
		}
		str = str + ")";
		return str;
	}
	
		
}
