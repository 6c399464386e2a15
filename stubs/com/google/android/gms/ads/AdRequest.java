/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: it has only the members
 * this app calls and serves no real ad. Every loadAd reports a loaded ad to the listener.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
