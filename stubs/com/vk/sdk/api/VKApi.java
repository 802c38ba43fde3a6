/*
 * Stand-in for the VK Android SDK (sign-in service), written for this project's calls only.
 * Builds the requests that VKRequest answers.
 */
package com.vk.sdk.api;

import com.vk.sdk.api.model.VKApiPhoto;
import com.vk.sdk.api.model.VKApiUserFull;

import java.io.File;

public class VKApi {

	/** A group of API methods, name.get and name.post. */
	public static class Methods {
		private final String name;
		private final Class<?> itemClass;

		Methods(String name, Class<?> itemClass) {
			this.name = name;
			this.itemClass = itemClass;
		}

		public VKRequest get(VKParameters params) {
			return request(name + ".get", params, VKRequest.HttpMethod.GET, itemClass);
		}

		public VKRequest post(VKParameters params) {
			return request(name + ".post", params, VKRequest.HttpMethod.POST, null);
		}
	}

	public static Methods users() {
		// Replies parse into a plain VKList here, where the VK SDK gives a VKUsersArray.
		return new Methods("users", VKApiUserFull.class);
	}

	public static Methods friends() {
		return new Methods("friends", VKApiUserFull.class);
	}

	public static Methods wall() {
		return new Methods("wall", null);
	}

	/** Uploads the image, then saves it as a wall photo; the reply is a VKPhotoArray. */
	public static VKRequest uploadWallPhotoRequest(File image, long userId, int groupId) {
		// Upload and save are one request here, answered by property vk.photos.saveWallPhoto; the
		// VK SDK first asks for an upload server, uploads, then saves.
		VKRequest request = request("photos.saveWallPhoto",
				VKParameters.from("user_id", userId, "group_id", groupId, "photo", image.getPath()),
				VKRequest.HttpMethod.POST, VKApiPhoto.class);
		request.upload = image;
		return request;
	}

	private static VKRequest request(String method, VKParameters params, VKRequest.HttpMethod httpMethod,
			Class<?> itemClass) {
		VKRequest request = new VKRequest(method, params, httpMethod);
		request.itemClass = itemClass;
		return request;
	}
}
