/*
 * A WebSocket client speaking RFC 6455. Its open and message handlers do nothing and its close and
 * error handlers only log, so callers subclass it to react to connections and messages.
 */
package com.zenvono.pay.help;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

import com.zenvono.pay.utils.LogUtil;

import java.net.URI;

public class JWebSocketClient extends WebSocketClient {

    public JWebSocketClient(URI serviceURI) {
        super(serviceURI, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        LogUtil.i("JWebSocketClient", "onClose链接已关闭");
    }

    @Override
    public void onError(Exception ex) {
        LogUtil.i("JWebSocketClient", "onError链接关闭");
    }
}
