package com.game.platform;

import app.pay.util.ClickUtil;

import com.zenvono.pay.ZenvoNoPaySDK;

import host.Host;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;

/** What the tests of each area share: the example's host, started afresh for each test; a line's error fails the test. */
public abstract class HostTest {

    protected Host host;

    @Before
    public void startHost() throws Exception {
        host = Host.start(true);
    }

    @After
    public void stopHost() {
        host.stop();
    }

    /** Runs the lines as a person does them, who does not tap twice within a second. */
    protected void run(String... lines) throws Exception {
        for (String line : lines) {
            ZenvoNoPaySDK.lastClickTime = 0;
            ClickUtil.lastClickTime = 0;
            host.run(line);
        }
    }

    protected String lastLua() {
        List<String> received = Cocos2dxLuaJavaBridge.RECEIVED;
        return received.isEmpty() ? "" : received.get(received.size() - 1);
    }
}
