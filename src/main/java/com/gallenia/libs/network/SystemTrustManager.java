/*
 * Delegates every certificate check and the accepted-issuer list to the platform's default
 * X509TrustManager. The constructor initialises a TrustManagerFactory with a null KeyStore, which
 * selects the system trust store, and keeps the first X509TrustManager it returns. If none is
 * returned it throws KeyStoreException, so TlsSocketFactory's constructor fails too. A
 * CertificateException from the system manager propagates into the TLS handshake and rejects the
 * chain.
 */
package com.gallenia.libs.network;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 委托系统默认证书校验的TrustManager
 */
class SystemTrustManager implements X509TrustManager {


    final TlsSocketFactory factory;

    private final X509TrustManager systemManager;

    SystemTrustManager(TlsSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
        this.factory = factory;
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        X509TrustManager found = null;
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                found = (X509TrustManager) tm;
                break;
            }
        }
        if (found == null) {
            throw new KeyStoreException("No X509TrustManager available");
        }
        this.systemManager = found;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return systemManager.getAcceptedIssuers();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemManager.checkServerTrusted(chain, authType);
    }
}
