// Stand-in for ironSource mediation SDK (com.ironsource): ads are available after init and banners load.
package com.ironsource.sdk.data;

public class ISNEnums {

    public enum ProductType {
        RewardedVideo,
        Interstitial,
        Banner
    }
}
