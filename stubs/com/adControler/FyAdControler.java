// Stand-in for the ad SDK's controller (com.adControler): shows no ad, logs each call, and never
// has a banner.
package com.adControler;

import android.util.Log;

public class FyAdControler {
	public static final String TAG = "FyAdControler";

	public static void start() {
		Log.i(TAG, "start");
	}

	public static void showBannerBottom() {
		Log.i(TAG, "showBannerBottom");
	}

	public static void showInterstitialAd() {
		Log.i(TAG, "showInterstitialAd");
	}

	public static boolean isBannerReceived() {
		return false;
	}
}
