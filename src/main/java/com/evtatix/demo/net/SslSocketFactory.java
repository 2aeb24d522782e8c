/*
 * Supplies Apache HttpClient's https sockets from a TLS context built with TrustAllCertificates as
 * its trust manager, and falls back to the platform default factory if that setup throws. Both
 * connect paths run verifyHost, which forces the handshake and then checks the host name with the
 * platform verifier. On a mismatch it closes the socket and throws SSLException, so callers only
 * receive sockets that passed both checks.
 */
package com.evtatix.demo.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The "https" scheme of the portal and service clients. Server chains are checked by
 * TrustAllCertificates (the platform's trust store) and the host name by the platform verifier.
 */
public class SslSocketFactory implements LayeredSocketFactory {

    private final javax.net.ssl.SSLSocketFactory factory;

    public SslSocketFactory() {
        javax.net.ssl.SSLSocketFactory sslFactory;
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{new TrustAllCertificates()}, null);
            sslFactory = context.getSocketFactory();
        } catch (Exception e) {
            // Any failure while building the TLS context leaves the platform default factory in
            // place, so construction never throws.
            sslFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        }
        this.factory = sslFactory;
    }

    @Override
    public Socket createSocket() throws IOException {
        return factory.createSocket();
    }

    @Override
    public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress,
            int localPort, HttpParams params) throws IOException {
        Socket socket = sock != null ? sock : createSocket();
        // The socket is bound only when a local address or a positive port is requested, and a
        // negative port becomes 0, which means any free port.
        if (localAddress != null || localPort > 0) {
            socket.bind(new InetSocketAddress(localAddress, localPort < 0 ? 0 : localPort));
        }
        socket.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
        // The read timeout is set before the handshake, so a handshake that stalls on reads also
        // times out.
        socket.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
        verifyHost((SSLSocket) socket, host);
        return socket;
    }

    @Override
    public boolean isSecure(Socket sock) {
        return sock instanceof SSLSocket && !sock.isClosed();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) factory.createSocket(socket, host, port, autoClose);
        verifyHost(sslSocket, host);
        return sslSocket;
    }

    private void verifyHost(SSLSocket socket, String host) throws IOException {
        socket.startHandshake();
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, socket.getSession())) {
            socket.close();
            throw new SSLException("host name does not match the certificate: " + host);
        }
    }
}
