/*
 * Hosts the game as a NativeActivity whose class loading pulls in native libraries, including
 * FMOD's. onCreate registers the activity with native code, then hands it the APK path, data
 * directory, launch intent, hardware keyboard state and a country code, and keeps the screen on at
 * full brightness. The static FMOD audio device is created in onResume and stopped and nulled in
 * onPause, onDestroy, exitGame or the exit dialog. Configuration changes re-report the keyboard
 * state, and Back opens a localized quit dialog unless the keyboard is open.
 */
package net.syvevo.GalaxyonFire2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NativeActivity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Locale;

import org.fmod.FMODAudioDevice;

public class GOF2NA extends NativeActivity {

	private ArrayList pendingItems = new ArrayList();
	private ArrayList pendingItemsB = new ArrayList();
	private ArrayList pendingItemsC = new ArrayList();

	/**
	 * Shared with ExitConfirmListener and exitGame; created in onResume and set back to null
	 * wherever audio is stopped.
	 */
	static FMODAudioDevice audioDevice;
	private GameSurfaceView surfaceView;
	static {
		new EmptyHolder();
		logger = new GameLog();
		keyboardOpen = false;
		running = true;
		// Runs once at class load; the libraries must be loaded before any native method here or
		// in Wrapper is first called, or that call throws UnsatisfiedLinkError.
		System.loadLibrary("fmodex");
		System.loadLibrary("fmodevent");
		System.loadLibrary("");
	}

	/**
	 * Called when Android delivers a configuration change instead of recreating the activity;
	 * re-reads the keyboard state with the same rules as onCreate and updates keyboardOpen before
	 * telling native code.
	 */
	@Override
	public void onConfigurationChanged (Configuration config)
	{
		super.onConfigurationChanged(config);
		
		// callback fuer tastatur 
		
		 
		GameLog.warn( "CONFIGURATION CHANGED..." );
		// Exact string match on the release name, so a device reporting 2.3.3 or 2.3.7 takes the
		// else branch.
		if ((android.os.Build.VERSION.RELEASE.compareTo("2.3.1")==0) ||(android.os.Build.VERSION.RELEASE.compareTo("2.3.0")==0 ) || (android.os.Build.VERSION.RELEASE.compareTo("2.3")==0))
		{	
			int keyState = config.hardKeyboardHidden;
			GameLog.warn( "DEVICE KEYBOARD STATE " + keyState );


			// A state matching neither branch, such as HARDKEYBOARDHIDDEN_UNDEFINED (0), leaves
			// keyboardOpen and the native state unchanged.
			if(keyState==Configuration.HARDKEYBOARDHIDDEN_NO)
			{
				GameLog.warn( "DEVICE OPENED ON VERSION " + android.os.Build.VERSION.RELEASE +" with state: " +keyState);
				keyboardOpen = true;
				KeyBoardState(KEY_STATE_OPEN);
			}
			else if( keyState==3 || keyState==Configuration.HARDKEYBOARDHIDDEN_YES)
			{
				GameLog.warn( "DEVICE CLOSED ON VERSION " + android.os.Build.VERSION.RELEASE +" with state: " +keyState);
				keyboardOpen = false;
				KeyBoardState(KEY_STATE_CLOSED);
			}
		}
		else 
		{
			// navigationHidden shares the values 1 (not hidden) and 2 (hidden) with the
			// hard-keyboard constants it is compared against.
			int keyState = config.navigationHidden;
			GameLog.warn( "DEVICE KEYBOARD STATE " + keyState );
			if(keyState==Configuration.HARDKEYBOARDHIDDEN_NO)
			{
				GameLog.warn( "DEVICE OPENED ON VERSION " + android.os.Build.VERSION.RELEASE +" with state: " +keyState);
				keyboardOpen = true;
				KeyBoardState(KEY_STATE_OPEN);
			}
			else if( keyState==3 || keyState==Configuration.HARDKEYBOARDHIDDEN_YES)
			{
				GameLog.warn( "DEVICE CLOSED ON VERSION " + android.os.Build.VERSION.RELEASE +" with state: " +keyState);
				keyboardOpen = false;
				KeyBoardState(KEY_STATE_CLOSED);
			}
			
		}
	}

	/**
	 * Receives the APK's sourceDir found in onCreate.
	 */
	private native void setAPKPath(String path);

	/**
	 * Order matters: RegisterThis runs before any other native call in this method, and the
	 * content view is set before native setup continues.
	 */
	public void onCreate(Bundle b) {
		super.onCreate(b);

		GameLog.info("Start");
	
		RegisterThis();
		surfaceView = new GameSurfaceView(this);
		setContentView(surfaceView);
		// Passing null stops NativeActivity from taking the window surface, leaving drawing to the
		// content view.
		getWindow().takeSurface(null);
		
		Intent intent = this.getIntent();
		String dataDirectory = "";
		// Without an intent, dataDirectory keeps its initial value and no SessionTracker session
		// starts, yet SetDirectory still runs; getStringExtra may also return null when the extra
		// is absent.
		if (intent != null) {

			dataDirectory = intent.getStringExtra(Load.decodeString(""));
			GameLog.info("dataDirectory in GOF2NA.java: " + dataDirectory);
			SessionTracker.startSession(this.getApplicationContext(), "", dataDirectory);
		}

		PackageManager pMgr = this.getApplication()
				.getPackageManager();
		ApplicationInfo app;
		String apkPath = null;
		// Looked up by fixed package name; if that fails the APK path is unknown, so startup
		// aborts with a RuntimeException instead of going on.
		try {
			app = pMgr.getApplicationInfo("net.syvevo.GalaxyonFire2", 0);
			apkPath = app.sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("Unable to locate assets, aborting...");
		}

		setAPKPath(apkPath);

		// The length guard keeps substring(0, 4) from throwing on model names shorter than four
		// characters.
		if (Build.MODEL.length() >= 4 && (Build.MODEL.substring(0, 4)).compareTo("") == 0) {
			GameLog.info("XPERIA PLAY USER");
		}
		SetDirectory(dataDirectory);
		
		
		// Gets the whole launch intent; a result of 0 is only logged and startup carries on.
		int returnvalue = SetDirectory2(intent);
		if ( returnvalue == 0 ) 
		{
			
			GameLog.error("");
		}
		

		
		// Get the layout params of the window, so we can change the
		// screen brightness.
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		// 1F is full brightness, overriding the user's setting while this window is shown.
		layout.screenBrightness = 1F;
		getWindow().setAttributes(layout);
		// Do not let the screen go off while the application is in the
		// foreground.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES);
		// Only onCreate reads this field; onConfigurationChanged uses the configuration it is
		// given.
		deviceConfiguration = this.getResources().getConfiguration();


		// Same detection as onConfigurationChanged, run once at start so native code learns the
		// initial keyboard state.
		if ((android.os.Build.VERSION.RELEASE.compareTo("2.3.1")==0) ||(android.os.Build.VERSION.RELEASE.compareTo("2.3.0")==0 ) || (android.os.Build.VERSION.RELEASE.compareTo("2.3")==0))
		{	
			int keyState = deviceConfiguration.hardKeyboardHidden;
			GameLog.warn( "DEVICE KEYBOARD STATE " + keyState );


			if(keyState==Configuration.HARDKEYBOARDHIDDEN_NO)
			{
				GameLog.warn( "DEVICE OPENED ON VERSION " + android.os.Build.VERSION.RELEASE +" with state: " +keyState);
				keyboardOpen = true;
				KeyBoardState(KEY_STATE_OPEN);
			}
			else if( keyState==3 || keyState==Configuration.HARDKEYBOARDHIDDEN_YES)
			{
				GameLog.warn( "DEVICE CLOSED ON VERSION " + android.os.Build.VERSION.RELEASE +" with state: " +keyState);
				keyboardOpen = false;
				KeyBoardState(KEY_STATE_CLOSED);
			}
		}
		else 
		{
			int keyState = deviceConfiguration.navigationHidden;
			GameLog.warn( "DEVICE KEYBOARD STATE " + keyState );
			if(keyState==Configuration.HARDKEYBOARDHIDDEN_NO)
			{
				GameLog.warn( "DEVICE OPENED ON VERSION " + android.os.Build.VERSION.RELEASE +" with state: " +keyState);
				keyboardOpen = true;
				KeyBoardState(KEY_STATE_OPEN);
			}
			else if( keyState==3 || keyState==Configuration.HARDKEYBOARDHIDDEN_YES)
			{
				GameLog.warn( "DEVICE CLOSED ON VERSION " + android.os.Build.VERSION.RELEASE +" with state: " +keyState);
				keyboardOpen = false;
				KeyBoardState(KEY_STATE_CLOSED);
			}
			
		}
		
		// Maps the default locale's country to a small integer for native code; an unmatched
		// country, or the outer else, sends OTHER (0).
		String countryCode = Locale.getDefault().getCountry();
		GameLog.info("Country Code " + countryCode);

		if (countryCode.compareTo("") != 0) {
			if (countryCode.compareTo("") == 0)
				setCountryCodeOfDevice(1);
			else if (countryCode.compareTo("") == 0)
				setCountryCodeOfDevice(2);
			else if (countryCode.compareTo("") == 0)
				setCountryCodeOfDevice(4);
			else if (countryCode.compareTo("") == 0)
				setCountryCodeOfDevice(3);
			else if (countryCode.compareTo("") == 0)
				setCountryCodeOfDevice(5);
			else if (countryCode.compareTo("") == 0)
				setCountryCodeOfDevice(6);
			else
				setCountryCodeOfDevice(OTHER);
		} else
			setCountryCodeOfDevice(OTHER);

	}

	private native void setCountryCodeOfDevice(int countryCode);

	private final static int OTHER = 0;

	private native int RegisterThis();

	private native int SetDirectory2(Intent i);

	private native void SetDirectory(String directory);

	/**
	 * A new device is built on every resume because onPause stops it and nulls the field; it
	 * starts before super.onResume.
	 */
	protected void onResume() {
		audioDevice = new FMODAudioDevice();
		audioDevice.start();
		super.onResume();
	}

	protected void onStop() {
		super.onStop();
	}

	/**
	 * Ends the session, releases audio if still held, then finishes and kills the process.
	 */
	@Override
	protected void onDestroy() {
		SessionTracker.endSession();
		System.gc();
		// onPause has usually released the audio device already
		if (audioDevice != null) {
			audioDevice.stop();
			audioDevice = null;
		}
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}

	/**
	 * Static exit path that expects audioDevice to be set, i.e. called while resumed; an
	 * interrupted sleep only prints its trace, and the kill still follows after up to one second.
	 */
	public static void exitGame() {
		GameLog.warn("We are exiting EXIT");

		System.gc();
		SessionTracker.endSession();
		audioDevice.stop();
		audioDevice = null;

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
		android.os.Process.killProcess(android.os.Process.myPid());

	}

	/**
	 * Signals the game to pause before audio stops; the device dropped here is rebuilt in
	 * onResume.
	 */
	protected void onPause() {
		System.gc();
		Wrapper.sendPauseSignalToGame();
		audioDevice.stop();
		audioDevice = null;
		super.onPause();
	}

	private static final GameLog logger;

	private static boolean running;
	private static Configuration deviceConfiguration = new Configuration();




	/**
	 * Receives KEY_STATE_OPEN (1) or KEY_STATE_CLOSED (3); keyboardOpen is set just before each
	 * call so the Java and native views agree.
	 */
	private native void KeyBoardState(int state);

	/**
	 * Static, so it survives activity recreation within the process; onKeyUp reads it to decide
	 * whether Back opens the quit dialog.
	 */
	private static boolean keyboardOpen = false;
	/**
	 * Back is consumed and shows the quit dialog only while the keyboard is closed; otherwise, and
	 * for any other key, false lets the system handle the event.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent e) {
		boolean returnvalue =  false;
		GameLog.info("System Key Up" + keyCode);
		
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
		if (!keyboardOpen)
		{
			showDialog(BACK_PRESSED);	
			returnvalue =  true;
		}
			break;
		default:
			break;			
		}
		return returnvalue;
	}
	
	/**
	 * Returns false for every key so key-downs get default handling; Back acts on release in
	 * onKeyUp.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		GameLog.info("Pressed System Key Down" + keyCode);
		return false;
	}

	

	/**
	 * showDialog calls this once per id and reuses the result, so the language is fixed at the
	 * first Back press; ids other than BACK_PRESSED get null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {


		String countryCode = Locale.getDefault().getCountry();
		Language currentLanguage;
		if (countryCode.compareTo("") == 0)
			currentLanguage = Language.german;
		else if (countryCode.compareTo("") != 0) 
		{
			if (countryCode.compareTo("") == 0)
				currentLanguage = Language.frensh;
			else if (countryCode.compareTo("") == 0)
				currentLanguage = Language.spanish;
			else if (countryCode.compareTo("") == 0)
				currentLanguage = Language.italian;
			else if (countryCode.compareTo("") == 0)
				currentLanguage = Language.polish;
			else if (countryCode.compareTo("") == 0)
				currentLanguage = Language.russian;

			else
				currentLanguage = Language.english;
		} else
			currentLanguage = Language.english;
		String message = "";
		String send = "";
		String cancel = "";
		
		// Each case sets message and send; only german sets cancel, so other languages keep its
		// initial value.
		switch (currentLanguage) {

		case english:
			message = "Are you sure you want to quit?";
			send = "Yes";
			break;
		case german:
			message = "Wirklich beenden?";
			send = "";
			cancel = "Nein";
			break;
		case frensh:
			message = "\u00cates-vous s\u00fbr de vouloir quitter ?";
			send = "";
			break;
		case russian:
			message = "\u0412\u044b \u0434\u0435\u0439\u0441\u0442\u0432\u0438\u0442\u0435\u043b\u044c\u043d\u043e \u0445\u043e\u0442\u0438\u0442\u0435 \u0432\u044b\u0439\u0442\u0438 \u0438\u0437 \u0438\u0433\u0440\u044b?";
			send = "";
			break;
		case spanish:
			message = "\u00bfEst\u00e1s seguro de que deseas salir?";
			send = "";
			break;
		case italian:
			message = "Sei sicuro di voler uscire?";
			send = "";
			break;
		case polish:
			message = "";
			send = "";
			break;

		}

		AlertDialog alert;
		AlertDialog.Builder builder;
		switch (id) {
		case BACK_PRESSED:
			GameLog.info("CREATING EXIT DIALOG");
			builder = new AlertDialog.Builder(this);
			// Not cancelable, so Back cannot dismiss it: the positive button quits via
			// ExitConfirmListener, the negative one closes it via CancelDialogListener.
			builder.setMessage(message)
					.setCancelable(false)
					.setPositiveButton(send, new ExitConfirmListener(this))
					.setNegativeButton(cancel,
							new CancelDialogListener(this));
			alert = builder.create();

			
			return alert;
		}
		

		return null;
	}

	/**
	 * The only dialog id this activity creates.
	 */
	private static final int BACK_PRESSED = 0;
	/**
	 * Codes passed to KeyBoardState for native code to interpret.
	 */
	private static final int KEY_STATE_OPEN = 1;
	private static final int KEY_STATE_CLOSED = 3;
}
