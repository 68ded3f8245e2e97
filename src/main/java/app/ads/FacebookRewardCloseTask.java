/*
 * Runnable posted when a Facebook rewarded ad activity is destroyed; it starts an AdmobAds
 * rewarded load with the callback's activity and rewardType unless AdmobAds already holds one.
 */
package app.ads;

public class FacebookRewardCloseTask implements Runnable {
    public final FacebookRewardCallback callback;

    public FacebookRewardCloseTask(FacebookRewardCallback adRewardCallback) {
        this.callback = adRewardCallback;
    }

    @Override
    public void run() {
        if (!AdmobAds.getInstance().hasRewardedAd()) {
            AdmobAds.getInstance().loadRewardedAd(this.callback.activity, 0, this.callback.rewardType);
        }
    }
}
