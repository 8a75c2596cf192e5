/*
 * Describes one query parameter: where its value comes from, plus its name, type, position and
 * whether the query is dynamic. getQueryValue resolves the value either from a fixed string or
 * from an array the caller passes in.
 */
package com.peldetia.platform.util;

public class QueryStringParam {
    private int varIndex = -1;
    private String queryString = null;
    private int varType = 1;
    private String varName = null;
    private int paramIndex = -1;
    private String completeVar;
    private boolean dynamicQuery =false;
    
    public boolean isDynamicQuery() {
		return dynamicQuery;
	}

	public void setDynamicQuery(boolean dynamicQuery) {
		this.dynamicQuery = dynamicQuery;
	}

	public String getCompleteVar() {
        return completeVar;
    }

    public void setCompleteVar(String completeVar) {
        this.completeVar = completeVar;
    }

    public int getParamIndex() {
        return paramIndex;
    }

    public void setParamIndex(int paramIndex) {
        this.paramIndex = paramIndex;
    }

    public int getVarType() {
        return varType;
    }

    public void setVarType(int varType) {
        this.varType = varType;
    }

    public String getVarName() {
        return varName;
    }

    public void setVarName(String varName) {
        this.varName = varName;
    }

    public int getVarIndex() {
        return varIndex;
    }

    public void setVarIndex(int varIndex) {
        this.varIndex = varIndex;
    }

    /**
     * With varIndex at its default of -1, the string given to setQueryValue is returned, or null
     * if none was set. Otherwise valueArray[varIndex] is returned, so varIndex 2 reads the third
     * element.
     */
    public Object getQueryValue(Object[] valueArray) {
        if (varIndex == -1) {
            return queryString;
        } else
            return valueArray[varIndex];
    }

    public void setQueryValue(String value) {
        queryString = value;
    }
}
