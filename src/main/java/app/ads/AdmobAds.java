/*
 * Wraps the Google Mobile Ads SDK in one shared instance that reads ad unit ids from the app's
 * manifest meta-data, preloads rewarded videos into three slots and one interstitial, shows them,
 * and puts a banner into a caller's container. A failed rewarded load moves on through slots 1, 2,
 * 3, and a failed interstitial load moves on through the configured unit id list. Show callbacks
 * clear the used ad field and start a refill, so whether rewardedAd1..3 and interstitialAd are
 * null is what hasRewardedAd, hasInterstitialAd and getRewardedSlot report. initAds must run
 * first, because it fills the unit ids, the interstitial list and the banner view that later calls
 * read. Outcomes go to the caller's listeners and to the AdsUtil, AdjustStats and StatisticaUtil
 * reporting helpers.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.help.NAdlistener;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StatisticaUtil;
import com.zenvono.stats.AdjustStats;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;

/**
 * All state is held in public fields of the one instance from getInstance, and the ads SDK's
 * callbacks write loaded and used-up ads back into them.
 */
public class AdmobAds {

    public static String TAG = "AdmobAdsUtil";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    public static AdmobAds instance;
    /**
     * Set by showBanner and read by removeBannerView and destroyBanner to detach the banner from
     * where it was last placed.
     */
    public ViewGroup bannerContainer;
    /**
     * Created by initAds only when a banner unit id is configured; while it is null, showBanner,
     * pauseBanner and resumeBanner do nothing.
     */
    public AdView bannerView;
    /**
     * The three fields hold the loaded ad for slots 1, 2 and 3; non-null means ready to show, and
     * the field is set back to null when the ad is shown or fails to show.
     */
    public RewardedAd rewardedAd1;
    public RewardedAd rewardedAd2;
    public RewardedAd rewardedAd3;
    public InterstitialAd interstitialAd;
    public NRewardedVideoAdListener rewardedVideoListener;
    public NAdlistener adListener;
    /**
     * These start empty and initAds replaces them with the manifest values, which are null for a
     * key that is missing from the meta-data.
     */
    public String rewardedUnitId1 = "";
    public String rewardedUnitId2 = "";
    public String rewardedUnitId3 = "";
    /**
     * Only the non-empty interstitial ids, in the order 1, 2, 3; a position in this list plus one
     * is what interstitialSlot records.
     */
    public ArrayList<String> interstitialUnitIds = new ArrayList<>();
    /**
     * Set to true only after the meta-data lookup succeeds and initAds has read the ids.
     */
    public boolean initialized = false;
    /**
     * One-based position in interstitialUnitIds of the id that produced the most recent
     * interstitial; it is 0 until the first load succeeds and is not reset when that ad is shown.
     */
    public int interstitialSlot = 0;


    /**
     * Returns the slot of the last successful interstitial load, which stays the same after the ad
     * is shown. Example: with three ids, the first fails and the second loads, so index 1 gives
     * slot 2.
     */
    public int getInterstitialSlot() {
        LogUtil.e(TAG, "插页加载----标记位： " + interstitialSlot);
        return interstitialSlot;
    }

    /**
     * Checks the slots in the same order as showRewardedVideo, so the result names the slot the
     * next show will use, or 0 if none is ready. Example: slot 1 was just shown and cleared while
     * slot 2 holds an ad, so it returns 2.
     */
    public int getRewardedSlot() {
        if (rewardedAd1 != null) {
            LogUtil.d(TAG, "激励视频----标记位： " + 1);
            return 1;
        } else if (rewardedAd2 != null) {
            LogUtil.d(TAG, "激励视频----标记位： " + 2);
            return 2;
        } else if (rewardedAd3 != null) {
            LogUtil.d(TAG, "激励视频----标记位： " + 3);
            return 3;
        }
        LogUtil.d(TAG, "无激励视频----标记位： " + 0);
        return 0;
    }

    public boolean hasRewardedAd() {
        return rewardedAd1 != null || rewardedAd2 != null || rewardedAd3 != null;
    }

    public boolean hasInterstitialAd() {
        return interstitialAd != null;
    }

    /**
     * Creates the instance lazily on the first call; every later call returns that same object.
     */
    public static AdmobAds getInstance() {
        if (instance == null) {
            instance = new AdmobAds();
        }
        return instance;
    }

    /**
     * Reads all unit ids, starts SDK initialization, builds the interstitial id list and the
     * banner view, and then sets the flag. The completion listener is empty, so nothing here waits
     * for the SDK to finish initializing.
     */
    public void initAds(Activity activity) {
        try {
            // GET_META_DATA is needed so that appInfo.metaData is filled with the manifest
            // entries.
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            this.rewardedUnitId1 = metaData.getString("REWARDED_AD_UNIT_ID_1");
            this.rewardedUnitId2 = metaData.getString("REWARDED_AD_UNIT_ID_2");
            this.rewardedUnitId3 = metaData.getString("REWARDED_AD_UNIT_ID_3");
            String bannerId = metaData.getString("BANNER_AD_UNIT_ID");
            String interstitialId = metaData.getString("INTERSTITIAL_AD_UNIT_ID_1");
            String interstitialId_2 = metaData.getString("INTERSTITIAL_AD_UNIT_ID_2");
            String interstitialId_3 = metaData.getString("INTERSTITIAL_AD_UNIT_ID_3");

            MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // Missing or empty ids are left out, so list positions don't follow the key numbers.
            // Example: only ids 1 and 3 are set, the list is [id1, id3], and an ad loaded from id3
            // gets interstitialSlot 2.
            if(!TextUtils.isEmpty(interstitialId)){
                interstitialUnitIds.add(interstitialId);
            }
            if(!TextUtils.isEmpty(interstitialId_2)){
                interstitialUnitIds.add(interstitialId_2);
            }
            if(!TextUtils.isEmpty(interstitialId_3)){
                interstitialUnitIds.add(interstitialId_3);
            }

            // Without a banner id, bannerView is left as it was, so a first initAds with no banner
            // id keeps showBanner a no-op.
            if (!TextUtils.isEmpty(bannerId)) {
                this.bannerView = new AdView(activity);
                this.bannerView.setAdUnitId(bannerId);
                this.bannerView.setAdSize(AdSize.BANNER);
            }
            initialized = true;
            LogUtil.e(TAG, "initAds----Admob---");

        } catch (PackageManager.NameNotFoundException e) {
            // The package lookup is the first step, so on this exception no id is stored, the SDK
            // is not initialized and initialized stays false.
            e.printStackTrace();
        }
    }

    /**
     * Picks the unit id for the slot on the UI thread and passes slot and status through to
     * requestRewardedAd. Status 1 lets the chain report its result through AdsUtil.reportAdEvent;
     * refills after a show pass 0.
     */
    public void loadRewardedAd(final Activity activity, final int slot, final int status) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //加载激励视频
                if (slot == 1) {
                    requestRewardedAd(activity, rewardedUnitId1, slot, status);
                } else if (slot == 2) {
                    requestRewardedAd(activity, rewardedUnitId2, slot, status);
                } else if (slot == 3) {
                    requestRewardedAd(activity, rewardedUnitId3, slot, status);
                } else {
                    // Any other slot value, such as 0 or 4, starts at slot 1 with rewardedUnitId1,
                    // so the fallback chain still covers all three ids.
                    requestRewardedAd(activity, rewardedUnitId1, 1, status);
                }
            }
        });
    }

    /**
     * Stores a loaded ad in the field for its slot; on failure it goes to the next slot through
     * loadRewardedAd, so a chain started at 1 tries ids 1, 2, 3 and stops at the first success.
     * Example: starting at 2, slot 2 fails, slot 3 fails, and with status 1 the final failure is
     * reported as "a0".
     */
    public void requestRewardedAd(final Activity activity, String adUnitId, final int slot, final int status) {
        RewardedAd.load(activity, adUnitId,
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        super.onAdLoaded(rewardedAd);
                        // If requestRewardedAd is called directly with a slot outside 1 to 3, the
                        // ad is not stored anywhere, though the success is still reported and
                        // counted.
                        if (slot == 1) {
                            rewardedAd1 = rewardedAd;
                        } else if (slot == 2) {
                            rewardedAd2 = rewardedAd;
                        } else if (slot == 3) {
                            rewardedAd3 = rewardedAd;
                        }
                        ResponseInfo responseInfo = rewardedAd.getResponseInfo();
                        LogUtil.d(TAG, responseInfo.toString());
                        // A success is reported under the slot that actually loaded, and only when
                        // the chain was started with status 1.
                        if (status == 1) {
                            AdsUtil.reportAdEvent("a" + slot, "", "", true);
                        }
                        LogUtil.d(TAG, "激励视频--： " + slot);
                        // Counted after every successful load, whatever the status, so silent
                        // refills are included too.
                        AdjustStats.getInstance().admobRequestCount(ZenvoNoPaySDK.getInstance().getUser());
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        ResponseInfo responseInfo = loadAdError.getResponseInfo();
                        // the response info may be missing when the request never reached the server
                        LogUtil.d(TAG, String.valueOf(responseInfo));
                        LogUtil.i(TAG, loadAdError.getCode() + ":" + loadAdError.getMessage());
                        // Slots 1 and 2 hand off to the next slot, going back through
                        // loadRewardedAd and the UI thread; slot 3 ends the chain.
                        if (slot < 3) {
                            loadRewardedAd(activity, (slot + 1), status);
                        } else {
                            // Only a request started with status 1 reports the final failure,
                            // tagged with slot 0 and the last error code and message. Refills
                            // after a show pass 0, so they stay silent.
                            if (status == 1) {
                                AdsUtil.reportAdEvent("a" + 0, loadAdError.getCode() + "", loadAdError.getMessage(), true);
                            }
                        }
                        // Sent on every failed attempt, including ones followed by a retry, so a
                        // chain that fails at all three slots sends three error codes.
                        AdjustStats.getInstance().admobRequestErrorCode(ZenvoNoPaySDK.getInstance().getUser(), String.valueOf(loadAdError.getCode()));
                    }
                });
    }

    /**
     * Shows the first ready slot in the order 1, 2, 3. If no slot holds an ad, nothing is shown
     * and the listener is not called. The three branches differ only in the field they clear, the
     * slot they refill and the "a1", "a2" or "a3" tag they report.
     */
    public void showRewardedVideo(final Activity activity, final NRewardedVideoAdListener rewardListener) {
        this.rewardedVideoListener = rewardListener;
        if (this.rewardedAd1 != null) {
            LogUtil.i(TAG, "mRewardedAd_1.....");
            // The callback is set before show is called, so that the show's events reach it.
            this.rewardedAd1.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    LogUtil.i(TAG, "onAdFailedToShowFullScreenContent");
                    // The ad can't be shown (e.g. it expired): the slot refills and the listener hears it.
                    rewardedAd1 = null;
                    loadRewardedAd(activity, 1, 0);
                    if (rewardListener != null) {
                        rewardListener.onRewardedVideoAdShowFailed(adError.getCode());
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // The field is cleared when the ad is shown, not when it is dismissed. This
                    // stops getRewardedSlot and hasRewardedAd from offering an ad that has already
                    // been used. The same slot then starts refilling with status 0.
                    rewardedAd1 = null;
                    loadRewardedAd(activity, 1, 0);
                    LogUtil.i(TAG, "onAdShowedFullScreenContent");
                    if (rewardListener != null) {
                        rewardListener.onRewardedVideoAdOpened();
                    }
                    // Impression reporting needs a current user; without one, only the listener
                    // hears that the ad opened. reportUserClick sends code "2" here and code "3"
                    // from the reward callback, under the tag of the slot shown.
                    if (ZenvoNoPaySDK.getInstance().getUser() != null) {
                        //上报有曝光次数
                        AdjustStats.getInstance().rewardShowTotal(ZenvoNoPaySDK.getInstance().getUser());
                        //上报统计曝光次数
                        StatisticaUtil.logAdmobRewardImpression(ZenvoNoPaySDK.getInstance().getUser());
                        AdsUtil.reportUserClick(activity, ZenvoNoPaySDK.getInstance().getUser().getUid(), "a1", "2");
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    LogUtil.i(TAG, "onAdDismissedFullScreenContent");
                    if (rewardListener != null) {
                        rewardListener.onRewardedVideoAdClosed();
                    }
                    // Runs after every rewarded dismissal, in all three branches, after the
                    // listener hears the close.
                    FacebookAdManager.getInstance().startRewardLoad(activity, 0);
                }
            });
            // The reward listener passed to show is separate from the full-screen callback, so a
            // reward is reported through onRewardedVideoAdRewarded apart from the opened and
            // closed events.
            this.rewardedAd1.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    LogUtil.d(TAG, "The AdmobRewarad onRewarded");
                    if (rewardListener != null) {
                        rewardListener.onRewardedVideoAdRewarded();
                    }
                    if (ZenvoNoPaySDK.getInstance().getUser() != null) {

                        AdsUtil.reportUserClick(activity, ZenvoNoPaySDK.getInstance().getUser().getUid(), "a1", "3");
                    }

                }
            });

        } else if (this.rewardedAd2 != null) {
            LogUtil.i(TAG, "mRewardedAd_2.....");
            this.rewardedAd2.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    rewardedAd2 = null;
                    loadRewardedAd(activity, 2, 0);
                    if (rewardListener != null) {
                        rewardListener.onRewardedVideoAdShowFailed(adError.getCode());
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    rewardedAd2 = null;

                    loadRewardedAd(activity, 2, 0);
                    if (rewardListener != null) {
                        rewardListener.onRewardedVideoAdOpened();
                    }
                    if (ZenvoNoPaySDK.getInstance().getUser() != null) {

                        //上报有曝光次数
                        AdjustStats.getInstance().rewardShowTotal(ZenvoNoPaySDK.getInstance().getUser());
                        //上报统计曝光次数
                        StatisticaUtil.logAdmobRewardImpression(ZenvoNoPaySDK.getInstance().getUser());
                        AdsUtil.reportUserClick(activity, ZenvoNoPaySDK.getInstance().getUser().getUid(), "a2", "2");
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    if (rewardListener != null) {
                        rewardListener.onRewardedVideoAdClosed();
                    }
                    FacebookAdManager.getInstance().startRewardLoad(activity, 0);
                }
            });
            this.rewardedAd2.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    LogUtil.d(TAG, "The AdmobRewarad onRewarded");
                    if (rewardListener != null) {
                        rewardListener.onRewardedVideoAdRewarded();
                    }
                    if (ZenvoNoPaySDK.getInstance().getUser() != null) {
                        AdsUtil.reportUserClick(activity, ZenvoNoPaySDK.getInstance().getUser().getUid(), "a2", "3");
                    }

                }
            });

        } else if (this.rewardedAd3 != null) {
            LogUtil.i(TAG, "mRewardedAd_3.....");
            this.rewardedAd3.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    rewardedAd3 = null;
                    loadRewardedAd(activity, 3, 0);
                    if (rewardListener != null) {
                        rewardListener.onRewardedVideoAdShowFailed(adError.getCode());
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    rewardedAd3 = null;

                    loadRewardedAd(activity, 3, 0);
                    if (rewardListener != null) {
                        rewardListener.onRewardedVideoAdOpened();
                    }
                    if (ZenvoNoPaySDK.getInstance().getUser() != null) {

                        //上报有曝光次数
                        AdjustStats.getInstance().rewardShowTotal(ZenvoNoPaySDK.getInstance().getUser());
                        //上报统计曝光次数
                        StatisticaUtil.logAdmobRewardImpression(ZenvoNoPaySDK.getInstance().getUser());
                        AdsUtil.reportUserClick(activity, ZenvoNoPaySDK.getInstance().getUser().getUid(), "a3", "2");
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    if (rewardListener != null) {
                        rewardListener.onRewardedVideoAdClosed();
                    }
                    FacebookAdManager.getInstance().startRewardLoad(activity, 0);
                }
            });
            this.rewardedAd3.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    LogUtil.d(TAG, "The AdmobRewarad onRewarded");
                    if (rewardListener != null) {
                        rewardListener.onRewardedVideoAdRewarded();
                    }
                    if (ZenvoNoPaySDK.getInstance().getUser() != null) {
                        AdsUtil.reportUserClick(activity, ZenvoNoPaySDK.getInstance().getUser().getUid(), "a3", "3");
                    }

                }
            });
        }
    }

    /**
     * Casts the context to Activity for both the callback and show, so it must be an Activity when
     * an interstitial is loaded. With no interstitial held, nothing happens and the listener is
     * not called.
     */
    public void showInterstitialAd(Context context, NRewardedVideoAdListener rewardListener, int status) {
        this.rewardedVideoListener = rewardListener;
        if (this.interstitialAd != null) {
            this.interstitialAd.setFullScreenContentCallback(interstitialCallback((Activity) context, rewardListener, null));
            this.interstitialAd.show((Activity) context);
        }
    }

    /**
     * Passes null for the rewarded listener, so only the NAdlistener is told of the impression and
     * the close.
     */
    public void showInterstitialAd(Activity activity, NAdlistener adListener, int status) {
        this.adListener = adListener;
        if (this.interstitialAd != null) {
            this.interstitialAd.setFullScreenContentCallback(interstitialCallback(activity, null, adListener));
            this.interstitialAd.show(activity);
        }
    }

    /**
     * Tells the listener of this show that the interstitial opened and closed. A shown interstitial is
     * used up, and the next one loads once it is closed.
     */
    public FullScreenContentCallback interstitialCallback(final Activity activity, final NRewardedVideoAdListener rewardListener, final NAdlistener adListener) {
        // Each show gets a new callback that holds its own listeners, so events from one show
        // don't reach the listeners of an earlier one.
        return new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // loadInterstitialAd returns early while an ad is held, so this clear is what lets
                // the reload on dismissal go ahead; it also makes hasInterstitialAd false right
                // away.
                interstitialAd = null;
                if (rewardListener != null) {
                    rewardListener.onRewardedVideoAdOpened();
                }
                if (adListener != null) {
                    adListener.onAdImpression(null);
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (rewardListener != null) {
                    rewardListener.onRewardedVideoAdClosed();
                }
                if (adListener != null) {
                    adListener.onAdClosed();
                }
                // The reload starts again from index 0, so the first configured id is always tried
                // first.
                loadInterstitial(activity);
            }
        };
    }

    /**
     * Needs a banner view from initAds, moves that single view into adItem, sets a new listener
     * and requests a new ad on every call.
     */
    public void showBanner(final Activity activity, ViewGroup adItem, final NAdlistener adListener) {
        if (this.bannerView == null) {
            return;
        }
        this.bannerContainer = adItem;
        // Full width of the container and only as tall as the banner itself.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (this.bannerView != null) {
            // A view can have only one parent, so the banner is detached before it is added again.
            ViewGroup viewGroup = (ViewGroup) this.bannerView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(this.bannerView);
            }
        }
        // removeBannerView leaves the container invisible.
        adItem.setVisibility(View.VISIBLE);
        // Index 0 puts the banner before any children the container already has.
        adItem.addView(this.bannerView, 0, layoutParams);
        // Setting the listener replaces the previous one, so only the adListener from the latest
        // showBanner call gets banner events.
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                LogUtil.e(TAG, "The AdmobBanner onAdClicked.");
                if (adListener != null) {
                    adListener.onAdClicked(null);
                }

            }

            @Override
            public void onAdClosed() {
                LogUtil.e(TAG, "The AdmobBanner onAdClosed.");
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdImpression() {
                LogUtil.e(TAG, "The AdmobBanner onAdImpression.");
                if (adListener != null) {
                    adListener.onAdImpression(null);
                }

            }

            @Override
            public void onAdLoaded() {
                LogUtil.e(TAG, "The AdmobBanner onAdLoaded.");
                if (adListener != null) {
                    adListener.onAdLoaded(null);
                }
            }

            @Override
            public void onAdOpened() {
                LogUtil.e(TAG, "The AdmobBanner onAdOpened.");
            }
        });

        // A new request is made on every call, even when the banner was loaded before and is only
        // being moved.
        AdRequest adRequest = new AdRequest.Builder().build();
        this.bannerView.loadAd(adRequest);
    }

    /**
     * The view is destroyed before it is removed; the fields are released, and the next initAds
     * makes a new banner.
     */
    public void destroyBanner(Activity activity) {
        if (this.bannerView != null) {
            this.bannerView.destroy();
        }
        if(this.bannerContainer != null && this.bannerView != null){
            this.bannerContainer.removeView(bannerView);
        }
        this.bannerView = null;
        this.bannerContainer = null;
    }

    /**
     * Passes the lifecycle pause on to the AdView; it does nothing when no banner was created.
     */
    public void pauseBanner(Activity activity) {
        if (this.bannerView != null) {
            this.bannerView.pause();
        }
    }

    /**
     * Resumes the AdView after pauseBanner; it does nothing when no banner was created.
     */
    public void resumeBanner(Activity activity) {
        if (this.bannerView != null) {
            this.bannerView.resume();
        }
    }

    /**
     * Detaches the banner but keeps both fields, so a later showBanner can put the same view back.
     * It does nothing if showBanner was never called or the banner was destroyed.
     */
    public void removeBannerView() {
        if (this.bannerContainer != null && this.bannerView != null) {
            this.bannerContainer.removeView(this.bannerView);
            this.bannerContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads an interstitial when none is held, trying the unit ids in order 1, 2, 3.
     */
    public void loadInterstitial(Activity activity) {
        // Starts at index 0 of interstitialUnitIds.
        loadInterstitialAd(activity, 0);
    }

    /**
     * Returns without loading when an ad is already held or the index is past the end of the list,
     * which also covers an empty list before initAds. Example: with three ids, index 0 fails and
     * index 1 loads, so interstitialSlot becomes 2. If all three fail, the call with index 3
     * returns and interstitialAd stays null.
     */
    public void loadInterstitialAd(final Activity activity, final int index) {
        if (this.interstitialAd != null || index >= interstitialUnitIds.size()) {
            return;
        }
        InterstitialAd.load(activity, interstitialUnitIds.get(index), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                // Converts the zero-based list index into the one-based slot that
                // getInterstitialSlot returns.
                interstitialSlot = index + 1;
                LogUtil.d(TAG, "插页加载--： " + interstitialSlot);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                LogUtil.i(TAG, loadAdError.getCode() + ":" + loadAdError.getMessage());
                // Tries the next id in the list; the guard at the top ends the retries after the
                // last one.
                loadInterstitialAd(activity, index + 1);
            }
        });
    }
}
