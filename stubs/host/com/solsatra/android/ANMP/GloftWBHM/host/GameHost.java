package com.solsatra.android.ANMP.GloftWBHM.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceView;

import com.solsatra.android.ANMP.GloftWBHM.Game;
import com.solsatra.android.ANMP.GloftWBHM.installer.GameInstaller;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The Android host's part under Robolectric (a stand-in for the device's system), used by the
 * start and the tests: launches Game from the launcher as Android would, serves its request for
 * the installer, gives the GL view's surface a size, and reads what reached the engine.
 */
public final class GameHost {
	public static final String PACKAGE = "com.solsatra.android.ANMP.GloftWBHM";

	private GameHost() {
	}

	/** Launches Game; when it asks for its installer, runs it and hands its result back. */
	public static ActivityController<Game> launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClassName(PACKAGE, PACKAGE + ".Game");
		ActivityController<Game> controller = Robolectric.buildActivity(Game.class, intent).setup();
		Game game = controller.get();
		ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
		if(request != null) {
			controller.pause();
			GameInstaller installer = Robolectric.buildActivity(GameInstaller.class, request.intent).setup().get();
			controller.stop();
			shadowOf(game).receiveResult(request.intent, shadowOf(installer).getResultCode(),
					shadowOf(installer).getResultIntent());
			controller.restart().resume();
		}
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return controller;
	}

	/** The system's part once the GL view is laid out: its surface gets a size. */
	public static void sizeSurface(int width, int height) {
		SurfaceView view = (SurfaceView)Game.rootLayout.getChildAt(0);
		shadowOf(view).getFakeSurfaceHolder().emitSurfaceChanged(1, width, height);
	}

	/** The engine's log lines (tag UE3), oldest first. */
	public static List<String> engineLog() {
		List<String> lines = new ArrayList<>();
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag("UE3")) {
			lines.add(item.msg);
		}
		return lines;
	}

	/** Waits until the engine has logged at least count lines starting with prefix. */
	public static boolean awaitEngine(String prefix, int count, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while(System.currentTimeMillis() < end) {
			if(engineLog().stream().filter(line -> line.startsWith(prefix)).count() >= count) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}
}
