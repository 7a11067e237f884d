/*
 * Writes results into the shared Load object. a and c set selectedIndex to 2 and 1; b marks the
 * licence invalid, shows the quit dialog and starts a closing timer.
 */
package net.syvevo.GalaxyonFire2;

import com.android.vending.licensing.j;

final class LicenseCallback implements j {
	final Load loader;

	LicenseCallback(Load loader) {
		this.loader = loader;
	}

	@Override
	public final void a() {
		loader.selectedIndex = 2;
	}

	@Override
	public final void b() {
		loader.loadState = LoadState.LICENCE_NOT_VALID;
		loader.showQuitDialog();
		loader.selectedIndex = 0;
		new TimeoutTimer(this).start();
	}

	@Override
	public final void c() {
		loader.selectedIndex = 1;
	}
}
