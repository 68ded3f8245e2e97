/*
 * Starts SDK screens from the given activity: coupons, messages, the user agreement in the web
 * screen, and Google login. Each method builds an explicit Intent and returns once startActivity
 * is called.
 */
package app.sdk.pay.util;

import android.app.Activity;
import android.content.Intent;

import app.pay.util.ResourceUtil;

import com.zenvono.pay.SDKConfig;
import com.zenvono.pay.activity.CardActivity;
import com.zenvono.pay.activity.GoogleLoginActivity;
import com.zenvono.pay.activity.MessageActivity;
import com.zenvono.pay.activity.WebActivity;

/**
 * 打开 SDK 的各个页面
 */
public class PageNavigator {

    public static void openCoupon(Activity activity) {
        activity.startActivity(new Intent(activity, CardActivity.class));
    }

    public static void openMessage(Activity activity) {
        activity.startActivity(new Intent(activity, MessageActivity.class));
    }

    /**
     * The agreement page is the protocol url from initialize; WebActivity knows it by this title.
     */
    public static void openUserAgreement(Activity activity) {
        Intent intent = new Intent(activity, WebActivity.class);
        // The title resource is found by name at run time through ResourceUtil, then turned into
        // text with getString.
        intent.putExtra(WebActivity.TITLE, activity.getString(ResourceUtil.getStringResource(activity, "user_agreement_title")));
        // The page address is read from SDKConfig when the link is opened, not cached here.
        intent.putExtra(WebActivity.URL, SDKConfig.getPageService());
        activity.startActivity(intent);
    }

    public static void openGoogleLogin(Activity activity) {
        Intent intent = new Intent(activity, GoogleLoginActivity.class);
        // The curType extra carries GOOGLE_LOGIN so the opened screen can tell which flow was
        // asked for.
        intent.putExtra("curType", GoogleLoginActivity.GOOGLE_LOGIN);
        activity.startActivity(intent);
    }
}
