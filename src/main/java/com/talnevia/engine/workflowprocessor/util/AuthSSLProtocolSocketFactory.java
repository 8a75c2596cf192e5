/*
 * Builds one SSLContext from optional JKS key and trust stores read from URLs, and hands
 * commons-httpclient TLS sockets from it. Construction only stores the URLs and passwords.
 * getSSLContext builds the context on the first socket request and every createSocket overload
 * reuses it after that. A bad store or password therefore fails at the first connection, not at
 * construction, while createSSLContext called directly builds a fresh context every time.
 */
package com.talnevia.engine.workflowprocessor.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * TLS sockets for commons-httpclient from JKS stores. With a trust store only (one-way TLS) the
 * server is checked against it; with a key store too (two-way TLS) this side also presents the
 * key store's certificate. A store that cannot be read throws AuthSSLInitializationError.
 */
public class AuthSSLProtocolSocketFactory implements SecureProtocolSocketFactory {

	private final URL keystoreUrl;
	private final String keystorePassword;
	private final URL truststoreUrl;
	private final String truststorePassword;
	/**
	 * Null until getSSLContext first fills it, and read or written only under that method's lock.
	 */
	private SSLContext sslContext;

	public AuthSSLProtocolSocketFactory(URL truststoreUrl, String truststorePassword) {
		this(null, null, truststoreUrl, truststorePassword);
	}

	public AuthSSLProtocolSocketFactory(URL keystoreUrl, String keystorePassword, URL truststoreUrl,
			String truststorePassword) {
		this.keystoreUrl = keystoreUrl;
		this.keystorePassword = keystorePassword;
		this.truststoreUrl = truststoreUrl;
		this.truststorePassword = truststorePassword;
	}

	/**
	 * The stream is closed in finally even when parsing fails; a null password loads the store
	 * without checking its integrity.
	 */
	private static KeyStore load(URL url, String password) throws GeneralSecurityException, IOException {
		KeyStore store = KeyStore.getInstance("JKS");
		InputStream in = url.openStream();
		try {
			store.load(in, password == null ? null : password.toCharArray());
		} finally {
			in.close();
		}
		return store;
	}

	public SSLContext createSSLContext() {
		try {
			KeyManager[] keyManagers = null;
			TrustManager[] trustManagers = null;
			// When a store is absent its manager array stays null, and SSLContext.init then falls
			// back to its default for that role.
			if (keystoreUrl != null) {
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				// The same password opens the store and unlocks its private keys, so the key
				// entries must share the store password.
				kmf.init(load(keystoreUrl, keystorePassword),
						keystorePassword == null ? null : keystorePassword.toCharArray());
				keyManagers = kmf.getKeyManagers();
			}
			if (truststoreUrl != null) {
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init(load(truststoreUrl, truststorePassword));
				trustManagers = tmf.getTrustManagers();
			}
			SSLContext context = SSLContext.getInstance("TLS");
			// A null SecureRandom makes the context use the default source of randomness.
			context.init(keyManagers, trustManagers, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new AuthSSLInitializationError("Could not set up TLS: " + e);
		} catch (IOException e) {
			throw new AuthSSLInitializationError("Could not read a key or trust store: " + e);
		}
	}

	/**
	 * Synchronized so that concurrent first calls build the context only once.
	 */
	private synchronized SSLContext getSSLContext() {
		if (sslContext == null) {
			sslContext = createSSLContext();
		}
		return sslContext;
	}

	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort,
			HttpConnectionParams params) throws IOException, UnknownHostException, ConnectTimeoutException {
		// With no params, or with a connection timeout of 0, the call falls through to the
		// four-argument overload, which sets no connect timeout.
		int timeout = params == null ? 0 : params.getConnectionTimeout();
		if (timeout == 0) {
			return createSocket(host, port, localAddress, localPort);
		}
		Socket socket = getSSLContext().getSocketFactory().createSocket();
		// Binding before connect keeps the requested local address and port; a null address with
		// port 0 lets the system choose both.
		socket.bind(new InetSocketAddress(localAddress, localPort));
		// connect waits at most timeout milliseconds and throws SocketTimeoutException when that
		// time runs out.
		socket.connect(new InetSocketAddress(host, port), timeout);
		return socket;
	}

	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort)
			throws IOException, UnknownHostException {
		return getSSLContext().getSocketFactory().createSocket(host, port, localAddress, localPort);
	}

	public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
		return getSSLContext().getSocketFactory().createSocket(host, port);
	}

	public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
			throws IOException, UnknownHostException {
		// Layers TLS over an already connected socket; with autoClose true, closing the TLS socket
		// also closes the underlying one.
		return getSSLContext().getSocketFactory().createSocket(socket, host, port, autoClose);
	}
}
