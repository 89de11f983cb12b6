/*
 * These tests check how GameRenderer picks a config number and the engine's init size. The choice
 * depends on the GPU string in ShadowGLES10.renderer, the device model, the manufacturer, memory
 * and the screen size. init sets those inputs, clears the log, runs initRenderer, and returns the
 * first nativeInit line followed by the chosen config. A separate test checks that renderFrame
 * reflects the ue3.multiplayer system property in networkOnline and in the engine log.
 */
package com.solsatra.android.ANMP.GloftWBHM;

import static org.junit.Assert.*;

import com.solsatra.android.ANMP.GloftWBHM.host.GameHost;
import com.solsatra.android.ANMP.GloftWBHM.host.ShadowGLES10;
import com.solsatra.android.ANMP.GloftWBHM.installer.GameInstaller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = RecordingEGL14.class)
public class RendererConfigTest {
	GameRenderer r;

	@Before
	public void reset() {
		Game.started = false;
		GameInstaller.sbStarted = false;
		// useRgb565 is static, so it is cleared to keep one test's Adreno choice out of the next.
		GLSurfaceView.useRgb565 = false;
	}

	@Test
	public void engineStartPicksAdreno205Config() throws Exception {
		ShadowBuild.setManufacturer("samsung");
		GameHost.launch();
		// The GPU string is set after launch but before the surface is sized, which is when engine
		// init reads it.
		ShadowGLES10.renderer = "Adreno (TM) 205";
		GameHost.sizeSurface(800, 480);
		assertTrue(GameHost.awaitEngine("nativeInit ", 1, 20000));
		assertTrue(GameHost.engineLog().contains("nativeInit 2 533 320 1.1.5"));
		assertEquals(2, Game.getConfig());
		assertTrue(GLSurfaceView.useRgb565);
		int[] spec = RecordingEGL14.configSpec;
		// The values after the first four attribute keys are expected to be 5, 6, 5 and 0, the
		// 16-bit format that useRgb565 selects.
		assertEquals("5 6 5 0", spec[1] + " " + spec[3] + " " + spec[5] + " " + spec[7]);
	}

	String init(String gpu, String model, int w, int h) {
		ShadowGLES10.renderer = gpu;
		ShadowBuild.setModel(model);
		GameRenderer.screenWidth = w;
		GameRenderer.screenHeight = h;
		ShadowLog.clear();
		r.initRenderer();
		// findFirst().get() throws if initRenderer logged no nativeInit line.
		return GameHost.engineLog().stream().filter(l -> l.startsWith("nativeInit ")).findFirst().get() + " " + Game.getConfig();
	}

	@Test
	public void rulesPickConfigAndSize() {
		GameHost.launch();
		r = new GameRenderer(Game.activeGame);
		// A 1600 by 2560 screen at ratio 0.45 gives 720 and 1152, logged in landscape order as
		// 1152 by 720.
		assertEquals("nativeInit 0 1152 720 1.1.5 10", init("GPU", "", 1600, 2560));
		assertEquals(0.45, Game.getRatio(), 1e-9);
		// 2048 by 1536 at ratio 0.625 gives 1280 by 960.
		assertEquals("nativeInit 0 1280 960 1.1.5 10", init("GPU", "", 2048, 1536));
		assertEquals(0.625, Game.getRatio(), 1e-9);
		assertEquals("nativeInit 0 1280 752 1.1.5 1", init("GPU", "ThinkPad Tablet", 1280, 800));
		// Adreno 205 selects config 2, two thirds of the size: 854 by 480 gives 569 by 320.
		assertEquals("nativeInit 0 569 320 1.1.5 2", init("Adreno 205", "", 854, 480));
		assertEquals("nativeInit 0 480 320 1.1.5 1", init("Adreno 205", "", 320, 480));
		// memoryMb and, below, manufacturerLower are static and stay set for the rest of this
		// test.
		Game.memoryMb = 1024;
		assertEquals("nativeInit 0 1280 800 1.1.5 4", init("Mali-400", "LT22i", 1280, 800));
		assertEquals("nativeInit 0 1307 768 1.1.5 8", init("GPU", "Nexus 10", 2560, 1600));
		Game.manufacturerLower = "amazon";
		assertEquals("nativeInit 0 1229 768 1.1.5 1", init("GPU", "KFJWI", 1280, 800));
		assertEquals("nativeInit 0 1024 600 1.1.5 8", init("GPU", "KFOT", 1024, 600));
	}

	@Test
	public void renderFrameReportsMultiplayerNetwork() {
		GameHost.launch();
		r = new GameRenderer(Game.activeGame);
		// The property is removed again so later frames, and other tests, see multiplayer off.
		System.setProperty("ue3.multiplayer", "true");
		r.renderFrame();
		assertTrue(r.networkOnline);
		assertTrue(GameHost.engineLog().contains("nativeSetOnlyGPRSEnabled 1"));
		System.clearProperty("ue3.multiplayer");
		r.renderFrame();
		assertFalse(r.networkOnline);
	}
}
