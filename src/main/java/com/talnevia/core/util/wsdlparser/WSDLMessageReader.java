/*
 * Turns the parts of a javax.wsdl Message into entries of a MessageObject, using element and type
 * maps keyed by "namespaceURI:localPart". Each of the three parse methods walks the message's
 * parts. It records a PartDetails for any part with a type name, then resolves the part's element
 * name, or failing that its type name, through constructWsdlElement, and appends the result to the
 * input, output or fault list. constructWsdlElement passes the map entry through
 * DeepClone.deepClone and hands the result to mapObject. mapObject rewrites nested element lists
 * in place, replacing placeholder entries with renamed copies of the definitions found beneath
 * them.
 */
package com.talnevia.core.util.wsdlparser;

import com.peldetia.platform.util.DeepClone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.wsdl.WSDLException;
import javax.xml.namespace.QName;

public class WSDLMessageReader{

    public WSDLMessageReader(){}

    /**
     * Appends to msgObj rather than returning, so calling it twice for one message adds every part
     * twice.
     */
    public void parseInputMessage(Message message, HashMap elementMap, HashMap typeMap, MessageObject msgObj) throws WSDLException {

        QName type;
        QName elementName ;

        Map inputParts = message.getParts();
        Set partSet = inputParts.entrySet();
        Iterator iter = partSet.iterator();
        while(iter.hasNext()){
            Map.Entry entry = (Map.Entry) iter.next();
            Part part = (Part)entry.getValue();
            type = part.getTypeName();
            // A part with a type name is recorded here and also looked up below, because its
            // element name is null; one part can therefore add both a PartDetails and a
            // WsdlElement to the input list.
            if(type!=null){
                String namespaceURI  = type.getNamespaceURI();
               PartDetails partDetails = new PartDetails();
                partDetails.setPartName(part.getName());
                partDetails.setPartType(type.getLocalPart());
              msgObj.addInputPart(partDetails);
            }
            elementName  = part.getElementName();
            if(elementName!=null){
                  // The lookup key joins namespace and local name with a colon, e.g. namespace
                  // "urn:shop" and local part "Order" give "urn:shop:Order"; the maps must use the
                  // same form.
                  String emtName =  elementName.getNamespaceURI()+":"+elementName.getLocalPart();
                WsdlElement element = constructWsdlElement(emtName,elementMap,typeMap);
                // Names absent from both maps yield null and add nothing, so only the PartDetails,
                // if any, records the part.
                if(element!=null){
                   msgObj.addInputElement(element);
                }
            }else{
                  elementName  = part.getTypeName();
                  String emtName =  elementName.getNamespaceURI()+":"+elementName.getLocalPart();
                  WsdlElement element = constructWsdlElement(emtName,elementMap,typeMap);
                  if(element!=null){
                     msgObj.addInputElement(element);
                  }
            }
        }
    }
    /**
     * Same steps as parseInputMessage, appending to the output lists instead.
     */
    public void parseOutputMessage(Message message, HashMap elementMap, HashMap typeMap, MessageObject msgObj) throws WSDLException {
        QName type;
        QName elementName ;

        Map outputParts = message.getParts();
        Set partSet = outputParts.entrySet();
        Iterator iter = partSet.iterator();
        while(iter.hasNext()){
            Map.Entry entry = (Map.Entry) iter.next();
            Part part = (Part)entry.getValue();
            type = part.getTypeName();
            if(type!=null){
                String namespaceURI  = type.getNamespaceURI();
                PartDetails partDetails = new PartDetails();
                partDetails.setPartName(part.getName());
                partDetails.setPartType(type.getLocalPart());
                msgObj.addOutputPart(partDetails);
            }
            elementName  = part.getElementName();
            if(elementName!=null){
                 String emtName =  elementName.getNamespaceURI()+":"+elementName.getLocalPart();
                WsdlElement element = constructWsdlElement(emtName,elementMap,typeMap);
                if(element!=null){
                    msgObj.addOutputElement(element);
                }
            }else{
                  elementName  = part.getTypeName();
                  String emtName =  elementName.getNamespaceURI()+":"+elementName.getLocalPart();
                  WsdlElement element = constructWsdlElement(emtName,elementMap,typeMap);
                  if(element!=null){
                      msgObj.addOutputElement(element);
                  }
            }
        }
    }
    /**
     * Same steps again; both PartDetails and WsdlElement results go to the single fault list.
     */
    public void parseFaultMessage(Message message, HashMap elementMap, HashMap typeMap, MessageObject msgObj) throws WSDLException {
        QName type;
        QName elementName ;

        Map outputParts = message.getParts();
        Set partSet = outputParts.entrySet();
        Iterator iter = partSet.iterator();
        while(iter.hasNext()){
            Map.Entry entry = (Map.Entry) iter.next();
            Part part = (Part)entry.getValue();
            type = part.getTypeName();
            if(type!=null){
                String namespaceURI  = type.getNamespaceURI();
                PartDetails partDetails = new PartDetails();
                partDetails.setPartName(part.getName());
                partDetails.setPartType(type.getLocalPart());
                msgObj.addFaultPart(partDetails);
            }
            elementName  = part.getElementName();
            if(elementName!=null){
                 String emtName =  elementName.getNamespaceURI()+":"+elementName.getLocalPart();
                WsdlElement element = constructWsdlElement(emtName,elementMap,typeMap);
                if(element!=null){
                    msgObj.addMessageFaultElement(element);
                }
            }else{
                  elementName  = part.getTypeName();
                  String emtName =  elementName.getNamespaceURI()+":"+elementName.getLocalPart();
                  WsdlElement element = constructWsdlElement(emtName,elementMap,typeMap);
                  if(element!=null){
                      msgObj.addMessageFaultElement(element);
                  }
            }
        }
    }



    /**
     * Looks in elementMap first and consults typeMap only when elementMap has no entry; if
     * elementMap itself is null, typeMap is never read and the result is null. Returns null when
     * neither map has the name.
     */
    public WsdlElement constructWsdlElement(String elementName, HashMap elementMap, HashMap typeMap){
        WsdlElement wsdljunit = null ;
       if(elementName!=null && elementMap!=null){
          WsdlElement wsdlElement = (WsdlElement)elementMap.get(elementName);
          if(wsdlElement!=null){
              // mapObject edits the object it is given, so it works on the deepClone result rather
              // than on the map entry directly.
              wsdljunit = (WsdlElement)DeepClone.deepClone(wsdlElement);
              // A top-level call passes no parent and no placeholder, so only nested levels can be
              // replaced.
              mapObject(null, null, wsdljunit,null);
          }
           else if(elementName!=null && typeMap!=null){
            wsdlElement = (WsdlElement)typeMap.get(elementName);
            if(wsdlElement!=null){
              wsdljunit = (WsdlElement)DeepClone.deepClone(wsdlElement);
              mapObject(null, null, wsdljunit,null);
            }
          }
       }
       return wsdljunit;
    }

    /**
     * Walks child recursively; unWantedChild is the entry in parent that gets swapped out once a
     * concrete definition is found beneath it. Example: top element with null type and complex
     * kind, list [A]; A named "id" has a type and null kind, with list [S] where S is simple and
     * typed. Then A is visited with parent=list and unWantedChild=A. S is reached, a copy of S
     * named "id" with A's maxOccurs replaces A at index 0, and the list becomes [id].
     */
    public void mapObject(ArrayList<WsdlElement> parent, String parentName , WsdlElement child, WsdlElement unWantedChild){
        if(child!=null){
            String type = child.getType();
            if(type==null){
                // A type-less complex element marks a container: each of its entries becomes its
                // own placeholder within this list.
                if(child.getElementType()==Type.complex ){
                    ArrayList<WsdlElement> list = child.getElementList();
                    for(int i = 0 ; i <list.size() ; i++){
                        if(parent==null){
                            mapObject(list,null,list.get(i),list.get(i));
                        }else{
                            mapObject(list,child.getName(),list.get(i),list.get(i));
                        }

                    }
                }
            }else{
                // A typed element with no classification is treated as a reference whose list
                // holds the resolved definition.
                if(child.getElementType()==null ){
                    ArrayList<WsdlElement> list = child.getElementList();
                    for(int i = 0 ; i <list.size() ; i++){
                        WsdlElement actualChild = list.get(i);
                        if(actualChild!=null){
                             String childType  = actualChild.getType();
                             if(childType==null || "any".equalsIgnoreCase(childType) || "anyattribute".equalsIgnoreCase(childType)){
                                 // Only the first qualifying entry replaces the placeholder: once
                                 // removed, indexOf returns -1 for later entries in the loop.
                                 if(unWantedChild!=null && parent.indexOf(unWantedChild)>=0){
                                     int index = parent.indexOf(unWantedChild);
                                     parent.remove(unWantedChild);
                                     WsdlElement clonedObject = (WsdlElement) DeepClone.deepClone(actualChild);
                                      clonedObject.setName(unWantedChild.getName());
                                      clonedObject.setMaxOccurs(unWantedChild.getMaxOccurs());
                                     // Reinserting at the old index keeps sibling order; the copy
                                     // takes the placeholder's name and maxOccurs, not the
                                     // definition's.
                                     parent.add(index,clonedObject);
                                     // The copy's own list becomes the parent, so placeholders
                                     // inside it are resolved against that list.
                                     mapObject(clonedObject.getElementList(),unWantedChild.getName(),clonedObject,null);
                                 }
                             }else{
                                 // Repeats of the same name keep the plain name; otherwise a
                                 // dotted path such as "order.item" is passed down. The
                                 // placeholder and parent stay the same, so a deeper definition
                                 // replaces the original entry.
                                 if(actualChild.getName().equalsIgnoreCase(child.getName())){
                                      mapObject(parent,actualChild.getName(),actualChild,unWantedChild);
                                  }else{
                                      mapObject(parent,child.getName()+"."+actualChild.getName(),actualChild,unWantedChild);
                                  }

                             }
                        }
                    }
                }else if( child.getElementType()==Type.simple || child.getElementType()==Type.others) {
                               if(unWantedChild!=null){
                                     int index = parent.indexOf(unWantedChild);
                                     parent.remove(unWantedChild);
                                     WsdlElement clonedObject = (WsdlElement) DeepClone.deepClone(child);
                                      clonedObject.setName(unWantedChild.getName());
                                      clonedObject.setMaxOccurs(unWantedChild.getMaxOccurs());
                                     parent.add(index,clonedObject);
                               }
                }
            }
        }
    }


}
