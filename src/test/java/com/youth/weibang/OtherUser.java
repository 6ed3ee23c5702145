package com.youth.weibang;

import java.io.InputStream;
import java.net.URI;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.io.OutputStream;
import java.io.FileInputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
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
        return post(route, body, mToken);
    }

    /** Another device's login (login_safe) and its WebSocket connect; returns the connect answer. */
    public static JSONObject signInElsewhere(String account, String password) throws Exception {
        JSONObject login = post("login_safe", new JSONObject().put("password", password)
                .put("username", Base64.getEncoder().encodeToString(account.getBytes(StandardCharsets.UTF_8))), "")
                .getJSONObject("data");
        return connect(login.getString("uid"), login.getString("access_token"));
    }

    /** A WebSocket session's connect with the token; returns the answer. */
    public static JSONObject connect(String uid, String token) throws Exception {
        BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        WebSocketClient ws = new WebSocketClient(new URI("ws://" + StubServer.HOST + ":" + StubServer.get().port())) {
            @Override public void onOpen(ServerHandshake handshake) { }
            @Override public void onMessage(String message) { answers.add(message); }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception e) { }
        };
        ws.connectBlocking();
        ws.send(new JSONObject().put("id", 1).put("route", "connector.entryHandler.connect")
                .put("body", new JSONObject().put("uid", uid).put("token", token)).toString());
        String answer = answers.poll(10, TimeUnit.SECONDS);
        return new JSONObject(answer).getJSONObject("body");
    }

    private static JSONObject post(String route, JSONObject body, String token) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL(StubServer.get().baseUrl() + "/" + route).openConnection();
        c.setSSLSocketFactory(trustingStandIn().getSocketFactory());
        c.setHostnameVerifier((host, session) -> StubServer.HOST.equals(host));
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setConnectTimeout(10_000);
        c.setReadTimeout(20_000);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        c.setRequestProperty("x-access-token", token);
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
