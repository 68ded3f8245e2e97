// Stand-in for ironSource mediation SDK (com.ironsource): ads are available after init and banners load.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ads.FullScreenAd;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * Unlike the real SDK, init with a non-empty key makes a rewarded video available at once,
 * loadInterstitial marks it ready synchronously with no ready callback, and each closed video is
 * available again immediately. The placement passed on reward is empty, createBanner ignores the
 * size, every banner load succeeds with a text label, destroyBanner only drops the listener, and
 * onPause does nothing.
 */
public class IronSource {
    private static Activity activity;
    private static boolean initialized;
    private static boolean rewardedVideoAvailable;
    private static boolean interstitialReady;
    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;

    /** Starts with a non-empty app key; a rewarded video is then available. */
    public static void init(Activity activity, String appKey) {
        IronSource.activity = activity;
        initialized = !TextUtils.isEmpty(appKey);
        rewardedVideoAvailable = initialized;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
        IronSource.activity = activity;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        final RewardedVideoListener listener = rewardedVideoListener;
        if (!rewardedVideoAvailable) {
            if (listener != null) {
                listener.onRewardedVideoAdShowFailed(new IronSourceError(509, "Show Fail - No ads to show"));
            }
            return;
        }
        rewardedVideoAvailable = false;
        FullScreenAd.show(activity, "ironSource rewarded video", new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdOpened();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdRewarded(new Placement());
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                // The next video loads at once.
                rewardedVideoAvailable = true;
                if (listener != null) {
                    listener.onRewardedVideoAdClosed();
                }
            }
        });
    }

    public static void loadInterstitial() {
        interstitialReady = initialized;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        final InterstitialListener listener = interstitialListener;
        if (!interstitialReady) {
            if (listener != null) {
                listener.onInterstitialAdShowFailed(new IronSourceError(509, "Show Fail - No ads to show"));
            }
            return;
        }
        interstitialReady = false;
        FullScreenAd.show(activity, "ironSource interstitial ad", new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialAdOpened();
                }
            }
        }, null, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialAdClosed();
                }
            }
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                banner.showLabel();
                if (banner.bannerListener != null) {
                    banner.bannerListener.onBannerAdLoaded();
                }
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.bannerListener = null;
    }
}
