package com.solsatra.android.ANMP.GloftWBHM;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import java.io.File;

/**
 * Plays a video inside the game screen: a surface over rootLayout and a player on the file, or on
 * the asset of that file name when the file is missing. Playback starts once the surface exists.
 */
public class VideoPlayRunnable implements Runnable, SurfaceHolder.Callback {
	private final Game game;
	private final String path;

	public VideoPlayRunnable(Game game, String path) {
		this.game = game;
		this.path = path;
	}

	@Override
	public void run() {
		MediaPlayer player = new MediaPlayer();
		try {
			File file = new File(this.path);
			if(file.exists()) {
				player.setDataSource(this.path);
			}
			else {
				AssetFileDescriptor descriptor = this.game.getAssets().openFd(file.getName());
				player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
				descriptor.close();
			}
		}
		catch(Exception e) {
			player.release();
			return;
		}

		player.setOnCompletionListener(this.game);
		Game.mediaPlayer = player;
		Game.videoSurface = new SurfaceView(this.game);
		Game.videoSurface.getHolder().addCallback(this);
		Game.rootLayout.addView(Game.videoSurface, new RelativeLayout.LayoutParams(-1, -1));
		Game.moviePlaying = true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		MediaPlayer player = Game.mediaPlayer;
		if(player != null) {
			try {
				player.setDisplay(holder);
				player.prepare();
				player.start();
			}
			catch(Exception e) {
				Game.StopVideo();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
