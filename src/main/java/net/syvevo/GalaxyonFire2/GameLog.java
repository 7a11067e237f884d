/*
 * Static helpers that write info, warning and error messages to the Android log under one shared
 * tag. GOF2NATest reads session messages by this tag, so renaming it breaks those checks.
 */
package net.syvevo.GalaxyonFire2;

import android.util.Log;

/**
 * The app's one log, over android.util.Log.
 */
final class GameLog {
	private static final String TAG = "GameLog";

	static void info(String message) {
		Log.i(TAG, message);
	}

	static void warn(String message) {
		Log.w(TAG, message);
	}

	static void error(String message) {
		Log.e(TAG, message);
	}
}
