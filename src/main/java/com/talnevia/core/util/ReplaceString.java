/*
 * Replaces every non-overlapping match left to right; a null replacement deletes matches, an empty
 * search returns the input unchanged. Example: "aaa" with "aa" replaced by "b" gives "ba". A null
 * input or search string ends up rethrown as BPMSRuntimeException after logging.
 */
package com.talnevia.core.util;

import com.peldetia.platform.logger.BPMSLogger;
import com.talnevia.core.exception.BPMSRuntimeException;

import java.util.logging.Level;

public class ReplaceString {

	public String replaceString(String strInput,String searchString, String replacingString) throws Exception {

		try {

			StringBuffer strOutput =new StringBuffer(32768);

			int nPos = 0;

			do{
				int nIndex = strInput.indexOf(searchString, nPos);

				if(nIndex < 0 || searchString.length() == 0) break;

				strOutput.append(strInput.substring(nPos, nIndex));

				if(replacingString != null)
					strOutput.append(replacingString);

				nPos = nIndex + searchString.length();
			}while(true);

			strOutput.append(strInput.substring(nPos));

			strInput =strOutput.toString();

		} catch (Exception e) {
			BPMSLogger.logException(e,Level.SEVERE);
			throw new BPMSRuntimeException(null,"BCREPSTR::0001 ::: Problem in Replace String class >>>>");
		}
		return strInput;
	}


}
