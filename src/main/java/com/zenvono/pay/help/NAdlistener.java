/*
 * Ad lifecycle callbacks: loaded, clicked, impression, closed, or a failed load with a code.
 */
package com.zenvono.pay.help;

public interface NAdlistener {

    void onAdLoaded(Object ad);

    void onAdClicked(Object ad);

    void onAdImpression(Object ad);

    void onAdClosed();

    void onAdFailedToLoad(int code);
}
