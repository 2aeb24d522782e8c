/*
 * Does certificate checks for HttpConnector. Both server and client chains go to the trust manager
 * from TrustAllCertificates.defaultTrustManager(), and any CertificateException it throws
 * propagates and fails the handshake.
 */
package com.evtatix.demo.net;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class HttpConnectorTrustManager implements X509TrustManager {
	final HttpConnector connector;

	HttpConnectorTrustManager(HttpConnector connector) {
		this.connector = connector;
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// A rejected chain throws here, so the connection fails instead of carrying on.
		TrustAllCertificates.defaultTrustManager().checkServerTrusted(chain, authType);
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		TrustAllCertificates.defaultTrustManager().checkClientTrusted(chain, authType);
	}

}
