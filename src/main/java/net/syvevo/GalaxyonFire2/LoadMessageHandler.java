/*
 * Handler bound to the looper of the thread that creates it. Each message replaces the progress
 * dialog's text with its "data" string, so progressDialog must exist before any message arrives.
 */
package net.syvevo.GalaxyonFire2;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the download's messages (bundle key "data") in the progress dialog.
 */
final class LoadMessageHandler extends Handler {
	private Load load;

	LoadMessageHandler(Load load) {
		this.load = load;
	}

	@Override
	public final void handleMessage(Message msg) {
		load.progressDialog.setMessage(msg.getData().getString("data"));
	}
}
