/*
 * Keeps the game's latest background flag in a started service. `actionBackground` puts the flag
 * into a start intent, and `onStartCommand` stores it for `isBackground`. Binding is not
 * supported, since `onBind` returns null.
 */
package com.solberen.magellan.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Push service. The SDK tells it whether the game is in the background; it keeps the latest state.
 */
public class BJPushService extends Service {

	public static final String EXTRA_BACKGROUND = "background";

	private boolean background;

	public static void actionBackground(Context context, boolean isBackground) {
		Intent intent = new Intent(context, BJPushService.class);
		intent.putExtra(EXTRA_BACKGROUND, isBackground);
		context.startService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart can deliver a null intent, and an intent without the extra changes
		// nothing. In a fresh instance the flag is then false.
		if (intent != null && intent.hasExtra(EXTRA_BACKGROUND)) {
			background = intent.getBooleanExtra(EXTRA_BACKGROUND, false);
		}
		// Asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	public boolean isBackground() {
		return background;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
