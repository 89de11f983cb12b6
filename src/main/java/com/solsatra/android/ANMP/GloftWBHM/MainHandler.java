/*
 * Does the view work that Game requests by message, on the looper it is given. msg.what picks the
 * action, msg.obj carries the EditText or view, and arg1, arg2 or the data Bundle carry the
 * parameters. Codes 0 and 1 attach and detach a view, the named Game codes show, hide, fill or
 * limit the text field or toggle the loading image and bar, and unknown codes are dropped.
 */
package com.solsatra.android.ANMP.GloftWBHM;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

/** Carries out the view changes that Game's static calls request, with the codes Game documents. */
public class MainHandler extends Handler {
	private final Game game;

	public MainHandler(Game game, Looper looper) {
		super(looper);
		this.game = game;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0: {
			// arg1 packs left and top, arg2 width and height, each as (a << 16 | b).
			EditText editText = (EditText)msg.obj;
			// Adding a view that already has a parent throws, so an attached field stays where it
			// is and the new bounds are ignored.
			if(editText.getParent() == null) {
				// Example: arg2 = (300 << 16) | 40 gives a width of 300 and a height of 40; the
				// low half is always read as 0 to 65535.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(msg.arg2 >> 16, msg.arg2 & 65535);
				params.leftMargin = msg.arg1 >> 16;
				params.topMargin = msg.arg1 & 65535;
				Game.rootLayout.addView(editText, params);
			}
			break;
		}
		case 1: {
			View view = (View)msg.obj;
			// A view that has no parent is skipped, so a second removal does nothing.
			if(view.getParent() != null) {
				((ViewGroup)view.getParent()).removeView(view);
			}
			break;
		}
		case Game.msgShowEditText: {
			EditText editText = (EditText)msg.obj;
			editText.setVisibility(View.VISIBLE);
			// Focus comes first because the input method attaches to the focused view.
			editText.requestFocus();
			this.inputMethods().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			break;
		}
		case Game.msgHideEditText: {
			EditText editText = (EditText)msg.obj;
			// The keyboard is hidden through the field's window token while the field is still
			// shown.
			this.inputMethods().hideSoftInputFromWindow(editText.getWindowToken(), 0);
			editText.setVisibility(View.GONE);
			break;
		}
		case Game.msgSetEditText:
			((EditText)msg.obj).setText(msg.getData().getString(Game.bundleTextKey));
			break;
		case Game.msgChangeInputType:
			((EditText)msg.obj).setInputType(msg.arg1);
			break;
		case Game.msgSetFilterLength:
			((EditText)msg.obj).setFilters(new InputFilter[] { new InputFilter.LengthFilter(msg.arg1) });
			break;
		case Game.msgShowLoading:
			Game.loadingImage.setImageResource(R.drawable.loading);
			Game.loadingImage.setVisibility(View.VISIBLE);
			// Kept in step with the image, so the state can be read without touching the view.
			Game.loadingVisible = true;
			break;
		case Game.msgHideLoading:
			Game.loadingImage.setVisibility(View.GONE);
			Game.loadingVisible = false;
			break;
		case Game.msgShowLoadingBar:
			this.game.loadingBar.setVisibility(View.VISIBLE);
			break;
		case Game.msgHideLoadingBar:
			this.game.loadingBar.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private InputMethodManager inputMethods() {
		// Looked up from the Game activity each time it is needed.
		return (InputMethodManager)this.game.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
