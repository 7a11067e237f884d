package net.syvevo.GalaxyonFire2;

import android.content.DialogInterface;

final class QuitCancelListener implements DialogInterface.OnClickListener {
	private Load load;

	QuitCancelListener(Load load) {
		this.load = load;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.cancel();
	}
}
