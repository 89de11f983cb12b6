package com.solsatra.android.ANMP.GloftWBHM.GLUtils;

import android.app.Activity;
import android.view.View;

public class LowProfileListener implements View.OnSystemUiVisibilityChangeListener {
	private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	private final Activity activity;

	public LowProfileListener(Activity activity) {
		this.activity = activity;
	}

	// Hides the status and navigation bars; they come back only briefly on a swipe.
	public static void makeActivityImmersive(Activity activity) {
		activity.getWindow().getDecorView().setSystemUiVisibility(LowProfileListener.IMMERSIVE_FLAGS);
	}

	public static void registerListener(Activity activity) {
		activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new LowProfileListener(activity));
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		// The bars are back when the fullscreen flag is gone: hide them again.
		if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
			LowProfileListener.makeActivityImmersive(this.activity);
		}
	}
}
