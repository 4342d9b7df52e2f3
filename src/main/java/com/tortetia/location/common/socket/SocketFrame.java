/*
 * Holds one WebSocket message with its socket, text or binary payload, and a reconnectable flag.
 * The flag is set only through the constructors. The socket and text also have setters, but the
 * binary payload can only be read.
 */
package com.tortetia.location.common.socket;

import com.neovisionaries.ws.client.WebSocket;

import okio.ByteString;

public class SocketFrame {
    private WebSocket socket;
    private String text;
    private ByteString binary;
    private boolean reconnectable;

    public SocketFrame() {
    }

    public SocketFrame(WebSocket socket, boolean reconnectable) {
        this.socket = socket;
        this.reconnectable = reconnectable;
    }

    public SocketFrame(boolean reconnectable) {
        this.reconnectable = reconnectable;
    }

    public WebSocket getSocket() {
        return socket;
    }

    public void setSocket(WebSocket socket) {
        this.socket = socket;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public ByteString getBinary() {
        return binary;
    }

    public boolean isReconnectable() {
        return reconnectable;
    }
}
