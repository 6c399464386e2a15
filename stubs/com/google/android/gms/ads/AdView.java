/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: it has only the members
 * this app calls and serves no real ad. Every loadAd reports a loaded ad to the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner's place in a layout; it shows no ad of its own.
 */
public class AdView extends FrameLayout {

    private AdListener mListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    /**
     * Reports a loaded ad to the listener set by the time the view runs the post.
     */
    public void loadAd(AdRequest request) {
        // The request is ignored and no failure callback ever comes, unlike the real SDK.
        post(new Runnable() {
            public void run() {
                if (mListener != null) {
                    mListener.onAdLoaded();
                }
            }
        });
    }
}
