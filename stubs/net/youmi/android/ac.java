// Stand-in for the ad SDK, which can't be had here: it only keeps the app id and secret it is given.
package net.youmi.android;

public final class ac {
	static String appId;
	static String appSecret;

	public static void a(String id, String secret) {
		appId = id;
		appSecret = secret;
	}
}
