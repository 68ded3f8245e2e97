// Stand-in for Facebook Audience Network (com.facebook.ads): ads load and call their listeners back.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
