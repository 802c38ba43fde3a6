/*
 * Platform chosen for packages such as com.kingnet.hse; it keeps the inherited dialogs.
 */
package com.solberen.magellan.sdk;

public class KingnetESAPlatformSDK extends SimplePlatformSDK {
}
