/*
 * Picks and shows ads from three networks (AdMob, Facebook and IronSource managers) using one set
 * of static fields that every caller shares. init must run first: it stores the activity and
 * application that later calls use, and reads cached switches to decide which networks to start
 * and preload. requestAdConfig fetches the server configuration, caches the raw response, and
 * hands it to applyAdConfig, which stores the product subscription flag, banner platform, switches
 * and play rules. showRewardedVideo and forceShowInterstitial turn each network's ready ad into a
 * tag and show the first tag found in the stored play-rule order, otherwise falling back and
 * reloading. The one RequestCallback set through setCallback receives the network events and the
 * parsed product list.
 */
package app.ads;

import app.pay.model.UserInfo;
import app.pay.util.ClickUtil;
import app.pay.util.PrefsUtil;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zenvono.commonapi.ClientApi;
import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.CpProductInfo;
import com.zenvono.pay.help.NAdlistener;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StatisticaUtil;
import com.zenvono.stats.AdjustStats;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so there is one shared configuration and one current activity for the
 * whole process.
 */
public class AdsUtil {
    public static Activity currentActivity;
    public static Application application;
    public static String TAG = "AdsUtil";
    /**
     * Besides the two values noted, showBanner also accepts 3 for IronSource; the server's
     * "platform" field overwrites this on each parsed config.
     */
    public static int platform = 1;    //平台 1 admob 2 facebook
    /**
     * Assigned from the server's out_inter field whenever applyAdConfig gets past the required
     * fields.
     */
    public static int outInter;  // 退出插页广告开关 0 关 1 开
    /**
     * Comes from sw.s1 in the config and is persisted as sw_s1; the value 1 enables Facebook
     * preloading in init and Facebook reloads in the fallback paths. init's prefs default is 0.
     */
    public static int fbSwitch;
    /**
     * Comes from sw.s2 and is persisted as sw_s2; the default of 1 here and in init lets AdMob
     * load before any config has ever been received.
     */
    public static int admobSwitch = 1;
    /**
     * Reset to 0 at the start of each show call and set to 1 only when a play rule matched a ready
     * network.
     */
    public static int adShown=0;


    /**
     * Single listener replaced by setCallback; every use checks for null, so running without a
     * callback is allowed.
     */
    public static RequestCallback callback;

    /**
     * Returns the activity stored by init, so it is null until init has run.
     */
    public static Activity getActivity() {
        return currentActivity;
    }

    /**
     * Needs init first, because the request uses application and the success path writes prefs
     * through getActivity().
     */
    public static void requestAdConfig() {
        ClientApi.getAccountApi().setAd(application, new UserResponse(application) {
            @Override
            public void beginOnNetWork() {
                if (callback != null) {
                    callback.beginOnNetWork();
                }
            }

            @Override
            public void failedOnError(int errCode, String msg) {
                LogUtil.e(TAG, "callADrequest ---fail: " + msg);
                if (callback != null) {
                    callback.failedOnError(errCode, msg);
                }
            }

            @Override
            public void succeedOnResponse(int errCode, String result) {
                // Only errCode 1 with a non-empty body is cached and parsed; any other successful
                // response is dropped without notifying the callback.
                if (!TextUtils.isEmpty(result) && errCode == 1) {
                    // The raw JSON and the current time in milliseconds are stored before parsing,
                    // so a body that later fails to parse is still cached.
                    PrefsUtil.put(getActivity(), "ADrequest", result);
                    PrefsUtil.put(getActivity(), "ADrequest_time", System.currentTimeMillis());
                    handleAdResponse(errCode, result);
                }
            }
        });

    }


    /**
     * Removes banners from all three networks regardless of the current platform value.
     */
    public static void removeBanners() {
        AdmobAds.getInstance().removeBannerView();
        FacebookAdManager.getInstance().removeBanner();
        IronSourceAdManager.getInstance().hideBanner();
    }

    /**
     * Only IronSource and the AdMob banner receive lifecycle pause and resume; Facebook has no
     * counterpart here.
     */
    public static void onPause(Activity pActivity) {
        // 暂停所有广告加载
        IronSource.onPause(pActivity);
        AdmobAds.getInstance().pauseBanner(pActivity);
    }

    public static void onResume(Activity pActivity) {
        IronSource.onResume(pActivity);
        AdmobAds.getInstance().resumeBanner(pActivity);
    }

    /**
     * before the start user experience, you would like to make sure your integration is O.K
     * call the validate integration method :
     */
    public static void validateIntegration(Activity pActivity) {
        IntegrationHelper.validateIntegration(pActivity);
    }

    /*获取广告信息*/
    public static void handleAdResponse(int errCode, String response) {
        // Passes both arguments unchanged to applyAdConfig.
        applyAdConfig(errCode, response);
    }

    public static void applyAdConfig(int errCode, String response) {
        List<CpProductInfo> psList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (errCode == 1) {
                // org.json's getJSONObject throws when the key is missing rather than returning
                // null, so a missing order_list ends in the catch block and the callback gets
                // failedOnError(0, ...).
                JSONObject jsonObject_order_list = jsonObject.getJSONObject("order_list");
                if (jsonObject_order_list != null) {
                    // 原来的产品列表
                    JSONArray jsonArray = jsonObject_order_list.getJSONArray("list");
                    if (jsonArray != null) {
                        // The array is parsed twice: once for the null check and once for the
                        // entries added to psList.
                        if (CpProductInfo.getFromJson(jsonArray) != null) {
                            psList.addAll(CpProductInfo.getFromJson(jsonArray));
                        }
                    }
                }
                // isSubscribe becomes true if any product's cp_product_id equals the SDK tag; for
                // example, products p1 and p2 with tag p2 give true. The loop does not stop early,
                // and a null product id would throw into the catch block.
                boolean isSubscribe = false;
                if (psList.size() > 0) {
                    for (int i = 0; i < psList.size(); i++) {
                        if (psList.get(i).getCp_product_id().equals(ZenvoNoPaySDK.getInstance().getTag())) {
                            isSubscribe = true;
                        }
                    }
                }

                // Always written on this path, so an empty product list stores false.
                PrefsUtil.put(currentActivity, "is_subscribe", isSubscribe);

                // Products are delivered before the remaining fields are read, so a later missing
                // field makes the same callback receive succeedOnResult and then failedOnError.
                if (callback != null) {
                    callback.succeedOnResult(psList);
                }
                //广告请求返回  成功
                String interList = jsonObject.getString("inter_list");
                PrefsUtil.put(currentActivity, "inter_list", interList);

                platform = jsonObject.getInt("platform"); //平台 1admob  2facebook
                int inter = jsonObject.getInt("inter");
                int start_inter = jsonObject.getInt("start_inter");
                outInter = jsonObject.getInt("out_inter");


                PrefsUtil.put(currentActivity, "start_inter", start_inter);

                LogUtil.d(TAG, "succeedOnResponse ---start_inter:" + start_inter + ";out_inter:" + outInter);


                // cache_t, sw and play_rules are optional; when one is absent its earlier prefs
                // value stays in effect.
                if (jsonObject.has("cache_t")) {
                    int cache_t = jsonObject.getInt("cache_t");
                    PrefsUtil.put(currentActivity, "cache_t", cache_t);
                }

                if (jsonObject.has("sw")) {
                    // If sw exists but is not an object, optJSONObject returns null and the next
                    // line throws into the catch block; inside sw both s1 and s2 are required.
                    JSONObject sw = jsonObject.optJSONObject("sw");
                    fbSwitch = sw.getInt("s1");
                    admobSwitch = sw.getInt("s2");
                    PrefsUtil.put(currentActivity, "sw_s1", fbSwitch);
                    PrefsUtil.put(currentActivity, "sw_s2", admobSwitch);

                }


                LogUtil.d(TAG, "succeedOnResponse ---sw" + jsonObject.optJSONObject("sw"));
                LogUtil.d(TAG, "succeedOnResponse ---s1:" + fbSwitch + ",s2:" + admobSwitch);

                if (jsonObject.has("play_rules")) {
                    // getString also accepts an array value and returns its JSON text, which
                    // getPlayRules later parses back into a list.
                    String play_rules = jsonObject.getString("play_rules");
                    PrefsUtil.put(currentActivity, "play_rules", play_rules);
                }
                LogUtil.d(TAG, "succeedOnResponse ---play_rules" + jsonObject.optJSONArray("play_rules"));

            } else {
                if (callback != null) {
                    callback.failedOnError(0, "json解析错误");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.failedOnError(0, "json解析错误");
            }
        }
    }

    /**
     * The switches read here come from prefs, so values from a newly fetched config only change
     * which networks start on the next init call. IronSource is always initialized.
     */
    public static void init(Activity activity, Application application) {
        currentActivity = activity;
        AdsUtil.application = application;

        fbSwitch = PrefsUtil.get(activity, "sw_s1", 0);
        admobSwitch = PrefsUtil.get(activity, "sw_s2", 1);
        LogUtil.e(TAG, "initAdsSdk---facebook: " + fbSwitch + ";admob:" + admobSwitch);

//首次进来检查开关
        if (admobSwitch == 1) {
            AdmobAds.getInstance().initAds(activity);
            AdmobAds.getInstance().loadRewardedAd(activity, 0, 1);
            AdmobAds.getInstance().loadInterstitial(activity);
        }

        if (fbSwitch == 1) {
            FacebookAdManager.getInstance().initAds(activity);
            FacebookAdManager.getInstance().startRewardLoad(activity, 1);
            FacebookAdManager.getInstance().loadInterstitial(activity);
        }
        IronSourceAdManager.getInstance().initAds(activity);

    }

    public static void onDestroy(Activity activity) {
        AdmobAds.getInstance().destroyBanner(activity);
        FacebookAdManager.getInstance().destroyAds();
        IronSourceAdManager.getInstance().destroyBanner();

    }

    public static void showRewardedVideo(Activity activity, NRewardedVideoAdListener rewardedVideoAdListener) {
        LogUtil.e(TAG, "showRewardedVideo:" + platform);

        // A rapid repeat click is answered at once with onRewardedVideoAdClosed and counts no
        // statistics.
        if (ClickUtil.isFastClick()) {
            rewardedVideoAdListener.onRewardedVideoAdClosed();
            return;
        }
        //只要点击播放，就打点！点击数统计（数量累计）
        LogUtil.e(TAG,"打点---- 按钮点击数统计-----");
        // This counter is sent before the user null check below, so it also runs when getUser()
        // returns null.
        AdjustStats.getInstance().rewardClickTotal(ZenvoNoPaySDK.getInstance().getUser());
        UserInfo currentUser = ZenvoNoPaySDK.getInstance().getUser();
        if (currentUser != null) {
            // The per-device click count lives in prefs and is incremented per click; a stored 4
            // becomes 5, and 5 is both logged and reported.
            int reward_click_total = PrefsUtil.get(activity, "reward_click_total", 0);
            LogUtil.e(TAG,"测试---- 按钮点击累计---"+(reward_click_total+1));

            PrefsUtil.put(activity, "reward_click_total", reward_click_total + 1);
            StatisticaUtil.logRewardClick(activity, ZenvoNoPaySDK.getInstance().getUser(), reward_click_total + 1);
            // Reports the click with an empty ad type and view type "1".
            reportUserClick(activity, ZenvoNoPaySDK.getInstance().getUser().getUid(), "", "1");


        }


        String tagFb = "";
        String tagadMob = "";
        String tagIron = "";


        // Each network with a ready rewarded ad yields a tag ("f" plus its tag, "a" plus its slot,
        // "i1"); a network without one keeps an empty tag.
        boolean flagFb = FacebookAdManager.getInstance().isRewardedLoaded();
        boolean flagAdMob = AdmobAds.getInstance().hasRewardedAd();
        boolean flagIron = IronSourceAdManager.getInstance().isRewardedVideoAvailable();


        if (flagFb) {
            tagFb = "f" + FacebookAdManager.getInstance().printRewardTag();

        }
        if (flagAdMob) {
            tagadMob = "a" + AdmobAds.getInstance().getRewardedSlot();
        }

        if (flagIron) {
            tagIron = "i" + 1;
        }
        LogUtil.e(TAG, "---tag-fbTag--" + tagFb + ";admobTag:" + tagadMob + ";ironTag:" + tagIron);

        adShown=0;
        // Rules are scanned in stored order and the first rule equal to a ready tag wins. With the
        // default rules and tags "a2" and "i1", j=0 matches nothing, j=1 matches "a2", and AdMob
        // is shown. Within one rule Facebook is compared first, then AdMob, then IronSource.
        ArrayList<String> playRules = getPlayRules(activity);
        if (playRules.size() > 0) {
            for (int j = 0; j < playRules.size(); j++) {
                if (playRules.get(j).equals(tagFb)) {
                    FacebookAdManager.getInstance().showRewardedVideo(rewardedVideoAdListener);

                    LogUtil.e(TAG, "---- fb-----"+tagFb);
                    adShown=1;
                    return;

                } else if (playRules.get(j).equals(tagadMob)) {
                    AdmobAds.getInstance().showRewardedVideo(activity, rewardedVideoAdListener);
                    LogUtil.e(TAG, "---- admob-----"+tagadMob);
                    adShown=1;
                    return;

                } else if (playRules.get(j).equals(tagIron)) {
                    IronSourceAdManager.getInstance().showRewardedVideo(rewardedVideoAdListener);
                    LogUtil.e(TAG, "---- iron-----"+tagIron);
                    adShown=1;
                    return;

                }
            }
        }
        // Without a match, an AdMob interstitial is tried first and then an IronSource one, both
        // with mode 2.
        if (adShown==0) {
            if (AdmobAds.getInstance().hasInterstitialAd()) {
                AdmobAds.getInstance().showInterstitialAd(currentActivity, rewardedVideoAdListener,2);

            } else if (IronSourceAdManager.getInstance().isInterstitialReady()) {
                IronSourceAdManager.getInstance().showInterstitialForReward(rewardedVideoAdListener,2);

            }else {
                LogUtil.e(TAG,"测试---- 视频和备用插页都不可用-----");
                // With nothing to show, the failure goes to the listener through the IronSource
                // manager, then every enabled network reloads.
                IronSourceAdManager.getInstance().reportRewardedVideoFailure(rewardedVideoAdListener);

                // Reloads follow the cached switches; IronSource interstitials reload
                // unconditionally.
                if (fbSwitch == 1) {
                    FacebookAdManager.getInstance().startRewardLoad(activity,1);
                }

                if (admobSwitch == 1) {
                    AdmobAds.getInstance().loadRewardedAd(activity, 0,0);
                    AdmobAds.getInstance().loadInterstitial(activity);
                }
                IronSourceAdManager.getInstance().loadInterstitial();
            }
        }

        }

    /**
     * Returns true if any of the three networks reports an interstitial ready; the separate
     * IronSource check only adds a log line.
     */
    public static boolean isInterstitialAvailable(Activity activity) {

        boolean flag = false;
        if (AdmobAds.getInstance().hasInterstitialAd() ||
                FacebookAdManager.getInstance().isInterstitialLoaded() ||
                IronSourceAdManager.getInstance().isInterstitialReady()) {
            flag = true;
        }
        LogUtil.e(TAG, "isInterstitialAvailable:---" + flag);


        boolean IronSourceInterstitialFlag = IronSourceAdManager.getInstance().isInterstitialReady();
        LogUtil.e(TAG, "IronSourceInterstitialAvailable:---" + IronSourceInterstitialFlag);


        return flag;
    }


    /**
     * Always forwards to forceShowInterstitial, so both entry points share its rule order and
     * fallback.
     */
    public static void showInterstitial(Activity activity, NAdlistener adlistener) {
        forceShowInterstitial(activity, adlistener);


    }

    /**
     * Uses the stored play_rules or, if none is stored, the default order. On malformed JSON the
     * list keeps the entries read before the error, possibly none, and it is never null.
     */
    public static ArrayList<String> getPlayRules(Activity activity) {
        ArrayList<String> orderList = new ArrayList<>();
        String play_rules;
        String default_order = "[ \"a1\",\"a2\",\"a3\",\"i1\",\"f1\",\"f2\",\"f3\"]";
        play_rules = PrefsUtil.get(activity, "play_rules", default_order);
        try {
            JSONArray jsonArray = new JSONArray(play_rules);
            for (int i = 0; i < jsonArray.length(); i++) {
                String t = jsonArray.getString(i);
                orderList.add(t);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return orderList;
    }


    /**
     * showInterstitial for force
     *
     * @param activity
     */
    public static void forceShowInterstitial(Activity activity, NAdlistener adlistener) {
        // Builds interstitial tags like showRewardedVideo, except that the Facebook tag uses
        // getRewardTag and the AdMob tag uses the interstitial slot.
        LogUtil.d(TAG, "强制插页展示 -------");


        boolean flagFb = FacebookAdManager.getInstance().isInterstitialLoaded();
        boolean flagAdMob = AdmobAds.getInstance().hasInterstitialAd();
        boolean flagIron = IronSourceAdManager.getInstance().isInterstitialReady();
        String tagFb = "";
        String tagadMob = "";
        String tagIron = "";

        if (flagFb) {
            tagFb = "f" + FacebookAdManager.getInstance().getRewardTag();

        }
        if (flagAdMob) {
            tagadMob = "a" + AdmobAds.getInstance().getInterstitialSlot();
        }
        if (flagIron) {
            tagIron = "i1";
        }
        LogUtil.e(TAG, "测试---tag-fbTag--" + tagFb + ";admobTag:" + tagadMob + ";ironTag:" + tagIron);
        adShown=0;
        ArrayList<String> playRules = getPlayRules(activity);

        // Same first-matching-rule scan as for rewarded video, but every network is shown with
        // mode 1.
        if (playRules != null && playRules.size() > 0) {
            for (int j = 0; j < playRules.size(); j++) {
                if (playRules.get(j).equals(tagFb)) {
                    FacebookAdManager.getInstance().showInterstitial(adlistener,1);
                    LogUtil.e(TAG, "测试---- fbTag--Interstitial---" + tagFb);
                    adShown=1;
                    return;

                } else if (playRules.get(j).equals(tagadMob)) {
                    AdmobAds.getInstance().showInterstitialAd(activity, adlistener,1);
                    LogUtil.e(TAG, "测试---- admobTag--Interstitial---"+tagadMob);
                    adShown=1;
                    return;

                } else if (playRules.get(j).equals(tagIron)) {
                    IronSourceAdManager.getInstance().showInterstitial(adlistener,1);
                    LogUtil.e(TAG, "测试---- ironTag--Interstitial---"+tagIron);
                    adShown=1;
                    return;

                }
            }

        }
        // Reached only when no rule matched: the listener is told of the failure, then
        // interstitials reload for enabled networks, with IronSource always reloaded.
        LogUtil.e(TAG,"测试---- 插页都不可用-----");
        IronSourceAdManager.getInstance().reportInterstitialFailure(adlistener);
        if (admobSwitch == 1) {
            AdmobAds.getInstance().loadInterstitial(activity);
        }

        if (fbSwitch == 1) {
            FacebookAdManager.getInstance().loadInterstitial(activity);
        }

        IronSourceAdManager.getInstance().loadInterstitial();


    }

    /**
     * Chooses the banner network from platform; any value other than 1, 2 or 3 shows no banner.
     */
    public static void showBanner(Activity activity, ViewGroup container, NAdlistener adlistener) {
        if (platform == 1) {
            AdmobAds.getInstance().showBanner(activity, container, adlistener);
        } else if (platform == 2) {
            FacebookAdManager.getInstance().loadBanner(activity, container, adlistener);
        } else if (platform == 3) {
            IronSourceAdManager.getInstance().loadBanner(activity, container, adlistener);
        }
    }


    /**
     * The activity argument is ignored; each call replaces the previous callback.
     */
    public static void setCallback(Activity activity, RequestCallback callback) {
        AdsUtil.callback = callback;
    }

    /**
     * Sends the signal with currentActivity; all three callbacks are empty, so the report's
     * outcome is never observed.
     */
    public static void reportAdEvent(String adSignal, String adStatus, String adDescribe, boolean load) {
        ClientApi.getAccountApi().reportUserSignal(currentActivity, adSignal, adStatus, adDescribe, new UserResponse(currentActivity) {
            @Override
            public void beginOnNetWork() {
            }

            @Override
            public void failedOnError(int errCode, String msg) {
            }

            @Override
            public void succeedOnResponse(int errCode, String result) {
            }
        });
    }

    /**
     * 用户点击广告区
     */
    public static void reportUserClick(Activity activity, String uid, String ad_type, String view_type) {
        // Only a successful response is logged; start and failure events are ignored.
        ClientApi.getAccountApi().reportClick(activity, uid, ad_type, view_type, new UserResponse(currentActivity) {

            @Override
            public void succeedOnResponse(int errCode, String result) {
                LogUtil.i(TAG, ".........usersClick:" + ad_type + "....." + result);
            }

            @Override
            public void beginOnNetWork() {

            }

            @Override
            public void failedOnError(int errCode, String msg) {

            }
        });
    }


}
