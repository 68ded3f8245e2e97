package com.zenvono.pay.help;

import b.a.f.b_2;
import app.net.http.h;

import com.zenvono.pay.utils.LogUtil;

import java.net.URI;

public class JWebSocketClient extends b_2 {

    public JWebSocketClient(URI serviceURI) {
        super(serviceURI, new b.a.g.b_2());
    }

    @Override
    public void onOpen(h handshakedata) {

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
