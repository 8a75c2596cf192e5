package com.talnevia.serviceregistry.services;

import com.talnevia.core.properties.ResourcePropertyManager;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Lazily created single holder of the parsed registry document.
 */
public class DocumentModel {

	private Document document;
	private static DocumentModel instance = null;
	/**
	 * Field initialisers run before the constructor body, so fileName is set before
	 * getDocumentObject reads it.
	 */
	private String fileName = ResourcePropertyManager.get("BPMS_HOME")+"/config/ServiceRegistry.xml";
	
	
	private DocumentModel(){
		
		document = this.getDocumentObject();
			
	}
	
	/**
	 * The file is parsed on the first call, and again on later calls while no document
	 * could be read. Once read, later changes to it are not re-read.
	 */
	public static DocumentModel getInstance(){
        if(instance==null || instance.document==null){
			instance = new DocumentModel();
		}
		return instance;
	}
	
	
	public Document getDocument(){
		return document;
	}
	
	public String getFileName(){
		return fileName;
	}
	
	/**
	 * Returns null if reading or parsing fails, after printing the message.
	 */
	private Document getDocumentObject() {
		
		DocumentBuilder builder;
		Element element = null;
		DocumentBuilderFactory factory = null;
		Document document = null;
		
		try {
			factory = DocumentBuilderFactory.newInstance();
			// no external entities while parsing the registry file
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder = factory.newDocumentBuilder();
			document = builder.parse(new File(fileName));
			// Merges adjacent text nodes, so readers that take getFirstChild() get the element's
			// whole text.
			document.normalize();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return document;
	}
}
