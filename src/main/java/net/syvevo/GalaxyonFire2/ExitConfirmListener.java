package net.syvevo.GalaxyonFire2;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener
{
	ExitConfirmListener(GOF2NA c) {
		activity = c;

	}
	private GOF2NA activity;
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		SessionTracker.endSession();

		
		GOF2NA.audioDevice.b();
		GOF2NA.audioDevice = null;
		activity.finish();

		android.os.Process.killProcess( android.os.Process.myPid() );
	}
}
