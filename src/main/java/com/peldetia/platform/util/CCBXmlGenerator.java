/*
 * Builds a DOM tree from a CCBHeader hierarchy and writes it out as indented XML. formCCBXml turns
 * each header into an element named after its header attribute's data name, with length, type and
 * optional name attributes. Under that element go an optional sub-header element, one recursive
 * subtree per detail header and a container holding one element per field. Every element is
 * created from the Document held by the instance, so docElement must belong to that document.
 * writeToFile then serializes the whole document, not just the subtree passed in.
 */
package com.peldetia.platform.util;

import com.peldetia.platform.coreservice.util.CCBContainer;

import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CCBXmlGenerator {
    private Document doc=null;
    public CCBXmlGenerator(Document doc) {
        try {
            this.doc=doc;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void formCCBXml(CCBHeader header,Element docElement){

        if(header!=null)
        {
            CCBAttributesDAO hdrDao=header.getHdrDAO();
            CCBAttributesDAO subHdrDao=header.getSubHdrDAO();
            Element hElem=null;
            Element shElem=null;
            String name=null;
            String subname=null;
            String fldroot=null;
         if(hdrDao!=null){
             // fldroot is the data name up to its last "_COUNT", so "ACCT_COUNT" gives "ACCT". A
             // header's data name must therefore contain "_COUNT", and fldroot later names both
             // the sub-header and the field container.
             fldroot=hdrDao.getDataName().substring(0,hdrDao.getDataName().lastIndexOf("_COUNT"));
             hElem= doc.createElement(hdrDao.getDataName());
            hElem.setAttribute("length",hdrDao.getDataLength());
             hElem.setAttribute("type",hdrDao.getDataType());
            if(header.getName()!=null){ hElem.setAttribute("name",header.getName());
            }
            docElement.appendChild(hElem);
          }
         if (subHdrDao!=null) {
             String subHdrAttribName=subHdrDao.getDataName();
             // The sub-header name gets the root prefix only when it does not already contain the
             // root: "TYPE" becomes "ACCT_TYPE", while "ACCT_TYPE" is kept as it is.
             if(subHdrAttribName.indexOf(fldroot)==-1){ subHdrAttribName=fldroot+"_"+subHdrDao.getDataName();}
              shElem= doc.createElement(subHdrAttribName);
              shElem.setAttribute("length",subHdrDao.getDataLength());
              shElem.setAttribute("type",subHdrDao.getDataType());
             hElem.appendChild(shElem);
         }
            // Detail headers recurse with hElem as parent, so nested header elements come after
            // the sub-header and before this header's field container. Null entries are skipped.
            ArrayList headerList=header.getDetailsList();
            for (int i = 0; i < headerList.size(); i++) {
                if(headerList.get(i)!=null){
                    CCBHeader detailsHeader= (CCBHeader)headerList.get(i);
                    formCCBXml(detailsHeader,hElem);
                }
            }
            CCBContainer fieldDAO=header.getFieldsDAO();
            // One field container is created per header, named fldroot plus "_FLD" (e.g.
            // "ACCT_FLD"), even when there are no fields.
            Element fElem = doc.createElement(fldroot+"_FLD");
             hElem.appendChild(fElem);
            // field entries are keyed by their 1-based position
            for (int i = 1; i <= fieldDAO.size(); i++) {
                // Positions with no entry are skipped. Each present field becomes an element named
                // by its data name, carrying its length and type.
                if(fieldDAO.get(new Integer(i))!=null){
                    CCBAttributesDAO fieldAttribDao=(CCBAttributesDAO)fieldDAO.get(new Integer(i));
                    System.out.println("fieldDao.getDataName() >>>>>>>>> "+fieldAttribDao.getDataName());
                    Element felem = doc.createElement(fieldAttribDao.getDataName());
                    felem.setAttribute("length",fieldAttribDao.getDataLength());
                    felem.setAttribute("type",fieldAttribDao.getDataType());
                    fElem.appendChild(felem);
                    }

            }

                }
    }

    /**
     * The whole shared document is written with indentation to the named file. Any failure is
     * printed rather than thrown.
     */
    public void writeToFile(String fileName){
        try {
                  TransformerFactory tFact =TransformerFactory.newInstance();
                  Transformer transformer = tFact.newTransformer();

                  transformer.setOutputProperty(OutputKeys.INDENT,
                                                "yes");
                  DOMSource source =
                      new DOMSource(doc);
                  FileOutputStream os =new FileOutputStream(fileName);
                  try {
                  StreamResult result = new StreamResult(os);
                  transformer.transform(source,
                                           result);
                  } finally {
                      // Closing in finally releases the file even when the transform fails.
                      os.close();
                  }
              }
              catch (Exception e) {
            e.printStackTrace();
              }
    }


    public Document getDoc() {
        return doc;
    }

    public void setDoc(Document doc) {
        this.doc = doc;
    }
}
