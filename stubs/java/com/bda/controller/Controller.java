// Stand-in for the gamepad SDK's controller (com.bda.controller.Controller).
// The real controller service is not available here. This stand-in never finds a
// controller service: init() answers false, getState() answers 0 (not connected),
// and the listener and handler given to setListener are only kept in fields.
package com.bda.controller;

import android.content.Context;
import android.os.Handler;

public class Controller {
	final Context context;
	ControllerListener listener;
	Handler handler;

	private Controller(Context context) {
		this.context = context;
	}

	// Answers a new controller for the given context.
	public static Controller getInstance(Context context) {
		return new Controller(context);
	}

	// There is no controller service here.
	public boolean init() {
		return false;
	}

	// 0: not connected.
	public int getState(int state) {
		return 0;
	}

	public void setListener(ControllerListener listener, Handler handler) {
		this.listener = listener;
		this.handler = handler;
	}

	public void exit() {
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
