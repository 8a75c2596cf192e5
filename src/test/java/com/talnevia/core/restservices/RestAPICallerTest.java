/*
 * Calls RestAPICaller.invokeHTTPService against the services that StandIns starts. The expected
 * replies repeat the method, path, query, body and, for two-way TLS, the client certificate's
 * subject. Each test builds a WSRestClientObject with endpoint and then switches on HTTPS or CAS
 * sign-in through its setters. The replies show that GET sends the given text as the query and
 * POST as the body.
 */
package com.talnevia.core.restservices;

import static org.junit.Assert.*;

import org.junit.Test;

import standin.StandIns;

/** REST calls to the user-services stand-in, over HTTP, HTTPS and with a CAS ticket. */
public class RestAPICallerTest {

	/**
	 * The URL ends in /rest/orders and 42 is appended as a sub-resource, which the replies report
	 * as the path /orders/42. The https flag picks the HTTPS port of StandIns.services() instead
	 * of the HTTP one.
	 */
	private static WSRestClientObject endpoint(String method, boolean https) throws Exception {
		WSRestClientObject rest = new WSRestClientObject();
		rest.setHTTPMethodType(method);
		rest.setUrl((https ? "https://localhost:" + StandIns.services().getHttpsPort() : "http://localhost:"
				+ StandIns.services().getHttpPort()) + "/rest/orders");
		rest.setRestSubResource("42");
		rest.setContentType("text/plain");
		return rest;
	}

	@Test
	public void sendsEachMethodWithItsQueryOrBody() throws Exception {
		RestAPICaller caller = new RestAPICaller();
		assertEquals("GET /orders/42 query=expand=lines body=", caller.invokeHTTPService("expand=lines", endpoint("GET", false)));
		// For POST the text travels as the body and no query is sent, which the reply shows as
		// query=null.
		assertEquals("POST /orders/42 query=null body=qty=3", caller.invokeHTTPService("qty=3", endpoint("POST", false)));
	}

	@Test
	public void callsOverOneAndTwoWayTls() throws Exception {
		WSRestClientObject oneWay = endpoint("GET", true);
		oneWay.setEnableHttps("Y");
		// Type "1" uses only the trust store. Type "2" below also presents client.jks, whose
		// subject CN=bpms-client the reply repeats.
		oneWay.setRdoHttpsType("1");
		oneWay.setHttpsFileOne(StandIns.STORES + "/trust.jks");
		oneWay.setHttpsPassOne("changeit");
		assertEquals("GET /orders/42 query=a=1 body=", new RestAPICaller().invokeHTTPService("a=1", oneWay));

		WSRestClientObject twoWay = endpoint("POST", true);
		twoWay.setEnableHttps("Y");
		twoWay.setRdoHttpsType("2");
		twoWay.setHttpsFileOne(StandIns.STORES + "/trust.jks");
		twoWay.setHttpsPassOne("changeit");
		twoWay.setHttpsFileTwo(StandIns.STORES + "/client.jks");
		twoWay.setHttpsPassTwo("changeit");
		assertEquals("POST /orders/42 query=null body=b=2 client=CN=bpms-client", new RestAPICaller().invokeHTTPService("b=2", twoWay));
	}

	@Test
	public void signsInThroughCas() throws Exception {
		WSRestClientObject rest = endpoint("GET", false);
		String tickets = StandIns.casUrl() + "/v1/tickets";
		rest.setCASenabled(true);
		rest.setCasUserName("tenant1/admin");
		rest.setCasPassword("admin123");
		rest.setCasLoginURL(tickets);
		rest.setCasLogoutURL(tickets);
		rest.setCasTrustFile(StandIns.STORES + "/trust.jks");
		rest.setCasTrustPass("changeit");
		// With CAS on, the caller fetches a ticket from the tickets URL and appends it to the
		// query after the given a=1, as ticket=ST-.
		assertTrue(new RestAPICaller().invokeHTTPService("a=1", rest).startsWith("GET /orders/42 query=a=1&ticket=ST-"));

		// refused credentials give no ticket, and the call goes without one
		rest.setCasPassword("wrong");
		assertEquals("GET /orders/42 query=a=1 body=", new RestAPICaller().invokeHTTPService("a=1", rest));
	}
}
