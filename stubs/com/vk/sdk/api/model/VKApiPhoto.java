/*
 * Stand-in for the VK Android SDK (sign-in service), written for this project's calls only.
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiPhoto {

	public int id;
	public int owner_id;

	public VKApiPhoto(JSONObject from) {
		id = from.optInt("id");
		owner_id = from.optInt("owner_id");
	}
}
