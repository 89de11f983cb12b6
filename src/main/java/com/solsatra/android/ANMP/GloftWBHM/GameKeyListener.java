package com.solsatra.android.ANMP.GloftWBHM;

import android.content.Context;
import android.text.Editable;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.View;

/** The text field's key listener: Enter ends the entry and hands the text to the engine. */
public class GameKeyListener extends TextKeyListener {
	public GameKeyListener(Context context) {
		super(TextKeyListener.Capitalize.NONE, false);
	}

	@Override
	public boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_ENTER) {
			Game.HideEditText(view);
			Game.getActivityContext().NativeCallback_KeyboardFinished(content.toString());
			return true;
		}

		return super.onKeyDown(view, content, keyCode, event);
	}
}
