/*
 * Robolectric tests of the game activity GOF2NA. They cover start-up view and window flags, how
 * the renderer drives the engine, the back key's quit dialog, the hardware keyboard, and pause,
 * resume and destroy. Engine calls land in ShadowWrapper's static fields, and the audio device
 * logs start and stop under its own tag. Assertions therefore read those fields and ShadowLog, not
 * native state. assertSessionEnded requires the end message to be the last GameLog entry.
 */
package net.syvevo.GalaxyonFire2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import net.syvevo.host.ShadowWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class GOF2NATest {
	/**
	 * Ends in a double slash, the form LoadTest sees Load build from getFilesDir() plus "//";
	 * start-up logs it unchanged.
	 */
	private static final String DATA = "/data/content//";

	/** GOF2NA as the launcher starts it. */
	private static ActivityController<GOF2NA> game() {
		// Carries the same two extras that Load puts on its start intent, under keys "" and
		// "71312"; setup() then runs create through resume.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GOF2NA.class);
		intent.putExtra("", DATA);
		intent.putExtra("71312", "2018215");
		return Robolectric.buildActivity(GOF2NA.class, intent).setup();
	}

	/**
	 * Messages of one tag in logging order for the current test, so the indexes used below count
	 * every earlier call.
	 */
	private static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static void assertSessionEnded() {
		List<String> messages = log("GameLog");
		// An empty log makes get(-1) throw instead of failing the assertion cleanly.
		assertTrue(messages.get(messages.size() - 1).startsWith("Session ended after"));
	}

	private static AlertDialog back(GOF2NA game) {
		// Only ACTION_UP is sent. Idling runs any posted work before the newest AlertDialog is
		// read; that is null if the test never showed one.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static Configuration keyboard(ActivityController<GOF2NA> game, int hidden) {
		// Copies the current configuration so that only keyboard fields change. One value serves
		// both hidden fields because each uses 1 for not hidden and 2 for hidden.
		Configuration config = new Configuration(game.get().getResources().getConfiguration());
		config.keyboard = Configuration.KEYBOARD_QWERTY;
		config.hardKeyboardHidden = hidden;
		config.navigationHidden = hidden;
		return config;
	}

	@Test
	public void startShowsTheGameAndStartsSessionAndAudio() {
		GOF2NA game = game().get();
		ViewGroup content = game.findViewById(android.R.id.content);
		// The game view must be the first child of the content frame.
		assertTrue(content.getChildAt(0) instanceof GameSurfaceView);
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(log("GameLog").contains("Session started, data folder " + DATA));
		assertNotNull(GOF2NA.audioDevice);
		// Index 0: the audio start must be the first FMOD message in this test.
		assertEquals("start", log("FMODAudioDevice").get(0));

		// A second launch under model "A1" must still build its content view.
		ShadowBuild.setModel("A1");
		assertNotNull(game().get().findViewById(android.R.id.content));
	}

	@Test
	public void rendererDrivesEngineAndExitsOnItsFlag() {
		GOF2NA game = game().get();
		GameSurfaceView view = (GameSurfaceView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		// The GL arguments are never read by these callbacks, so null serves.
		view.onSurfaceChanged(null, 800, 480);
		assertEquals(800, ShadowWrapper.width);
		assertEquals(480, ShadowWrapper.height);
		view.onDrawFrame(null);
		// Robolectric's clock stands still here, so the time read in onDrawFrame equals the one
		// read afterward.
		assertEquals(ShadowSystem.currentTimeMillis(), ShadowWrapper.frameTime);
		// Clears kills recorded so far, so the next check sees only the one caused by the exit
		// flag.
		ShadowProcess.clearKilledProcesses();

		// Any nonzero flag ends the game: the process is killed, audio is released and the session
		// ends.
		ShadowWrapper.exitFlag = 1;
		view.onDrawFrame(null);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertNull(GOF2NA.audioDevice);
		assertSessionEnded();
	}

	@Test
	public void backAsksToQuitAndYesEndsTheGame() {
		GOF2NA game = game().get();
		AlertDialog dialog = back(game);
		assertEquals("Are you sure you want to quit?", shadowOf(dialog).getMessage());
		// The negative button only closes the dialog; the activity keeps running.
		LoadTest.click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());

		dialog = back(game);
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		// Yes finishes the activity, logs the audio stop, releases the device and ends the
		// session.
		LoadTest.click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		assertNull(GOF2NA.audioDevice);
		assertTrue(log("FMODAudioDevice").contains("stop"));
		assertSessionEnded();
	}

	@Test
	public void backFollowsTheHardwareKeyboard() {
		ActivityController<GOF2NA> game = game();
		// the state comes from the configuration handed in, even where the resources still hold the old one
		game.get().onConfigurationChanged(keyboard(game, Configuration.HARDKEYBOARDHIDDEN_NO));
		// With a hardware keyboard showing, back opens no dialog at all, so the latest dialog
		// stays null.
		assertNull(back(game.get()));
		// configurationChange applies the hidden state through the controller, after which back
		// asks to quit again.
		game.configurationChange(keyboard(game, Configuration.HARDKEYBOARDHIDDEN_YES));
		assertNotNull(back(game.get()));
	}

	@Test
	public void pauseResumeAndDestroy() {
		ActivityController<GOF2NA> game = game();
		// Kept to prove that resume creates a new device rather than reusing this one.
		Object first = GOF2NA.audioDevice;
		// Pause signals the engine, drops the device and logs stop as the second FMOD message.
		game.pause();
		assertTrue(ShadowWrapper.paused);
		assertNull(GOF2NA.audioDevice);
		assertEquals("stop", log("FMODAudioDevice").get(1));
		game.resume();
		assertNotNull(GOF2NA.audioDevice);
		assertNotSame(first, GOF2NA.audioDevice);
		assertEquals("start", log("FMODAudioDevice").get(2));
		// Full teardown must end the session.
		game.pause().stop().destroy();
		assertSessionEnded();
	}
}
