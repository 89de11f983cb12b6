/*
 * These tests cover two video paths. In the first, in-game playback adds Game.videoSurface to
 * rootLayout and plays through Game.mediaPlayer. In the second, a MyVideoView activity is started
 * by an intent carrying the file path in "video_name". media creates an empty file under
 * Game.getSDFolder() and registers it with ShadowMediaPlayer, so playback can be prepared. launch
 * clears the static movie flags and starts a fresh game before each test. startInGame plays the
 * part of the device by delivering surfaceCreated with a holder that has a real Surface.
 */
package com.solsatra.android.ANMP.GloftWBHM;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.solsatra.android.ANMP.GloftWBHM.host.GameHost;
import com.solsatra.android.ANMP.GloftWBHM.installer.GameInstaller;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MovieTest {
	ActivityController<Game> host;
	Game game;

	@Before
	public void launch() {
		Game.started = false;
		GameInstaller.sbStarted = false;
		Game.moviePlaying = false;
		MyVideoView.restartRequested = false;
		host = GameHost.launch();
		game = host.get();
	}

	static String media(String name) throws Exception {
		File f = new File(Game.getSDFolder() + name);
		f.getParentFile().mkdirs();
		f.createNewFile();
		// Duration of 3000 ms and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		return f.getPath();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns null when Game created no surface, as with a file that does not exist.
	 */
	static SurfaceView startInGame(String name) {
		Game.StartVideo(name);
		idle();
		SurfaceView surface = Game.videoSurface;
		if(surface != null) {
			// The host's part: Robolectric's holder has no Surface, a device's has one in surfaceCreated.
			SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
				public Surface getSurface() {
					return new Surface(new SurfaceTexture(0));
				}
			};
			// Playback is expected only once each callback registered on the surface has been told
			// the surface exists.
			for(SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
				c.surfaceCreated(holder);
		}
		return surface;
	}

	@Test
	public void inGameVideoPlaysOverGameScreenUntilCompletion() throws Exception {
		media("/AOWGame/intro.mp4");
		SurfaceView surface = startInGame("intro.mp4");
		assertTrue(Game.IsMoviePlaying() && surface.getParent() == Game.rootLayout);
		assertTrue(Game.mediaPlayer.isPlaying());
		shadowOf(Game.mediaPlayer).invokeCompletionListener();
		idle();
		assertNull(surface.getParent());
		assertFalse(Game.moviePlaying);
	}

	@Test
	public void inGameVideoStopsOnEngineAndOnMissingFile() throws Exception {
		media("/AOWGame/intro.mp4");
		SurfaceView surface = startInGame("intro.mp4");
		// Asking for a missing file creates no surface and also removes the video already playing.
		assertNull(startInGame("none.mp4"));
		assertNull(surface.getParent());
		assertFalse(Game.moviePlaying);
		surface = startInGame("intro.mp4");
		Game.JavaCallback_StopVideo();
		idle();
		assertNull(surface.getParent());
		assertFalse(Game.IsMoviePlaying());
	}

	static ViewGroup screenLayout(Activity a) {
		return (ViewGroup)((ViewGroup)a.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void videoScreenPlaysMovieWithSubtitlesUntilCompletion() throws Exception {
		String path = media("/AOWGame/Movies/intro.mp4");
		// The name "intro" is expected to resolve to Movies/intro.mp4 under the SD folder.
		Game.JavaCallback_StartVideo("intro");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(path, intent.getStringExtra("video_name"));
		assertTrue(Game.JavaCallback_IsMoviePlaying());
		MyVideoView screen = Robolectric.buildActivity(MyVideoView.class, intent).setup().get();
		ViewGroup layout = screenLayout(screen);
		VideoView video = (VideoView)layout.getChildAt(0);
		assertEquals(path, shadowOf(video).getVideoPath());
		video.seekTo(2000);
		// Half a second of looper time lets the screen ask the engine for a subtitle; at the 2000
		// ms position it logs 2.00 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(GameHost.engineLog().contains("GetVideoSubTitle 2.00"));
		Game.PassSubtitle("Hello");
		assertEquals("Hello", ((TextView)layout.getChildAt(1)).getText().toString());
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		idle();
		assertTrue(screen.isFinishing());
		assertFalse(Game.moviePlaying);
		// After completion the screen finishes, the playing flag clears, and isVideoCompleted is
		// expected to return 1.
		assertEquals(1, MyVideoView.isVideoCompleted());
	}

	@Test
	public void videoScreenOpensForLogosAndResumeAndClosesOnLeaveOrStop() throws Exception {
		String logo = media("/MARVEL_Logo.m");
		Game.videoplayLogo();
		// Each logo call opens the video screen with the path of its logo file.
		assertEquals(logo, shadowOf(game).getNextStartedActivity().getStringExtra("video_name"));
		Game.ResumeVideoPlay();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(logo, intent.getStringExtra("video_name"));
		ActivityController<MyVideoView> c = Robolectric.buildActivity(MyVideoView.class, intent).setup();
		VideoView video = (VideoView)screenLayout(c.get()).getChildAt(0);
		video.seekTo(1500);
		// Stopping and restarting the game activity is expected to set restartRequested, and the
		// video screen's next resume rewinds from 1500 ms to 0.
		host.pause().stop().restart();
		assertTrue(MyVideoView.restartRequested);
		c.pause().resume();
		assertEquals(0, video.getCurrentPosition());
		// Stopping the video screen itself finishes it and clears moviePlaying.
		c.pause().stop();
		idle();
		assertTrue(c.get().isFinishing());
		assertFalse(Game.moviePlaying);

		String solsatra = media("/Solsatra_Logo.m");
		Game.videoplaySolsatraLogo();
		intent = shadowOf(game).getNextStartedActivity();
		assertEquals(solsatra, intent.getStringExtra("video_name"));
		assertTrue(Game.moviePlaying);
		MyVideoView screen = Robolectric.buildActivity(MyVideoView.class, intent).setup().get();
		// StopVideo from the game side is expected to finish an open video screen as well.
		Game.StopVideo();
		idle();
		assertTrue(screen.isFinishing());
		assertFalse(Game.moviePlaying);
	}
}
