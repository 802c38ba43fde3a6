/*
 * Hosts a UnityPlayer inside a NativeActivity and mirrors UnityPlayerActivity's lifecycle
 * forwarding and U3d entry points. It differs in onCreate, where the window surface is handed back
 * and the pixel format is set, and in key handling, where only ACTION_MULTIPLE events go to the
 * player. UnityPlatformDelegate.init runs in onCreate before any getSDK() call there. Later
 * lifecycle handlers and U3d methods all reach the SDK through getSDK(). Void U3d methods post
 * through runInMainThread, and the two boolean queries call the SDK directly.
 */
package com.solberen.magellan;

import android.annotation.TargetApi;
import android.app.NativeActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solberen.magellan.sdk.UnityPlatformDelegate;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerNativeActivity extends NativeActivity {

	final static String TAG = "UnityPlayerNativeActivity";

	/**
	 * Protected, so subclasses can reach the player; set in onCreate and used by the lifecycle,
	 * key and focus handlers.
	 */
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate, since window features cannot be requested once content
		// exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// NativeActivity takes the window surface in its own onCreate; passing null releases it so
		// the player view set below can draw there, so this must follow super.onCreate.
		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		// 16-bit window format, alongside trueColor8888 = false passed to init.
		getWindow().setFormat(PixelFormat.RGB_565);
		mUnityPlayer = new UnityPlayer(this);
		// Fullscreen unless the player settings set "hide_status_bar" to false.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// "gles_mode" defaults to 1 when the setting is missing.
		int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
		boolean trueColor8888 = false;
		mUnityPlayer.init(glesMode, trueColor8888);

		View playerView = mUnityPlayer.getView();
		setContentView(playerView);
		playerView.requestFocus();

		// init UnityPlatformDelegate
		UnityPlatformDelegate.init(this);
		// The SDK gets onCreate with the activity's saved-state bundle.
		UnityPlatformDelegate.getSDK().onCreate(this, savedInstanceState);
	}

	@Override
	public void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
		Log.d(TAG, "onActivityResult(" + aRequestCode + "," + aResultCode + ","
				+ aData);
		super.onActivityResult(aRequestCode, aResultCode, aData);

		//forward the event to the current loaded SDK-Delegate
		UnityPlatformDelegate.getSDK().onActivityResult(aRequestCode,
				aResultCode, aData);
	}

	protected void onStart() {
		super.onStart();

		UnityPlatformDelegate.getSDK().onStart(this);
	}

	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		UnityPlatformDelegate.getSDK().onNewIntent(intent);
	}

	protected void onStop() {
		super.onStop();

		UnityPlatformDelegate.getSDK().onStop(this);
	}

	// Quit Unity
	@Override
	protected void onDestroy() {
		// Unity quits before the framework's onDestroy; the SDK is notified last.
		mUnityPlayer.quit();
		super.onDestroy();

		UnityPlatformDelegate.getSDK().onDestroy(this);
	}

	// Pause Unity
	@Override
	protected void onPause() {
		super.onPause();
		// Framework, then Unity, then SDK; onResume follows the same order.
		mUnityPlayer.pause();

		UnityPlatformDelegate.getSDK().onPause(this);
	}

	// Resume Unity
	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();

		UnityPlatformDelegate.getSDK().onResume(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	// Notify Unity of the focus change.
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.d("Unity", "hello 4.4");
		mUnityPlayer.windowFocusChanged(hasFocus);

        // Reapplied on each focus gain, so the hidden bars come back hidden whenever the window
        // regains focus; IMMERSIVE_STICKY exists only from API 19.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)//只在Android 4.4及以上系统做此修改
        {
        	if(hasFocus) {
        		mUnityPlayer.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION   // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN    // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        	}
        }
	}

	// Multiple-key events go to UnityPlayer; everything else takes the default path
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The repeat count stands in for onKeyMultiple's count argument.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.onKeyMultiple(event.getKeyCode(),
					event.getRepeatCount(), event);
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Every void U3d method captures its final parameters in an anonymous Runnable and hands it to
	 * runInMainThread rather than calling the SDK inline.
	 */
	public void U3dInitSDK(final int sdkType) {
		UnityPlatformDelegate.runInMainThread(new Runnable() {
			public void run() {
				UnityPlatformDelegate.getSDK().initSDK(sdkType);
			}
		});
	}

	public void U3dLogin() {
		UnityPlatformDelegate.runInMainThread(new Runnable() {
			public void run() {
				UnityPlatformDelegate.getSDK().login();
			}
		});
	}

	public void U3dLogout() {
		UnityPlatformDelegate.runInMainThread(new Runnable() {
			public void run() {
				UnityPlatformDelegate.getSDK().logout();
			}
		});
	}

	/**
	 * Direct call on the caller's thread, since the boolean must be returned at once.
	 */
	public boolean U3dIsLogined() {
		return UnityPlatformDelegate.getSDK().isLogined();
	}

	public void U3dSetDebugMode() {
		UnityPlatformDelegate.runInMainThread(new Runnable() {
			public void run() {
				// Always true; no method here switches debug off.
				UnityPlatformDelegate.getSDK().setDebug(true);
			}
		});
	}

	public void U3dPay(final String orderId, final String itemId) {
		UnityPlatformDelegate.runInMainThread(new Runnable() {
			public void run() {
				UnityPlatformDelegate.getSDK().pay(orderId, itemId);
			}
		});
	}

	public void U3dKingNetPay(final String itemId, final String loginId,
			final String areaId, final String gpId, final double price) {
		UnityPlatformDelegate.runInMainThread(new Runnable() {
			public void run() {
				UnityPlatformDelegate.getSDK().kingNetPay(itemId, loginId,
						areaId, gpId, price);
			}
		});
	}

	public void U3dPayConfirm(final String itemId, final double price,
			final String extra) {
		UnityPlatformDelegate.runInMainThread(new Runnable() {
			public void run() {
				UnityPlatformDelegate.getSDK().payConfirm(itemId, price,
						extra);
			}
		});
	}

	public void U3dCheckUpdate(final int nFlag) {
		UnityPlatformDelegate.runInMainThread(new Runnable() {
			public void run() {
				UnityPlatformDelegate.getSDK().checkUpdate(nFlag);
			}
		});
	}

	/**
	 * Back goes to the SDK's quit instead of the default finish.
	 */
	public void onBackPressed() {
		U3dQuit();
	}

	public void U3dGoURL(final String url) {
		UnityPlatformDelegate.runInMainThread(new Runnable() {
			public void run() {
				UnityPlatformDelegate.getSDK().goURL(url);
			}
		});
	}

	public void U3dRateApp() {
		UnityPlatformDelegate.runInMainThread(new Runnable() {
			public void run() {
				U3dGoURL(SystemConstant.MARKET_URI + getPackageName());
			}
		});
	}

	public void U3dQuit() {
		UnityPlatformDelegate.runInMainThread(new Runnable() {
			public void run() {
				UnityPlatformDelegate.getSDK().quit();
			}
		});
	}

	public void U3dStat(final int sdkType, final String content) {
		UnityPlatformDelegate.runInMainThread(new Runnable() {
			public void run() {
				UnityPlatformDelegate.getSDK().stat(sdkType, content);
			}
		});
	}

	public void U3dShare(final String content, final String imagePath) {
		UnityPlatformDelegate.runInMainThread(new Runnable() {
			public void run() {
				UnityPlatformDelegate.getSDK().share(content, imagePath);
			}
		});
	}
	
	public void U3dInviteAll(final String content) {
		UnityPlatformDelegate.runInMainThread(new Runnable() {
			public void run() {
				UnityPlatformDelegate.getSDK().inviteAll(content);
			}
		});
	}

	public void U3dSubscribeNotify(final String url, final String channels) {
		UnityPlatformDelegate.runInMainThread(new Runnable() {
			public void run() {
				UnityPlatformDelegate.getSDK().subscribeNotify(url, channels);
			}
		});
	}

	/**
	 * Called synchronously like U3dIsLogined so the SDK's result can be returned.
	 */
	public boolean U3dIsInstallFB(final String url) {
		return UnityPlatformDelegate.getSDK().isInstallFB(url);
	}
}
