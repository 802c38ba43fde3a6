/*
 * Drives `UnityPlayerActivity` through its Unity-facing methods with `UnityHost.call` and checks
 * what results: the quit and update dialogs and their buttons, the view intents for links and the
 * market, the package-manager install check, calls reaching the Adjust stub, and the crash file.
 * Each test starts the activity under a package name through `StartTest.startAs`, which
 * `PackageNameShadow` hands to the app and which picks the platform SDK. After every call or click
 * the main looper is idled, so posted work has run before the assertions.
 */
package com.solberen.magellan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.view.KeyEvent;

import com.solberen.magellan.sdk.UnityPlatformDelegate;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** Quit, update, links, install check, stats, debug mode and the crash handler from the activity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PackageNameShadow.class)
public class BridgeTest {

	/**
	 * Returns the most recent dialog after checking that it is showing and that its title, message
	 * and button labels are the shared ones, with `message` being the expected resource id.
	 */
	private static AlertDialog shownDialog(UnityPlayerActivity activity, int message) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.info_title), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(message), shadowOf(dialog).getMessage());
		assertEquals(activity.getString(R.string.enter_btn_name),
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(activity.getString(R.string.cancel_btn_name),
				dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		return dialog;
	}

	/**
	 * The click runs the listener. The idle then lets anything it posted run before the caller
	 * asserts.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		UnityHost.idle();
	}

	@Test
	public void quitDialogEndsTheGameOnEnterOnly() throws Exception {
		// Under com.kingnet.haishen the SDK is `KingnetTWPlatformSDK`, so the dialogs come from
		// `SimplePlatformSDK`.
		UnityPlayerActivity activity = StartTest.startAs("com.kingnet.haishen");
		UnityHost.call(activity, "U3dQuit");
		AlertDialog dialog = shownDialog(activity, R.string.quit_msg);
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		// `ShadowProcess` records `killProcess` calls. Cancel has to dismiss the dialog without
		// ending the process.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		// Back must be consumed, returning true, and must open the same quit dialog again. There,
		// enter ends the process.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		UnityHost.idle();
		click(shownDialog(activity, R.string.quit_msg), AlertDialog.BUTTON_POSITIVE);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void updateDialogOpensTheMarketAndCancelEndsOnlyAForcedUpdate() throws Exception {
		UnityPlayerActivity activity = StartTest.startAs("com.kingnet.haishen");
		UnityHost.call(activity, "U3dCheckUpdate 0");
		// Flag 0 is a non-forced update; enter opens the market for this package.
		click(shownDialog(activity, R.string.need_update), AlertDialog.BUTTON_POSITIVE);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://search?q=pname:com.kingnet.haishen", market.getDataString());

		// A second non-forced update dialog: cancel only dismisses it.
		UnityHost.call(activity, "U3dCheckUpdate 0");
		AlertDialog manual = shownDialog(activity, R.string.need_update);
		click(manual, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(manual.isShowing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		// Flag 1 makes cancel end the process.
		UnityHost.call(activity, "U3dCheckUpdate 1");
		click(shownDialog(activity, R.string.need_update), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void linksOpenAViewAndTheInstallCheckAsksThePackageManager() throws Exception {
		UnityPlayerActivity activity = StartTest.startAs("com.kingnet.haishen");
		UnityHost.call(activity, "U3dGoURL http://example.com/a");
		// `getNextStartedActivity` removes the intent it returns, so each started activity is
		// checked only once.
		assertEquals("http://example.com/a", shadowOf(activity).getNextStartedActivity().getDataString());
		UnityHost.call(activity, "U3dRateApp");
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://search?q=pname:com.kingnet.haishen", rate.getDataString());

		// No app takes the link: nothing is thrown and nothing starts.
		shadowOf(activity.getApplication()).checkActivities(true);
		UnityHost.call(activity, "U3dGoURL http://example.com/b");
		assertNull(shadowOf(activity).getNextStartedActivity());

		// `call` formats each result as "name args -> value"; here the package is not installed
		// yet.
		assertEquals("[U3dIsInstallFB com.facebook.katana -> false]",
				UnityHost.call(activity, "U3dIsInstallFB com.facebook.katana").toString());
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.facebook.katana";
		// After the package is registered in the shadow package manager, the same check, called
		// directly, returns true.
		shadowOf(activity.getPackageManager()).installPackage(installed);
		assertTrue(activity.U3dIsInstallFB("com.facebook.katana"));
	}

	@Test
	public void statsPaymentsAndDebugModeReachTheSdk() throws Exception {
		// The Unails package, so the stat and payment calls reach the Adjust stub.
		UnityPlayerActivity activity = StartTest.startAs("com.unalis.benjie.mrrhl");
		// Stat 10001 has to produce `trackEvent abc` while stat 5 produces no event. The payment
		// of 2.5 has to reach Adjust as 250.0, so the amount arrives in cents, 2.5 × 100.
		UnityHost.call(activity, "U3dStat 10001 abc; U3dStat 5 x; U3dPayConfirm gem 2.5 tok; U3dSetDebugMode");
		String adjust = StartTest.logs("Adjust");
		assertTrue(adjust, adjust.contains("trackEvent abc\n"));
		assertFalse(adjust, adjust.contains("trackEvent x"));
		assertTrue(adjust, adjust.contains("trackRevenue 250.0 tok\n"));
		assertTrue(UnityPlatformDelegate.getSDK().isDebug());
	}

	@Test
	public void crashIsWrittenDownAndHandedOn() throws Exception {
		// The default handler is global to the JVM, so the one in place before is put back in the
		// finally block.
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		// A recording handler is set before the activity starts, so `CrashHandler.init` keeps it
		// as the handler it hands on to.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
		try {
			UnityPlayerActivity activity = StartTest.startAs("com.kingnet.haishen");
			Thread worker = new Thread(() -> {
				throw new IllegalStateException("boom");
			}, "worker");
			worker.start();
			// The uncaught handler runs on the dying thread before it ends, so after `join` the
			// file is written and the exception is handed on.
			worker.join();

			assertEquals("boom", handedOn.get(0).getMessage());
			File[] written = activity.getFilesDir().listFiles((dir, name) -> name.startsWith("crash-"));
			// Exactly one crash file is expected in this test's files folder.
			assertEquals(1, written.length);
			String text = new String(Files.readAllBytes(written[0].toPath()), "UTF-8");
			assertTrue(text, text.contains("worker") && text.contains("IllegalStateException: boom"));
			// The trace must include the lambda's frame in this class, which shows the full stack
			// trace was written and not only the message.
			assertTrue(text, text.contains("at " + BridgeTest.class.getName()));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
	}
}
