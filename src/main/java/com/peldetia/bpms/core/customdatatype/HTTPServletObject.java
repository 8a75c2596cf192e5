/*
 * Wraps a live servlet request and response as a custom data object shaped by HTTPTypeXML.
 * Construction parses that schema, finds the schema named by the object name and builds a map of
 * attribute slots, with nested objects for complex attributes. Reads of empty slots fall through
 * to the request or response and store what they get. Writes to the redirect and error slots act
 * on the response before storing. The request and response are transient, so after deserialization
 * they must be set again before reads or writes that need them.
 */
package com.peldetia.bpms.core.customdatatype;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class HTTPServletObject extends CustomDataObject {
	private static final long serialVersionUID = 1L;
	
	private transient HttpServletRequest request;
	private transient HttpServletResponse response;
	
	public HTTPServletObject(HttpServletRequest request, HttpServletResponse response) {
		this.objectName = HTTPServletConstants.HTTP_SERVLET_OBJ;
		try {
			// Any parse failure is printed and leaves variableValue unset; the request and
			// response are still stored below.
			this.variableValue = getValueHolder(this.objectName, getFromXML(HTTPServletConstants.HTTPTypeXML), request, response);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.request = request;
		this.response = response;
	}

	/**
	 * Builds a nested object for one inner schema, e.g. HTTP_Request, sharing the parent's request
	 * and response; it parses HTTPTypeXML again for its own lookup.
	 */
	private HTTPServletObject(String objName, CustomDataType[] cdTypes, HttpServletRequest request, HttpServletResponse response) {
		this.objectName = objName;
		try {
			this.variableValue = getValueHolder(objName, getFromXML(HTTPServletConstants.HTTPTypeXML), request, response);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.request = request;
		this.response = response;
	}
	//When no value is stored yet, it is taken from the live request/response
	//and stored for later calls.
	@Override
	public Object getValue(String name) {
		Object value = super.getValue(name);
		if(value == null){
			// These four give constant labels regardless of the request.
			if(HTTPServletConstants.REQ_BASIC_AUTH.equals(name)){
				value = "BASIC";
			}else if(HTTPServletConstants.REQ_CLIENT_CERT_AUTH.equals(name)){
				value = "CLIENT_CERT";
			}else if(HTTPServletConstants.REQ_DIGEST_AUTH.equals(name)){
				value = "DIGEST";
			}else if(HTTPServletConstants.REQ_FORM_AUTH.equals(name)){
				value = "FORM";
			}else if(HTTPServletConstants.REQ_REMOTE_ADDR.equals(name)){
				value = request.getRemoteAddr();
			}else if(HTTPServletConstants.REQ_REMOTE_HOST.equals(name)){
				value = request.getRemoteHost();
			}else if(HTTPServletConstants.REQ_REMOTE_USER.equals(name)){
				value = request.getRemoteUser();
			}else if(HTTPServletConstants.REQ_SERVER_NAME.equals(name)){
				value = request.getServerName();
			}else if(HTTPServletConstants.REQ_SERVER_PORT.equals(name)){
				// Primitive results are boxed, e.g. the int port becomes an Integer, matching the
				// schema's java.lang.Integer.
				value = request.getServerPort();
			}else if(HTTPServletConstants.REQ_REQUEST_URI.equals(name)){
				value = request.getRequestURI();
			}else if(HTTPServletConstants.REQ_REQUEST_URL.equals(name)){
				value = request.getRequestURL();
			}else if(HTTPServletConstants.REQ_QUERY_STRING.equals(name)){
				value = request.getQueryString();
			}else if(HTTPServletConstants.REQ_SCHEME.equals(name)){
				value = request.getScheme();
			}else if(HTTPServletConstants.REQ_PROTOCOL.equals(name)){
				value = request.getProtocol();
			}else if(HTTPServletConstants.REQ_AUTH_TYPE.equals(name)){
				value = request.getAuthType();
			}else if(HTTPServletConstants.REQ_CHARACTER_ENCODING.equals(name)){
				value = request.getCharacterEncoding();
			}else if(HTTPServletConstants.REQ_CONTENT_LENGTH.equals(name)){
				value = request.getContentLength();
			}else if(HTTPServletConstants.REQ_CONTENT_TYPE.equals(name)){
				value = request.getContentType();
			}else if(HTTPServletConstants.REQ_CONTEXT_PATH.equals(name)){
				value = request.getContextPath();
			}else if(HTTPServletConstants.REQ_PATH_TRANSLATED.equals(name)){
				value = request.getPathTranslated();
			}else if(HTTPServletConstants.REQ_PARAMETER_MAP.equals(name)){
				value = request.getParameterMap();
			}else if(HTTPServletConstants.REQ_PARAMETER_NAMES.equals(name)){
				value = request.getParameterNames();
			}else if(HTTPServletConstants.REQ_PATH_INFO.equals(name)){
				value = request.getPathInfo();
			}else if(HTTPServletConstants.REQ_IS_REQUESTED_SESSION_ID_FROM_COOKIE.equals(name)){
				value = request.isRequestedSessionIdFromCookie();
			}else if(HTTPServletConstants.REQ_IS_REQUESTED_SESSION_ID_FROM_URL.equals(name)){
				value = request.isRequestedSessionIdFromURL();
			}else if(HTTPServletConstants.REQ_IS_REQUESTED_SESSION_ID_VALID.equals(name)){
				value = request.isRequestedSessionIdValid();
			}else if(HTTPServletConstants.REQ_IS_SECURE.equals(name)){
				value = request.isSecure();
			}else if(HTTPServletConstants.REQ_SESSION.equals(name)){
				// getSession() with no argument creates a session when the request has none.
				value = request.getSession();
			}else if(HTTPServletConstants.HTTP_REQUEST_OBJ.equals(name)){
				value = request;
			}else if(HTTPServletConstants.HTTP_RESPONSE_OBJ.equals(name)){
				value = response;
			}
			// Calls super.setValue so that storing a fetched value never runs this class's
			// redirect or error actions. A name with no branch, or an accessor returning null such
			// as a missing query string, stores null and is fetched again on the next call.
			super.setValue(name, value);
		}
		return value;
	}

	@Override
	public void setValue(String name, Object value){
		try{
			// The action runs only when both the name and the value's type match. Otherwise, and
			// also when the response throws IOException, the value is still stored below.
			if(HTTPServletConstants.RES_SEND_REDIRECT.equals(name) && value instanceof String){
				response.sendRedirect((String)value);
			}else if(HTTPServletConstants.RES_SEND_ERROR.equals(name) && value instanceof Integer){
				response.sendError((Integer)value);
			}
		}catch(IOException e){
			e.printStackTrace();
		}
		super.setValue(name, value);
	}
	
	private Map<String, Object> getValueHolder(String objName, CustomDataType[] cdTypes, final HttpServletRequest request, final HttpServletResponse response){
		// Stays null when no schema has objName as its name, and that null becomes the object's
		// value.
		Map<String, Object> mapObj = null;
		CustomDataType cdType = null;
		for(CustomDataType tempCdType : cdTypes){
			if(objName.equals(tempCdType.getName())){
				cdType = tempCdType;
				break;
			}
		}
		if(cdType != null){
			mapObj = new HashMap<String, Object>();
			// Replaced, not merged, each time a schema is found; it records the declared type
			// string per attribute name.
			variableTypes = new HashMap<String, String>();
			for(final CustomAttribute attr : cdType.getAttributes()){
				String name = attr.getName();
				String type = attr.getType();
				final String maxStr = attr.getMax();
				variableTypes.put(name, type);
				
				final int max;
				int max_res = 1;
				// unbounded maps to -1. A missing or non-numeric max keeps 1, because parseInt
				// throws NumberFormatException for both, including null.
				if("unbounded".equals(maxStr)){
					max_res = -1;
				}else{
					try {
						max_res = Integer.parseInt(maxStr);//if max is invalid, it will be 1.
					} catch (NumberFormatException e1) {
					}
				}
				// Copied into a final local so the anonymous list classes below can capture it.
				max = max_res;
				// For complex attributes, -1 gives an open list and a value above 1 a capped list.
				// Anything else, including 0 or negatives other than -1, gives a single nested
				// object.
				if (type.startsWith("custom/")) {
					// Takes the text after the first slash, e.g. custom/HTTP_Request gives
					// HTTP_Request.
					String innerObjName = type.substring(type.indexOf("/") + 1);
					if(max == -1){
						mapObj.put(name, new ArrayList<HTTPServletObject>());
					}else if(max > 1){
						mapObj.put(name, new ArrayList<HTTPServletObject>(){
							@Override
							public boolean add(HTTPServletObject e){
								// Refuses once size reaches max: with max 3, adds at sizes 0, 1
								// and 2 succeed and the fourth returns false.
								if(this.size() > (max - 1)){
									return false;
								}else{
									return super.add(e);
								}
							}
						});
					}else{
						// Recurses through the private constructor, so each nested schema is built
						// in full at construction time.
						mapObj.put(name, new HTTPServletObject(innerObjName, cdTypes, request, response));
					}
				} else {
					if(max == -1){
						mapObj.put(name, new ArrayList<Object>());
					}else if(max > 1){
						mapObj.put(name, new ArrayList<Object>(){
							@Override
							public boolean add(Object e){
								if(this.size() > (max - 1)){
									return false;
								}else{
									return super.add(e);
								}
							}
						});
					}else{
						// Plain single-valued slots start as null, so getValue falls through to
						// the request on the first read.
						mapObj.put(name, null);
					}
				}
			}
		}
		return mapObj;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	/**
	 * Reattaches the live request, e.g. after deserialization; nested objects keep their own
	 * references and are not updated.
	 */
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}
}
