/*
 * Provides certificate trust for UrlConnectionRequester's HTTPS connections. Client and server
 * chains are passed to TrustAllCertificates.defaultTrustManager(), and any CertificateException it
 * throws reaches the TLS layer and fails the connection.
 */
package com.evtatix.demo.net;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class UrlConnectionTrustManager implements X509TrustManager
{
	final UrlConnectionRequester urlConnectionRequester;

    @Override
    public void checkClientTrusted (java.security.cert.X509Certificate[] chain, String authType) throws CertificateException
    {
    	TrustAllCertificates.defaultTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted (X509Certificate[] chain, String authType) throws CertificateException
    {
    	// The chain and auth type are passed through unchanged, with no checks here before or
    	// after the delegate.
    	TrustAllCertificates.defaultTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers ()
    {
        return null;
    }

	UrlConnectionTrustManager(UrlConnectionRequester urlConnectionRequester) {
		this.urlConnectionRequester = urlConnectionRequester;
		
	}

}
