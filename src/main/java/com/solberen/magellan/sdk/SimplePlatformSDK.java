/*
 * Gives the platform SDKs the same quit and update dialogs. `showDialog` builds each one on
 * `contextActivity` with a fixed title and enter and cancel buttons. On quit, enter calls
 * `UnityPlatformDelegate.exitApp` and cancel only dismisses. On update, enter opens the market
 * page for this package, and cancel exits only when the update is forced.
 */
package com.solberen.magellan.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solberen.magellan.R;
import com.solberen.magellan.SystemConstant;

/**
 * Base for the platform SDKs: the quit and update dialogs.
 */
public class SimplePlatformSDK extends UnityPlatformSDK {

	/**
	 * This listener and `close` are created once per SDK object and shared by both dialogs.
	 */
	private final DialogInterface.OnClickListener exitApp = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			UnityPlatformDelegate.exitApp();
		}
	};

	private final DialogInterface.OnClickListener close = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	/**
	 * `message` is a string resource id, not text.
	 */
	private void showDialog(int message, DialogInterface.OnClickListener enter,
			DialogInterface.OnClickListener cancel) {
		new AlertDialog.Builder(contextActivity)
				.setTitle(R.string.info_title)
				.setMessage(message)
				.setPositiveButton(R.string.enter_btn_name, enter)
				.setNegativeButton(R.string.cancel_btn_name, cancel)
				.show();
	}

	@Override
	public void quit() {
		showDialog(R.string.quit_msg, exitApp, close);
	}

	@Override
	public void checkUpdate(int nFlag) {
		// A flag equal to `VERSION_UPDATE_FORCE` makes cancel exit the app; any other value makes
		// cancel only dismiss the dialog.
		showDialog(R.string.need_update, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				goURL(SystemConstant.MARKET_URI + contextActivity.getPackageName());
			}
		}, nFlag == SystemConstant.VERSION_UPDATE_FORCE ? exitApp : close);
	}
}
