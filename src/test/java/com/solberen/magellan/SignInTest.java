/*
 * Tests sign-in, share and invite on the Unails platform with the VK, Odnoklassniki and Ucube
 * SDKs. A system property such as `vk.users.get` supplies the reply to that request, and clearing
 * it makes the request fail, as the assertions show. What reached Unity is read back from the
 * Unity log tag as `AccountObject` messages. Each message is a notification prefix followed by
 * &-separated key=value pairs. Sign-in screens started for a result are answered by hand through
 * `answer`.
 */
package com.solberen.magellan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.unalis.play168sdk.LoginSDK;
import com.unalis.play168sdk.SDKResult;
import com.vk.sdk.VKSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Sign-in, share and invite through the activity's bridge methods, as the Unails platform. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PackageNameShadow.class)
public class SignInTest {

	/**
	 * Prefix of a sign-in result; a failed sign-in sends the prefix with nothing after it.
	 */
	private static final String LOGIN = "kNdCPLoginNotification: ";
	/**
	 * Prefix of a share or invite result, which carries `type` and `result`.
	 */
	private static final String RESULT = "kNdCPDidResultNotification: ";

	private UnityPlayerActivity activity;

	/**
	 * System properties outlive a test inside the JVM, so every reply property is cleared.
	 * `VKSdk.logout` keeps the VK session from carrying over.
	 */
	@After
	public void forgetReplies() {
		for (String name : System.getProperties().stringPropertyNames()) {
			if (name.startsWith("vk.") || name.startsWith("ok.") || name.startsWith("ucube.")) {
				System.clearProperty(name);
			}
		}
		VKSdk.logout();
	}

	private void start(String calls) throws Exception {
		activity = StartTest.startAs("com.unalis.benjie.mrrhl");
		UnityHost.call(activity, calls);
	}

	/** What reached Unity's AccountObject, oldest first. */
	private static List<String> unity() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			if (item.msg.startsWith("AccountObject.")) {
				messages.add(item.msg.substring("AccountObject.".length()));
			}
		}
		return messages;
	}

	private static String latest() {
		List<String> messages = unity();
		// This throws when nothing has reached Unity yet.
		return messages.get(messages.size() - 1);
	}

	/**
	 * The pairs may come in any order, but their count must match. For example, "…:
	 * userId=7&userName=Olga&accountType=102" passes with those three pairs and fails with two. An
	 * empty value such as "userName=" still counts as one pair.
	 */
	private static void assertMessage(String notification, String message, String... pairs) {
		assertTrue(message, message.startsWith(notification));
		List<String> got = Arrays.asList(message.substring(notification.length()).split("&"));
		assertEquals(message, pairs.length, got.size());
		assertTrue(message, got.containsAll(Arrays.asList(pairs)));
	}

	/** The app's sign-in screen answers: the result reaches the activity for the request it made. */
	private void answer(String action, int resultCode, Intent data) {
		// Takes the pending request and feeds the result to the activity's result handling for
		// that request.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(action, request.intent.getAction());
		shadowOf(activity).receiveResult(request.intent, resultCode, data);
		UnityHost.idle();
	}

	private void signInVk() throws Exception {
		// The `users.get` reply for id 42, from which the user name "Ivan Petrov" is expected.
		System.setProperty("vk.users.get", "{\"response\":[{\"id\":42,\"first_name\":\"Ivan\",\"last_name\":\"Petrov\"}]}");
		// Account type 101 is the VK one, as the `accountType=101` pair confirms.
		UnityHost.call(activity, "U3dInitSDK 101; U3dLogin");
		answer(VKSdk.ACTION_AUTHORIZE, Activity.RESULT_OK,
				new Intent().putExtra("user_id", 42).putExtra("access_token", "token"));
	}

	@Test
	public void vkSignInReportsTheUser() throws Exception {
		start("");
		signInVk();
		assertMessage(LOGIN, latest(), "userId=42", "userName=Ivan Petrov", "accountType=101");
		assertEquals(true, activity.U3dIsLogined());
		UnityHost.call(activity, "U3dLogout");
		assertEquals(false, activity.U3dIsLogined());

		UnityHost.call(activity, "U3dLogin");
		answer(VKSdk.ACTION_AUTHORIZE, Activity.RESULT_CANCELED, null);
		// A cancelled authorisation reports the login prefix with no pairs.
		assertEquals(LOGIN, latest());

		// Authorisation succeeds, but without a `users.get` reply the sign-in still reports empty.
		System.clearProperty("vk.users.get");
		UnityHost.call(activity, "U3dLogin");
		answer(VKSdk.ACTION_AUTHORIZE, Activity.RESULT_OK,
				new Intent().putExtra("user_id", 42).putExtra("access_token", "token"));
		assertEquals(LOGIN, latest());
		// One message per login attempt: the success and the two empty ones.
		assertEquals(3, unity().size());
	}

	@Test
	public void odnoklassnikiSignInReportsTheCurrentUser() throws Exception {
		// With `ok.token` set, sign-in finishes without any screen, so no `answer` is needed.
		System.setProperty("ok.token", "token");
		System.setProperty("ok.users.getCurrentUser", "{\"uid\":\"7\",\"name\":\"Olga\"}");
		start("U3dInitSDK 102; U3dLogin");
		assertMessage(LOGIN, latest(), "userId=7", "userName=Olga", "accountType=102");
		assertEquals(true, activity.U3dIsLogined());

		System.clearProperty("ok.users.getCurrentUser");
		UnityHost.call(activity, "U3dLogin");
		assertEquals(LOGIN, latest());

		UnityHost.call(activity, "U3dLogout");
		assertEquals(false, activity.U3dIsLogined());
		System.clearProperty("ok.token");
		UnityHost.call(activity, "U3dLogin");
		// Logout adds no message, and a login without a token reports empty. That leaves the first
		// success followed by two empty results.
		assertEquals(Arrays.asList(unity().get(0), LOGIN, LOGIN), unity());
	}

	private Intent ucubeResult(int status) {
		return new Intent().putExtra("com.unalis.LoginSDK.LoginResult", new SDKResult(status));
	}

	@Test
	public void ucubeSignInReportsTheGameAccount() throws Exception {
		// A "directPlay" session leaves the user signed out after init, while a "valid" session
		// counts as signed in right away.
		System.setProperty("ucube.session", "directPlay");
		start("U3dInitSDK 103");
		assertEquals(false, activity.U3dIsLogined());
		System.setProperty("ucube.session", "valid");
		start("U3dInitSDK 103; U3dLogin");
		assertEquals(true, activity.U3dIsLogined());
		// The Ucube login screen is started with request code 9999.
		assertEquals(9999, shadowOf(activity).peekNextStartedActivityForResult().requestCode);

		System.setProperty("ucube.gameAccount", "acc-1");
		answer(LoginSDK.ACTION_LOGIN, Activity.RESULT_OK, ucubeResult(200));
		// The user name is empty for Ucube; the id is the game account.
		assertMessage(LOGIN, latest(), "userId=acc-1", "userName=", "accountType=103");

		UnityHost.call(activity, "U3dLogin");
		answer(LoginSDK.ACTION_LOGIN, Activity.RESULT_OK, ucubeResult(500));
		// A result with status 500 sends nothing to Unity.
		assertEquals(1, unity().size());

		System.clearProperty("ucube.gameAccount");
		UnityHost.call(activity, "U3dLogin");
		answer(LoginSDK.ACTION_LOGIN, Activity.RESULT_OK, ucubeResult(200));
		// Status 200 without a game account reports an empty sign-in.
		assertEquals(LOGIN, latest());

		// Ucube neither shares nor invites.
		UnityHost.call(activity, "U3dShare text /tmp/none.png; U3dInviteAll text");
		// Share and invite add no message here; the count stays at the two sign-ins.
		assertEquals(2, unity().size());
	}

	@Test
	public void vkShareUploadsThePhotoAndPostsIt() throws Exception {
		File image = File.createTempFile("share", ".png");
		image.deleteOnExit();
		start("");
		signInVk();
		System.setProperty("vk.photos.saveWallPhoto", "{\"response\":[{\"id\":5,\"owner_id\":42}]}");
		System.setProperty("vk.wall.post", "{\"response\":{\"post_id\":1}}");
		// The quotes keep "hello all" as one argument.
		UnityHost.call(activity, "U3dShare \"hello all\" " + image);
		// After `saveWallPhoto` and `wall.post` both reply, the share reports type 1001 with
		// result 1.
		assertMessage(RESULT, latest(), "type=1001", "result=1");

		System.clearProperty("vk.wall.post");
		UnityHost.call(activity, "U3dShare hello " + image);
		// Without a `wall.post` reply the share reports result 0.
		assertMessage(RESULT, latest(), "type=1001", "result=0");

		System.setProperty("vk.wall.post", "{\"response\":{\"post_id\":1}}");
		// Signed out, the share fails even though the replies are set.
		UnityHost.call(activity, "U3dLogout; U3dShare hello " + image);
		assertMessage(RESULT, latest(), "type=1001", "result=0");
		// One sign-in plus three share results.
		assertEquals(4, unity().size());
	}

	@Test
	public void vkInviteSendsARequestToEachFriend() throws Exception {
		start("");
		signInVk();
		System.setProperty("vk.friends.get",
				"{\"response\":{\"count\":2,\"items\":[{\"id\":1,\"first_name\":\"A\"},{\"id\":2,\"first_name\":\"B\"}]}}");
		System.setProperty("vk.apps.sendRequest", "{\"response\":1}");
		UnityHost.call(activity, "U3dInviteAll \"come and play\"");
		// One result per friend: the sign-in plus two invites, for two friends.
		assertEquals(3, unity().size());
		assertMessage(RESULT, unity().get(1), "type=1002", "result=1");
		assertMessage(RESULT, unity().get(2), "type=1002", "result=1");

		System.clearProperty("vk.friends.get");
		UnityHost.call(activity, "U3dInviteAll again");
		// When the friend list fails, there is a single result 0 instead of one per friend.
		assertEquals(4, unity().size());
		assertMessage(RESULT, latest(), "type=1002", "result=0");
	}
}
