/*
 * Platform chosen for com.kingnet.haishen.game98; it changes nothing from `SimplePlatformSDK`.
 */
package com.solberen.magellan.sdk;

public class KingnetGamebasePlatformSDK extends SimplePlatformSDK {
}
