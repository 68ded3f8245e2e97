// Stand-in for Play Install Referrer (com.android.installreferrer.api): connects and answers empty referrer details.
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
