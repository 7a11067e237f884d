/*
 * Starts whatever activity the manifest names as launcher through Robolectric, waits for its first
 * dialog and prints the title and message. It then advances the main looper 11 s and prints
 * whether the launcher is finishing.
 */
package net.syvevo.GalaxyonFire2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the app from its launcher activity as Android would and
 * prints what the user sees. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the launcher from the manifest rather than naming Load, so it follows any
		// change of launcher. If none is declared the intent is null and the next line throws.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		// Any showing dialog, whatever its message; with the licence checker that always refuses,
		// this is the refusal info.
		AlertDialog dialog = LoadTest.awaitDialog(null);
		System.out.println("Dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		// 11 s passes the 10 s after which LoadTest expects the launcher to close itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		System.out.println("Launcher " + launcher.getSimpleName() + " finishing after 11 s: " + activity.isFinishing());
	}
}
