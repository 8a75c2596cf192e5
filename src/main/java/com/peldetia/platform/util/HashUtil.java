/*
 * Encodes a map as one string and decodes it back, using cumulative offsets instead of delimiters
 * so keys and values may hold any text. convertHashToString writes the offset list, "~", then each
 * key followed by its value; convertStringToHashmap splits at the first "~" and cuts keys and
 * values out by those offsets, returning every value as a String.
 */
package com.peldetia.platform.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HashUtil {

    /**This method will convert hashmap to string**/
    public static String convertHashToString(Map<String, Object> workFlowDetails) {
        String orginalString = "";
        List<Integer> position = new ArrayList<Integer>();
        // Offsets start at 0; each entry appends the end of its key and the end of its value.
        // Example: {"a" -> "xy"} gives [0, 1, 3] and "0, 1, 3~axy"; an empty map gives "0~".
        position.add(0);

        Set setValues = workFlowDetails.keySet();
        for (Iterator iterator = setValues.iterator(); iterator.hasNext();) {
            String key = (String) iterator.next().toString();
            String value = null;
            if (workFlowDetails.get(key) != null) {
                if (workFlowDetails.get(key) instanceof Long) {
                    value = String.valueOf(workFlowDetails.get(key));
                } else {
                    value = workFlowDetails.get(key).toString();
                }
            } else {
                // Null values are stored as empty text and come back as "".
                value = "";
            }

            int startPos = Integer.parseInt(String.valueOf(position.get(position.size() - 1)));
            position.add(startPos + key.length());
            orginalString = orginalString + key;
            int endPos = Integer.parseInt(String.valueOf(position.get(position.size() - 1)));
            position.add(endPos + value.length());
            orginalString = orginalString + value;
        }

        String positionString = position.toString();
        // List.toString wraps the numbers in brackets with ", " between them; only the brackets
        // are removed.
        positionString = positionString.substring(1, positionString.length() - 1);
        orginalString = positionString + "~" + orginalString;
        return orginalString;
    }

    /**
     * This method will convert string to hashmap
     * @param orginalString includes position attributes
     * @return hashmap
     */
    public static Map<String, Object> convertStringToHashmap(String orginalString) {
        // The first "~" is always the separator, since the offset list holds only digits, commas
        // and spaces; input without "~" makes substring throw StringIndexOutOfBoundsException
        // outside the try.
        String clientPositionStirng = orginalString.substring(0, orginalString.indexOf("~"));
        String clientOrginalString = orginalString.substring(clientPositionStirng.length() + 1, orginalString.length());
        List<String> positionList = Arrays.asList(clientPositionStirng.split(","));
        HashMap<String, Object> clientHash = new HashMap<String, Object>();
        // Each entry uses three offsets and i advances by two per entry, the loop step plus the i
        // + 1 below; at the last offset get(i + 1) throws and the catch ends the pass.
        for (int i = 0; i < positionList.size(); i++) {
            try {
                String key = clientOrginalString.substring(Integer.parseInt(String.valueOf(positionList.get(i)).trim()), Integer.parseInt(String.valueOf(positionList.get(
                        i + 1)).trim()));
                String value = clientOrginalString.substring(Integer.parseInt(String.valueOf(positionList.get(i + 1)).trim()), Integer.parseInt(String.valueOf(positionList.get(
                        i + 2)).trim()));
                clientHash.put(key, value);
                // fetch next 2 index values for next attribute
                i = i + 1;
            // if invalid numebr or Array out of Bound exception ( positionList.get(i + 1)) arises, ignore it
            } catch (NumberFormatException nfe) {
            } catch (IndexOutOfBoundsException obe) {
            }
        }
        return clientHash;
    }
}
