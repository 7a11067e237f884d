/*
 * Counts down ten seconds in one-second ticks and ignores each tick. When it finishes, it makes
 * the owner's Load dismiss its dialogs and finish.
 */
package net.syvevo.GalaxyonFire2;

import android.os.CountDownTimer;

final class TimeoutTimer extends CountDownTimer {
	private LicenseCallback owner;

	TimeoutTimer(LicenseCallback owner) {
		super(10000L, 1000L);
		this.owner = owner;
	}

	@Override
	public final void onFinish() {
		owner.loader.dismissDialogsAndFinish();
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}
}
