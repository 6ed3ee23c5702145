/*
 * Receives WebSocket events from WsClient: opening, errors, text and binary messages, closing with
 * its code and reason, and ping or pong frames.
 */
package com.youth.weibang.pomelo.websocket;

import org.java_websocket.handshake.ServerHandshake;

import java.nio.ByteBuffer;

public interface WebSocketListener {
    void onOpen(ServerHandshake handshakedata);

    void onError(Exception ex);

    void onMessage(String message);

    void onMessageBytes(ByteBuffer message);

    void onClose(int code, String reason, boolean remote);

    void onPing();

    void onPong();
}
