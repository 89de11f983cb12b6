/*
 * Picks a device-specific render configuration and logical screen size from the display size, GPU
 * name, memory and phone model, passes them to native code, and paces the native render loop. The
 * constructor stores the display size in shared static fields. initRenderer turns that size to
 * landscape, chooses a config through Game.setConfig, may rescale or override the size, and ends
 * by calling nativeInit. waitForSurface blocks until GameGLSurfaceView reports a surface size,
 * then sets Game.surfaceReady. renderFrame calls nativeRender, tracks the multiplayer status and
 * sleeps so each frame lasts at least 45 ms.
 */
package com.solsatra.android.ANMP.GloftWBHM;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

public class GameRenderer implements RenderLoop {
	public static Context appContext = null;
	public static final int renderFlags = 22;
	public static final boolean debugEnabled = true;
	public static final int frameDuration = 45;
	public boolean networkOnline = false;
	/**
	 * Set by the constructor from the display, then rewritten by initRenderer into the logical
	 * size passed to nativeInit.
	 */
	public static int screenWidth, screenHeight;

	public GameRenderer(Context context) {
		GameRenderer.appContext = context;

		// On API 19 and later the real display size is read, which is not reduced by system
		// decorations; older releases fall back to getWidth/getHeight.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Display display = Game.activeGame.getWindowManager()
					.getDefaultDisplay();
			Point size = new Point();
			display.getRealSize(size);
			screenWidth = size.x;
			screenHeight = size.y;
		} else {
			Display display = Game.activeGame.getWindowManager()
					.getDefaultDisplay();
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
	}

	@Override
	public final void waitForSurface() {

		// Wait until the surface has valid values
		while (GameGLSurfaceView.surfaceWidth == -1 || GameGLSurfaceView.surfaceHeight == -1) {
			try {
				Thread.sleep(50);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Game.surfaceReady = true;
	}

	/**
	 * Case-insensitive substring match: the name may appear anywhere, but the version must start
	 * after index 0. For example, "Adreno (TM) 205" matches ("Adreno", "205") because "205" is
	 * found at index 12.
	 */
	private static boolean CheckGPUS(String gpuName, String gpuVersion) {
		if ((Game.GetPhoneGPUName().toLowerCase().indexOf(gpuName.toLowerCase()) >= 0 && Game
				.GetPhoneGPUName().toLowerCase().indexOf(gpuVersion.toLowerCase()) > 0))
			return true;

		return false;
	}

	private static native void nativeInit(int manufacturer, int width, int height,
			String apk_version);

	private static native void nativeDestroy();

	private static native void nativeResize(int width, int height);

	private static native void nativeRender();

	private static native boolean nativeGetMPStatus();

	private static native void nativeSetIsKindleBar(boolean isKindleBar);

	@Override
	public final void pauseRendering() {
	}

	@Override
	public final void resumeRendering() {
	}

	@Override
	public final void initRenderer() {

		Game.GetPhoneInfo(); // get some phone data
		Game.nativeInit();
		Display d = Game.activeGame.getWindowManager().getDefaultDisplay();
		d.getWidth();
		// Only the height is kept; it is compared with 800 in the GT-P7510 / Transformer TF101
		// check further down.
		int maxHeight = d.getHeight();
		
		// The RGB565 surface format is chosen only for Adreno 205 devices without a gamepad.
		if (CheckGPUS("Adreno", "205") && !Game.gamepadDevice) {
			GLSurfaceView.useRgb565 = true;
		} else {
			GLSurfaceView.useRgb565 = false;
		}

		// Swaps to landscape so width >= height; for example, 480x800 becomes 800x480.
		if (screenWidth < screenHeight) {
			int shorterSide = screenWidth;
			screenWidth = screenHeight;
			screenHeight = shorterSide;
		}

		// The first matching branch of this chain picks the config, and the model-specific checks
		// after the chain can override it.
		if ((screenWidth == 480 && screenHeight == 320) || (screenHeight == 480 && screenWidth == 320)){
			Game.setConfig(1);
		}
		// devices with PowerVR 530/540 or Adreno 200/205
		else if ((CheckGPUS("PowerVR", "530")) || (CheckGPUS("PowerVR", "540"))
				|| (CheckGPUS("Adreno", "200")) || (CheckGPUS("Adreno", "205"))) {
			if ((screenWidth == 800 && screenHeight == 480)
					|| (screenHeight == 800 && screenWidth == 480)) {
				Game.setConfig(2);

			} else if ((screenWidth == 854 && screenHeight == 480)
					|| (screenHeight == 854 && screenWidth == 480)) {
				Game.setConfig(2);
			}else{
				Game.setConfig(1);
			}
			
		} else if (CheckGPUS("Adreno", "220")) {// devices with Adreno 220
			
			Game.setConfig(3);
		} else if (CheckGPUS("Adreno", "225") || CheckGPUS("Tegra", "3")) {

			Game.setConfig(6);
			// Tegra 3 shares the branch with Adreno 225 but replaces config 6 with 8.
			if (CheckGPUS("Tegra", "3")) {
				Game.setConfig(8);
			}
		} else if (CheckGPUS("Mali", "400")) {

			// Mali-400 devices with under 700 MB of memory are treated like the older GPUs above,
			// picking config 2 or 1 by resolution.
			if (Game.memoryMb < 700) {
				if ((screenWidth == 800 && screenHeight == 480)
						|| (screenHeight == 800 && screenWidth == 480)) {
					Game.setConfig(2);

				} else if ((screenWidth == 854 && screenHeight == 480)
						|| (screenHeight == 854 && screenWidth == 480)) {
					Game.setConfig(2);
				} else {

					Game.setConfig(1);
				}
			} else {
				if (Game.GetPhoneModel().equalsIgnoreCase("GT-N7000")) {
					Game.setConfig(6);
				}

				if (Game.GetPhoneModel().equalsIgnoreCase("LT22i")) {
					Game.setConfig(4);

				} else {
					
					if(Game.GetPhoneModel().toLowerCase().contains("ht7s3"))
						Game.setConfig(1);
					else
						Game.setConfig(5);
				}
			}
		} else {//other devices
			if ((screenWidth > 1600 && screenHeight > 1000)) {

				Game.setConfig(10);
				// Scales the large screen so its height becomes 720, or its width becomes 1280
				// when the aspect ratio is under 1.6. For example, 2560x1600 (aspect 1.6) gives a
				// ratio of 0.45 and 1152x720, while 2048x1536 gives 0.625 and 1280x960.
				double ratio = 720d / screenHeight;
				if (((double) screenWidth / (double) screenHeight) < 1.6)
					ratio = 1280d / screenWidth;

				Game.setRatio(ratio);
				screenWidth = (int) (screenWidth * 1.0 * ratio);
				screenHeight = (int) (screenHeight * 1.0 * ratio);

			} else {
				Game.setConfig(1);
			}
		}

		// Scales the 480-pixel-high screens of config 2 down to a height of 320 while keeping the
		// aspect ratio: 800*320/480 gives 533 and 854*320/480 gives about 569.
		if (Game.getConfig() == 2) {
			if (screenWidth == 854)
				screenWidth = 569;
			else
				screenWidth = 533;
			screenHeight = 320;
		}

		// Scales by about 0.74: 1280 becomes 948, 752 becomes 557 and 720 becomes 534.
		if (Game.getConfig() == 7) {
			if (screenWidth == 1280)
				screenWidth = 948;
			if (screenHeight == 752)
				screenHeight = 557;
			else if (screenHeight == 720)
				screenHeight = 534;
		}
		// These models lose 48 pixels of height.
		if (Game.GetPhoneModel().equalsIgnoreCase("ThinkPad Tablet")
				|| Game.GetPhoneModel().equalsIgnoreCase("HTC PG09410"))
			screenHeight -= 48;

		if ((Game.GetPhoneModel().equalsIgnoreCase("GT-P7510") || Game
				.GetPhoneModel().equalsIgnoreCase("Transformer TF101"))
				&& maxHeight == 800)
			screenHeight -= 48;
		
		// These model checks run after the GPU chain, so their configs take precedence over it.
		if (Game.GetPhoneModel().equalsIgnoreCase("ASUS Transformer Pad TF300T")){
			Game.setConfig(1);
		}
		

		if (Game.GetPhoneModel().equalsIgnoreCase("LG-E970")) {
			Game.setConfig(8);
		}
		
		// Gives fixed logical sizes whose height is 768.
		if (Game.GetPhoneModel().equalsIgnoreCase("Nexus 10")
				|| Game.GetPhoneModel().equalsIgnoreCase("SM-P600")) {
			Game.setConfig(8);
			if (Game.GetPhoneModel().equalsIgnoreCase("Nexus 10")) {
				screenWidth = 1307;
				screenHeight = 768;
			} else {
				screenWidth = 1306;
				screenHeight = 768;
			}
		}

		// Every Amazon device gets SetKeyBar(0). Kindle Fire, KFJWA and KFJWI get config 1, the
		// latter two also a fixed 1229x768 size, and all other Amazon models get config 8.
		if(Game.manufacturerLower.equalsIgnoreCase("Amazon")){//amazon tablets
			Game.SetKeyBar(0);
			if (Game.GetPhoneModel().equalsIgnoreCase("Kindle Fire")){
				Game.setConfig(1);
			}else
				if(Game.GetPhoneModel().equalsIgnoreCase("KFJWA") || Game.GetPhoneModel().equalsIgnoreCase("KFJWI")){
					
					Game.setConfig(1);
					screenWidth  = 1229;
					screenHeight = 768;
				}else
					Game.setConfig(8);
		}

		// Receives the final, possibly rescaled or overridden, size, so every size adjustment must
		// happen before this call.
		nativeInit(Game.getManufacture(), screenWidth, screenHeight,
				Game.appVersionName);
	}

	@Override
	public final void renderFrame() {
		long ticks = System.currentTimeMillis();
		nativeRender();

		// While the native side reports multiplayer, Game.IsNetworkOnline is called on every frame
		// and networkOnline stays true; otherwise the flag is cleared.
		if (nativeGetMPStatus()) {
			Game.IsNetworkOnline();
			if (!networkOnline)
				networkOnline = true;
		} else
			networkOnline = false;

		// Max FPS
		final long minFrameMillis = 1000 / 22;
		final long frameTimeMillis = System.currentTimeMillis() - ticks;
		final long sleepTime = minFrameMillis - frameTimeMillis;
		if (sleepTime > 0) {
			try {
				Thread.sleep(sleepTime);
			} catch (final Exception e) {
			}
		}
	}

	/**
	 * Logs density, dpi and width in pixels from the default display at info level under the
	 * "Game" tag.
	 */
	private static void printScreenInfo() {
		Display d = Game.activeGame.getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		d.getMetrics(displayMetrics);
		float density = displayMetrics.density;
		int dpi = displayMetrics.densityDpi;

		Log.i("Game", "density :" + density);
		Log.i("Game", "Dpi density :" + dpi);
		Log.i("Game", "width pix :" + displayMetrics.widthPixels);
		Log.i("Game", "xdpi :" + displayMetrics.xdpi);
		Log.i("Game", "ydpi :" + displayMetrics.ydpi);
	}
}
