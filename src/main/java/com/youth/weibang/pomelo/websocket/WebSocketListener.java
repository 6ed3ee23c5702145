package com.youth.weibang.pomelo.websocket;

import e.b.k.h;

import java.nio.ByteBuffer;

public interface WebSocketListener {
    void onOpen(h handshakedata);

    void onError(Exception ex);

    void onMessage(String message);

    void onMessageBytes(ByteBuffer message);

    void onClose(int code, String reason, boolean remote);

    void onPing();

    void onPong();
}
