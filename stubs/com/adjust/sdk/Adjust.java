/*
 * Stand-in for the Adjust SDK (attribution service), written for this project's calls only: each
 * call is logged under the tag Adjust with its values.
 */
package com.adjust.sdk;

import android.app.Activity;
import android.util.Log;

public class Adjust {

	private static final String TAG = "Adjust";

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume " + activity.getLocalClassName());
	}

	public static void onPause() {
		Log.i(TAG, "onPause");
	}

	public static void trackEvent(String eventToken) {
		Log.i(TAG, "trackEvent " + eventToken);
	}

	/**
	 * Only logs here, where the Adjust SDK reports the revenue to its servers.
	 */
	public static void trackRevenue(double amountInCents, String eventToken) {
		Log.i(TAG, "trackRevenue " + amountInCents + " " + eventToken);
	}
}
