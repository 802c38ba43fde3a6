/*
 * Stand-in for the Odnoklassniki Android SDK (sign-in service), written for this project's calls only.
 * There is no Odnoklassniki server here: sign-in gives the token in system property ok.token
 * (none: the user cancelled), and the reply to API method M is system property ok.M.
 */
package ru.ok.android.sdk;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

public class Odnoklassniki {

	private OkTokenRequestListener tokenRequestListener;
	private String accessToken;

	public static Odnoklassniki createInstance(Context context, String appId, String appSecret, String appKey) {
		return new Odnoklassniki();
	}

	public void setTokenRequestListener(OkTokenRequestListener listener) {
		tokenRequestListener = listener;
	}

	public void removeTokenRequestListener() {
		tokenRequestListener = null;
	}

	/**
	 * The listener is answered at once on the calling thread; the Odnoklassniki SDK opens a
	 * sign-in screen and reports later.
	 */
	public void requestAuthorization(Context context, boolean useWebAuthorization, String[] permissions) {
		String token = System.getProperty("ok.token");
		if (token != null) {
			accessToken = token;
		}
		if (tokenRequestListener == null) {
			return;
		}
		if (token != null) {
			tokenRequestListener.onSuccess(token);
		} else {
			tokenRequestListener.onCancel();
		}
	}

	/**
	 * params and httpMethod are ignored in this stub, so the reply depends only on the method
	 * name.
	 */
	public String request(String method, Map<String, String> params, String httpMethod) throws IOException {
		if (accessToken == null) {
			throw new IOException("not authorized");
		}
		String reply = System.getProperty("ok." + method);
		if (reply == null) {
			throw new IOException("no reply to " + method);
		}
		return reply;
	}

	public boolean hasAccessToken() {
		return accessToken != null;
	}

	public void clearTokens(Context context) {
		accessToken = null;
	}
}
