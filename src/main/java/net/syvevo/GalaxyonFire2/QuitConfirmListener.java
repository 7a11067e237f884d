/*
 * Inherits onClick unchanged, so Yes calls dismissDialogsAndFinish on the given Load.
 */
package net.syvevo.GalaxyonFire2;

/**
 * Yes of the exit dialog: closes the launcher as the info dialog's button does.
 */
final class QuitConfirmListener extends InfoDismissListener {
	QuitConfirmListener(Load load) {
		super(load);
	}
}
