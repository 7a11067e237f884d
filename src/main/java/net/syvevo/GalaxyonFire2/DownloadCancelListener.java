/*
 * Dialog button that records a user cancel in the launcher's load state and then shows its quit
 * dialog.
 */
package net.syvevo.GalaxyonFire2;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {
	private Load load;

	DownloadCancelListener(Load load) {
		this.load = load;
	}

	public final void onClick(DialogInterface dialog, int which) {
		load.loadState = LoadState.LOAD_USER_CANCELED;
		load.showQuitDialog();
	}
}
