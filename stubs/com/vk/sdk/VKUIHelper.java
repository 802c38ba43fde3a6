/*
 * Stand-in for the VK Android SDK (sign-in service), written for this project's calls only.
 * Keeps the activity on top, which sign-in starts from, and hands its sign-in result to VKSdk.
 */
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;

public class VKUIHelper {

	private static Activity topActivity;

	public static Activity getTopActivity() {
		return topActivity;
	}

	public static void onCreate(Activity activity) {
		topActivity = activity;
	}

	public static void onResume(Activity activity) {
		topActivity = activity;
	}

	public static void onDestroy(Activity activity) {
		if (topActivity == activity) {
			topActivity = null;
		}
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode == VKSdk.VK_SDK_REQUEST_CODE) {
			VKSdk.processResult(resultCode, data);
		}
	}
}
