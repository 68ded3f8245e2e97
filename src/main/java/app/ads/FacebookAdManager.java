/*
 * Drives Facebook Audience Network banner, interstitial and rewarded ads through one lazily
 * created singleton, with most state in static fields shared with FacebookRewardCallback. initAds
 * must run first: it fills placementIds from the manifest meta-data, creates the banner and
 * interstitial objects and sets rewardEnabled. Rewarded ads load as a waterfall: startRewardLoad
 * resets rewardIndex and loads the first placement, and FacebookRewardCallback advances the index
 * and loads the next placement on each error. The show methods store the caller's listener in a
 * static field before showing, and the SDK callbacks forward events to whichever listener was
 * stored last.
 */
package app.ads;

import app.pay.util.PrefsUtil;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.help.NAdlistener;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.stats.AdjustStats;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdExperienceType;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;

import java.util.ArrayList;

public class FacebookAdManager {
    /**
     * Set lazily by getInstance; FacebookRewardCallback reaches the rest of the state through the
     * static fields, not through this instance.
     */
    public static FacebookAdManager instance;
    public static AdView adView;
    public static InterstitialAd interstitialAd;
    /**
     * Set by showRewardedVideo and read by FacebookRewardCallback, so the listener of the most
     * recent show receives the opened, rewarded and closed events.
     */
    public static NRewardedVideoAdListener rewardedVideoListener;
    /**
     * Replaced on every rewarded load, so at most one rewarded ad object is held at a time;
     * loadRewardedAd destroys the previous one first.
     */
    public static RewardedVideoAd rewardedVideoAd;
    /**
     * Set by showInterstitial; the listener built in loadInterstitial reads it when an event
     * arrives, not when the load starts.
     */
    public static NAdlistener adListener;
    public ViewGroup bannerContainer;
    public static String logTag = "FacebookAdsUtil";
    /**
     * Rewarded placement waterfall in manifest order, indexed by rewardIndex. initAds clears and
     * refills it, so repeated calls do not duplicate entries.
     */
    public static ArrayList<String> placementIds = new ArrayList<>();
    public int loadState = 0;
    /**
     * Set only when initAds reads the meta-data; until then startRewardLoad does nothing.
     */
    public boolean rewardEnabled = false;
    /**
     * 1-based position of the placement whose rewarded ad last loaded, e.g. 2 when the second
     * placement loaded; 0 until one loads.
     */
    public static int rewardTag = 0;
    /**
     * Index of the placement being loaded. startRewardLoad resets it to 0 and
     * FacebookRewardCallback advances it on each error, so it reaches placementIds.size() once the
     * last placement fails.
     */
    public static int rewardIndex;

    public static ArrayList<String> getPlacementIds() {
        return placementIds;
    }

    public static String getLogTag() {
        return logTag;
    }

    public static NRewardedVideoAdListener getRewardedVideoListener() {
        return rewardedVideoListener;
    }

    public static int getRewardIndex() {
        return rewardIndex;
    }

    /**
     * Returns the value before the increment, e.g. 1 when rewardIndex goes from 1 to 2; callers
     * that need the new value read getRewardIndex afterwards.
     */
    public static int nextRewardIndex() {
        return rewardIndex++;
    }

    public static int getRewardTag() {
        return rewardTag;
    }

    public static FacebookAdManager getInstance() {
        if (instance == null) {
            instance = new FacebookAdManager();
        }
        return instance;
    }

    public void removeBanner() {
        // The AdView is detached but kept, so a later loadBanner can add the same view back and
        // make the container visible again.
        if (bannerContainer != null && adView != null) {
            bannerContainer.removeView(adView);
            bannerContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads the placement ids from the manifest meta-data, as AdmobAds.initAds reads its unit ids:
     * the rewarded waterfall, the banner and the interstitial. Then the rewarded loads may start.
     */
    public void initAds(Activity activity) {
        try {
            Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            placementIds.clear();
            // Keys are tried as _1, _2, _3 and an empty or absent one is skipped, so with only _1
            // and _3 set the list holds two ids at waterfall positions 0 and 1.
            for (int i = 1; i <= 3; i++) {
                if (!TextUtils.isEmpty(metaData.getString("FB_REWARDED_PLACEMENT_ID_" + i))) {
                    placementIds.add(metaData.getString("FB_REWARDED_PLACEMENT_ID_" + i));
                }
            }
            // Both ad objects are only created here; loadBanner and loadInterstitial start their
            // requests.
            adView = new AdView(activity, metaData.getString("FB_BANNER_PLACEMENT_ID"), AdSize.BANNER_HEIGHT_50);
            interstitialAd = new InterstitialAd(activity, metaData.getString("FB_INTERSTITIAL_PLACEMENT_ID"));
            rewardEnabled = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the interstitial unless one is loaded. Its listener tells the one stored by the last
     * showInterstitial, and loads the next one once it is closed.
     */
    public void loadInterstitial(final Activity activity) {
        // Before initAds there is no ad to load, and a loaded one is kept, so repeated calls start
        // no new request while an ad waits to be shown.
        if (interstitialAd == null || interstitialAd.isAdLoaded()) {
            return;
        }
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                if (adListener != null) {
                    adListener.onAdImpression(ad);
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
                // A new interstitial starts loading right after each dismissal.
                loadInterstitial(activity);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                LogUtil.e(getLogTag(), "The FacebookInterstitial onError: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LogUtil.e(getLogTag(), "The FacebookInterstitial onAdLoaded.");
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (adListener != null) {
                    adListener.onAdClicked(ad);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    public int getLoadState() {
        return loadState;
    }

    /**
     * Releases the interstitial and rewarded SDK objects; the static fields still reference them
     * afterwards.
     */
    public void destroyAds() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
    }

    public int printRewardTag() {
        LogUtil.e(logTag, "激励视频----标记位： "+rewardTag);
        return rewardTag;
    }

    public boolean isInterstitialLoaded() {
        if (interstitialAd != null) {
            return interstitialAd.isAdLoaded();
        }
        return false;
    }

    public boolean isRewardedLoaded() {
        if (rewardedVideoAd != null) {
            return rewardedVideoAd.isAdLoaded();
        }
        return false;
    }

    /**
     * Static entry used by startRewardLoad and FacebookRewardCallback to load a given placement
     * through the manager they hold.
     */
    public static void dispatchLoadRewardedAd(FacebookAdManager facebookAdManager, final Activity activity, final String placementId, final int status) {
        facebookAdManager.loadRewardedAd(activity, placementId, status);
    }

    public static  int setRewardTag(final int number){
        rewardTag = number;
        return number;
    }

    public void startRewardLoad(final Activity activity, final int status) {
        if (rewardEnabled) {
            // The waterfall restarts at the first placement; FacebookRewardCallback reads this
            // index to choose the next placement after an error.
            rewardIndex = 0;
            if (placementIds != null && placementIds.size() > 0) {
                // Posted to the UI thread, so the load runs after this method returns.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FacebookAdManager.dispatchLoadRewardedAd(FacebookAdManager.this, activity, FacebookAdManager.getPlacementIds().get(0), status);
                    }
                });
            }
        }
    }

    /**
     * Starts a rewarded load for one placement unless an error hold is active or an ad is already
     * loaded; status reaches FacebookRewardCallback as its rewardType. While an ad is loaded, a
     * call with another placement id does nothing.
     */
    public final void loadRewardedAd(final Activity activity, String placementId, final int status) {
        if (isRetryAllowed(activity)) {
            if (rewardedVideoAd == null || !rewardedVideoAd.isAdLoaded()) {
                if (rewardedVideoAd != null) {
                    // Each RewardedVideoAd is built for one placement id, so the old object is
                    // released before a new one is made for this placement.
                    rewardedVideoAd.destroy();
                    rewardedVideoAd = null;
                }
                LogUtil.e(logTag, "激励视频加载-----.");
                rewardedVideoAd = new RewardedVideoAd(activity,placementId);
                // The callback gets this manager, the activity and status, and on error loads the
                // next placement through dispatchLoadRewardedAd.
                RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig = rewardedVideoAd
                        .buildLoadAdConfig()
                        .withAdListener(new FacebookRewardCallback(this,activity, status))
                        .withFailOnCacheFailureEnabled(true)
                        .withAdExperience(AdExperienceType.AD_EXPERIENCE_TYPE_REWARDED)
                        .build();
                rewardedVideoAd.loadAd(loadAdConfig);

                //打点统计：FacebookRewardRequest
                LogUtil.e(logTag, "打点----facebookRequestCount--");
                // Counted once per request actually sent, not for calls skipped by the checks
                // above.
                AdjustStats.getInstance().facebookRequestCount(ZenvoNoPaySDK.getInstance().getUser());
            }
            return;
        }
        // Reached only when isRetryAllowed refuses; the load is dropped, not scheduled for later.
        LogUtil.e(logTag, "FacebookReward 延时Facebook广告加载-----.");
    }

    /**
     * True only when at least 30 seconds have passed since error_time_s and at least 30 minutes
     * since error_time_min; both default to 0, so with no stored error loads are allowed. Example:
     * error_time_s stored at T, a call at T+29.9 s gives 29900/1000 = 29 by integer division and
     * is refused, one at T+30 s gives 30 and passes.
     */
    public final boolean isRetryAllowed(Activity activity) {
        long error_time_s = PrefsUtil.getLong(activity, "error_time_s", 0L);
        long error_time_min = PrefsUtil.getLong(activity, "error_time_min", 0L);
        long currentTimeMillis = System.currentTimeMillis();
        return (currentTimeMillis - error_time_s) / 1000 >= 30 && (currentTimeMillis - error_time_min) / 60000 >= 30;
    }

    public void showRewardedVideo(NRewardedVideoAdListener adListener) {
        // Stored before show, because FacebookRewardCallback reads it from the static field when
        // the SDK reports the impression and completion.
        rewardedVideoListener = adListener;
        if (rewardedVideoAd != null) {
            rewardedVideoAd.show();
        }
    }

    public void showInterstitial(NAdlistener fullcallBack, int status) {
        adListener = fullcallBack;
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    public void loadBanner(Activity activity, final ViewGroup container, final NAdlistener bannerListener) {
        if (adView != null) {
            // Remembered so removeBanner can later take the banner out of this container.
            bannerContainer = container;
            // detach the banner from any previous container before re-adding it
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
            // removeBanner leaves the container invisible.
            container.setVisibility(View.VISIBLE);
            // Index 0 makes the banner the first child.
            container.addView(adView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The same AdView is reloaded on each call, so every loadBanner sends a new banner
            // request with a fresh listener bound to bannerListener.
            adView.loadAd(adView.buildLoadAdConfig().withAdListener(new AdListener(){

                @Override
                public void onError(Ad ad, AdError adError) {
                    LogUtil.e(getLogTag(), "The FacebookBanner onError.");
                    if (bannerListener != null) {
                        bannerListener.onAdFailedToLoad(adError.getErrorCode());
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    LogUtil.e(getLogTag(), "The FacebookBanner onAdLoaded.");
                    if (bannerListener != null) {
                        bannerListener.onAdLoaded(ad);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    LogUtil.e(getLogTag(), "The FacebookBanner onAdClicked.");
                    if (bannerListener != null) {
                        bannerListener.onAdClicked(ad);
                    }
                }

                // Impressions are only logged, not forwarded to bannerListener.
                @Override
                public void onLoggingImpression(Ad ad) {
                    LogUtil.e(getLogTag(), "The FacebookBanner onLoggingImpression.");
                }
            }).build());
        }
    }
}
