/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: it has only the members
 * this app calls and serves no real ad. Every loadAd reports a loaded ad to the listener.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
