/*
 * Stand-in for the Chartboost SDK (ad service), written for this project's calls only: each call
 * is logged under the tag Chartboost with its values.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {

	private static final String TAG = "Chartboost";
	private static final Chartboost shared = new Chartboost();

	public static Chartboost sharedChartboost() {
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
		Log.i(TAG, "onCreate " + activity.getLocalClassName() + " " + appId + " " + appSignature);
	}

	public void onStart(Activity activity) {
		Log.i(TAG, "onStart " + activity.getLocalClassName());
	}

	public void startSession() {
		Log.i(TAG, "startSession");
	}

	/**
	 * Shows no ad in this stub, only a log line; the Chartboost SDK displays an interstitial here.
	 */
	public void showInterstitial() {
		Log.i(TAG, "showInterstitial");
	}

	public void onStop(Activity activity) {
		Log.i(TAG, "onStop " + activity.getLocalClassName());
	}

	public void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy " + activity.getLocalClassName());
	}
}
