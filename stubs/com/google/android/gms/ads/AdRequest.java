// Stand-in for the ad SDK's AdRequest: an empty request, since the stand-in ads load nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
