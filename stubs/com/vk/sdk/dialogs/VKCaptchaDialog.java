/*
 * Stand-in for the VK Android SDK (sign-in service), written for this project's calls only.
 * No captcha is ever asked for here; show() logs the error it was made for.
 */
package com.vk.sdk.dialogs;

import android.util.Log;

import com.vk.sdk.api.VKError;

public class VKCaptchaDialog {

	private final VKError error;

	public VKCaptchaDialog(VKError error) {
		this.error = error;
	}

	public void show() {
		Log.w("VK", "captcha: " + error);
	}
}
