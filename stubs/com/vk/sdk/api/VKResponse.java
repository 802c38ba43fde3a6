/*
 * Stand-in for the VK Android SDK (sign-in service), written for this project's calls only.
 */
package com.vk.sdk.api;

import org.json.JSONObject;

public class VKResponse {

	/** The whole reply, {"response": ...}. */
	public JSONObject json;
	/** The reply parsed into the model that the request gives, or null. */
	public Object parsedModel;
}
