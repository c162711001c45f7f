/*
 * Stand-in for the StartApp SDK's ads: no ad network is here, so nothing is shown.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public static void showAd(Context context) {
    }

    public static void disableSplash() {
    }
}
