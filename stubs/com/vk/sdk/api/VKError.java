/*
 * Stand-in for the VK Android SDK (sign-in service), written for this project's calls only.
 */
package com.vk.sdk.api;

public class VKError {

	public final String errorReason;

	public VKError(String errorReason) {
		this.errorReason = errorReason;
	}

	@Override
	public String toString() {
		return "VKError: " + errorReason;
	}
}
