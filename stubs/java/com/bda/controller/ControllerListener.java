// Stand-in for the gamepad SDK's listener interface (com.bda.controller.ControllerListener).
// The real controller service is not available here. This stand-in only declares the
// callbacks the game implements; nothing in the stand-in Controller calls them.
package com.bda.controller;

public interface ControllerListener {
	// action: android.view.KeyEvent.ACTION_DOWN or ACTION_UP.
	void onKeyEvent(int action, int keyCode);

	// Left stick position, each coordinate in -1..1.
	void onMotionEvent(float x, float y);

	void onStateEvent(int state);
}
