/*
 * Robolectric tests of the user-centre screens and their Lua calls: linking accounts, binding an
 * e-mail or phone, sub-accounts, real-name checks, invites and sharing. Each test logs in first,
 * then drives the app with scripted commands (open, tap by id or text, type, back, wait). It
 * checks toasts, screen text, the last Lua call and the in-memory backend's accounts, users and
 * received requests. Typing $code as a verification code is expected to succeed where a made-up
 * code such as 000000 fails.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import backend.Accounts;

import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.activity.FacebookShareActivity;
import com.zenvono.pay.activity.LinkAccountActivity;
import com.zenvono.pay.activity.SetPwdActivity;
import com.zenvono.pay.activity.SupportActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11 to 17: user centre, linked accounts, e-mail and phone, sub-accounts, real name, invites, share. */
@RunWith(RobolectricTestRunner.class)
public class UserTest extends HostTest {

    /**
     * The account that "login 1" logs into; sub-account items on screen are tapped by this name.
     */
    private static final String GUEST = "guest100000001";

    @Before
    public void logIn() throws Exception {
        run("login 1");
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Asks the backend on every call, so each assertion sees the account as it is then stored.
     */
    private Accounts.Account guest() {
        return host.backend.accounts.account(GUEST);
    }

    @Test
    public void userCentreItemsOpenAndTheSwitchLogsOut() throws Exception {
        // bindGameCenter opens the user centre; each item is tapped, checked, then left with back
        // before the next.
        run("bindGameCenter 2", "tap link_tv");
        assertTrue(host.top() instanceof LinkAccountActivity);
        run("back", "tap set_password_tv");
        assertTrue(host.top() instanceof SetPwdActivity);
        run("back", "tap support_tv");
        assertTrue(host.top() instanceof SupportActivity);
        // Cancelling the switch dialog keeps the player logged in; only affirming logs out and
        // calls the Lua global floatChangeAccount with an empty value.
        run("back", "tap switch_tv", "tap af_tv_cancel");
        assertTrue(ZenvoNoPaySDK.getInstance().isLoggedIn());
        run("tap switch_tv", "tap af_tv_affirm");
        assertEquals("lua global floatChangeAccount <- ", lastLua());
        assertFalse(ZenvoNoPaySDK.getInstance().isLoggedIn());
    }

    @Test
    public void linkFacebookGoogleAndLineThenTheBindList() throws Exception {
        // Each link reports its provider's name to the handler given to bindOther, here 2.
        run("bindOther 2", "tap fb_bind");
        assertEquals("lua handler 2 <- facebook", lastLua());
        run("tap gb_bind");
        assertEquals("lua handler 2 <- google", lastLua());
        run("tap line_bind");
        assertEquals("lua handler 2 <- line", lastLua());
        assertTrue(host.screen().endsWith("Facebook | Linked | Google | Linked | LINE | Linked"));
        // Each link must be indexed both ways: the account maps type to id, and the backend maps
        // "type:id" back to the same account.
        for (String type : guest().oauth.keySet()) {
            assertEquals(guest(), host.backend.accounts.oauth.get(type + ":" + guest().oauth.get(type)));
        }
        run("back", "getBindList 3");
        assertEquals("lua handler 3 <- success|{\"facebook\":{\"is_bind\":true},\"google\":{\"is_bind\":true},"
                + "\"line\":{\"is_bind\":true}}", lastLua());

        // With the guest's tokens expired, getBindList fails, so the list needs a valid session.
        host.backend.accounts.expireTokens(GUEST);
        run("getBindList 4");
        assertEquals("lua handler 4 <- fail", lastLua());
    }

    @Test
    public void anAccountLinkedElsewhereIsMovedOnlyWhenTheDialogIsAffirmed() throws Exception {
        // The guest links Facebook, then a newly registered player account tries the same Facebook
        // link and cancels the dialog that warns it is linked elsewhere.
        run("bindOther 2", "tap fb_bind", "changeAccount", "login 3", "tap tv_register", "type et_pwd secret123",
                "tap btn_register", "back", "bindOther 4", "tap fb_bind", "tap af_tv_cancel");
        String id = guest().oauth.get("facebook");
        // After the cancel, the link still belongs to the guest.
        assertEquals(guest(), host.backend.accounts.oauth.get("facebook:" + id));
        run("tap fb_bind", "tap af_tv_affirm");
        assertEquals("lua handler 4 <- facebook", lastLua());
        // After the affirm, the same Facebook id points to the new account, whose name starts with
        // player, and the guest no longer has it.
        Accounts.Account player = host.backend.accounts.oauth.get("facebook:" + id);
        assertTrue(player.username.startsWith("player"));
        assertEquals(id, player.oauth.get("facebook"));
        assertNull(guest().oauth.get("facebook"));
    }

    @Test
    public void bindAnEmailWithTheCodeItWasSent() throws Exception {
        // Counting requests shows that the check for an empty e-mail happens before anything is
        // sent.
        int requests = host.backend.received.size();
        run("open EmailBingActivity", "tap anfan_btn_getcode");
        assertEquals(ZenvoNoPaySDK.getStringResource("bind_need_email_code"), toast());
        assertEquals(requests, host.backend.received.size());
        run("type et_phone me@example.com", "tap anfan_btn_getcode");
        // A sent code starts a countdown that shows 60s on screen.
        assertTrue(host.screen().contains("60s"));
        run("type et_code 000000", "tap anfan_bound_phone_boundbtn");
        assertEquals("The verification code is wrong", toast());
        // A wrong code leaves the account's e-mail empty.
        assertEquals("", guest().email);
        run("type et_code $code", "tap anfan_bound_phone_boundbtn");
        assertEquals(ZenvoNoPaySDK.getStringResource("af_bind_succ"), toast());
        assertEquals("me@example.com", guest().email);
    }

    @Test
    public void bindAPhoneWithTheServersAreaCodesThenChangeIt() throws Exception {
        run("open BoundPhoneActivity", "tap btn_code");
        // Asking for a code without a number only shows a toast.
        assertEquals(ZenvoNoPaySDK.getStringResource("need_input_phone"), toast());
        // The server's area list, not the built-in one, survives the login.
        assertTrue(host.screen().contains("+65"));
        // A two-digit code fails locally with need_input_correct_code before any server check.
        run("tap rl_area", "tap Malaysia", "type et_phone 81234567", "tap btn_code", "type et_code 12", "tap btn_affirm");
        assertEquals(ZenvoNoPaySDK.getStringResource("need_input_correct_code"), toast());
        run("type et_code 999999", "tap btn_affirm");
        assertEquals("The verification code is wrong", toast());
        run("type et_code $code", "tap btn_affirm");
        // The number is stored with its area code in front: Malaysia's 60 plus 81234567 gives
        // 6081234567.
        assertEquals("6081234567", guest().mobile);
        run("open BoundPhoneActivity");
        assertTrue(host.screen().contains(ZenvoNoPaySDK.getStringResource("change_bind_phone")));
        // The bound number is shown with its last three digits masked: 6081234567 becomes
        // 6081234***.
        assertTrue(host.screen().contains("6081234***"));
        run("type et_phone 87654321", "tap btn_code", "type et_code $code", "tap btn_affirm");
        // No area was picked this time, so the number takes +65 from the server's list: 65 plus
        // 87654321 gives 6587654321.
        assertEquals("6587654321", guest().mobile);
    }

    @Test
    public void subAccountsNeedARealNameAreLimitedAndSwitch() throws Exception {
        // Creating a sub-account first asks for a real name through the guide dialog.
        run("open SonAccountActivity", "tap btn_create_son_account");
        assertTrue(host.screen().contains("RealNameGuideDialog"));
        run("tap af_tv_affirm", "type et_real_name Li Lei", "type et_id_number 110105194912310021", "tap btn_affirm");
        // This number differs from the one accepted next only in its last character, so that
        // character decides validity; a refused number leaves isReal false.
        assertEquals("This ID number is not valid", toast());
        assertFalse(guest().isReal);
        run("type et_id_number 11010519491231002X", "tap btn_affirm");
        assertTrue(guest().isReal);
        assertTrue(guest().isAdult);
        run("tap btn_create_son_account", "tap btn_create_son_account");
        // After two more creations the list holds three entries, and the entry for creating
        // another is gone.
        assertEquals(3, host.backend.users.subAccounts.get(guest().uid).length());
        assertFalse(host.screen().contains("Create a sub-account"));
        run("tap " + GUEST);
        // Tapping the account already in use opens no confirmation dialog.
        assertFalse(host.screen().contains("CommonDialog"));
        run("tap " + GUEST + "-2", "tap af_tv_affirm");
        assertEquals("lua global floatChangeAccount <- ", lastLua());
        // The item named with suffix -2 is list entry 1, and switching to it stores that entry's
        // id as switchSubId.
        assertEquals(host.backend.users.subAccounts.get(guest().uid).getJSONObject(1).getString("id"),
                ZenvoNoPaySDK.getInstance().getUser().switchSubId);
    }

    @Test
    public void realNameScreenChecksSubmitsAndShowsTheUserMasked() throws Exception {
        // Counting requests shows that the empty-name, empty-ID and 16-digit checks below are all
        // local.
        int requests = host.backend.received.size();
        run("open RealNameActivity", "tap btn_affirm");
        assertEquals(ZenvoNoPaySDK.getStringResource("af_input_name"), toast());
        run("type et_real_name Han Mei", "tap btn_affirm");
        assertEquals(ZenvoNoPaySDK.getStringResource("af_input_id_card"), toast());
        run("type et_id_number 4403042005031512", "tap btn_affirm");
        assertEquals(ZenvoNoPaySDK.getStringResource("af_input_real_id_card"), toast());
        assertEquals(requests, host.backend.received.size());
        run("type et_id_number 440304200503151231", "tap btn_affirm");
        assertEquals("440304200503151231", guest().cardNo);
        run("open RealNameActivity");
        // The name keeps its first letter with one asterisk per other character (Han Mei gives H
        // plus six), and the ID keeps 3 leading and 4 trailing digits around 11 asterisks.
        assertTrue(host.screen().contains("H****** | 440***********1231"));
    }

    @Test
    public void invitesOfARoleReachLuaAsACount() throws Exception {
        host.backend.users.invite("role-1", guest());
        run("getInviteInfo 2 role-1");
        assertEquals("lua handler 2 <- success|1", lastLua());
        // An empty role id gets fail rather than a zero count.
        run("getInviteInfo 3 \"\"");
        assertEquals("lua handler 3 <- fail", lastLua());
    }

    @Test
    public void invitesAndBindDataAskedTogetherEachReachTheirOwnCallback() throws Exception {
        host.backend.users.invite("role-1", guest());
        final List<Object> invites = new ArrayList<Object>();
        final List<Object> binds = new ArrayList<Object>();
        // Both requests start before either answer arrives; each callback fills its own list so a
        // crossed delivery would show.
        ZenvoNoSDK.showShareInviteRequest(host.top(), "role-1", new RequestCallback() {
            public void beginOnNetWork() {
            }

            public void failedOnError(int code, String message) {
            }

            public void succeedOnResult(Object result) {
                invites.add(result);
            }
        });
        ZenvoNoSDK.showBindInviteRequest(host.top(), new RequestCallback() {
            public void beginOnNetWork() {
            }

            public void failedOnError(int code, String message) {
            }

            public void succeedOnResult(Object result) {
                binds.add(result);
            }
        });
        // Lets both pending answers reach their callbacks before the lists are checked.
        run("wait 0");
        // The invite result is a list with the one invited account; the bind result arrives once,
        // as a String.
        assertEquals(1, ((List<?>) invites.get(0)).size());
        assertEquals(1, binds.size());
        assertTrue(binds.get(0) instanceof String);
    }

    @Test
    public void shareOpensTheChooserAndTheFacebookScreenShares() throws Exception {
        run("share https://example.com/game");
        // share starts a chooser whose wrapped send intent carries the URL as its text.
        Intent chooser = host.intents.get(host.intents.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.com/game", send.getStringExtra(Intent.EXTRA_TEXT));
        // It pings www.facebook.com first (example/hosts points it at this machine), on its own thread.
        run("open FacebookShareActivity data=https://example.com/game topic=game");
        // Waits at most ten times, stopping as soon as the share screen has closed.
        for (int i = 0; i < 10 && host.top() instanceof FacebookShareActivity; i++) {
            run("wait 1");
        }
        assertFalse(host.top() instanceof FacebookShareActivity);
        assertEquals(ZenvoNoPaySDK.getStringResource("share_success"), toast());
    }
}
