/*
 * Toggles the system bars on the main thread. Message 1 clears every visibility flag so the bars
 * show, message 0 reapplies the immersive flags, and any other code does nothing.
 */
package com.solsatra.android.ANMP.GloftWBHM;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.solsatra.android.ANMP.GloftWBHM.GLUtils.LowProfileListener;

/** Shows (message 1) or hides again (message 0) the system bars. */
public class KeyBarHandler extends Handler {
	private final Game game;

	public KeyBarHandler(Game game) {
		// Bound to the main looper, so messages can be sent from any thread while the window calls
		// still run on the UI thread.
		super(Looper.getMainLooper());
		this.game = game;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 1) {
			this.game.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		}
		else if(msg.what == 0) {
			LowProfileListener.makeActivityImmersive(this.game);
		}
	}
}
