/*
 * Stand-in for the VK Android SDK (sign-in service), written for this project's calls only.
 */
package com.vk.sdk;

public class VKAccessToken {

	public final String userId;
	public final String accessToken;

	public VKAccessToken(String userId, String accessToken) {
		this.userId = userId;
		this.accessToken = accessToken;
	}
}
