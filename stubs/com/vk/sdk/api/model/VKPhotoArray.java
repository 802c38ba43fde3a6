/*
 * Stand-in for the VK Android SDK (sign-in service), written for this project's calls only.
 */
package com.vk.sdk.api.model;

public class VKPhotoArray extends VKList<VKApiPhoto> {

	private static final long serialVersionUID = 1L;
}
