/*
 * Loads name-to-text pairs into one map from the diagnosis.xml file in the config folder under the
 * BPMS_HOME property. The element children of the first jarlist element are read first and those
 * of the first propertylist element second, so a property entry with the same element name
 * replaces a jar entry. Any failure is printed, and the map is returned as filled up to that
 * point, possibly empty.
 */
package com.peldetia.platform.diagnosis.util;

import com.talnevia.core.properties.ResourcePropertyManager;

import java.io.File;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DiagnosisUtility {

  public static HashMap diagnosisDetails(){
     HashMap mapFromXml = new HashMap();
     try {
      File fXmlFile = new File(ResourcePropertyManager.get("BPMS_HOME")+ File.separator + "config"+File.separator+"diagnosis.xml");
      DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
      // external entities and DTDs are not resolved
      dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
      Document doc = dBuilder.parse(fXmlFile);
      // Only the first jarlist is read; if there is none, jNode is null, the next call throws, and
      // the caught exception leaves the map empty.
      NodeList jLists = doc.getElementsByTagName("jarlist");
      Node jNode = jLists.item(0);
      NodeList jList = jNode.getChildNodes();
      
      for (int temp = 0; temp < jList.getLength(); temp++) { 
        // Text nodes between elements are skipped; an empty element has no first child, so reading
        // it throws and stops all further reading.
        if(jList.item(temp).getNodeType()==Node.ELEMENT_NODE){
          mapFromXml.put(jList.item(temp).getNodeName(), jList.item(temp).getFirstChild().getNodeValue());
        }
      }
      
      NodeList propeLists = doc.getElementsByTagName("propertylist");
      Node propeNode = propeLists.item(0);
      NodeList propeList = propeNode.getChildNodes();
      
      for (int temp = 0; temp < propeList.getLength(); temp++) {
    	  if(propeList.item(temp).getNodeType()==Node.ELEMENT_NODE){
          mapFromXml.put(propeList.item(temp).getNodeName(), propeList.item(temp).getFirstChild().getNodeValue());
    	  }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return mapFromXml;
  }
}
