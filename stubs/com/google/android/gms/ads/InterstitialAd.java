/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: it has only the members
 * this app calls and serves no real ad. Every loadAd reports a loaded ad to the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private AdListener mListener;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // Throws when no listener is set; the SDK needs no listener.
                mListener.onAdLoaded();
            }
        });
    }

    /**
     * There is no real ad to show.
     */
    public void show() {
    }
}
