/*
 * Robolectric tests that drive the game's platform layer with scripted commands such as recharge,
 * getLocalProducts and submitLoginInfo. Each one checks the string handed back to Lua, the
 * backend's recorded orders and roles, dialogs, toasts and logged analytics events. Every test
 * starts logged in through start, and stop undoes the static billing state a test may change.
 * Tests that need a completed payment set BillingClient.maker to PaidBillingClient.PAID before
 * recharging; otherwise the purchase goes unpaid and the order ends in cancel.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import app.ui.dialog.RealNameDialog;
import app.ui.dialog.RealNameGuideDialog;

import backend.BackendServer;
import backend.Orders;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PaidBillingClient;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.ZenvoNoSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 to 10 and 23: pay for an order, product prices, role data, events, rate the app. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends HostTest {

    /**
     * The maker in place before each test, kept so stop can restore it after a test swaps in
     * PaidBillingClient.PAID.
     */
    private BillingClient.Maker unpaid;

    @Before
    public void start() throws Exception {
        unpaid = BillingClient.maker;
        // Every order below is expected under this login's uid, 100000001.
        run("login 1");
    }

    @After
    public void stop() {
        BillingClient.maker = unpaid;
        // PaidBillingClient keeps its purchases and forced token in static fields, so they must be
        // emptied or they would carry into the next test.
        PaidBillingClient.owned.clear();
        PaidBillingClient.token = null;
    }

    /**
     * Takes the last order in the map's iteration order; with no recorded order, get(-1) throws
     * IndexOutOfBoundsException, so call it only after a recharge reached the server.
     */
    private Orders.Order lastOrder() {
        List<Orders.Order> orders = new ArrayList<Orders.Order>(host.backend.orders.orders.values());
        return orders.get(orders.size() - 1);
    }

    /** The messages logged under a tag since the last clear. */
    private List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        // Only the message text is kept, so tests can match with startsWith and contains.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void unpaidPlayCancelsTheOrder() throws Exception {
        // Handler 2 gets the outcome; the quoted empty notify URL still records an order, which
        // keeps a null token because nothing was paid.
        host.run("recharge 2 order-7 gem1 \"\"");
        assertEquals("lua handler 2 <- cancel", lastLua());
        Orders.Order order = lastOrder();
        assertEquals("order-7", order.vorderid);
        assertEquals("100000001", order.uid);
        assertNull(order.token);
        // The game activity is back on top, so the cancelled purchase left no screen of its own
        // open.
        assertEquals("GameActivity", host.top().getClass().getSimpleName());
    }

    @Test
    public void aReportedRoleAndItsLevelUpGoWithTheNextOrder() throws Exception {
        host.run("submitLoginInfo enterServer r1 Hero 5 s1 Server One");
        host.run("submitLoginInfo levelUp r1 Hero 6 s1 Server One");
        // Roles are stored per uid under "server/role", here "s1/r1", and the levelUp report
        // replaced the level 5 from enterServer with 6.
        assertEquals("6", host.backend.orders.roles.get("100000001").get("s1/r1").get("role_level"));
        // The new order copies the stored role and also records this notify URL.
        host.run("recharge 2 order-7 gem1 http://game.example/notify");
        Orders.Order order = lastOrder();
        assertEquals("r1", order.role.get("role_id"));
        assertEquals("6", order.role.get("role_level"));
        assertEquals("http://game.example/notify", order.role.get("notify_url"));
    }

    @Test
    public void paidPlayIsVerifiedConsumedAndSucceeds() throws Exception {
        BillingClient.maker = PaidBillingClient.PAID;
        host.run("recharge 2 order-7 gem1 \"\"");
        assertEquals("lua handler 2 <- success", lastLua());
        // The verified order keeps the Play purchase token, and the empty owned list shows the
        // purchase was consumed.
        assertTrue(lastOrder().token.startsWith("purchase-token-"));
        assertTrue(PaidBillingClient.owned.isEmpty());
    }

    @Test
    public void aPurchaseTokenThatPaidAnotherOrderIsRefused() throws Exception {
        BillingClient.maker = PaidBillingClient.PAID;
        // Forcing one token makes the second purchase reuse the token that already paid order-7.
        PaidBillingClient.token = "one-token";
        host.run("recharge 2 order-7 gem1 \"\"");
        assertEquals("lua handler 2 <- success", lastLua());
        host.run("recharge 3 order-8 gem2 \"\"");
        // The server refuses the reused token, so order-8 keeps a null token.
        assertEquals("lua handler 3 <- faild", lastLua());
        assertNull(lastOrder().token);
        // Not verified, so not consumed: Play still holds it.
        assertEquals(1, PaidBillingClient.owned.size());
    }

    @Test
    public void serverRefusalsGiveFaild() throws Exception {
        // gem9 is refused by the server, so no order is stored and the handler gets faild rather
        // than cancel.
        host.run("recharge 2 order-7 gem9 \"\"");
        assertEquals("lua handler 2 <- faild", lastLua());
        assertTrue(host.backend.orders.orders.isEmpty());
    }

    @Test
    public void realNameRequiredShowsTheGuideDialogThenTheOrderGoesOn() throws Exception {
        // With real_name_to_pay on, the guide dialog appears, the first recharge fails and no
        // order is created.
        run("server real_name_to_pay true", "recharge 2 order-7 gem1 \"\"");
        assertTrue(host.topDialog() instanceof RealNameGuideDialog);
        assertEquals("lua handler 2 <- faild", lastLua());
        assertTrue(host.backend.orders.orders.isEmpty());
        // Affirming the guide opens the form; after a submission the server accepts, a retried
        // recharge creates the order and ends in cancel because the purchase stays unpaid.
        run("tap af_tv_affirm", "type et_real_name Li Lei", "type et_id_number 11010519491231002X", "tap btn_affirm",
                "recharge 3 order-7 gem1 \"\"");
        assertEquals("lua handler 3 <- cancel", lastLua());
        assertEquals("order-7", lastOrder().vorderid);
    }

    @Test
    public void aRealNameSubmissionThatFailsSaysSoAndKeepsTheForm() throws Exception {
        run("server real_name_to_pay true", "recharge 2 order-7 gem1 \"\"", "tap af_tv_affirm",
                "type et_real_name Li Lei", "type et_id_number 11010519491231002X");
        // The endpoint is replaced after the form is filled but before the tap, so only the
        // submission meets the thrown error.
        host.backend.register("api/user/attest", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws Exception {
                throw new Exception("the server is down");
            }
        });
        run("tap btn_affirm");
        assertEquals(ZenvoNoPaySDK.getStringResource("af_msg_download_error"), ShadowToast.getTextOfLatestToast());
        // The form stays open after the failure, with its fields still there to resubmit.
        assertTrue(host.topDialog() instanceof RealNameDialog);
    }

    @Test
    public void eachProductOnSaleHasItsOwnPriceAndNoneOnSaleFails() throws Exception {
        // gem9 is not on sale, so the JSON array holds only the two other products, in request
        // order.
        host.run("getLocalProducts 2 gem1|gem2|gem9");
        // The reply is "success|" followed by the JSON array; the prefix is cut off before
        // parsing.
        JSONArray prices = new JSONArray(lastLua().substring("lua handler 2 <- success|".length()));
        assertEquals(2, prices.length());
        // price_amount_micros is the price times 1,000,000: $0.99 gives 990000 and $4.99 gives
        // 4990000.
        assertEquals("gem1 $0.99 990000", prices.getJSONObject(0).getString("productId") + " "
                + prices.getJSONObject(0).getString("price") + " " + prices.getJSONObject(0).getLong("price_amount_micros"));
        assertEquals("gem2 $4.99 4990000", prices.getJSONObject(1).getString("productId") + " "
                + prices.getJSONObject(1).getString("price") + " " + prices.getJSONObject(1).getLong("price_amount_micros"));
        host.run("getLocalProducts 3 gem9");
        // A request in which no product is on sale gets fail.
        assertEquals("lua handler 3 <- fail", lastLua());
    }

    @Test
    public void eventsReachAdjustFacebookAndFirebaseAsMapped() throws Exception {
        ShadowLog.clear();
        Platform.doUpQtymInfo("c80");
        Platform.doUpQtymInfo("c81");
        Platform.doUpQtymInfo("click_0_shop");
        Bundle bundle = new Bundle();
        bundle.putString("step", "3");
        ZenvoNoSDK.CPGA4Event("tutorial_done", bundle);
        // Runs what was posted to the main looper so all four events are logged before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> adjust = logs("Adjust");
        // Two Adjust events from three calls: c80 maps to adj_cp_80, click_0_shop goes through
        // adj_cp_custom with et set, and c81 has no Adjust event.
        assertEquals(2, adjust.size());
        assertTrue(adjust.get(0).startsWith("trackEvent adj_cp_80 "));
        assertTrue(adjust.get(1).startsWith("trackEvent adj_cp_custom ") && adjust.get(1).contains("et=click_0_shop"));
        List<String> firebase = logs("FirebaseAnalytics");
        // Firebase logs all four in call order, so index 1 is c81 and index 3 is the tutorial_done
        // event with its bundle.
        assertEquals(4, firebase.size());
        assertTrue(firebase.get(1).startsWith("logEvent c81 "));
        assertEquals("logEvent tutorial_done Bundle[{step=3}]", firebase.get(3));
        assertEquals("tutorial_done Bundle[{step=3}]", logs("FacebookAppEvents").get(3));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void rateStarLaunchesTheReviewFlowOnceItsRequestSucceeds() throws Exception {
        ShadowLog.clear();
        Platform.rateStar();
        shadowOf(Looper.getMainLooper()).idle();
        // The SDK launches the flow only from the request's success, and logs the launch's outcome
        // (complete, successful) when it ends.
        int outcomes = 0;
        for (String message : logs("Log** ZenvoNoPaySDK")) {
            outcomes += message.contains("requestReview") ? 1 : 0;
        }
        // Both outcomes of the launch must be logged, which happens only if the review request
        // succeeded.
        assertEquals(2, outcomes);
    }
}
