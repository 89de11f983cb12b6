/*
 * Robolectric tests of Game's static helpers for device facts, network state, browser links, text
 * bitmaps and wifi, each run against a Game activity launched fresh. A local HTTP server on port
 * 80 answers the links, and shadows of ConnectivityManager, Build and GLES10 set the device state
 * the helpers read. GameHost records the calls that reach the engine, so the tests can check what
 * the engine was told.
 */
package com.solsatra.android.ANMP.GloftWBHM;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.solsatra.android.ANMP.GloftWBHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftWBHM.host.GameHost;
import com.solsatra.android.ANMP.GloftWBHM.host.ShadowGLES10;
import com.solsatra.android.ANMP.GloftWBHM.installer.GameInstaller;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class DeviceNetworkTest {
	ActivityController<Game> controller;
	Game game;
	HttpServer server;
	List<String> requests = new CopyOnWriteArrayList<>();

	@Before
	public void setUp() {
		// Static flags live on between tests in the same JVM, so they are reset before each
		// launch.
		Game.started = false;
		GameInstaller.sbStarted = false;
		// Clears any reachability result cached by an earlier test.
		Game.reachableResult = null;
		controller = GameHost.launch();
		// The loop after this drains the activities started during launch, so opened() sees only
		// the ones the test itself causes.
		game = controller.get();
		while(shadowOf(game).getNextStartedActivity() != null);
	}

	@After
	public void tearDown() {
		// Some tests change the default locale, so it is set back to US after each one.
		Locale.setDefault(Locale.US);
		if(server != null) {
			server.stop(0);
		}
	}

	void serve() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", ex -> {
			String uri = ex.getRequestURI().toString();
			requests.add(uri);
			// A query with pp=1 gets a link back: the privacy-notice link when it also has p=2,
			// otherwise /next. Every other request gets "ok".
			byte[] body = (uri.contains("pp=1") ? uri.contains("p=2") ? "http://127.0.0.1/privacy-notice" : "http://127.0.0.1/next" : "ok").getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
	}

	void mobile(boolean connected) {
		NetworkInfo.State s = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		// Sets only the mobile network's state, connected or disconnected, as the helpers under
		// test read it.
		shadowOf((ConnectivityManager)game.getSystemService("connectivity")).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, true, s));
	}

	String opened() {
		Intent i = shadowOf(game).getNextStartedActivity();
		// Returns the action and data of the next started activity, or null when no activity was
		// started.
		return i == null ? null : i.getAction() + " " + i.getDataString();
	}

	@Test
	public void openBrowserOfflineShowsNoNetworkAlertInStoredLanguage() {
		// No server is running, so the link can't be reached; language index 1 selects the French
		// alert.
		Game.openBrowser("http://127.0.0.1/page", 1);
		// Runs the alert that was posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, game.pendingLanguage);
		assertEquals(game.getString(R.string.NONETWORK_FR), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(opened());
	}

	@Test
	public void openBrowserOnlineRequestsFetchesOrOpens() throws Exception {
		serve();
		// A link with onlysend is only requested; no browser opens.
		Game.openBrowser("http://127.0.0.1/send?a=1&onlysend", 0);
		assertEquals("/send?a=1&onlysend", requests.get(0));
		assertNull(opened());
		Game.openBrowser("http://127.0.0.1/get?a=1&pp=1", 0);
		// With pp=1, the page the server answers with is the one opened.
		assertEquals("android.intent.action.VIEW http://127.0.0.1/next", opened());
		Game.openBrowser("http://127.0.0.1/get?p=2&pp=1", 0);
		// When the answer is the privacy-notice link, Game's own PRIVACY disclaimer link is opened
		// instead.
		assertEquals("android.intent.action.VIEW " + Game.GetDisclaimerLink("PRIVACY"), opened());
		Game.openBrowser("http://127.0.0.1/other", 0);
		assertEquals("android.intent.action.VIEW http://127.0.0.1/other", opened());
		Game.openBrowserLite("http://127.0.0.1/lite");
		assertEquals("android.intent.action.VIEW http://127.0.0.1/lite", opened());
		// Three requests in all: the onlysend link and the two pp=1 links; /other and the lite
		// link go straight to the browser.
		assertEquals(3, requests.size());
	}

	@Test
	public void linksCarryDeviceFactsAndTheSameIdentifier() {
		ReflectionHelpers.setStaticField(Build.class, "MODEL", "Nexus 4");
		Settings.Secure.putString(game.getContentResolver(), "android_id", "a1d");
		String id = Device.getHDIDFV();
		// 36 is the length of a UUID in text form, with its four hyphens.
		assertEquals(36, id.length());
		assertEquals(id, Game.getIdentifier());
		String link = Game.GetDisclaimerLink("EULA");
		assertTrue(link, link.contains("&hdidfv=" + id + "&ver=1.1.5&d=" + Build.MANUFACTURER.toLowerCase() + "&f=" + Build.VERSION.RELEASE));
		assertTrue(link.contains("&ctg=EULA&country=US") && link.endsWith("&lg=en"));
		// The space in the model is dropped (Nexus 4 becomes Nexus4), #ID# is replaced by an empty
		// string, and version 1.1.5 is written as 115.
		assertEquals("http://h/?g=WBHM&d=" + Build.MANUFACTURER + "_Nexus4&id=&h=" + id + "&a=a1d&v=115",
				Game.buildURL("http://h/?g=#GAME#&d=#DEVICE#&id=#ID#&h=#HDIDFV#&a=#ANDROID_ID#&v=#VERSION#"));
	}

	@Test
	public void textBitmapFitsText() {
		Bitmap a = (Bitmap)Game.GetBitmapFromText("Hi", "sans-serif", 20, 1);
		Bitmap b = (Bitmap)Game.GetBitmapFromText("Hi there", "sans-serif", 20, 1);
		// A text size of 20 must give a line at least 20 pixels high.
		assertTrue(a.getWidth() > 0 && b.getWidth() > a.getWidth() && a.getHeight() >= 20);
		// Empty text in an unknown font still gives a bitmap 1 pixel wide.
		assertEquals(1, ((Bitmap)Game.GetBitmapFromText("", "x", 20, 0)).getWidth());
		int lit = 0;
		for(int x = 0; x < a.getWidth(); x++) for(int y = 0; y < a.getHeight(); y++) {
			int p = a.getPixel(x, y);
			// A lit pixel must be white at some alpha; any other colour subtracts 9999, so a total
			// above 20 holds only when every lit pixel is white.
			lit += p == 0 ? 0 : (p | 0xff000000) == -1 ? 1 : -9999;
		}
		assertTrue(lit > 20);
	}

	@Test
	public void phoneInfoAndLanguage() {
		ShadowGLES10.renderer = "Adreno 205";
		// Adreno 205 with the ATC extension must give texture format 2; ETC1 alone, below, must
		// give 4.
		ShadowGLES10.extensions = "GL_OES_compressed_ETC1_RGB8_texture GL_AMD_compressed_ATC_texture";
		Game.GetPhoneInfo();
		assertEquals(2, Game.GetTextureFormat());
		assertEquals("Adreno 205", Game.GetPhoneGPUName());
		assertEquals(Build.MANUFACTURER, Game.GetPhoneManufacturer());
		ShadowGLES10.extensions = "GL_OES_compressed_ETC1_RGB8_texture";
		Game.GetPhoneInfo();
		assertEquals(4, Game.GetTextureFormat());
		String[] langs = { "en", "fr", "de", "it", "es", "ja", "pt", "zh", "ru", "ko", "nl" };
		for(int i = 0; i < langs.length; i++) {
			Locale.setDefault(new Locale(langs[i]));
			// i % 10 means the eleventh language, nl, expects 0, the same as en.
			assertEquals(i % 10, Game.GetPhoneLanguage());
		}
	}

	@Test
	public void manufacturerAndModelRules() {
		// Each row holds a manufacturer, a model and the expected getManufacture code; unknown
		// motorola and htc models fall back to the maker's code, and lge gives 0.
		String[][] cases = { { "motorola", "droid2", "7" }, { "motorola", "mb525", "8" }, { "motorola", "x", "1" },
			{ "samsung", "gt-i9000", "2" }, { "htc", "t-mobile g2", "6" }, { "htc", "x", "3" }, { "sony", "x", "4" },
			{ "sharp", "x", "5" }, { "lge", "x", "0" } };
		// The same product for every row; with it, the htc t-mobile g2 row expects 6.
		Game.productLower = "htc_vision";
		for(String[] c : cases) {
			Game.manufacturerLower = c[0];
			Game.modelLower = c[1];
			assertEquals(c[0], Integer.parseInt(c[2]), Game.getManufacture());
		}
		Game.modelLower = "milestone2";
		// milestone2 must both invert and use the touch zone; mb525 uses it without inverting, and
		// sc-02b uses none and disables the playlist.
		assertTrue(Game.isNeedInvertTouchZone() && Game.isNeedUsedTouchZone());
		Game.modelLower = "mb525";
		assertTrue(!Game.isNeedInvertTouchZone() && Game.isNeedUsedTouchZone() && Game.DisablePlaylist() == 0);
		Game.modelLower = "sc-02b";
		assertTrue(!Game.isNeedUsedTouchZone() && Game.DisablePlaylist() == 1);
		Game.manufacturerName = "amazon";
		assertTrue(Game.isAmazonDevice() && !Game.isHTCDevice());
		Game.manufacturerName = "HTC";
		assertTrue(!Game.isAmazonDevice() && Game.isHTCDevice());
	}

	@Test
	public void deviceIds() {
		assertEquals(Build.MANUFACTURER + "_" + Build.MODEL, Game.GetDeviceType());
		assertEquals(Build.VERSION.RELEASE, Game.GetDeviceFW());
		// An empty android_id must read back as null, and so must the serial "unknown".
		Settings.Secure.putString(game.getContentResolver(), "android_id", "");
		assertNull(Game.getAndroidID());
		Settings.Secure.putString(game.getContentResolver(), "android_id", "a1d");
		assertEquals("a1d", Game.getAndroidID());
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "unknown");
		assertNull(Game.getSerial());
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "S123");
		assertEquals("S123", Game.getSerial());
	}

	@Test
	public void mobileOnlyNetworkReachesEngine() {
		mobile(true);
		assertEquals(1, Game.IsNetworkOnlyWithGPRS());
		Game.IsNetworkOnline();
		mobile(false);
		// The broadcast goes to the registered receiver, and idle delivers it on the main looper.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		List<String> log = GameHost.engineLog();
		// The last two engine calls: 1 from the direct IsNetworkOnline while mobile was up, then 0
		// from the broadcast after it went down.
		assertEquals("nativeSetOnlyGPRSEnabled 0", log.get(log.size() - 1));
		assertEquals("nativeSetOnlyGPRSEnabled 1", log.get(log.size() - 2));
	}

	@Test
	public void reachabilityAndLaunchNetworkUpdate() throws Exception {
		// Nothing is listening yet, so both checks fail.
		assertEquals(0, Game.NetIsEnable());
		assertFalse(Game.canReach());
		// Clears the cached result so that canReach checks again.
		Game.reachableResult = null;
		serve();
		mobile(false);
		assertEquals(1, Game.NetIsEnable());
		assertTrue(Game.canReach());
		Game.onLaunchGame();
		// onLaunchGame reports from another thread, so the test waits up to 5 s for one matching
		// engine call: reachable and not mobile-only.
		assertTrue(GameHost.awaitEngine("NativeCallback_NetworkUpdate true false", 1, 5000));
	}

	@Test
	public void carrierToastOnlyOnMobileInPlayersLanguage() {
		mobile(false);
		// With mobile down, no carrier toast is shown.
		Game.showToastMsg();
		assertNull(ShadowToast.getLatestToast());
		mobile(true);
		game.getResources().getConfiguration().setLocale(Locale.FRENCH);
		Game.showToastMsg();
		assertEquals(game.getString(R.string.TOAST_WARNING_MESSAGE_FR), ShadowToast.getTextOfLatestToast());
		// pt-BR selects the BR text, Locale.CHINA the SC text, and US the English default.
		game.getResources().getConfiguration().setLocale(new Locale("pt", "BR"));
		Game.showToastMsg();
		assertEquals(game.getString(R.string.TOAST_WARNING_MESSAGE_BR), ShadowToast.getTextOfLatestToast());
		game.getResources().getConfiguration().setLocale(Locale.CHINA);
		Game.showToastMsg();
		assertEquals(game.getString(R.string.TOAST_WARNING_MESSAGE_SC), ShadowToast.getTextOfLatestToast());
		game.getResources().getConfiguration().setLocale(Locale.US);
		Game.showToastMsg();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("WARNING: Multiplayer"));
	}

	@Test
	public void wifiWhileManagerSet() {
		WifiManager wifi = (WifiManager)game.getSystemService("wifi");
		// Wifi state follows enableWifi while the activity is running.
		Game.enableWifi(0);
		assertEquals(0, Game.isWifiEnabled());
		Game.enableWifi(1);
		assertEquals(1, Game.isWifiEnabled());
		assertTrue(wifi.isWifiEnabled());
		String mac = wifi.getConnectionInfo().getMacAddress();
		assertEquals(mac, Game.getMac());
		// After pause and stop, enableWifi no longer changes wifi, and getMac returns the all-zero
		// address.
		controller.pause().stop();
		Game.enableWifi(0);
		assertTrue(wifi.isWifiEnabled());
		assertEquals("00:00:00:00:00:00", Game.getMac());
	}
}
