/*
 * Answers host name checks for HttpConnector's TLS connections by passing the name and session to
 * the platform's default HttpsURLConnection verifier and returning its result unchanged.
 */
package com.evtatix.demo.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class HttpConnectorHostnameVerifier implements HostnameVerifier {
	final HttpConnector connector;

	HttpConnectorHostnameVerifier(HttpConnector connector) {
		this.connector = connector;
	}

	@Override
	public boolean verify(String urlHostName, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(urlHostName, session);
	}
}
