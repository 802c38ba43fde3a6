/*
 * Stand-in for the VK Android SDK (sign-in service), written for this project's calls only.
 * authorize starts VK's sign-in screen for a result; the result, handed to VKUIHelper, gives the
 * token or a denial. The token is kept until logout.
 */
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.vk.sdk.api.VKError;

public class VKSdk {

	public static final int VK_SDK_REQUEST_CODE = 61992;
	public static final String ACTION_AUTHORIZE = "com.vk.sdk.AUTHORIZE";

	private static VKSdkListener listener;
	private static String appId;
	private static VKAccessToken accessToken;

	public static void initialize(VKSdkListener sdkListener, String vkAppId) {
		listener = sdkListener;
		appId = vkAppId;
	}

	public static void authorize(String... scope) {
		Activity activity = VKUIHelper.getTopActivity();
		Intent intent = new Intent(ACTION_AUTHORIZE)
				.putExtra("client_id", appId)
				.putExtra("scope", TextUtils.join(",", scope));
		activity.startActivityForResult(intent, VK_SDK_REQUEST_CODE);
	}

	static void processResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null
				&& data.hasExtra("user_id") && data.hasExtra("access_token")) {
			accessToken = new VKAccessToken(String.valueOf(data.getExtras().get("user_id")),
					data.getStringExtra("access_token"));
			listener.onReceiveNewToken(accessToken);
		} else {
			listener.onAccessDenied(new VKError("authorization denied"));
		}
	}

	public static void logout() {
		accessToken = null;
	}

	public static boolean isLoggedIn() {
		return accessToken != null;
	}

	public static VKAccessToken getAccessToken() {
		return accessToken;
	}
}
