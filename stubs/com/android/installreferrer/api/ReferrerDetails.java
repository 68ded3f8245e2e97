// Stand-in for Play Install Referrer (com.android.installreferrer.api): connects and answers empty referrer details.
package com.android.installreferrer.api;

/**
 * Gives fixed empty or zero values, not Play Store referrer data.
 */
public class ReferrerDetails {
    ReferrerDetails() {
    }

    public String getInstallReferrer() {
        return "";
    }

    public String getInstallVersion() {
        return "";
    }

    public boolean getGooglePlayInstantParam() {
        return false;
    }

    public long getInstallBeginTimestampSeconds() {
        return 0;
    }

    public long getReferrerClickTimestampSeconds() {
        return 0;
    }

    public long getInstallBeginTimestampServerSeconds() {
        return 0;
    }

    public long getReferrerClickTimestampServerSeconds() {
        return 0;
    }
}
