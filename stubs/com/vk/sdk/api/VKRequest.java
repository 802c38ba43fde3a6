/*
 * Stand-in for the VK Android SDK (sign-in service), written for this project's calls only.
 * There is no VK server here: the reply to method M is the JSON in system property vk.M,
 * {"response": ...}; without it, or with an image that can't be read, the request fails.
 */
package com.vk.sdk.api;

import com.vk.sdk.api.model.VKApiPhoto;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;
import com.vk.sdk.api.model.VKPhotoArray;

import java.io.File;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VKRequest {

	public enum HttpMethod {
		GET, POST
	}

	public abstract static class VKRequestListener implements Serializable {
		private static final long serialVersionUID = 1L;

		public void onComplete(VKResponse response) {
		}

		public void onError(VKError error) {
		}
	}

	public final String methodName;
	public final VKParameters methodParameters;
	public final HttpMethod httpMethod;
	public boolean secure;
	public boolean useSystemLanguage = true;

	/** The class of the items the reply holds, or null where the reply is not parsed. */
	Class<?> itemClass;
	/** An image to upload before the method is called, or null. */
	File upload;

	public VKRequest(String method, VKParameters parameters, HttpMethod httpMethod) {
		this.methodName = method;
		this.methodParameters = parameters;
		this.httpMethod = httpMethod;
	}

	/**
	 * The listener is called before this returns, on the calling thread; the VK SDK runs the
	 * request in the background and answers later on the main thread.
	 */
	public void executeWithListener(VKRequestListener listener) {
		if (upload != null && !upload.canRead()) {
			listener.onError(new VKError("cannot read " + upload));
			return;
		}
		String reply = System.getProperty("vk." + methodName);
		if (reply == null) {
			listener.onError(new VKError("no reply to " + methodName));
			return;
		}
		VKResponse response = new VKResponse();
		try {
			response.json = new JSONObject(reply);
			if (itemClass != null) {
				response.parsedModel = parse(response.json.get("response"));
			}
		} catch (JSONException e) {
			listener.onError(new VKError(methodName + ": " + e.getMessage()));
			return;
		}
		listener.onComplete(response);
	}

	/** A list reply is an array, or an object with the array under "items". */
	private VKList<?> parse(Object reply) throws JSONException {
		JSONArray items = reply instanceof JSONArray ? (JSONArray) reply
				: ((JSONObject) reply).getJSONArray("items");
		if (itemClass == VKApiPhoto.class) {
			VKPhotoArray photos = new VKPhotoArray();
			for (int i = 0; i < items.length(); i++) {
				photos.add(new VKApiPhoto(items.getJSONObject(i)));
			}
			return photos;
		}
		VKList<VKApiUserFull> users = new VKList<VKApiUserFull>();
		for (int i = 0; i < items.length(); i++) {
			users.add(new VKApiUserFull(items.getJSONObject(i)));
		}
		return users;
	}
}
