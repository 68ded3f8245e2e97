/*
 * Sends analytics for the pay SDK. Most log methods build a fresh Bundle stamped with the current
 * time, send one event name to both Firebase Analytics and the Facebook AppEventsLogger, and make
 * a matching AdjustStats call. Most of this happens only while statsEnabled is true, though a few
 * paths still reach Adjust when it is off. initStats must run before any logging, because both
 * loggers are built lazily from the static application field; attachActivity sets the current
 * activity and starts the one-time install referrer upload. Other paths reach the account server
 * through ClientApi: the Firebase instance id after register or login, the push key, error
 * reports, and two fetches whose results go to one shared RequestCallback. Some events fire only
 * once per device, guarded by PrefsUtil flags or the UserDao first-pay mark.
 */
package com.zenvono.pay.utils;

import app.ads.AdsUtil;
import app.userdb.UserDao;
import app.pay.model.UserInfo;
import app.pay.util.AppUtil;
import app.pay.util.PrefsUtil;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.zenvono.commonapi.ClientApi;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.ShareInviteBean;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.stats.AdjustStats;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticaUtil {

    public static String logTag = "StatisticaUtil";

    /**
     * Set by initStats and used as the context for building both loggers, so it must be assigned
     * before the first log call creates them.
     */
    public static Application application;
    /**
     * Set by attachActivity. submitInstallInfo writes the "initIns" preference through this
     * activity when the server replies, so it must be non-null by then.
     */
    public static Activity currentActivity;
    /**
     * Boxed flag, false until initStats sets it. Most log methods return without sending anything
     * while it is false.
     */
    public static Boolean statsEnabled = false;
    /**
     * Cache filled on first use by getFirebaseAnalytics; every later call reuses the same
     * instance.
     */
    public static FirebaseAnalytics firebaseAnalytics;
    /**
     * Cache filled on first use by obtainFacebookLogger, in the same way as firebaseAnalytics.
     */
    public static AppEventsLogger facebookLogger;


    /**
     * This one shared listener is used by fetchShareInvites and fetchBindings. Each *WithCallback
     * call replaces it, so a reply to an earlier pending request goes to the newest listener.
     */
    public static RequestCallback callback;
    /**
     * Stores the application and the flag. Facebook app activation and Adjust init happen only
     * when shouldLog is true, so a call with false does neither here.
     */
    public static void initStats(Application app, boolean shouldLog) {
        application = app;
        statsEnabled =  shouldLog;
        if (shouldLog) {
            AppEventsLogger.activateApp(application);
            //init adjust stats
            AdjustStats.getInstance().init(application);
        }

    }
    /**
     * Copy of the "initIns" preference as last read by reportInstallReferrer. 0 means no install
     * referrer upload has succeeded yet; submitInstallInfo writes 1 after a successful server
     * reply.
     */
    public static int initInsStatus = 0;
    public static String getLogTag(){
        return logTag;

    }
    /**
     * 获取统计上报开关状态.
     *
     * @return 状态
     */
    public static Boolean isStatsEnabled() {
        return statsEnabled;
    }

    /**
     * Returns a new Bundle on each call, so a caller can add keys without changing the Bundle used
     * by another event.
     */
    public static Bundle createBundle() {
        return createBaseBundle();
    }

    public static FirebaseAnalytics getFirebaseLogger() {
        return getFirebaseAnalytics();
    }

    public static AppEventsLogger getFacebookLogger() {
        return obtainFacebookLogger();
    }
    public static Activity getCurrentActivity(){
        return currentActivity;
    }

    /**
     * Lazy getter: the first call builds the logger from application and caches it. initStats must
     * have set application before this runs.
     */
    public static AppEventsLogger obtainFacebookLogger() {
        if (facebookLogger == null) {
            facebookLogger = AppEventsLogger.newLogger(application);
        }
        return facebookLogger;
    }

    /**
     * Same lazy caching as obtainFacebookLogger. Both public wrappers above lead here.
     */
    public static FirebaseAnalytics getFirebaseAnalytics() {


        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(application);
        }
        return firebaseAnalytics;
    }


    /**
     * Sends share_app to Firebase and Facebook only; no Adjust call is made for this event.
     */
    public static void logShareApp() {
        if (statsEnabled) {
            Bundle bundle = createBundle();
            getFirebaseAnalytics().logEvent("share_app",  bundle);
            obtainFacebookLogger().logEvent("share_app", bundle);
        }
    }

    /**
     * Besides the two loggers, this also tells AdjustStats about the pay click, all inside the
     * statsEnabled check.
     */
    public static void logClickPay() {
        if (statsEnabled) {
            Bundle bundle = createBundle();
            getFirebaseAnalytics().logEvent("a51", bundle);
            obtainFacebookLogger().logEvent("a51", bundle);
            AdjustStats.getInstance().clickPay();
        }
    }


    /**
     * Checks the stored "initIns" flag. If it is 0, connects to the Play install referrer service
     * and uploads its details. The flag changes only after the server accepts the upload, so every
     * attachActivity call repeats the attempt until one upload succeeds.
     */
    public static void reportInstallReferrer(final Activity activity) {
        // Re-read from preferences on each call, so a flag written by an earlier successful upload
        // stops the referrer query here.
        initInsStatus  = PrefsUtil.getInt(activity, "initIns", 0);
        LogUtil.i(logTag, "................initIns.............." + initInsStatus);
        if (initInsStatus == 0) {
            final InstallReferrerClient client = InstallReferrerClient.newBuilder(activity).build();
            client.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    // Only OK is handled. For any other response code nothing is uploaded, the
                    // connection ends and the flag stays 0.
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            try {
                                // getInstallReferrer may throw RemoteException. The catch below
                                // only prints it, nothing is uploaded, and the connection is still
                                // ended afterwards.
                                ReferrerDetails referrerDetails = client.getInstallReferrer();
                                final String install_version = referrerDetails.getInstallVersion();
                                final String install_referrer = referrerDetails.getInstallReferrer();
                                final boolean google_play_instant = referrerDetails.getGooglePlayInstantParam();
                                final long install_begin_timestamp_seconds = referrerDetails.getInstallBeginTimestampSeconds();
                                final long referrer_click_timestamp_seconds = referrerDetails.getReferrerClickTimestampSeconds();
                                final long install_begin_timestamp_server_seconds = referrerDetails.getInstallBeginTimestampServerSeconds();
                                final long referrer_click_timestamp_server_seconds = referrerDetails.getReferrerClickTimestampServerSeconds();
                                // The boolean and longs become strings through concatenation with
                                // "", e.g. true becomes "true" and 0 becomes "0". The argument
                                // order here (click server time before begin server time) matches
                                // the parameter order of submitInstallInfo.
                                submitInstallInfo(activity, install_referrer, install_version, google_play_instant + "", install_begin_timestamp_seconds + "", referrer_click_timestamp_seconds + "", referrer_click_timestamp_server_seconds + "", install_begin_timestamp_server_seconds + "");
                                LogUtil.i(getLogTag(), "install_version---" + install_version);
                                LogUtil.i(getLogTag(), "install_referrer---" + install_referrer);
                                LogUtil.i(getLogTag(), "google_play_instant---" + google_play_instant);
                                LogUtil.i(getLogTag(), "install_begin_timestamp_seconds---" + install_begin_timestamp_seconds);
                                LogUtil.i(getLogTag(), "referrer_click_timestamp_seconds---" + referrer_click_timestamp_seconds);
                                LogUtil.i(getLogTag(), "referrer_click_timestamp_server_seconds---" + referrer_click_timestamp_server_seconds);
                                LogUtil.i(getLogTag(), "install_begin_timestamp_server_seconds---" + install_begin_timestamp_server_seconds);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                            // Ends the connection whether the details were read or a
                            // RemoteException was caught, so each attempt opens a new client.
                            client.endConnection();
                            break;
                        default:
                            client.endConnection();
                    }
                }

                // A disconnect is ignored and not retried. The flag stays 0 in that case, so the
                // next attachActivity starts a new connection.
                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
        }
    }

    /**
     * Records the activity first, so currentActivity is set before the referrer upload can reply
     * and use it.
     */
    public static void attachActivity(Activity activity) {
        currentActivity = activity;

        reportInstallReferrer(activity);
    }

    /**
     * Forwards destruction only to the ads layer; Adjust gets no destroy callback from here.
     */
    public static void onActivityDestroy(Activity activity) {
        AdsUtil.onDestroy(activity);
    }

    /**
     * Forwards pause to Adjust first, then to the ads layer; onActivityResume mirrors this order.
     */
    public static void onActivityPause(Activity activity) {
        AdjustStats.getInstance().onPause(activity);
        AdsUtil.onPause(activity);
    }

    public static void onActivityResume(Activity activity) {
        AdjustStats.getInstance().onResume(activity);
        AdsUtil.onResume(activity);
    }

    public static void onActivityStop(Activity activity){

    }

    /**
     * Reads openid and username from userInfo directly, so callers must pass a non-null user when
     * stats are enabled. createItemBundle, which accepts null, is not used here.
     */
    public static void logStayOneMinute(UserInfo userInfo) {
        if (statsEnabled) {
            Bundle bundle = createBundle();
            bundle.putString("item_id", userInfo.getOpenid());
            bundle.putString("item_name", userInfo.getUsername());
            String a10 = "a10";
            LogUtil.e(logTag, a10);
            getFirebaseAnalytics().logEvent(a10, bundle);
            obtainFacebookLogger().logEvent(a10, bundle);
            AdjustStats.getInstance().stayOneMinute(userInfo);
        }
    }

    /**
     * Reported only when no stored user has this uid yet: the account's first login on this device
     * (an empty user list always counts). Adjust gets the event whether or not stats are enabled.
     */
    public static void logRemovalLogin(UserInfo userInfo) {
        // A null user or an empty uid ends the call with no report at all, not even to Adjust.
        if (userInfo != null &&!TextUtils.isEmpty(userInfo.getUid())) {
            List<UserInfo> userList = UserDao.getInstance(ZenvoNoPaySDK.getContext()).getAllUsers();
            Boolean isExist = false;
            // Scans every stored user with no early exit; one matching uid is enough to suppress
            // the report.
            for (UserInfo info : userList) {
                if (info.getUid().equals(userInfo.getUid())) {
                    isExist = true;
                }
            }
            // Example: stored uids u1 and u2. Logging in as u3 reports a4 (or only the Adjust
            // event if stats are off); logging in as u2 reports nothing.
            if (!isExist) {
                if (statsEnabled) {
                    Bundle bundle = createBundle();
                    bundle.putString("item_id", userInfo.getOpenid());
                    bundle.putString("item_name", userInfo.getUsername());
                    String a4 = "a4";
                    LogUtil.e(logTag, a4);
                    getFirebaseAnalytics().logEvent(a4,  bundle);
                    obtainFacebookLogger().logEvent(a4, bundle);
                    AdjustStats.getInstance().removalogin(userInfo);
                } else {
                    AdjustStats.getInstance().removalogin(userInfo);
                }
            }
        }
    }


    /**
     * The client id is stored under the key "a22", the same string used as the event name.
     */
    public static void logGoogleRegister(String webClientId) {
        if (statsEnabled) {
            Bundle bundle = createBundle();
            bundle.putString("a22", webClientId);
            String a22 = "a22";
            LogUtil.e(logTag, a22);
            getFirebaseAnalytics().logEvent(a22, bundle);
            obtainFacebookLogger().logEvent(a22, bundle);
            AdjustStats.getInstance().googleRegis(webClientId);
        }
    }

    /**
     * The base payload holds only the "time" key, filled from AppUtil.currentDateTime at the
     * moment of the call.
     */
    public static Bundle createBaseBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("time", AppUtil.currentDateTime());
        return bundle;
    }

    /**
     * A null user does not throw here: both item_id and item_name become "-1". Otherwise openid
     * and username are used, as the stay events do.
     */
    public static Bundle createItemBundle(UserInfo userInfo) {
        Bundle bundle = createBaseBundle();
        if (userInfo == null) {
            bundle.putString("item_id", "-1");
            bundle.putString("item_name", "-1");
        } else {
            bundle.putString("item_id", userInfo.getOpenid());
            bundle.putString("item_name", userInfo.getUsername());
        }
        return bundle;

    }

    /**
     * Same shape as logStayOneMinute, with its own event name and a different Adjust method;
     * userInfo must be non-null.
     */
    public static void logStayFiveMinutes(UserInfo userInfo) {
        if (statsEnabled) {
            Bundle bundle = createBundle();
            bundle.putString("item_id", userInfo.getOpenid());
            bundle.putString("item_name", userInfo.getUsername());
            String a9 = "a9";
            LogUtil.e(logTag, a9);
            getFirebaseAnalytics().logEvent(a9,  bundle);
            obtainFacebookLogger().logEvent(a9, bundle);
            AdjustStats.getInstance().stayFiveMinute(userInfo);
        }
    }

    /**
     * Same shape as the other stay events; userInfo must be non-null when stats are enabled.
     */
    public static void logStayTenMinutes(UserInfo userInfo) {
        if (statsEnabled) {
            Bundle bundle = createBundle();
            bundle.putString("item_id", userInfo.getOpenid());
            bundle.putString("item_name", userInfo.getUsername());

            String a11 = "a11";
            LogUtil.e(logTag, a11);
            getFirebaseAnalytics().logEvent(a11,  bundle);
            obtainFacebookLogger().logEvent(a11, bundle);
            AdjustStats.getInstance().stayTenMinute(userInfo);
        }
    }

    /**
     * Same shape as the other stay events, ending with the thirty-minute Adjust call.
     */
    public static void logStayThirtyMinutes(UserInfo userInfo) {
        if (statsEnabled) {
            Bundle bundle = createBundle();
            bundle.putString("item_id", userInfo.getOpenid());
            bundle.putString("item_name", userInfo.getUsername());
            String a12 = "a12";
            LogUtil.e(logTag, a12);
            getFirebaseAnalytics().logEvent(a12,  bundle);
            obtainFacebookLogger().logEvent(a12, bundle);
            AdjustStats.getInstance().stayThirtyMinute(userInfo);
        }
    }


    /**
     * Passes "GooglePay" as the channel. logPayment checks statsEnabled again, so calling it
     * directly behaves the same apart from the channel.
     */
    public static void logGooglePay(OrderInfo orderInfo, UserInfo info) {
        if (statsEnabled) {
            logPayment(orderInfo, info, "GooglePay");
        }
    }

    /**
     * type 1 reports a register and type 2 a login; any other type only uploads the instance id.
     * The Firebase lookup is asynchronous, so the ad config request and push registration at the
     * end run before any event below is sent.
     */
    public static void  reportRegisterOrLogin(final Activity activity, final int type,final String userName, final String openID, String channelID, String token){

        // Only a success listener is attached. If the instance id lookup fails, neither the upload
        // nor any register or login event happens.
        FirebaseAnalytics.getInstance(activity).getAppInstanceId().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String appInstanceId) {
                // The instance id is uploaded before the stats flag and the null check are tested,
                // so it is sent to the server in every case where this listener runs.
                uploadFireInstanceId(activity,appInstanceId);
                // Adjust always receives register and login events, even when stats are disabled
                // or the instance id is null. Firebase and Facebook receive them only when stats are
                // enabled and the instance id is non-null.
                if (isStatsEnabled()) {
                    if (appInstanceId != null) {
                        // Uses the public wrappers, which lead to the same cached loggers as the
                        // private getters.
                        Bundle params = StatisticaUtil.createBundle();
                        params.putString("item_id",openID);
                        params.putString("item_name",userName);
                        if (type == 1) {
                            String a2 = "a2";
                            LogUtil.e(getLogTag(), a2);
                            StatisticaUtil.getFirebaseLogger().logEvent(a2,  params);
                            StatisticaUtil.getFacebookLogger().logEvent(a2, params);
                            AdjustStats.getInstance().RegisterStats(userName,openID,appInstanceId);
                        } else if (type == 2) {
                            String a1 ="a1";
                            LogUtil.e(getLogTag(), a1);
                            // Login logs to Facebook before Firebase, the reverse of the register
                            // branch; both receive the same params.
                            StatisticaUtil.getFacebookLogger().logEvent(a1, params);
                            StatisticaUtil.getFirebaseLogger().logEvent(a1,  params);
                            AdjustStats.getInstance().LoginStats(userName,openID,appInstanceId);
                        }

                    }
                } else {
                    // When stats are off, Adjust gets the register or login event even if
                    // appInstanceId is null.
                    if (type == 1) {
                        AdjustStats.getInstance().RegisterStats(userName,openID,  appInstanceId);
                    } else if (type == 2) {
                        AdjustStats.getInstance().LoginStats(userName,openID, appInstanceId);
                    }
                }
            }
        });
        // Runs at once after the listener is registered, without waiting for the instance id.
        AdsUtil.requestAdConfig();
        // Push registration uses the SDK's stored activity, not the activity passed in.
        ZenvoNoPaySDK.getInstance().registerPush(ZenvoNoPaySDK.getInstance().getActivity());
    }

    /**
     * The Facebook user id is stored under "a23", the same string as the event name.
     */
    public static void logFacebookBind(String userId) {
        if (statsEnabled) {
            Bundle bundle = createBundle();
            bundle.putString("a23", userId);
            String a23 = "a23";
            LogUtil.e(logTag, a23);
            getFirebaseAnalytics().logEvent(a23, bundle);
            obtainFacebookLogger().logEvent(a23, bundle);
            AdjustStats.getInstance().fbBind(userId);
        }
    }



    /**
     * Uses createItemBundle, so a null info is reported with "-1" ids instead of throwing.
     */
    public static void logFacebookRewardImpression(UserInfo info) {
        if (statsEnabled) {
            Bundle bundle = createItemBundle(info);
            String a37 = "a37";
            LogUtil.e(logTag, a37);
            getFirebaseAnalytics().logEvent(a37,  bundle);
            obtainFacebookLogger().logEvent(a37, bundle);
            LogUtil.e(logTag,"打点----facebook激励视频展示数   --");
            AdjustStats.getInstance().fb_rv_impress(info);
        }
    }

    /**
     * The server result is only logged. A failure is not retried or passed on to the caller.
     */
    public static void uploadFirePushKey(Context context, String pushKey) {
        RequestCallback api = new RequestCallback<String>(){

            @Override
            public void beginOnNetWork() {
            }

            @Override
            public void succeedOnResult(String data) {
                LogUtil.d(getLogTag(),"getFirePushKey ---succeed"+data);
            }

            @Override
            public void failedOnError(int code, String msg) {
                LogUtil.d(getLogTag(),"getFirePushKey ---fail");
            }
        };
        ClientApi.getAccountApi().setPushKey(context, pushKey, api);
    }

    /**
     * Same shape as logFacebookRewardImpression, with a38 and the AdMob-specific Adjust call; null
     * info is allowed.
     */
    public static void logAdmobRewardImpression(UserInfo info) {
        if (statsEnabled) {
            Bundle bundle = createItemBundle(info);
            String a38 = "a38";
            LogUtil.e(logTag, a38);
            getFirebaseAnalytics().logEvent(a38,  bundle);
            obtainFacebookLogger().logEvent(a38, bundle);
            LogUtil.e(logTag,"打点----admob激励视频展示数--");
            AdjustStats.getInstance().adm_rv_impress(info);
        }
    }

    /**
     * The Google Play user id is stored under "a24", the same string as the event name.
     */
    public static void logGooglePlayBind(String userId) {
        if (statsEnabled) {
            Bundle bundle = createBundle();
            bundle.putString("a24", userId);
            String a24 = "a24";
            LogUtil.e(logTag, a24);
            getFirebaseAnalytics().logEvent(a24,  bundle);
            obtainFacebookLogger().logEvent(a24, bundle);
            AdjustStats.getInstance().gpBind(userId);
        }
    }

    /**
     * Sends the referrer fields to the account server. Only a successful reply sets "initIns" to
     * 1, which stops future uploads. A failure is ignored and leaves the flag at 0, so the next
     * attachActivity uploads again.
     */
    public static void submitInstallInfo(Activity activity, String install_referrer, String install_version, String google_play_instant, String install_begin_timestamp_seconds, String referrer_click_timestamp_seconds, String referrer_click_timestamp_server_seconds, String install_begin_timestamp_server_seconds) {
        UserResponse response = new UserResponse(activity) {
            @Override
            public void beginOnNetWork() {

            }

            @Override
            public void succeedOnResponse(int code, String data) {
                LogUtil.e(TAG, "--------------：" + data);
                // Writes through the activity that is current when the reply arrives, which may
                // differ from the one passed in; any activity context reaches the same
                // preferences.
                PrefsUtil.putInt(StatisticaUtil.getCurrentActivity(), "initIns", 1);
            }

            @Override
            public void failedOnError(int code, String errorMsg) {


            }
        };
        ClientApi.getAccountApi().reportInstall(activity, install_referrer, install_version, google_play_instant, install_begin_timestamp_seconds, referrer_click_timestamp_seconds, referrer_click_timestamp_server_seconds, install_begin_timestamp_server_seconds, response);
    }


    /**
     * Reads the invite list for a role. The result goes to the shared callback as a List of
     * ShareInviteBean, or as an error with code 0 for an empty roleId, a non-1 code or bad JSON.
     * Server errors pass their own code through.
     */
    public static void fetchShareInvites(final Activity activity, final String roleId) {
        // Each request answers the callback that was set when it started, not a later one.
        final RequestCallback callback = StatisticaUtil.callback;
        // A null or empty roleId fails at once with code 0 and no network request.
        if (TextUtils.isEmpty(roleId)) {
            if (callback != null) {
                callback.failedOnError(0, "roleId is null");
            }
            return;
        }
        ClientApi.getAccountApi().shareInvite(activity, roleId, new UserResponse(activity) {
            @Override
            public void beginOnNetWork() {
                LogUtil.i(TAG, "开始分享邀请....");
                if (callback != null) {
                    callback.beginOnNetWork();
                }
            }

            @Override
            public void succeedOnResponse(int code, String data) {
                LogUtil.e(TAG, "分享邀请：" + data);

                List<ShareInviteBean> beans = new ArrayList<>();
                try {
                    // Only code 1 is parsed. Any other code is reported as the parse error with
                    // code 0, not with the server's code.
                    if (code == 1) {
                        JSONObject object = new JSONObject(data);
                        // getJSONArray and getString throw JSONException if "invite_list" or
                        // "share_url" is missing; the catch below turns that into the same code 0
                        // error.
                        JSONArray array = object.getJSONArray("invite_list");
                        // The share URL is handed to the SDK before the list is parsed, so it is
                        // stored even if a later entry fails to parse.
                        ZenvoNoPaySDK.reserved(object.getString("share_url"));
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // Entries for which initWithJson returns null are skipped.
                                // Example: three entries with one null give a list of two, and an
                                // empty array still gives succeedOnResult an empty list.
                                ShareInviteBean bean = ShareInviteBean.initWithJson(array.getJSONObject(i));
                                if (bean != null) {
                                    beans.add(bean);
                                }
                            }

                        }
                        if (callback != null) {
                            callback.succeedOnResult(beans);
                        }
                    } else {
                        if (callback != null) {
                            callback.failedOnError(0, "json解析错误");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.failedOnError(0, "json解析错误");
                    }
                }

            }

            @Override
            public void failedOnError(int code, String errorMsg) {
                LogUtil.e(TAG, "分享邀请error.... " + errorMsg);
                if (callback != null) {
                    callback.failedOnError(code, errorMsg);
                }
            }
        });
    }

    /**
     * Replaces the shared callback, then starts the request, which captures this callback for its
     * whole lifetime.
     */
    public static void fetchShareInvitesWithCallback(Activity activity, String roleId, RequestCallback c) {
        callback = c;
        fetchShareInvites(activity, roleId);
    }

    /**
     * Sets the shared callback before fetchBindings reads it; fetchBindings needs it to be
     * non-null.
     */
    public static void fetchBindingsWithCallback(Activity activity, RequestCallback c) {
        callback = c;
        fetchBindings(activity);
    }

    /**
     * The shared callback is used without a null check. fetchBindingsWithCallback sets it before
     * calling here.
     */
    public static void fetchBindings(Activity activity) {
        // Captured once, so a later *WithCallback call cannot redirect this request's replies.
        final RequestCallback callback = StatisticaUtil.callback;
        ClientApi.getAccountApi().listBindings(activity, new UserResponse(activity) {
            @Override
            public void beginOnNetWork() {
                callback.beginOnNetWork();
            }

            @Override
            public void succeedOnResponse(int code, String data) {
                // Code 1 passes the raw data string as the result. Any other code is reported as
                // an error, with the server code and the data text as the message.
                if (code == 1){
                callback.succeedOnResult(data);
            }else {
                callback.failedOnError(code,data);
            }
            }

            @Override
            public void failedOnError(int code, String errorMsg) {
                callback.failedOnError(code, errorMsg);
            }
        });
    }


    /**
     * Before the general payment event, checks UserDao. When isFirstPay returns false for this
     * user, it logs the first-pay event and then marks the user, so the next payment skips that
     * step. Then it sends a3 with the order fields, calls Adjust, and logs a purchase event.
     */
    public static void logPayment(OrderInfo orderInfo, UserInfo info, String channel) {
        if (statsEnabled) {
            if (!UserDao.getInstance(ZenvoNoPaySDK.getContext()).isFirstPay(info)) {
                logFirstPay(orderInfo, info);
                UserDao.getInstance(ZenvoNoPaySDK.getContext()).markFirstPay(info);
            }

            Bundle params = createBundle();
            params.putString("item_id", orderInfo.getGenerateOrderId());
            params.putString("item_name", orderInfo.getGoodsName());
            // The price comes from getPayAmount, while logFirstPay and logPurchase use getFeeUSD;
            // the currency is always "USD" in every case.
            params.putString("price", orderInfo.getPayAmount());
            params.putString("currency", "USD");
            params.putString("item_category", channel);
            // Stored as an int, not a string, unlike the other fields in this bundle.
            params.putInt("fb_success", 1);

            String a3 = "a3";
            LogUtil.e(logTag, a3);
            getFirebaseAnalytics().logEvent(a3, params);
            obtainFacebookLogger().logEvent(a3, params);
            AdjustStats.getInstance().payStats(orderInfo, info);
            // logPurchase checks statsEnabled again, which is already true at this point.
            logPurchase(orderInfo);
        }
    }


    /**
     * The event name is "purchase" plus the USD fee with every dot removed. For example, "4.99"
     * gives purchase499 and "10" gives purchase10; "1.0" also gives purchase10. Double.valueOf
     * throws NumberFormatException if the fee text is not a number.
     */
    public static void logPurchase(OrderInfo orderInfo) {
        if (statsEnabled) {
            Bundle params = createBundle();

            params.putString("item_id", orderInfo.getGenerateOrderId());
            params.putString("item_name", orderInfo.getGoodsName());
            params.putDouble("value", Double.valueOf(orderInfo.getFeeUSD()));
            params.putString("currency", "USD");
            params.putString("affiliation", "GooglePay");
            String value = orderInfo.getFeeUSD().replaceAll("\\.","");
            String purchase = "purchase"+value;
            getFirebaseAnalytics().logEvent(purchase,  params);
            obtainFacebookLogger().logEvent(purchase, params);
        }
    }

    /**
     * Sends level_up with the track id under "character" and the level as a long; Adjust is not
     * called.
     */
    public static void logLevelUp(String trackPlayingId, long playLevel) {
        if (statsEnabled) {
            Bundle params = createBundle();
            params.putString("character", trackPlayingId);
            params.putLong("level", playLevel);
            getFirebaseAnalytics().logEvent("level_up", params);
            obtainFacebookLogger().logEvent("level_up",  params);
        }
    }

    /**
     * 上报 facebook 注册成功事件
     */
    public static void logFacebookRegister(String userId) {
        // The user id is stored under "a5", the same string as the event name.
        if (statsEnabled) {
            Bundle bundle = createBundle();
            bundle.putString("a5", userId);
            String a5 = "a5";
            LogUtil.e(logTag, a5);
            getFirebaseAnalytics().logEvent(a5, bundle);
            obtainFacebookLogger().logEvent(a5, bundle);
            AdjustStats.getInstance().facebookRegis(userId);
        }
    }


    /**
     * 上报一键注册事件
     */
    public static void logOneKeyRegister(int type, String userName, String openId) {
        // Only type 1 is reported. Any other type does nothing, even with stats enabled.
        if (statsEnabled) {
            if (type == 1) {
                Bundle params = createBundle();
                params.putString("item_id", openId);
                params.putString("item_name", userName);
                String a6 = "a6";
                LogUtil.e(logTag, a6);
                getFirebaseAnalytics().logEvent(a6,  params);
                obtainFacebookLogger().logEvent(a6, params);
                AdjustStats.getInstance().onekeyRegis(userName,openId);
            }
        }
    }
    /**
     * Reports rewarded-video click milestones once per install. p must be 1, 3, 5, 7, 10 or 15,
     * and each maps to one event, a25 to a30; any other p does nothing. Example: the first call
     * with p 3 sets "rvclick_3" and sends a26, and later calls with p 3 send nothing.
     */
    public static void logRewardClick(Activity activity, UserInfo userInfo,int p) {

        if (statsEnabled) {
            Bundle bundle = createItemBundle(userInfo);
            if (p == 1){
                // Each milestone flag is set before its events are sent, and only while stats are
                // enabled. A milestone reached while stats were off can still fire later.
                if (PrefsUtil.getInt(activity,"rvclick_1",0)==0) {
                    PrefsUtil.putInt(activity, "rvclick_1", 1);
                    LogUtil.e(logTag, "打点---- rvclick_1-----");
                    getFirebaseAnalytics().logEvent("a25",  bundle);
                    obtainFacebookLogger().logEvent("a25", bundle);
                    AdjustStats.getInstance().rvclick(userInfo, AdjustStats.ParamEvent.ADJUST_RVCLICK1);
                }
            }else if (p == 3){
                if (PrefsUtil.getInt(activity,"rvclick_3",0)==0){
                PrefsUtil.putInt(activity,"rvclick_3",1);
                LogUtil.e(logTag,"打点---- rvclick_3-----");
                getFirebaseAnalytics().logEvent("a26",  bundle);
                obtainFacebookLogger().logEvent("a26", bundle);
                AdjustStats.getInstance().rvclick(userInfo, AdjustStats.ParamEvent.ADJUST_RVCLICK3);
                }
            }else if (p == 5){
                if (PrefsUtil.getInt(activity,"rvclick_5",0)==0){
                    PrefsUtil.putInt(activity,"rvclick_5",1);
                    LogUtil.e(logTag,"打点---- rvclick_5-----");
                getFirebaseAnalytics().logEvent("a27",  bundle);
                obtainFacebookLogger().logEvent("a27", bundle);
                AdjustStats.getInstance().rvclick(userInfo, AdjustStats.ParamEvent.ADJUST_RVCLICK5);
                }
            }else if (p == 7){
                if (PrefsUtil.getInt(activity,"rvclick_7",0)==0){
                PrefsUtil.putInt(activity,"rvclick_7",1);
                LogUtil.e(logTag,"打点---- rvclick_7-----");
                getFirebaseAnalytics().logEvent("a28",  bundle);
                obtainFacebookLogger().logEvent("a28", bundle);
                AdjustStats.getInstance().rvclick(userInfo, AdjustStats.ParamEvent.ADJUST_RVCLICK7);
                }
            }else if (p == 10){
                if (PrefsUtil.getInt(activity,"rvclick_10",0)==0) {
                    PrefsUtil.putInt(activity, "rvclick_10", 1);
                    LogUtil.e(logTag, "打点---- rvclick_10-----");
                    getFirebaseAnalytics().logEvent("a29", bundle);
                    obtainFacebookLogger().logEvent("a29", bundle);
                    AdjustStats.getInstance().rvclick(userInfo, AdjustStats.ParamEvent.ADJUST_RVCLICK10);
                }
            }else if (p == 15){
                if (PrefsUtil.getInt(activity,"rvclick_15",0)==0) {
                    PrefsUtil.putInt(activity, "rvclick_15", 1);
                    LogUtil.e(logTag, "打点---- rvclick_15-----");
                    getFirebaseAnalytics().logEvent("a30", bundle);
                    obtainFacebookLogger().logEvent("a30", bundle);
                    AdjustStats.getInstance().rvclick(userInfo, AdjustStats.ParamEvent.ADJUST_RVCLICK15);
                }
            }

        }
    }




    /**
     * 上报注册成功事件.
     */
    public static void logAccountRegister(UserInfo info) {
        if (statsEnabled) {
            // Only actionType 1 is reported; any other action type sends nothing.
            if (info.getActionType() == 1) {//注册事件

                Bundle params = createBundle();
                params.putString("item_id", info.getOpenid());
                params.putString("item_name", info.getUsername());
                String a7 ="a7";
                LogUtil.e(logTag, a7);
                getFirebaseAnalytics().logEvent(a7,  params);
                obtainFacebookLogger().logEvent(a7, params);
                AdjustStats.getInstance().accountRegister(info);
            }
        }
    }




    /**
     * 上报首充事件.
     */
    public static void logFirstPay(OrderInfo orderInfo, UserInfo info) {
        if (statsEnabled) {
            Bundle params = createBundle();
            params.putString("item_id", orderInfo.getGenerateOrderId());
            params.putString("item_name", orderInfo.getGoodsName());
            // Price (as text) and value (as a double) both come from getFeeUSD, so a non-numeric
            // fee throws at the Double.valueOf call.
            params.putString("price", orderInfo.getFeeUSD());
            params.putString("currency", "USD");
            params.putDouble("value", Double.valueOf(orderInfo.getFeeUSD()));
            params.putInt("fb_success", 1);
            String a8 = "a8";
            LogUtil.e(logTag, a8);
            getFirebaseAnalytics().logEvent(a8,
             params);
            obtainFacebookLogger().logEvent(a8, params);
            AdjustStats.getInstance().firstPay(orderInfo, info);
        }
    }


    /**
     * 上报在线时长事件.
     */
    public static void logStayTotalMinutes(UserInfo info, String eventKey, String value) {
        // eventKey names the Firebase and Facebook event; value goes only to Adjust. info must be
        // non-null.
        if (statsEnabled) {
            Bundle params = createBundle();
            params.putString("item_id", info.getOpenid());
            params.putString("item_name", info.getUsername());
            LogUtil.e(logTag, eventKey);
            getFirebaseAnalytics().logEvent(eventKey,
                    params );
            obtainFacebookLogger().logEvent(eventKey, params);
            AdjustStats.getInstance().stayTotalMinute(info, value);
        }
    }



    /**
     * 上报cp自定义事件.
     */
    public static void logCpEvent(String eventKey, Map<String, Object> kvParams, boolean report2GoogleFacebook) {
        // Adjust receives CpEvent in both branches. Firebase and Facebook get the event only when
        // stats are enabled and report2GoogleFacebook is true, and their bundle holds only the
        // time key.
        if (statsEnabled) {
            Bundle params = createBundle();

            if (report2GoogleFacebook) {
                LogUtil.e(logTag, "CpEvent fb action:" + eventKey);
                getFirebaseAnalytics().logEvent(eventKey, params);
                obtainFacebookLogger().logEvent(eventKey, params);
            }

            AdjustStats.getInstance().CpEvent(eventKey);
        } else {
            //adjust仍然上报
            AdjustStats.getInstance().CpEvent(eventKey);
        }
    }

    /**
     * 上报自定义事件.
     */
    public static void logCustomEvent(String eventName, Bundle params) {
        // The caller's Bundle is sent as given, without the time key that createBundle adds;
        // Adjust is not called.
        if (statsEnabled) {
            LogUtil.e(logTag, "CpEvent fb action:" + eventName);
            getFirebaseAnalytics().logEvent(eventName, params);
            obtainFacebookLogger().logEvent(eventName, params);
        }
    }

    /**
     * Called from reportRegisterOrLogin's success listener. The server reply is only logged and
     * never retried.
     */
    public static void uploadFireInstanceId(Context context, String instanceId) {
        RequestCallback api = new RequestCallback<String>(){

            @Override
            public void beginOnNetWork() {
            }

            @Override
            public void succeedOnResult(String data) {
                LogUtil.d(getLogTag(),"getFireInstanceId ---succeed"+data);
            }

            @Override
            public void failedOnError(int code, String msg) {
                LogUtil.d(getLogTag(),"getFireInstanceId ---fail");
            }
        };
        ClientApi.getAccountApi().setAttribution(context, instanceId, api);
    }
    /**
     * Sends the error code, message and details to the account server. Success and failure are
     * only logged, so the caller gets no result.
     */
    public static void reportError(Context context, int code, String errorMsg, String details) {

        RequestCallback api = new RequestCallback<String>(){

            @Override
            public void beginOnNetWork() {
            }

            @Override
            public void succeedOnResult(String data) {
                LogUtil.d(getLogTag(),"errorReporting ---succeed"+data);
            }

            @Override
            public void failedOnError(int code, String msg) {
                LogUtil.e(getLogTag(),"errorReporting ---fail");
            }
        };

        ClientApi.getAccountApi().reportError(context, code, errorMsg, details, api);
    }




}
