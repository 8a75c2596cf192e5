/*
 * Holds a set of variables as parallel arrays, where one index means the same variable in the
 * names, values, types, modes and other arrays. A name-to-index map, filled through
 * addVariableIndex or setVariableIndices, lets callers reach objValuesArray by name, so that map
 * must agree with the order of the arrays. Every setter stores the array or map it is given rather
 * than a copy.
 */
package com.peldetia.platform.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Variables implements Serializable {

    private String[] varNamesArray;
    private String[] varValuesArray;
    private String[] varTypesArray;
    private String[] varModeArray;
    private String[] varXpath;
    private String[] gitype;
    private Object[] objValuesArray;
    private Boolean[] isComplexArray;
    
    /**
     * HashMap with variable name as key and values
     */
    private HashMap variables;
    
    /**
     * Categories of the variables.
     */
    private String[] varCategory;
    private String[] varDefautltValuesArray;
    private String[] varSubTypesArray;

    /**
     * Never null: it starts empty, and setVariableIndices replaces a null argument with a new
     * empty map.
     */
    private Map<String, Integer> variableIndices = new HashMap<String, Integer>();
    
    public void addVariableIndex(String variableName, int variableIndex) {
    	// Adding a name that is already present replaces the index stored earlier.
    	variableIndices.put(variableName, variableIndex);
    }
    /**
     * Cuts the stored name at its first '~', so "total~x" gives "total"; a name without '~' is
     * returned whole.
     */
    public String getVariableName(int varIndex) {
		String str = varNamesArray[ varIndex ];
		int tildeIndex = str.indexOf('~');
		if (tildeIndex != -1) {
			str = str.substring(0,tildeIndex);
		}
		return str;
	}
    /**
     * Only the text before the first '.' is looked up, so "order.id" gives the index of "order". A
     * name with no entry makes the unboxing throw NullPointerException.
     */
    public int getVariableIndex(String variableName) {
		if (variableName.indexOf('.') != -1) {
			variableName = variableName.substring(0, variableName.indexOf('.'));
		}
		return variableIndices.get(variableName).intValue();
	}
    /**
     * Returns the live map, so changes the caller makes to it alter later lookups.
     */
    public Map<String, Integer> getVariableIndices() {
    	return variableIndices;
    }
    public void setVariableIndices(Map<String, Integer> indices) {
    	variableIndices = indices;
    	if (variableIndices == null) {
    		variableIndices = new HashMap<String, Integer>();
    	}
    }
    
    /**
     * Unlike getVariableIndex, this does not cut the name at '.', so a dotted name is found only
     * if it was registered in full. An unknown name throws NullPointerException.
     */
    public Object getVariableValue(String variableName) {
    	return objValuesArray[variableIndices.get(variableName).intValue()];
    }
    public Object getVariableValue(int variableIndex) {
    	return objValuesArray[variableIndex];
    }

    /**
     * The order of this array must match the indices held in variableIndices.
     */
    public void setObjValuesArray(Object[] obj) {
        objValuesArray = obj;
	}

	public Object[] getObjValuesArray() {
		return objValuesArray;
	}
    /**
     * HashMap with variable name as key and values
     * @param variables
     */
    public void setVariables(HashMap variables) {
        this.variables = variables;
    }

    public HashMap getVariables() {
        return variables;
    }

    public String[] getVariableUIType() {
		return gitype;
	}

	public void setVariableUIType(String[] names) {
		this.gitype = names;
	}
    
    public String[] getVariablesNamesArray() {
        return varNamesArray;
    }

    public String[] getVariablesValuesArray() {
        return varValuesArray;
    }

    public void setVariableNamesArray(String[] names) {
        varNamesArray = names;
    }

    public void setVariableValuesArray(String[] values) {
        varValuesArray = values;
    }

    public void setVariableTypesArray(String[] types) {
        varTypesArray = types;
    }

    public String[] getVarSubTypesArray() {
		return varSubTypesArray;
	}

	public void setVarSubTypesArray(String[] varSubTypesArray) {
		this.varSubTypesArray = varSubTypesArray;
	}

	public String[] getVarDefaultValuesArray() {
		return varDefautltValuesArray;
	}

	public void setVarDefaultValuesArray(String[] varDefautltValuesArray) {
		this.varDefautltValuesArray = varDefautltValuesArray;
	}

	public String[] getVariableXpathArray() {
        return varXpath;
    }
	public String[] getVariableTypesArray() {
        return varTypesArray;
    }

    public void setVariableXpathArray(String[] xpath) {
        varXpath = xpath;
    }
    
    
    public String[] getVariableModeArray() {
        return varModeArray;
    }
    
    public void setVariableModeArray(String[] mode) {
        varModeArray = mode;
    }
    
   
    public void setIsComplexArray(Boolean[]  category ) {
    	isComplexArray = category;
    }
    
    public Boolean[] getIsComplexArray() {
        return isComplexArray;
    }
    public void setVarCategory(String[]  category ) {
    	varCategory = category;
    }
    
    public String[] getVarCategory() {
        return varCategory;
    }
}
