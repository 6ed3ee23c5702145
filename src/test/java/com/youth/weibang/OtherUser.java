package com.youth.weibang;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.FileInputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

import stubserver.StubServer;

/**
 * Test helper: a second user of the stand-in server (the one who answers a friend request or a
 * group invitation), who calls a route over HTTPS with an access token of the server's own, while
 * the app stays signed in as the first user.
 */
public final class OtherUser {

    private final String mToken;

    public OtherUser(String uid) {
        mToken = StubServer.get().store().issueToken(uid).token;
    }

    /** Posts the body to the route and returns the server's answer. */
    public JSONObject call(String route, JSONObject body) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL(StubServer.get().baseUrl() + "/" + route).openConnection();
        c.setSSLSocketFactory(trustingStandIn().getSocketFactory());
        c.setHostnameVerifier((host, session) -> StubServer.HOST.equals(host));
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setConnectTimeout(10_000);
        c.setReadTimeout(20_000);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        c.setRequestProperty("x-access-token", mToken);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            c.disconnect();
        }
    }

    private static SSLContext trustingStandIn() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(StubServer.trustStorePath())) {
            ks.load(in, StubServer.trustStorePassword().toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);
        return ctx;
    }

    /** A new account on the stand-in (a uid no other test uses), for tests that change relations. */
    public static String newAccount(String nickname) {
        String uid = StubServer.get().store().nextId("u");
        StubServer.get().store().addAccount(uid, "139" + uid.substring(1), "123456", nickname, 1);
        return uid;
    }
}
