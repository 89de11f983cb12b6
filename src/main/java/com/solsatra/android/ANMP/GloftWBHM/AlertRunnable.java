package com.solsatra.android.ANMP.GloftWBHM;

import android.app.AlertDialog;

/** Creates the engine's alert into Game.alertDialog and shows it, on the UI thread. */
public class AlertRunnable implements Runnable {
	private final AlertDialog.Builder builder;

	public AlertRunnable(AlertDialog.Builder builder) {
		this.builder = builder;
	}

	@Override
	public void run() {
		Game.alertDialog = this.builder.create();
		Game.alertDialog.show();
	}
}
