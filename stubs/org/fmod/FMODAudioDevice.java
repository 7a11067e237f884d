/*
 * Stand-in for the audio library's device (outside code that no registry serves): it plays
 * nothing and logs its start, a(), and its stop, b().
 */
package org.fmod;

import android.util.Log;

public class FMODAudioDevice {
	public void a() {
		Log.i("FMODAudioDevice", "start");
	}

	public void b() {
		Log.i("FMODAudioDevice", "stop");
	}
}
