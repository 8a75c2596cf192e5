/*
 * Holds what is collected for one operation: the operation name plus lists for input, output and
 * fault message content, input and output headers, and part names. WSDLMessageReader fills the
 * input, output and fault lists through the add methods. Those lists are raw ArrayLists, so one
 * list can hold both PartDetails and WsdlElement entries, and readers must check each entry's
 * class. Getters return the live field, not a copy.
 */
package com.talnevia.core.util.wsdlparser;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageObject implements Serializable {

	private String operationName;

	/**
	 * Receives both addInputPart and addInputElement entries, in the order they are called.
	 */
	private ArrayList inputMessage = new ArrayList();

	private ArrayList outputMessage = new ArrayList();

	private ArrayList partNameList = new ArrayList();

	private ArrayList faultMessage = new ArrayList();

	private ArrayList inputHeaderObject = new ArrayList();

	private ArrayList outputHeaderObject = new ArrayList();

	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	public ArrayList getInputMessage() {
		return inputMessage;
	}

	/**
	 * Replaces the list reference; later addInput calls append to the list passed in here.
	 */
	public void setInputMessage(ArrayList inputMessage) {
		this.inputMessage = inputMessage;
	}

	public ArrayList getOutputMessage() {
		return outputMessage;
	}

	public void setOutputMessage(ArrayList outputMessage) {
		this.outputMessage = outputMessage;
	}

	public void addOutputElement(WsdlElement element) {
		outputMessage.add(element);
	}

	public void addOutputPart(PartDetails partDetails) {
		outputMessage.add(partDetails);
	}

	public void addInputElement(WsdlElement element) {
		inputMessage.add(element);
	}

	public void addInputPart(PartDetails partDetails) {
		inputMessage.add(partDetails);
	}

	/**
	 * Fault parts and fault elements share faultMessage, the same way input and output do.
	 */
	public void addFaultPart(PartDetails partDetails) {
		faultMessage.add(partDetails);
	}

	public ArrayList getFaultMessage() {
		return faultMessage;
	}

	public void setFaultMessage(ArrayList faultMessage) {
		this.faultMessage = faultMessage;
	}

	public void addMessageFaultElement(WsdlElement element) {
		faultMessage.add(element);
	}

	public ArrayList getPartNameList() {
		return partNameList;
	}

	public void setPartNameList(ArrayList partNameList) {
		this.partNameList = partNameList;
	}

	public ArrayList getInputHeaderObject() {
		return inputHeaderObject;
	}

	/**
	 * The header lists have no setters, so they can only grow through these add methods.
	 */
	public void addInputHeaderElement(WsdlElement element) {
		inputHeaderObject.add(element);
	}

	public ArrayList getOutputHeaderObject() {
		return outputHeaderObject;
	}

	public void addOutputHeaderElement(WsdlElement element) {
		outputHeaderObject.add(element);
	}

}
