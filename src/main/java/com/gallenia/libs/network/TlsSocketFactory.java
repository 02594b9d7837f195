/*
 * Adapts the Apache SSLSocketFactory so that each socket comes from a TLS SSLContext whose only
 * trust manager is SystemTrustManager. The truststore handed to the parent plays no part in the
 * sockets made here. Hostname checking relies on the verifier set on the parent, which the layered
 * createSocket applies itself.
 */
package com.gallenia.libs.network;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 使用系统证书校验的SSL套接字工厂
 */
public class TlsSocketFactory extends SSLSocketFactory{

    /**
     * Initialised after the parent constructor returns and before the constructor body runs, so it
     * exists when init is called.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        TrustManager tm = new SystemTrustManager(this) ;

        sslContext.init(null, new TrustManager[]{tm}, null);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // 分层套接字不经过父类的主机名校验，这里补上
        try {
            getHostnameVerifier().verify(host, sslSocket);
        } catch (IOException e) {
            // Closes the socket on a failed check so the connection is not left open, then
            // rethrows the verifier's exception.
            try {
                sslSocket.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        return sslSocket;
    }
}
