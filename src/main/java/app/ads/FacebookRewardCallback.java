/*
 * Handles one rewarded load's events and drives the waterfall in FacebookAdManager: each error
 * advances the shared rewardIndex and loads the next placement, and near the end of the list
 * certain errors store timestamps that make isRetryAllowed hold off later loads. Show-time events
 * go to the listener stored by showRewardedVideo. When the ad activity is destroyed it restarts
 * the waterfall and posts FacebookRewardCloseTask.
 */
package app.ads;

import app.pay.util.PrefsUtil;

import android.app.Activity;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StatisticaUtil;
import com.zenvono.stats.AdjustStats;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.S2SRewardedVideoAdExtendedListener;

public class FacebookRewardCallback implements S2SRewardedVideoAdExtendedListener {
    public final FacebookAdManager manager;
    public final Activity activity;
    /**
     * The status given to loadRewardedAd; only 1 triggers the AdsUtil.reportAdEvent calls.
     */
    public final int rewardType;

    public FacebookRewardCallback(FacebookAdManager facebookAdManager, Activity activity, int rewardType) {
        this.manager = facebookAdManager;
        this.activity = activity;
        this.rewardType = rewardType;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        LogUtil.e(FacebookAdManager.getLogTag(), "The FacebookReward onError.+" + adError.getErrorCode() + adError.getErrorMessage());
        LogUtil.e(FacebookAdManager.getLogTag(), "The FacebookReward第" + (FacebookAdManager.getRewardIndex() + 1) + "次失败");
        LogUtil.e(FacebookAdManager.getLogTag(), "FacebookReward角标: " +FacebookAdManager.getRewardIndex());

        // Keyed to the fixed index 2, the third placement, not to the list size.
        if (FacebookAdManager.getRewardIndex() == 2 && rewardType == 1){
            //打点
            AdsUtil.reportAdEvent("f0",""+adError.getErrorCode(),adError.getErrorMessage(),false);
        }

        //打点：FacebookRewardError
        AdjustStats.getInstance().fb_error(ZenvoNoPaySDK.getInstance().getUser(),String.valueOf(adError.getErrorCode()));
        // With 3 placements, a failure at index 2 moves the index to 3 and no further load starts.
        FacebookAdManager.nextRewardIndex();
        if (FacebookAdManager.getRewardIndex() < FacebookAdManager.getPlacementIds().size()) {
            FacebookAdManager.dispatchLoadRewardedAd(this.manager, this.activity, FacebookAdManager.getPlacementIds().get(FacebookAdManager.getRewardIndex()), this.rewardType);
        }
        // Traced with 3 placements: a failure at index 1 moves the index to 2, loads the last
        // placement, and as 2 + 1 == 3 the hold is stored here, before that placement reports.
        // Code 1001 stores error_time_s (30-second hold), 1002 stores error_time_min (30-minute
        // hold); other codes store nothing. With a single placement this never matches.
        if (FacebookAdManager.getRewardIndex() + 1 == FacebookAdManager.getPlacementIds().size()) {
            if (adError.getErrorCode() == 1001) {
                LogUtil.d(FacebookAdManager.getLogTag(), "FacebookReward  onError:延时30秒");
                PrefsUtil.putLong(this.activity, "error_time_s", System.currentTimeMillis());
            } else if (adError.getErrorCode() == 1002) {
                LogUtil.d(FacebookAdManager.getLogTag(), "FacebookReward  onError:延时30分钟");
                PrefsUtil.putLong(this.activity, "error_time_min", System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        LogUtil.e(FacebookAdManager.getLogTag(), "The FacebookReward onAdLoaded.");
        // The index still points at the placement that loaded, so success on the second placement
        // sets the tag to 2.
        FacebookAdManager.setRewardTag(FacebookAdManager.getRewardIndex() + 1);
        if (rewardType == 1){
            AdsUtil.reportAdEvent("f"+FacebookAdManager.getRewardTag(),"","",false);
        }
        LogUtil.e(FacebookAdManager.getLogTag(), "The FacebookReward onAdLoaded--rewardTag:" + FacebookAdManager.getRewardTag());
    }

    @Override
    public void onAdClicked(Ad ad) {
        LogUtil.e(FacebookAdManager.getLogTag(), "The FacebookReward onAdClicked.");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        if (FacebookAdManager.getRewardedVideoListener() != null) {
            FacebookAdManager.getRewardedVideoListener().onRewardedVideoAdOpened();
        }

        //打点：激励视频广告展示
        LogUtil.e(FacebookAdManager.getLogTag(), "打点---- 激励视频总展示数-----Facebook");

        if (ZenvoNoPaySDK.getInstance().getUser() != null){
            // 1-based position of the placement being shown, as in onAdLoaded.
            int rewardNumber = FacebookAdManager.getRewardIndex() + 1;
            AdsUtil.reportUserClick(activity, ZenvoNoPaySDK.getInstance().getUser().getUid(),"f"+rewardNumber,"2");

            AdjustStats.getInstance().rewardShowTotal(ZenvoNoPaySDK.getInstance().getUser());
            StatisticaUtil.logFacebookRewardImpression(ZenvoNoPaySDK.getInstance().getUser());
        }

    }

    @Override
    public void onRewardedVideoCompleted() {
        LogUtil.e(FacebookAdManager.getLogTag(), "The FacebookReward onRewardedVideoCompleted.");
        if (FacebookAdManager.getRewardedVideoListener() != null) {
            // Only completion grants the reward; the server reward callbacks below just log.
            FacebookAdManager.getRewardedVideoListener().onRewardedVideoAdRewarded();
        }

        //打点
        if (ZenvoNoPaySDK.getInstance().getUser() != null) {
            int rewardNumber = FacebookAdManager.getRewardIndex() + 1;
            AdsUtil.reportUserClick(activity, ZenvoNoPaySDK.getInstance().getUser().getUid(),"f"+rewardNumber,"3");
        }

    }

    @Override
    public void onRewardedVideoClosed() {
        LogUtil.e(FacebookAdManager.getLogTag(), "The FacebookReward onRewardedVideoClosed.");
    }

    @Override
    public void onRewardServerSuccess() {
        LogUtil.e(FacebookAdManager.getLogTag(), "The FacebookReward onRewardServerSuccess.");
    }

    @Override
    public void onRewardServerFailed() {
        LogUtil.e(FacebookAdManager.getLogTag(), "The FacebookReward onRewardServerFailed.");
    }

    @Override
    public void onRewardedVideoActivityDestroyed() {
        LogUtil.e(FacebookAdManager.getLogTag(), "The FacebookReward onRewardedVideoActivityDestroyed.");
        if (FacebookAdManager.getRewardedVideoListener() != null) {
            FacebookAdManager.getRewardedVideoListener().onRewardedVideoAdClosed();
        }
        // Status 0 restarts the waterfall from the first placement without the rewardType 1
        // reports.
        this.manager.startRewardLoad(this.activity, 0);
        this.activity.runOnUiThread(new FacebookRewardCloseTask(this));
    }

}
