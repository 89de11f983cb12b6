package com.solsatra.android.ANMP.GloftWBHM;

import android.content.Context;
import android.text.Editable;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

/** The text field's key listener: Enter ends the entry and hands the text to the engine. */
public class GameKeyListener extends TextKeyListener implements TextView.OnEditorActionListener {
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

	// The one-line field keeps Enter from onKeyDown: TextView hands it here (key down and up, or the keyboard's action).
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		return event != null && event.getAction() == KeyEvent.ACTION_UP || this.onKeyDown(view, view.getEditableText(), KeyEvent.KEYCODE_ENTER, event);
	}
}
