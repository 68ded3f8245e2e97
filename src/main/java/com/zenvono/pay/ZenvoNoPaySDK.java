package com.zenvono.pay;

import app.util.ServerUrls;
import app.util.ConfigUtil;
import app.util.DeviceInfo;
import app.billing.BillingManager;
import app.billing.NoticeMgr;
import app.ads.AdsUtil;
import app.callback.CompleteCallback;
import app.callback.DismissCallback;
import app.callback.LifecycleCallback;
import app.userdb.UserDao;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.GameUpdateDialog;
import app.pay.model.KeyValueRecord;
import app.pay.model.UserInfo;
import app.sdk.callback.ParamMap;
import app.sdk.callback.SdkCallback;
import app.pay.util.ActivityHolder;
import app.pay.util.AppDirectories;
import app.pay.util.AppUtil;
import app.pay.util.PrefsUtil;
import app.pay.util.ResourceUtil;
import app.ui.widget.LoadingDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.zenvono.commonapi.ClientApi;
import com.zenvono.commonapi.net.GetDataTask;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.commonapi.utils.HttpUtil;
import com.zenvono.pay.activity.BaseActivity;
import com.zenvono.pay.activity.GamePayNoScreenActivity;
import com.zenvono.pay.activity.LinkAccountActivity;
import com.zenvono.pay.activity.LoginActivity;
import com.zenvono.pay.activity.ProblemFirstActivity;
import com.zenvono.pay.activity.UserCenterActivity;
import com.zenvono.pay.activity.WebScoketIMActivity;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.help.NAdlistener;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.service.JWebSocketClientService;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StatisticaUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One process-wide instance is created when the class loads; getInstance returns it, and
 * setLoginUser and setCpInfo write through that static instance rather than through this.
 */
public class ZenvoNoPaySDK {
    /**
     * Current account; isLoggedIn counts it as logged in only while its status is 1, which
     * setLoginUser sets and logout changes to 0 without clearing the object.
     */
    public UserInfo user;// 登录用户
    /**
     * After initWithListener this holds a ForwardingListener around the game's listener, so
     * callbacks made through it also mark initialization.
     */
    public ZenvoNoSDKListener listener;
    /**
     * Returned by getTag; nothing in this class assigns it beyond the empty default.
     */
    public String tag = "";
    /**
     * Created eagerly, so the constructor's reflective lookup runs once, when the class is first
     * used.
     */
    public static ZenvoNoPaySDK instance = new ZenvoNoPaySDK();
    /**
     * Exposed only through getters here; nothing in this class assigns either callback.
     */
    public CompleteCallback realNameGuideCallback;
    public DismissCallback realNameDismissCallback;
    /**
     * Set by initApplication from the presence of the debug marker file, or directly through
     * setDebug.
     */
    public static boolean debugMode;
    /**
     * Stored by initApplication; getContext, getAppResources, the resource helpers, AdsUtil.init
     * and registerLifecycle all need it set first.
     */
    public static Application application;
    /**
     * Replaced by setCpInfo during configuration; payWithNotifyUrl returns early while it is still
     * null.
     */
    public CPInfo cpInfo;
    /**
     * Reset to false when the activity observed by the onStart lifecycle observer is destroyed.
     */
    public static boolean floatBallShown;
    /**
     * Activity most methods act on: written by initWithListener and login, read by
     * openLoginActivity, initFromJson, onStart, initSdk and showUpdateDialog.
     */
    public static Activity currentActivity;
    /**
     * Overwritten on each requestReview call and read back inside its completion listener to
     * launch the flow.
     */
    public static ReviewManager reviewManager;
    /**
     * Time in milliseconds of the last accepted login tap; login drops taps that come within one
     * second of it.
     */
    public static long lastClickTime = 0;
    /**
     * Callback of whichever product query answered last; each query response overwrites it before
     * using it.
     */
    public static RequestCallback pendingCallback;
    /**
     * Becomes true only when onInitSuccess passes through a ForwardingListener; login does nothing
     * until then.
     */
    public static boolean initialized;

    /**
     * Stays null when the implementation class cannot be loaded; even when loaded, hasSdkImpl also
     * requires SDKConfig's login flag to be off before anything is delegated.
     */
    public SdkCallback sdkImpl;

    public ZenvoNoPaySDK() {
        try {
            // Loads the optional implementation by class name with reflection; any failure, such
            // as the class being absent, is logged and leaves sdkImpl null so every feature uses
            // the built-in path.
            sdkImpl = (SdkCallback) Class.forName("com.zenvono.sdk.Sdk").newInstance();
        } catch (Exception ex) {
            LogUtil.e("ZenvoNoPaySDK", "当前没有是用聚合功能");
            ex.printStackTrace();
        }
    }

    public static void reserved(String text) {

    }

    public String getSdkVersion() {
        return "5.8.1.0";
    }

    public static ZenvoNoPaySDK getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return currentActivity;
    }

    public CompleteCallback getRealNameGuideCallback() {
        return realNameGuideCallback;
    }

    public DismissCallback getRealNameDismissCallback() {
        return realNameDismissCallback;
    }


    /**
     * Dereferences getContext directly, so it fails if initApplication has not yet stored the
     * Application.
     */
    public static Resources getAppResources() {
        return getContext().getResources();
    }

    public static boolean isDebug() {
        return ZenvoNoPaySDK.debugMode;
    }

    /**
     * 查询历史订单，只看第一条是否为registration商品
     */
    public static boolean hasRegistrationPurchase() {
        // Queries in-app purchases only; subscriptions are not looked at.
        List<Purchase> purchases = BillingManager.queryPurchases("inapp");
        if (purchases != null) {
            LogUtil.i("ZenvoNoPaySDK", purchases.toString() + "查询历史订单");
            Iterator<Purchase> iterator = purchases.iterator();
            // Only the first purchase is inspected and matched by substring: [registration_pack,
            // gem_10] gives true, while [gem_10, registration_pack] gives false.
            if (iterator.hasNext() && iterator.next().getSku().contains("registration")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取登录用户的openId，未登录返回空串
     */
    public String getOpenId() {
        // A logged-out or missing user yields an empty string rather than null, so callers can
        // concatenate or compare it safely without a null check.
        return isLoggedIn() ? user.getOpenid() : "";
    }

    public ZenvoNoSDKListener getListener() {
        return listener;
    }

    /**
     * 游客登录
     */
    public final void touristLogin(final Activity activity) {
        // Eight SecureRandom digits, such as 04719385, become the guest username; leading zeros
        // are kept because the value stays a string.
        String username = randomDigits(8);
        ClientApi.getAccountApi().guestLogin(activity, username, new UserResponse(activity) {
            @Override
            public void beginOnNetWork() {
                LogUtil.i(TAG, "touristLogin---开始登录");
            }

            @Override
            public void failedOnError(int errorCode, String errorMsg) {
                LogUtil.i(TAG, "touristLogin---failedOnError:" + errorMsg + ";errCode:" + errorCode);
                // The failure is reported against the guest login endpoint before the listener
                // hears of it through onLoginFailure.
                StatisticaUtil.reportError(activity, errorCode, ServerUrls.buildUrl("api/account/guest/login"), errorMsg);
                if (ZenvoNoPaySDK.this.getListener() != null) {
                    ZenvoNoPaySDK.this.getListener().onLoginFailure(errorMsg);
                }
            }

            @Override
            public void succeedOnResponse(int state, String response) {
                LogUtil.i(TAG, "touristLogin---登录成功");
                switch (state) {
                    // Only state 1 counts as success; every other state is routed to failedOnError
                    // with the raw response as the message.
                    case 1:
                        // 登录成功
                        user = UserInfo.fromJson(response);
                        if (user != null) {
                            // setLoginUser marks the account as status 1, so isLoggedIn, getOpenId
                            // and the login-gated pages work from here on.
                            ZenvoNoPaySDK.getInstance().setLoginUser(user);
                            StatisticaUtil.logRemovalLogin(user);
                            // Persisting the user lets the next login call find it in the database
                            // and try a token login.
                            UserDao.getInstance(activity).saveUser(user);
                            // These preference keys match the ones autoLogin writes; token, uid,
                            // fee and openId are kept in step with the user just saved.
                            SharedPreferences sp = activity.getSharedPreferences("anfengws",
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("isWebActivity", false);
                            editor.putString("token", user.getToken());
                            editor.putString("fee", String.valueOf(user.getFee()));
                            editor.putString("ucid", user.getUid());
                            editor.putString("openId", user.getOpenid());
                            editor.apply();
                            // Without a listener the user is still saved, but onStart, the login
                            // reports and the socket service are all skipped.
                            if (ZenvoNoPaySDK.this.getListener() != null) {
                                // onStart runs before onLoginSuccess, so the float ball, notices
                                // and lifecycle observer already exist when the game reacts to the
                                // login.
                                ZenvoNoPaySDK.getInstance().onStart();
                                StatisticaUtil.logOneKeyRegister(user.getActionType(), user.getUsername(), user.getOpenid());
                                StatisticaUtil.reportRegisterOrLogin(activity, user.getActionType(), user.getUsername(), user.getOpenid(),
                                        user.getToken(), user.getUid());
                                ZenvoNoPaySDK.this.getListener().onLoginSuccess(user.getOpenid(), user.getToken());
                                // A socketConn value of 1 starts the WebSocket client service; any
                                // other value leaves it off.
                                if (user.getSocketConn() == 1) {
                                    Intent intent = new Intent(activity, JWebSocketClientService.class);
                                    activity.startService(intent);
                                }
                            }
                        } else {
                            failedOnError(state, response);
                        }
                        break;
                    default:
                        failedOnError(state, response);
                        break;
                }
            }
        });
    }

    /**
     * 获取当前用户信息
     */
    public UserInfo getUser() {
        return user;
    }


    public String getTag() {
        return tag;
    }

    /**
     * 判断用户是否登录
     */
    public boolean isLoggedIn() {
        boolean ret = false;
        // Status 0, or any value other than 1, counts as logged out; only 1 is logged in.
        if (user != null && user.getStatus() != 0) {
            if (user.getStatus() == 1) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * True only when the implementation loaded and SDKConfig.isAfLoginFlag() is false. All
     * delegation branches test this, never sdkImpl alone, so a loaded implementation is bypassed
     * while that flag is set.
     */
    public final boolean hasSdkImpl() {
        if (sdkImpl != null && !SDKConfig.isAfLoginFlag()) {
            return true;
        }
        return false;
    }

    public void hideFloatBall() {
        // While the implementation is active the float ball is left untouched.
        if (hasSdkImpl()) {
            // 第三方处理
            return;
        }

        // Removes the ball from the activity held in currentActivity, which may differ from the
        // activity the game is showing.
        FloatBallMgr.getInstance().removeFloatBall(currentActivity);

    }

    public final void subscribeTopics() {
        // Every device joins the all topic; success or failure is only logged.
        FirebaseMessaging.getInstance().subscribeToTopic("all")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        String msg = "msg all subscribed";
                        if (!task.isSuccessful()) {
                            msg = "msg all subscribe_failed";
                        }
                        LogUtil.d("ZenvoNoPaySDK", "subscribe all Topic---msg:" + msg);
                    }
                });
        //谷歌推送语言区分
        Locale locale = Resources.getSystem().getConfiguration().locale;
        // Builds a language-country string such as zh-TW or en-US; the matching below is by
        // case-sensitive substring of this whole string.
        String language = (locale.getLanguage() + "-" + locale.getCountry());
        // Mapping: zh-CN gives zh-cn, zh-TW gives zh-tw, en-US gives zh-us, and fr-FR or any other
        // locale falls back to zh-cn.
        boolean s = language.equals("zh-CN");
        String tt;
        if (!s) {
            if (language.contains("zh")) {    //繁体
                tt = "zh-tw";
            } else if (language.contains("en")) { //英文
                tt = "zh-us";
            } else {
                tt = "zh-cn";
            }
        } else {
            tt = "zh-cn";
        }
        // The language topic subscription is independent of the all topic; either can fail alone
        // and is only logged.
        FirebaseMessaging.getInstance().subscribeToTopic(tt)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        String msg = "msg language subscribed";
                        if (!task.isSuccessful()) {
                            msg = "msg language subscribe_failed";
                        }
                        LogUtil.d("ZenvoNoPaySDK", "subscribe language Topic---msg:" + msg);
                    }
                });
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static Context getContext() {
        // Only logs when application is unset and still returns null, so callers fail later where
        // they use the result.
        if (application == null) {
            LogUtil.e("ZenvoNoSdk", "please complete sdk_plugin  initialization first");
        }
        return application;
    }

    public static boolean isAdReady(Activity activity) {
        // Checks interstitial availability only; rewarded video and banner readiness are not
        // considered.
        return AdsUtil.isInterstitialAvailable(activity);
    }

    public final void initFromJson(String playCfg) throws JSONException {
        // AF_APPID, AF_APPKEY and AF_CHANNELID are all required; a missing one throws
        // JSONException, which initWithListener answers by reading manifest meta-data.
        JSONObject playcfgJson = new JSONObject(playCfg);
        // AF_APPID is read as an int and stored as text, so 1024 becomes "1024" in HttpUtil.appId.
        HttpUtil.appId = String.valueOf(playcfgJson.getInt("AF_APPID"));
        // HttpUtil.appId is already set when this key is read, so a missing key leaves it set
        // until the meta-data fallback overwrites it.
        String appKey = playcfgJson.getString("AF_APPKEY");
        HttpUtil.appKey = appKey;
        // Going through get and toString accepts the channel whether the JSON holds it as a number
        // or as a string.
        HttpUtil.channelId = playcfgJson.get("AF_CHANNELID").toString();
        CPInfo cpInfo = new CPInfo();
        cpInfo.setAppId(HttpUtil.appId);
        cpInfo.setAppKey(appKey);
        setCpInfo(cpInfo);
        // Needs currentActivity, which initWithListener sets before calling here; a copy of the
        // app id is kept in preferences for later reads.
        SharedPreferences sp = currentActivity.getSharedPreferences("anfengws",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("appid", HttpUtil.appId);//本地保存一份 供后续获取
        editor.apply();
        LogUtil.e("ZenvoNoPaySDK", "Comment:" + "productid:" + HttpUtil.appId);
        // The key is masked in the log; only whether it is empty can be seen.
        LogUtil.e("ZenvoNoPaySDK", "Comment:" + "appkey:" + (TextUtils.isEmpty(appKey) ? "" : "******"));
        LogUtil.e("ZenvoNoPaySDK", "Comment:" + "retailer::" + HttpUtil.channelId);
    }


    public final void initFromMetaData(Activity context) throws PackageManager.NameNotFoundException {
        // 从metaData获取默认配置
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = null;
        // Throws NameNotFoundException if the package lookup fails; callers report that as an init
        // failure through the listener.
        info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        Bundle metaData = info.metaData;
        // Without any meta-data block the method does nothing and the earlier configuration, if
        // any, stays.
        if (metaData != null) {
            // Bundle.getInt returns 0 for a missing or non-int AF_APPID, which gives the app id
            // "0".
            HttpUtil.appId = String.valueOf(metaData.getInt("AF_APPID"));
            String appKey = metaData.getString("AF_APPKEY");
            HttpUtil.appKey = appKey;

            LogUtil.e("ZenvoNoPaySDK", "读取厂商的配置项meta:id" + HttpUtil.appId);
            LogUtil.e("ZenvoNoPaySDK", "读取厂商的配置项meta:appKey" + (TextUtils.isEmpty(appKey) ? "" : "******"));
            // As in the JSON path, the channel may be stored as a number or as a string.
            HttpUtil.channelId = metaData.get("AF_CHANNELID").toString();
            LogUtil.e("ZenvoNoPaySDK", "meta:channelId::" + HttpUtil.channelId);
            setCpInfo(new CPInfo(HttpUtil.appId, appKey));
            SharedPreferences sp = context.getSharedPreferences("anfengws",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("appid", HttpUtil.appId);
            editor.apply();
        }
    }


    public void openLinkAccount(Activity activity) {
        // Unlike the customer-service, chat and user-center pages, this one opens without a login
        // check.
        Intent intent = new Intent(activity, LinkAccountActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 客服
     *
     * @param activity
     */
    public void openProblemPage(Activity activity) {
        // Each of these pages needs isLoggedIn to be true; otherwise the call only logs.
        if (this.isLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(activity, ProblemFirstActivity.class);
            activity.startActivity(intent);
        } else {
            LogUtil.e("ZenvoNoPaySDK", "no login");
        }
    }

    /**
     * 在线客服聊天
     *
     * @param activity
     */
    public void openImPage(Activity activity) {
        if (this.isLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(activity, WebScoketIMActivity.class);
            activity.startActivity(intent);
        } else {
            LogUtil.e("ZenvoNoPaySDK", "no login");
        }
    }

    /**
     * 个人中心
     *
     * @param activity
     */
    public void openUserCenter(Activity activity) {
        if (this.isLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(activity, UserCenterActivity.class);
            activity.startActivity(intent);
        } else {
            LogUtil.e("ZenvoNoPaySDK", "no login");
        }
    }

    /**
     * 开始登录
     *
     * @param activity
     */
    public void login(final Activity activity) {
        // Returns silently until onInitSuccess has passed through a ForwardingListener and set the
        // flag.
        if (!initialized) {
            return;
        }
        // With the implementation active, the debounce and the stored-account logic below are
        // skipped entirely.
        if (hasSdkImpl()) {
            sdkImpl.login(activity);
            return;
        }
        // 防止暴力点击
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // openLoginActivity and onStart later read this activity, so it is set before any login
        // path starts.
        currentActivity = activity;
        List<UserInfo> mAllUsers = UserDao.getInstance(activity).getAllUsers();
        if (!mAllUsers.isEmpty()) {
            // The first entry returned by getAllUsers is treated as the most recent account.
            UserInfo oLastUser = mAllUsers.get(0);
            if (oLastUser != null) {
                LogUtil.e("ZenvoNoPaySDK", "user--from database:" + oLastUser.toString());
                if (!TextUtils.isEmpty(oLastUser.username)) {
                    // Token login needs a stored token, the isMemory preference (true when unset)
                    // and status 1; failing any of these opens the login screen prefilled with
                    // that username.
                    if (!TextUtils.isEmpty(oLastUser.token) && PrefsUtil.getBoolean(currentActivity, "isMemory", true) && oLastUser.getStatus() == 1) {
                        autoLogin(activity, oLastUser);
                    } else {
                        this.openLoginActivity(oLastUser);
                    }
                } else {
                    // A stored entry without a username falls back to creating a new guest
                    // account.
                    LogUtil.e("ZenvoNoPaySDK", "找到在线用户但username为空");
                    // 登录游客账号
                    touristLogin(activity);
                }
            } else {
                // 登录游客账号
                touristLogin(activity);
            }
        } else {
            LogUtil.e("ZenvoNoPaySDK", "没找到在线用户2");
            // 登录游客账号
            touristLogin(activity);
        }
    }

    public void showPushMessage(final Activity activity) {
        StringBuilder builder = new StringBuilder();
        // Without intent extras, as on a normal launch, nothing is logged or shown.
        if (activity.getIntent().getExtras() != null) {
            for (String key : activity.getIntent().getExtras().keySet()) {
                // All extras are gathered into one string only for the debug log.
                builder.append("键：" + key + "-值：" + activity.getIntent().getExtras().get(key) + "\n");
            }
            LogUtil.d("ZenvoNoPaySDK", "toastPushMsg:" + "--" + builder.toString());
            // The type and msg extras are read as strings; only type "1" with a non-empty msg
            // shows the dialog.
            String type = (String) activity.getIntent().getExtras().get("type");
            String msg = (String) activity.getIntent().getExtras().get("msg");
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(msg)) {
                if (type.equals("1")) {
                    showMessageDialog(msg, activity);
                }
            }
        }
    }

    public void validateIntegration(Activity activity) {
        AdsUtil.validateIntegration(activity);
    }

    public static int getIntResource(String resName) {
        // Resolves an id-type resource by name through ResourceUtil, using the Application
        // context.
        return ResourceUtil.getIdResource(getContext(), resName);
    }

    public static String getStringResource(String resName) {
        // Two steps: find the string's resource id by name, then load its text; both need
        // initApplication to have run.
        return getAppResources().getString(ResourceUtil.getStringResource(getContext(), resName));
    }

    public void setLoginUser(UserInfo user) {
        // Marking status 1 here is what makes isLoggedIn true for the new user.
        user.setStatus(1);
        // Writes the static instance's field, not this object's.
        ZenvoNoPaySDK.instance.user = user;
    }

    public static void setDebug(boolean debug) {
        ZenvoNoPaySDK.debugMode = debug;
    }

    public void onClickLogin(Activity activity) {
        // Also works after logout, because logout keeps the user object and only sets its status
        // to 0.
        if (user != null) {
            openLoginActivity(user);
        } else {
            LogUtil.e("ZenvoNoPaySDK", "goClickLogin--用户信息为空");
        }
    }

    /** The observer that registerLifecycle registered last, which the next one replaces. */
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Returns without registering when application is not set yet. Callbacks fire only for the
     * target activity, compared by identity. A new registration replaces the previous one.
     */
    public static void registerLifecycle(final Activity target, final LifecycleCallback callback) {
        if (null == application) {
            LogUtil.e("ZenvoNoSdk", "please complete sdk_plugin  initialization first");
            return;
        }
        // Unregistering first keeps at most one observer from this method registered at a time.
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
                // Identity comparison: a recreated activity is a new object, so its events are not
                // passed to the callback.
                if (target == activity) {
                    callback.onStop();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (target == activity) {
                    callback.onStart();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                if (target == activity) {
                    callback.onSaveInstanceState(outState);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (target == activity) {
                    callback.onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (target == activity) {
                    callback.onPause();
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (target == activity) {
                    callback.onDestroy();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (target == activity) {
                    callback.onCreate(savedInstanceState);
                }
            }
        };
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * With an implementation present, its init runs from the init result when that result is
     * false.
     */
    public void initSdk(final Activity activity, final ZenvoNoSDKListener listener) {

        // When the implementation class loaded, SDKConfig reports asynchronously whether the
        // built-in login is used before the implementation's init is started.
        if (sdkImpl != null) {
            SDKConfig.initSdkWithListener(activity, new SDKConfig.InitListener() {
                @Override
                public void onInitResult(boolean afLogin) {
                    LogUtil.d("ZenvoNoPaySDK", "UserThirdListener:" + !afLogin);
                    if (!afLogin) {
                        // Only when afLogin is false does the implementation initialize, wrapped
                        // so its onInitSuccess sets initialized.
                        sdkImpl.init(activity, new ForwardingListener(listener));
                    }
                }
            });
        } else {
            SDKConfig.initSdk(activity);
        }
        // Area loading and the push message below use currentActivity rather than the activity
        // passed in.
        SDKConfig.loadAreaList(currentActivity);
        // Without an active implementation success is reported at once through this.listener; with
        // one, success is left to the implementation's callback.
        if (!hasSdkImpl()) {
            LogUtil.e(ZenvoNoPaySDK.class.getSimpleName(), "初始化成功");
            this.listener.onInitSuccess();
        }
        showPushMessage(currentActivity);
    }

    /**
     * Passes each callback unchanged to the wrapped listener, except that onInitSuccess first sets
     * the static initialized flag that login requires.
     */
    public class ForwardingListener implements ZenvoNoSDKListener {

        public ZenvoNoSDKListener delegate;

        public ForwardingListener(ZenvoNoSDKListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onBindAccountSuccess(String msg) {
            delegate.onBindAccountSuccess(msg);
        }

        @Override
        public void onChangeUser() {
            delegate.onChangeUser();
        }

        @Override
        public void onInitFailure(String msg) {
            delegate.onInitFailure(msg);
        }

        @Override
        public void onInitSuccess() {
            // Set before forwarding, so a login call made inside the game's onInitSuccess already
            // passes the initialized check.
            ZenvoNoPaySDK.initialized = true;
            delegate.onInitSuccess();
        }

        @Override
        public void onLoginCancel() {
            delegate.onLoginCancel();
        }

        @Override
        public void onLoginFailure(String msg) {
            delegate.onLoginFailure(msg);
        }

        @Override
        public void onLoginSuccess(String openId, String token) {
            delegate.onLoginSuccess(openId, token);
        }

        @Override
        public void onLogout() {
            delegate.onLogout();
        }

        @Override
        public void onPayCancel() {
            delegate.onPayCancel();
        }

        @Override
        public void onPayFailure(String orderId, String msg) {
            delegate.onPayFailure(orderId, msg);
        }

        @Override
        public void onPaySuccess(String orderId, String productId) {
            delegate.onPaySuccess(orderId, productId);
        }

        @Override
        public void onPayUnderway(String orderId) {
            delegate.onPayUnderway(orderId);
        }

        @Override
        public void onRealNameRegister(String token) {

            delegate.onRealNameRegister(token);
        }
    }


    /**
     * 初始化Application，并根据目录下的log.en/debug.en文件打开日志与调试模式
     *
     * @param application   Application
     */
    public void initApplication(Application application) {
        // Must run before initWithListener, since AdsUtil.init and getContext read this static
        // field.
        ZenvoNoPaySDK.application = application;
        StatisticaUtil.initStats(application, true);
        // hasSdkImpl consults SDKConfig's login flag here, before initWithListener has run.
        if (hasSdkImpl()) {
            sdkImpl.attachApplication(application);
        }
        // The base directory is initialised when unset or absent and then checked again below; if
        // it still does not exist, logging and debug both stay off.
        if (null == AppDirectories.baseDir || !AppDirectories.baseDir.exists()) {
            AppDirectories.init();
        }
        boolean showLog = false;
        boolean isDebug = false;
        if (AppDirectories.baseDir.exists()) {
            File file = new File(AppDirectories.baseDir, "log" + ".en");
            showLog = file.exists();
            file = new File(AppDirectories.baseDir, "debug" + ".en");
            isDebug = file.exists();
        }

        // initWithListener later turns logging on unconditionally, overriding this file-based
        // choice.
        LogUtil.setLogEnabled(showLog);

        setDebug(isDebug);

    }

    /**
     * 获取FCM推送token，成功后订阅topic
     *
     * @param activity
     */
    public void registerPush(final Activity activity) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // A failed token request is only logged; no listener callback or topic
                        // subscription follows.
                        if (!task.isSuccessful()) {
                            LogUtil.w("ZenvoNoPaySDK", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        if (null != task.getResult()) {
                            // The token goes to the listener's onRealNameRegister, then to the
                            // server, and only then are topics subscribed.
                            String token = task.getResult();
                            if (ZenvoNoPaySDK.this.getListener() != null) {
                                ZenvoNoPaySDK.this.getListener().onRealNameRegister(token);
                            }
                            StatisticaUtil.uploadFirePushKey(activity, token);
                            LogUtil.d("ZenvoNoPaySDK", "getInstanceId----token--" + token);
                            //订阅topic
                            ZenvoNoPaySDK.this.subscribeTopics();
                        }

                    }
                });

    }

    public CPInfo getCpInfo() {
        return cpInfo;
    }

    public void removeBanners() {
        AdsUtil.removeBanners();
    }

    /**
     * Runs on every successful login that has a listener, each time registering the observer for
     * currentActivity in place of the previous one.
     */
    public void onStart() {
        // Starts the float ball timer, shows the ball on currentActivity, records the activity in
        // ActivityHolder and fetches notices.
        FloatBallMgr.getInstance().startTimer();
        FloatBallMgr.getInstance().showFloatBall(currentActivity);
        ActivityHolder.getInstance().setActivity(currentActivity);
        new NoticeMgr().requestNotices(currentActivity);

        // Targets currentActivity as it is at this moment; a later onStart replaces this observer
        // with one for the new activity.
        registerLifecycle(currentActivity, new LifecycleCallback() {
            @Override
            public void onDestroy() {
                LogUtil.e("ZenvoNoPaySDK", "cece--activityOnDestroy");
                floatBallShown = false;
                StatisticaUtil.onActivityDestroy(getCurrentActivity());

            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                LogUtil.e("ZenvoNoPaySDK", "cece--activityOnCreate");
            }

            public void onResume() {
                LogUtil.e("ZenvoNoPaySDK", "cece--activityOnResume");
                StatisticaUtil.onActivityResume(getCurrentActivity());
                // Restores currentActivity into ActivityHolder, undoing the clear done in onStop.
                ActivityHolder.getInstance().setActivity(currentActivity);

            }

            @Override
            public void onPause() {
                LogUtil.e("ZenvoNoPaySDK", "cece--activityOnPause");
                StatisticaUtil.onActivityPause(getCurrentActivity());
            }

            @Override
            public void onStop() {
                LogUtil.e("ZenvoNoPaySDK", "cece--activityOnStop");
                StatisticaUtil.onActivityStop(getCurrentActivity());
                // Clearing the holder while stopped means code reading ActivityHolder sees no
                // activity until the next resume.
                ActivityHolder.getInstance().setActivity(null);
            }

            @Override
            public void onStart() {
                LogUtil.e("ZenvoNoPaySDK", "cece--activityOnStart");
                // The timer stopped on save-instance-state is started again here on the next
                // start.
                FloatBallMgr.getInstance().startTimer();
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
                LogUtil.e("ZenvoNoPaySDK", "cece--activitySaveInstance");
                FloatBallMgr.getInstance().stopTimer();
            }
        });
    }

    /**
     * 初始化sdk
     *
     * @param activity
     * @param listener
     */
    public void initWithListener(final Activity activity, ZenvoNoSDKListener listener) {
        // Logging is forced on here regardless of the marker file read in initApplication.
        LogUtil.setLogEnabled(true);
        currentActivity = activity;
        // Billing and ads are set up before any configuration is read; AdsUtil.init also needs the
        // Application from initApplication.
        BillingManager.init(activity);
        AdsUtil.init(activity, application);
        // Wrapping makes this.listener non-null for the rest of this method, so the listener
        // checks below always pass.
        this.setListener(new ForwardingListener(listener));
        ConfigUtil.init(activity);
        StatisticaUtil.attachActivity(activity);
        // Channel configuration embedded in the APK takes priority over manifest meta-data.
        String playCfg = AppUtil.readChannelFromApk(activity);
        //gms相关
        try {
            // A missing or empty google_app_id string is reported through onInitFailure, but
            // initialization carries on and may still report success.
            if (TextUtils.isEmpty(getStringResource("google_app_id"))){
                if (this.listener != null) {
                    this.listener.onInitFailure("google_appid_missing");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null) {
                this.listener.onInitFailure("google_appid_missing");
            }
        }
        if (TextUtils.isEmpty(playCfg)) {
            // 从metaData获取默认配置
            try {
                // With no APK channel data the manifest meta-data is the only source of app id,
                // key and channel.
                initFromMetaData(currentActivity);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                if (this.listener != null) {
                    this.listener.onInitFailure("metaData" + getStringResource("af_msg_exception"));
                }
            }
        } else {
            try {
                // 解析配置信息
                LogUtil.e(this.getClass().getSimpleName(), "comment:" + playCfg);
                // On JSONException the meta-data path runs instead and the parse error is only
                // logged.
                initFromJson(playCfg);
            } catch (JSONException e2) {
                // 从metaData获取默认配置
                try {
                    initFromMetaData(currentActivity);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    if (this.listener != null) {
                        this.listener.onInitFailure("metaData" + getStringResource("af_msg_exception"));
                    }
                }
                LogUtil.e(ZenvoNoPaySDK.class.getSimpleName(), "json" + getStringResource("af_parse_exception"));
            }
        }

        if (this.listener != null) {
            DeviceInfo.initDeviceInfo(activity);
            // DeviceInfo is prepared before initSdk; the raw game listener is passed, not the
            // wrapper, and initSdk wraps it again for the implementation.
            initSdk(activity, listener);
        }
    }

    /**
     * 退出登录
     *
     * @param activity
     */
    public void logout(Activity activity) {
        // With the implementation active, it handles logout and none of the local cleanup below
        // runs.
        if (hasSdkImpl()) {
            sdkImpl.logout(activity);
            // 第三方处理
            return;
        }
        // 设置当前用户为离线
        if (user != null) {
            // The object stays in memory with status 0 and is marked offline by uid in the
            // database, so isLoggedIn turns false while onClickLogin can still prefill its
            // username.
            user.setStatus(0);
            UserDao.getInstance(activity).setOffline(user.getUid());
        }
        hideFloatBall();
        // The timer is stopped separately because hideFloatBall only removes the ball.
        FloatBallMgr.getInstance().stopTimer();
        // Closes every SDK activity and dialog before telling the game the user changed.
        BaseActivity.finishAll();

        BaseDialog.dismissAll();
        if (this.listener != null) {
            this.listener.onChangeUser();
        }
    }

    public String subsSkuDetailsToJson(List<SkuDetails> skuDetails) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < skuDetails.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("price", skuDetails.get(i).getPrice());
            jsonObject.put("productId", skuDetails.get(i).getSku());
            jsonObject.put("price_currency_code", skuDetails.get(i).getPriceCurrencyCode());
            // Micros are the price times one million: a price of 0.99 USD gives 990000;
            // introductory fields are added only in this subscription form.
            jsonObject.put("price_amount_micros", skuDetails.get(i).getPriceAmountMicros());
            jsonObject.put("introductoryPrice", skuDetails.get(i).getIntroductoryPrice());
            jsonObject.put("introductoryPriceAmountMicros", skuDetails.get(i).getIntroductoryPriceAmountMicros());
            jsonArray.put(jsonObject);
        }

        return jsonArray.toString();
    }

    public static void fetchBindingsWithCallback(Activity activity, RequestCallback callback) {
        StatisticaUtil.fetchBindingsWithCallback(activity, callback);
    }

    public final String randomDigits(int length) {
        SecureRandom random = new SecureRandom();
        String temp = "";
        // Builds the string one digit 0-9 at a time; a length of 0 returns an empty string.
        for (int i = 0; i < length; i++) {
            temp += random.nextInt(10);
        }
        return temp;
    }

    //自动登录
    public final void autoLogin(final Activity activity, final UserInfo oLastUser) {
        // Sends only the stored token; the response replaces the stored user on success.
        ClientApi.getAccountApi().tokenLogin(activity, oLastUser.getToken(), new UserResponse(activity) {
            @Override
            public void beginOnNetWork() {
                LogUtil.e(TAG, "autoLogin---beginOnNetWork");
            }

            @Override
            public void failedOnError(int errorCode, String errorMsg) {
                LogUtil.e(TAG, "autoLogin---登录失败code：" + errorCode + ";msg:" + errorMsg);
                StatisticaUtil.reportError(activity, errorCode, ServerUrls.buildUrl("api/account/token/login"), "登录失败 msg:" + errorMsg);
                if (ZenvoNoPaySDK.this.getListener() != null) {
                    ZenvoNoPaySDK.this.getListener().onLoginFailure(errorMsg);
                }
                // After reporting the failure, the login screen opens with the current user's
                // username, or an empty one if no user is set.
                ZenvoNoPaySDK.this.openLoginActivity(ZenvoNoPaySDK.this.user);
            }

            @Override
            public void succeedOnResponse(int state, String response) {
                LogUtil.e(TAG, "autoLogin---succeedOnResponse");
                // Only state 1 is success; a parse that yields no user is reported as a JSON parse
                // failure, and other states pass their raw response.
                switch (state) {
                    case 1:
                        UserInfo loginUser = UserInfo.fromJson(response);
                        if (loginUser != null) {
                            ZenvoNoPaySDK.getInstance().setLoginUser(loginUser);
                            // 将用户登录信息加入数据库
                            StatisticaUtil.logRemovalLogin(loginUser);
                            UserDao.getInstance(activity).saveUser(loginUser);
                            SharedPreferences sp = activity.getSharedPreferences("anfengws",
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("isWebActivity", false);
                            editor.putString("token", loginUser.getToken());
                            editor.putString("ucid", loginUser.getUid());
                            editor.putString("fee", String.valueOf(loginUser.getFee()));
                            // Unlike guest login, the heartbeat time from the response is stored
                            // too.
                            editor.putInt("isHeartbeatTime", loginUser.getHeartbeatTime());
                            editor.putString("openId", loginUser.getOpenid());
                            editor.apply();
                            if (ZenvoNoPaySDK.this.getListener() != null) {
                                // Same order as guest login: onStart first, then reporting, then
                                // onLoginSuccess and the optional socket service.
                                ZenvoNoPaySDK.getInstance().onStart();
                                StatisticaUtil.reportRegisterOrLogin(activity, loginUser.getActionType(), loginUser.getUsername(), loginUser.getOpenid(),
                                        loginUser.getToken(), loginUser.getUid());
                                ZenvoNoPaySDK.this.getListener().onLoginSuccess(loginUser.getOpenid(), loginUser.getToken());
                                if (loginUser.getSocketConn() == 1) {
                                    Intent intent = new Intent(activity, JWebSocketClientService.class);
                                    activity.startService(intent);
                                }
                            }

                        } else {
                            failedOnError(state, "json" + ZenvoNoPaySDK.getStringResource("af_parse_exception"));
                        }
                        break;
                    default:
                        failedOnError(state, response);
                }
            }

        });
    }

    /**
     * 显示登陆界面. 传入用户对象实例化activity登陆界面
     */
    public final void openLoginActivity(UserInfo userInfo) {
        // 启动登录界面
        Intent data = new Intent(currentActivity, LoginActivity.class);
        // A null user still gets an empty username extra, so the login screen always finds the
        // key.
        if (userInfo != null) {
            data.putExtra("username", userInfo.getUsername());
        } else {
            data.putExtra("username", "");
        }
        // The password extra is always empty; the login screen never receives a stored password.
        data.putExtra("password", "");
        // Starts from currentActivity, which login and initWithListener set, so one of them must
        // have run first.
        currentActivity.startActivity(data);
    }

    public void pay(final Activity activity, final OrderInfo orderInfo) {
        // An empty notify URL means no notify_url parameter is sent.
        payWithNotifyUrl(activity, orderInfo, "");
    }

    public void payWithNotifyUrl(final Activity activity, final OrderInfo orderInfo, String notifyUrl) {
        // setCpInfo never stores null, so cpInfo is null only before configuration has run.
        if (cpInfo == null || orderInfo == null) {
            return;
        }
        final HashMap<String, String> params = new HashMap<String, String>();
        // Without a user object the method returns without creating an order.
        if (user != null) {
            // Role fields come from the record reportRole stores: key is zone id, value zone name,
            // label role id, note role name and count the level; notify_url is added only together
            // with them.
            if (user.getRole() != null) {
                params.put("zone_id", user.getRole().key);
                params.put("zone_name", user.getRole().value);
                params.put("role_id", user.getRole().label);
                params.put("role_name", user.getRole().note);
                params.put("role_level", String.valueOf(user.getRole().count));
                if (!TextUtils.isEmpty(notifyUrl)) {
                    params.put("notify_url", notifyUrl);
                }
            }
            StatisticaUtil.logClickPay();
            createOrder(activity, params, orderInfo);
        }
    }

    public void createOrder(final Activity activity, HashMap<String, String> params, final OrderInfo orderInfo) {
        final LoadingDialog loadingDialog = new LoadingDialog(activity);
        // The dialog is created here but shown only once the request begins, in beginOnNetWork.
        loadingDialog.setMessage(ZenvoNoPaySDK.getStringResource("commit"));
        ClientApi.getOrderApi().createOrder(activity, orderInfo, params, new UserResponse(activity) {
            @Override
            public void beginOnNetWork() {
                LogUtil.i(TAG, "创建订单....");
                // Showing or dismissing a dialog on a finishing activity is avoided in each
                // callback.
                if (!activity.isFinishing()) {
                    loadingDialog.show();
                }
            }

            @Override
            public void failedOnError(int errorCode, String errString) {
                LogUtil.i(TAG, "error.... " + errString);
                LogUtil.e("devuser", "failedOnError: " + errString);
                StatisticaUtil.reportError(activity, errorCode, ServerUrls.buildUrl("api/pay/order/new"), errString);
                if (!activity.isFinishing()) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                if (ZenvoNoPaySDK.this.getListener() != null) {
                    ZenvoNoPaySDK.this.getListener().onPayFailure(orderInfo.getGenerateOrderId(), errString);
                }
            }

            @Override
            public void succeedOnResponse(int errorCode, String orderResponse) {
                boolean iap = false;
                if (!activity.isFinishing() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                try {
                    LogUtil.e(TAG, "订单内容：" + orderResponse);
                    // Only errorCode 1 is success; the response must hold iap, order_id,
                    // order_name, fee and fee_USD, or the JSONException is caught below and only
                    // printed.
                    if (errorCode == 1) {
                        JSONObject orderData = new JSONObject(orderResponse);
                        iap = orderData.getBoolean("iap");
                        orderInfo.setGenerateOrderId(orderData.getString("order_id"));
                        orderInfo.setGoodsName(orderData.getString("order_name"));
                        orderInfo.setPayAmount(orderData.getString("fee"));
                        orderInfo.setFeeUSD(orderData.getString("fee_USD"));
                        // Routing: iap true with the implementation active goes to its pay; iap
                        // true otherwise opens the built-in purchase screen; iap false ends here
                        // with no further step.
                        if (ZenvoNoPaySDK.this.hasSdkImpl() && iap) {
                            // 第三方SDK支付
                            ParamMap param = new ParamMap();
                            param.put("pay_amount", orderData.getString("fee"));
                            param.put("goods_name", orderData.getString("order_name"));
                            param.put("order_id", orderData.getString("order_id"));
                            param.put("goods_desc", orderData.getString("order_desc"));
                            param.put("product_id", orderData.getString("product_id"));
                            // cp_order_id carries the game's own order id next to the server's
                            // order_id.
                            param.put("cp_order_id", orderInfo.getOrderId());
                            ZenvoNoPaySDK.this.sdkImpl.pay(activity, param);
                        } else if (iap) {
                            // 开始google支付
                            Intent intent = new Intent(activity, GamePayNoScreenActivity.class);
                            intent.putExtra("order_siap", iap);
                            // The purchase screen receives the updated OrderInfo and the raw order
                            // response, which still holds product_id and the other server fields.
                            intent.putExtra("orderInfo", orderInfo);
                            intent.putExtra("orderResponse", orderResponse);
                            activity.startActivity(intent);
                            StatisticaUtil.reportError(activity, 9999, ServerUrls.buildUrl("api/pay/order/new"), "创建订单成功");
                        }
                    } else {
                        ZenvoNoPaySDK.this.getListener().onPayFailure(orderInfo.getGenerateOrderId(), orderResponse);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        });
    }

    public void setListener(ZenvoNoSDKListener listener) {
        this.listener = listener;
    }

    public void setCpInfo(CPInfo cpInfo) {
        // A null argument is replaced by an empty CPInfo, so cpInfo is never null once this has
        // been called.
        if (cpInfo != null) {
            ZenvoNoPaySDK.instance.cpInfo = cpInfo;
        } else {
            ZenvoNoPaySDK.instance.cpInfo = new CPInfo();
        }
    }

    public void reportRole(final Activity activity, final String roleId, final String roleName, final int roleLevel, final String zoneId, final String zoneName) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("zone_id", zoneId);
        params.put("zone_name", zoneName);
        params.put("role_id", roleId);
        params.put("role_level", String.valueOf(roleLevel));
        params.put("role_name", roleName);
        // The level-up event is logged before and regardless of the server result.
        StatisticaUtil.logLevelUp(roleName, roleLevel);
        // The implementation gets the role too, but the server report below runs either way.
        if (hasSdkImpl()) {
            sdkImpl.reportRole(activity, roleId, roleName, roleLevel, zoneId, zoneName);
        }
        GetDataTask.executeGet(activity, "api/user/report_role", params, new UserResponse(currentActivity) {
            @Override
            public void beginOnNetWork() {
            }

            @Override
            public void failedOnError(int errorCode, String errorMsg) {
                StatisticaUtil
                        .reportError(activity, errorCode, ServerUrls.buildUrl("api/user/report_role"), errorMsg);

            }

            @Override
            public void succeedOnResponse(int state, String response) {
                switch (state) {
                    case 1:
                        // Only a state-1 reply stores the role on the user; payWithNotifyUrl and
                        // reportCurrentRole read it from there.
                        KeyValueRecord oRole = new KeyValueRecord();
                        oRole.key = zoneId;
                        oRole.value = zoneName;
                        oRole.label = roleId;
                        oRole.note = roleName;
                        oRole.count = roleLevel;
                        if (ZenvoNoPaySDK.this.getUser() != null) {
                            ZenvoNoPaySDK.this.getUser().setRole(oRole);
                        }
                        LogUtil.e(TAG, "角色上传成功");
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * 显示更新对话框
     *
     * @param upgradeInfo 来自http请求到的更新数据
     */
    public void showUpdateDialog(JSONObject upgradeInfo) {
        try {
            LogUtil.e("ZenvoNoPaySDK", "UPDATE");
            // Without a live current activity there is nowhere to show the dialog, so it is
            // skipped.
            if (currentActivity == null || currentActivity.isFinishing()) {
                return;
            }
            LogUtil.e("ZenvoNoPaySDK", "UPDATE:" + upgradeInfo);
            // down_url, version and force_update must all be present; a missing one skips the
            // dialog through the catch.
            final GameUpdateDialog updateDialog = new GameUpdateDialog(currentActivity, upgradeInfo.getString("down_url"),
                    upgradeInfo.getString("version"), upgradeInfo.getBoolean("force_update"));
            updateDialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportCurrentRole(Activity activity, int roleLevel, String roleName) {
        // Zone and role ids come from the role last stored by a successful reportRole; without one
        // nothing is sent.
        if (user != null && user.getRole() != null) {
            KeyValueRecord role = user.getRole();
            reportRole(activity, role.label, role.note, roleLevel, role.key, role.value);
        }
    }

    public void trackEventWithParams(String eventName, Map<String, Object> params, boolean checkFirebase) {
        StatisticaUtil.logCpEvent(eventName, params, checkFirebase);
    }

    public void trackEventWithBundle(String eventName, Bundle params) {
        StatisticaUtil.logCustomEvent(eventName, params);
    }

    public void querySkuDetails(Activity activity, String skuType, List<String> skuList, final RequestCallback callback) {
        // Only inapp and subs are handled; any other type never calls the callback.
        if (skuType.equals("inapp")) {
            BillingManager.querySkuDetails(skuType, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    // Stored at response time, so among overlapping queries the last to answer
                    // owns pendingCallback.
                    pendingCallback = callback;
                    // A null or empty list, such as when no requested product exists, is reported
                    // as a failure with code 0.
                    if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                        if (pendingCallback != null) {
                            try {
                                pendingCallback.succeedOnResult(inAppSkuDetailsToJson(skuDetailsList));
                            } catch (JSONException e) {
                                pendingCallback.failedOnError(0, "Failed to obtain local currency");
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (pendingCallback != null) {
                            pendingCallback.failedOnError(0, "Failed to obtain local currency");
                        }
                    }
                }
            }, skuList);
        } else if (skuType.equals("subs")) {
            BillingManager.querySkuDetails(skuType, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    pendingCallback = callback;
                    if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                        if (pendingCallback != null) {
                            try {
                                // Subscriptions use the longer JSON form that includes
                                // introductory price fields.
                                pendingCallback.succeedOnResult(subsSkuDetailsToJson(skuDetailsList));
                            } catch (JSONException e) {
                                pendingCallback.failedOnError(0, "Failed to obtain local currency");
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (pendingCallback != null) {
                            pendingCallback.failedOnError(0, "Failed to obtain local currency");
                        }
                    }
                }
            }, skuList);
        }
    }

    public String inAppSkuDetailsToJson(List<SkuDetails> skuDetails) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < skuDetails.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            // Example element:
            // {"price":"$0.99","productId":"gem_1","price_currency_code":"USD","price_amount_micros":990000}.
            jsonObject.put("price", skuDetails.get(i).getPrice());
            jsonObject.put("productId", skuDetails.get(i).getSku());
            jsonObject.put("price_currency_code", skuDetails.get(i).getPriceCurrencyCode());
            jsonObject.put("price_amount_micros", skuDetails.get(i).getPriceAmountMicros());
            jsonArray.put(jsonObject);
        }

        return jsonArray.toString();
    }

    public static void requestReview(final Activity activity) {
        // A new manager replaces reviewManager on each call.
        reviewManager = ReviewManagerFactory.create(activity);
        if (reviewManager != null) {
            Task<ReviewInfo> request = reviewManager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                // The review flow launches only after a successful request; its outcome is only
                // logged.
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
                    flow.addOnCompleteListener(task2 -> {
                        LogUtil.i("ZenvoNoPaySDK", task2.isComplete() + "");
                        LogUtil.i("ZenvoNoPaySDK", task2.isSuccessful() + "");
                    });
                }
            });
        }
    }

    public final void showMessageDialog(String message, Activity activity) {
        // A null message shows nothing; an empty one still opens the dialog.
        if (message == null) {
            return;
        }

        // Not cancelable: only the confirm button closes it.
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getStringResource("anfan_confirm"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                })
                .create();
        alertDialog.show();
    }

    // ================================= ads functions start ===================================

    public void showRewardedVideo(final Activity activity, NRewardedVideoAdListener adsListener) {
        // Ad calls pass straight to AdsUtil, which owns loading state and listener delivery.
        AdsUtil.showRewardedVideo(activity, adsListener);
    }

    public void showInterstitialAd(final Activity activity, NAdlistener adsListener) {
        AdsUtil.showInterstitial(activity, adsListener);
    }

    public void showBannerAd(final Activity activity, final ViewGroup layout, final NAdlistener adsListener) {
        AdsUtil.showBanner(activity, layout, adsListener);
    }

    public static void setAdCallback(Activity activity, RequestCallback callback) {
        AdsUtil.setCallback(activity, callback);
    }


    // ================================= ads functions end ===================================

    // ================================= social share functions start ===================================
    public static void fetchShareInvitesWithCallback(Activity activity, String roleId, RequestCallback requestCallback) {
        StatisticaUtil.fetchShareInvitesWithCallback(activity, roleId, requestCallback);
    }

    /**
     * 分享游戏链接
     *
     * @param url         分享链接
     * @param description 分享描述
     */
    public void shareGame(Activity activity, Uri url, String description) {
        // The share is logged as an event before the chooser opens, whether or not the user
        // completes it.
        StatisticaUtil.logShareApp();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // Only the URL text is shared; the description argument is not put into the intent.
        shareIntent.putExtra(Intent.EXTRA_TEXT, url.toString());
        shareIntent.setType("text/plain");
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // 设置分享列表的标题，并且每次都显示分享列表
        activity.startActivity(Intent.createChooser(shareIntent, getStringResource("af_share_game")));
    }
}
