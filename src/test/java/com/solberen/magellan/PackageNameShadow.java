/*
 * Shadows the context implementation so that `getPackageName` returns the static `packageName` a
 * test sets, and falls back to the real value when it is null. Tests set the field before starting
 * an activity or calling `UnityPlatformDelegate.init`. The resetter clears it between tests.
 */
package com.solberen.magellan;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Gives the app the package name that a test sets, as the package it was built as would. */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class PackageNameShadow extends ShadowContextImpl {

	/**
	 * Static, so one value serves every context in the test.
	 */
	static String packageName;

	@RealObject
	private Context context;

	@Implementation
	protected String getPackageName() {
		// The direct reflector reaches the unshadowed method, so the fallback does not call this
		// override again.
		return packageName != null ? packageName : reflector(ContextImplReflector.class, context).getPackageName();
	}

	/**
	 * Robolectric runs this between tests. It also calls the parent's resetter, so that state is
	 * cleared too.
	 */
	@Resetter
	public static void reset() {
		packageName = null;
		ShadowContextImpl.reset();
	}

	@ForType(className = ShadowContextImpl.CLASS_NAME)
	interface ContextImplReflector {
		@Direct
		String getPackageName();
	}
}
