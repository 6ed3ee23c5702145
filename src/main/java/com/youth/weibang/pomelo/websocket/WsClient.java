/*
 * Adapts the Java-WebSocket client to a single WebSocketListener: each socket event is logged,
 * then forwarded to the listener if one is set. Ping and pong frames first go through the
 * library's default handling, and only then is the listener told. close() detaches the listener
 * before closing, so callbacks that arrive later reach no one.
 */
package com.youth.weibang.pomelo.websocket;

import android.util.Log;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;

import timber.log.Timber;

public class WsClient extends WebSocketClient {

    /**
     * This field becomes null once close() runs, and every forwarding method checks for null
     * first.
     */
    protected WebSocketListener listener = null;


    public WsClient(URI serverURI, WebSocketListener listener) {
        super(serverURI);
        this.listener = listener;
    }

    private void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Timber.i("onClose: code = " + code +  " reason = " + reason + " remote = " + remote);
        if(listener != null) {
            listener.onClose(code, reason, remote);
        }
    }

    @Override
    public void onWebsocketPing(WebSocket conn, Framedata f) {
        Timber.i("onWebsocketPing:");
        log("WsClient", "onWebsocketPing, auto send pong");
        // Calling super keeps the library's automatic pong reply, and the listener is notified
        // only after that.
        super.onWebsocketPing(conn, f);
        notifyPing();
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Timber.i("onOpen:");
        if(listener != null) {
            listener.onOpen(handshakedata);
        }
    }

    @Override
    public void onError(Exception ex) {
        Timber.i("onError: %s", ex.getMessage());
        if(listener != null) {
            listener.onError(ex);
        }
    }

    @Override
    public void onMessage(String message) {
        Timber.i("onMessage: %s", message);
        if(listener != null) {
            listener.onMessage(message);
        }
    }

    @Override
    public void onMessage(ByteBuffer message) {
        Timber.i("onMessage ByteBuffer:");
        if(listener != null) {
            listener.onMessageBytes(message);
        }
    }

    @Override
    public void onWebsocketPong(WebSocket conn, Framedata f) {
        Timber.i("onWebsocketPong:");
        log("WsClient", "onWebsocketPong");
        super.onWebsocketPong(conn, f);
        notifyPong();
    }

    @Override
    public void close() {
        log("WsClient", "close()");
        // The listener is cleared before super.close(), so the owner is not called back for any
        // event that arrives after this point, including the close notification.
        listener = null;
        super.close();

    }

    public void notifyPing() {
        if(listener != null) {
            listener.onPing();
        }
    }

    public void notifyPong() {
        if(listener != null) {
            listener.onPong();
        }
    }


}
