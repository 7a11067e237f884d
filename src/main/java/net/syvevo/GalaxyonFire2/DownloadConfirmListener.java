/*
 * Confirming the download shows dialog 0, then runs downloadContent on a new thread and stores its
 * result as the load state. It then posts loadTask through the handler, so the result is acted on
 * off the worker thread. loadState is written before the post, so the task reads the finished
 * result.
 */
package net.syvevo.GalaxyonFire2;

import android.content.DialogInterface;
import android.os.Handler;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
	private Load load;
	private Handler handler;

	DownloadConfirmListener(Load load, Handler handler) {
		this.load = load;
		this.handler = handler;
	}

	public final void onClick(DialogInterface dialog, int which) {
		load.showDialog(0);
		new Thread() {
			public void run() {
				load.loadState = load.downloadContent();
				handler.post(load.loadTask);
			}
		}.start();
	}
}
