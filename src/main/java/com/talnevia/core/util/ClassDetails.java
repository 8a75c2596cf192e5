package com.talnevia.core.util;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Method list parsed from javap text output.
 */
public class ClassDetails {
	private MethodDetails[] methods;

	private void init(String javapOutput) {
		List<MethodDetails> methodsInList = new ArrayList<MethodDetails>();

		BufferedReader br = new BufferedReader(new StringReader(javapOutput));
		String line = "";
		try {
			while ((line = br.readLine()) != null) {
				// Any line with "public" and both parentheses counts, so public constructors are
				// listed too.
				if (line.contains("public") && line.contains("(")
						&& line.contains(")")) {
					methodsInList.add(new MethodDetails(line));
				}
			}
		} catch (Exception e) {
		}
		// Input without matching lines yields an empty array.
		methods = methodsInList.toArray(new MethodDetails[methodsInList.size()]);
	}

	/**
	 * @param javapOutput
	 *            output that was obtained using "javap". It should be generally
	 *            in the form public <return type> methodname(<param1 type>
	 *            param1 name, <param1 type> param1 name, . . . <param1 type>
	 *            paramN name)
	 */
	public ClassDetails(String javapOutput) {
		init(javapOutput);
	}

	public MethodDetails[] getMethods() {
		return methods;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		if (methods != null) {
			for (MethodDetails md : methods) {
				sb.append(md);
				sb.append(System.getProperty("line.separator"));
			}
		}
		return sb.toString();
	}
}
