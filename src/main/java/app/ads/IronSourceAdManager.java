/*
 * Wraps the ironSource mediation SDK behind one lazily created singleton that relays banner,
 * interstitial and rewarded-video events to the caller's listeners. initAds registers one rewarded
 * and one interstitial listener with the SDK, and these forward to whatever adListener and
 * rewardedVideoListener hold when an event arrives, so each show method stores its listener before
 * calling the SDK. An interstitial can be shown for a plain or a rewarded caller, and each of
 * those two show methods clears the other listener. Each loadBanner creates a new banner and adds
 * it to the given container.
 */
package app.ads;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.help.NAdlistener;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.stats.AdjustStats;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSourceAdManager {
    public static IronSourceAdManager instance;
    public static String logTag = "IronSourceUtil";
    /**
     * Set by showInterstitial and reportInterstitialFailure, cleared by showInterstitialForReward,
     * and read by the interstitial listener registered in initAds.
     */
    public NAdlistener adListener;
    public ViewGroup bannerContainer;
    public IronSourceBannerLayout bannerLayout;
    /**
     * Set by showRewardedVideo, showInterstitialForReward and reportRewardedVideoFailure; cleared
     * by showInterstitial so plain interstitials do not reach a rewarded caller.
     */
    public NRewardedVideoAdListener rewardedVideoListener;

    public static String getLogTag() {
        return logTag;
    }

    public static IronSourceAdManager getInstance() {
        if (instance == null) {
            instance = new IronSourceAdManager();
        }
        return instance;
    }

    public void destroyBanner() {
        // Both fields are set only by loadBanner; the layout is destroyed in the SDK before it is
        // removed from its container.
        if (!(this.bannerContainer == null || this.bannerLayout == null)) {
            IronSource.destroyBanner(this.bannerLayout);
            this.bannerContainer.removeView(this.bannerLayout);
        }
    }

    public void hideBanner() {
        if (!(this.bannerContainer == null || this.bannerLayout == null)) {
            // Differs from destroyBanner only by also hiding the container.
            IronSource.destroyBanner(this.bannerLayout);
            this.bannerContainer.removeView(this.bannerLayout);
            this.bannerContainer.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isInterstitialReady() {
        return IronSource.isInterstitialReady();
    }

    public boolean isRewardedVideoAvailable() {
        return IronSource.isRewardedVideoAvailable();
    }

    public void showRewardedVideo(NRewardedVideoAdListener videoAdCallBack) {
        this.rewardedVideoListener = videoAdCallBack;
        IronSource.showRewardedVideo();
        // Counted after the show call, whether or not a video was available.
        AdjustStats.getInstance().is_rv_request(ZenvoNoPaySDK.getInstance().getUser());
    }

    public void showInterstitial(NAdlistener fullcallBack, int status) {
        this.adListener = fullcallBack;
        // The interstitial listener notifies both fields, so clearing this keeps a rewarded caller
        // from an earlier showInterstitialForReward from hearing a plain interstitial.
        this.rewardedVideoListener = null;
        IronSource.showInterstitial();
    }

    /**
     * Shows an interstitial but stores a rewarded listener, which alone hears of it.
     */
    public void showInterstitialForReward(NRewardedVideoAdListener videoAdCallBack, int status) {
        this.rewardedVideoListener = videoAdCallBack;
        // The interstitial's open, close and show failure reach the caller as rewarded opened,
        // closed and show-failed; no rewarded callback is sent, as the interstitial listener
        // forwards only those three.
        this.adListener = null;
        IronSource.showInterstitial();
    }

    /**
     * Hands ironSource the listeners that tell the stored ones what its ads did, then starts it with
     * the app key from the manifest meta-data.
     */
    public void initAds(Activity activity) {
        // Each forwarder reads rewardedVideoListener at event time, so the listener stored by the
        // latest show call receives the event.
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAdOpened();
                }
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAdRewarded();
                }
            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAdShowFailed(ironSourceError.getErrorCode());
                }
            }
        });
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdOpened() {
                if (adListener != null) {
                    // The SDK's interstitial events carry no ad object, so null is forwarded.
                    adListener.onAdImpression(null);
                }
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAdOpened();
                }
            }

            @Override
            public void onInterstitialAdClosed() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                if (adListener != null) {
                    // A show failure goes through onAdFailedToLoad, the method also used for load
                    // failures, with the SDK error code.
                    adListener.onAdFailedToLoad(ironSourceError.getErrorCode());
                }
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAdShowFailed(ironSourceError.getErrorCode());
                }
            }
        });
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // Only NameNotFoundException is caught; on it init is skipped while the listeners
            // above stay registered.
            IronSource.init(activity, appInfo.metaData.getString("IRONSOURCE_APP_KEY"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void loadInterstitial() {
        // A ready interstitial is not requested again.
        if (!IronSource.isInterstitialReady()) {
            LogUtil.e(logTag, "插页加载----- ");
            IronSource.loadInterstitial();
        }
    }

    public void loadBanner(Activity activity, ViewGroup container, final NAdlistener bannerListener) {
        this.bannerContainer = container;
        // A new layout is made on every call and becomes bannerLayout, which destroyBanner and
        // hideBanner act on.
        this.bannerLayout = IronSource.createBanner(activity, ISBannerSize.BANNER);
        // Index 0 puts the banner first.
        container.addView(this.bannerLayout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (this.bannerLayout != null) {
            this.bannerLayout.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {
                    LogUtil.e(IronSourceAdManager.getLogTag(), "The IronSource onBannerAdLoaded.");
                    if (bannerListener != null) {
                        // The SDK's banner callbacks carry no ad object, so null is forwarded.
                        bannerListener.onAdLoaded(null);
                    }
                }

                @Override
                public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                    LogUtil.e(IronSourceAdManager.getLogTag(), "The IronSource onBannerAdLoadFailed: " + ironSourceError.getErrorMessage());
                    if (bannerListener != null) {
                        bannerListener.onAdFailedToLoad(ironSourceError.getErrorCode());
                    }
                }

                @Override
                public void onBannerAdClicked() {
                    LogUtil.e(IronSourceAdManager.getLogTag(), "The IronSource onBannerAdClicked.");
                    if (bannerListener != null) {
                        bannerListener.onAdClicked(null);
                    }
                }

                @Override
                public void onBannerAdScreenPresented() {
                    LogUtil.e(IronSourceAdManager.getLogTag(), "The IronSource onBannerAdScreenPresented.");
                    if (bannerListener != null) {
                        bannerListener.onAdImpression(null);
                    }
                }

                @Override
                public void onBannerAdScreenDismissed() {
                    // Dismiss and leave-application events are only logged.
                    LogUtil.e(IronSourceAdManager.getLogTag(), "The IronSource onBannerAdScreenDismissed.");
                }

                @Override
                public void onBannerAdLeftApplication() {
                    LogUtil.e(IronSourceAdManager.getLogTag(), "The IronSource onBannerAdLeftApplication.");
                }
            });
            IronSource.loadBanner(this.bannerLayout);
        }
    }

    /**
     * Reports a show failure to the caller directly with code -1, without calling the SDK, and
     * counts it; the callback also becomes rewardedVideoListener, so later rewarded events reach
     * it.
     */
    public void reportRewardedVideoFailure(NRewardedVideoAdListener videoAdCallBack) {
        this.rewardedVideoListener = videoAdCallBack;
        if (videoAdCallBack != null) {
            videoAdCallBack.onRewardedVideoAdShowFailed(-1);
        }

        //打点：激励视频广告播放失败
        LogUtil.e(logTag, "打点---- 激励视频广告播放失败数-----");
        AdjustStats.getInstance().adfailure(ZenvoNoPaySDK.getInstance().getUser());
    }

    /**
     * Same pattern for interstitials: -1 goes to onAdFailedToLoad and the callback becomes
     * adListener, so later interstitial events reach it too.
     */
    public void reportInterstitialFailure(NAdlistener fullcallBack) {
        this.adListener = fullcallBack;
        if (fullcallBack != null) {
            fullcallBack.onAdFailedToLoad(-1);
        }
        //打点：插页加载失败统计
        LogUtil.e(logTag, "打点---- 插页加载失败统计");
        AdjustStats.getInstance().normalInterFailure(ZenvoNoPaySDK.getInstance().getUser());
    }
}
