/*
 * Stand-in for the audio library's device (outside code that no registry serves): it plays
 * nothing and logs its start and its stop.
 */
package org.fmod;

import android.util.Log;

public class FMODAudioDevice {
	public void start() {
		Log.i("FMODAudioDevice", "start");
	}

	public void stop() {
		Log.i("FMODAudioDevice", "stop");
	}
}
