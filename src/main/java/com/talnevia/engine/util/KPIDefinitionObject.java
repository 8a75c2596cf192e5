/*
 * Serializable bean holding three strings for a KPI definition: a metric name, a mapping file name
 * and an execution flow. Each is null until set, and the accessor names drop the str prefix of the
 * fields.
 */
package com.talnevia.engine.util;

import java.io.Serializable;

/**
 * This bean class is to hold KPI Definition object
 */
public class KPIDefinitionObject implements Serializable
{
     /**
      * A fixed serialVersionUID keeps serialized forms compatible while the fields stay the same.
      */
     private static final long serialVersionUID = 1L;
	 private String strMetricName = null;
	 private String strMapFileName = null;
	 private String strExecFlow = null;
	
	public String getMetricName()
	{
		return strMetricName;
	}
	public void setMetricName(String strMetricName)
	{
		this.strMetricName = strMetricName;
	}
	public String getMappingFileName()
	{
		return strMapFileName;
	}
	public void setMappingFileName(String strMapFileName)
	{
		this.strMapFileName = strMapFileName;
	}
	public String getExecFlow()
	{
		return strExecFlow;
	}
	public void setExecFlow(String strExecFlow)
	{
		this.strExecFlow = strExecFlow;
	}
	
	

}
