/*
 * Names of schema constructs and attributes, and palette section labels, as string constants.
 * Construct names such as "complextype" and "anyattribute" are stored in lower case. Attribute
 * names such as "maxOccurs" and "targetNamespace" keep their schema capitalisation, so which
 * constant to use depends on what is being matched. WSDLMessageReader compares "any" and
 * "anyattribute" with equalsIgnoreCase.
 */
package com.talnevia.core.util.wsdlparser;

/**
 * Interface fields are implicitly public, static and final, so implementing or referencing the
 * interface exposes them all.
 */
public interface WsdlTypesConstants {

    //Complex type Constants
    final static  String  complexType = "complextype" ;  
    final static  String  complexContent = "complexcontent" ;
    final static  String  extension = "extension" ;
     final static  String  sequence = "sequence" ;

    //simple type Constants
    final static  String  simpleType = "simpletype" ; 
    final static  String  simpleContent = "simplecontent" ;
    final static  String  restriction    = "restriction" ;
     final static  String  enumeration = "enumeration" ;


    //Constants
    final static  String  element = "element" ;
    final static  String  any = "any" ;
    final static  String  unique = "unique" ;
    final static  String  selector = "selector" ;
    final static  String  field = "field" ;
    final static  String  attribute = "attribute" ;
    final static  String  list = "list" ;
    final static  String  annotation = "annotation" ;
    final static  String  pattern = "pattern" ;
    final static  String  anyattribute = "anyattribute" ;


       //complex group constants;
          final static  String  choice = "choice" ;
          /**
           * Group kinds, matching the all, choice, group and attributegroup values of ComplexType.
           */
          final static  String  all = "all" ;
          final static  String  group = "group" ;
          final static  String  attributegroup = "attributegroup" ;


    //SimpleType 3rd group
    final static  String  union = "union" ;

    //Attribute  Names
    final static  String  maxOccurs     = "maxOccurs" ;
    /**
     * Attribute names in schema capitalisation.
     */
    final static  String  minOccurs     = "minOccurs" ;
    final static  String  unbounded     = "unbounded" ;
    final static  String  _import     = "import" ;
    final static  String  _include     = "include" ;
     final static  String  targetNameSpace     = "targetNamespace" ;
    final static  String  schemaLocation     = "schemaLocation" ;
    final static  String  name     = "name" ;
    final static  String  type     = "type" ;
    final static  String  ref     = "ref" ;
    final static  String  value     = "value" ;
    final static  String  base     = "base" ;
    final static  String  itemType     = "itemType" ;
    final static  String  memberTypes     = "memberTypes" ;   
    /**
     * The XML Schema namespace URI.
     */
    final static  String  header_namespace     = "http://www.w3.org/2001/XMLSchema" ;
   

     //PaletteConstants
     final static String  Input  = "INPUT" ;
     /**
      * Upper-case labels for palette sections: message direction (input, output, fault) and
      * message area (header, body).
      */
     final static String  Output  = "OUTPUT" ;
     final static String  Fault  = "FAULT" ;
     final static String Header = "HEADER"; 
     final static String Body = "BODY" ;


}
