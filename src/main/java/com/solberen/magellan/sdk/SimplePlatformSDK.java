package com.solberen.magellan.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solberen.magellan.R;
import com.solberen.magellan.SystemConstant;

/**
 * Base for the platform SDKs: the quit and update dialogs.
 */
public class SimplePlatformSDK extends UnityPlatformSDK {

	@Override
	public void quit() {
		new AlertDialog.Builder(contextActivity)
				.setTitle(R.string.info_title)
				.setMessage(R.string.quit_msg)
				.setPositiveButton(R.string.enter_btn_name, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						UnityPlatformDelegate.exitApp();
					}
				})
				.setNegativeButton(R.string.cancel_btn_name, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}

	@Override
	public void checkUpdate(final int nFlag) {
		new AlertDialog.Builder(contextActivity)
				.setTitle(R.string.info_title)
				.setMessage(R.string.need_update)
				.setPositiveButton(R.string.enter_btn_name, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						goURL(SystemConstant.MARKET_URI + contextActivity.getPackageName());
					}
				})
				.setNegativeButton(R.string.cancel_btn_name, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (nFlag == SystemConstant.VERSION_UPDATE_FORCE) {
							UnityPlatformDelegate.exitApp();
						} else {
							dialog.dismiss();
						}
					}
				})
				.show();
	}
}
