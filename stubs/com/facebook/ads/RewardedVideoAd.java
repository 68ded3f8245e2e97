// Stand-in for Facebook Audience Network (com.facebook.ads): ads load and call their listeners back.
package com.facebook.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.FullScreenAd;

public class RewardedVideoAd implements Ad {
    private final Context context;
    private RewardedVideoAdListener adListener;
    private boolean adLoaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.context = context;
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder();
    }

    /**
     * Unlike Audience Network, this stub never fetches an ad or calls onError; it reports a load
     * on the main thread only when a listener was given.
     */
    public void loadAd(RewardedVideoLoadAdConfig config) {
        adListener = config.adListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adLoaded = true;
                    adListener.onAdLoaded(RewardedVideoAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public void show() {
        final RewardedVideoAdListener listener = adListener;
        if (!adLoaded || listener == null) {
            return;
        }
        adLoaded = false;
        FullScreenAd.show((Activity) context, "Facebook rewarded video", new Runnable() {
            @Override
            public void run() {
                listener.onLoggingImpression(RewardedVideoAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoCompleted();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoClosed();
                // onRewardServerSuccess and onRewardServerFailed are never called by this stub,
                // unlike the server-to-server flow of Audience Network.
                if (listener instanceof S2SRewardedVideoAdExtendedListener) {
                    ((S2SRewardedVideoAdExtendedListener) listener).onRewardedVideoActivityDestroyed();
                }
            }
        });
    }

    public void destroy() {
        adListener = null;
        adLoaded = false;
    }

    public static class RewardedVideoAdLoadConfigBuilder {
        private RewardedVideoAdListener adListener;

        public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        /**
         * The option is ignored in this stub.
         */
        public RewardedVideoAdLoadConfigBuilder withFailOnCacheFailureEnabled(boolean failOnCacheFailureEnabled) {
            return this;
        }

        /**
         * The experience type is ignored in this stub.
         */
        public RewardedVideoAdLoadConfigBuilder withAdExperience(AdExperienceType adExperienceType) {
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return new RewardedVideoLoadAdConfig(adListener);
        }
    }

    public static class RewardedVideoLoadAdConfig {
        private final RewardedVideoAdListener adListener;

        private RewardedVideoLoadAdConfig(RewardedVideoAdListener adListener) {
            this.adListener = adListener;
        }
    }
}
