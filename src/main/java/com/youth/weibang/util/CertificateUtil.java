/*
 * Checks whether a server's SslCertificate matches a certificate bundled with the app.
 * loadLocalCertificate parses the stream ThemeHelper supplies as X.509. toCertificate pulls the
 * encoded X.509 bytes out of the SslCertificate's saved-state bundle and parses them the same way.
 * isSameCertificate compares the two encodings byte for byte. Each parse failure is logged and
 * turned into null, which the comparison reports as false.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.net.http.SslCertificate;
import android.os.Bundle;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

public class CertificateUtil {

    /**
     * 读取本地证书
     */
    public static Certificate loadLocalCertificate(Context context) {
        InputStream inputStream = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // The finally block closes this stream on both success and failure, so the caller has
            // nothing left to release afterwards.
            inputStream = ThemeHelper.getCertInputStream(context);
            return certificateFactory.generateCertificate(new BufferedInputStream(inputStream));
        } catch (CertificateException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从证书上提取Certificate的方法
     */
    public static Certificate toCertificate(SslCertificate sslCertificate) {
        if (sslCertificate == null) {
            return null;
        }
        //get the X509Certificate in bundle
        Bundle bundle = SslCertificate.saveState(sslCertificate);
        if (bundle == null) {
            return null;
        }
        // A bundle with no bytes under this key yields null without any parse attempt.
        byte[] byteArray = bundle.getByteArray("x509-certificate");
        if (byteArray == null) {
            return null;
        }
        //get the java.security.cert.Certificate Object
        Certificate cert = null;
        try {
            cert = CertificateFactory.getInstance("X.509").generateCertificate(
                    new ByteArrayInputStream(byteArray));
        } catch (CertificateException e) {
            e.printStackTrace();
            return null;
        }
        return cert;
    }


    /**
     * 比较证书是否一致
     */
    public static boolean isSameCertificate(Context context, SslCertificate sslCertificate) {
        try {
            Certificate certificate = loadLocalCertificate(context);
            Certificate cert = toCertificate(sslCertificate);
            if (certificate == null || cert == null) {
                return false;
            }
            // Comparing the getEncoded() arrays means only an identical DER encoding counts as a
            // match; an equal subject or issuer alone is not enough.
            return Arrays.equals(certificate.getEncoded(), cert.getEncoded());
        } catch (CertificateException e) {
            e.printStackTrace();
            return false;
        }
    }

}
