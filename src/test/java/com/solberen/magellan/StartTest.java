/*
 * Tests how the game activities start and how the package name picks the platform SDK. It also
 * holds helpers other tests use. `startAs` sets the package name and starts `UnityPlayerActivity`,
 * `logs` joins a tag's messages, and `lastPushState` reads back the push service's latest
 * background flag. `NativeActivityShadow` lets `UnityPlayerNativeActivity` be created without the
 * engine's native library.
 */
package com.solberen.magellan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.solberen.magellan.sdk.BJPushService;
import com.solberen.magellan.sdk.KingnetESAPlatformSDK;
import com.solberen.magellan.sdk.KingnetGamebasePlatformSDK;
import com.solberen.magellan.sdk.KingnetTWPlatformSDK;
import com.solberen.magellan.sdk.KingnetThaiPlatformSDK;
import com.solberen.magellan.sdk.UnailsPlatformSDK;
import com.solberen.magellan.sdk.UnityPlatformDelegate;
import com.solberen.magellan.sdk.UnityPlatformSDK;
import com.unity3d.player.UnityPlayer;
import com.vk.sdk.VKUIHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { NativeActivityShadow.class, PackageNameShadow.class })
public class StartTest {

	// The name is set before the start because creating the activity initialises the platform SDK
	// from it.
	static UnityPlayerActivity startAs(String packageName) {
		PackageNameShadow.packageName = packageName;
		return UnityHost.start(UnityPlayerActivity.class);
	}

	// Each message ends with a newline, so `contains` and `endsWith` with "x\n" match whole
	// messages.
	static String logs(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	@Test
	public void unityPlayerActivityStartsFullScreenWithTheUnailsSdk() {
		UnityPlayerActivity activity = startAs("com.unalis.benjie.mrrhl");

		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Starting the activity installs the crash handler as the process-wide default.
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		UnityPlatformSDK sdk = UnityPlatformDelegate.getSDK();
		assertTrue(sdk instanceof UnailsPlatformSDK);
		// The Unails metadata still holds placeholder values.
		assertEquals("YOUR_VK_APP_ID", sdk.getDataString(UnailsPlatformSDK.DATA_KEY_VK_APP_ID));
		assertSame(activity, VKUIHelper.getTopActivity());
		assertTrue(logs("Ucube").contains("initWithGameID YOUR_UCUBE_GAME_ID"));
		assertTrue(logs("Chartboost").contains("onCreate"));
	}

	@Test
	public void nativeActivityStartsAndBackShowsTheQuitDialog() {
		PackageNameShadow.packageName = "com.kingnet.haishen";
		// The native activity is created through `NativeActivityShadow`, and the same platform
		// choice applies.
		UnityPlayerNativeActivity activity = UnityHost.start(UnityPlayerNativeActivity.class);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof UnityPlayer);
		assertTrue(UnityPlatformDelegate.getSDK() instanceof KingnetTWPlatformSDK);

		// A full back press, down then up, must show the quit dialog without finishing the
		// activity.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		UnityHost.idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void packageNamePicksThePlatform() {
		// Insertion order is kept. Each package maps to the SDK class it must select, and a
		// package matching no rule, such as com.example.other, gets `KingnetTWPlatformSDK`.
		Map<String, Class<?>> platforms = new LinkedHashMap<String, Class<?>>();
		platforms.put("com.unalis.benjie.mrrhl.ucube", UnailsPlatformSDK.class);
		platforms.put("com.unalis.benjie.mrrhl.test", UnailsPlatformSDK.class);
		platforms.put("com.kingnet.hse", KingnetESAPlatformSDK.class);
		platforms.put("com.kingnet.pss", KingnetESAPlatformSDK.class);
		platforms.put("com.kingnet.poa", KingnetESAPlatformSDK.class);
		platforms.put("com.kingnet.haishen.game98", KingnetGamebasePlatformSDK.class);
		platforms.put("com.solberen.benjie.magellan", KingnetTWPlatformSDK.class);
		platforms.put("com.pirates.thai", KingnetThaiPlatformSDK.class);
		platforms.put("com.emperor.thai", KingnetThaiPlatformSDK.class);
		platforms.put("com.example.other", KingnetTWPlatformSDK.class);
		// A plain activity is enough for `init`, which reads the package name again on every call.
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		for (Map.Entry<String, Class<?>> platform : platforms.entrySet()) {
			PackageNameShadow.packageName = platform.getKey();
			UnityPlatformDelegate.init(activity);
			assertEquals(platform.getKey(), platform.getValue(), UnityPlatformDelegate.getSDK().getClass());
		}
		// Each platform gets its own metadata; a package without an entry gets none.
		PackageNameShadow.packageName = "com.kingnet.hse";
		// com.kingnet.hse must carry the HasOffers entry.
		UnityPlatformDelegate.init(activity);
		assertEquals("YOUR_HAS_OFFERS_ADVERTISER_ID",
				UnityPlatformDelegate.getSDK().getDataString("DATA_KEY_HAS_OFFERS_ADVERTISER_ID"));
		PackageNameShadow.packageName = "com.unalis.benjie.mrrhl.ucube";
		UnityPlatformDelegate.init(activity);
		assertEquals("YOUR_UCUBE_GAME_ID", UnityPlatformDelegate.getSDK().getDataString("DATA_KEY_UCUBE_GAME_ID"));
		PackageNameShadow.packageName = "com.example.other";
		UnityPlatformDelegate.init(activity);
		// An unlisted package ends with an SDK that has no data.
		assertTrue(!UnityPlatformDelegate.getSDK().hasData());
	}

	@Test
	public void lifecycleReachesTheSdkAndThePushService() {
		PackageNameShadow.packageName = "com.unalis.benjie.mrrhl";
		// `setup` creates, starts and resumes, so the resume has already told the push service
		// "not background".
		ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class)
				.setup();
		// The session starts before the interstitial is shown.
		assertTrue(logs("Chartboost").contains("startSession\nshowInterstitial"));
		assertEquals(false, lastPushState(controller.get()));

		// A pause tells the push service "background" and calls Adjust's `onPause`.
		controller.pause();
		assertEquals(true, lastPushState(controller.get()));
		assertTrue(logs("Adjust").endsWith("onPause\n"));
		controller.resume();
		assertEquals(false, lastPushState(controller.get()));
		// Stop and destroy keep the flag at true and reach Chartboost with the activity's class
		// name.
		controller.pause().stop();
		assertEquals(true, lastPushState(controller.get()));
		assertTrue(logs("Chartboost").endsWith("onStop com.solberen.magellan.UnityPlayerActivity\n"));
		controller.destroy();
		assertEquals(true, lastPushState(controller.get()));
		assertTrue(logs("Chartboost").endsWith("onDestroy com.solberen.magellan.UnityPlayerActivity\n"));
	}

	/** The background flag that the latest start of the push service carried; the service keeps it. */
	static Boolean lastPushState(Activity activity) {
		Intent latest = null;
		for (Intent intent; (intent = shadowOf(activity.getApplication()).getNextStartedService()) != null;) {
			latest = intent;
		}
		BJPushService service = Robolectric.buildService(BJPushService.class, latest).create().startCommand(0, 1).get();
		return service.isBackground();
	}
}
