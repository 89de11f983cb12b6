package com.solsatra.android.ANMP.GloftWBHM;

import android.view.KeyEvent;

import com.bda.controller.ControllerListener;

/** The listener given to the gamepad controller: keys, stick and state reach the engine. */
public class GamepadListener implements ControllerListener {
	public GamepadListener(Game game) {
	}

	@Override
	public void onKeyEvent(int action, int keyCode) {
		if(action == KeyEvent.ACTION_DOWN) {
			Game.nativeOnKeyDown(keyCode);
		}
		else if(action == KeyEvent.ACTION_UP) {
			Game.nativeOnKeyUp(keyCode);
		}
	}

	@Override
	public void onMotionEvent(float x, float y) {
		// The stick's tilt from the centre, 0 to 1, and its direction in degrees.
		float pitch = Math.min(1.0f, (float)Math.sqrt(x * x + y * y));
		float heading = (float)Math.toDegrees(Math.atan2(y, x));
		Game.nativeOnMotionEventPowerA(x, y, pitch, heading);
	}

	@Override
	public void onStateEvent(int state) {
		Game.nativeOnStateEventPowerA(state);
		Game.OnMogaUpdate();
	}
}
