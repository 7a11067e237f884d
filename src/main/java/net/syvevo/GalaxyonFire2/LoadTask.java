/*
 * Starts the game only when the load state is LOAD_SUCCESS; any other state, whether a cancel or a
 * failure, shows the quit dialog.
 */
package net.syvevo.GalaxyonFire2;

/**
 * Runs on the UI thread when a download ends.
 */
final class LoadTask implements Runnable {
	private Load load;

	LoadTask(Load load) {
		this.load = load;
	}

	public final void run() {
		if (load.loadState == LoadState.LOAD_SUCCESS) {
			load.startGame();
		} else {
			load.showQuitDialog();
		}
	}
}
