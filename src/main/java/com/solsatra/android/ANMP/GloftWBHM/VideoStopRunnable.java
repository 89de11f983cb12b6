package com.solsatra.android.ANMP.GloftWBHM;

/** Ends the movie: releases the in-game player, removes its surface and closes the video screen. */
public class VideoStopRunnable implements Runnable {
	@Override
	public void run() {
		if(Game.mediaPlayer != null) {
			Game.mediaPlayer.release();
			Game.mediaPlayer = null;
		}

		if(Game.videoSurface != null) {
			Game.rootLayout.removeView(Game.videoSurface);
			Game.videoSurface = null;
		}

		MyVideoView.close();
		Game.moviePlaying = false;
	}
}
