/*
 * Holds one static Context and wraps that context's private SharedPreferences files. setContext
 * must run before any preference call, because every read and write goes through the stored
 * context.
 */
package com.solsatra.android.ANMP.GloftWBHM.GLUtils;

import android.content.Context;
import android.content.SharedPreferences;

/** The game's context and its preference files. */
public class SUtils {
	/**
	 * Null until setContext runs; a preference call made before that throws a
	 * NullPointerException.
	 */
	private static Context mContext = null;

	public static Context getContext() {
		return SUtils.mContext;
	}

	public static void setContext(Context context) {
		SUtils.mContext = context;
	}

	private static SharedPreferences getPreferences(String prefsName) {
		return SUtils.mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	/** Callers compare the result with == "", so a missing value comes back as that very literal. */
	public static String getPreferenceString(String key, String prefsName) {
		return SUtils.getPreferences(prefsName).getString(key, "");
	}

	public static boolean getPreferenceBoolean(String key, boolean defaultValue, String prefsName) {
		// A missing key returns the caller's default, so the same key can default differently at
		// different call sites.
		return SUtils.getPreferences(prefsName).getBoolean(key, defaultValue);
	}

	public static void setPreferenceString(String key, String value, String prefsName) {
		// commit writes synchronously, so the value is on disk when the call returns, and the
		// calling thread waits for the write.
		SUtils.getPreferences(prefsName).edit().putString(key, value).commit();
	}

	public static void setPreferenceBoolean(String key, boolean value, String prefsName) {
		SUtils.getPreferences(prefsName).edit().putBoolean(key, value).commit();
	}
}
