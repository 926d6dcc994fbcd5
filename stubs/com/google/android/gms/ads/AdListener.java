// Stand-in for the ad SDK's AdListener: empty callbacks for the app to override.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
