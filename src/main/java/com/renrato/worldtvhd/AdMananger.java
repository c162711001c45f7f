/*
 * Shows ads. The interstitial is created lazily and preloaded; if it is ready it is shown,
 * otherwise a StartApp ad is shown instead. A banner gets a fresh request on each call.
 * loadInterstitial must run first, or the Google interstitial never appears.
 */
package com.renrato.worldtvhd;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class AdMananger {
    private  InterstitialAd mInterstitial;

    public void DisplayGoogleWallAd(Context c){

        if(mInterstitial != null && mInterstitial.isLoaded()){
            mInterstitial.show();
        }
        else{

            // This runs when the interstitial was never created or has not finished loading.
            StartAppAd.showAd(c);
        }

    }
    public void loadInterstitial(Context c) {
        // The interstitial is created once, so its ad unit id is set only here.
        if(mInterstitial == null) {
            mInterstitial = new InterstitialAd(c);
            mInterstitial.setAdUnitId(c.getResources().getString(R.string.intersitialid));
        }
        // This skips a new request while a loaded ad is still waiting to be shown.
        if(!mInterstitial.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);
        }

    }
    public void DisplayGoogleBanner(AdView mAdView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
