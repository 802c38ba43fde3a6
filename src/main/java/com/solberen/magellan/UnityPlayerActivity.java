/*
 * Hosts a UnityPlayer as the whole content view of a plain Activity. Lifecycle, configuration,
 * focus and key events go to the player, and lifecycle events and activity results also go to the
 * SDK object from UnityPlatformDelegate.getSDK(). UnityPlatformDelegate.init runs in onCreate
 * before any getSDK() call there, and every later handler and U3d method reaches the SDK through
 * getSDK(). The void U3d methods wrap each SDK call in a Runnable for runInMainThread. The two
 * boolean queries call the SDK directly.
 */
package com.solberen.magellan;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solberen.magellan.sdk.UnityPlatformDelegate;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {

	/**
	 * Tag for the onActivityResult log line; the focus handler logs under the literal tag "Unity"
	 * instead.
	 */
	final static String TAG = "UnityPlayerActivity";

	/**
	 * Set in onCreate; the lifecycle, key and focus handlers below all dereference it.
	 */
	private UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, and Android
		// rejects them afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mUnityPlayer = new UnityPlayer(this);
		// "hide_status_bar" defaults to true when the player settings lack it, so the window is
		// fullscreen unless a setting turns it off.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// "gles_mode" falls back to 1 when unset; it goes with trueColor8888 = false straight into
		// init.
		int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
		boolean trueColor8888 = false;
		mUnityPlayer.init(glesMode, trueColor8888);

		View playerView = mUnityPlayer.getView();
		// The player's view becomes the only content and takes input focus.
		setContentView(playerView);
		playerView.requestFocus();

		// init UnityPlatformDelegate
		UnityPlatformDelegate.init(this);
		// The SDK receives onCreate with the same saved-state bundle the activity got.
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
		// The player quits before the framework's onDestroy, and the SDK hears of the destroy
		// last.
		mUnityPlayer.quit();
		super.onDestroy();

		UnityPlatformDelegate.getSDK().onDestroy(this);
	}

	// Pause Unity
	@Override
	protected void onPause() {
		super.onPause();
		// Pause order is framework, then Unity, then SDK; onResume below keeps the same order.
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

        // Runs on every focus gain rather than once, so the bars are hidden again each time the
        // window regains focus; losing focus changes no flags. IMMERSIVE_STICKY needs API 19,
        // hence the KITKAT check.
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

	@Override
	public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
		return mUnityPlayer.onKeyMultiple(keyCode, count, event);
	}

	// Back quits through the SDK; other keys go straight to UnityPlayer
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns true, so the key is consumed here and never reaches the player; quitting
		// goes through the SDK's quit().
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			U3dQuit();
			return true;
		}
		return mUnityPlayer.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.onKeyUp(keyCode, event);
	}

	/**
	 * Same pattern for every void U3d method: parameters are final so the anonymous Runnable can
	 * capture them, and the SDK call is handed to runInMainThread instead of being made inline.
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
	 * Calls the SDK on the caller's thread, because a posted Runnable could not hand the boolean
	 * back.
	 */
	public boolean U3dIsLogined() {
		return UnityPlatformDelegate.getSDK().isLogined();
	}

	public void U3dSetDebugMode() {
		UnityPlatformDelegate.runInMainThread(new Runnable() {
			public void run() {
				// Always passes true; nothing in this class turns debug mode off.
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
	 * Replaces the default finish with the SDK's quit flow.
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
	 * Synchronous like U3dIsLogined so the SDK's answer can be returned; url is passed unchanged.
	 */
	public boolean U3dIsInstallFB(final String url) {
		return UnityPlatformDelegate.getSDK().isInstallFB(url);
	}
}
