/*
 * Full-screen activity that plays the video file named by the "video_name" extra and draws one
 * subtitle line over it. While the screen is resumed it sends the play position to the engine
 * every 500 ms, and the answer comes back through the static PassSubtitle, which finds the showing
 * screen through sInstance. Completion, an error, leaving the screen and destruction all end the
 * screen and tell Game once through onMovStopped. close, called from Game's side, ends the screen
 * without that notice. sVideoCompleted and restartRequested are static flags shared with the rest
 * of the game.
 */
package com.solsatra.android.ANMP.GloftWBHM;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.solsatra.android.ANMP.GloftWBHM.GLUtils.LowProfileListener;

public class MyVideoView extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	/**
	 * Sets both the delay before the first poll and the gap between later polls.
	 */
	private static final long SUBTITLE_INTERVAL_MS = 500;

	// The screen that is showing, set in onCreate and cleared in onDestroy.
	private static MyVideoView sInstance = null;
	/**
	 * Only onCompletion sets it; isVideoCompleted reports it as 1 or 0.
	 */
	private static boolean sVideoCompleted = false;
	public static boolean restartRequested = false;

	private VideoView videoView = null;
	private TextView subtitleView = null;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * True from startPolling until stopPolling, so only one chain of posted pollers ever runs.
	 */
	private boolean polling = false;
	// onMovStopped is sent at most once per screen.
	private boolean stopNotified = false;

	private final Runnable subtitlePoller = new Runnable() {
		@Override
		public void run() {
			// A run that was already under way when polling stopped ends here without posting
			// again.
			if(!MyVideoView.this.polling) {
				return;
			}
			MyVideoView.this.requestSubtitle();
			// Checked again after the request, so a stop that happens during the request is not
			// undone by a new post.
			if(MyVideoView.this.polling) {
				MyVideoView.this.handler.postDelayed(this, MyVideoView.SUBTITLE_INTERVAL_MS);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so that PassSubtitle and close can reach this screen as soon as it exists.
		MyVideoView.sInstance = this;

		// requestWindowFeature must come before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = this.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		FrameLayout layout = new FrameLayout(this);
		layout.setBackgroundColor(Color.BLACK);

		this.videoView = new VideoView(this);
		FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		layout.addView(this.videoView, videoParams);

		this.subtitleView = new TextView(this);
		this.subtitleView.setTextColor(Color.WHITE);
		this.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		this.subtitleView.setGravity(Gravity.CENTER_HORIZONTAL);
		this.subtitleView.setShadowLayer(2.0f, 1.0f, 1.0f, Color.BLACK);
		this.subtitleView.setPadding(16, 0, 16, 24);
		FrameLayout.LayoutParams subtitleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		layout.addView(this.subtitleView, subtitleParams);

		this.setContentView(layout);
		LowProfileListener.makeActivityImmersive(this);

		this.videoView.setOnCompletionListener(this);
		this.videoView.setOnErrorListener(this);

		this.videoView.setVideoPath(this.getIntent().getStringExtra("video_name"));
		this.videoView.requestFocus();
		// VideoView accepts start before the video is prepared and begins playing once it is.
		this.videoView.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LowProfileListener.makeActivityImmersive(this);
		// A one-shot request set from outside: it is cleared here and the video plays again from
		// 0.
		if(MyVideoView.restartRequested) {
			MyVideoView.restartRequested = false;
			this.videoView.seekTo(0);
			this.videoView.start();
		}
		// startPolling returns early when polling is already on, so repeated resumes don't start a
		// second chain.
		this.startPolling();
	}

	@Override
	protected void onPause() {
		// Polling stops before the pause, so no request runs while the screen is in the
		// background.
		this.stopPolling();
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The player left the screen: this screen is done.
		if(!this.isFinishing()) {
			// Skipped after a normal finish; otherwise leaving the screen, for example with the
			// home key, ends it.
			this.finishAndNotify();
		}
	}

	@Override
	protected void onDestroy() {
		this.stopPolling();
		this.videoView.stopPlayback();
		// Covers the ways out that have no callback of their own (e.g. the back key).
		this.notifyStopped();
		// A newer screen may already have replaced sInstance, so the field is cleared only if it
		// still points here.
		if(MyVideoView.sInstance == this) {
			MyVideoView.sInstance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Set before finishing, so the flag is already 1 when Game receives onMovStopped.
		MyVideoView.sVideoCompleted = true;
		this.stopPolling();
		this.finishAndNotify();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		this.stopPolling();
		// Ends the screen the same way as completion, but sVideoCompleted stays as it was.
		this.finishAndNotify();
		// Handled: no error dialog.
		return true;
	}

	private void startPolling() {
		if(this.polling) {
			return;
		}
		this.polling = true;
		// Sets the flag before posting, so the first run passes its check.
		this.handler.postDelayed(this.subtitlePoller, MyVideoView.SUBTITLE_INTERVAL_MS);
	}

	private void stopPolling() {
		this.polling = false;
		this.handler.removeCallbacks(this.subtitlePoller);
	}

	// Asks the engine for the subtitle of the current second; it answers through PassSubtitle.
	private void requestSubtitle() {
		// Milliseconds become seconds; a position of 12500 is sent as 12.5.
		Game.GetVideoSubTitle(this.videoView.getCurrentPosition() / 1000f);
	}

	private void showSubtitle(String subtitle) {
		this.subtitleView.setText(subtitle);
	}

	private void finishAndNotify() {
		// The isFinishing guard stops finish from running twice when completion, an error and
		// onStop overlap.
		if(!this.isFinishing()) {
			this.finish();
		}
		this.notifyStopped();
	}

	private void notifyStopped() {
		if(this.stopNotified) {
			return;
		}
		// Set before the call, so a second call made during onMovStopped returns at once.
		this.stopNotified = true;
		// Game is the VideoCallback; the call is skipped when there is no Game activity.
		VideoCallback callback = Game.getActivityContext();
		if(callback != null) {
			callback.onMovStopped();
		}
	}

	public static void PassSubtitle(String subtitle) {
		// Read once into a local, so the screen that is checked is the one that is used even if
		// onDestroy clears the field in the meantime.
		final MyVideoView instance = MyVideoView.sInstance;
		if(instance == null) {
			return;
		}
		final String text = subtitle;
		// Callers may be on any thread, and the TextView must only be changed on the UI thread.
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance.showSubtitle(text);
			}
		});
	}

	public static int isVideoCompleted() {
		return MyVideoView.sVideoCompleted ? 1 : 0;
	}

	// Game's own video-stop code: finishes the showing screen. The stop comes from Game, so no
	// onMovStopped is sent back for it.
	public static void close() {
		final MyVideoView instance = MyVideoView.sInstance;
		if(instance == null) {
			return;
		}
		// Set at once, on the caller's thread, so an onStop or onDestroy that runs before the
		// posted finish sends no onMovStopped.
		instance.stopNotified = true;
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance.stopPolling();
				if(!instance.isFinishing()) {
					instance.finish();
				}
			}
		});
	}
}
