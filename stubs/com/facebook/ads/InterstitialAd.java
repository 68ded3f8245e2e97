// Stand-in for Facebook Audience Network (com.facebook.ads): ads load and call their listeners back.
package com.facebook.ads;

public class InterstitialAd implements Ad {

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }
}
