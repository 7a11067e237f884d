/*
 * Robolectric tests of the launcher Load. They cover the licence refusal and its timed close, the
 * info and quit dialogs, the content check that starts GOF2NA, the skipped save migration, and the
 * download's decline, failure and cancel paths. The licence checker here always answers not
 * licensed on the main looper. Most tests therefore wait for that dialog or act before it is
 * delivered, and the licensed path calls LicenseCallback.a() by hand. Dialogs come from background
 * threads and posts, so tests poll with awaitDialog instead of asserting right after an action.
 */
package net.syvevo.GalaxyonFire2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadTest {
	/**
	 * Refusal text under an English locale; countryLessLocaleFallsToGerman checks the German one.
	 */
	static final String NOT_LICENSED = "This application is not licensed. Please purchase it from Android Market.";

	/** Idles the main looper until the latest dialog shows the given message (any, when null). */
	static AlertDialog awaitDialog(String message) throws InterruptedException {
		// Up to 200 rounds of 25 ms, about 5 s, before failing. The sleep lets background threads
		// such as LoadThread or the download post their work.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing()
					&& (message == null || message.equals(shadowOf(dialog).getMessage()))) {
				return dialog;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("no dialog showing " + message);
	}

	/** A launcher whose licence refusal is on its way, not yet delivered. */
	private static Load createBeforeRefusal() throws InterruptedException {
		Load load = Robolectric.buildActivity(Load.class).create().get();
		// Waits, also up to about 5 s, until something is queued on the main looper, but never
		// idles it. Tests can then call checkContentAndStart before a refusal dialog exists.
		for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(25);
		}
		return load;
	}

	static void click(AlertDialog dialog, int button) {
		// performClick runs the button's listener; idling then runs whatever that listener posted.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void content(Load load) throws Exception {
		// Creates the empty marker file that the content check looks for under filesDir; only its
		// presence matters.
		File flag = new File(load.getFilesDir(), "GOF2/gof2data_fmod/download.txt");
		flag.getParentFile().mkdirs();
		flag.createNewFile();
	}

	@Test
	public void launchIsRefusedAndClosesAfterTenSeconds() throws Exception {
		// setup() runs the whole lifecycle, so the refusal is delivered and awaitDialog finds it.
		Load load = Robolectric.buildActivity(Load.class).setup().get();
		AlertDialog dialog = awaitDialog(NOT_LICENSED);
		assertEquals("Info", shadowOf(dialog).getTitle());
		assertFalse(load.isFinishing());
		// Advancing the looper clock 11 s runs the delayed close; just after the refusal the
		// launcher is not yet finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertTrue(load.isFinishing());
	}

	@Test
	public void infoButtonClosesLauncher() throws Exception {
		Load load = Robolectric.buildActivity(Load.class).setup().get();
		click(awaitDialog(NOT_LICENSED), DialogInterface.BUTTON_POSITIVE);
		assertTrue(load.isFinishing());
	}

	@Test
	public void licensedWithContentStartsGame() throws Exception {
		ActivityController<Load> controller = Robolectric.buildActivity(Load.class);
		Load load = controller.get();
		// The allowed answer is given before create starts LoadThread.
		new LicenseCallback(load).a();
		controller.create();
		content(load);
		// Joins every LoadThread, waiting up to 5 s each, so its post to the main looper is queued
		// before the idle below.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof LoadThread) {
				thread.join(5000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(load).getNextStartedActivity();
		assertEquals(GOF2NA.class.getName(), started.getComponent().getClassName());
		// The data folder is filesDir plus "//", the form GOF2NATest feeds the game.
		assertEquals(load.getFilesDir() + "//", started.getStringExtra(""));
		assertEquals("2018215", started.getStringExtra("71312"));
		// A started game leaves the state_v1045.txt flag in external files, the flag that the next
		// test uses to skip migration.
		assertTrue(new File(load.getExternalFilesDir(null), "state_v1045.txt").exists());
		assertTrue(load.isFinishing());
	}

	@Test
	public void migrationSkippedWhenFlagExists() throws Exception {
		Load load = createBeforeRefusal();
		content(load);
		File save = new File(load.getExternalFilesDir(null), "gof2_save_game_0");
		FileOutputStream out = new FileOutputStream(save);
		out.write(42);
		out.close();
		// With the flag already present, the one-byte save must come through untouched.
		new File(load.getExternalFilesDir(null), "state_v1045.txt").createNewFile();
		load.checkContentAndStart();
		assertTrue(load.isFinishing());
		assertEquals(1, save.length());
	}

	@Test
	public void downloadDeclinedIsCancelled() throws Exception {
		Load load = createBeforeRefusal();
		load.checkContentAndStart();
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		// The download offer states its size, 145 MB.
		assertTrue(shadowOf(info).getMessage().toString().contains("145 MB"));
		// The negative button declines, and the cancel message must then appear.
		click(info, DialogInterface.BUTTON_NEGATIVE);
		awaitDialog("The download has been cancelled.");
	}

	@Test
	public void downloadWithoutHostEndsInConnectionMessage() throws Exception {
		Load load = createBeforeRefusal();
		load.checkContentAndStart();
		// Accepting starts the download; with no host to reach it must end in the connection
		// message with the progress dialog closed.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertNotNull(load.progressDialog);
		awaitDialog("No internet connection could be found. Please check your settings and try downloading again.");
		assertFalse(load.progressDialog.isShowing());
	}

	@Test
	public void progressCancelIsUserCancelled() throws Exception {
		Load load = Robolectric.buildActivity(Load.class).setup().get();
		awaitDialog(NOT_LICENSED);
		// Dialog 0 is the progress dialog, created by showDialog; its positive button cancels the
		// download.
		load.showDialog(0);
		click(load.progressDialog, DialogInterface.BUTTON_POSITIVE);
		awaitDialog("The download has been cancelled.");
	}

	@Test
	public void backAsksToQuit() throws Exception {
		Load load = Robolectric.buildActivity(Load.class).setup().get();
		awaitDialog(NOT_LICENSED);
		load.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = awaitDialog("Are you sure you want to quit?");
		click(quit, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(quit.isShowing());
		assertFalse(load.isFinishing());

		// The search key opens the same quit dialog as back.
		load.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH));
		quit = awaitDialog("Are you sure you want to quit?");
		assertEquals("Yes", quit.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		click(quit, DialogInterface.BUTTON_POSITIVE);
		assertTrue(load.isFinishing());
	}

	@Test
	public void countryLessLocaleFallsToGerman() throws Exception {
		Locale locale = Locale.getDefault();
		// Locale.GERMAN has no country, yet German texts must still appear. The default is
		// restored in finally so later tests keep English.
		Locale.setDefault(Locale.GERMAN);
		try {
			Load load = Robolectric.buildActivity(Load.class).setup().get();
			awaitDialog("Diese Version ist nicht lizensiert. Bitte eine g\u00fcltige Lizenz auf dem Android Market erwerben.");
			// Dialog 1 is the quit dialog.
			load.showDialog(1);
			awaitDialog("Wirklich beenden?");
		} finally {
			Locale.setDefault(locale);
		}
	}
}
