/*
 * Callbacks for a rewarded video ad: opened, closed, reward earned, and show failure with a code.
 */
package com.zenvono.pay.help;

public interface NRewardedVideoAdListener {

    void onRewardedVideoAdOpened();
    /**
     * 广告退出页面
     */
    void onRewardedVideoAdClosed();
    /**
     * 广告播放结束
     */
    void onRewardedVideoAdRewarded();
    /**
     * 广告播放失败
     */
    void onRewardedVideoAdShowFailed(int code);
}
