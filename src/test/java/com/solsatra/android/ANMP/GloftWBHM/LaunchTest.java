/*
 * Launches the game, sizes its surface to 800 by 480, and waits up to 20 seconds for three
 * nativeRender calls. It then checks the call order: nativeGetInfo first, a bare nativeInit before
 * the engine's init with its size and version string, and rendering after that. Swap counts from
 * RecordingEGL14 are compared with the renders, and a stop and restart must leave exactly one
 * engine init.
 */
package com.solsatra.android.ANMP.GloftWBHM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solsatra.android.ANMP.GloftWBHM.host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = RecordingEGL14.class)
public class LaunchTest {
	@Test
	public void launchReachesEngineAndRendersFramesOnce() throws Exception {
		ActivityController<Game> controller = GameHost.launch();
		GameHost.sizeSurface(800, 480);
		assertTrue(GameHost.awaitEngine("nativeRender", 3, 20000));

		List<String> log = GameHost.engineLog();
		int renders = (int)log.stream().filter("nativeRender"::equals).count();
		// The test allows one logged render that has no matching buffer swap yet.
		assertTrue(RecordingEGL14.swaps.get() >= renders - 1);
		assertTrue(log.get(0).startsWith("nativeGetInfo "));
		int gameInit = log.indexOf("nativeInit");
		int engineInit = log.indexOf("nativeInit 0 800 480 1.1.5");
		assertTrue(gameInit >= 0 && engineInit > gameInit && log.indexOf("nativeRender") > engineInit);

		// A second start of the same game starts no second engine thread.
		controller.pause().stop().restart().resume();
		// The wait's result is not checked; it only gives a second engine init the time to show up
		// if one happened.
		GameHost.awaitEngine("nativeRender", renders + 3, 20000);
		assertEquals(1, GameHost.engineLog().stream().filter(line -> line.startsWith("nativeInit 0")).count());
		assertEquals(1, Game.initCount);
	}
}
