/*
 * Runs the game activity under Robolectric on an 800x480 landscape mdpi screen, each test starting
 * from a fresh launch through GameHost, which serves the installer round trip when Game asks for
 * it. The tests then call Game's static entry points and check what they start, log, toast or set.
 * Static flags can keep values from an earlier test, so they are reset before every launch.
 * Started intents are read from the activity's queue in order, and service calls are checked
 * through their log tags.
 */
package com.solsatra.android.ANMP.GloftWBHM;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftWBHM.GLiveHTML.GLLiveActivity;
import com.solsatra.android.ANMP.GloftWBHM.host.GameHost;
import com.solsatra.android.ANMP.GloftWBHM.iab.InAppBilling;
import com.solsatra.android.ANMP.GloftWBHM.installer.GameInstaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ServicesLifecycleTest {
	ActivityController<Game> c;
	Game g;

	@Before
	public void launch() {
		Game.started = false;
		GameInstaller.sbStarted = false;
		Game.moviePlaying = false;
		InAppBilling.instance = null;
		c = GameHost.launch();
		g = c.get();
		// Drops intents queued during launch, so next() answers only what the test itself started.
		shadowOf(g).clearNextStartedActivities();
	}

	/**
	 * Removes and answers the oldest started intent, or null when none is queued, which appControl
	 * relies on.
	 */
	Intent next() {
		return shadowOf(g).getNextStartedActivity();
	}

	/**
	 * Joins every message for the tag, each followed by ';': "Init" then "onNewIntent: push" give
	 * "Init;onNewIntent: push;". The result is "" when nothing was logged.
	 */
	static String log(String tag) {
		StringBuilder b = new StringBuilder();
		for(ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) {
			b.append(i.msg).append(';');
		}
		return b.toString();
	}

	@Test
	public void account() {
		Game.SaveGliveinfo("ann", "pw");
		assertEquals("ann", Game.getUsername());
		assertEquals("pw", Game.getPassword());
		Game.popupWelcomeUser();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("ann"));
		Game.popupTrophies(3);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("3"));
		GLLiveActivity.active = false;
		Game.launchGLLive("app", "t", 0);
		Intent i = next();
		assertEquals(GLLiveActivity.class.getName(), i.getComponent().getClassName());
		// The createaccount default is true, so "false" here proves the extra is present and
		// false.
		assertEquals("app|t|ann|pw|false", i.getStringExtra("gginame") + "|" + i.getStringExtra("trophies") + "|"
				+ i.getStringExtra("username") + "|" + i.getStringExtra("password") + "|" + i.getBooleanExtra("createaccount", true));
		assertTrue(GLLiveActivity.active);
		Game.launchGLLive("app", "t", 1);
		i = next();
		assertTrue(i.getBooleanExtra("createaccount", false) && !i.hasExtra("username"));
		Game.logoutGLLive();
		assertEquals("", Game.getUsername() + Game.getPassword());
		Game.launchGLLive("app", "t", 0);
		i = next();
		assertFalse(i.hasExtra("username") || i.hasExtra("password"));
		Game.launchGLLive_INT();
		i = next();
		assertEquals(GLLiveActivity.class.getName(), i.getComponent().getClassName());
		assertNotNull(i.getStringExtra("gginame"));
	}

	@Test
	public void promotions() {
		// A negative index is expected to arrive as language 0.
		Game.launchIGP(-3);
		Intent i = next();
		assertEquals(0, i.getIntExtra("language", -1));
		assertFalse(i.getBooleanExtra("isPortrait", true));
		IGPFreemiumActivity igp = Robolectric.buildActivity(IGPFreemiumActivity.class, i).setup().get();
		// The screen's child 1 is the Close button, after the message at 0.
		ViewGroup screen = (ViewGroup)((ViewGroup)igp.findViewById(android.R.id.content)).getChildAt(0);
		screen.getChildAt(1).performClick();
		assertTrue(igp.isFinishing());
		Game.manufacturerLower = "sharp";
		Game.launchIGP(4);
		i = next();
		assertEquals(4, i.getIntExtra("language", -1));
		assertNotEquals(0, i.getFlags() & Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
	}

	@Test
	public void billing() {
		assertEquals("", Game.getPromoEndTime());
	}

	@Test
	public void servicesFollowLifecycle() {
		assertFalse(log("PortingJNI").isEmpty());
		assertEquals("Init;", log("C2DMAndroidUtils"));
		// Two starts with an Init each follow from GameHost.launch stopping and restarting Game
		// around the installer.
		assertEquals("activityStart;Init;activityStop;activityStart;Init;", log("GoogleAnalyticsTracker"));
		c.newIntent(new Intent("push"));
		assertEquals("Init;onNewIntent: push;", log("C2DMAndroidUtils"));
		c.pause().stop();
		assertTrue(log("GoogleAnalyticsTracker").endsWith("activityStop;"));
	}

	@Test
	public void amazonVolume() {
		// Stream 3 is the music stream, set to 6.
		Game.audioManager.setStreamVolume(3, 6, 0);
		Game.SetKindleDeviceVolume(1f);
		assertEquals(0f, Game.GetKindleDeviceVolume(), 0);
		assertEquals(6, Game.audioManager.getStreamVolume(3));
		Game.manufacturerLower = "amazon";
		// The numbers match a maximum of 15: 6 of 15 reads as 40, and 0.8 and 0.2 of 15 set 12 and
		// 3.
		assertEquals(40f, Game.GetKindleDeviceVolume(), 0.01);
		Game.SetKindleDeviceVolume(0.8f);
		assertEquals(12, Game.audioManager.getStreamVolume(3));
		Game.SetKindleDeviceVolume(0.2f);
		assertEquals(3, Game.audioManager.getStreamVolume(3));
	}

	@Test
	public void screenControl() {
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		// The second call with the same value answers false and changes nothing.
		assertTrue(Game.keepScreenOn(true) && lock.isHeld());
		assertFalse(Game.keepScreenOn(true));
		assertTrue(Game.keepScreenOn(false) && !lock.isHeld());
		assertFalse(Game.keepScreenOn(false));
		Game.SetIsAutoLandScape(1);
		// 6 is sensor landscape and 0 is fixed landscape.
		assertEquals(6, g.getRequestedOrientation());
		Game.SetIsAutoLandScape(0);
		assertEquals(0, g.getRequestedOrientation());
		GameGLSurfaceView view = (GameGLSurfaceView)Game.rootLayout.getChildAt(0);
		Game.setConfig(3);
		Game.SetIsMutipleTouch(1);
		assertTrue(view.multiTouchEnabled);
		Game.SetIsMutipleTouch(0);
		assertFalse(view.multiTouchEnabled);
		// After setConfig(9), a request to turn multi-touch off leaves it on.
		Game.setConfig(9);
		Game.SetIsMutipleTouch(0);
		assertTrue(view.multiTouchEnabled);
	}

	@Test
	public void appControl() {
		Game.Pause();
		assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
		Game.manufacturerLower = "sharp";
		// On "sharp" the game goes home by intent instead of moving its task back.
		Game.sendAppToBackground();
		assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
		assertFalse(shadowOf(g).isTaskMovedToBack());
		Game.manufacturerLower = "lg";
		// On "lg" the task moves back and no intent is started.
		Game.sendAppToBackground();
		assertTrue(shadowOf(g).isTaskMovedToBack());
		assertNull(next());
		g.onBackPressed();
		assertTrue(g.isFinishing());
	}

	@Test
	public void lifecycle() {
		WifiManager wifi = (WifiManager)g.getSystemService("wifi");
		c.pause();
		assertTrue(Game.paused);
		c.stop();
		// Wifi turned off while stopped is expected to be on again after resume.
		Game.enableWifi(0);
		c.restart().resume();
		assertFalse(Game.paused);
		assertEquals(1, Game.isWifiEnabled());
		Game.enableWifi(0);
		assertFalse(wifi.isWifiEnabled());
		g.setRequestedOrientation(1);
		Configuration config = new Configuration(g.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		c.configurationChange(config);
		// The same instance shows the controller did not recreate Game on the portrait change, and
		// the requested orientation went back to 0.
		assertSame(g, c.get());
		assertEquals(0, g.getRequestedOrientation());
		// The launcher opening the game again into its task: that instance closes, the game runs on.
		ActivityController<Game> second = Robolectric.buildActivity(Game.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		// A launcher intent on an instance that is not the task root makes it finish in create.
		shadowOf(second.get()).setIsTaskRoot(false);
		second.create().destroy();
		assertTrue(second.get().isFinishing());
		assertSame(g, Game.getActivityContext());
		// Destroying the remaining game clears its static activity context.
		c.pause().stop().destroy();
		assertNull(Game.getActivityContext());
	}
}
