/*
 * Stand-in for the Google Mobile Ads SDK's banner view: an empty view. No ad network is here, so
 * each load tells the listener, once the view is attached, that the ad failed to load.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    // 3: no fill
                    adListener.onAdFailedToLoad(3);
                }
            }
        });
    }
}
