/*
 * Robolectric tests that drive the account screens through the shared host. Each test scripts SDK
 * calls, taps and typing with run, then checks the last message to Lua, the latest toast, the
 * screen text and the backend's account records. Expected Lua lines are built from the backend's
 * own data, so openids and tokens need not be hard-coded. To make requests fail, some tests point
 * the sdk.api.url system property at a closed local port and then point it back at the backend.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;

import backend.Accounts;
import backend.BackendServer;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.LoginActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 to 6 and 27: log in, register, passwords, third-party login, switch account, saved accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends HostTest {

    /**
     * The handler is the number from the login command that started the flow. The token is the
     * last one the backend issued for the account. Example: success(2, "player01") gives lua
     * handler 2 <- success| followed by player01's openid and newest token.
     */
    private String success(int handler, String username) {
        Accounts.Account account = host.backend.accounts.account(username);
        return "lua handler " + handler + " <- success|" + account.openid + "|"
                + account.tokens.get(account.tokens.size() - 1);
    }

    /**
     * Creates the account straight on the backend over HTTP, bypassing the app, so the app has no
     * saved copy of it. Values are sent form-encoded without escaping, so usernames and passwords
     * here stay letters and digits. Anything but a 200 fails the test.
     */
    private void registerOnServer(String username, String password) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(host.backend.url() + "api/account/register").openConnection();
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        out.write(("username=" + username + "&password=" + password).getBytes("UTF-8"));
        out.close();
        assertEquals(200, conn.getResponseCode());
    }

    /** A guest first, then the login screen for the saved, logged-out guest. */
    private void toLoginScreen() throws Exception {
        run("login 1", "changeAccount", "login 2");
        // The login screen belongs to handler 2, so the first successful login from it reports to
        // handler 2 in the tests that follow.
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void noSavedAccountLogsInAsAGuest() throws Exception {
        run("login 1");
        // With nothing saved, the first login becomes the backend's guest guest100000001.
        assertEquals(success(1, "guest100000001"), lastLua());
    }

    @Test
    public void passwordLoginShowsTheServersRefusalThenSucceeds() throws Exception {
        registerOnServer("player01", "secret123");
        toLoginScreen();
        // A refused login must add no message to Lua, so the game gets no failure callback while
        // the form stays open.
        int received = Cocos2dxLuaJavaBridge.RECEIVED.size();
        run("type et_name player01", "type et_pwd", "type et_pwd wrongpass", "tap btn_login");
        assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast());
        assertEquals(received, Cocos2dxLuaJavaBridge.RECEIVED.size());
        run("type et_pwd secret123", "tap btn_login");
        assertEquals(success(2, "player01"), lastLua());
    }

    @Test
    public void savedTokenLogsInAndAnExpiredOneFallsBackToThePasswordForm() throws Exception {
        toLoginScreen();
        // The saved guest is logged in without typing a password.
        run("tap btn_login");
        assertEquals(success(2, "guest100000001"), lastLua());

        // Once its tokens expire, the saved guest's login is refused. The app then falls back to
        // the password form and tells the game to change account instead of reporting a login.
        host.backend.accounts.expireTokens("guest100000001");
        run("changeAccount", "login 3", "tap btn_login");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("expired"));
        assertTrue(host.screen().contains("[Password]"));
        assertEquals("lua global floatChangeAccount <- ", lastLua());
    }

    @Test
    public void registerWithTheSuggestedNameAndTheTipPopup() throws Exception {
        toLoginScreen();
        // Tapping the agreement checkbox before registering makes the screen ask for agreement.
        // Confirming it lets the second register tap go through.
        run("tap tv_register", "type et_pwd secret123", "tap af_cb_user_agree", "tap btn_register");
        assertTrue(host.screen().contains("Agree"));
        run("tap af_tv_affirm", "tap btn_register");
        assertTrue(host.screen().contains("Your account has been created"));
        // The suggested name is not known in advance, so it is taken from the backend as the first
        // account name starting with player.
        String username = host.backend.accounts.accounts.keySet().stream()
                .filter(name -> name.startsWith("player")).findFirst().get();
        // Going back from the success screen completes the login to handler 2.
        run("back");
        assertEquals(success(2, username), lastLua());
    }

    @Test
    public void forgottenAndChangedPasswordsLogInAgain() throws Exception {
        registerOnServer("player02", "secret123");
        toLoginScreen();
        // In the reset flow the username goes in et_phone and the current password in et_code. New
        // passwords that differ must be refused locally with the diff tip.
        run("tap tv_reset_Pwd", "type et_phone player02", "type et_code secret123", "tap anfan_btn_next",
                "type et_pwd brandnew1", "type et_again_pwd brandnew2", "tap anfan_btn_confirm");
        assertEquals(ZenvoNoPaySDK.getStringResource("af_new_passwd_diff_tip"), ShadowToast.getTextOfLatestToast());
        run("type et_again_pwd brandnew1", "tap anfan_btn_confirm");
        assertEquals("brandnew1", host.backend.accounts.account("player02").password);
        assertTrue(host.screen().contains("[Password]"));

        // After logging in with the reset password, the account is opened through bindGameCenter
        // and its password is changed a second time from set_password_tv.
        run("type et_name player02", "type et_pwd brandnew1", "tap btn_login", "bindGameCenter 3",
                "tap set_password_tv", "type et_pwd changed99", "type et_again_pwd changed99", "tap tv_confirm");
        assertEquals("changed99", host.backend.accounts.account("player02").password);
        assertEquals(ZenvoNoPaySDK.getStringResource("af_modify_passwd_success"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordLogsInAgainAfterAFailedLoginOrAFailedReset() throws Exception {
        registerOnServer("player05", "secret123");
        toLoginScreen();
        // Binding port 0 and closing it leaves a local port with nothing listening, so requests to
        // it fail to connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("sdk.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        run("tap tv_reset_Pwd", "type et_phone player05", "type et_code secret123", "tap anfan_btn_next");
        // Only the first next tap sees the dead address. The retry reaches the backend, showing
        // that a failed request leaves the step usable.
        System.setProperty("sdk.api.url", host.backend.url());
        run("tap anfan_btn_next");
        assertTrue(host.screen().contains("[New password]"));

        // The password changes elsewhere before the reset: the reset fails and the screen asks to log in again.
        host.backend.accounts.account("player05").password = "changed77";
        run("type et_pwd brandnew1", "type et_again_pwd brandnew1", "tap anfan_btn_confirm");
        assertEquals("The old password is wrong", ShadowToast.getTextOfLatestToast());
        // Entering the password as changed elsewhere returns to the new-password step.
        run("type et_code changed77", "tap anfan_btn_next");
        assertTrue(host.screen().contains("[New password]"));
    }

    @Test
    public void loginUseTokenOpensFromItsIntentAndLogsIn() throws Exception {
        run("login 1", "changeAccount");
        // tokens.get(0) is the token from login 1. LoginUseTokenActivity is opened with it and
        // must pass it unchanged to handler 1.
        String token = host.backend.accounts.account("guest100000001").tokens.get(0);
        run("open LoginUseTokenActivity username=guest100000001 token=" + token, "tap af_btn_login");
        assertEquals("lua handler 1 <- success|o100000001|" + token, lastLua());
    }

    @Test
    public void facebookGoogleAndLineSignInThenLogIn() throws Exception {
        toLoginScreen();
        run("tap ll_facebook");
        assertEquals(success(2, "user100000002"), lastLua());
        run("changeAccount", "login 3", "tap ll_google");
        assertEquals(success(3, "user100000003"), lastLua());
        run("changeAccount", "login 4", "tap ll_line");
        assertEquals(success(4, "user100000004"), lastLua());
        // Each provider yields a different account, and the backend keeps one oauth link per
        // sign-in.
        assertEquals(3, host.backend.accounts.oauth.size());
    }

    @Test
    public void aFailedFacebookLoginReturnsToTheLoginScreen() throws Exception {
        toLoginScreen();
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // The closed-port trick again: a Facebook login whose request cannot connect must leave
        // the login screen on top.
        System.setProperty("sdk.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        run("tap ll_facebook");
        System.setProperty("sdk.api.url", host.backend.url());
        assertTrue(host.top() instanceof LoginActivity);

        // The oauth login endpoint is replaced with a code 0 reply. The server's msg must be
        // toasted and the login screen stay.
        host.backend.register("api/account/oauth/login", new BackendServer.Api() {
            @Override
            public JSONObject answer(Map<String, String> params) throws Exception {
                return BackendServer.reply(0, "Third-party login failed, please try again", "");
            }
        });
        run("tap ll_facebook");
        assertEquals("Third-party login failed, please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void aSecondLoginLeavesOneObserverOfTheGameScreen() throws Exception {
        Activity game = host.top();
        run("login 1", "changeAccount", "login 2", "tap btn_login");
        // Clearing first counts only this resume. A second cece--activityOnResume line would mean
        // the repeated login added another observer of the game activity.
        ShadowLog.clear();
        new Instrumentation().callActivityOnResume(game);
        int resumes = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Log** ZenvoNoPaySDK")) {
            resumes += item.msg.endsWith("cece--activityOnResume") ? 1 : 0;
        }
        assertEquals(1, resumes);
    }

    @Test
    public void switchAccountAndItsTipCallFloatChangeAccount() throws Exception {
        run("login 1", "changeAccount");
        // changeAccount tells the game through floatChangeAccount and leaves the SDK logged out.
        assertEquals("lua global floatChangeAccount <- ", lastLua());
        assertFalse(ZenvoNoPaySDK.getInstance().isLoggedIn());
        // Cleared so the next assertion passes only if the tip's button1 sends floatChangeAccount
        // again.
        Cocos2dxLuaJavaBridge.RECEIVED.clear();
        run("changeAccountTip", "tap button1");
        assertEquals("lua global floatChangeAccount <- ", lastLua());
    }

    @Test
    public void frozenAndInvalidSessionsForceAnExit() throws Exception {
        registerOnServer("player03", "secret123");
        toLoginScreen();
        run("type et_name player03", "type et_pwd", "type et_pwd secret123", "tap btn_login", "bindGameCenter 3",
                "tap set_password_tv", "type et_pwd changed99", "type et_again_pwd changed99");
        // The account is frozen after the form is filled but before confirm, so the set-password
        // request itself is refused.
        host.backend.accounts.freeze("player03");
        run("tap tv_confirm");
        assertTrue(host.screen().contains("ForcedExitDialog"));
        run("tap anfan_btn_confirm");
        assertEquals("lua global floatChangeAccount <- ", lastLua());

        // The account is unfrozen and logged in again. This time expired tokens make the same
        // confirm end in the session-expired dialog, which also sends floatChangeAccount.
        host.backend.accounts.account("player03").frozen = false;
        run("login 4", "type et_pwd", "type et_pwd secret123", "tap btn_login", "bindGameCenter 5",
                "tap set_password_tv", "type et_pwd changed99", "type et_again_pwd changed99");
        host.backend.accounts.expireTokens("player03");
        run("tap tv_confirm");
        assertTrue(host.screen().contains("Your session has expired"));
        run("tap anfan_btn_confirm");
        assertEquals("lua global floatChangeAccount <- ", lastLua());
    }

    @Test
    public void inputChecksRefuseBeforeAnyRequest() throws Exception {
        toLoginScreen();
        int requests = host.backend.received.size();
        run("type et_pwd", "tap btn_login");
        assertEquals(ZenvoNoPaySDK.getStringResource("need_username_and_password"), ShadowToast.getTextOfLatestToast());
        run("type et_pwd 123", "tap btn_login");
        assertEquals(ZenvoNoPaySDK.getStringResource("anfan_pwd_len"), ShadowToast.getTextOfLatestToast());
        run("tap tv_register");
        requests = host.backend.received.size();
        // 12345678 is all digits and abc is too short. Both must be refused by a toast, with no
        // request reaching the backend.
        run("type et_name 12345678", "type et_pwd secret123", "tap btn_register");
        assertEquals(ZenvoNoPaySDK.getStringResource("username_not_all_num"), ShadowToast.getTextOfLatestToast());
        run("type et_name abc", "tap btn_register");
        assertEquals(ZenvoNoPaySDK.getStringResource("username_len"), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, host.backend.received.size());
    }

    @Test
    public void savedAccountsCanBePickedAndDeletedOnTheLoginScreen() throws Exception {
        registerOnServer("player04", "secret123");
        toLoginScreen();
        // The guest saved by toLoginScreen, named as the backend recorded it.
        String guest = host.backend.accounts.guests.values().iterator().next().username;
        run("type et_name player04", "type et_pwd", "type et_pwd secret123", "tap btn_login", "changeAccount", "login 3",
                "tap iv_select_user");
        // The saved accounts, newest first: the last one logged in is filled in.
        assertTrue(host.screen().startsWith("screen LoginActivity: player04 |"));
        run("touch " + guest);
        assertTrue(host.screen().contains(guest));
        // Touching player04's right side and affirming deletes it from the saved list. The guest
        // is left as the only local user, and logging in as the guest reports to handler 3.
        run("tap iv_select_user", "touch player04 right", "tap af_tv_affirm", "back", "tap btn_login");
        assertEquals(success(3, guest), lastLua());
        assertEquals(1, app.userdb.UserDao.getInstance(host.top()).getAllUsers().size());
    }

    @Test
    public void aDeletedAccountThatLogsInAgainIsListedAgain() throws Exception {
        registerOnServer("player05", "secret123");
        toLoginScreen();
        // The account is deleted from the saved list and then logged in again. It must head the
        // list once more, so a login saves a deleted account again.
        run("type et_name player05", "type et_pwd", "type et_pwd secret123", "tap btn_login", "changeAccount", "login 3",
                "tap iv_select_user", "touch player05 right", "tap af_tv_affirm", "back",
                "type et_name player05", "type et_pwd", "type et_pwd secret123", "tap btn_login", "changeAccount", "login 4",
                "tap iv_select_user");
        assertTrue(host.screen().startsWith("screen LoginActivity: player05 |"));
    }

    @Test
    public void backOnTheLoginScreenCancels() throws Exception {
        toLoginScreen();
        run("back");
        // Back reports cancel to the handler of the login that opened the screen.
        assertEquals("lua handler 2 <- cancel", lastLua());
    }
}
