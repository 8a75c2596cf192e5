package com.peldetia.platform.util;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * A utility class for the XML DOM package
 *
 */
public class XMLUtil {
    
    /**
     * Method to get the node list of the
     * specified node.
     * 
     * @param startNodeList  - The node list from which this method needs to start searching.
     * @param childName      - The name of the child node to be searched.
     * @return               - This returns the node list of the node being searched.
     *                         Else the startNodeList is returned back to the calling module.
     */
    public static NodeList getChildNodeList ( NodeList startNodeList, String childName ) {
        // Names are compared ignoring case, and only the first match's children are returned. With
        // no match the start list itself comes back, so callers cannot tell a miss from a hit by
        // the type alone.
        int len = startNodeList.getLength();
        for ( int i=0; i<len; i++ ) {
            Node n = startNodeList.item(i);
            if ( childName.equalsIgnoreCase(n.getNodeName()) ) {
                return n.getChildNodes();
            }
        }
        return startNodeList;
    }
    
    /**
     * Method to get the first child node of the given node name.
     * This method will first collect all the immediate child node of the given
     * node. Then search for the given child node name. If found in the list of childnodes,
     * it returns the responsible node as the function return.
     * @param parentNode - The parent node which needs to be searched.
     * @param childName - The name of the child that needs to be search.
     * @return Node - returns the first child with given name.
     */
    public static Node getChildNode(Node parentNode, String childName) {
        Node childNode = null;
        // A null parent or a null or blank name gives null. The trimmed name is compared
        // case-sensitively against immediate children only.
        if(parentNode!=null && childName!=null && childName.trim().length()!=0){
            childName = childName.trim();
            NodeList nl = parentNode.getChildNodes();
            int len = nl.getLength();
            for (int i = 0; i < len; i++) {
                Node n = nl.item(i);
                if(childName.equals(n.getNodeName())){
                    childNode = n;
                    break;
                }
            }
        }
        return childNode;
    }
    
    /**
     * Method to get the first child node value.
     */
    public static String getFirstChildNodeValue(Node node) {
    	// Reads only the first child, e.g. "x" for <a>x</a>. If the first child is an element, the
    	// DOM returns null for its value.
    	return node == null ? null : node.getFirstChild() == null ? null : node.getFirstChild().getNodeValue() ;
    }
}
