/*
 * Lets `NativeActivity` subclasses be created under Robolectric. The shadowed `onCreate` calls
 * `Activity`'s `onCreate` directly through a reflector and skips `NativeActivity`'s own body.
 * Other lifecycle methods are not shadowed here.
 */
package com.solberen.magellan;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stands in for the engine's native library: NativeActivity's onCreate loads it, so here onCreate
 * runs only Activity's own part. The rest of NativeActivity's lifecycle runs as it is.
 */
@Implements(NativeActivity.class)
public class NativeActivityShadow extends ShadowActivity {

	/**
	 * Robolectric injects the real activity being shadowed.
	 */
	@RealObject
	private NativeActivity nativeActivity;

	@Implementation
	protected void onCreate(Bundle savedInstanceState) {
		// `Activity.onCreate` still has to run. Without that super call, Android throws
		// `SuperNotCalledException` during create.
		reflector(ActivityReflector.class, nativeActivity).onCreate(savedInstanceState);
	}

	/**
	 * `ForType` binds the interface to `Activity`'s methods, and `Direct` calls the original
	 * implementation instead of any shadow.
	 */
	@ForType(Activity.class)
	interface ActivityReflector {
		@Direct
		void onCreate(Bundle savedInstanceState);
	}
}
