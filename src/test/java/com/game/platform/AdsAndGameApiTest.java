/*
 * Drives the host game through script lines such as "login 1", "showAd 2" or "wait 5". It then
 * checks four things: what Lua received, what the host heard from SDK callbacks, what the screen
 * shows and what the in-process backend recorded. The ad tests cover the rewarded video, the
 * interstitial and the banner, as well as ad settings that take effect only after a login fetches
 * them and the game is relaunched. They also cover counting taps per player. The rest checks the
 * login getters, debug mode with its separate test server, and how the game activity is torn down.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.AdmobAds;
import app.pay.util.PrefsUtil;

import backend.BackendServer;

import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.activity.LoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 22 and 28: rewarded video, interstitial, banner, the ad configuration, and the rest of the game API. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndGameApiTest extends HostTest {

    /**
     * Unlike lastLua, this has no guard for an empty list, so call it only after a step that makes
     * the host hear something.
     */
    private String lastHeard() {
        return host.heard.get(host.heard.size() - 1);
    }

    /** The click reports the server got, as "type ad_signal". */
    private List<String> clicks() {
        // Flattens each click report the backend recorded into one comparable string, in the order
        // the reports arrived.
        List<String> clicks = new ArrayList<String>();
        for (Map<String, String> click : host.backend.ads.clicks) {
            // A click whose signal is the empty string gives its type and a trailing space, as in
            // the "1 " entries the tests expect.
            clicks.add(click.get("type") + " " + click.get("ad_signal"));
        }
        return clicks;
    }

    /** The ad configuration that the next login fetches, then the next launch of the game. */
    private void configureThenRelaunch(int facebook, int admob, String... rules) throws Exception {
        // Replaces sw with the s1 and s2 switch values and replaces play_rules with the given rule
        // strings; settings must already hold an "ad" object, or getJSONObject throws.
        host.backend.settings.getJSONObject("ad").put("sw", new JSONObject().put("s1", facebook).put("s2", admob))
                .put("play_rules", new JSONArray(Arrays.asList(rules)));
        // The login is what fetches these settings, and they only apply once the host is stopped
        // and started again.
        run("login 1");
        host.stop();
        // startHost replaces the host field, so later run calls and assertions all go to the
        // relaunched host.
        startHost();
    }

    /**
     * A watched ad gives success then close, plus click reports of types 1, 2 and 3; an ad closed
     * early gives only close and types 1 and 2.
     */
    @Test
    public void aRewardedVideoWatchedToItsEndRewardsAndOneClosedFirstDoesNot() throws Exception {
        // Logging in first makes the tap count for a player; showAd 2 requests a rewarded ad for
        // Lua handler 2.
        run("login 1", "showAd 2");
        assertTrue(host.screen().contains("AdMob rewarded ad"));
        run("wait 5");
        // subList(1, 3) skips the first received entry and checks the two that follow it.
        assertEquals(Arrays.asList("lua handler 2 <- success", "lua handler 2 <- close"),
                Cocos2dxLuaJavaBridge.RECEIVED.subList(1, 3));
        assertEquals(Arrays.asList("1 ", "2 a1", "3 a1"), clicks());
        assertEquals("a1", host.backend.ads.signals.get(0).get("ad_signal"));

        // Pressing back during the second ad closes it early, so handler 3 hears only close and no
        // type 3 report follows the new type 1 and type 2 reports.
        run("showAd 3", "back");
        assertEquals("lua handler 3 <- close", lastLua());
        assertEquals(Arrays.asList("1 ", "2 a1", "3 a1", "1 ", "2 a1"), clicks());
    }

    @Test
    public void interstitialBannerAndTheConfigurationsOrderList() throws Exception {
        // Seeds one order for account 100000001, with a createTime in seconds, for the order list
        // request to return.
        host.backend.ads.orders.put("100000001", new JSONArray().put(new JSONObject().put("order_id", "P1")
                .put("cp_product_id", "month_card").put("subject", "Month card").put("createTime", 1700000000L)));
        run("sdk showADRequest", "login 1");
        // showADRequest is issued before login, yet the last callback heard after login 1 carries
        // the seeded order P1.
        assertTrue(lastHeard().startsWith("RequestCallback.succeedOnResult [[CpProductInfo{order_id='P1'"));

        // An interstitial is ready after login. Showing it uses it up, so it is unavailable until
        // it closes after the wait and another one is ready.
        assertTrue(ZenvoNoSDK.isInterstitialAvailable(host.top()));
        run("sdk showInterstitial");
        assertEquals("NAdlistener.onAdImpression [null]", lastHeard());
        assertFalse(ZenvoNoSDK.isInterstitialAvailable(host.top()));
        run("wait 5");
        assertEquals("NAdlistener.onAdClosed", lastHeard());
        assertTrue(ZenvoNoSDK.isInterstitialAvailable(host.top()));

        run("sdk showBanner");
        assertTrue(host.screen().contains("AdMob banner"));
        // Destroying the banner removes it from the screen entirely.
        run("sdk destoryBanner");
        assertFalse(host.screen().contains("AdMob banner"));
    }

    /** The game's own view beside the banner, which a second show of the banner must leave. */
    private void showBannerTwiceBesideTheGamesView() throws Exception {
        // Adds a text view to the first child of the activity's content frame, so the banner has a
        // sibling that it must not remove.
        TextView score = new TextView(host.top());
        score.setText("Score 120");
        ((ViewGroup) ((ViewGroup) host.top().findViewById(android.R.id.content)).getChildAt(0)).addView(score);
        // Showing twice means the second show finds the first banner already in place; the score
        // text must survive it.
        run("sdk showBanner", "sdk showBanner");
        assertTrue(host.screen().contains("Score 120"));
    }

    @Test
    public void aBannerShownAgainLeavesTheGamesOwnViews() throws Exception {
        run("login 1");
        showBannerTwiceBesideTheGamesView();
        assertTrue(host.screen().contains("AdMob banner"));
    }

    @Test
    public void aFacebookBannerShownAgainLeavesTheGamesOwnViews() throws Exception {
        // Sets the backend's ad.platform to 2 before login, and initPlatform game applies it, so
        // the banner then comes from the other network.
        run("server ad.platform 2", "login 1", "initPlatform game");
        showBannerTwiceBesideTheGamesView();
        assertTrue(host.screen().contains("Facebook banner"));
    }

    @Test
    public void theConfigurationsSwitchesChooseTheNetworksAtTheNextLaunch() throws Exception {
        // With s1 on and s2 off, no AdMob rewarded ad is loaded after the relaunch, and showAd
        // plays the other network's rewarded video, ending in success on handler 2.
        configureThenRelaunch(1, 0, "a1", "f1", "i1");
        assertFalse(AdmobAds.getInstance().hasRewardedAd());
        run("showAd 2");
        assertTrue(host.screen().contains("Facebook rewarded video"));
        run("wait 5");
        assertTrue(Cocos2dxLuaJavaBridge.RECEIVED.contains("lua handler 2 <- success"));
    }

    @Test
    public void withNothingToShowTheHandlerGetsFailAndASpareInterstitialLoadsForTheNextTap() throws Exception {
        // With both switches off, handler 2 gets fail straight away. The next tap shows a third
        // network's interstitial, which closes on handler 3 after the wait.
        configureThenRelaunch(0, 0, "a1", "f1");
        run("showAd 2");
        assertEquals("lua handler 2 <- fail", lastLua());
        run("showAd 3");
        assertTrue(host.screen().contains("ironSource interstitial ad"));
        run("wait 5");
        assertEquals("lua handler 3 <- close", lastLua());
    }

    @Test
    public void tapsCountOnlyForAPlayerAndARepeatWithinASecondIsClosedAtOnce() throws Exception {
        // Before any login, a tap still shows an ad and closes it, but reward_click_total stays at
        // 0 and the backend records no click.
        run("showAd 1", "wait 5");
        assertEquals("lua handler 1 <- close", lastLua());
        assertEquals(0, PrefsUtil.get(host.top(), "reward_click_total", 0));
        assertTrue(host.backend.ads.clicks.isEmpty());

        // After login 2, taps 3 and 4 are more than a second apart as far as run is concerned, so
        // both count, giving a total of 2.
        run("login 2", "showAd 3", "wait 5", "showAd 4");
        assertEquals(2, PrefsUtil.get(host.top(), "reward_click_total", 0));
        // host.run skips the reset of the last click times that run does, so tap 5 counts as a
        // repeat within a second: it is closed at once and leaves the total at 2. Only two type 1
        // reports ever reach the backend.
        host.run("showAd 5");
        assertEquals("lua handler 5 <- close", lastLua());
        assertEquals(2, PrefsUtil.get(host.top(), "reward_click_total", 0));
        assertEquals(2, clicks().stream().filter(click -> click.equals("1 ")).count());
    }

    @Test
    public void gettersBeforeAndAfterLoginAndTheDebugModesTestServer() throws Exception {
        // Before login, isLogin is false, the open id is the empty string and goClickLogin opens
        // no login screen.
        assertFalse(ZenvoNoSDK.isLogin());
        assertEquals("", ZenvoNoSDK.getOpenId());
        run("sdk goClickLogin");
        assertFalse(host.top() instanceof LoginActivity);

        // A second backend on a free port (port 0) acts as the test API that debug mode sends its
        // login to.
        BackendServer test = BackendServer.start(0);
        System.setProperty("sdk.testapi.url", test.url());
        // finally turns debug mode off and stops the test server even if the login throws, so the
        // other steps use the main backend.
        try {
            ZenvoNoSDK.setDebugMode(true);
            assertTrue(ZenvoNoSDK.isDebugMode());
            run("login 1");
        } finally {
            ZenvoNoSDK.setDebugMode(false);
            test.stop();
        }
        // The open id comes from the test server's guest account and the main backend created no
        // account, which shows the debug login used the test API; the session outlives debug mode
        // being switched off.
        assertEquals(test.accounts.account("guest100000001").openid, ZenvoNoSDK.getOpenId());
        assertTrue(host.backend.accounts.accounts.isEmpty());
        assertTrue(ZenvoNoSDK.isLogin());
        // Once a player is logged in, goClickLogin opens the login screen, and it shows the
        // current guest's name.
        run("sdk goClickLogin");
        assertTrue(host.top() instanceof LoginActivity);
        assertTrue(host.screen().contains("guest100000001"));
    }

    @Test
    public void onDestroyUnregistersTheReceiverAndDestroyGameFinishesThenAsksToExit() throws Exception {
        // Keeping the activity lets the same instance be checked after onDestroy and destroyGame.
        Activity game = host.top();
        // A broadcast with an isMessage extra reaches Lua as show on the global broadcastReceiver,
        // once the main looper is idled to deliver it.
        Intent message = new Intent("com.xch.service.message").putExtra("isMessage", "hello");
        game.sendBroadcast(message);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("lua global broadcastReceiver <- show", lastLua());
        run("onDestroy");
        // The list is cleared so that any delivery of the second broadcast would be seen. Nothing
        // arrives, so onDestroy removed the receiver.
        Cocos2dxLuaJavaBridge.RECEIVED.clear();
        game.sendBroadcast(message);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Cocos2dxLuaJavaBridge.RECEIVED.isEmpty());

        // destroyGame finishes the activity, and the host then hears an exit with status 0.
        run("destroyGame");
        assertTrue(game.isFinishing());
        assertEquals("exit 0", lastHeard());
    }
}
