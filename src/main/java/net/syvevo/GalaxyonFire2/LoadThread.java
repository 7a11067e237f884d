/*
 * Thread that drives the launcher's start: it blocks on the licence answer held in
 * Load.selectedIndex, then hands control back to the handler's thread.
 */
package net.syvevo.GalaxyonFire2;

import android.os.Handler;

/**
 * Runs the licence check off the UI thread and waits for its answer; only an allowed
 * licence (2) goes on to the content check, on the UI thread.
 */
final class LoadThread extends Thread {
	private Load load;
	private Handler handler;

	LoadThread(Load load, Handler handler) {
		this.load = load;
		this.handler = handler;
	}

	@Override
	public final void run() {
		Load.checkLicense(load);
		// Polls every 100 ms until selectedIndex leaves -1; an interrupt ends the thread without
		// posting anything, and any answer other than 2 also posts nothing.
		while (load.selectedIndex == -1) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
		if (load.selectedIndex == 2) {
			handler.post(new Runnable() {
				public void run() {
					load.checkContentAndStart();
				}
			});
		}
	}
}
