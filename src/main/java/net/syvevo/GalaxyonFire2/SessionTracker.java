/*
 * Static session timer. startSession stores elapsedRealtime and logs the data folder; context and
 * key are not used. endSession logs the elapsed milliseconds and resets the timer. elapsedRealtime
 * keeps counting monotonically, so a change to the wall clock cannot distort the logged length.
 */
package net.syvevo.GalaxyonFire2;

import android.content.Context;
import android.os.SystemClock;

/**
 * The app's own record of a play session: it keeps the start and logs the length at the end.
 */
final class SessionTracker {
	/**
	 * -1 means no session is open, so a second endSession logs nothing; a second start simply
	 * restarts the timer.
	 */
	private static long startTime = -1;

	static void startSession(Context context, String key, String dataFolder) {
		startTime = SystemClock.elapsedRealtime();
		GameLog.info("Session started, data folder " + dataFolder);
	}

	static void endSession() {
		if (startTime >= 0) {
			GameLog.info("Session ended after " + (SystemClock.elapsedRealtime() - startTime) + " ms");
			startTime = -1;
		}
	}
}
