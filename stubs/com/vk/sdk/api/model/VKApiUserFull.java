/*
 * Stand-in for the VK Android SDK (sign-in service), written for this project's calls only.
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiUserFull {

	public int id;
	public String first_name;
	public String last_name;

	public VKApiUserFull(JSONObject from) {
		id = from.optInt("id");
		first_name = from.optString("first_name");
		last_name = from.optString("last_name");
	}
}
