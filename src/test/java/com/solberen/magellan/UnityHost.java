/*
 * A runnable test that also supplies the helpers every other test uses. `start` brings an activity
 * up with `AsyncTask` work run inline, and `idle` drains the main looper. `call` turns a
 * semicolon-separated script into reflective method calls matched by name and argument count,
 * idling after each one. `run` joins these from the `activity` and `calls` properties and prints
 * what resulted.
 */
package com.solberen.magellan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start: plays the hosts' part. Robolectric (Android) starts the activity named by -Dactivity,
 * the calls in -Dcalls ("U3dInitSDK 101; U3dLogin") are made on it as Unity's scripts would, and
 * what reached Unity, Adjust and Chartboost, the activities started and the dialogs shown are
 * printed. Run: mvn -q test -Dtest=UnityHost -Dcalls='...'
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeActivityShadow.class)
public class UnityHost {

	/**
	 * An argument is either a quoted run, without its quotes, or a run of non-space characters.
	 * For example, `U3dShare "hello all" /tmp/a.png` gives U3dShare, hello all and /tmp/a.png. A
	 * quoted argument cannot contain a quote, and "" gives an empty argument.
	 */
	private static final Pattern ARGUMENT = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	@Test
	public void run() throws Exception {
		String name = System.getProperty("activity", "UnityPlayerActivity");
		// The name is resolved inside com.solberen.magellan. `asSubclass` throws
		// `ClassCastException` when the class is not an activity.
		Activity activity = start(Class.forName("com.solberen.magellan." + name).asSubclass(Activity.class));
		System.out.println(name + " started as " + activity.getPackageName());
		List<String> results = call(activity, System.getProperty("calls", ""));
		for (String result : results) {
			System.out.println(result);
		}
		for (String tag : new String[] { "Unity", "Adjust", "Chartboost" }) {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
				System.out.println(tag + ": " + item.msg);
			}
		}
		List<Intent> started = new ArrayList<Intent>();
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
			started.add(0, intent); // the latest comes first
		}
		for (Intent intent : started) {
			System.out.println("started activity: " + intent.getAction() + " " + intent.getData());
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			AlertDialog alert = (AlertDialog) dialog;
			System.out.println("dialog: " + shadowOf(alert).getTitle() + " | " + shadowOf(alert).getMessage()
					+ " | " + text(alert.getButton(AlertDialog.BUTTON_POSITIVE))
					+ " | " + text(alert.getButton(AlertDialog.BUTTON_NEGATIVE)));
		}
	}

	/**
	 * A button that was never set is null and prints as empty.
	 */
	private static String text(Button button) {
		return button == null ? "" : button.getText().toString();
	}

	/** Starts the activity as Android would: create, start, resume, focus. */
	static <T extends Activity> T start(Class<T> activityClass) {
		// AsyncTask work runs on the thread that starts it; its result still comes through the looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// `setup` runs create, start and resume; then the window gains focus, as a shown
		// activity's does.
		T activity = Robolectric.buildActivity(activityClass).setup().windowFocusChanged(true).get();
		// Runs whatever create and resume posted, so callers see the activity fully started.
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Makes each call of "name arg arg; name ..." on the activity; returns "call -> result" each. */
	static List<String> call(Activity activity, String calls) throws Exception {
		List<String> results = new ArrayList<String>();
		// The split is on every semicolon, including one inside quotes. An empty script gives one
		// empty piece, which is skipped.
		for (String call : calls.split(";")) {
			List<String> words = new ArrayList<String>();
			Matcher m = ARGUMENT.matcher(call);
			while (m.find()) {
				words.add(m.group(1) != null ? m.group(1) : m.group(2));
			}
			if (words.isEmpty()) {
				continue;
			}
			// The first public method, inherited ones included, whose name and parameter count
			// match is used. Same-name overloads with equal counts are picked in the order
			// `getMethods` returns them.
			Method method = find(activity, words.get(0), words.size() - 1);
			Class<?>[] types = method.getParameterTypes();
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				args[i] = convert(words.get(i + 1), types[i]);
			}
			Object result = method.invoke(activity, args);
			// Idling after each call lets posted work, such as dialogs or results, finish before
			// the next call runs.
			idle();
			// For example, "U3dIsInstallFB com.facebook.katana -> false"; a void method reports
			// "done".
			results.add(call.trim() + " -> " + (method.getReturnType() == void.class ? "done" : result));
		}
		return results;
	}

	private static Method find(Activity activity, String name, int count) {
		for (Method method : activity.getClass().getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == count) {
				return method;
			}
		}
		throw new IllegalArgumentException("no method " + name + " with " + count + " arguments");
	}

	/**
	 * `int`, `double` and `boolean` parameters are parsed and any other type gets the raw word. A
	 * non-numeric word throws `NumberFormatException`, and any word but "true", in any case,
	 * becomes false.
	 */
	private static Object convert(String word, Class<?> type) {
		if (type == int.class) {
			return Integer.valueOf(word);
		} else if (type == double.class) {
			return Double.valueOf(word);
		} else if (type == boolean.class) {
			return Boolean.valueOf(word);
		}
		return word;
	}
}
