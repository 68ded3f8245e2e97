// Stand-in for Facebook Audience Network (com.facebook.ads): ads load and call their listeners back.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
