package com.solsatra.android.ANMP.GloftWBHM;

import android.content.DialogInterface;

/** An alert's button: closes the dialog. */
public class ButtonClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
