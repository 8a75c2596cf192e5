/*
 * Applies an XSLT stylesheet to a DOM document and returns the result as a UTF-8 string. Both
 * generateXML overloads build or reuse a Transformer held in a shared static map keyed by the
 * stylesheet location, then run it under a lock on that Transformer. One overload takes the
 * stylesheet as a parsed DOM, the other reads it from the location. Any failure is logged and
 * yields an empty string.
 */
package com.talnevia.engine.workflow.datamapper.xsltgenerator;

import com.peldetia.platform.logger.BPMSLogger;
import com.talnevia.engine.StartupUtility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

class XSLTTransFormer {

	/**
	 * Shared by all instances and threads; within this class every access is synchronized on the
	 * map itself.
	 */
	public static  HashMap xsltTransferObj=new HashMap(); 
	public  XSLTTransFormer(){
		
	}
	
	public String generateXML(Document xmlfile, String xsltfile,Document doc) {
		String outputXML = "";
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		try {
			Source xmlSource = new DOMSource(xmlfile);
			Source xsltSource = new DOMSource(doc);
			Result result = new StreamResult(byteStream);
			// create an instance of factory
			TransformerFactory transFact = TransformerFactory.newInstance();
			Transformer trans = null;
			
			// in production mode transformers are cached per XSLT location

			if (StartupUtility.isProductionMode())
			{
				synchronized (xsltTransferObj) {
					// In production the first Transformer built for a location is reused, so a
					// later call with a different doc but the same xsltfile still applies the
					// cached stylesheet.
					if(xsltTransferObj.containsKey(xsltfile))
					{
						trans=(Transformer)xsltTransferObj.get(xsltfile);
					}
					else
					{
						trans = transFact.newTransformer(xsltSource);
						xsltTransferObj.put(xsltfile, trans);
					}
				}
			}
			else
			{
				// Outside production a new Transformer is built on every call and replaces the
				// cached one, so stylesheet changes take effect.
				trans = transFact.newTransformer(xsltSource);
				synchronized (xsltTransferObj) {
					xsltTransferObj.put(xsltfile, trans);
				}
			}

			// transform source into result

			synchronized (trans) {
				// A Transformer must not be used by two threads at once, so calls sharing a cached
				// instance run one at a time.
				trans.transform(xmlSource,
						result);
			}

			byte[] bytes = byteStream.toByteArray();

			// The bytes are decoded as UTF-8.
			outputXML = new String(bytes, "UTF-8");
		} catch (Throwable e) {
			BPMSLogger.logSevere(null, null, e.toString());
		} finally {
			try {
				byteStream.close();
			} catch (IOException e) {
				BPMSLogger.logSevere(null, null, e.toString());
				e.printStackTrace();
			}
		}

		// Still the empty string when anything above threw.
		return outputXML;
	}
	
	public String generateXML(Document xmlfile, String xsltfile) {
		String outputXML = "";
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		try {
			 
			Source xmlSource = new DOMSource(xmlfile);
			// The location is read as a stylesheet only when a new Transformer is built here.
			Source xsltSource = new StreamSource(xsltfile);
			
			Result result = new StreamResult(byteStream);
			// create an instance of factory
			TransformerFactory transFact = TransformerFactory.newInstance();
			Transformer trans = null;
			
			// in production mode transformers are cached per XSLT location

			if (StartupUtility.isProductionMode())
			{
				synchronized (xsltTransferObj) {
					if(xsltTransferObj.containsKey(xsltfile))
					{
						trans=(Transformer)xsltTransferObj.get(xsltfile);
					}
					else
					{
						trans = transFact.newTransformer(xsltSource);
						xsltTransferObj.put(xsltfile, trans);
					}
				}
			}
			else
			{
				trans = transFact.newTransformer(xsltSource);
				synchronized (xsltTransferObj) {
					xsltTransferObj.put(xsltfile, trans);
				}
			}
			
			// transform source into result
			synchronized (trans) {
				trans.transform(xmlSource,
						result);
			}

			byte[] bytes = byteStream.toByteArray();

			outputXML = new String(bytes, "UTF-8");
		} catch (Throwable e) {
			BPMSLogger.logSevere(null, null, e.toString());
		} finally {
			try 
			{
                                byteStream.close();
			} catch (IOException e) {
				BPMSLogger.logSevere(null, null, e.toString());
				e.printStackTrace();
			}
			
					}

		return outputXML;
	}

	
}
