/*
 * Button handler that closes the launcher's dialogs and finishes it; the exit dialog's Yes reuses
 * it.
 */
package net.syvevo.GalaxyonFire2;

import android.content.DialogInterface;

class InfoDismissListener implements DialogInterface.OnClickListener {
	private Load load;

	InfoDismissListener(Load load) {
		this.load = load;
	}

	public final void onClick(DialogInterface dialog, int which) {
		load.dismissDialogsAndFinish();
	}
}
