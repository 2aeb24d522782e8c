package com.evtatix.demo.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class AcceptAllHostnameVerifier implements HostnameVerifier
{
	final UrlConnectionRequester urlConnectionRequester;

	AcceptAllHostnameVerifier(UrlConnectionRequester urlConnectionRequester) {
		this.urlConnectionRequester = urlConnectionRequester;
	}

	@Override
	public boolean verify(String arg0, SSLSession arg1) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(arg0, arg1);
	}
}
