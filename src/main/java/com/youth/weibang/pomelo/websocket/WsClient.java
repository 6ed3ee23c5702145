package com.youth.weibang.pomelo.websocket;

import android.util.Log;

import e.b.j.f;
import e.b.k.h;

import java.net.URI;
import java.nio.ByteBuffer;

import timber.log.Timber;

public class WsClient extends e.b.f.a_2 {

    protected WebSocketListener listener = null;


    public WsClient(URI serverURI, WebSocketListener listener) {
        super(serverURI);
        this.listener = listener;
    }

    private void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void a(int code, String reason, boolean remote) {
        Timber.i("onClose: code = " + code +  " reason = " + reason + " remote = " + remote);
        if(listener != null) {
            listener.onClose(code, reason, remote);
        }
    }

    @Override
    public void a(e.b.b_2 conn, f f) {
        Timber.i("onWebsocketPing:");
        log("WsClient", "onWebsocketPing, auto send pong");
        super.a(conn, f);
        notifyPing();
    }

    @Override
    public void a(h handshakedata) {
        Timber.i("onOpen:");
        if(listener != null) {
            listener.onOpen(handshakedata);
        }
    }

    @Override
    public void a(Exception ex) {
        Timber.i("onError: %s", ex.getMessage());
        if(listener != null) {
            listener.onError(ex);
        }
    }

    @Override
    public void a(String message) {
        Timber.i("onMessage: %s", message);
        if(listener != null) {
            listener.onMessage(message);
        }
    }

    @Override
    public void a(ByteBuffer message) {
        Timber.i("onMessage ByteBuffer:");
        if(listener != null) {
            listener.onMessageBytes(message);
        }
    }

    @Override
    public void b(e.b.b_2 conn, f f) {
        Timber.i("onWebsocketPong:");
        log("WsClient", "onWebsocketPong");
        super.b(conn, f);
        notifyPong();
    }

    @Override
    public void f() {
        log("WsClient", "close()");
        listener = null;
        super.f();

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
