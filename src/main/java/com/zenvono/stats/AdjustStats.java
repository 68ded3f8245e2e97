/*
 * Sends analytics events to the Adjust SDK through one shared AdjustStats instance, using event
 * tokens copied from the application's meta-data when that instance is built. Callers obtain the
 * instance, then call init with a context; init starts the SDK, sets isInitOk, loads a stored
 * openid and replays events queued earlier. Every tracking method builds its event through
 * adJustEventsBase, adds callback parameters and calls Adjust.trackEvent only while isInitOk
 * holds. Before that, some methods store a token and parameters as a map in the static list, while
 * the rest drop the event. onPause and onResume forward lifecycle calls to the SDK once it is
 * running.
 */
package com.zenvono.stats;

import app.util.DeviceInfo;
import app.pay.model.UserInfo;
import app.core.pay.util.EventMapping;
import app.pay.util.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.zenvono.commonapi.utils.HttpUtil;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * adjust统计Stats
 */
public class AdjustStats {

    /**
     * Starts false and is set, to true, only in init, right after Adjust.onCreate. Every tracking
     * method and onPause/onResume test it first, so nothing reaches the SDK until init has passed
     * the app token check.
     */
    private boolean isInitOk;
    /**
     * Built during class initialization, so the constructor, and with it the meta-data read into
     * ParamEvent, runs on the first use of AdjustStats, normally getInstance.
     */
    private static final AdjustStats ourInstance = new AdjustStats();
    private static String TAG = "AdjustStats";
    /**
     * Loaded by init from the "anfengws" shared preferences under "openId". CpEvent and
     * replayEventBase attach it only when non-empty. It is separate from the openid carried by the
     * UserInfo arguments of the other methods.
     */
    private String openId;

    /**
     * 事件常量
     */
    //adjust
    public static class ParamEvent {
        /**
         * Each field here is filled once by the AdjustStats constructor from the meta-data entry
         * of the same name. ParamEvent is a separate class, so reading its fields before
         * AdjustStats has been initialized returns null. The fields are public and not final, so
         * any later assignment changes the token that the matching method sends.
         */
        public static String ADJUST_APPTOKEN;
        public static String ADJUST_LOGINTOKEN;
        public static String ADJUST_REGISTERTOKEN;
        public static String ADJUST_PAYTOKEN;
        public static String ADJUST_REMOVALOGINTOKEN;
        public static String ADJUST_FACEBOOKREGISTERTOKEN;
        public static String ADJUST_ONEKEYREGISTERTOKEN;
        public static String ADJUST_ACCOUNTREGISTERTOKEN;
        public static String ADJUST_FIRSTPAYTOKEN;
        public static String ADJUST_STAYFIVEMINUTETOKEN;
        public static String ADJUST_STAYONEMINUTETOKEN;
        public static String ADJUST_STAYTENMINUTETOKEN;
        public static String ADJUST_STAYTHIRTYMINUTETOKEN;
        public static String ADJUST_GOOGLEREGISTERTOKEN;
        public static String ADJUST_FB_BD;
        public static String ADJUST_GP_BD;
        public static String ADJUST_TT_01_MIN;
        public static String ADJUST_TT_02_MIN;
        public static String ADJUST_TT_03_MIN;
        public static String ADJUST_TT_05_MIN;
        public static String ADJUST_TT_10_MIN;
        public static String ADJUST_TT_15_MIN;
        public static String ADJUST_TT_20_MIN;
        public static String ADJUST_TT_30_MIN;
        public static String ADJUST_TT_60_MIN;
        public static String ADJUST_ADMOBREWARDREQUESTCOUNT;
        public static String ADJUST_FACEBOOKREWARDREQUESTCOUNT;
        public static String ADJUST_ADMOBREQUESTERRORCODE;
        public static String ADJUST_RVCLICKTOTAL;
        public static String ADJUST_RVIMPRESSIONSTOTAL;
        public static String ADJUST_INTERSPARETOTAL;
        public static String ADJUST_ADFAILURE;
        public static String ADJUST_INTEROPEN;
        public static String ADJUST_INTERTOTAL;
        public static String ADJUST_FBREQUESTERRORCODE;
        public static String ADJUST_FBRVIMPRESSIONS;
        public static String ADJUST_ADMOBRVIMPRESSIONS;
        public static String ADJUST_ISREWARDREQUESTCOUNT;
        public static String ADJUST_ISMOBRVIMPRESSIONS;
        public static String ADJUST_ISREQUESTERRORCODE;
        public static String ADJUST_FBINTERERRORCODE;
        public static String ADJUST_ADMOBINTERERRORCODE;
        public static String ADJUST_FBINTERREQUESTS;
        public static String ADJUST_ADMOBINTERREQUESTS;
        public static String ADJUST_FBINTERIMPRESSIONS;
        public static String ADJUST_ADMOBINTERIMPRESSIONS;
        public static String ADJUST_ISINTERIMPRESSIONS;
        public static String ADJUST_RVCLICK1;
        public static String ADJUST_RVCLICK3;
        public static String ADJUST_RVCLICK5;
        public static String ADJUST_RVCLICK7;
        public static String ADJUST_RVCLICK10;
        public static String ADJUST_RVCLICK15;
        /**
         * ADJUST_SCDEKN51 through ADJUST_SCDEKN60 are sent by clickPay and clickScdekn52 through
         * clickScdekn60, in that order. Each of them carries d_id as its only callback parameter.
         */
        public static String ADJUST_SCDEKN51;
        public static String ADJUST_SCDEKN52;
        public static String ADJUST_SCDEKN53;
        public static String ADJUST_SCDEKN54;
        public static String ADJUST_SCDEKN55;
        public static String ADJUST_SCDEKN56;
        public static String ADJUST_SCDEKN57;
        public static String ADJUST_SCDEKN58;
        public static String ADJUST_SCDEKN59;
        public static String ADJUST_SCDEKN60;
        public static String ADJUST_NORMALINTERFAILURE;
        /**
         * Shared token for the CpEvent names that contain "click_0_" or "open_0_". Those names are
         * told apart only by the "et" parameter and do not get a token of their own.
         */
        public static String ADJUST_CP_CUSTOM;
    }

    /**
     * 参数key
     */
    public static class Key {
        /**
         * These are callback parameter names. The queued maps in admobRequestErrorCode, fb_error
         * and is_rv_error spell out "admob_error", "facebook_error" and "ironsource_error" as
         * literals. A rename here must also change those literals, or replayed events will carry
         * the old names.
         */
        public static final String OPEN_ID = "openid";
        public static final String APP_ID = "appid";
        public static final String APP_INSTANCE_ID = "app_instance_id";
        public static final String USERNAME_ID = "username";
        public static final String D_ID = "d_id";
        public static final String CURRENCY = "currency";
        public static final String PRICE = "price";
        public static final String ORDER_ID = "orderid";
        public static final String USER_ID = "userid";
        public static final String ADMOB_ERROR_CODE = "admob_error";
        public static final String FB_ERROR_CODE = "facebook_error";
        public static final String IRONSOURCE_ERROR = "ironsource_error";

        private Key() {}
    }

    //事件token配置在apk的meta-data里面
    private AdjustStats() {
        // All reads share one try block. ZenvoNoPaySDK.getContext() must already return a context.
        // metaData is null when the manifest declares no meta-data, and then the first getString
        // throws into the catch.
        try {
            Bundle b = ZenvoNoPaySDK.getContext().getPackageManager().getApplicationInfo(ZenvoNoPaySDK.getContext().getPackageName(), PackageManager.GET_META_DATA).metaData;
            //adjust
            ParamEvent.ADJUST_APPTOKEN = b.getString("ADJUST_APPTOKEN","");
            // Bundle.getString with a default returns "" when the key is absent or holds something
            // other than a string. A missing key therefore gives an empty token, not null.
            ParamEvent.ADJUST_LOGINTOKEN = b.getString("ADJUST_LOGINTOKEN","");
            ParamEvent.ADJUST_REGISTERTOKEN = b.getString("ADJUST_REGISTERTOKEN","");
            ParamEvent.ADJUST_PAYTOKEN = b.getString("ADJUST_PAYTOKEN","");
            ParamEvent.ADJUST_REMOVALOGINTOKEN = b.getString("ADJUST_REMOVALOGINTOKEN","");
            ParamEvent.ADJUST_FACEBOOKREGISTERTOKEN = b.getString("ADJUST_FACEBOOKREGISTERTOKEN","");
            ParamEvent.ADJUST_ONEKEYREGISTERTOKEN = b.getString("ADJUST_ONEKEYREGISTERTOKEN","");
            ParamEvent.ADJUST_ACCOUNTREGISTERTOKEN = b.getString("ADJUST_ACCOUNTREGISTERTOKEN","");
            ParamEvent.ADJUST_FIRSTPAYTOKEN = b.getString("ADJUST_FIRSTPAYTOKEN","");
            ParamEvent.ADJUST_STAYFIVEMINUTETOKEN = b.getString("ADJUST_STAYFIVEMINUTETOKEN","");
            ParamEvent.ADJUST_STAYONEMINUTETOKEN = b.getString("ADJUST_STAYONEMINUTETOKEN","");
            ParamEvent.ADJUST_STAYTENMINUTETOKEN = b.getString("ADJUST_STAYTENMINUTETOKEN","");
            ParamEvent.ADJUST_STAYTHIRTYMINUTETOKEN = b.getString("ADJUST_STAYTHIRTYMINUTETOKEN","");
            ParamEvent.ADJUST_GOOGLEREGISTERTOKEN=b.getString("ADJUST_GOOGLEREGISTERTOKEN","");
            ParamEvent.ADJUST_FB_BD=b.getString("ADJUST_FB_BD","");
            ParamEvent.ADJUST_GP_BD=b.getString("ADJUST_GP_BD","");
            ParamEvent.ADJUST_TT_01_MIN=b.getString("ADJUST_TT_01_MIN","");
            ParamEvent.ADJUST_TT_02_MIN=b.getString("ADJUST_TT_02_MIN","");
            ParamEvent.ADJUST_TT_03_MIN=b.getString("ADJUST_TT_03_MIN","");
            ParamEvent.ADJUST_TT_05_MIN=b.getString("ADJUST_TT_05_MIN","");
            ParamEvent.ADJUST_TT_10_MIN=b.getString("ADJUST_TT_10_MIN","");
            ParamEvent.ADJUST_TT_15_MIN=b.getString("ADJUST_TT_15_MIN","");
            ParamEvent.ADJUST_TT_20_MIN=b.getString("ADJUST_TT_20_MIN","");
            ParamEvent.ADJUST_TT_30_MIN=b.getString("ADJUST_TT_30_MIN","");
            ParamEvent.ADJUST_TT_60_MIN=b.getString("ADJUST_TT_60_MIN","");
            ParamEvent.ADJUST_ADMOBREWARDREQUESTCOUNT=b.getString("ADJUST_ADMOBREWARDREQUESTCOUNT","");
            ParamEvent.ADJUST_FACEBOOKREWARDREQUESTCOUNT=b.getString("ADJUST_FACEBOOKREWARDREQUESTCOUNT","");
            ParamEvent.ADJUST_ADMOBREQUESTERRORCODE=b.getString("ADJUST_ADMOBREQUESTERRORCODE","");
            ParamEvent.ADJUST_RVCLICKTOTAL=b.getString("ADJUST_RVCLICKTOTAL","");
            ParamEvent.ADJUST_RVIMPRESSIONSTOTAL=b.getString("ADJUST_RVIMPRESSIONSTOTAL","");
            ParamEvent.ADJUST_INTERSPARETOTAL=b.getString("ADJUST_INTERSPARETOTAL","");
            ParamEvent.ADJUST_ADFAILURE=b.getString("ADJUST_ADFAILURE","");
            ParamEvent.ADJUST_INTEROPEN=b.getString("ADJUST_INTEROPEN","");
            ParamEvent.ADJUST_INTERTOTAL=b.getString("ADJUST_INTERTOTAL","");
            ParamEvent.ADJUST_FBREQUESTERRORCODE=b.getString("ADJUST_FBREQUESTERRORCODE","");
            ParamEvent.ADJUST_FBRVIMPRESSIONS=b.getString("ADJUST_FBRVIMPRESSIONS","");
            ParamEvent.ADJUST_ADMOBRVIMPRESSIONS=b.getString("ADJUST_ADMOBRVIMPRESSIONS","");
            ParamEvent.ADJUST_ISREWARDREQUESTCOUNT=b.getString("ADJUST_ISREWARDREQUESTCOUNT","");
            ParamEvent.ADJUST_ISMOBRVIMPRESSIONS=b.getString("ADJUST_ISMOBRVIMPRESSIONS","");
            ParamEvent.ADJUST_ISREQUESTERRORCODE=b.getString("ADJUST_ISREQUESTERRORCODE","");
            ParamEvent.ADJUST_FBINTERERRORCODE=b.getString("ADJUST_FBINTERERRORCODE","");
            ParamEvent.ADJUST_ADMOBINTERERRORCODE=b.getString("ADJUST_ADMOBINTERERRORCODE","");
            ParamEvent.ADJUST_FBINTERREQUESTS=b.getString("ADJUST_FBINTERREQUESTS","");
            ParamEvent.ADJUST_ADMOBINTERREQUESTS=b.getString("ADJUST_ADMOBINTERREQUESTS","");
            ParamEvent.ADJUST_FBINTERIMPRESSIONS=b.getString("ADJUST_FBINTERIMPRESSIONS","");
            ParamEvent.ADJUST_ADMOBINTERIMPRESSIONS=b.getString("ADJUST_ADMOBINTERIMPRESSIONS","");
            ParamEvent.ADJUST_ISINTERIMPRESSIONS=b.getString("ADJUST_ISINTERIMPRESSIONS","");
            ParamEvent.ADJUST_RVCLICK1=b.getString("ADJUST_RVCLICK1","");
            ParamEvent.ADJUST_RVCLICK3=b.getString("ADJUST_RVCLICK3","");
            ParamEvent.ADJUST_RVCLICK5=b.getString("ADJUST_RVCLICK5","");
            ParamEvent.ADJUST_RVCLICK7=b.getString("ADJUST_RVCLICK7","");
            ParamEvent.ADJUST_RVCLICK10=b.getString("ADJUST_RVCLICK10","");
            ParamEvent.ADJUST_RVCLICK15=b.getString("ADJUST_RVCLICK15","");
            ParamEvent.ADJUST_SCDEKN51=b.getString("ADJUST_SCDEKN51","");
            ParamEvent.ADJUST_SCDEKN52=b.getString("ADJUST_SCDEKN52","");
            ParamEvent.ADJUST_SCDEKN53=b.getString("ADJUST_SCDEKN53","");
            ParamEvent.ADJUST_SCDEKN54=b.getString("ADJUST_SCDEKN54","");
            ParamEvent.ADJUST_SCDEKN55=b.getString("ADJUST_SCDEKN55","");
            ParamEvent.ADJUST_SCDEKN56=b.getString("ADJUST_SCDEKN56","");
            ParamEvent.ADJUST_SCDEKN57=b.getString("ADJUST_SCDEKN57","");
            ParamEvent.ADJUST_SCDEKN58=b.getString("ADJUST_SCDEKN58","");
            ParamEvent.ADJUST_SCDEKN59=b.getString("ADJUST_SCDEKN59","");
            ParamEvent.ADJUST_SCDEKN60=b.getString("ADJUST_SCDEKN60","");
            ParamEvent.ADJUST_CP_CUSTOM=b.getString("ADJUST_CP_CUSTOM","");
            ParamEvent.ADJUST_NORMALINTERFAILURE=b.getString("ADJUST_NORMALINTERFAILURE","");
        } catch (Exception e) {
            // Fields assigned before a failure keep their values, and the rest keep Java's default
            // of null. If the failure comes before ADJUST_APPTOKEN is set, init sees an empty
            // token and stops, so nothing is sent or replayed.
            e.printStackTrace();
        }
    }

    /**
     * Eager singleton. The first access to the class reads meta-data, so ZenvoNoPaySDK.getContext()
     * must already return a context by then.
     */
    public static AdjustStats getInstance() {
        return ourInstance;
    }

    /**
     * adjust init
     */
    public void init(final Context context) {
        // TextUtils.isEmpty treats null and "" alike. In both cases a toast is shown and init
        // returns with isInitOk still false, so queuing methods keep adding to list. The token is
        // read only in the constructor, so later init calls take this branch too unless
        // ADJUST_APPTOKEN is assigned elsewhere.
        if (TextUtils.isEmpty(ParamEvent.ADJUST_APPTOKEN)) {
            ToastUtil.show(context, "Adjust init fail!!!");
            return;
        }
        // ENVIRONMENT_PRODUCTION is fixed, so every build reports to the production environment of
        // the app that ADJUST_APPTOKEN identifies.
        AdjustConfig config = new AdjustConfig(context, ParamEvent.ADJUST_APPTOKEN, AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setLogLevel(LogLevel.INFO);
        // Lets the SDK send queued packages while the app is in the background, instead of holding
        // them until it resumes.
        config.setSendInBackground(true);
        // Must come before isInitOk is set, because the flag is what allows the other methods to
        // call Adjust.trackEvent.
        Adjust.onCreate(config);
        // From here on, tracking methods send directly instead of queuing or dropping.
        isInitOk = true;
        // Read after Adjust.onCreate and before the replay below. A missing value gives "", which
        // replayEventBase and CpEvent treat as no openid.
        openId = context.getSharedPreferences("anfengws", Context.MODE_PRIVATE).getString("openId", "");
        // 补发初始化前缓存的事件
        if (list != null && list.size() > 0) {
            LogUtil.i("listEvent", list.toString());
            // Walks the queue in insertion order, so replayed events reach the SDK in the order
            // they were queued. Each map yields at most one event, because a HashMap holds the
            // "event" key only once.
            for (int k = 0; k < list.size(); k++) {
                Map<String, String> map = list.get(k);
                if (map.size() != 0 && map != null) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        // HashMap has no defined iteration order, so the "event" entry can sit
                        // anywhere in the map. The outer walk only locates it, and the nested walk
                        // then revisits the whole map to collect every other key as a parameter.
                        if (key.equals("event")) {
                             // Adds d_id, appid and, when non-empty, the openid loaded just above.
                             // Example: {event=<login token>, app_instance_id=a1, username=u1}
                             // with stored openid o9 gives an event with d_id, openid=o9, appid,
                             // app_instance_id=a1 and username=u1.
                             AdjustEvent adJustEvents = replayEventBase(entry.getValue());
                             for (Map.Entry<String, String> entry1 : map.entrySet()) {
                                 String key1 = entry1.getKey();
                                 String value1 = entry1.getValue();
                                 if (!key1.equals("event")) {
                                     LogUtil.i(".......", "......key" + key1 + ".........value1" + value1);
                                     // Parameters come back under the names the queuing method
                                     // used, such as "et", "admob_error" or "username". Values
                                     // that were queued as null are passed along as they are.
                                     adJustEvents.addCallbackParameter(key1, value1);
                                 }
                             }
                            // Sent only after the nested walk, so the event carries every queued
                            // parameter.
                            Adjust.trackEvent(adJustEvents);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a free-form event name either under ADJUST_CP_CUSTOM or under a token looked up
     * through EventMapping.mappings. Before init it queues the same choice instead. Any exception
     * is caught and printed, including a null name failing on contains or a failed meta-data read,
     * so callers never see it.
     */
    public void CpEvent(String event) {
        if (isInitOk) {
            try {
                // This is a substring test, not a prefix test: "level_click_0_a" qualifies as well
                // as "click_0_shop".
                if (event.contains("click_0_") || event.contains("open_0_")) {
                    AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_CP_CUSTOM);
                    // The event name travels in "et". This live branch adds no openid, while the
                    // queued form of the same call gets one on replay from replayEventBase.
                    adjustEvent.addCallbackParameter("et", event);
                    LogUtil.e(TAG, "adjustEvent:" + event);
                    Adjust.trackEvent(adjustEvent);
                } else {
                    // Matching on the event name is exact and case-sensitive. A name that matches
                    // no mapping is dropped without any log line.
                    for (EventMapping mapping : EventMapping.mappings) {
                        if (event.equals(mapping.getEventName())) {
                            // Meta-data is read again on each matched call rather than taken from
                            // ParamEvent, so a mapping's meta key needs no ParamEvent field.
                            Bundle b = ZenvoNoPaySDK.getContext().getPackageManager().getApplicationInfo(ZenvoNoPaySDK.getContext().getPackageName(), PackageManager.GET_META_DATA).metaData;
                            String token = b.getString(mapping.getMetaKey(), "");
                            // A mapping whose meta key is absent yields "" and sends nothing.
                            if (!TextUtils.isEmpty(token)) {
                                LogUtil.e(TAG, event);
                                AdjustEvent adjustEvent = adJustEventsBase(token);
                                if (openId != null && !openId.equals("")) {
                                    LogUtil.i(TAG, "cp..." + event + "...openid...:" + openId);
                                    adjustEvent.addCallbackParameter(Key.OPEN_ID, openId);
                                }
                                Adjust.trackEvent(adjustEvent);
                            }
                            // The loop stops at the first mapping with this name whether or not it
                            // had a token, so a later entry with the same name is never consulted.
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Mirrors the live branch but stores maps in list instead of sending. A queued mapped
            // event keeps only its token, and replay supplies d_id, appid and the stored openid.
            try {
                if (event.contains("click_0_") || event.contains("open_0_")) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("event", ParamEvent.ADJUST_CP_CUSTOM);
                    map.put("et", event);
                    list.add(map);
                } else {
                    for (EventMapping mapping : EventMapping.mappings) {
                        if (event.equals(mapping.getEventName())) {
                            Bundle b = ZenvoNoPaySDK.getContext().getPackageManager().getApplicationInfo(ZenvoNoPaySDK.getContext().getPackageName(), PackageManager.GET_META_DATA).metaData;
                            String token = b.getString(mapping.getMetaKey(), "");
                            if (!TextUtils.isEmpty(token)) {
                                LogUtil.e(TAG, event);
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("event", token);
                                list.add(map);
                            }
                            break;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 激励视频点击
     */
    public void rvclick(UserInfo userInfo, String token) {
        // The caller supplies the token instead of a ParamEvent field. Calls made before init are
        // neither sent nor queued.
        if (isInitOk) {
            LogUtil.e(TAG, "rvclick:" + token);
            AdjustEvent adJustEvents = adJustEventsBase(token);
            adJustEvents.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            // With a null userInfo, the event carries only d_id and appid.
            if (userInfo != null) {
                adJustEvents.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenid());
                adJustEvents.addCallbackParameter(Key.USERNAME_ID, userInfo.getUsername());
            }
            Adjust.trackEvent(adJustEvents);
        }
    }

    /**
     * 激励视频总点击数
     */
    public void rewardClickTotal(UserInfo userInfo) {
        // Sends ADJUST_RVCLICKTOTAL with appid and, when userInfo is non-null, its openid. Calls
        // made before init are dropped rather than queued.
        if (isInitOk) {
            LogUtil.e(TAG, "激励视频按钮总点击次数");
            AdjustEvent adJustEvents = adJustEventsBase(ParamEvent.ADJUST_RVCLICKTOTAL);
            adJustEvents.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                adJustEvents.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenid());
            }
            Adjust.trackEvent(adJustEvents);
        }
    }

    /**
     * 激励视频总展示数
     */
    public void rewardShowTotal(UserInfo userInfo) {
        // Same shape as rewardClickTotal with ADJUST_RVIMPRESSIONSTOTAL, and also dropped before
        // init.
        if (isInitOk) {
            LogUtil.e(TAG, "激励视频总展示数");
            AdjustEvent adJustEvents = adJustEventsBase(ParamEvent.ADJUST_RVIMPRESSIONSTOTAL);
            adJustEvents.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                adJustEvents.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenid());
            }
            Adjust.trackEvent(adJustEvents);
        }
    }

    /**
     * admob激励广告请求数
     */
    public void admobRequestCount(UserInfo userInfo) {
        // One of the methods that queue before init. The queued map holds only the token, and on
        // replay the stored openid takes the place of userInfo's openid.
        if (isInitOk) {
            LogUtil.e(TAG, "admob激励广告请求数");
            AdjustEvent adJustEvents = adJustEventsBase(ParamEvent.ADJUST_ADMOBREWARDREQUESTCOUNT);
            adJustEvents.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                adJustEvents.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenid());
            }
            Adjust.trackEvent(adJustEvents);
        } else {
            LogUtil.e(TAG, "admob激励广告请求数...false");
            Map<String, String> map = new HashMap<String, String>();
            map.put("event", ParamEvent.ADJUST_ADMOBREWARDREQUESTCOUNT);
            // Nothing from userInfo is stored here, so a null userInfo is harmless on this path.
            list.add(map);
        }
    }

    /**
     * Facebook激励广告请求数
     */
    public void facebookRequestCount(UserInfo userInfo) {
        // Queues before init in the same way as admobRequestCount.
        if (isInitOk) {
            LogUtil.e(TAG, "Facebook激励广告请求数");
            AdjustEvent adJustEvents = adJustEventsBase(ParamEvent.ADJUST_FACEBOOKREWARDREQUESTCOUNT);
            adJustEvents.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                adJustEvents.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenid());
            }
            Adjust.trackEvent(adJustEvents);
        } else {
            LogUtil.e(TAG, "Facebook激励广告请求数....false");
            Map<String, String> map = new HashMap<String, String>();
            map.put("event", ParamEvent.ADJUST_FACEBOOKREWARDREQUESTCOUNT);
            list.add(map);
        }
    }

    /**
     * admob拉取激励视频异常
     */
    public void admobRequestErrorCode(UserInfo userInfo, String errorCode) {
        if (isInitOk) {
            LogUtil.e(TAG, "admob拉取激励视频异常");
            AdjustEvent adJustEvents = adJustEventsBase(ParamEvent.ADJUST_ADMOBREQUESTERRORCODE);
            adJustEvents.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                adJustEvents.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenid());
            }
            // The code is attached as given. The queued branch stores it under the same literal
            // name, so the replayed event differs from a live one only in where its openid comes
            // from.
            adJustEvents.addCallbackParameter(Key.ADMOB_ERROR_CODE, errorCode);
            Adjust.trackEvent(adJustEvents);
        } else {
            LogUtil.e(TAG, "admob拉取激励视频异常....false" + errorCode);
            Map<String, String> map = new HashMap<String, String>();
            map.put("event", ParamEvent.ADJUST_ADMOBREQUESTERRORCODE);
            map.put("admob_error", errorCode);
            list.add(map);
        }
    }

    /**
     * facebook拉取激励视频异常
     */
    public void fb_error(UserInfo userInfo, String errorCode) {
        // Same shape as admobRequestErrorCode, with the code under facebook_error in both the live
        // event and the queued map.
        if (isInitOk) {
            LogUtil.e(TAG, "facebook拉取激励视频异常");
            AdjustEvent adJustEvents = adJustEventsBase(ParamEvent.ADJUST_FBREQUESTERRORCODE);
            adJustEvents.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                adJustEvents.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenid());
            }
            adJustEvents.addCallbackParameter(Key.FB_ERROR_CODE, errorCode);
            Adjust.trackEvent(adJustEvents);
        } else {
            LogUtil.e(TAG, "facebook拉取激励视频异常...false");
            Map<String, String> map = new HashMap<String, String>();
            map.put("event", ParamEvent.ADJUST_FBREQUESTERRORCODE);
            map.put("facebook_error", errorCode);
            list.add(map);
        }
    }

    /**
     * Facebook激励视频展示数
     */
    public void fb_rv_impress(UserInfo userInfo) {
        // Dropped before init, unlike the request-count methods, which queue.
        if (isInitOk) {
            LogUtil.e(TAG, "facebook激励视频展示数");
            AdjustEvent adJustEvents = adJustEventsBase(ParamEvent.ADJUST_FBRVIMPRESSIONS);
            adJustEvents.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                adJustEvents.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenid());
            }
            Adjust.trackEvent(adJustEvents);
        }
    }

    /**
     * admob激励视频展示数
     */
    public void adm_rv_impress(UserInfo userInfo) {
        // Sends ADJUST_ADMOBRVIMPRESSIONS with appid and an optional openid, and is dropped before
        // init.
        if (isInitOk) {
            LogUtil.e(TAG, "admob激励视频展示数");
            AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_ADMOBRVIMPRESSIONS);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenid());
            }
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * is激励广告请求数
     */
    public void is_rv_request(UserInfo userInfo) {
        // Queues before init. The map holds only the token, so the replayed event gets appid and
        // the stored openid.
        if (isInitOk) {
            LogUtil.e(TAG, "is激励视频请求数");
            AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_ISREWARDREQUESTCOUNT);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenid());
            }
            Adjust.trackEvent(adjustEvent);
        } else {
            LogUtil.e(TAG, "is激励视频请求数........false");
            Map<String, String> map = new HashMap<String, String>();
            map.put("event", ParamEvent.ADJUST_ISREWARDREQUESTCOUNT);
            list.add(map);
        }
    }

    /**
     * is激励广告展示数
     */
    public void is_rv_impress(UserInfo userInfo) {
        // Dropped before init, like the other impression methods.
        if (isInitOk) {
            LogUtil.e(TAG, "is激励视频展示数");
            AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_ISMOBRVIMPRESSIONS);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenid());
            }
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * is激励视频拉取异常
     */
    public void is_rv_error(UserInfo userInfo, int errorCode) {
        if (isInitOk) {
            LogUtil.e(TAG, "is激励视频拉取异常");
            AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_ISREQUESTERRORCODE);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenid());
            }
            // String concatenation turns the int into its decimal text, so -1 is sent as "-1". The
            // queued map stores the same text under the same name.
            adjustEvent.addCallbackParameter(Key.IRONSOURCE_ERROR, "" + errorCode);
            Adjust.trackEvent(adjustEvent);
        } else {
            LogUtil.e(TAG, "is激励视频请求数........false");
            Map<String, String> map = new HashMap<String, String>();
            map.put("event", ParamEvent.ADJUST_ISREQUESTERRORCODE);
            map.put("ironsource_error", "" + errorCode);
            list.add(map);
        }
    }

    /**
     * admob插页拉取异常
     */
    public void adm_inter_error(UserInfo userInfo, String error) {
        // Dropped before init. The error goes under admob_error, the same parameter name
        // admobRequestErrorCode uses, so only the token tells the two apart.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_ADMOBINTERERRORCODE");
            AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_ADMOBINTERERRORCODE);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenid());
            }
            adjustEvent.addCallbackParameter(Key.ADMOB_ERROR_CODE, error);
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * Fb插页拉取异常
     */
    public void fb_inter_error(UserInfo userInfo, String errorCode) {
        // Shares the facebook_error parameter name with fb_error and is told apart by token only.
        // Calls made before init are dropped.
        if (isInitOk) {
            LogUtil.e(TAG, "facebook拉取插页异常");
            AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_FBINTERERRORCODE);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenid());
            }
            adjustEvent.addCallbackParameter(Key.FB_ERROR_CODE, errorCode);
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * Fb插页请求数
     */
    public void fb_inter_request(UserInfo userInfo) {
        // Sends appid and an optional openid under ADJUST_FBINTERREQUESTS. Nothing is sent or
        // queued before init.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_FBINTERREQUESTS");
            AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_FBINTERREQUESTS);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenid());
            }
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * admob插页请求数
     */
    public void adm_inter_request(UserInfo userInfo) {
        // Same as fb_inter_request with ADJUST_ADMOBINTERREQUESTS.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_ADMOBINTERREQUESTS");
            AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_ADMOBINTERREQUESTS);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenid());
            }
            Adjust.trackEvent(adjustEvent);
        }
    }

    /***
     * fb插页展示次数
     */
    public void fb_inter_impress(UserInfo userInfo) {
        // Same shape with ADJUST_FBINTERIMPRESSIONS, and dropped before init.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_FBINTERIMPRESSIONS");
            AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_FBINTERIMPRESSIONS);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenid());
            }
            Adjust.trackEvent(adjustEvent);
        }
    }

    /***
     * admob插页展示次数
     */
    public void adm_inter_impress(UserInfo userInfo) {
        // Same shape with ADJUST_ADMOBINTERIMPRESSIONS, and dropped before init.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_ADMOBINTERIMPRESSIONS");
            AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_ADMOBINTERIMPRESSIONS);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenid());
            }
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * is插页展示次数
     */
    public void is_inter_impress(UserInfo userInfo) {
        // Same shape with ADJUST_ISINTERIMPRESSIONS, and dropped before init.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_ISINTERIMPRESSIONS");
            AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_ISINTERIMPRESSIONS);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenid());
            }
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * 激励广告失败统计
     */
    public void adfailure(UserInfo userInfo) {
        // Sends ADJUST_ADFAILURE with appid and an optional openid. No failure reason or code is
        // attached.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_ADFAILURE");
            AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_ADFAILURE);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenid());
            }
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * 普通插页失败统计
     */
    public void normalInterFailure(UserInfo userInfo) {
        // Same shape as adfailure with ADJUST_NORMALINTERFAILURE.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_NORMALINTERFAILURE");
            AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_NORMALINTERFAILURE);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenid());
            }
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * 普通插页展示统计
     */
    public void interopen(UserInfo userInfo) {
        // Same shape with ADJUST_INTEROPEN, and dropped before init.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_INTEROPEN");
            AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_INTEROPEN);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenid());
            }
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * 插页总数统计
     */
    public void intertotal(UserInfo userInfo) {
        // Same shape with ADJUST_INTERTOTAL, and dropped before init.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_INTERTOTAL");
            AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_INTERTOTAL);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenid());
            }
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * 备用插页总数统计
     */
    public void intersparetotal(UserInfo userInfo) {
        // Same shape with ADJUST_INTERSPARETOTAL, and dropped before init.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_INTERSPARETOTAL");
            AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_INTERSPARETOTAL);
            adjustEvent.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            if (userInfo != null) {
                adjustEvent.addCallbackParameter(Key.OPEN_ID, userInfo.getOpenid());
            }
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * click pay (ADJUST_SCDEKN51)
     */
    public void clickPay() {
        // Takes no arguments and attaches only d_id, with no user or app parameters. Calls made
        // before init are lost.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_SCDEKN51");
            AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_SCDEKN51);
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * ADJUST_SCDEKN52
     */
    public void clickScdekn52() {
        // Same as clickPay with its own token, as are the following clickScdekn methods.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_SCDEKN52");
            AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_SCDEKN52);
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * ADJUST_SCDEKN53
     */
    public void clickScdekn53() {
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_SCDEKN53");
            AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_SCDEKN53);
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * ADJUST_SCDEKN54
     */
    public void clickScdekn54() {
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_SCDEKN54");
            AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_SCDEKN54);
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * ADJUST_SCDEKN55
     */
    public void clickScdekn55() {
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_SCDEKN55");
            AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_SCDEKN55);
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * ADJUST_SCDEKN56
     */
    public void clickScdekn56() {
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_SCDEKN56");
            AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_SCDEKN56);
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * ADJUST_SCDEKN57
     */
    public void clickScdekn57() {
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_SCDEKN57");
            AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_SCDEKN57);
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * ADJUST_SCDEKN58
     */
    public void clickScdekn58() {
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_SCDEKN58");
            AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_SCDEKN58);
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * ADJUST_SCDEKN59
     */
    public void clickScdekn59() {
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_SCDEKN59");
            AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_SCDEKN59);
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * ADJUST_SCDEKN60
     */
    public void clickScdekn60() {
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_SCDEKN60");
            AdjustEvent adjustEvent = adJustEventsBase(ParamEvent.ADJUST_SCDEKN60);
            Adjust.trackEvent(adjustEvent);
        }
    }

    /**
     * login
     */
    public void LoginStats(String loginname, String openId, String id) {
        // The live path adds each of openId, id and loginname only when it is non-empty, so an
        // absent value simply leaves its parameter out. Unlike most methods here, it adds no
        // appid.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_LOGINTOKEN");
            AdjustEvent adJustEvents = adJustEventsBase(ParamEvent.ADJUST_LOGINTOKEN);
            if (!TextUtils.isEmpty(openId)) {
                adJustEvents.addCallbackParameter(Key.OPEN_ID, openId);
            }
            if (!TextUtils.isEmpty(id)) {
                adJustEvents.addCallbackParameter(Key.APP_INSTANCE_ID, id);
            }
            if (!TextUtils.isEmpty(loginname)) {
                adJustEvents.addCallbackParameter(Key.USERNAME_ID, loginname);
            }
            Adjust.trackEvent(adJustEvents);
        } else {
            LogUtil.e(TAG, "ADJUST_LOGINTOKEN" + isInitOk);
            // The queued map leaves out the openId argument and stores id and loginname even when
            // null or empty. On replay, openid comes from the stored preference value, and appid
            // is added even though the live path has none.
            Map<String, String> map = new HashMap<String, String>();
            map.put("event", ParamEvent.ADJUST_LOGINTOKEN);
            map.put(Key.APP_INSTANCE_ID, id);
            map.put(Key.USERNAME_ID, loginname);
            list.add(map);
        }
    }

    /**
     * Registered
     */
    public void RegisterStats(String loginname, String openId, String id) {
        // Follows the same parameter rules and queuing as LoginStats, under ADJUST_REGISTERTOKEN.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_REGISTERTOKEN");
            AdjustEvent adJustEvents = adJustEventsBase(ParamEvent.ADJUST_REGISTERTOKEN);
            if (!TextUtils.isEmpty(openId)) {
                adJustEvents.addCallbackParameter(Key.OPEN_ID, openId);
            }
            if (!TextUtils.isEmpty(id)) {
                adJustEvents.addCallbackParameter(Key.APP_INSTANCE_ID, id);
            }
            if (!TextUtils.isEmpty(loginname)) {
                adJustEvents.addCallbackParameter(Key.USERNAME_ID, loginname);
            }
            Adjust.trackEvent(adJustEvents);
        } else {
            LogUtil.e(TAG, "ADJUST_REGISTERTOKEN" + isInitOk);
            Map<String, String> map = new HashMap<String, String>();
            map.put("event", ParamEvent.ADJUST_REGISTERTOKEN);
            map.put(Key.APP_INSTANCE_ID, id);
            map.put(Key.USERNAME_ID, loginname);
            list.add(map);
        }
    }

    /**
     * pay
     */
    public void payStats(OrderInfo mOrderInfo, UserInfo mUserInfo) {
        // Dropped, not queued, when called before init. mUserInfo and mOrderInfo must be non-null.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_PAYTOKEN");
            // An empty or null amount sends nothing. The amount string serves both as the price
            // parameter and, through Double.valueOf, as revenue, so it must be decimal text; for
            // example "4.99" becomes revenue 4.99.
            if (!TextUtils.isEmpty(mOrderInfo.getPayAmount())) {
                AdjustEvent adJustEvents = adJustEventsBase(ParamEvent.ADJUST_PAYTOKEN);
                adJustEvents.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
                adJustEvents.addCallbackParameter(Key.OPEN_ID, mUserInfo.getOpenid());
                adJustEvents.addCallbackParameter(Key.PRICE, mOrderInfo.getPayAmount());
                // Currency is fixed to USD for both the parameter and the revenue below.
                adJustEvents.addCallbackParameter(Key.CURRENCY, "USD");
                adJustEvents.addCallbackParameter(Key.ORDER_ID, mOrderInfo.getGenerateOrderId());
                adJustEvents.setRevenue(Double.valueOf(mOrderInfo.getPayAmount()), "USD");
                Adjust.trackEvent(adJustEvents);
            }
        }
    }

    /**
     * Removalogin
     */
    public void removalogin(UserInfo mUserInfo) {
        // mUserInfo must be non-null on both paths. The queued map keeps only the username, and
        // replay adds appid and the stored openid.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_REMOVALOGINTOKEN");
            AdjustEvent adJustEvents = adJustEventsBase(ParamEvent.ADJUST_REMOVALOGINTOKEN);
            adJustEvents.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            adJustEvents.addCallbackParameter(Key.OPEN_ID, mUserInfo.getOpenid());
            adJustEvents.addCallbackParameter(Key.USERNAME_ID, mUserInfo.getUsername());
            Adjust.trackEvent(adJustEvents);
        } else {
            LogUtil.e(TAG, "ADJUST_REMOVALOGINTOKEN" + isInitOk);
            Map<String, String> map = new HashMap<String, String>();
            map.put("event", ParamEvent.ADJUST_REMOVALOGINTOKEN);
            map.put(Key.USERNAME_ID, mUserInfo.getUsername());
            list.add(map);
        }
    }

    /**
     * Facebookregis
     */
    public void facebookRegis(String mUserID) {
        // Sends userid with the caller's value, and is dropped before init.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_FACEBOOKREGISTERTOKEN");
            AdjustEvent adJustEvents = adJustEventsBase(ParamEvent.ADJUST_FACEBOOKREGISTERTOKEN);
            adJustEvents.addCallbackParameter(Key.USER_ID, mUserID);
            Adjust.trackEvent(adJustEvents);
        }
    }

    /**
     * googleRegis
     */
    public void googleRegis(String mUserID) {
        // Same as facebookRegis with ADJUST_GOOGLEREGISTERTOKEN.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_GOOGLEREGISTERTOKEN");
            AdjustEvent adJustEvents = adJustEventsBase(ParamEvent.ADJUST_GOOGLEREGISTERTOKEN);
            adJustEvents.addCallbackParameter(Key.USER_ID, mUserID);
            Adjust.trackEvent(adJustEvents);
        }
    }

    /**
     * onekeyRegis
     */
    public void onekeyRegis(String username, String openId) {
        // openId and username are attached even when empty, unlike LoginStats, which leaves empty
        // values out.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_ONEKEYREGISTERTOKEN");
            AdjustEvent adJustEvents = adJustEventsBase(ParamEvent.ADJUST_ONEKEYREGISTERTOKEN);
            adJustEvents.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            adJustEvents.addCallbackParameter(Key.OPEN_ID, openId);
            adJustEvents.addCallbackParameter(Key.USERNAME_ID, username);
            Adjust.trackEvent(adJustEvents);
        }
    }

    /**
     * gpBind
     */
    public void gpBind(String mUserID) {
        // Sends userid under ADJUST_GP_BD, and is dropped before init.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_GP_BD");
            AdjustEvent adJustEvents = adJustEventsBase(ParamEvent.ADJUST_GP_BD);
            adJustEvents.addCallbackParameter(Key.USER_ID, mUserID);
            Adjust.trackEvent(adJustEvents);
        }
    }

    /**
     * fbBind
     */
    public void fbBind(String mUserID) {
        // Sends userid under ADJUST_FB_BD, and is dropped before init.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_FB_BD");
            AdjustEvent adJustEvents = adJustEventsBase(ParamEvent.ADJUST_FB_BD);
            adJustEvents.addCallbackParameter(Key.USER_ID, mUserID);
            Adjust.trackEvent(adJustEvents);
        }
    }

    /**
     * AccountRegister
     */
    public void accountRegister(UserInfo mUserInfo) {
        // mUserInfo must be non-null. The call is dropped before init.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_ACCOUNTREGISTERTOKEN");
            AdjustEvent adJustEvents = adJustEventsBase(ParamEvent.ADJUST_ACCOUNTREGISTERTOKEN);
            adJustEvents.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            adJustEvents.addCallbackParameter(Key.OPEN_ID, mUserInfo.getOpenid());
            adJustEvents.addCallbackParameter(Key.USERNAME_ID, mUserInfo.getUsername());
            Adjust.trackEvent(adJustEvents);
        }
    }

    /**
     * firstPay
     */
    public void firstPay(OrderInfo mOrderInfo, UserInfo mUserInfo) {
        // Unlike payStats, the amount is not checked for emptiness and is not set as revenue, so
        // this event carries the price only as a callback parameter.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_FIRSTPAYTOKEN");
            AdjustEvent adJustEvents = adJustEventsBase(ParamEvent.ADJUST_FIRSTPAYTOKEN);
            adJustEvents.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            adJustEvents.addCallbackParameter(Key.OPEN_ID, mUserInfo.getOpenid());
            adJustEvents.addCallbackParameter(Key.PRICE, mOrderInfo.getPayAmount());
            adJustEvents.addCallbackParameter(Key.CURRENCY, "USD");
            adJustEvents.addCallbackParameter(Key.ORDER_ID, mOrderInfo.getGenerateOrderId());
            Adjust.trackEvent(adJustEvents);
        }
    }

    /**
     * stayTotalMinute
     */
    public void stayTotalMinute(UserInfo mUserInfo, String token) {
        // The caller chooses the token, so this one method can send any configured stay-time
        // token. mUserInfo must be non-null.
        if (isInitOk) {
            LogUtil.e(TAG, "adjutEvent");
            AdjustEvent adJustEvents = adJustEventsBase(token);
            adJustEvents.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            adJustEvents.addCallbackParameter(Key.OPEN_ID, mUserInfo.getOpenid());
            adJustEvents.addCallbackParameter(Key.USERNAME_ID, mUserInfo.getUsername());
            Adjust.trackEvent(adJustEvents);
        }
    }

    /**
     * stayFiveMinute
     */
    public void stayFiveMinute(UserInfo mUserInfo) {
        // Fixed-token form of stayTotalMinute for ADJUST_STAYFIVEMINUTETOKEN, with the same
        // non-null requirement on mUserInfo.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_STAYFIVEMINUTETOKEN");
            AdjustEvent adJustEvents = adJustEventsBase(ParamEvent.ADJUST_STAYFIVEMINUTETOKEN);
            adJustEvents.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            adJustEvents.addCallbackParameter(Key.OPEN_ID, mUserInfo.getOpenid());
            adJustEvents.addCallbackParameter(Key.USERNAME_ID, mUserInfo.getUsername());
            Adjust.trackEvent(adJustEvents);
        }
    }

    /**
     * stayOneMinute
     */
    public void stayOneMinute(UserInfo mUserInfo) {
        // Fixed-token form of stayTotalMinute for ADJUST_STAYONEMINUTETOKEN.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_STAYONEMINUTETOKEN");
            AdjustEvent adJustEvents = adJustEventsBase(ParamEvent.ADJUST_STAYONEMINUTETOKEN);
            adJustEvents.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            adJustEvents.addCallbackParameter(Key.OPEN_ID, mUserInfo.getOpenid());
            adJustEvents.addCallbackParameter(Key.USERNAME_ID, mUserInfo.getUsername());
            Adjust.trackEvent(adJustEvents);
        }
    }

    /**
     * stayTenMinute
     */
    public void stayTenMinute(UserInfo mUserInfo) {
        // Fixed-token form of stayTotalMinute for ADJUST_STAYTENMINUTETOKEN.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_STAYTENMINUTETOKEN");
            AdjustEvent adJustEvents = adJustEventsBase(ParamEvent.ADJUST_STAYTENMINUTETOKEN);
            adJustEvents.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            adJustEvents.addCallbackParameter(Key.OPEN_ID, mUserInfo.getOpenid());
            adJustEvents.addCallbackParameter(Key.USERNAME_ID, mUserInfo.getUsername());
            Adjust.trackEvent(adJustEvents);
        }
    }

    /**
     * stayThirtyMinute
     */
    public void stayThirtyMinute(UserInfo mUserInfo) {
        // Fixed-token form of stayTotalMinute for ADJUST_STAYTHIRTYMINUTETOKEN.
        if (isInitOk) {
            LogUtil.e(TAG, "ADJUST_STAYTHIRTYMINUTETOKEN");
            AdjustEvent adJustEvents = adJustEventsBase(ParamEvent.ADJUST_STAYTHIRTYMINUTETOKEN);
            adJustEvents.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
            adJustEvents.addCallbackParameter(Key.OPEN_ID, mUserInfo.getOpenid());
            adJustEvents.addCallbackParameter(Key.USERNAME_ID, mUserInfo.getUsername());
            Adjust.trackEvent(adJustEvents);
        }
    }


    /**
     * Every event built in this class starts here, so d_id is always attached. DeviceInfo.uuid
     * is read at call time, not at init.
     */
    public AdjustEvent adJustEventsBase(String token) {
        AdjustEvent adJustEvents = new AdjustEvent(token);
        adJustEvents.addCallbackParameter(Key.D_ID, DeviceInfo.uuid);
        return adJustEvents;
    }


    /**
     * Forwards the pause only after init. Calls made earlier are ignored, not deferred.
     */
    public void onPause(Activity context) {
        if (isInitOk) {
            Adjust.onPause();
        }
    }

    /**
     * Forwards the resume only after init, so a resume before init never reaches the SDK.
     */
    public void onResume(Activity context) {
        if (isInitOk) {
            Adjust.onResume();
        }
    }

    // 初始化前缓存的事件
    private static List<Map<String, String>> list = new ArrayList<>();

    /**
     * init calls this for each queued map. It must run after init has loaded openId, or replayed
     * events lose their openid. It starts from adJustEventsBase, so d_id is read at replay time,
     * not at queue time.
     */
    public AdjustEvent replayEventBase(String token) {
        LogUtil.i("...............", token);
        AdjustEvent adJustEvents = adJustEventsBase(token);
        if (openId != null && !openId.equals("")) {
            adJustEvents.addCallbackParameter(Key.OPEN_ID, openId);
        }
        // appid goes on every replayed event, including queued LoginStats and RegisterStats events
        // whose live form has none.
        adJustEvents.addCallbackParameter(Key.APP_ID, HttpUtil.appId);
        return adJustEvents;
    }
}
