/*
 * Negative-button handler for the quit dialog: it cancels the dialog and leaves the game running.
 */
package net.syvevo.GalaxyonFire2;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener
{
	private GOF2NA activity;

	CancelDialogListener(GOF2NA activity) {
		this.activity = activity;

	}
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
