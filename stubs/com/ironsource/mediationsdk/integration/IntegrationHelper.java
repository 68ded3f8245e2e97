// Stand-in for ironSource mediation SDK (com.ironsource): ads are available after init and banners load.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;

public class IntegrationHelper {

    public static void validateIntegration(Activity activity) {
        Log.i("IntegrationHelper", "ironSource integration of " + activity.getPackageName() + ": rewarded video "
                + (IronSource.isRewardedVideoAvailable() ? "available" : "not available"));
    }
}
