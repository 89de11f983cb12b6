/*
 * These tests check how Game turns touch, key, sensor and gamepad input into engine calls, read
 * back as one "|"-joined string of engine log lines. reset restores the static Game fields that
 * change scaling and filtering. launch starts the game through GameHost and clears the log, so the
 * next assertion sees only the calls caused by the step under test. touch builds a multi-pointer
 * MotionEvent whose source is the src field and returns the log it produced. Tests then change
 * config, ratio, model, movie state or input source between events and compare the exact lines.
 */
package com.solsatra.android.ANMP.GloftWBHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import com.bda.controller.ControllerListener;
import com.solsatra.android.ANMP.GloftWBHM.host.GameHost;
import com.solsatra.android.ANMP.GloftWBHM.installer.GameInstaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class InputTest {
	Game game;
	ActivityController<Game> ctl;
	/**
	 * Kept in a field so a test can switch the source, for example to the touchpad, before calling
	 * touch.
	 */
	int src = InputDevice.SOURCE_TOUCHSCREEN;

	@Before
	public void reset() {
		Game.started = false;
		GameInstaller.sbStarted = false;
		Game.moviePlaying = false;
		Game.gamepadDevice = false;
		Game.touchpadSupported = false;
		Game.activeGame = null;
		Game.sensorListener = null;
		// Config 3 with no model name is the baseline under which a touch passes unchanged, such
		// as 100,100 arriving as 100,100.
		Game.configMode = 3;
		Game.modelName = "";
	}

	void launch() {
		ctl = GameHost.launch();
		game = ctl.get();
		ShadowLog.clear();
	}

	/**
	 * Reading also clears the log, so each call returns only the entries made since the previous
	 * call.
	 */
	static String log() {
		String s = String.join("|", GameHost.engineLog());
		ShadowLog.clear();
		return s;
	}

	// triples of pointer id, x, y
	String touch(int action, int... p) {
		// The varargs are triples of pointer id, x and y, so touch(0x105, 0, 9, 9, 4, 100, 200)
		// builds two pointers with ids 0 and 4.
		int n = p.length / 3;
		PointerProperties[] pp = new PointerProperties[n];
		PointerCoords[] pc = new PointerCoords[n];
		for(int i = 0; i < n; i++) {
			pp[i] = new PointerProperties();
			pp[i].id = p[3 * i];
			pc[i] = new PointerCoords();
			pc[i].x = p[3 * i + 1];
			pc[i].y = p[3 * i + 2];
		}
		// The action follows Android's encoding: 0 is down, 1 up and 2 move, and 0x105 and 0x106
		// are pointer down and pointer up for pointer index 1.
		game.onTouchEvent(MotionEvent.obtain(0, 5, action, n, pp, pc, 0, 0, 1, 1, 0, 0, src, 0));
		return log();
	}

	@Test
	public void touchReachesEngineScaledPerConfigAndMode() {
		launch();
		// The first number logged follows the action: down is 1, move is 2, and up is 0.
		assertEquals("nativeOnTouch 1 300 200 0 5", touch(0, 0, 300, 200));
		Game.setConfig(2);
		// Under config 2, coordinates are expected at two thirds, so 1200,600 becomes 800,400.
		assertEquals("nativeOnTouch 2 800 400 0 5", touch(2, 0, 1200, 600));
		Game.setConfig(7);
		assertEquals("nativeOnTouch 1 74 148 0 5", touch(0x105, 0, 9, 9, 4, 100, 200));
		Game.setConfig(9);
		// Under config 9, the released second pointer at 100,200 is expected halved to 50,100.
		assertEquals("nativeOnTouch 0 50 100 0 5", touch(0x106, 0, 9, 9, 4, 100, 200));
		Game.setConfig(10);
		Game.setRatio(0.75);
		// Under config 10 with ratio 0.75, 800,400 is expected as 600,300.
		assertEquals("nativeOnTouch 0 600 300 0 5", touch(1, 0, 800, 400));
		Game.modelName = "SM-P600";
		assertEquals("nativeOnTouch 1 510 480 0 5", touch(0, 0, 1000, 1000));
		Game.modelName = "KFJWA";
		Game.setConfig(1);
		assertEquals("nativeOnTouch 1 64 64 0 5", touch(0, 0, 100, 100));

		Game.modelName = "";
		Game.setConfig(3);
		// With multi-touch on, a pointer down reports only the new pointer, and a move reports one
		// line per pointer.
		Game.SetIsMutipleTouch(1);
		assertEquals("nativeOnTouch 1 100 100 0 5", touch(0, 0, 100, 100));
		assertEquals("nativeOnTouch 1 400 200 3 5", touch(0x105, 0, 100, 100, 3, 400, 200));
		assertEquals("nativeOnTouch 1 100 100 0 5|nativeOnTouch 2 500 200 3 5", touch(2, 0, 140, 130, 3, 500, 200));
		assertEquals("nativeOnTouch 2 160 100 0 5|nativeOnTouch 2 490 200 3 5", touch(2, 0, 160, 100, 3, 490, 200));
		Game.setConfig(9);
		Game.SetIsMutipleTouch(0);
		assertEquals("nativeOnTouch 0 245 100 3 5", touch(0x106, 0, 160, 100, 3, 490, 200));
		Game.moviePlaying = true;
		// A touch release while a movie plays still reaches the engine, and after idling,
		// moviePlaying is expected to be false.
		assertEquals("nativeOnTouch 0 80 50 0 5", touch(1, 0, 160, 100));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Game.moviePlaying);
	}

	@Test
	public void keysReachEngineButVolumeAndMovieKeysDoNot() {
		launch();
		assertTrue(game.onKeyDown(19, new KeyEvent(0, 19)));
		assertTrue(game.onKeyUp(19, new KeyEvent(1, 19)));
		assertTrue(game.onKeyDown(4, new KeyEvent(0, 4)));
		// The back key, 4, is expected to first query the circle key and IsInLoaded before its own
		// key-down reaches the engine.
		assertEquals("nativeOnKeyDown 19|nativeOnKeyUp 19|nativeIsCircleKeyPressed 0|IsInLoaded|nativeOnKeyDown 4", log());
		GameGLSurfaceView.volumeKeyUp = false;
		// Volume keys 24 and 25 and key 29 are not consumed, while a long press of key 82 is.
		assertFalse(game.onKeyDown(24, new KeyEvent(0, 24)));
		assertFalse(game.onKeyUp(25, new KeyEvent(1, 25)));
		assertFalse(GameGLSurfaceView.volumeKeyUp);
		assertFalse(game.onKeyDown(29, new KeyEvent(0, 29)));
		assertTrue(game.onKeyLongPress(82, new KeyEvent(0, 82)));
		Game.moviePlaying = true;
		// While a movie plays, key events are not consumed and nothing reaches the engine.
		assertFalse(game.onKeyDown(19, new KeyEvent(0, 19)));
		assertFalse(game.onKeyUp(19, new KeyEvent(1, 19)));
		assertEquals("", log());
		Game.moviePlaying = false;
		// SDK_INT is lowered only for this one call and set back at once, so later code sees the
		// normal level; the volume-up release is expected to set volumeKeyUp.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 13);
		assertFalse(game.onKeyUp(24, new KeyEvent(1, 24)));
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
		assertTrue(GameGLSurfaceView.volumeKeyUp);
		GameGLSurfaceView.volumeKeyUp = false;
		// On this HTC model, releasing volume-down is also expected to set volumeKeyUp, while
		// other keys still reach the engine.
		ShadowBuild.setManufacturer("HTC");
		ShadowBuild.setModel("ADR6330VW");
		assertFalse(game.onKeyUp(25, new KeyEvent(1, 25)));
		assertTrue(GameGLSurfaceView.volumeKeyUp);
		assertTrue(game.onKeyUp(20, new KeyEvent(1, 20)));
		assertEquals("nativeOnKeyUp 20", log());
	}

	@Test
	public void sensorsReachEngineOnlyWhileAccurate() {
		ShadowSensorManager sensors = shadowOf((SensorManager)RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
		// Launch registers a listener only if an orientation sensor exists, so one is added first;
		// pause and stop remove it, and resume adds it back.
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		launch();
		assertEquals(1, sensors.getListeners().size());
		ctl.pause().stop();
		assertEquals(0, sensors.getListeners().size());
		ctl.restart().start().resume();
		assertEquals(1, sensors.getListeners().size());
		log();
		SensorListener s = Game.sensorListener;
		float[] v = {1, 2, 3};
		// Sensor 2 is the accelerometer and sensor 1 is orientation in the old SensorManager
		// constants.
		s.onSensorChanged(2, v);
		s.onAccuracyChanged(2, 3);
		s.onSensorChanged(2, v);
		s.onAccuracyChanged(2, 2);
		s.onSensorChanged(1, v);
		s.onAccuracyChanged(2, 1);
		s.onSensorChanged(2, v);
		// Only two of the four readings arrive: one accelerometer reading from the first two, then
		// orientation; the last accelerometer reading, sent after accuracy dropped to 1, is
		// expected to be dropped.
		assertEquals("nativeAccelerator 1.00 2.00 3.00|nativeOrientation 1.00 2.00 3.00", log());
	}

	@Test
	public void gamepadListenerReachesEngine() {
		launch();
		// The controller object and its listener and handler are private, so reflection reaches
		// them; events are posted to that handler and run when the main looper idles.
		Object c = ReflectionHelpers.getStaticField(Game.class, "gamepadController");
		ControllerListener l = ReflectionHelpers.getField(c, "listener");
		Handler h = ReflectionHelpers.getField(c, "handler");
		assertSame(game.controllerListener, l);
		h.post(() -> {
			l.onKeyEvent(KeyEvent.ACTION_DOWN, 96);
			l.onKeyEvent(KeyEvent.ACTION_UP, 96);
			l.onMotionEvent(0.6f, -0.8f);
			l.onStateEvent(1);
		});
		shadowOf(Looper.getMainLooper()).idle();
		// The stick at 0.6,-0.8 is expected to add length 1.00, which is sqrt(0.36 + 0.64), and
		// angle -53.13 degrees, which is atan2(-0.8, 0.6).
		assertEquals("nativeOnKeyDown 96|nativeOnKeyUp 96|nativeOnMotionEventPowerA 0.60 -0.80 1.00 -53.13"
				+ "|nativeOnStateEventPowerA 1|nativeIsGamepadDevice 0|nativeSetMogaActive 0", log());
	}

	@Test
	public void gamepadDeviceFollowsConfigurationAndReportsCircleKey() {
		// Device name "zeus" is set before launch, which is expected to report a gamepad device
		// with the HUD on and no Moga call.
		ShadowBuild.setDevice("zeus");
		ctl = GameHost.launch();
		game = ctl.get();
		String start = log();
		assertTrue(start, start.contains("nativeIsGamepadDevice 1|nativeOnDisableHUD 0|nativeIsXOKeysSwapped false"));
		assertFalse(start, start.contains("nativeSetMogaActive"));
		Configuration cf = new Configuration(game.getResources().getConfiguration());
		// A navigationHidden value of 1 in a configuration change is expected to disable the HUD.
		cf.navigationHidden = 1;
		ctl.configurationChange(cf);
		assertEquals("nativeOnDisableHUD 1", log());
		// A back key with META_ALT_ON is expected to report the circle key as pressed.
		game.onKeyDown(4, new KeyEvent(0, 0, 0, 4, 0, KeyEvent.META_ALT_ON));
		assertTrue(log().startsWith("nativeIsCircleKeyPressed 1|"));
		game.controllerListener.onStateEvent(2);
		assertEquals("nativeOnStateEventPowerA 2", log());
		src = InputDevice.SOURCE_TOUCHPAD;
		// With the touchpad source, the engine is told the touch comes from the touchpad, and
		// 966,50 is expected to arrive as 854,430.
		assertEquals("nativeIsFromTouchpad 1|nativeOnTouch 1 854 430 0 5", touch(0, 0, 966, 50));
	}
}
