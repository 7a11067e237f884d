/*
 * dialog.cancel() runs any cancel listener set on that dialog before dismissing it; the launcher
 * or game keeps running, which both test classes check.
 */
package net.syvevo.GalaxyonFire2;

import android.content.DialogInterface;

/**
 * No of the exit dialog: closes the dialog only; the launcher it is given is not needed.
 */
final class QuitCancelListener implements DialogInterface.OnClickListener {
	QuitCancelListener(Load load) {
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
