// Stand-in for ironSource mediation SDK (com.ironsource): ads are available after init and banners load.
package com.ironsource.mediationsdk;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.sdk.BannerListener;

/**
 * Shows only a one-time text label in place of a served ad.
 */
public class IronSourceBannerLayout extends FrameLayout {
    BannerListener bannerListener;

    IronSourceBannerLayout(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    void showLabel() {
        if (getChildCount() == 0) {
            TextView label = new TextView(getContext());
            label.setText("ironSource banner");
            addView(label);
        }
    }
}
