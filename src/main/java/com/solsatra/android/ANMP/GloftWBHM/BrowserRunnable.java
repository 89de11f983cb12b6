package com.solsatra.android.ANMP.GloftWBHM;

import android.app.AlertDialog;

/** The no-network alert, in the language index that openBrowser stored. */
public class BrowserRunnable implements Runnable {
	@Override
	public void run() {
		Game game = Game.getActivityContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(game);
		builder.setMessage(Game.networkMessageIds[game.pendingLanguage]);
		builder.setPositiveButton(Game.networkButtonIds[game.pendingLanguage], new ButtonClickListener());
		builder.create().show();
	}
}
