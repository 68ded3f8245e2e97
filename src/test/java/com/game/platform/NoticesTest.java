/*
 * Covers the notice dialog shown after login and the screens it leads to: coupons, paged messages
 * with read marks, and web pages whose JavaScript bridge is registered as sdk. It also covers the
 * float ball, push messages and the update dialog. Tests script the host through run and inspect
 * the backend's recorded requests, read marks and accounts, along with the top activity or dialog,
 * toasts and notifications. js() finds the page's WebView and returns its bridge object, and call
 * invokes a bridge method by name through reflection, the way the page would.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import backend.Accounts;

import com.zenvono.pay.FloatBallMgr;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.CardDetailActivity;
import com.zenvono.pay.activity.MessageDetailsActivity;
import com.zenvono.pay.activity.UserCenterActivity;
import com.zenvono.pay.activity.WebActivity;
import com.zenvono.pay.dialog.NoticeDialog;

import app.pay.util.AppDirectories;
import app.ui.dialog.GameUpdateDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sdk.core.app.util.ObjectStore;

/** Jobs 20, 21, 24, 25 and 26: notices, messages, coupons, the web page, float ball, push, update and forced exit. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest extends HostTest {

    @Before
    public void forgetTheFileProvidersFolders() throws Exception {
        // FileProvider keeps its folders for the process, and each test has folders of its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // Access checks are turned off so the static field can be read; the map is then cleared in
        // place.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Counts the recorded requests that begin with the path and a space, so "api/app/notice"
     * matches "api/app/notice ..." but not a longer path sharing that prefix.
     */
    private int requests(String path) {
        int count = 0;
        // Iterates over a copy, so the loop walks a snapshot even if the server records more
        // requests meanwhile.
        for (String request : new ArrayList<String>(host.backend.received)) {
            count += request.startsWith(path + " ") ? 1 : 0;
        }
        return count;
    }

    private Object js() {
        // The WebView lives in the SDK's layout, so its id is looked up by name and package at run
        // time.
        return shadowOf((WebView) host.top().findViewById(host.top().getResources()
                .getIdentifier("webView", "id", host.top().getPackageName()))).getJavascriptInterface("sdk");
    }

    private Object call(Object target, String name, Object... args) throws Exception {
        // Takes the first public method getMethods returns with that name and invokes it, and
        // throws NoSuchMethodException if there is none.
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                // A public method of a non-public class still fails a reflective call from another
                // package unless access is opened.
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void couponNoticeOpensTheCouponsAndOneCouponsDetail() throws Exception {
        // server notice_list coupons makes the login show a notice dialog holding coupons.
        run("server notice_list coupons", "login 1");
        assertTrue(host.topDialog() instanceof NoticeDialog);
        assertTrue(host.screen().contains("Coupons for you"));
        // Confirming opens the coupon list, and tapping a coupon opens its detail, with a value of
        // ¥10 and no time limit.
        run("tap anfan_btn_confirm", "tap Game gift coupon");
        assertTrue(host.top() instanceof CardDetailActivity);
        assertTrue(host.screen().contains("¥10"));
        assertTrue(host.screen().contains("No time limit"));
    }

    @Test
    public void aCouponOfCentsKeepsThemInItsValue() throws Exception {
        // A fee of 1999 shows as ¥20, so 19.99 is rounded up rather than cut down to ¥19.
        host.backend.inbox.content.getJSONArray("coupons").getJSONObject(1).put("fee", 1999);
        run("server notice_list coupons", "login 1", "tap anfan_btn_confirm", "tap Game gift coupon");
        assertTrue(host.screen().contains("¥20"));
    }

    @Test
    public void messagesArePagedReadMarkedAndShowTheirBody() throws Exception {
        // Scrolls the list before tapping the message; its detail shows the body, and 106 becomes
        // the guest's only read mark.
        run("server notice_list messages", "login 1", "tap anfan_btn_confirm", "scroll anfan_list", "tap Your first purchase gift");
        assertTrue(host.top() instanceof MessageDetailsActivity);
        assertTrue(host.screen().contains("[page: Top up once to get the first purchase gift.]"));
        Accounts.Account account = host.backend.accounts.account("guest100000001");
        assertEquals(Collections.singleton("106"), host.backend.inbox.read.get(account));

        // After backing out, changing account and logging in again, the notices request asks for
        // page 1 once more.
        run("back", "back", "changeAccount", "wait 1", "login 2", "tap btn_login", "tap anfan_btn_confirm");
        assertTrue(host.backend.received.get(host.backend.received.size() - 1).contains("page=1"));
    }

    @Test
    public void anEmptyNoticeListShowsNothing() throws Exception {
        // An empty list costs exactly one notice request and shows no dialog.
        run("server notice_list empty", "login 1");
        assertEquals(1, requests("api/app/notice"));
        assertNull(host.topDialog());
    }

    @Test
    public void aFailedReadMarkIsRetriedUntilTheServerKeepsIt() throws Exception {
        run("server notice_list messages", "login 1", "tap anfan_btn_confirm");
        Accounts.Account account = host.backend.accounts.account("guest100000001");
        String token = account.tokens.get(0);
        // Removing the guest's token on the server makes each read mark fail. The detail still
        // opens, and the client retries at least twice within the wait.
        host.backend.accounts.tokens.remove(token);
        run("tap Welcome to the game", "wait 1");
        assertTrue(host.top() instanceof MessageDetailsActivity);
        assertTrue(requests("msa/v4/message/read") >= 2);
        assertTrue(host.backend.inbox.read.get(account).isEmpty());

        // With the token restored, the next retry stores 101 as the only read mark.
        host.backend.accounts.tokens.put(token, account);
        run("wait 1");
        assertEquals(Collections.singleton("101"), host.backend.inbox.read.get(account));
    }

    @Test
    public void webLoginThroughTheBridgeLogsInAndALinkMessageOpensTheWebPage() throws Exception {
        // A message carrying a link opens WebActivity on its address.
        run("server notice_list messages", "login 1", "tap anfan_btn_confirm", "tap Spring festival event");
        assertTrue(host.top() instanceof WebActivity);
        assertTrue(host.screen().contains("[page: https://game.example/events/spring]"));
        // On this outside page, getGameId gives 1001 and requestToken gives the empty string.
        assertEquals("1001", call(js(), "getGameId"));
        assertEquals("", call(js(), "requestToken"));

        // After an account change, the page's login sends the register request; Lua handler 2 then
        // gets success with the new account's open id and first token joined by bars, and the
        // float ball shows.
        run("changeAccount", "wait 1", "login 2", "open WebActivity url=https://game.example/login",
                "js login api/account/register?username=webfan01&password=secret123");
        Accounts.Account account = host.backend.accounts.account("webfan01");
        assertEquals("lua handler 2 <- success|" + account.openid + "|" + account.tokens.get(0), lastLua());
        assertTrue(ZenvoNoPaySDK.floatBallShown);
    }

    @Test
    public void onlyThePagesOfTheSdksServerGetTheSessionToken() throws Exception {
        // A page under the backend's own address is given the guest's first token.
        run("login 1", "open WebActivity url=" + host.backend.url() + "pay");
        assertEquals(host.backend.accounts.account("guest100000001").tokens.get(0), call(js(), "requestToken"));
        // The user follows a link to an outside site in the same page, which the page's client hears of.
        WebView web = host.top().findViewById(host.top().getResources().getIdentifier("webView", "id", host.top().getPackageName()));
        // Finishes the current page's load callbacks, so that the later loadUrl reaches the client
        // as a move to another address.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl("https://game.example/");
        run("wait 0");
        // After the page moves off the backend's address, the token is withheld again.
        assertEquals("", call(js(), "requestToken"));
    }

    @Test
    public void aJsLoginWithABadAnswerOnlyShowsItsMessage() throws Exception {
        run("login 1", "changeAccount", "wait 1", "login 2", "open WebActivity url=https://game.example/login");
        // Lua's count is noted so that the wrong-password answer can be shown to add nothing
        // beyond its toast.
        int received = Cocos2dxLuaJavaBridge.RECEIVED.size();
        run("js login api/account/login?username=nobody1&password=secret123");
        assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast());
        assertEquals(received, Cocos2dxLuaJavaBridge.RECEIVED.size());
        // An answer with code 1 whose data is not a user object gives faild on handler 2, and the
        // page stays open.
        run("js login {\"code\":1,\"msg\":\"\",\"data\":\"not a user\"}");
        assertEquals("lua handler 2 <- faild", lastLua());
        assertTrue(host.top() instanceof WebActivity);
    }

    @Test
    public void thePayPageHandsItsResultBackAndItsFileInputOffersCameraAndGallery() throws Exception {
        // The callback goes into ObjectStore and only its key travels as an extra, since an
        // anonymous object cannot be put into an Intent.
        final List<String> results = new ArrayList<String>();
        Intent intent = new Intent(host.top(), WebActivity.class).putExtra("url", "https://game.example/pay")
                .putExtra(WebActivity.STORED_PAY_RESULT_OBJ, ObjectStore.put(new WebActivity.WebPayResult() {
                    @Override
                    public void onPayResult(boolean flag, String msg, String data) {
                        results.add(flag + " " + msg + " " + data);
                    }
                }));
        host.top().startActivity(intent);
        // upload triggers the page's file input, and its chooser offers a camera and the gallery.
        run("wait 0", "upload");
        assertTrue(host.screen().contains("Take a photo | Choose from gallery"));
        // payResult reaches the stored callback as one joined string, and the page then closes.
        call(js(), "payResult", true, "paid", "order-7");
        run("wait 0");
        assertEquals(Collections.singletonList("true paid order-7"), results);
        assertFalse(host.top() instanceof WebActivity);
    }

    @Test
    public void floatBallSnapsHidesOpensTheUserCentreAndKeepsItsPlace() throws Exception {
        // After a drag to 200, 80 and a six-second wait, the ball has moved past x 250 and is
        // hidden.
        run("login 1", "ball drag 200 80", "wait 6");
        FloatBallMgr ball = FloatBallMgr.getInstance();
        assertTrue(ball.hidden);
        assertTrue(ball.layoutParams.x > 250);
        // A tap on the hidden ball still opens the user centre.
        run("ball tap");
        assertTrue(host.top() instanceof UserCenterActivity);

        // Changing account hides the ball; its x is noted, and the next login shows the ball at
        // the same x.
        run("back", "changeAccount", "wait 1");
        assertFalse(ZenvoNoPaySDK.floatBallShown);
        int x = ball.layoutParams.x;
        run("login 2", "tap btn_login");
        assertTrue(ZenvoNoPaySDK.floatBallShown);
        assertEquals(x, FloatBallMgr.getInstance().layoutParams.x);
    }

    @Test
    public void theOnlineMinutesCountAMinuteOnlyOnceItHasPassed() throws Exception {
        // One second after login, the minute count is still 0.
        run("login 1", "wait 1");
        assertEquals(0, FloatBallMgr.getInstance().onlineMinutes);
    }

    @Test
    public void aBallTapWhileTheUserCentreIsInFrontOpensNoSecondOne() throws Exception {
        run("login 1");
        // The activity manager is made to report the user centre as a task's top activity, so a
        // ball tap finds it in front and opens nothing.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(host.top(), UserCenterActivity.class);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        run("ball tap");
        assertFalse(host.top() instanceof UserCenterActivity);
    }

    @Test
    public void aNewPushTokenGoesToTheServerAndAForegroundMessageShowsADialog() throws Exception {
        // The new push token is stored by the backend as the guest's deviceKey.
        run("login 1", "push token=fcm-token-0002");
        assertEquals("fcm-token-0002", host.backend.accounts.account("guest100000001").deviceKey);
        // A message whose data type is 1 shows its msg on screen and posts no notification.
        run("push title=Event body=Double gems type=0 gcm.notification.data={\"type\":1,\"msg\":\"Double gems today\"}");
        assertTrue(host.screen().contains("Double gems today"));
        assertEquals(0, shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void aPushWithNoActivityPostsANotification() throws Exception {
        // This push arrives before any login and is posted as a single notification with the title
        // Welcome; no dialog opens.
        run("push title=Welcome body=Log in to get your daily gift");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        assertEquals("Welcome", shadowOf(manager).getAllNotifications().get(0).extras.getString("android.title"));
        assertNull(host.topDialog());
    }

    @Test
    public void onlyANewerVersionOffersAnUpdateWhichDownloadsWithProgress() throws Exception {
        // Publishing 0.9.0 brings up no dialog, while 2.0.0 brings up the update dialog.
        run("login 1", "server releases.publish 0.9.0 false", "initPlatform game");
        assertNull(host.topDialog());
        run("server releases.publish 2.0.0 false", "initPlatform game");
        GameUpdateDialog dialog = (GameUpdateDialog) host.topDialog();
        // The download finishes within the wait: the dialog closes, the success toast shows, the
        // progress bar at child 2 reads 100, and the file is 65536 bytes.
        run("tap btn_update", "wait 1");
        assertFalse(dialog.isShowing());
        assertEquals(ZenvoNoPaySDK.getStringResource("af_download_succ"), ShadowToast.getTextOfLatestToast());
        View progress = dialog.findViewById(host.top().getResources().getIdentifier("ll_update_content", "id", host.top().getPackageName()));
        assertEquals(100, ((ProgressBar) ((android.view.ViewGroup) progress).getChildAt(2)).getProgress());
        assertEquals(65536, new File(AppDirectories.downloadDir, "game-2.0.0.apk").length());
    }

    @Test
    public void theDownloadedUpdateGoesToTheInstallerAsAContentUri() throws Exception {
        // As Android does for an app that targets API 24 or later: a file:// URI that leaves the app throws.
        StrictMode.enableDeathOnFileUriExposure();
        // The finally turns the check off again, so it cannot carry over once this test ends.
        try {
            run("login 1", "server releases.publish 2.0.0 false", "initPlatform game", "tap btn_update", "wait 1");
        } finally {
            StrictMode.disableDeathOnFileUriExposure();
        }
        // The last intent the host recorded is the install request, and its data must be a content
        // URI rather than a file one.
        Intent install = host.intents.get(host.intents.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content", install.getData().getScheme());
    }

    @Test
    public void aForcedUpdateCannotBeDismissedAndItsHttpsAddressIsTried() throws Exception {
        // With force set to true, back leaves the dialog up and no Cancel button is shown.
        run("login 1", "server releases.publish 2.0.1 true", "initPlatform game", "back");
        assertTrue(host.topDialog() instanceof GameUpdateDialog);
        assertFalse(host.screen().contains("Cancel"));

        // Opening and then closing a server socket yields a local port with nothing listening on
        // it.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // Shows the dialog directly with an https address on that port; tapping update makes the
        // download fail with the failure toast.
        ZenvoNoPaySDK.getInstance().showUpdateDialog(new JSONObject().put("down_url", "https://127.0.0.1:"
                + closed.getLocalPort() + "/game-2.0.1.apk").put("version", "2.0.1").put("force_update", true));
        run("tap btn_update", "wait 1");
        assertEquals(ZenvoNoPaySDK.getStringResource("af_download_failed"), ShadowToast.getTextOfLatestToast());
    }
}
