package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Stand-in for the StartApp SDK's ads: no ad network is here, so nothing is shown.
 */
public class StartAppAd {
    public static void showAd(Context context) {
    }

    public static void disableSplash() {
    }
}
