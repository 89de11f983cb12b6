// Stand-in for the analytics tracker (GoogleAnalyticsTracker).
// The real analytics service is not available here. This stand-in logs the name of
// each call and does nothing more.
package com.solsatra.android.ANMP.GloftWBHM.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {
	private static final String TAG = "GoogleAnalyticsTracker";

	public static void activityStart(Activity activity) {
		Log.i(TAG, "activityStart");
	}

	public static void Init(Context context) {
		Log.i(TAG, "Init");
	}

	public static void activityStop(Activity activity) {
		Log.i(TAG, "activityStop");
	}
}
