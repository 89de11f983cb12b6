// Stand-in for the push notification helper (C2DMAndroidUtils).
// The real push notification service is not available here. This stand-in logs each
// call (onNewIntent logs the intent's action) and does nothing more.
package com.solsatra.android.ANMP.GloftWBHM.PushNotification;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class C2DMAndroidUtils {
	private static final String TAG = "C2DMAndroidUtils";

	public static void Init(Context context) {
		Log.i(TAG, "Init");
	}

	public static void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent: " + (intent != null ? intent.getAction() : null));
	}
}
