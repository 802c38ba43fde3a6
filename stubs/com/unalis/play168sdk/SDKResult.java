/*
 * Stand-in for the Ucube login SDK (sign-in service), written for this project's calls only.
 * The result that the sign-in screen returns under "com.unalis.LoginSDK.LoginResult".
 */
package com.unalis.play168sdk;

import java.io.Serializable;

public class SDKResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int httpStatus;

	public SDKResult(int httpStatus) {
		this.httpStatus = httpStatus;
	}

	public int getHttpStatus() {
		return httpStatus;
	}
}
