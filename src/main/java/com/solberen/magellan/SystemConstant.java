/*
 * Constants shared by the app's SDK layer: a store search URI prefix, two result-type codes, SDK
 * type ids, version update modes and an adjust id, all implicitly public static final as interface
 * fields.
 */
package com.solberen.magellan;

public interface SystemConstant {

	/**
	 * U3dRateApp in both activities appends the package name to this prefix.
	 */
	public final static String MARKET_URI = "market://search?q=pname:";

	public final static int RESULT_TYPE_SHARE = 1001;
	public final static int RESULT_TYPE_INVITE = 1002;

	// sdktype
	public final static int SDK_TYPE_DEFAULT = 0;
	public final static int SDK_TYPE_ND = 2;
	public final static int SDK_TYPE_FACEBOOK = 100; // Facebook
	public final static int SDK_TYPE_VK = 101; // VK
	public final static int SDK_TYPE_OK = 102; // OK
	public final static int SDK_TYPE_UCUBE = 103; // UCUBE

	// version update
	public final static int VERSION_UPDATE_MANUAL = 0; // manual update
	public final static int VERSION_UPDATE_FORCE = 1; // force update

	// adjust
	public final static int SDK_TYPE_ADJUST = 10001; // adjust
}
