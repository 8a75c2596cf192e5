package com.talnevia.core.util;

/**
 * Fields of an interface are implicitly public, static and final, so implementing classes use them
 * unqualified.
 */
public interface MessageTransformationConstants {
	
	final String type = "type";	
	
	/**
	 * Ends with a space so a detail message can be appended directly.
	 */
	final String errorMessage = "Failed to generate the expected CST. ";
	final String transformerException = "Error in building the XML. Mapping is incorrect";
	final String parserConfigurationException = "Error in parsing the XML";
	final String saxException = "Error in creating XML document.";
	final String IOException = "Error occured while writing the XML document.";
	final String nullPointerException = "One or more required tags are not mapped properly.";
	final String runtimeException = "Error occrred due to mapping of unsuppoerted type.";
	final String commonException = "Error occrred due to improper mapping of tags";
	final String XMLerrorMessage = "Newly uploaded XSD doesnot match the mapped items";
	/**
	 * This and defaultloaderror begin with ". " so they can follow another message as a new
	 * sentence.
	 */
	final String varErrorMessage = ". One or more variables are missing or doesnot match with the mapped items";
	final String defaultloaderror = ". Please delete the mapped items otherwise this may cause error while generation of CST";


	/**
	 * XMLTOVARIABLE - used to specify that the source of the data to be mapped is from XML and the destination of the data
	 * mapped is from a variable.
	 *
	 */
	final byte XMLTOVARIABLE = 1;
	
	/**
	 * VARIABLETOXML - used to specify that the source of the data to be mapped is from VARIABLE and the destination of the 
	 * data mapped is an XML.
	 *
	 */
	final byte VARIABLETOXML = 2;
	
	/**
	 * XMLTOXML - used to specify that the source of the data to be mapped is from an XML and the destination of the data
	 * mapped is an XML.
	 *
	 */
	final byte XMLTOXML = 3;

}
