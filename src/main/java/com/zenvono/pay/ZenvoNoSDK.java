/*
 * Maps each game-facing name to a ZenvoNoPaySDK method whose name often differs, so changeAccount
 * reaches logout, GamePayBilling reaches querySkuDetails, destoryBanner reaches removeBanners and
 * showGPInAppEvaluation reaches requestReview. Two pay overloads split on whether a notify URL is
 * passed.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.help.NAdlistener;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.inter.ZenvoNoSDKListener;

import java.util.List;
import java.util.Map;

/**
 * Static entry point for games. Every method forwards its arguments unchanged, either to the
 * ZenvoNoPaySDK instance from getInstance() or to a static member of ZenvoNoPaySDK. This class keeps
 * no state, so null handling, threading and callback timing are all decided by ZenvoNoPaySDK.
 */
public class ZenvoNoSDK {
    public static String TAG = "ZenvoNoSDK";

    /**
     * The map and flag go to trackEventWithParams exactly as given.
     */
    public static void CPEvent(String eventName, Map<String, Object> map,boolean flag) {
        ZenvoNoPaySDK.getInstance().trackEventWithParams(eventName,map,flag);
    }

    public static void CPGA4Event(String eventName, Bundle bundle) {
        ZenvoNoPaySDK.getInstance().trackEventWithBundle(eventName,bundle);
    }

    /**
     * Despite the name, this only queries SKU details of the given type for the listed ids; the
     * result comes back through requestCallback.
     */
    public static void GamePayBilling(Activity activity, String skuType, List<String> list, RequestCallback requestCallback) {
        ZenvoNoPaySDK.getInstance().querySkuDetails(activity,skuType,list,requestCallback);
    }

    public static void Login(Activity activity) {
        ZenvoNoPaySDK.getInstance().login(activity);
    }

    /**
     * Calls logout; this forward shows no separate switch-account step.
     */
    public static void changeAccount(Activity activity) {
        ZenvoNoPaySDK.getInstance().logout(activity);
    }

    public static void destoryBanner() {
        ZenvoNoPaySDK.getInstance().removeBanners();
    }

    public static String getOpenId() {
        return ZenvoNoPaySDK.getInstance().getOpenId();
    }

    /**
     * Reads a static flag of ZenvoNoPaySDK about a pre-registration purchase.
     */
    public static boolean getPreRegistration() {
        return ZenvoNoPaySDK.hasRegistrationPurchase();
    }

    public static String getSdkVersion() {
        return ZenvoNoPaySDK.getInstance().getSdkVersion();
    }

    public static void goClickLogin(Activity activity) {
        ZenvoNoPaySDK.getInstance().onClickLogin(activity);
    }

    /**
     * Takes the Application, unlike sdkInit below, which takes an Activity and the listener.
     */
    public static void init(Application application) {
        ZenvoNoPaySDK.getInstance().initApplication(application);
    }

    public static boolean isDebugMode() {
        return ZenvoNoPaySDK.isDebug();
    }

    /**
     * Answers through the static isAdReady with the given activity.
     */
    public static boolean isInterstitialAvailable(Activity activity) {
        return ZenvoNoPaySDK.isAdReady(activity);
    }

    public static boolean isLogin() {
        return ZenvoNoPaySDK.getInstance().isLoggedIn();
    }

    public static void pay(Activity activity, OrderInfo orderInfo) {
        ZenvoNoPaySDK.getInstance().pay(activity,orderInfo);
    }

    /**
     * Only the role level and name are given. The role and zone ids come from setRoleData.
     */
    public static void roleUpgrade(Activity activity, int roleLevel, String roleName) {
        ZenvoNoPaySDK.getInstance().reportCurrentRole(activity,roleLevel,roleName);
    }

    /**
     * The listener is handed to initWithListener with the activity.
     */
    public static void sdkInit(Activity activity, ZenvoNoSDKListener zenvoNoSDKListener) {
        ZenvoNoPaySDK.getInstance().initWithListener(activity,zenvoNoSDKListener);
    }

    public static void setDebugMode(boolean isDebug) {
        ZenvoNoPaySDK.setDebug(isDebug);
    }

    public static void setRoleData(final Activity activity, String roleId, String roleName, int roleLevel, String zoneId, String zoneName) {
        ZenvoNoPaySDK.getInstance().reportRole(activity, roleId, roleName, roleLevel, zoneId, zoneName);
    }

    /**
     * Goes through a static of ZenvoNoPaySDK, not the instance, as do the other static forwards in
     * this class.
     */
    public static void showADRequest(Activity activity, RequestCallback requestCallback) {
        ZenvoNoPaySDK.setAdCallback(activity,requestCallback);
    }

    public static void showBanner(Activity activity, ViewGroup viewGroup, NAdlistener nAdlistener) {
        ZenvoNoPaySDK.getInstance().showBannerAd(activity,viewGroup,nAdlistener);
    }

    public static void showBindAccount(Activity activity) {
        ZenvoNoPaySDK.getInstance().openLinkAccount(activity);
    }

    public static void showBindInviteRequest(Activity activity, RequestCallback requestCallback) {
        ZenvoNoPaySDK.fetchBindingsWithCallback(activity,requestCallback);
    }

    public static void showCustomerCenter(Activity activity) {
        ZenvoNoPaySDK.getInstance().openProblemPage(activity);
    }

    public static void showCustomerService(Activity activity) {
        ZenvoNoPaySDK.getInstance().openImPage(activity);
    }

    public static void showFacebookShare(Activity activity, Uri uri, String title) {
        ZenvoNoPaySDK.getInstance().shareGame(activity,uri,title);
    }

    public static void showGPInAppEvaluation(Activity activity) {
        ZenvoNoPaySDK.requestReview(activity);
    }

    public static void showInterstitial(Activity activity, NAdlistener nAdlistener) {
        ZenvoNoPaySDK.getInstance().showInterstitialAd(activity,nAdlistener);
    }

    public static void showRewardedVideo(Activity activity, NRewardedVideoAdListener nRewardedVideoAdListener) {
        ZenvoNoPaySDK.getInstance().showRewardedVideo(activity,nRewardedVideoAdListener);
    }

    /**
     * roleId is handed to fetchShareInvitesWithCallback untouched.
     */
    public static void showShareInviteRequest(Activity activity, String roleId, RequestCallback requestCallback) {
        ZenvoNoPaySDK.fetchShareInvitesWithCallback(activity,roleId,requestCallback);
    }

    public static void showUserCenter(Activity activity) {
        ZenvoNoPaySDK.getInstance().openUserCenter(activity);
    }

    public static void validateIntegration(Activity activity) {
        ZenvoNoPaySDK.getInstance().validateIntegration(activity);
    }

    /**
     * Same order flow as the two-argument pay, but with url passed to payWithNotifyUrl.
     */
    public static void pay(Activity activity, OrderInfo orderInfo, String url) {
        ZenvoNoPaySDK.getInstance().payWithNotifyUrl(activity,orderInfo,url);
    }

}
