/*
 * Reuses DownloadCancelListener's click unchanged: sets LOAD_USER_CANCELED, then shows the quit
 * dialog.
 */
package net.syvevo.GalaxyonFire2;

/**
 * The progress dialog's button: cancels the download as the download dialog's does.
 */
final class ProgressCancelListener extends DownloadCancelListener {
	ProgressCancelListener(Load load) {
		super(load);
	}
}
