/*
 * Fallback platform, chosen for com.kingnet.haishen and unlisted packages; it uses the inherited
 * dialogs.
 */
package com.solberen.magellan.sdk;

public class KingnetTWPlatformSDK extends SimplePlatformSDK {
}
