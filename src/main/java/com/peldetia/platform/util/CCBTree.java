/*
 * Rebuilds the shape of a header tree, without values, as elements of a given DOM document under
 * ccbRoot. For each header it creates an element named by the header's data name and adds a sub
 * header element when that name is not blank. It then adds the child header elements recursively
 * and one element per stored field in key order, so repeated field sets yield repeated elements.
 * generateCCBTree must run first because it sets the document that creates the elements.
 */
package com.peldetia.platform.util;

import com.peldetia.platform.coreservice.util.CCBContainer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CCBTree {

	private DocumentBuilderFactory factory;
	private DocumentBuilder docbuilder;
	private Document doc;

	public void generateCCBTree(Document doc, Element ccbRoot, CCBDetailList subList) {

		this.doc = doc;

		buildCCBTree(ccbRoot, subList);

	}

	private void buildCCBTree(Element ccbBase, CCBDetailList ccbList) {

		for (int i = 0; i < ccbList.size(); i++) {

			String childccb = ((CCBHeader)ccbList.get(i)).getHdrDAO().getDataName();
			Element childElnt = doc.createElement(childccb);

			if(((CCBHeader)ccbList.get(i)).getSubHdrDAO() != null)
			{
				String subHeaderName=((CCBHeader)ccbList.get(i)).getSubHdrDAO().getDataName();
				if(null != subHeaderName && !"".equalsIgnoreCase(subHeaderName.trim()))
				{
					Element subHeader1 = doc.createElement(subHeaderName);
					childElnt.appendChild(subHeader1);
				}

			}


			CCBHeader subHeader =  ((CCBHeader)ccbList.get(i));
			CCBDetailList subCCBList = subHeader.getDetailsList();


			buildCCBTree(childElnt, subCCBList);

			ccbBase.appendChild(childElnt);

			CCBContainer fields = ((CCBHeader)ccbList.get(i)).getFieldsDAO();

			for (int j = 1; j <= fields.size(); j++) {

				String fieldName = ((CCBAttributesDAO)fields.get(new Integer(j))).getDataName();

				Element field = doc.createElement(fieldName);
				childElnt.appendChild(field);

			}

		}

	}

}
