/*
 * Positive-button handler for the quit dialog: ends the session, stops and clears the shared FMOD
 * device, finishes the activity, then kills the process.
 */
package net.syvevo.GalaxyonFire2;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener
{
	ExitConfirmListener(GOF2NA activity) {
		this.activity = activity;

	}
	private GOF2NA activity;
	public final void onClick(DialogInterface dialog, int which) {
		SessionTracker.endSession();

		
		GOF2NA.audioDevice.stop();
		GOF2NA.audioDevice = null;
		activity.finish();

		android.os.Process.killProcess( android.os.Process.myPid() );
	}
}
