package com.dexati.adclient;

import android.app.Application;

/**
 * Stand-in for the ad service's client, which is not part of this project. No ad is ever loaded,
 * so isAdLoaded answers false and showAd shows nothing.
 */
public class AdClient {

    public static boolean isAdLoaded(Application application) {
        return false;
    }

    public static void showAd() {
    }
}
