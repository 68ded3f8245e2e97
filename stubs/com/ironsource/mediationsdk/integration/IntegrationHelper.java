// Stand-in for ironSource mediation SDK (com.ironsource): ads are available after init and banners load.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public class IntegrationHelper {

    public static void validateIntegration(Activity activity) {
    }
}
