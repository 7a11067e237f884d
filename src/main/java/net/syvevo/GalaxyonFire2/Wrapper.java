/*
 * JNI entry points into native game code for setup by screen size, render steps, pausing, and
 * screenshot and exit flags.
 */
package net.syvevo.GalaxyonFire2;

public class Wrapper {

	public static native void initialize(int width, int height);
	
	public static native void renderstep(long millisecond);

	

	public static native void sendPauseSignalToGame();

	public static native int getScreenshotFlag();

	public static native int setScreenshotFlag(int flag);

	public static native int getExitFlag();
	
	
	
}
