/*
 * Per-variable row data for a Swing form: a name, a type, an unknown-type flag and candidate
 * values. The setters for name and type also build read-only text fields. The value combo is built
 * on first request from the candidate list.
 */
package com.talnevia.core.util.wsdlparser;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextField;

public class OperationDetails implements Serializable{

	
	String variableName;
	
	public String getVariableName(){
		return this.variableName;
	}
	
	/**
	 * Each call creates a new read-only 15-column field, so a reference taken from
	 * getVariableNamelabel earlier no longer matches; before any call the getter returns null.
	 */
	public void setVariableName(String labelName){
		this.variableName = labelName;
		variableNamelabel = new JTextField(15);
		variableNamelabel.setText(labelName);
		variableNamelabel.setEditable(false);
	}
	
	
	/**
	 * Defaults to true until setIsUnKnownType is called.
	 */
	boolean isUnKnownType = true;
	public boolean isUnKnownType(){
		return this.isUnKnownType;
	}
	
	public void setIsUnKnownType(boolean isUnKnown){
		this.isUnKnownType = isUnKnown;
	}
		
	String  variabletype ; 
	
	public String getVariableType(){
		return this.variabletype;
	}
	
	/**
	 * Builds a new read-only 7-column field on every call, the same way setVariableName does.
	 */
	public void setVariableType(String type){
		this.variabletype = type;
		varTypeField = new JTextField(7);
		varTypeField.setText(type);
		varTypeField.setEditable(false);
	}
	
	JTextField  variableNamelabel ; 
	
	public JTextField getVariableNamelabel(){
		return this.variableNamelabel;
	}
	
	
	JTextField  varTypeField ; 
	
	public JTextField getVarTypeField(){
		return this.varTypeField;
	}
	
	
	JComboBox   varValueCombo ;
	
	/**
	 * Built once, editable, from whatever variableList holds at the first call.
	 */
	public JComboBox getVarValueText(){
		if(varValueCombo == null){
			varValueCombo = new JComboBox(variableList);
			varValueCombo.setEditable(true);
		}
		return this.varValueCombo;
	}
	protected boolean isCombo;
	
	public boolean isCombo(){
		return this.isCombo;
	}
	
	
	Vector variableList = new Vector();
	/**
	 * A null vector changes nothing; otherwise an empty string is appended first and then each
	 * element, so two calls add two blank entries.
	 */
	public void setVariableList(Vector vect){
		if(vect!=null){
			variableList.add("");
			Iterator iter = vect.iterator();
			while(iter.hasNext()){
				variableList.add(iter.next());
			}
		}
	}
		

	
	
	
}
