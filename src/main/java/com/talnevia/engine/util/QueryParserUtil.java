package com.talnevia.engine.util;

import com.peldetia.platform.util.QueryStringParam;
import com.talnevia.core.exception.BPMSRuntimeException;

import java.util.ArrayList;

public class QueryParserUtil {

	/**
	 * Splits query into an ordered list. Text between placeholders becomes a query-value entry and
	 * each ${name} becomes a variable entry. Example: "a=${x} b" with nameArr ["x~t"] and
	 * varValues ["5"] gives "a=", then x with value "5", then " b". Any exception is printed and
	 * thrown again, so no partial list is returned.
	 */
	public static ArrayList<QueryStringParam> getTpValue(String query,
			String exeTenantId, String ownerTenantId, Object[] varValues,
			String[] nameArr) {
		
		String tempQuery = query;
		StringBuffer sb = new StringBuffer(tempQuery);
		ArrayList<QueryStringParam> list = new ArrayList<QueryStringParam>();
		int start = 0;
		int end = 0;
		String tntName = null;
		try {
			while (true) {
				if (sb.toString().contains("${")) {

					tempQuery = sb.toString();
					if (tempQuery.startsWith("${?:"))// for in/out
					{
						end = tempQuery.indexOf("}");
						QueryStringParam newObj = new QueryStringParam();
						String var = sb.substring(4, end);
						int index = getVarLocation("$" + var, nameArr);
						if (index != -1) {
							if (var.contains(".")) {
								newObj.setVarType(2);
								newObj.setVarName(var);
							}
							newObj.setVarIndex(index);
							list.add(newObj);
						}
					}

					else {
						start = tempQuery.indexOf("${");
						end = tempQuery.indexOf("}", start + 1);
						String beforeValue;
						if (start != 0) {
							beforeValue = tempQuery.substring(0, start);
							if (beforeValue.length() > 0) {
								QueryStringParam newObj = new QueryStringParam();
								newObj.setQueryValue(beforeValue);
								list.add(newObj);
							}
						}

						QueryStringParam newObj = new QueryStringParam();
						String var = sb.substring(start + 2, end);
						// this.et and this.ot resolve to the tenant ids passed in, not to variable
						// values; any other this. field yields null.
						if (var.startsWith("this.")) {
							tntName = getSysPropety(var, exeTenantId, ownerTenantId);
							newObj.setVarName(tntName);
							newObj.setQueryValue(tntName);
							list.add(newObj);
						}
						int index = getVarLocation("$" + var, nameArr);
						if (index != -1) {

							newObj.setVarName(var);
							// A null value throws here, and the catch throws it on.
							newObj.setQueryValue(varValues[index].toString());
							list.add(newObj);

						}

					}
				}

				else
					break;
				// Removes everything up to the closing brace so the next pass starts on unread
				// text.
				sb.replace(0, end + 1, "");

			}

			if (sb.toString().length() > 0)// value after last variable
			{
				QueryStringParam newObj = new QueryStringParam();
				newObj.setQueryValue(sb.toString());
				list.add(newObj);

			}

		}

		catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
			throw new BPMSRuntimeException(exeTenantId, e);
		}

		return list;

		
	}

	private static String getSysPropety(String var, String exeTenId, String ownTenId) {
		String result = null;	
		
		var = var.substring(5);//for 'this.' prefix field
		switch (var) {
		case "et":// for executing tenant			
			result = exeTenId;
			break;
		case "ot":// for owner tenant			
			result = ownTenId;
			break;
		default:

			break;
		}
		return result;
		

	}

	/**
	 * Strips the '$' and anything from the first '.', then returns the first index whose entry's
	 * part before '~' matches, e.g. "$cc.ccInt" matches "cc~t". Every entry must contain '~' or
	 * substring throws. Returns -1 when varName lacks a leading '$' or nothing matches.
	 */
	protected static int getVarLocation(String varName, String[] nameArr) {
		String temp;

		if (varName != null && varName.charAt(0) == '$') {
			temp = varName.substring(1);
			if (temp.indexOf('.') != -1)// for case when query is in$txnid.txnid
			// ="${?:cc.ccInt}"
			{
				temp = temp.substring(0, temp.indexOf('.'));
			}
			for (int i = 0; i < nameArr.length; i++) {
				if (temp.equals(nameArr[i].substring(0,
						nameArr[i].indexOf('~'))))
					return i;
			}
		}
		return -1;

	}
}
