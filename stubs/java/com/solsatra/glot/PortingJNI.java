// Stand-in for the tracking library's entry point (com.solsatra.glot.PortingJNI).
// The real tracking service is not available here. This stand-in logs the call and
// does nothing more.
package com.solsatra.glot;

import android.app.Activity;
import android.util.Log;

public class PortingJNI {
	private static final String TAG = "PortingJNI";

	public static void Init(Activity activity) {
		Log.i(TAG, "Init: no tracking service here");
	}
}
