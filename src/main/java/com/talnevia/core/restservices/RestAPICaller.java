/*
 * Sends one HTTP or HTTPS request described by a WSRestClientObject and returns the response body
 * as a string. invokeHTTPService first builds the URL, putting the request string in the query for
 * GET or DELETE and in the body for POST or PUT. It can add a CAS ticket, taken either from the
 * current servlet request's principal or from a login with stored credentials. It then opens the
 * connection directly or, for HTTPS, through URLVerifier. URLVerifier builds a socket factory with
 * TwoWaySSL (key store plus trust store) or OneWaySSL (trust store only).
 */
package com.talnevia.core.restservices;

import com.talnevia.engine.security.util.SingleSignOnUtility;
import com.talnevia.engine.util.BPMSWSConstant;
import com.talnevia.engine.workflowprocessor.util.AuthSSLProtocolSocketFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.security.cert.CertificateException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.axis2.context.MessageContext;
import org.apache.axis2.transport.http.HTTPConstants;
import org.jasig.cas.client.authentication.AttributePrincipal;

import sun.net.www.protocol.https.Handler;

public class RestAPICaller {

	/**
	 * Response lines are concatenated without separators, because readLine strips them. The result
	 * is an empty string when the method answers with a redirect instead of calling the service.
	 */
	public String invokeHTTPService(final String requestString,
			final WSRestClientObject httpObj) throws Exception {

		StringBuffer sb = new StringBuffer();

		Map<String, String> casMap = null;
		try {
			String subResourceUrl = httpObj.getRestSubResource();
			String requestMethod = httpObj.getHTTPMethodType();
			String contentType = httpObj.getContentType();
			String urlStr = httpObj.getUrl();
			String res = null;
			URL url = null;
			String urlString = null;
			if (requestString != null && requestString.trim().length() > 0
					&& (requestMethod.equalsIgnoreCase("GET") || requestMethod
							.equalsIgnoreCase("DELETE"))) {
				if (subResourceUrl != null && subResourceUrl.length() > 0) {
					urlString = urlStr + "/" + subResourceUrl + "?"
							+ requestString;
				} else {
					urlString = urlStr + "?" + requestString;
				}
			} else {
				if (subResourceUrl != null && subResourceUrl.length() > 0) {
					urlString = urlStr + "/" + subResourceUrl;
				} else {
					urlString = urlStr;
				}
			}

			URLConnection conn = null;

			// The current-session path takes precedence over isCASenabled. It needs an Axis2
			// message context holding the servlet request and response, and a user principal that
			// is an AttributePrincipal.
			if (httpObj.isUseCurrentCAS_Session()) {
				MessageContext msgCtx = MessageContext.getCurrentMessageContext();
				HttpServletRequest req = (HttpServletRequest) msgCtx
						.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
				HttpServletResponse response = (HttpServletResponse) msgCtx
						.getProperty(HTTPConstants.MC_HTTP_SERVLETRESPONSE);

				String proxyTicket = ((AttributePrincipal) req
						.getUserPrincipal()).getProxyTicketFor(urlString);
				
				// With no proxy ticket, the client is redirected to the target URL with service
				// set to the encoded URL of the incoming request. The target service is not
				// called.
				if (proxyTicket == null) {
					
					
					String str = req.getRequestURL().toString();
					
					try {
						if (urlString.contains("?")){
							urlString = urlString + "&service=" + URLEncoder.encode(str, "UTF-8");
						}
						else{
							urlString = urlString + "?service=" + URLEncoder.encode(str, "UTF-8");
						}
						url = new URL(urlString);
						response.sendRedirect(url.toString());
						return sb.toString();
					} catch (UnsupportedEncodingException e) {
						throw e;
					} catch (IOException e) {
						throw e;
					}

				} 
				else {
					// Uses '&' when the URL already has a query and '?' otherwise.
					if(urlString.contains("?"))
						urlString = urlString+"&ticket="+proxyTicket;
					else
						urlString = urlString+"?ticket="+proxyTicket;
					
					url = new URL(urlString);
				}
			}

			else if (httpObj.isCASenabled()) {
				try {
					// casMap is declared outside the try so that the finally block can delete the
					// ticket it holds.
					casMap = SingleSignOnUtility.validateFromCAS(
							httpObj.getCasUserName(), httpObj.getCasPassword(),
							httpObj.getCasLoginURL(), urlString,
							httpObj.getCasTrustFile(), httpObj.getCasTrustPass());
				} catch (Exception e) {

					throw e;
				}
				// A null or empty map sends the request without a ticket.
				if (casMap != null && casMap.size() > 0) {
					if(urlString.contains("?"))
						url = new URL(urlString + "&ticket="
								+ casMap.get(BPMSWSConstant.TICKETID));
					else
						url = new URL(urlString + "?ticket="
								+ casMap.get(BPMSWSConstant.TICKETID));
					
				} else {
					url = new URL(urlString);
				}
			} else {
				url = new URL(urlString);
			}

			// Only "Y", in any case, enables HTTPS. Note the argument order: file and password
			// "Two" are passed as the key store, and "One" as the trust store.
			boolean isHttps = "Y".equalsIgnoreCase(httpObj
					.getEnableHttps()) ? true : false;
			if (isHttps) {
				String ssltype = "2".equals(httpObj.getRdoHttpsType()) ? "Two Way"
						: "One Way";
				conn = URLVerifier(ssltype, url.toString(),
						httpObj.getHttpsFileTwo(),
						httpObj.getHttpsPassTwo(),
						httpObj.getHttpsFileOne(),
						httpObj.getHttpsPassOne(), requestMethod);

			} else {
				// The cast fails for a URL scheme whose connection is not an HttpURLConnection.
				conn = (HttpURLConnection) url.openConnection();
				((HttpURLConnection) conn).setRequestMethod(requestMethod);
			}
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setAllowUserInteraction(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", contentType);

			// Only POST and PUT with a non-blank request string write a body. The writer uses the
			// platform default charset.
			if (requestString != null && requestString.trim().length() > 0
					&& (requestMethod.equalsIgnoreCase("POST") || requestMethod
							.equalsIgnoreCase("PUT"))) {
				BufferedWriter out = new BufferedWriter(
						new OutputStreamWriter(conn.getOutputStream()));
				try {
					out.write(requestString);
					out.flush();
				} finally {
					out.close();
				}
			}

			// For an error status, HttpURLConnection throws an IOException here, so no error body
			// is returned.
			BufferedReader in = new BufferedReader(new InputStreamReader(
					conn.getInputStream()));
			try {
				while ((res = in.readLine()) != null) {
					sb.append(res);
				}
			} finally {
				in.close();
			}
		} catch (MalformedURLException ex) {
			throw ex;
		} catch (IOException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		} finally {
			// Runs on success and on failure. Only the login path fills casMap, so only that path
			// deletes its granting ticket.
			if (httpObj.isCASenabled() && casMap != null && casMap.size() > 0) {
				SingleSignOnUtility.deleteTicket(httpObj.getCasLogoutURL(),
						casMap.get(BPMSWSConstant.TGT));
			}
		}

		return sb.toString();
	}

	/**
	 * Opens an HTTPS connection that uses a socket factory built from the given stores. Any failure
	 * is rethrown as an unchecked exception.
	 */
	public HttpsURLConnection URLVerifier(String SSLType, String URLAddress,
			String SSLKeystore, String SSLKeyPass, String SSLTruststore,
			String SSLTrustPass, String reqType) {
		// Any failure, including an unsupported method name in setRequestMethod, is wrapped in
		// IllegalStateException.
		HttpsURLConnection con = null;
		try {

			// The explicit JDK https Handler makes openConnection return an HttpsURLConnection, so
			// the cast below holds.
			URL url = new URL(null, URLAddress, new Handler());

			// The factory is set on this connection only. Any SSLType other than these two
			// strings leaves the default factory in use.
			SSLSocketFactory factory = null;
			if (SSLType.equals("Two Way")) {
				factory = TwoWaySSL(SSLKeystore, SSLKeyPass,SSLTruststore, SSLTrustPass);
			} else if (SSLType.equals("One Way")) {
				factory = OneWaySSL(SSLTruststore, SSLTrustPass);
			}
			con = (HttpsURLConnection) url.openConnection();
			if (factory != null) {
				con.setSSLSocketFactory(factory);
			}
			con.setRequestMethod(reqType);
		} catch (Exception e) {
			throw new IllegalStateException(e);

		}

		return con;
	}

	/**
	 * Loads a JKS key store and a JKS trust store from file paths. The key store password also
	 * unlocks its keys, so they must share one password. A missing file or wrong password throws
	 * before any context is built.
	 */
	private  SSLSocketFactory TwoWaySSL(String SSLKeystore,
			String SSLKeyPass, String SSLTruststore, String SSLTrustPass)
			throws KeyStoreException, NoSuchAlgorithmException, CertificateException, FileNotFoundException, IOException, UnrecoverableKeyException, KeyManagementException, java.security.cert.CertificateException {

		KeyStore keystore = KeyStore.getInstance("JKS");

		FileInputStream keyIn = new FileInputStream(SSLKeystore);
		try {
			keystore.load(keyIn, SSLKeyPass.toCharArray());
		} finally {
			keyIn.close();
		}

		KeyStore truststore = KeyStore.getInstance("JKS");

		FileInputStream trustIn = new FileInputStream(SSLTruststore);
		try {
			truststore.load(trustIn,SSLTrustPass.toCharArray());
		} finally {
			trustIn.close();
		}

		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory
				.getDefaultAlgorithm());

		kmf.init(keystore, SSLKeyPass.toCharArray());

		TrustManagerFactory tmf = TrustManagerFactory
				.getInstance(KeyManagerFactory.getDefaultAlgorithm());

		tmf.init(truststore);

		SSLContext context = SSLContext.getInstance("SSL");

		TrustManager[] trustManagers = tmf.getTrustManagers();
		KeyManager[] keyManagers = kmf.getKeyManagers();
		// Passing null for the random source lets the context use its default.
		context.init(keyManagers, trustManagers, null);

		return context.getSocketFactory();

	}

	private SSLSocketFactory OneWaySSL(String SSLTruststore,
			String SSLTrustPass) throws MalformedURLException {
		AuthSSLProtocolSocketFactory authSSLProtocolSocketFactory = new AuthSSLProtocolSocketFactory(
				new URL("file:///" + SSLTruststore), SSLTrustPass);
		SSLContext context = authSSLProtocolSocketFactory.createSSLContext();
		return context.getSocketFactory();

	}

	
	/**
	 * Sample GET over one-way HTTPS. The parameters end up in the query:
	 * ".../RestSampleService/RestSample?var1=12&var2=11". rdoHttpsType is unset, so HttpsFileOne
	 * serves as the trust store.
	 */
	public static void main(String[] args) {
		try {
			String requestStr = "var1=12&var2=11";// get parameter value pair
			WSRestClientObject httpObj = new WSRestClientObject();
			httpObj.setHTTPMethodType("GET");// put ,post,get,delete
			httpObj.setUrl("https://rest-host.example:8443/RestSampleApp/rest/RestSampleService");
			httpObj.setRestSubResource("RestSample");
			httpObj.setContentType("text/plain");
			httpObj.setEnableHttps("Y");
			httpObj.setHttpsFileOne("D:\\BPMS_Installer\\13-01-2015\\jboss-6.1.0.Final\\server\\default\\conf\\CAS.keystore");
			httpObj.setHttpsPassOne("KEYSTORE_PASSWORD");
			String res = null;
			res = new RestAPICaller().invokeHTTPService(requestStr,
					httpObj);
			System.out.println(res);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
