/*
 * Wraps the queues an event processor feeds. addEvent pushes event detail maps onto a CustomQueue,
 * and addWebserviceReply appends reply maps to a LinkedList. deleteEventRegistryDetails removes a
 * workflow's event records through an EventRegistry, which must first be supplied with
 * setEventReg. Registry failures are logged under the tenant id and rethrown as
 * BPMSRuntimeException.
 */
package com.talnevia.engine.eventprocessor;

import com.peldetia.platform.logger.BPMSLogger;
import com.talnevia.core.exception.BPMSRuntimeException;
import com.talnevia.core.queue.CustomQueue;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.xml.sax.SAXException;

public class EventQueueHandle {

	private CustomQueue eventQueue;
	private LinkedList webserviceQueue;
	private EventRegistry eventReg;

	public EventQueueHandle(CustomQueue eventQueue, LinkedList webserviceQueue) {
		this.eventQueue = eventQueue;
		this.webserviceQueue = webserviceQueue;
	}

	/**
	 * Null maps are dropped without notice. Otherwise the loop retries without pausing until offer
	 * returns true, so a queue that stays full keeps the caller looping indefinitely.
	 */
	public void addEvent(HashMap eventDetails) {
		if (eventDetails != null) {
			boolean status = false;
			// retry until the queue accepts the event
			do {
				status = eventQueue.offer(eventDetails);
			} while (!status);
		}
	}

	/**
	 * Synchronized on this handle because LinkedList is not thread-safe; replies are added at the
	 * tail in arrival order.
	 */
	public synchronized void addWebserviceReply(HashMap WSDetails) {
		webserviceQueue.addLast(WSDetails);
	}

	/**
	 * The tenant id is passed as the registry's third argument, which the interface names version.
	 * eventReg is null until setEventReg is called, and that case surfaces through the final catch
	 * as BPMSRuntimeException.
	 */
	public synchronized void deleteEventRegistryDetails(String workflowid, String tenantId) {

		try {
			eventReg.deleteEventDetails(workflowid, EPConstants.FOLDER_EVENT, tenantId);
		} catch(TransformerException e) {
			e.printStackTrace();
			BPMSLogger.logSevere(tenantId, "DEFAULTLOGGER", "EventQueueHandle :: deleteEventRegistryDetails :: TransformerException ::" + e);
			throw new BPMSRuntimeException(tenantId, "EventQueueHandle :: deleteEventRegistryDetails :: TransformerException ::", e);
		}
		catch(IOException e){
			e.printStackTrace();
			BPMSLogger.logSevere(tenantId, "DEFAULTLOGGER", "EventQueueHandle :: deleteEventRegistryDetails :: IOException ::" + e);
			throw new BPMSRuntimeException("EventQueueHandle :: deleteEventRegistryDetails :: IOException ::", e);
		}
		catch(ParserConfigurationException e){
			e.printStackTrace();
			BPMSLogger.logSevere(tenantId, "DEFAULTLOGGER", "EventQueueHandle :: deleteEventRegistryDetails :: ParserConfigurationException ::" + e);
			throw new BPMSRuntimeException("EventQueueHandle :: deleteEventRegistryDetails :: ParserConfigurationException ::", e);
		}
		catch(SAXException e){
			e.printStackTrace();
			BPMSLogger.logSevere(tenantId, "DEFAULTLOGGER", "EventQueueHandle :: deleteEventRegistryDetails :: SAXException ::" + e);
			throw new BPMSRuntimeException("EventQueueHandle :: deleteEventRegistryDetails :: SAXException ::", e);
		}
                catch(Exception e){
			e.printStackTrace();
			BPMSLogger.logSevere(tenantId, "DEFAULTLOGGER", "EventQueueHandle :: deleteEventRegistryDetails :: Exception ::" + e);
			throw new BPMSRuntimeException("EventQueueHandle :: deleteEventRegistryDetails :: Exception ::", e);
		}

	}

	public void setEventReg(EventRegistry eventReg) {
		this.eventReg = eventReg;
	}

	public EventRegistry getEventReg() {
		return eventReg;
	}
	
}
