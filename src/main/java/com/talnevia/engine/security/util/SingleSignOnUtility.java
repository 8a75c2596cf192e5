/*
 * Talks to a CAS server over its REST ticket endpoints. POSTing credentials to /cas/v1/tickets
 * yields a ticket-granting ticket in the Location header with status 201, and POSTing a service
 * URL to that ticket's URL yields a service ticket in the body. A DELETE on the ticket's URL ends
 * the session. Settings and credentials live in a per-thread map that the login methods fill,
 * either from a properties file or from arguments, and that logout reads back. HTTPS trust comes
 * from a truststore that OneWaySSL turns into the JVM-wide default socket factory, and static
 * flags stop the stream-based setup once any trust setup has run.
 */
package com.talnevia.engine.security.util;

import com.talnevia.engine.util.BPMSWSConstant;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * This is the utility class used for the Single Sign On Implementation to
 * perform user authentication and ticket handling against a CAS server.
 *
 *
 */
public class SingleSignOnUtility {

    /**
     * Per-thread settings map: each thread sees only its own, so logins in different threads keep
     * separate credentials and tickets.
     */
    private static ThreadLocal<Map<String, String>> tl = new ThreadLocal<Map<String, String>>();
    /**
     * Cleared by every trust setup path; once false, initClientCertificates(InputStream) does
     * nothing, while the File overload and validateFromCAS with a trust file install a factory
     * anyway.
     */
    private static boolean initClientCerts = true;
    /**
     * Stays true until a properties read is attempted; readProperties sets it back to true on an
     * IOException so the next call retries.
     */
    private static boolean initProp = true;
    /**
     * Process-wide snapshot of the loaded properties, copied into threads that call readProperties
     * after the first read.
     */
    private static Map<String, String> loadedProps = null;

    /**
     * Lets a caller take this thread's map, for example to pass it to another thread through
     * setTlObj before calling login() there.
     */
    public static Map<String, String> getTlObj() {
        return tl.get();
    }

    public static void setTlObj(Map<String, String> map) {
        tl.set(map);
    }

    /**
     * Runs the full login with the JVM's current default SSL settings, skipping the truststore
     * step.
     */
    public static Map<String, String> validateFromCAS(String userName, String password, String casLoginURL, String serviceURL) throws Exception {
        return validateFromCAS(userName, password, casLoginURL, serviceURL, null, null);
    }

    /**
     * Returns a map holding the BPMSWSConstant.TGT and TICKETID entries on success, or null when
     * the server does not answer 201 with a Location header; network errors are printed and
     * rethrown. The user name is sent as given, without the tenant prefix that login adds.
     */
    public static Map<String, String> validateFromCAS(String userName, String password, String casLoginURL, String serviceURL, String trustFile, String trustPass) throws Exception {

        HttpsURLConnection hsu = null;
        OutputStreamWriter out = null;
        BufferedWriter bwr = null;
        Map<String, String> infoObject = null;

        try {

            // A non-empty trust file replaces the JVM-wide default socket factory on every such
            // call and clears initClientCerts, so a later stream-based initClientCertificates call
            // will not override it.
            if (trustFile != null && trustFile.length() > 0) {
                initClientCerts = false;
                HttpsURLConnection.setDefaultSSLSocketFactory(OneWaySSL(new FileInputStream(trustFile), trustPass));
            }

            hsu = (HttpsURLConnection) openConn(casLoginURL);

            // Form body username=...&password=..., with each part URL-encoded so that characters
            // like & or = in a password cannot split the fields.
            String s = java.net.URLEncoder.encode("username", "UTF-8") + "=" + java.net.URLEncoder.encode(userName, "UTF-8");

            s += "&" + java.net.URLEncoder.encode("password", "UTF-8") + "=" + java.net.URLEncoder.encode(password, "UTF-8");

            out = new OutputStreamWriter(hsu.getOutputStream());
            bwr = new BufferedWriter(out);
            bwr.write(s);
            bwr.flush();
            bwr.close();
            out.close();
            // Reading the Location header sends the request and waits for the response; CAS puts
            // the new ticket-granting ticket's URL there.
            String tgt = hsu.getHeaderField("location");

            if ((tgt == null) || (hsu.getResponseCode() != 201)) {

                System.out.println("Ticket Granting Ticket not generated");
                hsu.disconnect();
            } else {
                infoObject = new HashMap<String, String>();
                // Keeps only the last path segment: a Location ending in .../cas/v1/tickets/ABC
                // gives ABC.
                tgt = tgt.substring(tgt.lastIndexOf("/") + 1);
                infoObject.put(BPMSWSConstant.TGT, tgt);
                hsu.disconnect();
                String s1 = java.net.URLEncoder.encode("service", "utf-8") + "=" + java.net.URLEncoder.encode(serviceURL, "utf-8");
                // The service-ticket request goes to the ticket-granting ticket's own URL under
                // the login URL, with the service URL as the form body.
                String myURL = casLoginURL + "/" + tgt;
                hsu = (HttpsURLConnection) openConn(myURL);
                out = new OutputStreamWriter(hsu.getOutputStream());
                bwr = new BufferedWriter(out);
                bwr.write(s1);
                bwr.flush();
                bwr.close();
                out.close();
                BufferedReader isr = new BufferedReader(new InputStreamReader(hsu.getInputStream()));
                String line;
                String ticket = null;

                System.out.println(hsu.getResponseCode());
                // Keeps only the last line of the body, so a one-line response is taken whole as
                // the service ticket; an empty body leaves it null.
                while ((line = isr.readLine()) != null) {
                    ticket = line;
                }
                isr.close();
                infoObject.put(BPMSWSConstant.TICKETID, ticket);
                hsu.disconnect();
            }

        } catch (MalformedURLException mue) {
            mue.printStackTrace();

            throw mue;
        } catch (IOException ioe) {
            ioe.printStackTrace();

            throw ioe;
        } finally {
            // Disconnects on every exit path, including exceptions thrown before the explicit
            // disconnect calls.
            if (hsu != null) {
                hsu.disconnect();
            }
        }

        return infoObject;
    }

    /**
     * Only the first call in the process that reads the file stores the map in the calling thread's
     * tl. Later calls only give a thread without a map its own copy of the loaded properties.
     */
    private static void readProperties() {

        if (!initProp) {
            if (tl.get() == null && loadedProps != null) {
                tl.set(new HashMap<String, String>(loadedProps));
            }
            return;
        }

        // Cleared before the load and set again when the read fails, so the next call retries it.
        initProp = false;
        Properties prop = new Properties();
        Map<String, String> propMap = new HashMap<String, String>();
        InputStream stream = null;
        try {
            // The file path comes from the JVM system property
            // bct.bpms.cas.authentication.file.location.
            stream = new FileInputStream(new File(System.getProperty("bct.bpms.cas.authentication.file.location")));
            prop.load(stream);
            for (String name : prop.stringPropertyNames()) {
                propMap.put(name, prop.getProperty(name));
            }
            // Stored as a separate copy, so the userName, password and tgt entries that login
            // writes into this thread's map never reach the copies given to other threads.
            loadedProps = new HashMap<String, String>(propMap);
            tl.set(propMap);
            // The keystore file and password come from the same properties, so trust is set up
            // right after the first successful read; being the File overload, it installs a
            // factory whatever initClientCerts says.
            initClientCertificates(new File(propMap.get("bct.bpms.security.keystorefile")), propMap.get("bct.bpms.security.keystorepass"));
        } catch (IOException e) {
            initProp = true;
            e.printStackTrace();
            System.out.println("Error reading properties");
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("Error reading properties");
                }
            }
        }
    }

    /**
     * Installs the truststore from a file as the JVM-wide default HTTPS socket factory and ignores
     * initClientCerts, so it replaces any factory set before. Errors are printed and swallowed,
     * which leaves the previous factory in place.
     */
    public static void initClientCertificates(File file, String password) {

        // Cleared before the attempt, so even a failed load stops later stream-based setups.
        initClientCerts = false;
        InputStream stream = null;

        try {

            stream = new FileInputStream(file);
            HttpsURLConnection.setDefaultSSLSocketFactory(OneWaySSL(stream, password));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            System.out.println("Error initializing client certificates");
        } catch (KeyManagementException e) {
            e.printStackTrace();
            System.out.println("Error initializing client certificates");
        } catch (KeyStoreException e) {
            e.printStackTrace();
            System.out.println("Error initializing client certificates");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
            System.out.println("Error initializing client certificates");
        } catch (javax.security.cert.CertificateException e) {
            e.printStackTrace();
            System.out.println("Error initializing client certificates");
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("Error initializing client certificates");
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("Error initializing client certificates");
                }
            }
        }
    }

    /**
     * Installs the truststore only if no trust setup has run yet in the process; any earlier call
     * of either overload, or of validateFromCAS with a trust file, makes this a no-op.
     */
    public static void initClientCertificates(InputStream stream, String password) {

        if (!initClientCerts) {
            return;
        }

        // Cleared before the attempt, so a failing stream is not retried on later calls.
        initClientCerts = false;
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(OneWaySSL(stream, password));
        } catch (KeyManagementException e) {
            e.printStackTrace();
            System.out.println("Error initializing client certificates");
        } catch (KeyStoreException e) {
            e.printStackTrace();
            System.out.println("Error initializing client certificates");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            System.out.println("Error initializing client certificates");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            System.out.println("Error initializing client certificates");
        } catch (CertificateException e) {
            e.printStackTrace();
            System.out.println("Error initializing client certificates");
        } catch (javax.security.cert.CertificateException e) {
            e.printStackTrace();
            System.out.println("Error initializing client certificates");
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("Error initializing client certificates");
        }
    }

    /**
     * Relies on readProperties leaving a map in this thread, because the credentials are written
     * straight into it. The principal sent to CAS is tenantId/userName, so tenant t1 and user u
     * log in as t1/u. The returned ticket-granting ticket is stored under tgt for logout.
     */
    public static void login(String userName, String password, String tenantId) throws Exception {
        readProperties();
        Map<String, String> propMap = tl.get();
        propMap.put("userName", userName);
        propMap.put("password", password);
        propMap.put("tenantId", tenantId);
        String tgt = getTgt(tenantId + "/" + userName, password, propMap.get("bct.bpms.cas.server.hostName"), propMap.get("bct.bpms.cas.server.port"));
        propMap.put("tgt", tgt);
        tl.set(propMap);
    }

    /**
     * Logs in again with the userName, password and tenantId already in this thread's map, such as
     * those stored by an earlier three-argument login, and marks the map with authReqd set to
     * true.
     */
    public static void login() throws Exception {
        readProperties();
        Map<String, String> propMap = tl.get();
        propMap.put("authReqd", "true");
        String tgt = getTgt(propMap.get("tenantId") + "/" + propMap.get("userName"), propMap.get("password"), propMap.get("bct.bpms.cas.server.hostName"), propMap.get("bct.bpms.cas.server.port"));
        propMap.put("tgt", tgt);
        tl.set(propMap);
    }

    /**
     * Builds a fresh map from the arguments instead of reading the properties file, and replaces
     * this thread's map with it. The user name goes to CAS without a tenant prefix, and URL is
     * stored as the subscribe URL.
     */
    public static void login(String userName, String password, String tenantId, String casIP, String casPort, String serverIP, String serverPort, String URL) throws Exception {
        Map<String, String> propMap = new HashMap<String, String>();
        propMap.put("userName", userName);
        propMap.put("password", password);
        propMap.put("bct.bpms.cas.server.hostName", casIP);
        propMap.put("bct.bpms.cas.server.port", casPort);
        propMap.put("bct.bpms.server.hostName", serverIP);
        propMap.put("bct.bpms.server.port", serverPort);
        propMap.put("bct.bpms.subscribeURL", URL);
        propMap.put("tenantId", tenantId);
        String tgt = getTgt(userName, password, casIP, casPort);
        propMap.put("tgt", tgt);
        tl.set(propMap);
    }

    /**
     * Deletes this thread's ticket-granting ticket on the CAS host and port held in the map, so it
     * needs a prior login in the same thread.
     */
    public static void logout() throws Exception {

        try {
            Map<String, String> map = tl.get();
            String myURL = "https://" + map.get("bct.bpms.cas.server.hostName") + ":" + map.get("bct.bpms.cas.server.port") + "/cas/v1/tickets";
            String tgt = map.get("tgt");
            // Accepts either a bare ticket or a full ticket URL, since only the text after the
            // last slash is used.
            tgt = tgt.substring(tgt.lastIndexOf("/") + 1);
            myURL = myURL + "/" + tgt;
            URL url = new URL(myURL);
            HttpsURLConnection hsu = (HttpsURLConnection) url.openConnection();
            hsu.setDoInput(true);
            hsu.setDoOutput(true);
            hsu.setRequestMethod("DELETE");
            // Asking for the response code is what sends the DELETE; the code itself is not
            // checked, and the thread map is not changed.
            hsu.getResponseCode();
            hsu.disconnect();

        } catch (MalformedURLException mue) {
            mue.printStackTrace();
            throw mue;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        }

    }

    /**
     * Builds the ticket endpoint from host and port and, on a 201, returns the ticket-granting
     * ticket trimmed to its last path segment; with no Location header it returns null. Unlike
     * validateFromCAS, it does not fetch a service ticket.
     */
    public static String getTgt(String username, String password, String casIp, String casPort) throws Exception {

        String url = "https://" + casIp + ":" + casPort + "/cas/v1/tickets";
        HttpsURLConnection hsu = null;
        OutputStreamWriter out = null;
        BufferedWriter bwr = null;
        String tgt = null;
        try {
            hsu = (HttpsURLConnection) openConn(url);

            String s = java.net.URLEncoder.encode("username", "UTF-8") + "=" + java.net.URLEncoder.encode(username, "UTF-8");

            s += "&" + java.net.URLEncoder.encode("password", "UTF-8") + "=" + java.net.URLEncoder.encode(password, "UTF-8");

            out = new OutputStreamWriter(hsu.getOutputStream());
            bwr = new BufferedWriter(out);
            bwr.write(s);
            bwr.flush();
            bwr.close();
            out.close();
            tgt = hsu.getHeaderField("location");

            if ((tgt == null) || (hsu.getResponseCode() != 201)) {
                System.out.println("Ticket Granting Ticket not generated");
                hsu.disconnect();
            } else {
                tgt = tgt.substring(tgt.lastIndexOf("/") + 1);
                hsu.disconnect();
            }

        } catch (MalformedURLException mue) {
            mue.printStackTrace();

            throw mue;
        } catch (IOException ioe) {
            ioe.printStackTrace();

            throw ioe;
        }

        return tgt;
    }

    /**
     * Requests a service ticket for serviceURL from an existing ticket-granting ticket, given bare
     * or as a full URL; a null tgt returns null without any network call. The last line of the
     * response body is returned as the ticket.
     */
    public static String getTicket(String tgt, String serviceURL, String casIp, String casPort) throws Exception {
        String url = "https://" + casIp + ":" + casPort + "/cas/v1/tickets";
        String ticket = null;
        HttpsURLConnection hsu = null;

        try {
            OutputStreamWriter out = null;
            BufferedWriter bwr = null;
            if (tgt != null) {
                tgt = tgt.substring(tgt.lastIndexOf("/") + 1);

                String s1 = java.net.URLEncoder.encode("service", "utf-8") + "=" + java.net.URLEncoder.encode(serviceURL, "utf-8");
                String myURL = url + "/" + tgt;
                hsu = (HttpsURLConnection) openConn(myURL);
                out = new OutputStreamWriter(hsu.getOutputStream());
                bwr = new BufferedWriter(out);
                bwr.write(s1);
                bwr.flush();
                bwr.close();
                out.close();
                BufferedReader isr = new BufferedReader(
                        new InputStreamReader(hsu.getInputStream()));
                String line;
                System.out.println(hsu.getResponseCode());
                while ((line = isr.readLine()) != null) {
                    ticket = line;
                }
                isr.close();
                hsu.disconnect();
            } else {
                System.out.println("Ticket not generated");
            }
        } catch (MalformedURLException mue) {
            mue.printStackTrace();
            throw mue;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            if (hsu != null) {
                hsu.disconnect();
            }
        }
        return ticket;

    }

    /**
     * Same DELETE as logout, but the host, port and ticket are given directly instead of taken
     * from the thread map.
     */
    public static void deleteTicket(String casIp, int casPort, String tgt) throws Exception {
        try {
            String myURL = "https://" + casIp + ":" + casPort + "/cas/v1/tickets";
            tgt = tgt.substring(tgt.lastIndexOf("/") + 1);
            myURL = myURL + "/" + tgt;
            URL url = new URL(myURL);
            HttpsURLConnection hsu = (HttpsURLConnection) url.openConnection();
            hsu.setDoInput(true);
            hsu.setDoOutput(true);
            hsu.setRequestMethod("DELETE");
            hsu.getResponseCode();
            hsu.disconnect();

        } catch (MalformedURLException mue) {
            mue.printStackTrace();
            throw mue;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        }
    }

    /**
     * Takes the tickets endpoint as a full base URL and appends the ticket's last path segment
     * after a slash.
     */
    public static void deleteTicket(String casURl,String tgt) throws Exception {
        try {
            tgt = tgt.substring(tgt.lastIndexOf("/") + 1);
            casURl = casURl + "/" + tgt;
            URL url = new URL(casURl);
            HttpsURLConnection hsu = (HttpsURLConnection) url.openConnection();
            hsu.setDoInput(true);
            hsu.setDoOutput(true);
            hsu.setRequestMethod("DELETE");
            hsu.getResponseCode();
            hsu.disconnect();

        } catch (MalformedURLException mue) {
            mue.printStackTrace();
            throw mue;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        }
    }

    /**
     * Only configures a POST connection with input and output enabled; nothing is sent until the
     * caller opens the output stream or asks for the response.
     */
    public static URLConnection openConn(String urlk) throws MalformedURLException, IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException, javax.security.cert.CertificateException {

        URL url = new URL(urlk);
        HttpsURLConnection hsu = (HttpsURLConnection) url.openConnection();
        hsu.setDoInput(true);
        hsu.setDoOutput(true);
        hsu.setRequestMethod("POST");

        return hsu;
    }

    /**
     * Loads a JKS truststore with the given password and builds an SSL context with trust managers
     * but no key managers, so the server is verified and no client certificate is presented. The
     * stream is closed in the finally block whether or not loading succeeds, so callers cannot
     * reuse it.
     */
    private static SSLSocketFactory OneWaySSL(InputStream stream, String SSLTrustPass) throws KeyStoreException,
            NoSuchAlgorithmException, javax.security.cert.CertificateException, FileNotFoundException,
            IOException, KeyManagementException, CertificateException {

        try {

            KeyStore truststore = KeyStore.getInstance("JKS");
            truststore.load(stream, SSLTrustPass.toCharArray());

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(KeyManagerFactory
                    .getDefaultAlgorithm());
            tmf.init(truststore);

            SSLContext context = SSLContext.getInstance("SSL");
            TrustManager[] trustManagers = tmf.getTrustManagers();
            context.init(null, trustManagers, null);

            return context.getSocketFactory();
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Sample run: a properties-based login followed by ticket-granting ticket requests against two
     * CAS hosts, printing each result or the stack trace of the first failure.
     */
    public static void main(String[] args) {

        String tgt1 = null;
        String tgt2 = null;
        try {
            login("DEMOUSER", "<password>", "demo_tenant");
            tgt1 = getTgt("demo_tenant/DEMOUSER", "<password>", "cas-one.example", "8443");
            System.out.println("tgt1" + tgt1);
            tgt2 = getTgt("demo_tenant/DEMOUSER", "<password>", "cas-two.example", "8443");
            System.out.println("tgt2" + tgt2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
