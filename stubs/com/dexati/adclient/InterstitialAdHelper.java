package com.dexati.adclient;

import android.app.Application;

/**
 * Stand-in for the ad service's interstitial helper, which is not part of this project. No ad is
 * ever loaded, so isAdAvailable answers false and showAd shows nothing.
 */
public class InterstitialAdHelper {

    public static boolean isAdAvailable(Application application) {
        return false;
    }

    public static void showAd() {
    }
}
