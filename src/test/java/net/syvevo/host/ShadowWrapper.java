/*
 * Stand-in for the native engine behind Wrapper, which is not part of the project: it records
 * what the game hands it and answers the exit flag that a test sets.
 */
package net.syvevo.host;

import net.syvevo.GalaxyonFire2.Wrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(Wrapper.class)
public class ShadowWrapper {
	public static int width;
	public static int height;
	public static long frameTime;
	/**
	 * Returned by getExitFlag; any nonzero value makes GameSurfaceView end the game.
	 */
	public static int exitFlag;
	/**
	 * Set by the first pause and stays true until reset.
	 */
	public static boolean paused;

	@Implementation
	protected static void initialize(int w, int h) {
		width = w;
		height = h;
	}

	@Implementation
	protected static void renderstep(long millisecond) {
		frameTime = millisecond;
	}

	@Implementation
	protected static void sendPauseSignalToGame() {
		paused = true;
	}

	@Implementation
	protected static int getExitFlag() {
		return exitFlag;
	}

	/**
	 * Robolectric calls this between tests, so values from one test never reach the next.
	 */
	@Resetter
	public static void reset() {
		width = 0;
		height = 0;
		frameTime = 0;
		exitFlag = 0;
		paused = false;
	}
}
