package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics SDK, which no registry here serves: it keeps the two calls
 * that the screens make and sends nothing.
 */
public final class FlurryAgent {
	private FlurryAgent() {
	}

	/**
	 * The body is empty, unlike the Flurry SDK, which starts an analytics session for this key.
	 */
	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
