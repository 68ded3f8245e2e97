/*
 * Runs platform initialisation against a fresh in-process backend whose address goes into
 * sdk.api.url. Before each test it resets the SDK's static fields, so one test's results don't
 * leak into the next. initPlatform starts the SDK on the application, builds a plain activity and
 * calls Platform.initPlatform. It then pumps the main looper until the AsyncTask pool has been
 * idle long enough. One test checks what a working server sets; the other makes initialise throw
 * and the area call answer code 0, and expects the built-in values to stay.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import backend.BackendServer;

import com.zenvono.pay.SDKConfig;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.ZenvoNoSDK;

import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitPlatformTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 takes any free port, so each test has its own server.
        backend = BackendServer.start(0);
        System.setProperty("sdk.api.url", backend.url());
        // These static fields outlive a test within the process, so the area list, the login flag
        // and the initialized flag are cleared first.
        SDKConfig.areaList = null;
        SDKConfig.setAfLogin(false);
        ZenvoNoPaySDK.initialized = false;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private Activity initPlatform() throws Exception {
        ZenvoNoSDK.init(RuntimeEnvironment.getApplication());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Platform.initPlatform(game);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Runs at least 10 rounds, then carries on while the pool has active or queued work, up to
        // 200 rounds of 20 ms, about four seconds in all.
        for (int i = 0; i < 200 && (i < 10 || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs whatever the last background task posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    @Test
    public void initialisesFromTheServerAndRegistersTheMessageReceiver() throws Exception {
        initPlatform();

        assertTrue(ZenvoNoPaySDK.initialized);
        assertTrue(SDKConfig.isAfLogin());
        assertEquals(3, SDKConfig.allowSubNum);
        assertEquals("about:blank", SDKConfig.getPageService());
        assertEquals(3, SDKConfig.areaList.size());
        assertEquals("65", SDKConfig.areaList.get(0).getArea());
        // The backend filed the device report under 1001 with the app's version 1.0.0.
        Map<String, String> sent = backend.devices.get("1001");
        assertEquals("1.0.0", sent.get("app_version"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .hasReceiverForIntent(new Intent("com.xch.service.message")));
    }

    @Test
    public void failedAnswersKeepTheBuiltInAreasAndApplyNoConfig() throws Exception {
        // With initialise failing and the area call answering code 0, init still completes, the
        // login flag stays off and the six built-in areas remain, with 86 first.
        backend.register("api/app/initialize", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) {
                throw new IllegalStateException("server down");
            }
        });
        backend.register("api/app/area", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws Exception {
                return BackendServer.reply(0, "no areas", "");
            }
        });
        initPlatform();

        assertTrue(ZenvoNoPaySDK.initialized);
        assertFalse(SDKConfig.isAfLogin());
        assertEquals(6, SDKConfig.areaList.size());
        assertEquals("86", SDKConfig.areaList.get(0).getArea());
    }
}
