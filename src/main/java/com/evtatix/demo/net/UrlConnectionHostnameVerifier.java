/*
 * Handles host name checks for UrlConnectionRequester's HTTPS connections by delegating to the
 * platform's default HttpsURLConnection verifier; the requester is stored at construction and the
 * default's verdict is returned as is.
 */
package com.evtatix.demo.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class UrlConnectionHostnameVerifier implements HostnameVerifier
{
	final UrlConnectionRequester urlConnectionRequester;

	UrlConnectionHostnameVerifier(UrlConnectionRequester urlConnectionRequester) {
		this.urlConnectionRequester = urlConnectionRequester;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
