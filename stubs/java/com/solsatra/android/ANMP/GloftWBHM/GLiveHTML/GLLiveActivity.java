// Stand-in for the online account sign-in screen (GLLiveActivity).
// The real account service is not available here. This stand-in shows a plain screen
// saying so and finishes; the credentials are only kept in the game's preferences,
// and trophy and welcome popups are plain toasts.
package com.solsatra.android.ANMP.GloftWBHM.GLiveHTML;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsatra.android.ANMP.GloftWBHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftWBHM.Game;
import com.solsatra.android.ANMP.GloftWBHM.TrophyCallback;

public class GLLiveActivity extends Activity {
	public static boolean active;

	private static final String KEY_USERNAME = "username";
	private static final String KEY_PASSWORD = "password";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView message = new TextView(this);
		message.setText("The online account service is not available.");
		this.setContentView(message);
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GLLiveActivity.active = false;
	}

	public static void saveUsername(String username) {
		SUtils.setPreferenceString(KEY_USERNAME, username, Game.prefsFileName);
	}

	public static void savePassword(String password) {
		SUtils.setPreferenceString(KEY_PASSWORD, password, Game.prefsFileName);
	}

	// "" when none saved.
	public static String getUsername() {
		return SUtils.getPreferenceString(KEY_USERNAME, Game.prefsFileName);
	}

	// "" when none saved.
	public static String getPassword() {
		return SUtils.getPreferenceString(KEY_PASSWORD, Game.prefsFileName);
	}

	// Forgets both credentials.
	public static void setMPLogout() {
		SUtils.setPreferenceString(KEY_USERNAME, "", Game.prefsFileName);
		SUtils.setPreferenceString(KEY_PASSWORD, "", Game.prefsFileName);
	}

	public static void popupTrophy(final Activity activity, RelativeLayout layout, final int number, TrophyCallback callback) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, "Trophy " + number + " unlocked", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void popupWelcomeUser(final Activity activity, RelativeLayout layout) {
		final String username = GLLiveActivity.getUsername();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, "Welcome, " + username, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
