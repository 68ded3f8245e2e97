// Stand-in for Facebook Audience Network (com.facebook.ads): ads load and call their listeners back.
package com.facebook.ads;

public interface S2SRewardedVideoAdExtendedListener extends RewardedVideoAdListener {
    void onRewardServerSuccess();

    void onRewardServerFailed();

    void onRewardedVideoActivityDestroyed();
}
