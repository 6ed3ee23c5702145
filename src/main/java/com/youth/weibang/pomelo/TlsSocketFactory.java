/*
 * Builds TLS socket factories that trust a CA certificate read from a stream. loadKeyStore parses
 * the certificate into an empty in-memory key store. The constructor turns that store into trust
 * managers for its own SSLContext. createSocketFactory wires both together with a
 * browser-compatible hostname verifier, and falls back to the library's default factory when any
 * step throws. Sockets are then created from this private SSLContext, not from the parent class.
 */
package com.youth.weibang.pomelo;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

import timber.log.Timber;

public class TlsSocketFactory extends SSLSocketFactory {
    /**
     * This field is initialised before the constructor body runs, and the constructor declares the
     * NoSuchAlgorithmException that getInstance can throw.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    private KeyManager [] keyManagers;

    public TlsSocketFactory(KeyStore keyStore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(keyStore);


        // The trust managers come from the same key store that is handed to the parent, so the CA
        // stored by loadKeyStore decides which server chains are accepted.
        javax.net.ssl.TrustManagerFactory tmf = javax.net.ssl.TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        TrustManager[] trustManagers = tmf.getTrustManagers();
        if (this.keyManagers != null || trustManagers != null) {
            Timber.i("WBSSLSocketFactory >>> ");
            sslContext.init(this.keyManagers, trustManagers, new SecureRandom());
        }
    }

    /** 根据指定的证书创建 SecureSocketFactory*/
    public static SSLSocketFactory createSocketFactory(final InputStream caIn){


        SSLSocketFactory ssl = null;
        try {
            // Any failure lands in the catch and returns the platform default factory instead of
            // null. This includes the IllegalStateException that loadKeyStore throws for an
            // unreadable certificate.
            SSLSocketFactory factory = new TlsSocketFactory(loadKeyStore(caIn));
            // Each overload delegates to the browser-compatible verifier, so all four verification
            // paths apply the same matching rules.
            factory.setHostnameVerifier(new X509HostnameVerifier() {
                @Override
                public void verify(String host, SSLSocket ssl) throws IOException {
                    SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, ssl);
                }

                @Override
                public void verify(String host, X509Certificate cert) throws SSLException {
                    SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, cert);
                }

                @Override
                public void verify(String host, String[] cns,
                                   String[] subjectAlts) throws SSLException {
                    SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, cns, subjectAlts);
                }

                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(s, sslSession);
                }

            });
            ssl = factory;
        }catch (Throwable t) {
            t.printStackTrace();
            Timber.i("getSocketFactory >>> catch Throwable");
            ssl = SSLSocketFactory.getSocketFactory();
        }
        return ssl;
    }

    /** 加载 KeyStore
     *
     * @param ca InputStream
     * @return KeyStore
     */
    public static KeyStore loadKeyStore(InputStream ca){

        KeyStore keyStore  = null;
        Certificate cert = null;
        CertificateFactory caf = null;
        InputStream caInput = null;

        try {
            // generateCertificate parses a single X.509 certificate from the stream, and a parse
            // failure is rethrown as IllegalStateException.
            caf = CertificateFactory.getInstance("X.509");
            caInput = new BufferedInputStream(ca);
            cert = caf.generateCertificate(caInput);
        } catch (CertificateException e) {
            e.printStackTrace();
            throw new IllegalStateException("Unable to load CA certificate", e);
        } finally {
            // Closing the buffered wrapper also closes the caller's stream, so the caller cannot
            // read from it afterwards.
            if (caInput != null) {
                try {
                    caInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        String keyStoreType = KeyStore.getDefaultType();

        try {
            // load(null, null) creates an empty store, which must be done before any entry is set.
            // If this block throws, the error is only printed and the store may come back null or
            // without the "ca" entry.
            keyStore = KeyStore.getInstance(keyStoreType);
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", cert);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return keyStore;
    }

    /**
     * Returns an unconnected socket from the CA-trusting context, and no hostname check is made
     * here.
     */
    @Override public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override public Socket createSocket(Socket s, String host, int port, boolean autoClose)
            throws IOException {
        // Layers TLS over a socket that is already connected, then checks the host against the
        // server certificate. verify throws on a mismatch, so a socket that fails the check is
        // never returned.
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}
