/*
 * Downloads the game's extra content archive, unpacks it into the first storage area with enough
 * free space, and then launches the game activity. onCreate fills the localized text table and
 * starts a LoadThread. checkContentAndStart either finds earlier content and calls startGame, or
 * asks the user to download. downloadContent streams the archive from HTTP through a
 * ZipInputStream into contentDir, sending entry names to messageHandler and byte counts to
 * progressDialog, and returns a LoadState that selects the text shown to the user. startGame
 * copies old save files, puts the content path and a key/value pair into gameIntent, starts the
 * game and finishes this activity.
 */
package net.syvevo.GalaxyonFire2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.KeyEvent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Load extends Activity {
	
	static {
		new EmptyHolder();
	}
    
    private static final GameLog logger = new GameLog();
	
	/**
	 * Handed to the game as the string "2018215" in startGame, and compared against the same value
	 * in onCreate to pick how loading begins.
	 */
	private static final Integer validationCode = 2018215;
	
	
	int selectedIndex = -1;
	
	/**
	 * Created only by onCreateDialog(0), so downloadContent needs that dialog shown first; it
	 * calls setMax and setProgress on this field without a null check.
	 */
	ProgressDialog progressDialog = null;
	private AlertDialog infoDialog = null;
	private AlertDialog quitDialog = null;
	
	/**
	 * Root of the unpacked content. checkContentAndStart or downloadContent sets it, and startGame
	 * needs it non-null because it appends to its path.
	 */
	private File contentDir = null;
	private List downloadQueue = new ArrayList();
	/**
	 * Key into messages that showQuitDialog uses to pick its text, so it must be set to the
	 * outcome before that dialog is shown.
	 */
	LoadState loadState = LoadState.LOAD_START;
	
	/**
	 * Runnable bound to this activity, held as a field so other classes can post the loading work.
	 */
	final Runnable loadTask = new LoadTask(this);
	/**
	 * Gets a message from downloadContent for each unpacked file, carrying display text under the
	 * key "data".
	 */
	private Handler messageHandler = new LoadMessageHandler(this);
	
	/**
	 * Localized texts keyed by LoadState. onCreate fills the same 17 keys for every language, and
	 * each dialog reads its title, message and button labels from here.
	 */
	private HashMap<LoadState, String> messages = new HashMap<LoadState, String>();

	// Maps every character through c^157 mod 2773
	public static String decodeString(String str){
		
		// The modulus 2773 limits every output character code to the range 0 to 2772, so the cast
		// to char below never truncates.
		BigInteger n = new BigInteger(""+2773);
	    BigInteger e = new BigInteger(""+157);
	    String encoded=""; 
	    for (int i=0;i<str.length();i++){
	    BigInteger m = new BigInteger(""+(int)str.charAt(i));
	    // Each character is handled alone, so input and output have the same length; for example,
	    // character code 1 maps to 1 because 1 to any power is 1, and an empty input returns an
	    // empty string.
	    int b=m.modPow(e,n).intValue();
	    encoded=encoded+(char)b;
	    } 
				
		return encoded;
	}
	
	/**
	 * Copies src into dst in 4096-byte chunks and leaves src in place. Any exception during the
	 * copy is caught here and turns into a false result, so callers mostly see failure through the
	 * return value.
	 */
	private static boolean moveFile(File src, File dst) throws IOException {
		System.out.println("TestCode---MoveFile Started");
		boolean bRet=true;
        InputStream in = null;
        OutputStream out=null;
        try {
        	in = new FileInputStream(src);        
            out = new FileOutputStream(dst);	
            byte[] buf = new byte[4096];
            
            
            int len;
            // read returns -1 only at end of stream; writing just len bytes stops a short final
            // read from copying stale buffer contents.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
           
		
        }catch (Exception e){
        	System.out.println("Exception While moving file to Destination"+e);
        	e.printStackTrace();
        	// The streams are still closed in the finally block below, and errors while closing
        	// are ignored so they cannot hide this result.
        	bRet=false;
        }finally{
        	if ( in != null ) {
        		try{
        			in.close(); 
        		}catch (IOException e) {
        		}
        	}
        	if ( out != null ) {
        		try{
        			out.close(); 
        		}catch (IOException e) {
        		}
        	}
        }
        System.out.println("TestCode---MoveFile Sucessful");
        return bRet;		
	}
	
	
	/**
	 * Compares the country code with each literal in turn, so the first match wins and later
	 * branches with the same literal are never reached.
	 */
	private static Language languageFromCountry(final String country) {
		if( country.compareTo("")==0) return Language.german;
		if( country.compareTo("")==0) return Language.english;
		if( country.compareTo("")==0) return Language.frensh;
		if( country.compareTo("")==0) return Language.spanish;
		if( country.compareTo("")==0) return Language.italian;
		if( country.compareTo("")==0) return Language.polish;
		if( country.compareTo("")==0) return Language.russian;
		
		// A country that matches none of the literals falls back to English, so the result is
		// always one of the seven Language constants that onCreate's switch covers.
		return Language.english;
	}
	
	/**
	 * Must run only after contentDir is set; the extra's value is contentDir's path with
	 * separators appended.
	 */
	final void startGame() {
		gameIntent.putExtra(decodeString(""), contentDir.toString() + "/" + "" + "/");
		// The extra key is the text "71312" and its value is "2018215", taken from validationCode.
		Integer validationKey = 71312;
		gameIntent.putExtra(validationKey.toString(), validationCode.toString());
		
		// Migration runs synchronously before startActivity, so any copying is complete before the
		// game activity is started.
		migrateSaveFiles();
		
		this.startActivity(gameIntent);
		dismissDialogsAndFinish();
	}
	
	/**
	 * Copies up to six save slots, each with a save file and a preview file, from srDir into dtDir
	 * once. A flag file in dtDir records that this has been done. Nothing happens when dtDir does
	 * not exist, and in that case no flag is written.
	 */
	private void migrateSaveFiles() {
		File srFile;
		File dtFile;
		File srDir;
		File dtDir;
		boolean swapDirRequired;
		srDir = new File( getExternalFilesDir( null ), "" + "" );
		// Copying is attempted only when the source directory exists.
		swapDirRequired = srDir.exists();
		dtDir = new File( getExternalFilesDir( null ), "" + "" );
		if( dtDir.exists() ) {
			// Presence of this flag file means migration already happened, so later launches skip
			// all copying.
			File flag = new File( dtDir, "state_v1045.txt" );
			boolean migrated = flag.exists();
			
			// Copy branch: not yet migrated and a source directory exists.
			if( !migrated && swapDirRequired ) {
				String srName = "gof2_save_game_";
				String dtName = "gof2_save_game_";
				boolean moved = true;
				
				// Slots 0 through 5 inclusive; for i = 2 the files tried are gof2_save_game_2 and
				// gof2_save_game_preview_2.
				for( int i = 0; i <= 5; i++ ) {
					
					srFile = new File( srDir, "/" + srName + i );
					dtFile = new File( dtDir, "/" + dtName + i );
					
					if( srFile.exists() )
						try {
							
							// moved is cleared by any failed copy returned by moveFile, so the
							// flag below is written only if every existing file copied; missing
							// files are skipped and do not count as failures.
							moved &= moveFile(srFile, dtFile);
						} catch( IOException ex ) {
							ex.printStackTrace();
						}
					
					// The prefixes are rebuilt here and again at the end of the loop, so the
					// preview_ suffix is not carried into the next slot's name.
					srName = "gof2_save_game_";
					dtName = "gof2_save_game_";
					
					srName += "preview_";
					dtName += "preview_";
					

					
					srFile = new File( srDir, "/" + srName + i );
					dtFile = new File( dtDir, "/" + dtName + i );
					
					if( srFile.exists() )
						try {
							moved &= moveFile(srFile, dtFile);
						} catch( IOException ex ) {
							ex.printStackTrace();
						}
					
					srName = "gof2_save_game_";
					dtName = "gof2_save_game_";
				}
				
				// If any copy failed, no flag is written, so the whole migration is tried again on
				// the next launch.
				if( moved )
					try {
						flag.createNewFile();
					} catch( IOException ex ) {
						ex.printStackTrace();
					}
			}
			
			else
				if( !migrated ) {
					// Nothing to copy from, so the flag is written at once and later launches skip
					// this check.
					try {
						flag.createNewFile();
					} catch( IOException ex ) {
						ex.printStackTrace();
					}
				}
		}
	}
	
	/**
	 * Steps run in a fixed order: open and connect, pick a storage directory with enough space,
	 * unpack every entry, then write a marker file. Each failure returns its own LoadState, whose
	 * text in messages is shown to the user. The returned LoadState is used as a key into
	 * messages.
	 */
	final LoadState downloadContent() {
		
		final String value = decodeString("");
		final String host = decodeString("");
		HttpURLConnection connection=null;
		URL url = null;
		try {
			// This is a JVM system property, so turning off HTTP keep-alive applies to the whole
			// process and not just this connection.
			System.setProperty("http.keepAlive", "false");
			url = new URL( host + value + ".zip" );
			
			connection = ( HttpURLConnection )url.openConnection();
			connection.setDoInput( true );
		}
		catch( IOException e ) {
			e.printStackTrace();
			return LoadState.LOAD_CONNECTION_FAILED_IO;
		}
		catch( Exception e ) {
			e.printStackTrace();
			return LoadState.LOAD_CONNECTION_FAILED;
		}
		
		try {
			connection.connect();
		}
		catch( IOException e ) {
			e.printStackTrace();
			return LoadState.LOAD_CONNECTION_FAILED_IO;
		}
		
		File fileToCheck = null;
		// External storage is tried first and only when it is mounted.
		boolean usable = Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() );
		
		if( usable ) {
			fileToCheck = this.getExternalFilesDir( "" );
			
			if( !fileToCheck.exists() ) {
				fileToCheck.mkdir();
			}
			
			// The required space is in KiB: 148480 / 1024 = 145 MiB, which matches the 145 MB in
			// the user messages.
			final int filesize = 148480; 
			final StatFs sdcardSize = new StatFs( fileToCheck.getPath() );
			// Free space in KiB is available blocks times KiB per block; for example, 40000 blocks
			// of 4096 bytes give 40000 * 4 = 160000 KiB, which is at least 148480, so storage is
			// usable.
			final int freeSpace = ( ( sdcardSize.getAvailableBlocks() * ( sdcardSize.getBlockSize() / 1024 ) ) );
			usable = ( freeSpace >= filesize );
		}
		
		// Fallback to app-internal storage when external storage is unmounted or too full, using
		// the same 145 MiB threshold.
		if( !usable ) {
			File filesdir = getFilesDir();
			fileToCheck = new File( filesdir, "" );
			
			if( !fileToCheck.exists() ) {
				fileToCheck.mkdirs();
			}
			
			final int filesize = 148480;
			
			final StatFs sdcardSize = new StatFs( fileToCheck.getPath() );
			final int freeSpace = ( ( sdcardSize.getAvailableBlocks() * ( sdcardSize.getBlockSize() / 1024 ) ) );
			usable = ( freeSpace >= filesize );
		}
		
		// Neither location had room, so contentDir becomes null below and the download stops
		// before any data is read.
		if( !usable ) {
			fileToCheck = null;
		}
		
		// Stored in the field so that startGame, which runs after a successful download, uses the
		// same directory.
		contentDir = fileToCheck;
		
		// The connection is already open at this point, so it is disconnected before returning.
		if( contentDir == null ) {
			connection.disconnect();
			return LoadState.LOAD_NO_MEMORY;
		}
		
		ZipInputStream zip = null;
		try {
			InputStream in = connection.getInputStream();
			ZipEntry entry;
			zip = new ZipInputStream( new BufferedInputStream( in ) );
			// Running total of bytes written across all entries, used for the progress bar.
			long fileMark = 0;
			long fileLoaded = 0;
			String name;
			
			File d = null;
			
			final byte data[] = new byte[2048];
			
			while( ( entry = zip.getNextEntry() ) != null ) {
				name = entry.getName();
				
				// Reject entries that would end up outside the content directory
				if( !new File( contentDir, name ).getCanonicalPath().startsWith( contentDir.getCanonicalPath() + File.separator ) ) {
					// For example, an entry named ../x resolves to contentDir's parent, fails the
					// prefix test, and the resulting IOException makes the method return
					// LOAD_STREAM_ERROR.
					throw new IOException( "Invalid zip entry: " + name );
				}
				
				// Directory entries only create folders; file entries write to contentDir plus the
				// entry name and rely on their parent folder already existing.
				if( entry.isDirectory() ) {
					d = new File( contentDir + "/" + name );
					
					if( !d.exists() ) {
						d.mkdirs();
					}
				} else {
					// This entry holds the total size as decimal text. It is read fully into
					// memory and becomes the progress bar's maximum, and it is not written to
					// disk.
					if (name.equals("gof2data_fmod/a_size.txt")) {
						ByteArrayOutputStream bao = new ByteArrayOutputStream();
						int read = -1;
						while((read = zip.read()) != -1)
							bao.write(read);
						
						// The value should be in MiB to match the progress units below, since
						// setProgress receives whole MiB.
						int max = Integer.valueOf(bao.toString());
						progressDialog.setMax(max);
						bao.close();
						continue;
					}
					
					int count;
					
					// Builds the loading text plus a newline and the entry's bare file name; for
					// example, gof2data_fmod/sounds/a.ogg shows as a.ogg.
					String str = messages.get(LoadState.MESSAGE_LOADING);
					
					str += " \n";
					str += name.substring(name.lastIndexOf("/") + 1);
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("data", str);
					msg.setData(b);
					messageHandler.sendMessage(msg);
					
					// An existing file at this path is overwritten; the finally block closes the
					// stream even if a read fails partway.
					final BufferedOutputStream dest = new BufferedOutputStream( new FileOutputStream( contentDir + "/" + entry.getName() ) );
					
					try {
						while( ( count = zip.read( data, 0, data.length ) ) != -1 ) {
							dest.write( data, 0, count );
							fileMark += count;
							// Converts total bytes to whole MiB; for example, 3,670,016 bytes
							// gives 3670016 / 1048576 = 3.
							fileLoaded = ( ( int )fileMark ) / 1048576;
							progressDialog.setProgress( ( int )fileLoaded );
						}
						
						dest.flush();
					} finally {
						dest.close();
					}
				}
			}
			
			zip.close();
			in.close();
		}
		catch( IOException e ) {
			e.printStackTrace();
			// Any I/O failure, including the rejected entry above, ends the whole download; files
			// already unpacked stay on disk, and no marker is written.
			return LoadState.LOAD_STREAM_ERROR;
		}
		catch( SecurityException ex ) {
			ex.printStackTrace();
			// Thrown when writing to the chosen storage is not allowed.
			return LoadState.LOAD_SECURITY_ERROR;
		} finally {
			// Runs on success and on every failure, so the zip stream and connection are released
			// even after an early return.
			if (zip != null)
				try {
					zip.close();
				} catch (IOException e) {
				}
			if (connection != null)
				connection.disconnect();
		}
		
		// An empty marker is written only after every entry has been unpacked, so an interrupted
		// download never leaves one behind.
		fileToCheck = new File( contentDir + "", "download.txt" );
		
		try {
			fileToCheck.createNewFile();
		} catch( IOException e ) {
			e.printStackTrace();
			return LoadState.LOAD_FILE_ERROR;
		}
		
		return LoadState.LOAD_SUCCESS;
	}
	
	/**
	 * Passes the activity, its gameIntent and a LicenseCallback bound to it into the licensing
	 * package's helper; gameIntent is set in onCreate, so this must run after onCreate.
	 */
	static void checkLicense(Load load) {
		new com.android.vending.licensing.m(load, load.gameIntent).a(load, new LicenseCallback(load));
	}
	
	/**
	 * Each dialog is created only when first needed, hence the null checks before dismissing and
	 * before finishing the activity.
	 */
	final void dismissDialogsAndFinish() {
		if( infoDialog != null ) {
			infoDialog.dismiss();
		}
		if( quitDialog != null ) {
			quitDialog.dismiss();
		}
		if( progressDialog != null ) {
			progressDialog.dismiss();
		}
	
		finish();
	}
	
	/**
	 * Looks for content that is already present, first in external then in internal storage. It
	 * starts the game when found, and otherwise shows a dialog offering the download.
	 */
	public final void checkContentAndStart() {
		
		File dir = null;
		// A no-argument Handler binds to the calling thread's Looper, so this method must be
		// called from a thread that has one.
		Handler h = new Handler();
		
		boolean mounted = Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() );
		
		// A location counts only if both its directory and the download.txt marker exist;
		// otherwise dir is reset to null so the internal check runs.
		if( mounted ) {
			File disc = this.getExternalFilesDir( null );
			dir = new File( disc, "" );
			File flag = new File( disc, "GOF2/gof2data_fmod/download.txt" );
			
			if( dir.exists() && flag.exists() ) {
				dir = new File( disc + "" );
			} else {
				dir = null;
			}
		}
		
		// Internal storage is checked when external storage is unmounted or lacks the content.
		if( dir == null ) {
			File disc = this.getFilesDir();
			dir = new File( disc, "" );
			File flag = new File( disc, "GOF2/gof2data_fmod/download.txt" );
			
			if( dir.exists() && flag.exists() ) {
				dir = new File( disc + "" );
			} else {
				dir = null;
			}
		}
		
		// Set even when null, so a later download fills it in.
		contentDir = dir;
		
		// Either branch ends this call: the game is launched, or the user is asked to confirm the
		// download.
		if( contentDir != null ) {
			startGame();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder( this );
			builder.setTitle( messages.get(  LoadState.MESSAGE_INFO ) );
				
			builder.setMessage( messages.get( LoadState.LOAD_START ) ).setCancelable( false ).setPositiveButton( "",
							new DownloadConfirmListener( this,
							h )
							
					).setNegativeButton( messages.get(  LoadState.MESSAGE_CANCEL ), new DownloadCancelListener( this )
					);
				
				
			// The info dialog is not shown while a quit dialog has been created.
			if( quitDialog == null ) {
				infoDialog = builder.create();
				infoDialog.show();
			}
		}
	}
	
	/**
	 * Closes any open dialog first so only one is visible, then shows the text for the current
	 * loadState; a state with no entry in messages gives a null message.
	 */
	public final void showQuitDialog() {
		if( infoDialog != null ) {
			infoDialog.dismiss();
		}
		if( quitDialog != null ) {
			quitDialog.dismiss();
		}
		if( progressDialog != null ) {
			progressDialog.dismiss();
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder( this );
		// The positive button's InfoDismissListener decides what happens after the user reads the
		// message.
		builder.setTitle( messages.get(  LoadState.MESSAGE_INFO ) ).setMessage( messages.get(  loadState ) ).setCancelable( false ).setPositiveButton(
						"", new InfoDismissListener( this ) );

		quitDialog = builder.create();
		quitDialog.show();
	}
	
	/**
	 * Target activity for the game; it stays null until onCreate sets it, and startGame and
	 * checkLicense both rely on it.
	 */
	Intent gameIntent;
	
	@Override
	public void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		this.setContentView( R.layout.main );
		
		// Built before anything can call startGame or checkLicense.
		this.gameIntent = new Intent(this, GOF2NA.class);
		
		// Created on the main thread during onCreate and passed to LoadThread.
		Handler h = new Handler();
		
		// Picks the message language from the locale's country code, not its language code.
		Language language = languageFromCountry(Locale.getDefault().getCountry());
		
		// Each case fills the same 17 keys, so every later lookup finds an entry; some entries are
		// empty strings.
		switch(language) {
			case english:
				messages.put(LoadState.LOAD_START, "For GOF2 you will need about 145 MB memory capacity for additional contents. Click \u201cOK\u201d to download. We recommend using a Wi-Fi connection.");
				messages.put(LoadState.LOAD_CONNECTION_FAILED_IO, "No internet connection could be found. Please check your settings and try downloading again.");
				messages.put(LoadState.LOAD_CONNECTION_FAILED, "A network error has occurred while downloading. Please try again.");
				messages.put(LoadState.LOAD_NO_MEMORY, "You don\u2019t seem to have enough memory capacity. Please ensure you have at least 145 MB free memory capacity available.");
				messages.put(LoadState.LOAD_USER_CANCELED, "The download has been cancelled.");
				messages.put(LoadState.LOAD_STREAM_ERROR, "A file read error has occurred. Please try again.");
				messages.put(LoadState.LOAD_SECURITY_ERROR, "An error has occurred while saving the file. Please ensure the data storage device is writeable.");
				messages.put(LoadState.LOAD_FILE_ERROR, "An error has occurred while creating the file. Please try again.");
				messages.put(LoadState.LICENCE_NOT_VALID, "This application is not licensed. Please purchase it from Android Market.");
				messages.put(LoadState.MESSAGE_QUIT, "Are you sure you want to quit?");
				messages.put(LoadState.MESSAGE_YES, "Yes");
				messages.put(LoadState.MESSAGE_NO, "");
				messages.put(LoadState.MESSAGE_CANCEL, "Cancel");
				messages.put(LoadState.MESSAGE_LOADING, "Loading...");
				messages.put(LoadState.MESSAGE_INFO, "Info");
				messages.put(LoadState.MESSAGE_PLEASE_WAIT, "Please wait...");
				messages.put(LoadState.MESSAGE_OVERWRITE, "");
				break;
				
			case german:
				messages.put(LoadState.LOAD_START, "F\u00fcr GOF2 werden ca. 145 MB an zus\u00e4tzlichen Inhalten ben\u00f6tigt. Klicke auf 'Ok' um den Download zu starten. Wir empfehlen eine Wi-Fi-Verbindung.");
				messages.put(LoadState.LOAD_CONNECTION_FAILED_IO, "Es konnte keine Internetverbindung gefunden werden. Bitte die Einstellungen \u00fcberpr\u00fcfen und den Download erneut starten.");
				messages.put(LoadState.LOAD_CONNECTION_FAILED, "Beim Herunterladen ist ein Netzwerk-Fehler aufgetreten. Bitte erneut versuchen.");
				messages.put(LoadState.LOAD_NO_MEMORY, "Es ist nicht gen\u00fcgend Speicherplatz vorhanden. Bitte sicherstellen, dass mindestens 145 MB freier Speicher zur Verf\u00fcgung stehen.");
				messages.put(LoadState.LOAD_USER_CANCELED, "Der Download wurde abgebrochen.");
				messages.put(LoadState.LOAD_STREAM_ERROR, "Beim Lesen der Datei ist ein Fehler aufgetreten. Bitte erneut versuchen.");
				messages.put(LoadState.LOAD_SECURITY_ERROR, "Beim Speichern der Datei ist ein Fehler aufgetreten. Bitte sicherstellen, dass der Datentr\u00e4ger beschreibbar ist.");
				messages.put(LoadState.LOAD_FILE_ERROR, "Beim Anlegen der Datei ist ein Fehler aufgetreten. Bitte erneut versuchen.");
				messages.put(LoadState.LICENCE_NOT_VALID, "Diese Version ist nicht lizensiert. Bitte eine g\u00fcltige Lizenz auf dem Android Market erwerben.");
				messages.put(LoadState.MESSAGE_QUIT, "Wirklich beenden?");
				messages.put(LoadState.MESSAGE_YES, "");
				messages.put(LoadState.MESSAGE_NO, "Nein");
				messages.put(LoadState.MESSAGE_CANCEL, "Abbrechen");
				messages.put(LoadState.MESSAGE_LOADING, "L\u00e4dt...");
				messages.put(LoadState.MESSAGE_INFO, "Info");
				messages.put(LoadState.MESSAGE_PLEASE_WAIT, "Bitte warten...");
				messages.put(LoadState.MESSAGE_OVERWRITE, "");
				break;
				
			case frensh:
				messages.put(LoadState.LOAD_START, "Pour GOF2 env. 145 MB de capacit\u00e9s suppl\u00e9mentaires sont exig\u00e9s. Clique sur OK pour d\u00e9marrer le t\u00e9l\u00e9chargement. Nous recommandons une liaison Wi-Fi.");
				messages.put(LoadState.LOAD_CONNECTION_FAILED_IO, "Une liaison internet n\u2019a pu avoir lieu. V\u00e9rifier svp les param\u00e8tres et red\u00e9marrer le t\u00e9l\u00e9chargement.");
				messages.put(LoadState.LOAD_CONNECTION_FAILED, "Une erreur de r\u00e9seau s\u2019est produite lors du t\u00e9l\u00e9chargement. Faire un nouvel essai.");
				messages.put(LoadState.LOAD_NO_MEMORY, "La capacit\u00e9 de m\u00e9moire est insuffisante. Assurez-vous que 145 MB de m\u00e9moire minimum soient disponibles.");
				messages.put(LoadState.LOAD_USER_CANCELED, "Le t\u00e9l\u00e9chargement a \u00e9t\u00e9 interrompu.");
				messages.put(LoadState.LOAD_STREAM_ERROR, "Une erreur s\u2019est produite \u00e0 la lecture du fichier. Faire un nouvel essai.");
				messages.put(LoadState.LOAD_SECURITY_ERROR, "Une erreur s\u2019est produite \u00e0 la sauvegarde du fichier. Assurez-vous svp que le support de donn\u00e9es est bien r\u00e9inscriptible.");
				messages.put(LoadState.LOAD_FILE_ERROR, "Une erreur s\u2019est produite \u00e0 la cr\u00e9ation du fichier. Faire un nouvel essai.");
				messages.put(LoadState.LICENCE_NOT_VALID, "Cette version n\u2019est pas licenci\u00e9e. Merci d\u2019acqu\u00e9rir une licence valable sur l\u2019Android Market.");
				messages.put(LoadState.MESSAGE_QUIT, "\u00cates-vous s\u00fbr de vouloir quitter ?");
				messages.put(LoadState.MESSAGE_YES, "");
				messages.put(LoadState.MESSAGE_NO, "");
				messages.put(LoadState.MESSAGE_CANCEL, "Annuler");
				messages.put(LoadState.MESSAGE_LOADING, "Chargement...");
				messages.put(LoadState.MESSAGE_INFO, "Informations");
				messages.put(LoadState.MESSAGE_PLEASE_WAIT, "Veuillez patienter...");
				messages.put(LoadState.MESSAGE_OVERWRITE, "");
				break;
				
			case italian:
				messages.put(LoadState.LOAD_START, "Per GOF2 sono necessari ca. 145 MB per contenuti aggiuntivi. Cliccare su 'Ok' per avviare il download. Consigliamo una connessione Wi-Fi.");
				messages.put(LoadState.LOAD_CONNECTION_FAILED_IO, "Non \u00e8 stato trovato alcun collegamento internet. Si prega di controllare le impostazioni e di riavviare nuovamente il download.");
				messages.put(LoadState.LOAD_CONNECTION_FAILED, "Durante il download si \u00e8 verificato un errore di rete. Si prega di riprovare.");
				messages.put(LoadState.LOAD_NO_MEMORY, "Non vi \u00e8 sufficiente spazio su disco disponibile. Si prega di assicurarsi che vi siano almeno 145 MB di memoria libera a disposizione.");
				messages.put(LoadState.LOAD_USER_CANCELED, "Il download \u00e8 stato interrotto.");
				messages.put(LoadState.LOAD_STREAM_ERROR, "Durante la lettura del file si \u00e8 verificato un errore. Si prega di riprovare.");
				messages.put(LoadState.LOAD_SECURITY_ERROR, "Durante il salvataggio del file si \u00e8 verificato un errore. Si prega di assicurarsi che il disco sia scrivibile. ");
				messages.put(LoadState.LOAD_FILE_ERROR, "Durante la creazione del file si \u00e8 verificato un errore. Si prega di riprovare.");
				messages.put(LoadState.LICENCE_NOT_VALID, "Questa versione non \u00e8 concessa in licenza. Acquistare una licenza valida sul Mercato Android.");
				messages.put(LoadState.MESSAGE_QUIT, "Sei sicuro di voler uscire?");
				messages.put(LoadState.MESSAGE_YES, "");
				messages.put(LoadState.MESSAGE_NO, "");
				messages.put(LoadState.MESSAGE_CANCEL, "Cancella");
				messages.put(LoadState.MESSAGE_LOADING, "Caricamento...");
				messages.put(LoadState.MESSAGE_INFO, "Informazioni");
				messages.put(LoadState.MESSAGE_PLEASE_WAIT, "Attendere...");
				messages.put(LoadState.MESSAGE_OVERWRITE, "");
				break;
				
			case spanish:
				messages.put(LoadState.LOAD_START, "Para GOF2 se requieren aprox. 145 MB para contenidos adicionales. Haz clic en 'Ok' para iniciar la descarga. Recomendamos una conexi\u00f3n Wi-Fi.");
				messages.put(LoadState.LOAD_CONNECTION_FAILED_IO, "No se ha encontrado ninguna conexi\u00f3n a Internet. Por favor, comprueba las preferencias e intenta de nuevo realizar la descarga.");
				messages.put(LoadState.LOAD_CONNECTION_FAILED, "Se ha producido un error de red durante la descarga. Por favor, int\u00e9ntalo de nuevo.");
				messages.put(LoadState.LOAD_NO_MEMORY, "No dispones de suficiente espacio en el disco. Por favor, aseg\u00farate de disponer al menos de 145 MB libres.");
				messages.put(LoadState.LOAD_USER_CANCELED, "Se ha cancelado la descarga.");
				messages.put(LoadState.LOAD_STREAM_ERROR, "Se ha producido un error durante la lectura del archivo. Por favor, int\u00e9ntalo de nuevo.");
				messages.put(LoadState.LOAD_SECURITY_ERROR, "Se ha producido un error mientras se intentaba guardar el archivo. Por favor, aseg\u00farate de que el dispositivo de almacenamiento de datos sea grabable. ");
				messages.put(LoadState.LOAD_FILE_ERROR, "Se ha producido un error mientras se intentaba crear el archivo. Por favor, int\u00e9ntalo de nuevo.");
				messages.put(LoadState.LICENCE_NOT_VALID, "No dispone de licencia para esta versi\u00f3n. Por favor, adquiera una licencia v\u00e1lida en el Android Market.");
				messages.put(LoadState.MESSAGE_QUIT, "\u00bfEst\u00e1s seguro de que deseas salir?");
				messages.put(LoadState.MESSAGE_YES, "");
				messages.put(LoadState.MESSAGE_NO, "");
				messages.put(LoadState.MESSAGE_CANCEL, "Cancelar");
				messages.put(LoadState.MESSAGE_LOADING, "Cargando...");
				messages.put(LoadState.MESSAGE_INFO, "Info");
				messages.put(LoadState.MESSAGE_PLEASE_WAIT, "Por favor aguarde...");
				messages.put(LoadState.MESSAGE_OVERWRITE, "");
				break;
				
			case russian:
				messages.put(LoadState.LOAD_START, "");
				messages.put(LoadState.LOAD_CONNECTION_FAILED_IO, "\u0421\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u0435 \u0441 \u0418\u043d\u0442\u0435\u0440\u043d\u0435\u0442\u043e\u043c \u043d\u0435 \u0431\u044b\u043b\u043e \u043d\u0430\u0439\u0434\u0435\u043d\u043e. \u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u043f\u0440\u043e\u0432\u0435\u0440\u044c\u0442\u0435 \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u0438 \u0441\u043d\u043e\u0432\u0430 \u043d\u0430\u0447\u043d\u0438\u0442\u0435 \u0437\u0430\u0433\u0440\u0443\u0437\u043a\u0443.");
				messages.put(LoadState.LOAD_CONNECTION_FAILED, "\u041f\u0440\u0438 \u0437\u0430\u0433\u0440\u0443\u0437\u043a\u0435 \u043f\u0440\u043e\u0438\u0437\u043e\u0448\u043b\u0430 \u043e\u0448\u0438\u0431\u043a\u0430 \u0441\u0435\u0442\u0438. \u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u043f\u043e\u043f\u0440\u043e\u0431\u0443\u0439\u0442\u0435 \u0435\u0449\u0435 \u0440\u0430\u0437.");
				messages.put(LoadState.LOAD_NO_MEMORY, "\u041d\u0435\u0442 \u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e\u0433\u043e \u043c\u0435\u0441\u0442\u0430 \u0434\u043b\u044f \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u044f \u0444\u0430\u0439\u043b\u0430. \u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u043f\u0440\u0435\u0434\u043e\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043f\u043e \u043a\u0440\u0430\u0439\u043d\u0435\u0439 \u043c\u0435\u0440\u0435 145 MB \u0441\u0432\u043e\u0431\u043e\u0434\u043d\u043e\u0439 \u043f\u0430\u043c\u044f\u0442\u0438.");
				messages.put(LoadState.LOAD_USER_CANCELED, "\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430 \u043f\u0440\u0435\u0440\u0432\u0430\u043d\u0430.");
				messages.put(LoadState.LOAD_STREAM_ERROR, "\u041f\u0440\u0438 \u0447\u0442\u0435\u043d\u0438\u0438 \u0444\u0430\u0439\u043b\u0430 \u043f\u0440\u043e\u0438\u0437\u043e\u0448\u043b\u0430 \u043e\u0448\u0438\u0431\u043a\u0430. \u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u043f\u043e\u043f\u0440\u043e\u0431\u0443\u0439\u0442\u0435 \u0435\u0449\u0435 \u0440\u0430\u0437.");
				messages.put(LoadState.LOAD_SECURITY_ERROR, "\u041f\u0440\u0438 \u0441\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u0438 \u0444\u0430\u0439\u043b\u0430 \u043f\u0440\u043e\u0438\u0437\u043e\u0448\u043b\u0430 \u043e\u0448\u0438\u0431\u043a\u0430. \u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0443\u0431\u0435\u0434\u0438\u0442\u0435\u0441\u044c \u0432 \u0442\u043e\u043c, \u0447\u0442\u043e \u043d\u043e\u0441\u0438\u0442\u0435\u043b\u044c \u0438\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u0438 \u0434\u043e\u043f\u0443\u0441\u043a\u0430\u0435\u0442 \u0437\u0430\u043f\u0438\u0441\u044c.");
				messages.put(LoadState.LOAD_FILE_ERROR, "\u041f\u0440\u0438 \u0440\u0430\u0437\u043c\u0435\u0449\u0435\u043d\u0438\u0438 \u0444\u0430\u0439\u043b\u0430 \u043f\u0440\u043e\u0438\u0437\u043e\u0448\u043b\u0430 \u043e\u0448\u0438\u0431\u043a\u0430. \u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u043f\u043e\u043f\u0440\u043e\u0431\u0443\u0439\u0442\u0435 \u0435\u0449\u0435 \u0440\u0430\u0437.");
				messages.put(LoadState.LICENCE_NOT_VALID, "\u0414\u0430\u043d\u043d\u043e\u0435 \u0432\u0435\u0440\u0441\u0438\u044f \u0438\u0433\u0440\u044b \u043d\u0435 \u0438\u043c\u0435\u0435\u0442 \u043b\u0438\u0446\u0435\u043d\u0437\u0438\u0438. \u041f\u0440\u0438\u043e\u0431\u0440\u0435\u0442\u0438\u0442\u0435 \u0434\u0435\u0439\u0441\u0442\u0432\u0438\u0442\u0435\u043b\u044c\u043d\u0443\u044e \u043b\u0438\u0446\u0435\u043d\u0437\u0438\u044e \u043d\u0430 Android Market.");
				messages.put(LoadState.MESSAGE_QUIT, "\u0412\u044b \u0434\u0435\u0439\u0441\u0442\u0432\u0438\u0442\u0435\u043b\u044c\u043d\u043e \u0445\u043e\u0442\u0438\u0442\u0435 \u0432\u044b\u0439\u0442\u0438 \u0438\u0437 \u0438\u0433\u0440\u044b?");
				messages.put(LoadState.MESSAGE_YES, "");
				messages.put(LoadState.MESSAGE_NO, "");
				messages.put(LoadState.MESSAGE_CANCEL, "");
				messages.put(LoadState.MESSAGE_LOADING, "\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430...");
				messages.put(LoadState.MESSAGE_INFO, "");
				messages.put(LoadState.MESSAGE_PLEASE_WAIT, "\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u043f\u043e\u0434\u043e\u0436\u0434\u0438\u0442\u0435...");
				messages.put(LoadState.MESSAGE_OVERWRITE, "");
				break;
				
			case polish:
				messages.put(LoadState.LOAD_START, "Do GOF2 potrzebne jest ok. 145 MB na dodatkow\u0105 zawarto\u015b\u0107. Kliknij na 'OK', aby rozpocz\u0105\u0107 pobieranie. Polecamy po\u0142\u0105czenie Wi-Fi.");
				messages.put(LoadState.LOAD_CONNECTION_FAILED_IO, "Nie znaleziono \u017cadnego po\u0142\u0105czenia. Prosimy o sprawdzenie ustawie\u0144 i ponowne rozpocz\u0119cie pobierania. ");
				messages.put(LoadState.LOAD_CONNECTION_FAILED, "Przy pobieraniu pojawi\u0142 si\u0119 b\u0142\u0105d sieci. Prosimy spr\u00f3bowa\u0107 ponownie.");
				messages.put(LoadState.LOAD_NO_MEMORY, "");
				messages.put(LoadState.LOAD_USER_CANCELED, "Pobieranie zosta\u0142o przerwane.");
				messages.put(LoadState.LOAD_STREAM_ERROR, "Podczas wczytywania pliku pojawi\u0142 si\u0119 b\u0142\u0105d. Prosimy spr\u00f3bowa\u0107 ponownie. ");
				messages.put(LoadState.LOAD_SECURITY_ERROR, "Podczas zapisywania pliku pojawi\u0142 si\u0119 b\u0142\u0105d. Prosimy o sprawdzenie, czy na no\u015bniku mo\u017cna zapisywa\u0107 dane. ");
				messages.put(LoadState.LOAD_FILE_ERROR, "Podczas tworzenia danych pojawi\u0142 si\u0119 b\u0142\u0105d. Prosimy spr\u00f3bowa\u0107 ponownie.");
				messages.put(LoadState.LICENCE_NOT_VALID, "Aktualna wersja nie jest licencjonowana. Wa\u017cna licencja jest dost\u0119pna w Android Market.");
				messages.put(LoadState.MESSAGE_QUIT, "");
				messages.put(LoadState.MESSAGE_YES, "");
				messages.put(LoadState.MESSAGE_NO, "");
				messages.put(LoadState.MESSAGE_CANCEL, "Anuluj");
				messages.put(LoadState.MESSAGE_LOADING, "\u0141adowanie...");
				messages.put(LoadState.MESSAGE_INFO, "Informacje");
				messages.put(LoadState.MESSAGE_PLEASE_WAIT, "");
				messages.put(LoadState.MESSAGE_OVERWRITE, "");
				break;
				
		}
		
		
		
		// validationCode is a constant equal to 2018215, so this comparison is true and the
		// LoadThread receives this activity and the main-thread handler.
		if(Load.validationCode.intValue() == 2018215) {
			(new LoadThread(this, h)).start();
		} else {
			this.checkContentAndStart();
		}
	}
	
	/**
	 * Builds dialogs on demand for showDialog: id 0 is the download progress bar, id 1 is the quit
	 * confirmation, and any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog( final int id ) {
		Dialog dialog = null;
		
		AlertDialog.Builder builder;
		
		switch( id ) {
	  
			case 0:
				progressDialog = new ProgressDialog( this );
				progressDialog.setProgressStyle( ProgressDialog.STYLE_HORIZONTAL );
				progressDialog.setMessage( messages.get(  LoadState.MESSAGE_LOADING ) );
				// The default maximum is 145, in MiB, matching the progress units in
				// downloadContent; a size entry in the archive replaces it.
				progressDialog.setMax( 145 );
				progressDialog.setProgress( 0 );
				progressDialog.setCancelable( false );
				// The dialog cannot be dismissed by the back key, so this button is the only way
				// out, handled by ProgressCancelListener.
				progressDialog.setButton( messages.get(  LoadState.MESSAGE_CANCEL ), new ProgressCancelListener(
								this ) );
				
				dialog = progressDialog;
				break;
				
			case 1:
				// The language is chosen again here, and the quit texts are fixed strings instead
				// of entries from messages.
				Language language = languageFromCountry(Locale.getDefault().getCountry());
				String message;
				String yes;
				String no;
				
				switch(language) {
					case english:
						message = "Are you sure you want to quit?";
						yes = "Yes";
						no = "";
						
						break;
					case german:
						message = "Wirklich beenden?";
						yes = "";
						no = "Nein";
					
						break;
					case frensh:
						message = "\u00cates-vous s\u00fbr de vouloir quitter ?";
						yes = "";
						no = "";
					
						break;
					case italian:
						message = "Sei sicuro di voler uscire?";
						yes = "";
						no = "";
					
						break;
					case spanish:
						message = "\u00bfEst\u00e1s seguro de que deseas salir?";
						yes = "";
						no = "";
					
						break;
					case russian:
						message = "\u0412\u044b \u0434\u0435\u0439\u0441\u0442\u0432\u0438\u0442\u0435\u043b\u044c\u043d\u043e \u0445\u043e\u0442\u0438\u0442\u0435 \u0432\u044b\u0439\u0442\u0438 \u0438\u0437 \u0438\u0433\u0440\u044b?";
						yes = "";
						no = "";
					
						break;
					case polish:
						message = "";
						yes = "";
						no = "";
					
						break;
					default:
						message = "";
						yes = "";
						no = "";
						break;
				}
				
				GameLog.info("CREATING EXIT DIALOG");
				builder = new AlertDialog.Builder( this );
				builder.setMessage( message ).setCancelable( false ).setPositiveButton( yes,
								new QuitConfirmListener( this ) ).setNegativeButton( no, new QuitCancelListener(
								this )
						);
				
				// The dialog is built once per id; showDialog reuses it on later calls.
				dialog = builder.create();
		}
		
		return dialog;
	}
	
	@Override
	public boolean onKeyUp( final int keyCode, final KeyEvent event ) {
		boolean handled = false;
		
		// Back and Search both open the quit confirmation rather than leaving directly.
		if( keyCode == KeyEvent.KEYCODE_BACK ) {
			this.showDialog( 1 );
			handled = true;
		} else if( keyCode == KeyEvent.KEYCODE_SEARCH ) {
			this.showDialog( 1 );
			handled = true;
		}
		
		// Other keys return false so the system still handles them.
		return handled;
	}
}
