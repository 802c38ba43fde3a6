/*
 * Platform chosen for packages such as com.pirates.thai; it adds nothing to the base.
 */
package com.solberen.magellan.sdk;

public class KingnetThaiPlatformSDK extends SimplePlatformSDK {
}
