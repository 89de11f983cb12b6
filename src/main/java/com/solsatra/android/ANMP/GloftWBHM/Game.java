/*
 * Runs the game as a full-screen landscape activity. It loads the engine library, puts a GL
 * surface view, a loading image and a progress bar into one layout, and starts a single engine
 * thread (InitRunnable) that renders until the static glSurfaceView is cleared. Static entry
 * points answer device, locale, network and storage queries directly. UI changes, such as the
 * shared text field and the loading indicators, are posted as numbered messages to messageHandler
 * on the main looper. Lifecycle, key, touch, sensor, gamepad and configuration callbacks are
 * forwarded to native functions, with touch coordinates scaled by configMode and device model, and
 * most shared state sits in static fields such as activeGame, glSurfaceView, paused and
 * moviePlaying; the one-time setup in onStart runs only once launchInstallerIfNeeded no longer
 * launches the installer, and it must come before any call that posts messages, uses the wake lock
 * or reaches native code.
 */
package com.solsatra.android.ANMP.GloftWBHM;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.opengl.GLES10;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bda.controller.Controller;
import com.solsatra.android.ANMP.GloftWBHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftWBHM.GLUtils.LowProfileListener;
import com.solsatra.android.ANMP.GloftWBHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftWBHM.GLiveHTML.GLLiveActivity;
import com.solsatra.android.ANMP.GloftWBHM.PushNotification.C2DMAndroidUtils;
import com.solsatra.android.ANMP.GloftWBHM.iab.InAppBilling;
import com.solsatra.android.ANMP.GloftWBHM.installer.GameInstaller;
import com.solsatra.android.ANMP.GloftWBHM.utils.GoogleAnalyticsTracker;
import com.solsatra.glot.PortingJNI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Objects;

public class Game extends Activity implements SensorListener, MediaPlayer.OnCompletionListener, VideoCallback {

	/**
	 * Receives gamepad controller events; onCreate hands it to the controller together with a
	 * Handler created on the main thread.
	 */
	final GamepadListener controllerListener = new GamepadListener(this);
	/**
	 * Set true by onPause and reset to false by onResume, except when resumeState is 2, in which
	 * case onResume leaves it set.
	 */
	private boolean pauseRequested = false;
	private OrientationEventListener orientationListener = null;
	/**
	 * Filled from isXOkeysSwapped during setup, and only on the listed built-in gamepad devices;
	 * onStart's setup also passes it to nativeIsXOKeysSwapped.
	 */
	private boolean xOkeysSwapped = false;
	private final char circleKeyCode = '\u25cb';

	// Native functions
	public static native void nativeOnPauseInfo();

	public static native void nativeResumeEvent();

	public static native void nativePauseEvent();

	public static native void nativeOnResumeInfo();

	public static native void nativeInit();

	public static native boolean NativeCallbackInterruptionChanged(boolean isInter);

	static native void nativeOnKeyDown(int keycode);

	static native void nativeOnKeyUp(int keycode);

	private static native void nativeAccelerator(float x, float y, float z);

	public static native void nativeRestoreMedia();

	public static native void nativeHaltMedia();

	static native int nativeCanInterrupt();

	public static native boolean nativeIsFirstLevel();

	public static native void nativeNeedShowDisclaimer(int needShow);

	public static native int nativeGetLang();

	public static native void nativeSetShowLogo(int needShow);

	public static native void nativeGetInfo(String arg1, String arg2, String arg3, String arg4);

	public static native void nativeSetOnlyGPRSEnabled(int arg1);

	public static native int nativeGetGameLanguage();

	private static native void nativeSavaBytesToFile(byte[] bytes);

	private static native void nativeOrientation(float x, float y, float z);

	public static native void GetVideoSubTitle(float totsec);

	private static native void nativeOnResumeGame(int phone);

	/**
	 * Called only by setTouchpadPointer, with type 0, the parent of the decor root view and true.
	 */
	private static native boolean processTouchpadAsPointer(int type, ViewParent rootView, boolean enabled);

	private static native void nativeOnDisableHUD(int value);

	private static native void nativeIsXOKeysSwapped(boolean xOkeysSwapped);

	static native void nativeIsGamepadDevice(int isDevice);

	static native void nativeAnalogInput(int gamepadInputType);

	public static native void nativeIsFromTouchpad(int value);

	static native void nativeIsCircleKeyPressed(int value);

	static native void nativeOnStateChangedForTracking(int param);

	static native void nativeSetMogaActive(int active);

	static native void nativeOnStateEventPowerA(int v);

	static native void nativeOnMotionEventPowerA(float x, float y, float stickPitch, float stickHeading);

	/**
	 * Only instance defaults are set here. The connectivity receiver and InitRunnable are built
	 * now, but the receiver is registered and the engine thread started only in the one-time setup
	 * of onStart, after the views exist.
	 */
	public Game() {
		this.orientationPending = false;
		this.wakeReleased = false;
		this.wakeRunnable = null;
		this.screenUpLock = null;
		this.screenUpHeld = false;
		this.screenUpEnabled = true;
		this.flagBF = false;
		this.systemStatsOk = true;
		this.sdFolderPrefix = "";
		this.touchpadHintShown = false;
		this.pendingLanguage = 0;
		this.connectivityReceiver = new ConnectivityReceiver(this);
		this.dragTouch = false;
		this.startTouch = new TouchPoint(this, 0.0f, 0.0f);
		this.endTouch = new TouchPoint(this, 0.0f, 0.0f);
		this.touchPoints = new Hashtable<>();
		this.accelerometerEnabled = false;
		this.uiHandler = null;
		this.initRunnable = new InitRunnable(this);
	}

	/**
	 * Posts msgChangeInputType with the new input type in arg1 and the field in obj, so the change
	 * happens when messageHandler processes it on the main looper. A null field sends nothing, and
	 * messageHandler must already exist from setup.
	 */
	public static void ChangePWDInputType(Object editText, int inputType) {
		if(editText != null) {
			Message.obtain(Game.messageHandler, Game.msgChangeInputType, inputType, 0, editText).sendToTarget();
		}
	}

	/**
	 * The free space on the data partition, in whole megabytes after integer division, must be
	 * greater than 1. With 4096-byte blocks, 512 free blocks give 2,097,152 bytes, which is 2 MB
	 * and passes; 300 free blocks give 1,228,800 bytes, which divides down to 1 and fails.
	 */
	private static boolean CheckDiskSpace() {
		boolean result;
		StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
		int bytesPerMb = 1048576;
		if(((long)statFs.getAvailableBlocks() * statFs.getBlockSize() / bytesPerMb) > 1) {
			result = true;
		}
		else {
			result = false;
		}

		return result;
	}

	/**
	 * Sets up the one EditText made in onCreate and returns it, so every caller gets the same
	 * field. The four arguments do not change the setup shown here. textInputField and activeGame
	 * must both be set, since getActivityContext is wrapped in requireNonNull and throws
	 * NullPointerException when no game is active.
	 */
	public static Object CreateEditText(int type, int maxLength, int gravity, int password) {
		Game.textInputField.setTextSize(18f);
		Game.textInputField.setSingleLine();
		GameKeyListener listener = new GameKeyListener(Objects.requireNonNull(Game.getActivityContext()));
		Game.textInputField.setKeyListener(listener);
		Game.textInputField.setOnEditorActionListener(listener);
		InputFilter[] filters = new InputFilter[1];
		// The length limit is always 15 characters at this point; SetTextFilterLen can post a
		// different limit through msgSetFilterLength afterwards.
		filters[0] = new InputFilter.LengthFilter(15);
		Game.textInputField.setFilters(filters);
		// Message code 0 asks messageHandler to add the field, as the message-code list states;
		// the two int arguments are passed on exactly as given here.
		Message.obtain(Game.messageHandler, 0, 10223772, 65537, Game.textInputField).sendToTarget();
		return Game.textInputField;
	}

	/**
	 * Hides the field first and then posts code 1 to remove it; both messages go to the same
	 * handler, so they are processed in that order.
	 */
	public static void DestoryEditText(Object editText) {
		if(editText != null) {
			Game.HideEditText(editText);
			Message.obtain(Game.messageHandler, 1, 0, 0, editText).sendToTarget();
		}
	}

	/**
	 * Returns 1 when the lower-cased model contains any of the four listed model ids, otherwise 0.
	 * modelLower is "" until setup fills it, so any call made before then returns 0.
	 */
	public static int DisablePlaylist() {
		return Game.modelLower.indexOf("sgh-t959") == -1 && Game.modelLower.indexOf("gt-i9000") == -1 &&
				Game.modelLower.indexOf("sc-02b") == -1 && Game.modelLower.indexOf("shw-m110s") == -1 ? 0 : 1;
	}

	public static String DoGetIdentifier() {
		return Device.getHDIDFV();
	}

	/**
	 * Applies savedOrientation only while orientationPending is set, then clears the flag so later
	 * calls do nothing until it is set again. Needs activeGame to be non-null.
	 */
	public static void DosetRequestedOrientation() {
		if(Game.activeGame.orientationPending) {
			Game.activeGame.setRequestedOrientation(Game.savedOrientation);
			Game.activeGame.orientationPending = false;
		}
	}

	/**
	 * Does nothing; EglSwapR is the method that performs the swap.
	 */
	public static void EglSwap() {
	}

	/**
	 * Swaps the GL surface's buffers; glSurfaceView is null before setup and after Exit or
	 * onDestroy.
	 */
	public static void EglSwapR() {
		Game.glSurfaceView.swapBuffers();
	}

	/**
	 * Clearing glSurfaceView first makes the InitRunnable loop end at its next check.
	 * sendAppToBackground still reads activeGame, so activeGame is cleared only after it. The
	 * process is then killed, and System.exit runs only if killProcess returns.
	 */
	public static void Exit() {
		Game.glSurfaceView = null;
		Game.sendAppToBackground();
		Game.telephonyManager = null;
		Game.activeGame = null;
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * Hands the text, font, size and style to MyImageText.TextToBitmap with 0 for its last two
	 * arguments and returns the result as an Object.
	 */
	public static Object GetBitmapFromText(String text, String font, int size,
			int style) {
		return MyImageText.TextToBitmap(text, font, size, style, 0, 0);
	}

	/**
	 * Country code of the default locale, such as "US"; it is empty when the locale has no
	 * country.
	 */
	public static String GetCountry() {
		Locale locale = Locale.getDefault();
		return locale.getCountry();
	}

	/**
	 * Reads the game's current language from native code, unlike GetPhoneLanguage, which maps the
	 * device locale.
	 */
	public static int GetCurLang() {
		return Game.nativeGetLang();
	}

	public static long GetCurrentTime() {
		return System.currentTimeMillis();
	}

	public static String GetDeviceFW() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Manufacturer and model joined by an underscore; setup passes the same form to nativeGetInfo,
	 * and buildURL substitutes it for #DEVICE#.
	 */
	public static String GetDeviceType() {
		return Build.MANUFACTURER + "_" + Build.MODEL;
	}

	/**
	 * Builds a redirect query from fixed game, version and platform fields plus the HDIDFV
	 * identifier, the manufacturer in lower case, the OS release, the given category, and the
	 * default locale's country and language. openBrowser calls it with category "PRIVACY".
	 */
	public static String GetDisclaimerLink(String category) {
		Locale l = Locale.getDefault();
		return "https://redirect.example/redir/" + "?from=WBHM" + "&op=ANMP" + "&hdidfv=" + Device.getHDIDFV() +
				"&ver=" + "1.1.5" + "&d=" + Build.MANUFACTURER.toLowerCase() + "&f=" + Build.VERSION.RELEASE +
				"&game_ver=" + "1.1.5" + "&rewards=" + "1" + "&ctg=" + category + "&country=" +
				l.getCountry() + "&igp_rev=" + "1003" + "&os=" + "android" + "&lg=" +
				l.getLanguage();
	}

	/**
	 * Spaces are removed before parsing, so "a b" and "ab" address the same resource. Only
	 * connections that are HttpURLConnection instances are accepted; anything else throws
	 * IOException before connecting.
	 */
	private static String GetHttpConnection(String gotoUrl) throws IOException {
		gotoUrl = gotoUrl.replaceAll(" ", "");
		URL url = new java.net.URL(gotoUrl);
		URLConnection connection = url.openConnection();

		if(!(connection instanceof HttpURLConnection)) {
			throw new IOException("Not an HTTP connection");
		}
		else {
			String returnText = "";

			try {
				HttpURLConnection httpConnection = (HttpURLConnection)connection;

				httpConnection.setAllowUserInteraction(false);
				// Redirects are followed, so the status checked below is the status of the final
				// response.
				httpConnection.setInstanceFollowRedirects(true);
				httpConnection.setRequestMethod("GET");
				httpConnection.connect();
				int response = httpConnection.getResponseCode();

				InputStream input;

				// Only a 200 status yields a body. Any other status disconnects and returns "",
				// which callers cannot tell apart from an empty body.
				if(response == HttpURLConnection.HTTP_OK) {
					input = httpConnection.getInputStream();
					int c;
					// Each byte read becomes one char, so the bytes 104 and 105 give "hi"; bytes
					// above 127 map one to one onto chars 128 to 255.
					while((c = input.read()) != -1) {
						returnText = returnText + (char)c;
					}
					input.close();
				}
				else {
					httpConnection.disconnect();
					return returnText;
				}
			}
			catch(Exception e) {
				// Every failure after the connection object exists, including read errors and
				// status errors, is rethrown as an IOException whose message contains the original
				// exception.
				throw new IOException("Error connecting..." + e);
			}

			return returnText;
		}
	}

	/**
	 * Returns the music stream volume as a percentage of its maximum and caches both values for
	 * SetKindleDeviceVolume; level 9 of 15 gives 60. For any manufacturer other than the one
	 * compared here it returns 0 and leaves the cache alone.
	 */
	public static float GetKindleDeviceVolume() {
		float volume = 0.0f;
		if(Game.manufacturerLower.equalsIgnoreCase("Amazon")) {
			Game.maxVolume = Game.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			Game.currentVolume = Game.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			volume = Game.currentVolume * 100f / Game.maxVolume;
		}

		return volume;
	}

	public static void GetMemoryState1() {
	}

	public static float GetPhoneCPUFreq() {
		return Game.cpuFrequency;
	}

	public static String GetPhoneCPUName() {
		return Game.cpuName;
	}

	public static String GetPhoneGPUName() {
		return Game.gpuName;
	}

	/**
	 * Fills static device fields from the GL driver and kernel files. It must run on a thread with
	 * a current GL context, because glGetString otherwise returns no string; the texture lookup
	 * then fails inside its catch and textureFormat keeps its previous value.
	 */
	public static void GetPhoneInfo() {
		try {
			String extensions = GLES10.glGetString(GLES10.GL_EXTENSIONS);

			// The first matching extension wins, in this order: PVRTC gives 1, ATC 2, DXT1 3 and
			// ETC1 4. A driver that lists both ATC and ETC1 gets 2, and one that lists none keeps
			// the default 0.
			if(extensions.indexOf("GL_IMG_texture_compression_pvrtc", 0) >= 0) {
				Game.textureFormat = 1;
			}
			else if(extensions.indexOf("GL_AMD_compressed_ATC_texture", 0) >= 0) {
				Game.textureFormat = 2;
			}
			else if(extensions.indexOf("GL_EXT_texture_compression_dxt1", 0) >= 0) {
				Game.textureFormat = 3;
			}
			else if(extensions.indexOf("GL_OES_compressed_ETC1_RGB8_texture", 0) >= 0) {
				Game.textureFormat = 4;
			}
		}
		catch(Exception e) {
		}

		Game.manufacturerName = Build.MANUFACTURER;
		Game.modelName = Build.MODEL;
		Game.gpuName = GLES10.glGetString(GLES10.GL_RENDERER);

		try {
			// Only lines that begin with the key are used, and the value is the text after the
			// first colon, trimmed, so "BogoMIPS : 998.40" stores 998.4. A later matching line
			// overwrites an earlier one.
			FileReader fileReader = new FileReader(new File("/proc/cpuinfo"));
			LineNumberReader lineReader = new LineNumberReader(fileReader);

			while(true) {
				String line = lineReader.readLine();

				if(line == null) {
					break;
				}

				if(line.indexOf("Processor") == 0) {
					Game.cpuName = line.substring(line.indexOf(":") + 1).trim();
				}
				else if(line.indexOf("BogoMIPS") == 0) {
					Game.bogoMips = Float.parseFloat(line.substring(line.indexOf(":") + 1).trim());
				}
			}

			lineReader.close();
			fileReader.close();
		}
		catch(IOException e) {
		}

		try {
			// This file and the next are opened and closed without being read; a missing file
			// simply lands in the empty catch.
			FileReader fileReader = new FileReader(new File("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"));
			new LineNumberReader(fileReader).close();
			fileReader.close();
		}
		catch(IOException e) {
		}

		try {
			FileReader fileReader = new FileReader(new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"));
			new LineNumberReader(fileReader).close();
			fileReader.close();
		}
		catch(IOException e) {
		}

		// The first line is parsed as a float; cpufreq reports this value in kHz, so "1200000"
		// stores 1200000.0. A NumberFormatException or a null first line is not an IOException, so
		// it leaves this method.
		try {
			FileReader fileReader = new FileReader(new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
			LineNumberReader lineReader = new LineNumberReader(fileReader);
			String line = lineReader.readLine();
			Game.cpuFrequency = Float.parseFloat(line.trim());
			lineReader.close();
			fileReader.close();
		}
		catch(IOException e) {
		}

		// Reads /proc/meminfo to the end and keeps nothing; memoryMb is set by loadSettings
		// instead.
		try {
			FileReader fileReader = new FileReader(new File("/proc/meminfo"));
			LineNumberReader lineReader = new LineNumberReader(fileReader);
			while(lineReader.readLine() != null) {
			}
			lineReader.close();
			fileReader.close();
		}
		catch(IOException e) {
		}

	}

	/**
	 * Maps the default locale's three-letter ISO 639-2 code to the game's language index: eng 0,
	 * fra 1, deu 2, ita 3, spa 4, jpn 5, bra or por 6, zho 7, rus 8, kor 9. Any other language,
	 * such as "nld", falls through to 0. onStart stores the result in pendingLanguage.
	 */
	public static int GetPhoneLanguage() {
		int result = 0;
		String lang = Locale.getDefault().getISO3Language();

		if(!lang.equals("eng")) {
			if(lang.equals("fra")) {
				result = 1;
			}
			else {
				if(lang.equals("deu")) {
					result = 2;
				}
				else {
					if(lang.equals("ita")) {
						result = 3;
					}
					else {
						if(lang.equals("spa")) {
							result = 4;
						}
						else {
							if(lang.equals("kor")) {
								result = 9;
							}
							else {
								if(lang.equals("jpn")) {
									result = 5;
								}
								else {
									if(!lang.equals("bra") &&
											!lang.equals("por")) {
										if(lang.equals("zho")) {
											result = 7;
										}
										else {
											if(lang.equals("rus")) {
												result = 8;
											}
										}
									}
									else {
										result = 6;
									}
								}
							}
						}
					}
				}
			}
		}

		return result;
	}

	public static String GetPhoneManufacturer() {
		return Game.manufacturerName;
	}

	public static String GetPhoneModel() {
		return Game.modelName;
	}

	/**
	 * Returns null for a null field, a null Editable or empty text, so callers never receive "".
	 * It reads the field directly on the calling thread, not through messageHandler.
	 */
	public static String GetTextFromEditText(Object editText) {
		String result = null;

		if(editText != null) {
			Editable text = ((EditText)editText).getText();

			if(text != null) {
				int length = text.length();

				if(length > 0) {
					result = text.toString();
				}
			}
		}

		return result;
	}

	public static int GetTextureFormat() {
		return Game.textureFormat;
	}

	/**
	 * Posts msgHideEditText for the field; a null field sends nothing.
	 */
	public static void HideEditText(Object editText) {
		if(editText != null) {
			Message.obtain(Game.messageHandler, Game.msgHideEditText, 0, 0, editText).sendToTarget();
		}
	}

	/**
	 * Clears the key bar flag on matching devices, then posts msgHideLoading; the "NULL" string
	 * only fills the message object.
	 */
	public static void HideLoading() {
		SetKeyBar(0);
		Message.obtain(Game.messageHandler, Game.msgHideLoading, 0, 0, "NULL").sendToTarget();
	}

	public static void HideLoadingBar() {
		SetKeyBar(0);
		Message.obtain(Game.messageHandler, Game.msgHideLoadingBar, 0, 0, "NULL").sendToTarget();
	}

	/**
	 * Reads only the two hidden-state fields of the configuration; when both report YES or
	 * UNDEFINED, the result is false and the callers show the HUD.
	 */
	private static boolean IsGamepadEnabled(Configuration config) {
		boolean result = false;
		// Either field at NO (the keys are out) counts as a gamepad in use, and the HUD is then
		// disabled by the callers.
		if(config.navigationHidden == Configuration.NAVIGATIONHIDDEN_NO) {
			result = true;
		}
		else if(config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			result = true;
		}

		return result;
	}

	/**
	 * Opens a connection to a fixed public host with a 3-second connect timeout. Success means
	 * only that connect() returned; no status is checked. Any exception, including a timeout,
	 * reads as offline, and the calling thread is blocked for as long as the attempt takes.
	 */
	static boolean IsInternetAvaliable() {
		boolean result = false;
		try
			{
			URL url1 = new URL("http://www.google.com");
			HttpURLConnection urlc = (HttpURLConnection)url1.openConnection();
			urlc.setConnectTimeout(3 * 1000);
			urlc.connect();
			result = true;
			}
		catch(Exception e)
			{}

		return result;
	}

	public static boolean IsMoviePlaying() {

		return moviePlaying;
	}

	/**
	 * Pushes the result of IsNetworkOnlyWithGPRS to native code and returns nothing.
	 */
	public static void IsNetworkOnline() {

		int isOnlyWithGPRS = IsNetworkOnlyWithGPRS();
		Game.nativeSetOnlyGPRSEnabled(isOnlyWithGPRS);
	}

	/**
	 * Returns 1 when the mobile network reports CONNECTED, whether or not Wi-Fi is also up. It
	 * returns 0 when it is not connected, when the device has no mobile network info, or when the
	 * lookup throws, for example because createdActivity is still null.
	 */
	public static int IsNetworkOnlyWithGPRS() {
		int networkCondition = 0;
		try {
			ConnectivityManager connectionManager = (ConnectivityManager)createdActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			if(info != null) {
				NetworkInfo.State mobileNetworkState = info.getState();
				if(mobileNetworkState == NetworkInfo.State.CONNECTED) {
					networkCondition = 1;
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		return networkCondition;
	}

	/**
	 * Gives the same result as IsMoviePlaying; the debug line, written only when debugLog is on,
	 * logs videoActive, which is a separate flag.
	 */
	public static boolean JavaCallback_IsMoviePlaying() {
		if(Game.debugLog) {
			Log.d("Game", "Movie Debug JavaCallback_IsMoviePlaying " + Game.videoActive);
		}

		return Game.moviePlaying;
	}

	/**
	 * Delegates to videoplayMovie, which sets moviePlaying and the movie name and launches
	 * MyVideoView.
	 */
	public static void JavaCallback_StartVideo(String moviename) {
		if(Game.debugLog) {
			Log.d("Game", "JavaCallback_StartVideo: " + moviename + ".m4v");
		}

		Game.videoplayMovie(moviename);
	}

	/**
	 * Clears videoActive and queues the stop runnable through StopVideo.
	 */
	public static void JavaCallback_StopVideo() {
		if(Game.debugLog) {
			Log.d("Game", "JavaCallback_StopLoadingScreen");
		}

		Game.StopVideo();
	}

	public static native boolean NativeCallbackSystemStats(long arg1, int arg3);

	/**
	 * Turns IsInternetAvaliable into 1 or 0, so it can block for up to the 3-second connect
	 * timeout.
	 */
	public static int NetIsEnable() {
		return Game.IsInternetAvaliable() ? 1 : 0;
	}

	/**
	 * Acts only when the device is not one of the listed built-in gamepad devices and the
	 * controller exists. State value 1 sets both native flags to 1, value 0 sets them to 0, and
	 * any other value leaves them as they were. The native library must be loaded, which is why
	 * setup calls this after loadLib.
	 */
	public static void OnMogaUpdate() {
		if(!Game.gamepadDevice && Game.gamepadController != null) {
			if(Game.gamepadController.getState(1) == 1) {
				Game.nativeIsGamepadDevice(1);
				Game.nativeSetMogaActive(1);
			}
			else if(Game.gamepadController.getState(1) == 0) {
				Game.nativeIsGamepadDevice(0);
				Game.nativeSetMogaActive(0);
			}
		}
	}

	/**
	 * Hands the subtitle text straight to MyVideoView.
	 */
	public static void PassSubtitle(String sub) {
		MyVideoView.PassSubtitle(sub);
	}

	/**
	 * Starts the home screen through GameRenderer's context; the activity is not paused here, the
	 * platform calls onPause as it leaves the foreground.
	 */
	public static void Pause() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		GameRenderer.appContext.startActivity(intent);
	}

	public static void PrintDebug(String message) {
	}

	/**
	 * Only the first line of the stream is used. An empty first line still counts as a line, so it
	 * yields "" instead of the default; an empty stream or a read error yields defaultPath.
	 */
	static String ReadFileServingPath(InputStream stream, String defaultPath) {
		boolean found = false;
		StringBuilder builder = new StringBuilder();

		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
			String line = reader.readLine();

			if(line != null) {
				found = true;
				builder.append(line);
			}

			reader.close();
		}
		catch(IOException e) {
			e.printStackTrace();
		}

		String path = found ? builder.toString() : defaultPath;

		return path;
	}

	/**
	 * Returns the first line that contains "MemTotal", such as "MemTotal:  1024000 kB", or "" when
	 * no such line exists or reading fails. loadSettings splits this line on spaces.
	 */
	public static String ReadMemFileToString(File file) {
		StringBuilder result = new StringBuilder();

		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line;

			while((line = reader.readLine()) != null) {
				if(line.indexOf("MemTotal") != -1) {
					result.append(line);
					break;
				}
			}
			reader.close();
		}
		catch(IOException e) {
			e.printStackTrace();
		}

		return result.toString();
	}

	/**
	 * Relaunches MyVideoView without an animation for currentMovieName, resolved under
	 * getSDFolder(). One of the videoplay methods must have set the name first.
	 */
	public static void ResumeVideoPlay() {
		Intent myVideoIntent = new Intent();
		myVideoIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		String mPackage = Game.activeGame.getPackageName();
		myVideoIntent.setClassName(mPackage, mPackage + ".MyVideoView");
		myVideoIntent.putExtra("video_name", Game.getSDFolder() + "/" + currentMovieName);
		Game.activeGame.startActivity(myVideoIntent);
	}

	/**
	 * Stores both credentials through GLLiveActivity; launchGLLive reads them back when its action
	 * is 0.
	 */
	public static void SaveGliveinfo(String name, String pwd) {
		GLLiveActivity.saveUsername(name);
		GLLiveActivity.savePassword(pwd);
	}

	public static void SetIsAutoLandScape(int autoLandscape) {
		// Only SDK 9 and later can get sensor landscape. Older platforms always get landscape.
		if(autoLandscape != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			Game.getActivityContext().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		else {
			Game.getActivityContext().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

	}

	/**
	 * Configuration 9 always enables multi-touch; in every other configuration only an argument of
	 * 1 enables it. The flag selects the branch taken in onTouchEvent, and glSurfaceView must
	 * already exist.
	 */
	public static void SetIsMutipleTouch(int multipleTouch) {
		boolean flag = true;
		if(Game.getConfig() != 9) {
			if(multipleTouch != 1) {
				flag = false;
			}

			Game.glSurfaceView.multiTouchEnabled = flag;
		}
		else {
			Game.glSurfaceView.multiTouchEnabled = true;
		}

	}

	/**
	 * Acts only for the manufacturer string compared here. It records the state in keyBarVisible
	 * and sends it as the message code to the keyBarHandler from onCreate; any failure, such as a
	 * missing handler, is swallowed.
	 */
	public static void SetKeyBar(int state) {
		if(Game.manufacturerLower.equalsIgnoreCase("Amazon")) {

			try {
				if(state == 1) {
					Game.keyBarVisible = true;
				}
				else {
					Game.keyBarVisible = false;
				}

				Game.keyBarHandler.sendEmptyMessage(state);
			}
			catch(Exception e) {
			}
		}
	}

	/**
	 * The percentage is turned into a stream level, and the stream is then stepped one unit per
	 * loop pass. Each pass moves targetLevel one step toward currentVolume, so the number of
	 * passes equals the starting gap. With maxVolume 15, volume 0.4 gives (int)(40 / 6.67) = 6,
	 * and from currentVolume 9 the loop lowers the stream three times. currentVolume is then read
	 * back from the platform.
	 */
	public static void SetKindleDeviceVolume(float volume) {
		int targetLevel = (int)(volume * 100f / (100.0f / Game.maxVolume));
		if(Game.manufacturerLower.equalsIgnoreCase("Amazon")) {
			if(Game.currentVolume > targetLevel) {
				while(Game.currentVolume > targetLevel) {
					Game.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
					targetLevel++;
				}
			}
			else {
				while(Game.currentVolume < targetLevel) {
					Game.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
					targetLevel--;
				}
			}

			Game.currentVolume = Game.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
	}

	/**
	 * Only show matters: 1 shows the loading bar and any other value hides it; current and max are
	 * not used here.
	 */
	public static void SetProgressBarState(int show, int current, int max) {
		if(show == 1) {
			Game.ShowLoadingBar();
		}
		else {
			Game.HideLoadingBar();
		}
	}

	/**
	 * Posts msgSetFilterLength with the new length in arg1; a null field sends nothing.
	 */
	public static void SetTextFilterLen(Object editText, int length) {
		if(editText != null) {
			Message.obtain(Game.messageHandler, Game.msgSetFilterLength, length, 0, editText).sendToTarget();
		}
	}

	/**
	 * The text travels in the message's Bundle under bundleTextKey, because obj already carries
	 * the field. A null field or null text sends nothing.
	 */
	public static void SetTextToEditText(Object editText, String str) {
		if(editText != null && str != null) {
			Bundle bundle = new Bundle();
			bundle.putString(Game.bundleTextKey, str);
			Message message = Message.obtain(Game.messageHandler, Game.msgSetEditText, 0, 0, editText);
			message.setData(bundle);
			message.sendToTarget();
		}
	}

	/**
	 * The builder is made on the calling thread, while AlertRunnable runs it on the UI thread;
	 * ButtonClickListener handles the single button. Needs activeGame.
	 */
	public static void ShowAlert(String title, String message, String button) {
		AlertDialog.Builder builder = new AlertDialog.Builder(Game.activeGame);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(button, new ButtonClickListener());
		Game.activeGame.runOnUiThread(new AlertRunnable(builder));
	}

	/**
	 * The choice is stored in the static disclaimerChoice before DisclaimerRunnable is queued on
	 * the UI thread, so a second call made before it runs overwrites the first value.
	 */
	private static void ShowDisclaimer(int ret) {
		Game.disclaimerChoice = ret;
		Game.activeGame.runOnUiThread(new DisclaimerRunnable());
	}

	/**
	 * Posts msgShowEditText for the field; a null field sends nothing.
	 */
	public static void ShowEditText(Object editText) {
		if(editText != null) {
			Message.obtain(Game.messageHandler, Game.msgShowEditText, 0, 0, editText).sendToTarget();
		}
	}

	/**
	 * Sets the key bar flag on matching devices, then posts msgShowLoading.
	 */
	public static void ShowLoading() {
		SetKeyBar(1);
		Message.obtain(Game.messageHandler, Game.msgShowLoading, 0, 0, "NULL").sendToTarget();
	}

	public static void ShowLoadingBar() {
		SetKeyBar(1);
		Message.obtain(Game.messageHandler, Game.msgShowLoadingBar, 0, 0, "NULL").sendToTarget();
	}

	/**
	 * Any current video is stopped first, which queues a stop runnable ahead of the new play
	 * runnable on the same handler. The file must exist under gameDataPath or as an asset with the
	 * same name; if neither exists, playback stops again and the method returns. The path passed
	 * on is always the gameDataPath one.
	 */
	public static void StartVideo(String videoname) {
		Game.StopVideo();
		Game.videoActive = true;
		String videoPath = Game.gameDataPath + videoname;
		File file = new File(videoPath);
		// Opening the asset only proves that it exists; its descriptor is closed at once.
		if(!file.exists()) {
			try {
				Game.getActivityContext().getAssets().openFd(videoname).close();
			}
			catch(Exception e1) {
				Game.StopVideo();
				return;
			}
		}

		Game activity = Game.getActivityContext();

		// Waits on the calling thread for any previous video thread to end before posting; an
		// interrupted wait is ignored and the reference is cleared anyway.
		if(Game.videoThread != null) {
			try {
				Game.videoThread.join();
			}
			catch(Exception e) {
			}
			Game.videoThread = null;
		}

		// Playback starts on the UI thread through uiHandler, which setup creates; before setup,
		// uiHandler is null.
		Game.getActivityContext().uiHandler.post(new VideoPlayRunnable(activity, videoPath));

	}

	/**
	 * Clears videoActive at once; the actual stop happens later, when VideoStopRunnable runs on
	 * the UI thread. Needs activeGame and its uiHandler.
	 */
	public static void StopVideo() {
		Game.videoActive = false;
		Game.getActivityContext().uiHandler.post(new VideoStopRunnable());
	}

	/**
	 * Deletes the contents depth first and then the directory itself. A plain file passed in is
	 * left as it is, and failed deletes are not reported.
	 */
	private void deleteRecursive(File mfile) {
		if(mfile.isDirectory()) {
			File[] children = mfile.listFiles();
			if(children != null) {
				int i = 0;

				while(i < children.length) {
					File child = children[i];
					if(child.isDirectory()) {
						this.deleteRecursive(child);
					}
					child.delete();
					i++;
				}
			}

			mfile.delete();
		}
	}

	/**
	 * Works as two transitions guarded by wakeReleased. Going active while not released cancels
	 * wakeRunnable, halts native media, saves the locale language under "language" for the
	 * start-up check, and drops the dim lock. Going inactive after that, and only while
	 * screenUpEnabled, takes a fresh dim wake lock, restores media and posts wakeRunnable.
	 * Repeating the same value does nothing, and any exception ends the process.
	 */
	private void setScreenActive(boolean isActive) {
		try {
			if(isActive && !this.wakeReleased) {
				this.uiHandler.removeCallbacks(this.wakeRunnable);
				this.wakeReleased = true;
				Game.nativeHaltMedia();
				SharedPreferences.Editor editor = Game.preferences.edit();
				editor.putString("language", this.getResources().getConfiguration().locale.getLanguage());
				editor.commit();

				if(this.screenUpLock != null) {
					this.screenUpLock.release();
					this.screenUpLock = null;
				}

				this.screenUpHeld = false;
			}

			if(!isActive && this.wakeReleased && this.screenUpEnabled) {
				this.wakeReleased = false;

				if(this.screenUpLock != null) {
					this.screenUpLock.release();
					this.screenUpLock = null;
				}

				// Any older lock was released just above, so at most one dim lock is held at a
				// time.
				this.screenUpLock = ((PowerManager)this.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "ScreenUp");
				this.screenUpLock.acquire();
				Game.nativeRestoreMedia();
				this.uiHandler.post(this.wakeRunnable);
			}
		}
		catch(Exception e) {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	/**
	 * Performs the same setup as the first onStart, with the built-in gamepad devices checked in
	 * one condition. It does not register the connectivity receiver, start push messaging, pass
	 * the X/O swap to native code or check the saved language.
	 */
	private void initGame() {
		Game.loadLib();
		PortingJNI.Init(Game.activeGame);

		Game.manufacturerLower = Build.MANUFACTURER.toLowerCase();
		Game.modelLower = Build.MODEL.toLowerCase();
		Game.productLower = Build.PRODUCT.toLowerCase();

		Game.appVersionName = Game.getVersionName(Game.activeGame, this.getClass());

		this.loadingBar = new ProgressBar(this);
		Game.loadingImage = new ImageView(this);

		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(30, 30);
		barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		barParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);

		Game.glSurfaceView = new GameGLSurfaceView(this);

		Game.rootLayout = new RelativeLayout(this);

		RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		fullParams.addRule(RelativeLayout.CENTER_VERTICAL);
		fullParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		Game.rootLayout.addView(Game.glSurfaceView, fullParams);

		Game.rootLayout.addView(Game.loadingImage, fullParams);

		Game.loadingImage.setVisibility(View.GONE);
		Game.rootLayout.addView(this.loadingBar, barParams);
		this.loadingBar.setVisibility(View.GONE);

		this.setContentView(Game.rootLayout);

		Game.loadingVisible = false;

		String country = Locale.getDefault().getCountry();

		((TelephonyManager)Game.activeGame.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
		((TelephonyManager)Game.activeGame.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();

		Game.nativeGetInfo(country, "", Build.MANUFACTURER + "_" + Build.MODEL, Build.VERSION.RELEASE);

		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		if(Build.DEVICE.equalsIgnoreCase("zeus") || Build.DEVICE.equalsIgnoreCase("R800") ||
				Build.DEVICE.equalsIgnoreCase("R800i") || Build.DEVICE.equalsIgnoreCase("R800a") ||
				Build.DEVICE.equalsIgnoreCase("R800x") || Build.DEVICE.equalsIgnoreCase("R800at") ||
				Build.DEVICE.equalsIgnoreCase("Z1i") || Build.DEVICE.equalsIgnoreCase("SO-01D")) {
			Game.gamepadDevice = true;
			Game.nativeIsGamepadDevice(1);
		}

		Game.OnMogaUpdate();

		if(Game.gamepadDevice) {
			Game.gamepadEnabled = IsGamepadEnabled(this.getResources().getConfiguration());

			if(Game.gamepadEnabled) {
				Game.nativeOnDisableHUD(1);
			}
			else {
				Game.nativeOnDisableHUD(0);
			}

			this.xOkeysSwapped = Game.isXOkeysSwapped();

			// MotionEvent.getSource() is missing on old platforms
			try {
				MotionEvent.obtain(1L, 1L, 0, 0.0f, 0.0f, 0).getSource();
				Game.touchpadSupported = true;
			}
			catch(LinkageError e) {
				Game.touchpadSupported = false;
			}
		}

		// Created here but not acquired; keepScreenOn acquires and releases it.
		Game.screenWakeLock = ((PowerManager)Game.activeGame.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Game");

		InAppBilling.init(this);

		this.uiHandler = new Handler();

		Looper looper = Looper.myLooper();

		// messageHandler is bound to the looper of the thread running setup, the main thread, so
		// posted UI changes run there.
		Game.messageHandler = new MainHandler(this, looper);

		// engineStarted and initCount together keep this from starting a second engine thread when
		// setup runs again.
		if(!Game.engineStarted && Game.initCount == 0) {
			Game.engineStarted = true;
			new Thread(this.initRunnable).start();
		}

		// Only from SDK 9 on; on older platforms sensorListener stays null, and onRestart and
		// onStop skip it.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			Game.sensorManager = (SensorManager)this.getSystemService(Context.SENSOR_SERVICE);
			Game.accelerometerSensor = Game.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			Game.sensorListener = new SensorHandler(this);
			Game.sensorManager.registerListener(Game.sensorListener, SensorManager.SENSOR_ORIENTATION);
		}
	}

	/**
	 * For gamepad devices it passes the parent of the decor root view to native code so the
	 * touchpad is treated as a pointer; the flag argument is not used, and any exception simply
	 * returns.
	 */
	private void setTouchpadPointer(boolean flag) {
		if(Game.gamepadDevice) {
			try {
				final View view = this.getWindow().getDecorView().getRootView();
				if(view != null) {
					final ViewParent parent = view.getParent();
					if(parent != null) {
						processTouchpadAsPointer(0, parent, true);
					}
				}
			}
			catch(Exception e1) {
				return;
			}
		}
	}

	/**
	 * Replaces each #TOKEN# kind with device and locale values, then strips all spaces. For
	 * example, "lg=#LANG#&device=#DEVICE#" with a French locale, manufacturer "Acme" and model "X
	 * 1" becomes "lg=fr&device=Acme_X1". Tokens not in the list stay as they are.
	 */
	public static String buildURL(String baseUrl) {
		String urlStr = baseUrl;
		Locale l = Locale.getDefault();
		String countryStr = l.getCountry();
		String languageStr = l.getLanguage();
		String vendor = Build.MANUFACTURER;
		String model = Build.MODEL;
		String deviceStr = vendor + "_" + model;
		String firmwareStr = Build.VERSION.RELEASE;
		String androidIdStr = Settings.Secure.getString(Game.activeGame.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A missing Android ID becomes the literal text "null" in the URL.
		if(androidIdStr == null) {
			androidIdStr = "null";
		}

		urlStr = urlStr.replace("#GAME#", "WBHM");
		urlStr = urlStr.replace("#COUNTRY#", countryStr);
		urlStr = urlStr.replace("#LANG#", languageStr);
		urlStr = urlStr.replace("#VERSION#", "115");
		urlStr = urlStr.replace("#DEVICE#", deviceStr);
		urlStr = urlStr.replace("#FIRMWARE#", firmwareStr);
		urlStr = urlStr.replace("#ID#", "");
		urlStr = urlStr.replace("#HDIDFV#", Device.getHDIDFV());
		urlStr = urlStr.replace("#ANDROID_ID#", androidIdStr);
		urlStr = urlStr.replace("#IGP_VERSION#", "2.1");
		urlStr = urlStr.replace("#LINE_NUMBER#", "00");
		urlStr = urlStr.replace(" ", "");

		return urlStr;
	}

	/**
	 * Runs the same check as the end of onStart's setup. A saved language that differs from the
	 * current locale's is reset and the process ends; an unset or matching language goes on to
	 * loadSettings.
	 */
	private void checkLanguageChange() {

		SharedPreferences prefs = Game.preferences = getPreferences(Context.MODE_PRIVATE);
		String language = prefs.getString("language", "null");

		if(!language.equals("null") && !language.equals(this.getResources().getConfiguration().locale.getLanguage())) {
			SharedPreferences.Editor editor = Game.preferences.edit();
			editor.putString("language", "null");
			editor.commit();
			this.finish();
			System.exit(0);
		}
		else {
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			this.uiHandler = new Handler();
			this.loadSettings();
		}
	}

	/**
	 * Starts a ReachabilityThread and busy-waits on the caller's thread until reachableResult is
	 * non-null or 2000 ms have passed; a timeout stores FALSE. reachableResult is not reset here,
	 * so once it is set, later calls return the earlier answer right after starting another
	 * thread.
	 */
	public static boolean canReach() {
		long timer = System.currentTimeMillis();
		ReachabilityThread rt = new ReachabilityThread();
		rt.start();
		while(reachableResult == null && (System.currentTimeMillis() - timer) < 2000L)
			;
		if(reachableResult == null) {
			reachableResult = Boolean.FALSE;
		}
		return reachableResult.booleanValue();
	}

	/**
	 * Order matters: SDPath.txt can replace sdFolderName before gameDataPath is built from it. The
	 * memory stats go to native code first, and its answer is kept in systemStatsOk.
	 */
	private boolean loadSettings() {
		ActivityManager activityManager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryinfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryinfo);
		this.systemStatsOk = Game.NativeCallbackSystemStats(memoryinfo.availMem,
				Runtime.getRuntime().availableProcessors());
		try {
			// The first line of this asset, when present, names the data folder; a missing asset
			// keeps "AOWGame".
			InputStream pathStream = this.getAssets().open("SDPath.txt");
			Game.sdFolderName = Game.ReadFileServingPath(pathStream, Game.sdFolderName);
			pathStream.close();

		}
		catch(IOException e) {
		}

		this.sdFolderPrefix = Game.getSDFolder() + "/";
		// With the default folder name this gives "<SD folder>/AOWGame/", the prefix that
		// StartVideo joins video names to.
		Game.gameDataPath = this.sdFolderPrefix + Game.sdFolderName + "/";
		File memFile = new File("proc/meminfo");
		if(memFile.exists()) {
			// A line such as "MemTotal: 2048000 kB" splits into three parts, so memoryMb becomes
			// 2048000 / 1024 = 2000. Any other shape, or no such line, gives 512.
			String[] parts = Game.ReadMemFileToString(memFile).split("[ ]+");
			if(parts.length == 3) {
				int memKb = Integer.parseInt(parts[1]);
				Game.memoryMb = memKb / 1024;
			}
			else {
				Game.memoryMb = 512;
			}
		}
		else {
			Game.memoryMb = 512;
		}

		return true;
	}

	/**
	 * availMem is in bytes, and shifting it right by 10 gives kibibytes, so 524288000 bytes
	 * becomes "512000k".
	 */
	public static String displayBriefMemory() {
		ActivityManager activityManager = (ActivityManager)Game.activeGame.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(mi);
		return (mi.availMem >> 10) + "k";
	}

	/**
	 * Launches the installer for request code 100 unless it has already started; onActivityResult
	 * ends the game on any result other than 1. Returns true when the launch call did not throw,
	 * which makes onStart skip its setup on this pass.
	 */
	private boolean launchInstallerIfNeeded() {
		boolean result = false;
		if(!GameInstaller.sbStarted) {
			try {
				Intent installerIntent = new Intent();
				String packageName = this.getPackageName();

				installerIntent.setClassName(packageName, packageName + ".installer.GameInstaller");
				installerIntent.putExtras(this.getIntent());
				this.startActivityForResult(installerIntent, 100);

				result = true;
			}
			catch(Exception e) {
			}
		}

		return result;
	}

	/**
	 * Does nothing while wifiManager is null, which is the case before onResume and after onStop.
	 * Any non-zero flag turns Wi-Fi on and 0 turns it off; platform exceptions are swallowed.
	 */
	public static void enableWifi(int flag) {
		try {
			if(Game.wifiManager == null) {
				return;
			}

			if(flag != 0) {
				Game.wifiManager.setWifiEnabled(true);
				return;
			}

			Game.wifiManager.setWifiEnabled(false);
		}
		catch(Exception e) {
		}
	}

	/**
	 * Starts MyVideoView for currentMovieName only while isVideoCompleted() returns 0, and reports
	 * whether the launch call went through.
	 */
	private boolean playIntroVideoIfNeeded() {
		boolean intro = false;
		if(MyVideoView.isVideoCompleted() == 0) {
			try {
				Intent videoIntent = new Intent();
				String mPackage = this.getPackageName();

				videoIntent.setClassName(mPackage, mPackage + ".MyVideoView");
				videoIntent.putExtra("video_name", Game.getSDFolder() + "/" + currentMovieName);
				this.startActivity(videoIntent);

				intro = true;
			}
			catch(Exception e) {
			}
		}

		return intro;
	}

	/**
	 * Repeats the release steps at the end of onStop, without the sensorListener part.
	 */
	private void unregisterSensors() {
		if(this.motionSensorManager != null) {
			this.motionSensorManager.unregisterListener(this);
			this.motionSensorManager = null;
		}

		Game.wifiManager = null;
	}

	public static Game getActivityContext() {
		return Game.activeGame;
	}

	/**
	 * An empty ID is returned as null.
	 */
	public static String getAndroidID() {
		String androidID = Settings.Secure.getString(Game.activeGame.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		if(androidID.length() <= 0)
			androidID = null;
		return androidID;
	}

	/**
	 * Runs cat on /proc/cpuinfo and scans its output in 1 KB chunks, splitting each chunk on
	 * newlines and colons. The token after "Serial" is returned untrimmed when it holds anything
	 * besides zeros and spaces, so " 0000000012ab34cd" is returned and " 0000000000000000" is
	 * skipped. No match, or any error, gives null, and the finally block ends the child process
	 * either way.
	 */
	public static String getCPUSerial() {
		Process process = null;
		try {
			String[] command = new String[] { "/system/bin/cat", "/proc/cpuinfo" };
			process = new ProcessBuilder(command).start();
			InputStream inputStream = process.getInputStream();
			byte[] buffer = new byte[1024];
			while(inputStream.read(buffer) != -1) {
				String[] tokens = new String(buffer).split("\n|:");
				for(int i = 0; i < tokens.length; ++i) {
					if(tokens[i].trim().equals("Serial") && tokens[i + 1] != null
							&& !tokens[i + 1].replace("0", "").trim().equals("")) {
						return tokens[i + 1];
					}
				}
			}

			inputStream.close();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			// Ends the child process and closes its streams, also when the serial was found.
			if(process != null) {
				process.destroy();
			}
		}

		return null;
	}

	/**
	 * configMode is written only through setConfig; onTouchEvent and SetIsMutipleTouch read it.
	 */
	public static int getConfig() {
		return Game.configMode;
	}

	/**
	 * Returns the telephony device ID when it is non-empty; an empty or missing value, or any
	 * exception, gives null.
	 */
	public static String getIMEI() {
		try
			{
			TelephonyManager telephonyMgr = (TelephonyManager)Game.activeGame.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

			String imei = telephonyMgr.getDeviceId();
			if(imei.length() > 0)
				return imei;
			}
		catch(Exception ex)
			{}
		return null;
	}

	public static String getIdentifier() {
		return Game.DoGetIdentifier();
	}

	/**
	 * Counts the bytes by reading to the end, then calls reset() so the caller can read the same
	 * stream again from the start. This needs a stream that supports reset; one that does not
	 * throws IOException here.
	 */
	private static long getInputStreamSize(InputStream is) throws IOException {
		byte[] buff = new byte[1024];
		long size = 0;
		int c = is.read(buff);

		while(c != -1) {
			size += c;
			c = is.read(buff);
		}

		is.reset();
		return size;
	}

	/**
	 * Returns the first non-loopback address of the first interface that has one, which can be
	 * IPv4 or IPv6; null when there is none or the enumeration fails.
	 */
	public static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while(interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();

				while(addresses.hasMoreElements()) {

					InetAddress address = addresses.nextElement();
					if(!address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		}
		catch(Exception e) {
		}

		return null;
	}

	/**
	 * A null wifiManager, a missing address or any exception all lead to the fixed fallback string
	 * below.
	 */
	public static String getMac() {
		try {
			String macAddress = Game.wifiManager.getConnectionInfo().getMacAddress();
			if(macAddress != null && macAddress.length() > 0) {
				return macAddress;
			}
		}
		catch(Exception e) {
		}

		return "00:00:00:00:00:00";
	}

	/**
	 * Picks a code by substring of the lower-cased manufacturer, checked in order. The first
	 * listed maker gives 7 when isNeedInvertTouchZone is true, 8 for the listed model and 1
	 * otherwise; the second gives 2; the third gives 6 for the listed model and product pair and 3
	 * otherwise; the fourth gives 4, the fifth 5, and any other 0. Code 5 changes how launchIGP
	 * and sendAppToBackground behave.
	 */
	public static int getManufacture() {
		int manufacturer = 0;
		if(Game.manufacturerLower.indexOf("motorola") != -1) {
			if(Game.isNeedInvertTouchZone()) {
				manufacturer = 7;
			}
			else {
				manufacturer = Game.modelLower.indexOf("mb525") != -1 ? 8 : 1;
			}
		}
		else if(Game.manufacturerLower.indexOf("samsung") != -1) {
			manufacturer = 2;
		}
		else if(Game.manufacturerLower.indexOf("htc") != -1) {
			if(Game.modelLower.indexOf("t-mobile g2") != -1 && Game.productLower.indexOf("htc_vision") != -1){
				manufacturer = 6;
			}else{
				manufacturer = 3;
			}
		}
		else if(Game.manufacturerLower.indexOf("sony") != -1) {
			manufacturer = 4;
		}
		else if(Game.manufacturerLower.indexOf("sharp") != -1) {
			manufacturer = 5;
		}

		return manufacturer;
	}

	public static String getPassword() {
		return GLLiveActivity.getPassword();
	}

	/**
	 * Copies the promotion end time from the billing instance into a new String;
	 * InAppBilling.instance must already exist.
	 */
	public static String getPromoEndTime() {
		return new String(InAppBilling.instance.getPromoEndTime());
	}

	public static double getRatio() {
		return Game.touchRatio;
	}

	/**
	 * Returns the "SDFolder" preference from the installer's preferences, with the package's
	 * external files path as the fallback.
	 */
	public static String getSDFolder() {
		String ret = SUtils.getPreferenceString("SDFolder", GameInstaller.mPreferencesName);
		if(ret == "") {
			ret = "/sdcard/Android/data/" + "com.solsatra.android.ANMP.GloftWBHM" + "/files";
		}
		return ret;
	}

	public static String getSDFolderTest() {
		String ret = "/sdcard/Android/data/" + "com.solsatra.android.ANMP.GloftWBHM" + "/files";
		return ret;
	}

	/**
	 * Build.SERIAL is read only from SDK 9 on; "unknown" is treated like a missing value and gives
	 * null.
	 */
	public static String getSerial() {
		String s = null;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			s = Build.SERIAL;
		}

		if(s != null && "unknown".equals(s)) {
			s = null;
		}

		return s;
	}

	/**
	 * Reads the "ro.serialno" system property through reflection, because SystemProperties is not
	 * public API. An empty value, "unknown" or any reflection failure gives null.
	 */
	public static String getSerialNo() {
		String serialNo = null;
		try {
			Class c = Class.forName("android.os.SystemProperties");
			String sno = (String)c.getMethod("get", String.class).invoke(c, "ro.serialno");
			if(sno.length() > 0 && !"unknown".equals(sno))
				serialNo = sno;
		}
		catch(Exception e) {
		}
		return serialNo;
	}

	public static String getTheUserAgent() {
		return Game.userAgent;
	}

	public static String getUsername() {
		return GLLiveActivity.getUsername();
	}

	/**
	 * The package name comes from a component built from the context and class; a package that is
	 * not found gives null.
	 */
	public static String getVersionName(Context context, Class cls) {
		String ret = null;
		try {
			ComponentName comp = new ComponentName(context, cls);
			ret = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0).versionName;
		}
		catch(PackageManager.NameNotFoundException e) {
		}
		return ret;
	}

	/**
	 * Fetches the memory info and discards it.
	 */
	private void logMemoryInfo() {
		ActivityManager activityManager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(new ActivityManager.MemoryInfo());
	}

	/**
	 * Returns 1 when external storage is neither mounted nor mounted read-only, and 0 when it is
	 * available in either mode.
	 */
	private static int hasSDCard() {
		int result = 0;

		Environment.getExternalStorageDirectory();
		String extStorageState = Environment.getExternalStorageState();
		if(!Environment.MEDIA_MOUNTED.equals(extStorageState) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
			result = 1;
		}

		return result;
	}

	private Handler getUiHandler() {
		return uiHandler;
	}

	/**
	 * Compares manufacturerName, which GetPhoneInfo fills, ignoring case; until GetPhoneInfo runs
	 * the name is "" and the result is false.
	 */
	public static boolean isAmazonDevice() {

		String m = GetPhoneManufacturer();
		if(m.equalsIgnoreCase("Amazon")) {
			return true;
		}
		else
			return false;
	}

	/**
	 * Uses the same source as isAmazonDevice but compares case-sensitively, so only the exact
	 * upper-case name matches.
	 */
	public static boolean isHTCDevice() {
		String manufacturer = GetPhoneManufacturer();
		if(manufacturer.equals("HTC")) {
			return true;
		}
		return false;
	}

	public static boolean isNeedGcOnFrame() {
		return false;
	}

	/**
	 * True when the lower-cased model contains any of the three listed ids; getManufacture and
	 * isNeedUsedTouchZone build on it.
	 */
	public static boolean isNeedInvertTouchZone() {
		boolean result = false;
		if(Game.modelLower.indexOf("droid2") != -1 ||
				Game.modelLower.indexOf("milestone2") != -1 ||
				Game.modelLower.indexOf("motoa953") != -1) {
			result = true;
		}

		return result;
	}

	/**
	 * Adds one more model id to the list in isNeedInvertTouchZone.
	 */
	public static boolean isNeedUsedTouchZone() {
		boolean result = false;
		if(Game.isNeedInvertTouchZone() || Game.modelLower.indexOf("mb525") != -1) {
			result = true;
		}

		return result;
	}

	/**
	 * Needs wifiManager, so it works only between onResume and onStop.
	 */
	public static int isWifiEnabled() {
		return Game.wifiManager.isWifiEnabled() ? 1 : 0;
	}

	private static boolean isXOkeysSwapped() {
		boolean swapped = false;
		int[] deviceIds = InputDevice.getDeviceIds();
		int i;
		for(i = 0; deviceIds != null && i < deviceIds.length; ++i) {
			KeyCharacterMap keyMap = KeyCharacterMap.load(deviceIds[i]);
			if(keyMap != null) {
				// If any connected device labels the D-pad centre key with the circle character,
				// the X and O keys count as swapped.
				char label = keyMap.getDisplayLabel(KeyEvent.KEYCODE_DPAD_CENTER);
				char circle = '\u25cb';
				if(circle == label) {
					swapped = true;
					break;
				}
			}
		}
		return swapped;
	}

	/**
	 * Acquires the lock when asked and not yet held, and releases it when not asked but held; it
	 * returns true only when the lock changed. screenWakeLock must have been created in setup
	 * before this is called.
	 */
	public static boolean keepScreenOn(boolean flag) {
		boolean result = true;
		if(flag && !Game.screenWakeLock.isHeld()) {
			if(Game.screenWakeLock != null) {
				Game.screenWakeLock.acquire();
				return result;
			}
		}
		else if(!flag && Game.screenWakeLock.isHeld()) {
			if(Game.screenWakeLock != null) {
				Game.screenWakeLock.release();
				return result;
			}
		}

		result = false;

		return result;
	}

	/**
	 * For action 0, the saved username and password are added when they are non-empty; action 1
	 * sets "createaccount" to true. GLLiveActivity.active is set right after the start call, not
	 * when the activity opens.
	 */
	public static void launchGLLive(String appID, String trophyID, int action) {
		Intent liveIntent = new Intent(Game.getActivityContext(), GLLiveActivity.class);
		liveIntent.putExtra("gginame", appID);

		if(action == 0) {
			String mUsername = Game.getUsername();
			String mPwd = Game.getPassword();
			if(mUsername.length() > 0) {
				liveIntent.putExtra("username", mUsername);
			}

			if(mPwd.length() > 0) {
				liveIntent.putExtra("password", mPwd);
			}
		}

		liveIntent.putExtra("trophies", trophyID);
		liveIntent.putExtra("createaccount", action == 1);
		Game.getActivityContext().startActivity(liveIntent);
		GLLiveActivity.active = true;
	}

	public static void launchGLLive_INT() {
		Intent mintent = new Intent(Game.getActivityContext(), GLLiveActivity.class);
		mintent.putExtra("gginame", "YOUR_GGI_NAME");
		Game.getActivityContext().startActivity(mintent);
	}

	/**
	 * Negative languages are clamped to 0 and stored in igpLanguage before the launch.
	 * Manufacturer code 5 keeps the launched activity out of the recents list.
	 */
	public static void launchIGP(int language) {
		if(language < 0) {
			language = 0;
		}

		Game.igpLanguage = language;
		Intent igpIntent = new Intent(GameRenderer.appContext, IGPFreemiumActivity.class);

		if(Game.getManufacture() == 5) {
			igpIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		}

		igpIntent.putExtra("language", language);
		igpIntent.putExtra("isPortrait", false);
		GameRenderer.appContext.startActivity(igpIntent);

	}

	/**
	 * Fallback for when the system loader cannot find the library: it copies the raw resource into
	 * the app's files directory and loads it by absolute path. The copy is skipped when a file of
	 * the same byte length already exists. Any failure before the load returns without setting
	 * libraryLoaded.
	 */
	private static void loadAlternativeLib() {
		File libFile;
		InputStream libStream;
		boolean needCopy;
		try {
			File filesDir = new File("/data/data/com.solsatra.android.ANMP.GloftWBHM/files");
			libFile = new File(filesDir, "libUnrealEngine3.so");

			if(!filesDir.exists()) {
				filesDir.mkdir();
			}

			libStream = SUtils.getContext().getResources().openRawResource(R.raw.libunrealengine3);

			// getInputStreamSize reads libStream to its end and resets it, so the copy below
			// starts at the first byte. For example, an existing 4,000,000-byte file compared with
			// a 4,000,000-byte resource needs no copy.
			needCopy = !libFile.exists() || (libFile.exists() && (libFile.length() != Game.getInputStreamSize(libStream)));
			if(!needCopy) {
				libStream.close();
			}
		}
		catch(Exception e) {
			e.getMessage();
			e.printStackTrace();
			return;
		}

		// The finally block closes the resource stream, then flushes and closes the file, whether
		// the copy finished or failed.
		if(needCopy) {
			try {
				FileOutputStream outStream = null;
				try {
					outStream = new FileOutputStream(libFile);
					byte[] buffer = new byte[1024];
					for(int read = libStream.read(buffer); read != -1; read = libStream.read(buffer)) {
						outStream.write(buffer, 0, read);
					}
				}
				finally {
					if(libStream != null) {
						libStream.close();
					}

					if(outStream != null) {
						outStream.flush();
						outStream.close();
					}
				}
			}
			catch(Exception e) {
				e.getMessage();
				e.printStackTrace();
				return;
			}
		}

		try {
			// libraryLoaded is set only after the load returns, so loadLib tries again on its next
			// call if the load threw.
			System.load(libFile.getAbsolutePath());
			Game.libraryLoaded = true;
		}
		catch(Exception e) {
			e.getMessage();
			e.printStackTrace();
		}
	}

	/**
	 * libraryLoaded keeps repeated calls from loading twice; the packaged library is tried first,
	 * and the copied one only after an UnsatisfiedLinkError.
	 */
	public static void loadLib() {
		if(!Game.libraryLoaded) {
			try {
				System.loadLibrary("UnrealEngine3");
				Game.libraryLoaded = true;
			}
			catch(UnsatisfiedLinkError e) {
				Game.loadAlternativeLib();
			}
		}
	}

	public static void logoutGLLive() {
		GLLiveActivity.setMPLogout();
	}

	/**
	 * Runs LaunchRunnable on a new thread each time it is called.
	 */
	public static void onLaunchGame() {
		new Thread(new LaunchRunnable()).start();
	}

	/**
	 * When NetIsEnable reports offline, which can take up to 3 seconds, the type is stored in
	 * pendingLanguage and BrowserRunnable is posted to asyncHandler. When online, "&onlysend" URLs
	 * are only requested, "&pp=1" URLs are replaced by the fetched body, a URL that then contains
	 * "privacy-notice" opens the privacy link instead, and anything else opens with ACTION_VIEW.
	 * Null or empty URLs do nothing, and failures are printed.
	 */
	public static void openBrowser(String url, int type) {
		if(url != null && url.length() > 0) {
			if(NetIsEnable() == 0) {
				Game.activeGame.pendingLanguage = type;
				Game.asyncHandler.post(new BrowserRunnable());
			}
			else {
				try {

					if(url.indexOf("&onlysend") != -1) {
						GetHttpConnection(url);
					}
					else {
						// The fetched body becomes the URL used by the checks below; a non-200
						// status makes it "".
						if(url.indexOf("&pp=1") != -1) {
							url = GetHttpConnection(url);
						}
						if(url.contains("privacy-notice")) {
							openBrowserLite(GetDisclaimerLink("PRIVACY"));
						}
						else {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							GameRenderer.appContext.startActivity(intent);
						}
					}
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Opens the URL with ACTION_VIEW from activeGame; null or empty URLs do nothing, and a failure
	 * to start the viewer is printed.
	 */
	public static void openBrowserLite(String url) {
		if(url != null && url.length() > 0) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				Game.activeGame.startActivity(intent);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void popupTrophies(int number) {
		GLLiveActivity.popupTrophy(Game.activeGame, Game.rootLayout, number, new TrophyCallback());
	}

	public static void popupWelcomeUser() {
		GLLiveActivity.popupWelcomeUser(Game.activeGame, Game.rootLayout);
	}

	/**
	 * Code 5 sends a home intent, and every other device moves the task to the back; exceptions,
	 * such as a null activeGame, are swallowed.
	 */
	public static void sendAppToBackground() {
		try {
			int manufacturer = Game.getManufacture();
			if(manufacturer == 5) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				GameRenderer.appContext.startActivity(intent);
			}
			else {
				Game.activeGame.moveTaskToBack(true);
			}
		}
		catch(Exception e) {
		}

	}

	/**
	 * The mode selects the touch scale in onTouchEvent and the multi-touch rule in
	 * SetIsMutipleTouch.
	 */
	public static void setConfig(int mode) {
		Game.configMode = mode;
	}

	/**
	 * The ratio is used only by configuration 10.
	 */
	public static void setRatio(double ratio) {
		Game.touchRatio = ratio;
	}

	/**
	 * Shows the mobile-network warning toast only while IsNetworkOnlyWithGPRS returns 1, choosing
	 * it by the language of GameRenderer's context locale. "pt" gets the Brazilian text, "zh" the
	 * Chinese one, and any language not listed gets the English default.
	 */
	public static void showToastMsg() {
		if(Game.IsNetworkOnlyWithGPRS() == 1) {
			Locale locale = GameRenderer.appContext.getResources().getConfiguration().locale;
			String language = locale.getLanguage();

			if(language.equals("en")) {

				toastDefault.show();
			}
			else if(language.equals("fr")) {

				toastFrench.show();
			}
			else if(language.equals("es")) {

				toastSpanish.show();
			}
			else if(language.equals("it")) {

				toastItalian.show();
			}
			else if(language.equals("de")) {

				toastGerman.show();
			}
			else if(language.equals("ja")) {

				toastJapanese.show();
			}
			else if(language.equals("pt")) {

				toastBrazilian.show();
			}
			else if(language.equals("zh")) {

				toastChinese.show();
			}
			else if(language.equals("ko")) {

				toastKorean.show();
			}
			else if(language.equals("ru")) {

				toastRussian.show();
			}
			else {

				toastDefault.show();

			}
		}
	}

	/**
	 * Scales touchpad x from a 966-unit range to 854, so raw 966 becomes 854 and raw 483 becomes
	 * 427.
	 */
	private static int touchpadX(int rawX) {
		return (int)(rawX * 854.0 / 966.0);
	}

	/**
	 * Flips touchpad y against a height of 480, so raw 0 becomes 480 and raw 100 becomes 380.
	 */
	private static int touchpadY(int rawY) {
		return 480 - rawY;
	}

	/**
	 * Sets currentMovieName and moviePlaying before the launch, so ResumeVideoPlay and the key
	 * handlers treat the logo as playing.
	 */
	public static void videoplaySolsatraLogo() {
		Intent myVideoIntent = new Intent();
		String mPackage = Game.activeGame.getPackageName();
		myVideoIntent.setClassName(mPackage, mPackage + ".MyVideoView");
		myVideoIntent.putExtra("video_name", Game.getSDFolder() + "/" + "Solsatra_Logo.m");
		currentMovieName = "Solsatra_Logo.m";
		Game.moviePlaying = true;
		Game.activeGame.startActivity(myVideoIntent);
	}

	/**
	 * Same steps as videoplaySolsatraLogo with the other logo file.
	 */
	public static void videoplayLogo() {
		Intent myVideoIntent = new Intent();
		String mPackage = Game.activeGame.getPackageName();
		myVideoIntent.setClassName(mPackage, mPackage + ".MyVideoView");
		myVideoIntent.putExtra("video_name", Game.getSDFolder() + "/" + "MARVEL_Logo.m");
		currentMovieName = "MARVEL_Logo.m";
		Game.moviePlaying = true;
		Game.activeGame.startActivity(myVideoIntent);
	}

	/**
	 * Movies are read from AOWGame/Movies under the SD folder with ".mp4" appended, so "intro"
	 * opens ".../AOWGame/Movies/intro.mp4", while currentMovieName keeps only "intro.mp4".
	 */
	public static void videoplayMovie(String moviename) {
		Intent myVideoIntent = new Intent();
		myVideoIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		String mPackage = Game.activeGame.getPackageName();
		myVideoIntent.setClassName(mPackage, mPackage + ".MyVideoView");
		myVideoIntent.putExtra("video_name", Game.getSDFolder() + "/AOWGame/Movies/" + moviename + ".mp4");
		Game.moviePlaying = true;
		currentMovieName = moviename + ".mp4";
		Game.activeGame.startActivity(myVideoIntent);
	}

	public native int IsInLoaded();

	public native void NativeCallback_Cleanup();

	public native void NativeCallback_ContentPurchased(String contentIdentifier);

	public native String NativeCallback_GetGraphicsPath();

	public native boolean NativeCallback_Init(int xwidth, int yheight, float density, boolean keypadHidden,
			Object activityGLlistener, boolean useOpenGL3);

	public native boolean NativeCallback_InitEGLCallback();

	public native boolean NativeCallback_InputEvent(int arg1, int arg2, int arg3, int arg4, long arg5);

	public native boolean NativeCallback_KeyEvent(int arg1, int arg2, int arg3, KeyEvent arg4);

	public native void NativeCallback_KeyboardFinished(String str);

	public native void NativeCallback_LanguageSet(String lg);

	public native void NativeCallback_MovieFinished();

	public native void NativeCallback_NetworkUpdate(boolean online, boolean gprs);

	public native void NativeCallback_PostInitUpdate(int width, int height);

	public native void NativeCallback_Render(int width, int height);

	public native int NativeIsInAP();

	/**
	 * A stop notice from the video player goes through StopVideo, like a media completion.
	 */
	@Override
	public final void onMovStopped() {
		Game.StopVideo();
	}

	@Override
	public void onAccuracyChanged(int sensor, int accuracy) {
		// Sensor values reach native code only while the accuracy is medium or high. Any other
		// accuracy stops forwarding.
		if(accuracy != SensorManager.SENSOR_STATUS_ACCURACY_HIGH && accuracy != SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM) {
			this.accelerometerEnabled = false;
		}
		else {
			this.accelerometerEnabled = true;
		}

	}

	/**
	 * Request 100 is the installer started by launchInstallerIfNeeded; any result other than 1
	 * ends the process through Exit.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 100) {
			if(resultCode != 1) {
				Game.Exit();
			}
		}

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onCompletion(MediaPlayer pl) {
		Game.StopVideo();
	}

	/**
	 * Landscape is requested again after every configuration change. On gamepad devices the HUD is
	 * turned off while IsGamepadEnabled reports the keys as out.
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		if(Game.gamepadDevice) {
			Game.gamepadEnabled = IsGamepadEnabled(config);

			if(Game.gamepadEnabled) {
				Game.nativeOnDisableHUD(1);
			}
			else {
				Game.nativeOnDisableHUD(0);
			}
		}
	}

	/**
	 * Runs before the installer check in onStart. It removes any expansion folder of the package,
	 * records this instance in createdActivity and reads the WebView user agent. It then either
	 * closes a launcher duplicate or prepares static state: activeGame, handlers, the shared text
	 * field, the warning toasts, window flags, orientation and the gamepad controller. Views and
	 * the native library come later, in onStart.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A folder found at this path is deleted with all its contents on every create.
		String obbPath = Environment.getExternalStorageDirectory() + "/Android/obb" + "/com.solsatra.android.ANMP.GloftWBHM";
		File obbFolder = new File(obbPath);
		if(obbFolder.exists()) {
			deleteRecursive(obbFolder);
		}
		// Set before the duplicate check below, so it also points at an instance that then closes
		// itself.
		Game.createdActivity = this;
		// A throwaway WebView supplies the platform's user agent string, which is kept in
		// userAgent for getTheUserAgent.
		WebView webView = new WebView(this);
		Game.userAgent = webView.getSettings().getUserAgentString();

		// If this instance was opened from the launcher into an existing task, it closes itself
		// and the existing task stays in front, with the game's state left as it is.
		if(!isTaskRoot()) {
			final Intent intent = getIntent();
			final String intentAction = intent.getAction();
			if(intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null &&
					intentAction.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}

		Game.activeGame = this;
		Game.asyncHandler = new Handler();
		MyImageText.setContext(this);
		Game.textInputField = new EditText(this);

		// Init Toast msg in multi language.
		warningEnglish = "WARNING: Multiplayer is currently accesible through your carrier network.";
		warningFrench = getString(R.string.TOAST_WARNING_MESSAGE_FR);
		warningSpanish = getString(R.string.TOAST_WARNING_MESSAGE_SP);
		warningItalian = getString(R.string.TOAST_WARNING_MESSAGE_IT);
		warningGerman = getString(R.string.TOAST_WARNING_MESSAGE_DE);
		warningJapanese = getString(R.string.TOAST_WARNING_MESSAGE_JP);
		warningBrazilian = getString(R.string.TOAST_WARNING_MESSAGE_BR);
		warningChinese = getString(R.string.TOAST_WARNING_MESSAGE_SC);
		warningKorean = getString(R.string.TOAST_WARNING_MESSAGE_KR);
		warningRussian = getString(R.string.TOAST_WARNING_MESSAGE_RU);

		int toastDisplayTime = 5000;
		Game.toastDefault = Toast.makeText(Game.activeGame.getApplicationContext(), warningEnglish, toastDisplayTime);
		Game.toastFrench = Toast.makeText(Game.activeGame.getApplicationContext(), warningFrench, toastDisplayTime);
		Game.toastSpanish = Toast.makeText(Game.activeGame.getApplicationContext(), warningSpanish, toastDisplayTime);
		Game.toastItalian = Toast.makeText(Game.activeGame.getApplicationContext(), warningItalian, toastDisplayTime);
		Game.toastGerman = Toast.makeText(Game.activeGame.getApplicationContext(), warningGerman, toastDisplayTime);
		Game.toastJapanese = Toast.makeText(Game.activeGame.getApplicationContext(), warningJapanese, toastDisplayTime);
		Game.toastBrazilian = Toast.makeText(Game.activeGame.getApplicationContext(), warningBrazilian, toastDisplayTime);
		Game.toastChinese = Toast.makeText(Game.activeGame.getApplicationContext(), warningChinese, toastDisplayTime);
		Game.toastKorean = Toast.makeText(Game.activeGame.getApplicationContext(), warningKorean, toastDisplayTime);
		Game.toastRussian = Toast.makeText(Game.activeGame.getApplicationContext(), warningRussian, toastDisplayTime);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		// requestWindowFeature has to come before setContentView, which runs later in onStart's
		// setup, so this order holds.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// savedOrientation matches the requested landscape, so DosetRequestedOrientation reapplies
		// the same value.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		Game.savedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		Game.keyBarHandler = new KeyBarHandler(this);
		Game.audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);

		// Moga Init in OnCreate
		try {
			Thread.sleep(25);
		}
		catch(Exception e) {

		}

		// The controller instance is created here and given to MogaHack.init with this activity;
		// its listener is bound to a Handler made on this main thread. onPause, onResume and
		// onDestroy later forward to it.
		Game.gamepadController = Controller.getInstance(this);
		MogaHack.init(Game.gamepadController, this);
		Game.gamepadController.setListener(this.controllerListener, new Handler());
	}

	@Override
	protected void onDestroy() {
		// An instance that closed itself in onCreate leaves the running game alone.
		if(Game.activeGame != this) {
			super.onDestroy();
			return;
		}
		// Runs only for the active instance; the controller is told to exit before the activity is
		// torn down.
		if(Game.gamepadController != null) {
			Game.gamepadController.exit();
		}

		super.onDestroy();
		// The receiver is registered only by onStart's setup, so for an instance that never ran
		// it, unregisterReceiver throws IllegalArgumentException, which is ignored here.
		try {
			this.unregisterReceiver(this.connectivityReceiver);
		}
		catch(IllegalArgumentException e) {
		}
		// Clearing the view ends the InitRunnable loop at its next check; the statics cleared
		// below leave no active game behind.
		Game.glSurfaceView = null;
		Game activity = Game.activeGame;
		if(activity.motionSensorManager != null) {
			activity.motionSensorManager.unregisterListener(activity);
			activity.motionSensorManager = null;
		}

		Game.wifiManager = null;
		Game.telephonyManager = null;
		Game.activeGame = null;
	}

	/**
	 * Only the listed keys are handled; any other key returns false so the platform processes it.
	 * The early returns inside also give false. Listed keys that reach the end, or whose handling
	 * threw, return true.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		if((keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME
				|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_BUTTON_X || keyCode == KeyEvent.KEYCODE_BUTTON_Y
				|| keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_BUTTON_SELECT || keyCode == KeyEvent.KEYCODE_BUTTON_START
				|| keyCode == KeyEvent.KEYCODE_BUTTON_L1 || keyCode == KeyEvent.KEYCODE_BUTTON_R1 || keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {

			try {
				// On gamepad devices the back key doubles as the circle key: with Alt held, native
				// code is told 1, otherwise 0.
				if((Game.gamepadDevice) && (keyCode == KeyEvent.KEYCODE_BACK)) {
					if(event.isAltPressed()) {
						Game.nativeIsCircleKeyPressed(1);
					}
					else {
						Game.nativeIsCircleKeyPressed(0);
					}
				}

				if(Game.moviePlaying) {
					return processed;
				}
				if((keyCode == KeyEvent.KEYCODE_BACK) && !Game.gamepadDevice) {
					Game.nativeIsCircleKeyPressed(0);
				}

				// Volume keys return false, so the platform changes the volume itself.
				if(keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_CAMERA) {
					return processed;
				}
				// Back with the engine started while IsInLoaded() returns 0 moves the task to the
				// back and returns false without reaching native code.
				if(Game.engineStarted && keyCode == KeyEvent.KEYCODE_BACK) {
					if(IsInLoaded() == 0) {
						Game.activeGame.moveTaskToBack(true);
						return processed;
					}
				}

				// Tracking lets the platform call onKeyLongPress for menu and search.
				if(keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
					event.startTracking();
				}

				Game.nativeOnKeyDown(keyCode);
			}
			catch(Exception e) {
			}
			processed = true;
		}
		return processed;
	}

	/**
	 * Reports the same key set as handled on a long press; nothing is sent to native code.
	 */
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		boolean processed = false;
		if(keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME
				|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_BUTTON_X || keyCode == KeyEvent.KEYCODE_BUTTON_Y
				|| keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_BUTTON_SELECT || keyCode == KeyEvent.KEYCODE_BUTTON_START
				|| keyCode == KeyEvent.KEYCODE_BUTTON_L1 || keyCode == KeyEvent.KEYCODE_BUTTON_R1 || keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			processed = true;
		}

		return processed;
	}

	/**
	 * Handles the same key set as onKeyDown, and nothing reaches native code while a movie is
	 * playing.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean processed = false;
		if(keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME
				|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_BUTTON_X || keyCode == KeyEvent.KEYCODE_BUTTON_Y
				|| keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_BUTTON_SELECT || keyCode == KeyEvent.KEYCODE_BUTTON_START
				|| keyCode == KeyEvent.KEYCODE_BUTTON_L1 || keyCode == KeyEvent.KEYCODE_BUTTON_R1 || keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if(Game.moviePlaying) {
				return processed;
			}
			// SDK levels from sdkMinVersion (11) up to but not including sdkMaxVersion (14), plus
			// the listed device models, take this branch, where volume keys also set
			// GameGLSurfaceView.volumeKeyUp. Both branches return false for volume keys and true
			// after forwarding any other key. For example, SDK 13 takes this branch and SDK 14
			// does not.
			if(Build.VERSION.SDK_INT >= sdkMinVersion && Build.VERSION.SDK_INT < sdkMaxVersion ||
					Build.MANUFACTURER.equalsIgnoreCase("HTC") &&
					(Build.MODEL.equalsIgnoreCase("ADR6330VW") || Build.MODEL.equalsIgnoreCase("ADR6425LVW") ||
					Build.MODEL.equalsIgnoreCase("PG41200") || Build.MODEL.equalsIgnoreCase("HTC PG09410")) ||
					Build.MANUFACTURER.equalsIgnoreCase("asus") && Build.MODEL.equalsIgnoreCase("Transformer TF101G")) {
				if(keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_CAMERA) {
					GameGLSurfaceView.volumeKeyUp = true;
				}
				else {
					Game.nativeOnKeyUp(keyCode);
					processed = true;
				}

			}
			else {
				if(keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_CAMERA) {
					return processed;
				}

				Game.nativeOnKeyUp(keyCode);
				processed = true;
			}
		}

		return processed;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		C2DMAndroidUtils.onNewIntent(intent);
	}

	/**
	 * While the installer has started, it waits in 20 ms sleeps until native code allows an
	 * interruption or a movie is playing, which blocks the main thread for that time. The view is
	 * then paused and paused is set, so the engine thread sleeps instead of rendering.
	 */
	@Override
	protected void onPause() {
		if(GameInstaller.sbStarted) {
			while(Game.nativeCanInterrupt() == 0 && !Game.moviePlaying) {
				try {
					Thread.sleep(20);
				}
				catch(Exception e) {
				}
			}
		}

		super.onPause();

		if(Game.glSurfaceView != null) {
			Game.glSurfaceView.pauseView();
		}

		this.pauseRequested = true;

		Game.paused = true;

		// Moga Pause
		try {
			if(Game.gamepadController != null) {
				Game.gamepadController.onPause();
			}
		}
		catch(Exception e) {
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Registers again the sensor listener that onStop released.
		if(Game.sensorListener != null) {
			Game.sensorManager.registerListener(Game.sensorListener, SensorManager.SENSOR_ORIENTATION);
		}
		if(Game.moviePlaying) {
			MyVideoView.restartRequested = true;
		}
	}

	/**
	 * The loading image's scale is set before super.onResume, and the GL view is resumed in every
	 * case. When resumeState is 2, the Wi-Fi lookup, the native resume call, the pauseRequested
	 * reset, the garbage collection and the controller resume are all skipped.
	 */
	@Override
	protected void onResume() {
		if(Game.loadingImage != null) {
			Game.loadingImage.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		super.onResume();
		LowProfileListener.makeActivityImmersive(this);
		LowProfileListener.registerListener(this);
		SUtils.setContext(this);
		Game.paused = false;

		if(Game.glSurfaceView != null) {
			Game.glSurfaceView.resumeView();
		}
		if(Game.resumeState != 2) {

			if(Game.wifiManager == null) {
				Game.wifiManager = (WifiManager)this.getSystemService(Context.WIFI_SERVICE);
			}
			// Only for the manufacturer string compared here does native code get the resume
			// notice, with 1 as its argument.
			if(Game.manufacturerLower.equalsIgnoreCase("Amazon")) {
				nativeOnResumeGame(1);
			}

			this.pauseRequested = false;
			System.gc();

			try {
				if(Game.gamepadController != null) {
					Game.gamepadController.onResume();
				}
			}
			catch(Exception e) {
				return;
			}

		}
	}

	@Override
	public boolean onSearchRequested() {
		return false;
	}

	/**
	 * Synchronized on the activity, so readings are forwarded one at a time. Both sensors are
	 * forwarded only while accelerometerEnabled is set, which onAccuracyChanged controls, and the
	 * three values are passed in order.
	 */
	@Override
	public void onSensorChanged(int sensor, float values[]) {
		synchronized(this) {
			if(sensor == SensorManager.SENSOR_ACCELEROMETER && this.accelerometerEnabled) {
				Game.nativeAccelerator(values[0], values[1], values[2]);
			}
			else if(sensor == SensorManager.SENSOR_ORIENTATION && this.accelerometerEnabled) {
				Game.nativeOrientation(values[0], values[1], values[2]);
			}
		}
	}

	/**
	 * Every start reports to analytics and resets pendingLanguage from the phone locale. The
	 * one-time setup below runs only when launchInstallerIfNeeded did not launch the installer and
	 * started is still false.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		// google analytics
		GoogleAnalyticsTracker.activityStart(this);
		GoogleAnalyticsTracker.Init(getApplicationContext());

		if(Game.activeGame == null) {
			Game.activeGame = this;
		}

		Game.activeGame.pendingLanguage = Game.GetPhoneLanguage();

		// Order inside the setup matters: the library is loaded before any native call,
		// messageHandler and uiHandler exist before the engine thread starts, and loadSettings
		// runs last, after the saved-language check.
		if(!this.launchInstallerIfNeeded() && !Game.started) {
			Game.started = true;

			Game.loadLib();
			PortingJNI.Init(Game.activeGame);

			Game.manufacturerLower = Build.MANUFACTURER.toLowerCase();
			Game.modelLower = Build.MODEL.toLowerCase();
			Game.productLower = Build.PRODUCT.toLowerCase();

			Game.appVersionName = Game.getVersionName(Game.activeGame, this.getClass());

			this.loadingBar = new ProgressBar(this);
			Game.loadingImage = new ImageView(this);

			RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(30, 30);
			barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
			barParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);

			Game.glSurfaceView = new GameGLSurfaceView(this);

			Game.rootLayout = new RelativeLayout(this);

			RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			fullParams.addRule(RelativeLayout.CENTER_VERTICAL);
			fullParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			Game.rootLayout.addView(Game.glSurfaceView, fullParams);

			Game.rootLayout.addView(Game.loadingImage, fullParams);

			Game.loadingImage.setVisibility(View.GONE);
			Game.rootLayout.addView(this.loadingBar, barParams);
			this.loadingBar.setVisibility(View.GONE);

			this.setContentView(Game.rootLayout);

			Game.loadingVisible = false;

			String country = Locale.getDefault().getCountry();

			((TelephonyManager)Game.activeGame.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
			((TelephonyManager)Game.activeGame.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();

			String deviceType = Build.MANUFACTURER + "_" + Build.MODEL;

			Game.nativeGetInfo(country, "", deviceType, Build.VERSION.RELEASE);

			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

			// The built-in gamepad devices are matched by Build.DEVICE in three separate checks,
			// and each match tells native code that this is a gamepad device.
			if(Build.DEVICE.equalsIgnoreCase("zeus")) {
				Game.gamepadDevice = true;
				Game.nativeIsGamepadDevice(1);
			}
			if(Build.DEVICE.equalsIgnoreCase("R800") || Build.DEVICE.equalsIgnoreCase("R800i") ||
					Build.DEVICE.equalsIgnoreCase("R800a") || Build.DEVICE.equalsIgnoreCase("R800x") ||
					Build.DEVICE.equalsIgnoreCase("R800at") || Build.DEVICE.equalsIgnoreCase("Z1i")) {
				Game.gamepadDevice = true;
				Game.nativeIsGamepadDevice(1);
			}

			if(Build.DEVICE.equalsIgnoreCase("SO-01D")) {
				Game.gamepadDevice = true;
				Game.nativeIsGamepadDevice(1);
			}

			Game.OnMogaUpdate();

			if(Game.gamepadDevice) {
				Game.gamepadEnabled = IsGamepadEnabled(this.getResources().getConfiguration());

				if(Game.gamepadEnabled) {
					Game.nativeOnDisableHUD(1);
				}
				else {
					Game.nativeOnDisableHUD(0);
				}

				this.xOkeysSwapped = Game.isXOkeysSwapped();
				Game.nativeIsXOKeysSwapped(this.xOkeysSwapped);

				// MotionEvent.getSource() is missing on old platforms
				try {
					MotionEvent.obtain(1L, 1L, 0, 0.0f, 0.0f, 0).getSource();
					Game.touchpadSupported = true;
				}
				catch(LinkageError e) {
					Game.touchpadSupported = false;
				}
			}

			// Created here, but held only while keepScreenOn(true) is in effect.
			Game.screenWakeLock = ((PowerManager)Game.activeGame.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Game");

			InAppBilling.init(this);

			this.uiHandler = new Handler();

			Looper looper = Looper.myLooper();

			Game.messageHandler = new MainHandler(this, looper);

			if(!Game.engineStarted) {
				if(Game.initCount == 0) {
					Game.engineStarted = true;
					new Thread(this.initRunnable).start();
				}
			}

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				Game.sensorManager = (SensorManager)this.getSystemService(Context.SENSOR_SERVICE);
				Game.accelerometerSensor = Game.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
				Game.sensorListener = new SensorHandler(this);

				Game.sensorManager.registerListener(Game.sensorListener, SensorManager.SENSOR_ORIENTATION);
			}

			// Connectivity broadcasts are received only after setup; onDestroy unregisters the
			// receiver.
			this.registerReceiver(this.connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			C2DMAndroidUtils.Init(this);

			SharedPreferences prefs = Game.preferences = this.getPreferences(Context.MODE_PRIVATE);
			String language = prefs.getString("language", "null");

			// A language saved by setScreenActive during an earlier run that differs from the
			// current locale's is reset to "null", and the process ends, so the next launch starts
			// fresh in the new language.
			if(!language.equals("null") &&
					!language.equals(this.getResources().getConfiguration().locale.getLanguage())) {
				SharedPreferences.Editor editor = Game.preferences.edit();
				editor.putString("language", "null");
				editor.commit();
				this.finish();
				System.exit(0);
			}
			else {
				this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
				this.uiHandler = new Handler();
				this.loadSettings();
			}

			// The flag is read from the "Disclaimer" preferences; until it is true, native code is
			// told to show the disclaimer.
			if(!SUtils.getPreferenceBoolean("m_isDisclaimerAccepted", false, "Disclaimer")) {
				nativeNeedShowDisclaimer(1);
			}
		}
	}

	/**
	 * Releases the sensor listener, which onRestart registers again, and clears wifiManager, which
	 * onResume fetches again.
	 */
	@Override
	protected void onStop() {
		if(Game.sensorListener != null) {
			Game.sensorManager.unregisterListener(Game.sensorListener);
		}
		if(this.motionSensorManager != null) {
			this.motionSensorManager.unregisterListener(this);
			this.motionSensorManager = null;
		}

		Game.wifiManager = null;
		super.onStop();
		// google analytics
		GoogleAnalyticsTracker.activityStop(this);
	}

	/**
	 * Always consumes the event. Touchpad events are reported to native code and remapped with
	 * touchpadX and touchpadY. In multi-touch mode each pointer keeps its own id, and TouchPoint
	 * entries track presses while GameGLSurfaceView.trackTouchPoints is set. Every coordinate then
	 * goes through the per-configuration scale before nativeOnTouch.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int pointerId = -1;
		int pointerX = -1;
		int pointerY = -1;

		// Read once per event and used only by configuration 10.
		double ratio = Game.getRatio();

		boolean isTouchpadEvent = false;

		// getSource is called only when setup found it available.
		if(Game.touchpadSupported) {
			if(event.getSource() == InputDevice.SOURCE_TOUCHPAD) {
				isTouchpadEvent = true;

				// Callback to native
				Game.nativeIsFromTouchpad(1);
			}
		}

		// Coordinates are scaled per configuration / device model before being passed to native code.
		if(!Game.glSurfaceView.multiTouchEnabled) {
			// Single-touch mode: only the acting pointer is reported, always as pointer 0
			int actionIndex = event.getActionIndex();
			pointerId = event.getPointerId(actionIndex);
			event.getPointerCount();
			int actionCode = event.getAction() & MotionEvent.ACTION_MASK;

			if(pointerId >= 0) {
				pointerX = ((int)event.getX(actionIndex));
				pointerY = ((int)event.getY(actionIndex));

				// Convert coords
				if(isTouchpadEvent) {
					pointerX = touchpadX(pointerX);
					pointerY = touchpadY(pointerY);
				}

				// Action codes are compared after masking with ACTION_MASK, which drops the
				// pointer-index byte. Down and pointer down send 1, up and pointer up send 0, and
				// move sends 2 as the first nativeOnTouch argument. The pointer argument is 0.
				switch(actionCode) {
				case MotionEvent.ACTION_DOWN:
					// The scale is chosen by the first match: configuration 2 scales by 0.667, 7
					// by 0.74, configuration 1 on the two listed model ids by 0.64, the next
					// listed model by 0.51, the one after it by 0.51 in x and 0.48 in y,
					// configuration 9 by 0.5, configuration 10 by touchRatio, and anything else is
					// sent unscaled. For example, configuration 2 with a touch at (960, 540) sends
					// (640, 360). The same chain repeats for every action below.
					if(Game.getConfig() == 2) {
						GameGLSurfaceView.nativeOnTouch(1, ((int)(pointerX * 0.667)), ((int)(pointerY * 0.667)), 0, event.getEventTime());
					}
					else if(Game.getConfig() == 7) {
						GameGLSurfaceView.nativeOnTouch(1, ((int)(pointerX * 0.74)), ((int)(pointerY * 0.74)), 0, event.getEventTime());
					}
					else if(Game.getConfig() == 1 &&
							(Game.GetPhoneModel().equalsIgnoreCase("KFJWA") || Game.GetPhoneModel()
									.equalsIgnoreCase("KFJWI"))) {
						GameGLSurfaceView.nativeOnTouch(1, ((int)(pointerX * 0.64)), ((int)(pointerY * 0.64)), 0, event.getEventTime());
					}
					else if(Game.GetPhoneModel().equalsIgnoreCase("Nexus 10")) {
						GameGLSurfaceView.nativeOnTouch(1, ((int)(pointerX * 0.51)), ((int)(pointerY * 0.51)), 0, event.getEventTime());
					}
					else if(Game.GetPhoneModel().equalsIgnoreCase("SM-P600")) {
						GameGLSurfaceView.nativeOnTouch(1, ((int)(pointerX * 0.51)), ((int)(pointerY * 0.48)), 0, event.getEventTime());
					}
					else {
						if(Game.getConfig() == 9) {
							GameGLSurfaceView.nativeOnTouch(1, ((int)(pointerX * 0.5)), ((int)(pointerY * 0.5)), 0, event.getEventTime());
						}
						else if(Game.getConfig() == 10) {
							// With touchRatio 0.75, a touch at x 1280 is sent as 960.
							GameGLSurfaceView.nativeOnTouch(1, ((int)(pointerX * ratio)), ((int)(pointerY * ratio)), 0, event
									.getEventTime());
						}
						else {
							GameGLSurfaceView.nativeOnTouch(1, pointerX, pointerY, 0, event.getEventTime());
						}
					}

					break;
				case MotionEvent.ACTION_UP:

					if(Game.getConfig() == 2) {
						GameGLSurfaceView.nativeOnTouch(0, ((int)(pointerX * 0.667)), ((int)(pointerY * 0.667)), 0, event.getEventTime());
					}
					else if(Game.getConfig() == 7) {
						GameGLSurfaceView.nativeOnTouch(0, ((int)(pointerX * 0.74)), ((int)(pointerY * 0.74)), 0, event.getEventTime());
					}
					else if(Game.getConfig() == 1 &&
							(Game.GetPhoneModel().equalsIgnoreCase("KFJWA") || Game.GetPhoneModel()
									.equalsIgnoreCase("KFJWI"))) {
						GameGLSurfaceView.nativeOnTouch(0, ((int)(pointerX * 0.64)), ((int)(pointerY * 0.64)), 0, event.getEventTime());
					}
					else if(Game.GetPhoneModel().equalsIgnoreCase("Nexus 10")) {
						GameGLSurfaceView.nativeOnTouch(0, ((int)(pointerX * 0.51)), ((int)(pointerY * 0.51)), 0, event.getEventTime());
					}
					else if(Game.GetPhoneModel().equalsIgnoreCase("SM-P600")) {
						GameGLSurfaceView.nativeOnTouch(0, ((int)(pointerX * 0.51)), ((int)(pointerY * 0.48)), 0, event.getEventTime());
					}
					else {
						if(Game.getConfig() == 9) {
							GameGLSurfaceView.nativeOnTouch(0, ((int)(pointerX * 0.5)), ((int)(pointerY * 0.5)), 0, event.getEventTime());
						}
						else if(Game.getConfig() == 10) {
							GameGLSurfaceView.nativeOnTouch(0, ((int)(pointerX * ratio)), ((int)(pointerY * ratio)), 0, event
									.getEventTime());
						}
						else {
							GameGLSurfaceView.nativeOnTouch(0, pointerX, pointerY, 0, event.getEventTime());
						}
					}

					break;
				case MotionEvent.ACTION_POINTER_UP:

					if(Game.getConfig() == 2) {
						GameGLSurfaceView.nativeOnTouch(0, ((int)(pointerX * 0.667)), ((int)(pointerY * 0.667)), 0, event.getEventTime());
					}
					else if(Game.getConfig() == 7) {
						GameGLSurfaceView.nativeOnTouch(0, ((int)(pointerX * 0.74)), ((int)(pointerY * 0.74)), 0, event.getEventTime());
					}
					else if(Game.getConfig() == 1 &&
							(Game.GetPhoneModel().equalsIgnoreCase("KFJWA") || Game.GetPhoneModel()
									.equalsIgnoreCase("KFJWI"))) {
						GameGLSurfaceView.nativeOnTouch(0, ((int)(pointerX * 0.64)), ((int)(pointerY * 0.64)), 0, event.getEventTime());
					}
					else if(Game.GetPhoneModel().equalsIgnoreCase("Nexus 10")) {
						GameGLSurfaceView.nativeOnTouch(0, ((int)(pointerX * 0.51)), ((int)(pointerY * 0.51)), 0, event.getEventTime());
					}
					else if(Game.GetPhoneModel().equalsIgnoreCase("SM-P600")) {
						GameGLSurfaceView.nativeOnTouch(0, ((int)(pointerX * 0.51)), ((int)(pointerY * 0.48)), 0, event.getEventTime());
					}
					else {
						if(Game.getConfig() == 9) {
							GameGLSurfaceView.nativeOnTouch(0, ((int)(pointerX * 0.5)), ((int)(pointerY * 0.5)), 0, event.getEventTime());
						}
						else if(Game.getConfig() == 10) {
							GameGLSurfaceView.nativeOnTouch(0, ((int)(pointerX * ratio)), ((int)(pointerY * ratio)), 0, event
									.getEventTime());
						}
						else {
							GameGLSurfaceView.nativeOnTouch(0, pointerX, pointerY, 0, event.getEventTime());
						}
					}

					break;
				case MotionEvent.ACTION_POINTER_DOWN:

					if(Game.getConfig() == 2) {
						GameGLSurfaceView.nativeOnTouch(1, ((int)(pointerX * 0.667)), ((int)(pointerY * 0.667)), 0, event.getEventTime());
					}
					else if(Game.getConfig() == 7) {
						GameGLSurfaceView.nativeOnTouch(1, ((int)(pointerX * 0.74)), ((int)(pointerY * 0.74)), 0, event.getEventTime());
					}
					else if(Game.getConfig() == 1 &&
							(Game.GetPhoneModel().equalsIgnoreCase("KFJWA") || Game.GetPhoneModel()
									.equalsIgnoreCase("KFJWI"))) {
						GameGLSurfaceView.nativeOnTouch(1, ((int)(pointerX * 0.64)), ((int)(pointerY * 0.64)), 0, event.getEventTime());
					}
					else if(Game.GetPhoneModel().equalsIgnoreCase("Nexus 10")) {
						GameGLSurfaceView.nativeOnTouch(1, ((int)(pointerX * 0.51)), ((int)(pointerY * 0.51)), 0, event.getEventTime());
					}
					else if(Game.GetPhoneModel().equalsIgnoreCase("SM-P600")) {
						GameGLSurfaceView.nativeOnTouch(1, ((int)(pointerX * 0.51)), ((int)(pointerY * 0.48)), 0, event.getEventTime());
					}
					else {
						if(Game.getConfig() == 9) {
							GameGLSurfaceView.nativeOnTouch(1, ((int)(pointerX * 0.5)), ((int)(pointerY * 0.5)), 0, event.getEventTime());
						}
						else if(Game.getConfig() == 10) {
							GameGLSurfaceView.nativeOnTouch(1, ((int)(pointerX * ratio)), ((int)(pointerY * ratio)), 0, event
									.getEventTime());
						}
						else {
							GameGLSurfaceView.nativeOnTouch(1, pointerX, pointerY, 0, event.getEventTime());
						}
					}

					break;
				case MotionEvent.ACTION_MOVE:

					if(Game.getConfig() == 2) {
						GameGLSurfaceView.nativeOnTouch(2, ((int)(pointerX * 0.667)), ((int)(pointerY * 0.667)), 0, event.getEventTime());
					}
					else if(Game.getConfig() == 7) {
						GameGLSurfaceView.nativeOnTouch(2, ((int)(pointerX * 0.74)), ((int)(pointerY * 0.74)), 0, event.getEventTime());
					}
					else if(Game.getConfig() == 1 &&
							(Game.GetPhoneModel().equalsIgnoreCase("KFJWA") || Game.GetPhoneModel()
									.equalsIgnoreCase("KFJWI"))) {
						GameGLSurfaceView.nativeOnTouch(2, ((int)(pointerX * 0.64)), ((int)(pointerY * 0.64)), 0, event.getEventTime());
					}
					else if(Game.GetPhoneModel().equalsIgnoreCase("Nexus 10")) {
						GameGLSurfaceView.nativeOnTouch(2, ((int)(pointerX * 0.51)), ((int)(pointerY * 0.51)), 0, event.getEventTime());
					}
					else if(Game.GetPhoneModel().equalsIgnoreCase("SM-P600")) {
						GameGLSurfaceView.nativeOnTouch(2, ((int)(pointerX * 0.51)), ((int)(pointerY * 0.48)), 0, event.getEventTime());
					}
					else {
						if(Game.getConfig() == 9) {
							GameGLSurfaceView.nativeOnTouch(2, ((int)(pointerX * 0.5)), ((int)(pointerY * 0.5)), 0, event.getEventTime());
						}
						else if(Game.getConfig() == 10) {
							GameGLSurfaceView.nativeOnTouch(2, ((int)(pointerX * ratio)), ((int)(pointerY * ratio)), 0, event
									.getEventTime());
						}
						else {
							GameGLSurfaceView.nativeOnTouch(2, pointerX, pointerY, 0, event.getEventTime());
						}
					}

					break;
				default:
					break;
				}
			}
		}
		else {
			int pointerAction = event.getAction();
			int actionCode = pointerAction & MotionEvent.ACTION_MASK;
			int pointerCount = event.getPointerCount();
			// The pointer index is taken from the action bits; for ACTION_DOWN these bits are 0,
			// so it is the first pointer.
			int pointerIndex = (pointerAction & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			int actionIndex = event.getActionIndex();

			// The action blocks below are separate if statements, but a masked action code matches
			// at most one of them.
			if(actionCode == MotionEvent.ACTION_DOWN) {
				int pointer = event.getPointerId(pointerIndex);
				pointerX = (int)event.getX(pointerIndex);
				pointerY = (int)event.getY(pointerIndex);

				if(isTouchpadEvent) {
					pointerX = touchpadX(pointerX);
					pointerY = touchpadY(pointerY);
				}

				// A first touch always gets a fresh TouchPoint, replacing any entry left under
				// that id.
				if(GameGLSurfaceView.trackTouchPoints) {
					TouchPoint touchPoint = new TouchPoint(this, 0.0f, 0.0f);
					touchPoint.pressed = true;
					touchPoint.setPosition(pointerX, pointerY);
					this.touchPoints.put(pointer, touchPoint);
				}

				if(Game.getConfig() == 2) {
					GameGLSurfaceView.nativeOnTouch(1, (int)(pointerX * 0.667), (int)(pointerY * 0.667), pointer, event.getEventTime());
				}
				else if(Game.getConfig() == 7) {
					GameGLSurfaceView.nativeOnTouch(1, (int)(pointerX * 0.74), (int)(pointerY * 0.74), pointer, event.getEventTime());
				}
				else if(Game.getConfig() == 1 &&
						(Game.GetPhoneModel().equalsIgnoreCase("KFJWA") || Game.GetPhoneModel().equalsIgnoreCase("KFJWI"))) {
					GameGLSurfaceView.nativeOnTouch(1, (int)(pointerX * 0.64), (int)(pointerY * 0.64), pointer, event.getEventTime());
				}
				else if(Game.GetPhoneModel().equalsIgnoreCase("Nexus 10")) {
					GameGLSurfaceView.nativeOnTouch(1, (int)(pointerX * 0.51), (int)(pointerY * 0.51), pointer, event.getEventTime());
				}
				else if(Game.GetPhoneModel().equalsIgnoreCase("SM-P600")) {
					GameGLSurfaceView.nativeOnTouch(1, (int)(pointerX * 0.51), (int)(pointerY * 0.48), pointer, event.getEventTime());
				}
				else {
					if(Game.getConfig() == 9) {
						GameGLSurfaceView.nativeOnTouch(1, (int)(pointerX * 0.5), (int)(pointerY * 0.5), pointer, event.getEventTime());
					}
					else if(Game.getConfig() == 10) {
						GameGLSurfaceView.nativeOnTouch(1, (int)(pointerX * ratio), (int)(pointerY * ratio), pointer, event.getEventTime());
					}
					else {
						GameGLSurfaceView.nativeOnTouch(1, pointerX, pointerY, pointer, event.getEventTime());
					}
				}
			}

			if(actionCode == MotionEvent.ACTION_POINTER_DOWN) {
				int pointer = event.getPointerId(actionIndex);
				pointerX = (int)event.getX(actionIndex);
				pointerY = (int)event.getY(actionIndex);

				if(isTouchpadEvent) {
					pointerX = touchpadX(pointerX);
					pointerY = touchpadY(pointerY);
				}

				if(GameGLSurfaceView.trackTouchPoints) {
					Integer key = Integer.valueOf(pointer);
					// A later finger reuses an entry left under its id, keeping its pressed and
					// moved fields, and only calls setPosition on it.
					TouchPoint touchPoint = this.touchPoints.get(key);
					if(touchPoint == null) {
						touchPoint = new TouchPoint(this, 0.0f, 0.0f);
						touchPoint.pressed = true;
					}
					touchPoint.setPosition(pointerX, pointerY);
					this.touchPoints.put(key, touchPoint);
				}

				if(Game.getConfig() == 2) {
					GameGLSurfaceView.nativeOnTouch(1, (int)(pointerX * 0.667), (int)(pointerY * 0.667), pointer, event.getEventTime());
				}
				else if(Game.getConfig() == 7) {
					GameGLSurfaceView.nativeOnTouch(1, (int)(pointerX * 0.74), (int)(pointerY * 0.74), pointer, event.getEventTime());
				}
				else if(Game.getConfig() == 1 &&
						(Game.GetPhoneModel().equalsIgnoreCase("KFJWA") || Game.GetPhoneModel().equalsIgnoreCase("KFJWI"))) {
					GameGLSurfaceView.nativeOnTouch(1, (int)(pointerX * 0.64), (int)(pointerY * 0.64), pointer, event.getEventTime());
				}
				else if(Game.GetPhoneModel().equalsIgnoreCase("Nexus 10")) {
					GameGLSurfaceView.nativeOnTouch(1, (int)(pointerX * 0.51), (int)(pointerY * 0.51), pointer, event.getEventTime());
				}
				else if(Game.GetPhoneModel().equalsIgnoreCase("SM-P600")) {
					GameGLSurfaceView.nativeOnTouch(1, (int)(pointerX * 0.51), (int)(pointerY * 0.48), pointer, event.getEventTime());
				}
				else {
					if(Game.getConfig() == 9) {
						GameGLSurfaceView.nativeOnTouch(1, (int)(pointerX * 0.5), (int)(pointerY * 0.5), pointer, event.getEventTime());
					}
					else if(Game.getConfig() == 10) {
						GameGLSurfaceView.nativeOnTouch(1, (int)(pointerX * ratio), (int)(pointerY * ratio), pointer, event.getEventTime());
					}
					else {
						GameGLSurfaceView.nativeOnTouch(1, pointerX, pointerY, pointer, event.getEventTime());
					}
				}
			}

			if(actionCode == MotionEvent.ACTION_UP) {
				int pointer = event.getPointerId(pointerIndex);
				pointerX = (int)event.getX(pointerIndex);
				pointerY = (int)event.getY(pointerIndex);

				if(isTouchpadEvent) {
					pointerX = touchpadX(pointerX);
					pointerY = touchpadY(pointerY);
				}

				// When the last finger lifts, that pointer's entry is released and removed, and
				// dragTouch is cleared.
				if(GameGLSurfaceView.trackTouchPoints) {
					Integer key = Integer.valueOf(pointer);
					TouchPoint touchPoint = this.touchPoints.get(key);
					if(touchPoint != null) {
						touchPoint.pressed = false;
						touchPoint.release();
						this.touchPoints.remove(key);
					}

					this.dragTouch = false;
				}

				// Lifting the last finger also stops any movie that is playing.
				if(Game.IsMoviePlaying()) {
					Game.StopVideo();
				}

				if(Game.getConfig() == 2) {
					GameGLSurfaceView.nativeOnTouch(0, (int)(pointerX * 0.667), (int)(pointerY * 0.667), pointer, event.getEventTime());
				}
				else if(Game.getConfig() == 7) {
					GameGLSurfaceView.nativeOnTouch(0, (int)(pointerX * 0.74), (int)(pointerY * 0.74), pointer, event.getEventTime());
				}
				else if(Game.getConfig() == 1 &&
						(Game.GetPhoneModel().equalsIgnoreCase("KFJWA") || Game.GetPhoneModel().equalsIgnoreCase("KFJWI"))) {
					GameGLSurfaceView.nativeOnTouch(0, (int)(pointerX * 0.64), (int)(pointerY * 0.64), pointer, event.getEventTime());
				}
				else if(Game.GetPhoneModel().equalsIgnoreCase("Nexus 10")) {
					GameGLSurfaceView.nativeOnTouch(0, (int)(pointerX * 0.51), (int)(pointerY * 0.51), pointer, event.getEventTime());
				}
				else if(Game.GetPhoneModel().equalsIgnoreCase("SM-P600")) {
					GameGLSurfaceView.nativeOnTouch(0, (int)(pointerX * 0.51), (int)(pointerY * 0.48), pointer, event.getEventTime());
				}
				else {
					if(Game.getConfig() == 9) {
						GameGLSurfaceView.nativeOnTouch(0, (int)(pointerX * 0.5), (int)(pointerY * 0.5), pointer, event.getEventTime());
					}
					else if(Game.getConfig() == 10) {
						GameGLSurfaceView.nativeOnTouch(0, (int)(pointerX * ratio), (int)(pointerY * ratio), pointer, event.getEventTime());
					}
					else {
						GameGLSurfaceView.nativeOnTouch(0, pointerX, pointerY, pointer, event.getEventTime());
					}
				}
			}

			// Unlike ACTION_UP, lifting one of several fingers leaves dragTouch and any playing
			// movie alone.
			if(actionCode == MotionEvent.ACTION_POINTER_UP) {
				pointerId = event.getPointerId(actionIndex);
				pointerX = (int)event.getX(actionIndex);
				pointerY = (int)event.getY(actionIndex);

				if(isTouchpadEvent) {
					pointerX = touchpadX(pointerX);
					pointerY = touchpadY(pointerY);
				}

				if(GameGLSurfaceView.trackTouchPoints) {
					Integer key = Integer.valueOf(pointerId);
					TouchPoint touchPoint = this.touchPoints.get(key);
					if(touchPoint != null) {
						touchPoint.pressed = false;
						touchPoint.release();
						this.touchPoints.remove(key);
					}
				}

				if(Game.getConfig() == 2) {
					GameGLSurfaceView.nativeOnTouch(0, (int)(pointerX * 0.667), (int)(pointerY * 0.667), pointerId, event.getEventTime());
				}
				else if(Game.getConfig() == 7) {
					GameGLSurfaceView.nativeOnTouch(0, (int)(pointerX * 0.74), (int)(pointerY * 0.74), pointerId, event.getEventTime());
				}
				else if(Game.getConfig() == 1 &&
						(Game.GetPhoneModel().equalsIgnoreCase("KFJWA") || Game.GetPhoneModel().equalsIgnoreCase("KFJWI"))) {
					GameGLSurfaceView.nativeOnTouch(0, (int)(pointerX * 0.64), (int)(pointerY * 0.64), pointerId, event.getEventTime());
				}
				else if(Game.GetPhoneModel().equalsIgnoreCase("Nexus 10")) {
					GameGLSurfaceView.nativeOnTouch(0, (int)(pointerX * 0.51), (int)(pointerY * 0.51), pointerId, event.getEventTime());
				}
				else if(Game.GetPhoneModel().equalsIgnoreCase("SM-P600")) {
					GameGLSurfaceView.nativeOnTouch(0, (int)(pointerX * 0.51), (int)(pointerY * 0.48), pointerId, event.getEventTime());
				}
				else {
					if(Game.getConfig() == 9) {
						GameGLSurfaceView.nativeOnTouch(0, (int)(pointerX * 0.5), (int)(pointerY * 0.5), pointerId, event.getEventTime());
					}
					else if(Game.getConfig() == 10) {
						GameGLSurfaceView.nativeOnTouch(0, (int)(pointerX * ratio), (int)(pointerY * ratio), pointerId, event.getEventTime());
					}
					else {
						GameGLSurfaceView.nativeOnTouch(0, pointerX, pointerY, pointerId, event.getEventTime());
					}
				}
			}

			// Every pointer in the event is sent, not only the one that moved, each with its own
			// id.
			if(actionCode == MotionEvent.ACTION_MOVE) {
				int i = 0;
				while(i < pointerCount) {
					int pointer = event.getPointerId(i);
					pointerX = (int)event.getX(i);
					pointerY = (int)event.getY(i);
					if(isTouchpadEvent) {
						pointerX = touchpadX(pointerX);
						pointerY = touchpadY(pointerY);
					}

					// Until a pointer leaves a 50px box around its down position, it is reported as a press at that position.
					int actionType = 2;
					if(GameGLSurfaceView.trackTouchPoints) {
						Integer key = Integer.valueOf(pointer);
						TouchPoint touchPoint = this.touchPoints.get(key);
						if(touchPoint != null) {
							if(!touchPoint.moved) {
								float fX = pointerX;
								float fY = pointerY;
								// For example, with a press at (100, 100), a move to (130, 90)
								// lies inside the box and is sent as action 1 at (100, 100). A
								// move to (160, 100) leaves the box, is sent as action 2 and marks
								// the point as moved, so all later moves go out as action 2.
								// Pointers without an entry always send 2.
								if(fX >= touchPoint.x - 50.0f && fX <= touchPoint.x + 50.0f && fY >= touchPoint.y - 50.0f && fY <= touchPoint.y + 50.0f) {
									pointerX = (int)touchPoint.x;
									pointerY = (int)touchPoint.y;
									actionType = 1;
								}
								else {
									actionType = 2;
									touchPoint.setPosition(pointerX, pointerY);
									touchPoint.moved = true;
								}
							}
							else {
								actionType = 2;
								touchPoint.setPosition(pointerX, pointerY);
								touchPoint.moved = true;
							}
						}
					}

					if(Game.getConfig() == 2) {
						GameGLSurfaceView.nativeOnTouch(actionType, (int)(pointerX * 0.667), (int)(pointerY * 0.667), pointer, event.getEventTime());
					}
					else if(Game.getConfig() == 7) {
						GameGLSurfaceView.nativeOnTouch(actionType, (int)(pointerX * 0.74), (int)(pointerY * 0.74), pointer, event.getEventTime());
					}
					else if(Game.getConfig() == 1 &&
							(Game.GetPhoneModel().equalsIgnoreCase("KFJWA") || Game.GetPhoneModel()
									.equalsIgnoreCase("KFJWI"))) {
						GameGLSurfaceView.nativeOnTouch(actionType, ((int)(pointerX * 0.64)), ((int)(pointerY * 0.64)), pointer, event.getEventTime());
					}
					else if(Game.GetPhoneModel().equalsIgnoreCase("Nexus 10")) {
						GameGLSurfaceView.nativeOnTouch(actionType, ((int)(pointerX * 0.51)), ((int)(pointerY * 0.51)), pointer, event.getEventTime());
					}
					else if(Game.GetPhoneModel().equalsIgnoreCase("SM-P600")) {
						GameGLSurfaceView.nativeOnTouch(actionType, ((int)(pointerX * 0.51)), ((int)(pointerY * 0.48)), pointer, event.getEventTime());
					}
					else {
						if(Game.getConfig() == 9) {
							GameGLSurfaceView.nativeOnTouch(actionType, ((int)(pointerX * 0.5)), ((int)(pointerY * 0.5)), pointer, event.getEventTime());
						}
						else if(Game.getConfig() == 10) {
							GameGLSurfaceView.nativeOnTouch(actionType, ((int)(pointerX * ratio)), ((int)(pointerY * ratio)), pointer, event.getEventTime());
						}
						else {
							GameGLSurfaceView.nativeOnTouch(actionType, pointerX, pointerY, pointer, event.getEventTime());
						}
					}

					++i;
				}
			}
		}

		return true;
	}

	/**
	 * Runs on every user interaction, but on gamepad devices the touchpad pointer is set up only
	 * once per activity instance.
	 */
	@Override
	public void onUserInteraction() {
		if(Game.gamepadDevice && !this.touchpadHintShown) {
			// Change back to pointer
			this.setTouchpadPointer(true);
			this.touchpadHintShown = true;
		}
	}

	/**
	 * Set in onCreate; the volume methods read and step the music stream through it.
	 */
	public static AudioManager audioManager;
	// Toasts warning that multiplayer runs over the mobile network
	static Toast toastDefault;
	static Toast toastFrench;
	static Toast toastSpanish;
	static Toast toastItalian;
	static Toast toastGerman;
	static Toast toastJapanese;
	static Toast toastBrazilian;
	static Toast toastChinese;
	static Toast toastKorean;
	static Toast toastRussian;
	/**
	 * Added over the GL view during setup and kept GONE at first; onResume gives it FIT_XY
	 * scaling.
	 */
	public static ImageView loadingImage;
	/**
	 * Created in setup with ON_AFTER_RELEASE, so the screen can stay on briefly after a release;
	 * keepScreenOn toggles it.
	 */
	static PowerManager.WakeLock screenWakeLock;
	public static final String prefsFileName = "GLPrefsFile";
	/**
	 * The current game instance: set in onCreate, and by onStart when still null, then cleared by
	 * Exit and onDestroy. Most static helpers dereference it.
	 */
	public static Game activeGame;
	public static final int stateNone = 0;
	public static final int stateActive = 1;
	static AlertDialog alertDialog;
	public static final long timeoutMillis = 600000L;
	public static final float thresholdRatio = 0.25f;
	public static RelativeLayout rootLayout;
	private static SharedPreferences preferences;
	private static final String engineTag = "UE3";
	private static WifiManager wifiManager;
	/**
	 * These codes must match the cases handled by MainHandler, which also takes 0 (add the text
	 * field, as CreateEditText sends it) and 1 (remove it, from DestoryEditText).
	 */
	public static final int msgShowEditText = 2;
	public static final int msgHideEditText = 3;
	public static final int msgSetEditText = 4;
	public static final int msgChangeInputType = 5;
	public static final int msgSetFilterLength = 6;
	public static final int msgReserved12 = 12;
	public static final int msgReserved13 = 13;
	public static final int msgReserved14 = 14;
	public static final int msgShowLoading = 15;
	public static final int msgHideLoading = 16;
	public static final int msgShowLoadingBar = 17;
	public static final int msgHideLoadingBar = 18;
	public static final String bundleTextKey = "STRING_KEY";
	/**
	 * Bound during setup to the main looper; all text-field and loading messages pass through it.
	 */
	static Handler messageHandler;
	private static final boolean debugEnabled = false;
	private static final int flagMask = -2147482624;
	/**
	 * Set in onCreate before the duplicate-instance check; IsNetworkOnlyWithGPRS gets the
	 * connectivity service from it.
	 */
	public static Game createdActivity;
	static InputStream assetStream;
	/**
	 * The one field shared by every CreateEditText caller, made in onCreate.
	 */
	public static EditText textInputField;
	public static String userAgent;
	/**
	 * The KeyBarHandler from onCreate; SetKeyBar sends it message code 0 or 1.
	 */
	public static Handler keyBarHandler;
	public static final int minIntSentinel = -2147483648;
	/**
	 * Guards onStart's one-time setup; nothing in this class clears it.
	 */
	public static boolean started = false;
	/**
	 * Turns on the movie debug log lines.
	 */
	public static boolean debugLog = false;
	public static boolean flagE = false;
	/**
	 * Set during setup on gamepad devices when MotionEvent.getSource exists; onTouchEvent checks
	 * it before calling getSource.
	 */
	public static boolean touchpadSupported = false;
	public static boolean flagG = false;
	public static boolean flagH = false;
	public static boolean flagI = false;
	/**
	 * Created in onCreate and told to exit in onDestroy.
	 */
	private static Controller gamepadController = null;
	public static int counter = 0;
	/**
	 * Stays -1 until onCreate records landscape.
	 */
	private static int savedOrientation = -1;
	/**
	 * Set once a load succeeds, so loadLib loads at most once per process.
	 */
	public static boolean libraryLoaded = false;
	/**
	 * This array and the resource arrays below all follow the order EN, FR, DE, IT, SP, JP, BR,
	 * CN, RU, KR, which lines up with GetPhoneLanguage's codes 0 to 9.
	 */
	public static int[] networkMessageIds = {
		R.string.NONETWORK_EN, R.string.NONETWORK_FR, R.string.NONETWORK_DE,
		R.string.NONETWORK_IT, R.string.NONETWORK_SP, R.string.NONETWORK_JP,
		R.string.NONETWORK_BR, R.string.NONETWORK_CN, R.string.NONETWORK_RU,
		R.string.NONETWORK_KR };

	public static int[] networkButtonIds = { R.string.NETWORK_BTN_OK_EN, R.string.NETWORK_BTN_OK_FR,
		R.string.NETWORK_BTN_OK_DE, R.string.NETWORK_BTN_OK_IT, R.string.NETWORK_BTN_OK_SP,
		R.string.NETWORK_BTN_OK_JP, R.string.NETWORK_BTN_OK_BR, R.string.NETWORK_BTN_OK_CN,
		R.string.NETWORK_BTN_OK_RU, R.string.NETWORK_BTN_OK_KR };
	public static int[] noSpaceMessageIds = { R.string.NOMORESPACE_EN, R.string.NOMORESPACE_FR, R.string.NOMORESPACE_DE,
		R.string.NOMORESPACE_IT, R.string.NOMORESPACE_SP, R.string.NOMORESPACE_JP, R.string.NOMORESPACE_BR,
		R.string.NOMORESPACE_CN, R.string.NOMORESPACE_RU, R.string.NOMORESPACE_KR };

	public static int[] noSpaceButtonIds = { R.string.NOMORESPACE_BTN_OK_EN, R.string.NOMORESPACE_BTN_OK_FR,
		R.string.NOMORESPACE_BTN_OK_DE, R.string.NOMORESPACE_BTN_OK_IT, R.string.NOMORESPACE_BTN_OK_SP,
		R.string.NOMORESPACE_BTN_OK_JP, R.string.NOMORESPACE_BTN_OK_BR, R.string.NOMORESPACE_BTN_OK_CN,
		R.string.NOMORESPACE_BTN_OK_RU, R.string.NOMORESPACE_BTN_OK_KR };
	/**
	 * Set during setup, and only from SDK 9 on.
	 */
	public static SensorManager sensorManager = null;
	public static Sensor accelerometerSensor = null;
	/**
	 * The SensorHandler registered for orientation readings; it stays null before SDK 9, so
	 * onRestart and onStop skip it.
	 */
	public static SensorListener sensorListener = null;
	public static boolean sensorReady = false;
	public static boolean loadingVisible = false;
	/**
	 * True on the listed built-in gamepad devices, set during setup; many input paths branch on
	 * it.
	 */
	public static boolean gamepadDevice = false;
	/**
	 * Result of IsGamepadEnabled, refreshed on every configuration change.
	 */
	public static boolean gamepadEnabled = false;
	public static boolean flagAa = false;
	/**
	 * Created in onCreate; openBrowser posts BrowserRunnable to it when offline.
	 */
	protected static Handler asyncHandler = null;
	/**
	 * Name of the data folder under the SD folder; loadSettings can replace it from SDPath.txt.
	 */
	private static String sdFolderName = "AOWGame";
	/**
	 * Total memory in MB, set by loadSettings, or 512 when it cannot be read.
	 */
	public static int memoryMb = 0;
	public static int[] downloadBodyIds = { R.string.DL_BODY_EN, R.string.DL_BODY_FR, R.string.DL_BODY_DE,
		R.string.DL_BODY_IT, R.string.DL_BODY_SP, R.string.DL_BODY_JP, R.string.DL_BODY_BR, R.string.DL_BODY_CN,
		R.string.DL_BODY_RU, R.string.DL_BODY_KR };
	public static int[] downloadTermIds = { R.string.DL_TERM_EN, R.string.DL_TERM_FR, R.string.DL_TERM_DE,
		R.string.DL_TERM_IT, R.string.DL_TERM_SP, R.string.DL_TERM_JP, R.string.DL_TERM_BR, R.string.DL_TERM_CN,
		R.string.DL_TERM_RU, R.string.DL_TERM_KR };
	public static int[] downloadEndUserIds = { R.string.DL_END_USER_EN, R.string.DL_END_USER_FR, R.string.DL_END_USER_DE,
		R.string.DL_END_USER_IT, R.string.DL_END_USER_SP, R.string.DL_END_USER_JP, R.string.DL_END_USER_BR, R.string.DL_END_USER_CN,
		R.string.DL_END_USER_RU, R.string.DL_END_USER_KR };
	public static int[] downloadPrivacyIds = { R.string.DL_PRIVACY_EN, R.string.DL_PRIVACY_FR, R.string.DL_PRIVACY_DE,
		R.string.DL_PRIVACY_IT, R.string.DL_PRIVACY_SP, R.string.DL_PRIVACY_JP, R.string.DL_PRIVACY_BR, R.string.DL_PRIVACY_CN,
		R.string.DL_PRIVACY_RU, R.string.DL_PRIVACY_KR };
	public static int[] downloadAcceptIds = { R.string.DL_ACCEPT_EN, R.string.DL_ACCEPT_FR, R.string.DL_ACCEPT_DE,
		R.string.DL_ACCEPT_IT, R.string.DL_ACCEPT_SP, R.string.DL_ACCEPT_JP, R.string.DL_ACCEPT_BR, R.string.DL_ACCEPT_CN,
		R.string.DL_ACCEPT_RU, R.string.DL_ACCEPT_KR };
	/**
	 * The last value passed to ShowDisclaimer.
	 */
	static int disclaimerChoice = 0;
	public static long lastTimestamp = 0;
	/**
	 * Inclusive lower bound and, on the next line, exclusive upper bound of the SDK range in which
	 * a volume key release sets GameGLSurfaceView.volumeKeyUp.
	 */
	public static int sdkMinVersion = 11;
	public static int sdkMaxVersion = 14;
	public static boolean flagAw = false;
	/**
	 * Touch configuration chosen through setConfig; the default 3 falls through to unscaled
	 * coordinates.
	 */
	public static int configMode = 3;
	/**
	 * Scale used only by configuration 10.
	 */
	public static double touchRatio = 1;
	public static int spareInt = 0;
	public static int igpLanguage = 0;
	/**
	 * onResume skips most of its work when this is 2.
	 */
	static int resumeState = 0;
	public static boolean flagAd = false;
	/**
	 * The GL view built during setup; Exit and onDestroy clear it, which ends the engine loop.
	 */
	private static GameGLSurfaceView glSurfaceView = null;
	public static TelephonyManager telephonyManager = null;
	/**
	 * Lower-cased Build values filled during setup; they are "" before that, so device checks made
	 * earlier never match.
	 */
	public static String manufacturerLower = "";
	public static String modelLower = "";
	public static String productLower = "";
	public static String appVersionName = "";
	/**
	 * Stays 0 until GetPhoneInfo finds one of the supported compressed texture extensions.
	 */
	public static int textureFormat = 0;
	/**
	 * Filled by GetPhoneInfo; isAmazonDevice and isHTCDevice read the manufacturer, and
	 * onTouchEvent's model checks read the model through GetPhoneModel, so none of them match
	 * before GetPhoneInfo runs.
	 */
	public static String manufacturerName = "";
	public static String modelName = "";
	public static String cpuName = "";
	public static float bogoMips = 0.0f;
	public static float cpuFrequency = 0.0f;
	public static String gpuName = "";
	public static boolean keyBarVisible = false;
	/**
	 * Default maximum used until GetKindleDeviceVolume reads the platform's value.
	 */
	public static float maxVolume = 15.0f;
	public static float currentVolume = 0.0f;
	/**
	 * Result slot for canReach; null means no answer has arrived yet.
	 */
	static Boolean reachableResult = null;
	/**
	 * Its #...# tokens are the ones buildURL replaces.
	 */
	public static String adLoadingUrl = "http://banner.example/redir/hdloading.php?game=#GAME#&country=#COUNTRY#" +
			"&lg=#LANG#&ver=#IGP_VERSION#&device=#DEVICE#&f=#FIRMWARE#&hdidfv=#HDIDFV#&g_ver=#VERSION#&line_number=00";
	/**
	 * Set by the videoplay methods; key handling, onPause's wait, onRestart and ACTION_UP in
	 * onTouchEvent all read it.
	 */
	public static boolean moviePlaying = false;
	public static String currentMovieName = "";
	/**
	 * Set by StartVideo and cleared by StopVideo; it is separate from moviePlaying.
	 */
	private static boolean videoActive = false;
	/**
	 * Built by loadSettings; StartVideo prefixes video names with it.
	 */
	private static String gameDataPath = "";
	/**
	 * StartVideo joins this thread before it posts playback.
	 */
	static Thread videoThread = null;
	static MediaPlayer mediaPlayer = null;
	private static MediaPlayer secondaryMediaPlayer = null;
	static SurfaceView videoSurface = null;
	/**
	 * Together with initCount, keeps the process to one engine thread; onKeyDown's back handling
	 * also checks it.
	 */
	public static boolean engineStarted = false;
	/**
	 * Written by onPause and onResume on the main thread and polled by the engine thread.
	 */
	public static boolean paused = false;
	/**
	 * Incremented by the engine thread after the renderer is initialised.
	 */
	public static int initCount = 0;
	public static boolean surfaceReady = false;

	CharSequence warningEnglish;
	CharSequence warningFrench;
	CharSequence warningSpanish;
	CharSequence warningItalian;
	CharSequence warningGerman;
	CharSequence warningJapanese;
	CharSequence warningBrazilian;
	CharSequence warningChinese;
	CharSequence warningKorean;
	CharSequence warningRussian;
	public ProgressBar loadingBar;
	/**
	 * Unregistered in onStop and onDestroy whenever it is set.
	 */
	private SensorManager motionSensorManager;
	/**
	 * When set, DosetRequestedOrientation applies savedOrientation once.
	 */
	boolean orientationPending;
	/**
	 * True between the active and the inactive transition of setScreenActive.
	 */
	private boolean wakeReleased;
	private Runnable wakeRunnable;
	/**
	 * Dim wake lock held from setScreenActive(false) until the next setScreenActive(true).
	 */
	private PowerManager.WakeLock screenUpLock;
	private boolean screenUpHeld;
	/**
	 * When false, setScreenActive(false) does nothing.
	 */
	public boolean screenUpEnabled;
	private boolean flagBF;
	private boolean systemStatsOk;
	private String sdFolderPrefix;
	/**
	 * Makes onUserInteraction set up the touchpad pointer only once.
	 */
	boolean touchpadHintShown;
	/**
	 * Starts as the phone language index from onStart; openBrowser overwrites it with the link
	 * type when offline.
	 */
	int pendingLanguage;
	private final BroadcastReceiver connectivityReceiver;
	boolean dragTouch;
	TouchPoint startTouch;
	TouchPoint endTouch;
	/**
	 * Active touches keyed by pointer id, kept only while GameGLSurfaceView.trackTouchPoints is
	 * set.
	 */
	Hashtable<Integer, TouchPoint> touchPoints;
	/**
	 * Gate for forwarding sensor readings, controlled by onAccuracyChanged.
	 */
	private boolean accelerometerEnabled;
	/**
	 * Main-thread Handler created during setup; StartVideo and StopVideo post through it.
	 */
	protected Handler uiHandler;
	/**
	 * The engine thread's body, started once from setup.
	 */
	Runnable initRunnable;

	/**
	 * The engine thread: waits for the surface, makes the GL context current, initialises the
	 * renderer (making the context again when it asked for RGB565), then renders frames while the
	 * view is set, skipping them while paused.
	 */
	static class InitRunnable implements Runnable {
		InitRunnable(Game game) {
		}

		@Override
		public void run() {
			// The static view is read once into a local, while the loop below reads glSurfaceView
			// again on every pass, so clearing the static field stops rendering even though this
			// local still holds the view.
			GameGLSurfaceView view = Game.glSurfaceView;
			RenderLoop renderer = view.renderer;
			renderer.waitForSurface();
			view.makeCurrent();
			renderer.initRenderer();
			if(GLSurfaceView.useRgb565) {
				view.makeCurrent();
			}
			// Counted only after initialisation; the setup code starts a thread only while
			// initCount is 0 and engineStarted is false.
			Game.initCount++;
			while(Game.glSurfaceView != null) {
				if(Game.paused) {
					try {
						// While paused, each pass sleeps one frame duration instead of rendering;
						// an interrupt during that sleep ends the thread.
						Thread.sleep(GameRenderer.frameDuration);
					}
					catch(InterruptedException e) {
						return;
					}
				}
				else {
					// Each pass while not paused calls renderFrame, and this loop adds no delay of
					// its own.
					renderer.renderFrame();
				}
			}
		}
	}
}
