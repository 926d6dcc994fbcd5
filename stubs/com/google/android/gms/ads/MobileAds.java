// Stand-in for the ad SDK's MobileAds, which no reachable registry serves: there is nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * This stub does nothing, whereas the real call starts the ads SDK.
     */
    public static void initialize(Context context, String appId) {
    }
}
