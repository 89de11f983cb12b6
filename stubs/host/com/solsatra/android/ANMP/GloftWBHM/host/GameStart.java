package com.solsatra.android.ANMP.GloftWBHM.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solsatra.android.ANMP.GloftWBHM.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The game's start (README): Robolectric as the Android host launches Game on an 800x480
 * landscape display, serves the installer, sizes the GL surface, then prints what reached the
 * engine stand-in and saves a picture of the screen as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {
	@Test
	public void start() throws Exception {
		Game game = GameHost.launch().get();
		GameHost.sizeSurface(800, 480);
		GameHost.awaitEngine("nativeRender", 5, 20000);
		System.out.println("== What reached the engine (log tag UE3) ==");
		for(String line : GameHost.engineLog()) {
			System.out.println(line);
		}

		View screen = game.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File file = new File("target/screen.png");
		try(FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== Screen saved: " + file.getAbsolutePath() + " ==");
	}
}
