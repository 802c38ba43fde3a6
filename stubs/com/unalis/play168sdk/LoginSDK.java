/*
 * Stand-in for the Ucube login SDK (sign-in service), written for this project's calls only.
 * There is no Ucube server here: the session check reports system property ucube.session
 * ("valid", "directPlay", or none: no session), and the game account is ucube.gameAccount
 * (none: the fail callback).
 */
package com.unalis.play168sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unalis.play168sdk.baseLib.SdkManagr;

public class LoginSDK {

	public static final String ACTION_LOGIN = "com.unalis.play168sdk.LOGIN";

	private SdkManagr.SDKListener listener;

	public LoginSDK(Context context) {
	}

	/** The sign-in screen. */
	public static Intent OpenSession() {
		return new Intent(ACTION_LOGIN);
	}

	public void setEnableGameAccountForDirectPlay(boolean enable) {
	}

	public void setSDKListener(SdkManagr.SDKListener sdkListener) {
		listener = sdkListener;
	}

	public void initWithGameID(String gameId, String version) {
		Log.i("Ucube", "initWithGameID " + gameId + " " + version);
	}

	public void checkSession() {
		String session = System.getProperty("ucube.session");
		boolean directPlay = "directPlay".equals(session);
		listener.checkSessionComplete(directPlay || "valid".equals(session), directPlay);
	}

	public void fetchGameAccountFromSession() {
		String account = System.getProperty("ucube.gameAccount");
		if (account != null) {
			listener.didReceiveGameAccount(account);
		} else {
			listener.didReceiveGameAccountFailWithError("no game account");
		}
	}

	public void closeSession(Context context) {
		Log.i("Ucube", "closeSession");
	}
}
