// Stand-in for Google Mobile Ads SDK 20+ (com.google.android.gms.ads): ads load and call their listeners back.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
