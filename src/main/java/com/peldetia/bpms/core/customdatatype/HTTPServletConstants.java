/*
 * Holds the string keys for the HTTP servlet data object and the XML schema that declares its
 * structure. HTTP_SERVLET_OBJ names the top schema, whose two complex attributes lead to the
 * request and response schemas. The REQ_ and RES_ values are attribute names in those schemas.
 * Because lookups compare names with equals, these values must match the names in HTTPTypeXML
 * exactly.
 */
package com.peldetia.bpms.core.customdatatype;

public abstract class HTTPServletConstants {
	/**
	 * Name of the root schema in HTTPTypeXML and the object name given to each top-level servlet
	 * object.
	 */
	public static final String HTTP_SERVLET_OBJ = "HTTP_Servlet_Obj";
	//Attributes of ServletObject
	public static final String HTTP_REQUEST = "HTTP_Request";
	/**
	 * HTTP_REQUEST and HTTP_RESPONSE serve both as attribute names in the root schema and as the
	 * names of the schemas those attributes point to via custom/.
	 */
	public static final String HTTP_RESPONSE = "HTTP_Response";
	/**
	 * Attribute names that expose the raw servlet request and response objects; the request one
	 * lives in the HTTP_Request schema, the response one in HTTP_Response.
	 */
	public static final String HTTP_REQUEST_OBJ = "HTTP_Request_Obj";
	public static final String HTTP_RESPONSE_OBJ = "HTTP_Response_Obj";
	//Attributes of Request:
	public static final String REQ_BASIC_AUTH = "BASIC_AUTH";
	public static final String REQ_CLIENT_CERT_AUTH = "CLIENT_CERT_AUTH";
	public static final String REQ_DIGEST_AUTH = "DIGEST_AUTH";
	public static final String REQ_FORM_AUTH = "FORM_AUTH";
	public static final String REQ_REMOTE_ADDR = "REMOTE_ADDR";
	public static final String REQ_REMOTE_HOST = "REMOTE_HOST";
	public static final String REQ_REMOTE_USER = "REMOTE_USER";
	public static final String REQ_SERVER_NAME = "SERVER_NAME";
	/**
	 * Typed java.lang.Integer in the schema, matching the boxed int the request accessor yields;
	 * CONTENT_LENGTH is the same.
	 */
	public static final String REQ_SERVER_PORT = "SERVER_PORT";
	public static final String REQ_REQUEST_URI = "REQUEST_URI";
	/**
	 * Declared as java.lang.StringBuffer in the schema, the type the servlet getRequestURL call
	 * returns.
	 */
	public static final String REQ_REQUEST_URL = "REQUEST_URL";
	public static final String REQ_SCHEME = "SCHEME";
	public static final String REQ_PROTOCOL = "PROTOCOL";
	public static final String REQ_QUERY_STRING = "QUERY_STRING";
	public static final String REQ_AUTH_TYPE = "AUTH_TYPE";
	public static final String REQ_CHARACTER_ENCODING = "CHARACTER_ENCODING";
	public static final String REQ_CONTENT_LENGTH = "CONTENT_LENGTH";
	public static final String REQ_CONTENT_TYPE = "CONTENT_TYPE";
	public static final String REQ_CONTEXT_PATH = "CONTEXT_PATH";
	public static final String REQ_PATH_TRANSLATED = "PATH_TRANSLATED";
	public static final String REQ_PATH_INFO = "PATH_INFO";
	public static final String REQ_PARAMETER_NAMES = "PARAMETER_NAMES";
	/**
	 * PARAMETER_NAMES and PARAMETER_MAP are declared as java.util.Enumeration and java.util.Map
	 * respectively.
	 */
	public static final String REQ_PARAMETER_MAP = "PARAMETER_MAP";
	public static final String REQ_IS_REQUESTED_SESSION_ID_FROM_COOKIE = "IS_REQUESTED_SESSION_ID_FROM_COOKIE";
	public static final String REQ_IS_REQUESTED_SESSION_ID_FROM_URL = "IS_REQUESTED_SESSION_ID_FROM_URL";
	public static final String REQ_IS_REQUESTED_SESSION_ID_VALID = "IS_REQUESTED_SESSION_ID_VALID";
	public static final String REQ_IS_SECURE = "IS_SECURE";
	/**
	 * Declared as javax.servlet.http.HttpSession in the schema.
	 */
	public static final String REQ_SESSION = "SESSION";
	//Attributes of Response:
	public static final String RES_SEND_REDIRECT = "SEND_REDIRECT";
	/**
	 * Assigning these response attributes triggers an action: a String for SEND_REDIRECT, an
	 * Integer status for SEND_ERROR, matching the schema types.
	 */
	public static final String RES_SEND_ERROR = "SEND_ERROR";
	
	/**
	 * Three schemas sit under one schemas root: HTTP_Servlet_Obj, HTTP_Request and HTTP_Response.
	 * Each attribute has a name and a type. Types starting custom/ refer to another schema by
	 * name, and the rest are Java class names. No attribute here declares a max element.
	 */
	public static final String HTTPTypeXML = "<schemas><schema><name>HTTP_Servlet_Obj</name><attributes><attribute><name>HTTP_Request</name><type>custom/HTTP_Request</type></attribute><attribute><name>HTTP_Response</name><type>custom/HTTP_Response</type></attribute></attributes></schema><schema><name>HTTP_Request</name><attributes><attribute><name>BASIC_AUTH</name><type>java.lang.String</type></attribute><attribute><name>CLIENT_CERT_AUTH</name><type>java.lang.String</type></attribute><attribute><name>DIGEST_AUTH</name><type>java.lang.String</type></attribute><attribute><name>FORM_AUTH</name><type>java.lang.String</type></attribute><attribute><name>REMOTE_ADDR</name><type>java.lang.String</type></attribute><attribute><name>REMOTE_HOST</name><type>java.lang.String</type></attribute><attribute><name>REMOTE_USER</name><type>java.lang.String</type></attribute><attribute><name>SERVER_NAME</name><type>java.lang.String</type></attribute><attribute><name>SERVER_PORT</name><type>java.lang.Integer</type></attribute><attribute><name>REQUEST_URI</name><type>java.lang.String</type></attribute><attribute><name>REQUEST_URL</name><type>java.lang.StringBuffer</type></attribute><attribute><name>QUERY_STRING</name><type>java.lang.String</type></attribute><attribute><name>SCHEME</name><type>java.lang.String</type></attribute><attribute><name>PROTOCOL</name><type>java.lang.String</type></attribute><attribute><name>AUTH_TYPE</name><type>java.lang.String</type></attribute><attribute><name>CHARACTER_ENCODING</name><type>java.lang.String</type></attribute><attribute><name>CONTENT_LENGTH</name><type>java.lang.Integer</type></attribute><attribute><name>CONTENT_TYPE</name><type>java.lang.String</type></attribute><attribute><name>CONTEXT_PATH</name><type>java.lang.String</type></attribute><attribute><name>PATH_TRANSLATED</name><type>java.lang.String</type></attribute><attribute><name>PARAMETER_MAP</name><type>java.util.Map</type></attribute><attribute><name>PARAMETER_NAMES</name><type>java.util.Enumeration</type></attribute><attribute><name>PATH_INFO</name><type>java.lang.String</type></attribute><attribute><name>IS_REQUESTED_SESSION_ID_FROM_COOKIE</name><type>java.lang.Boolean</type></attribute><attribute><name>IS_REQUESTED_SESSION_ID_FROM_URL</name><type>java.lang.Boolean</type></attribute><attribute><name>IS_REQUESTED_SESSION_ID_VALID</name><type>java.lang.Boolean</type></attribute><attribute><name>IS_SECURE</name><type>java.lang.Boolean</type></attribute><attribute><name>SESSION</name><type>javax.servlet.http.HttpSession</type></attribute><attribute><name>HTTP_Request_Obj</name><type>javax.servlet.http.HttpServletRequest</type></attribute></attributes></schema><schema><name>HTTP_Response</name><attributes><attribute><name>SEND_ERROR</name><type>java.lang.Integer</type></attribute><attribute><name>SEND_REDIRECT</name><type>java.lang.String</type></attribute><attribute><name>HTTP_Response_Obj</name><type>javax.servlet.http.HttpServletResponse</type></attribute></attributes></schema></schemas>";
}
