package com.solsatra.android.ANMP.GloftWBHM.installer;

import android.app.Activity;
import android.os.Bundle;

import com.solsatra.android.ANMP.GloftWBHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftWBHM.Game;

import java.io.File;

public class GameInstaller extends Activity {
	public static boolean sbStarted = false;
	public static String mPreferencesName = Game.prefsFileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameInstaller.sbStarted = true;
		SUtils.setContext(this);

		// Records where the game data lives: the app's external files folder, or the internal
		// one when there is no external storage.
		File dataFolder = this.getExternalFilesDir(null);
		if(dataFolder == null) {
			dataFolder = this.getFilesDir();
		}
		SUtils.setPreferenceString("SDFolder", dataFolder.getAbsolutePath(), GameInstaller.mPreferencesName);

		// There is no data server, so nothing is downloaded: the data is expected to be in that
		// folder already. Result 1 lets the game go on.
		this.setResult(1);
		this.finish();
	}
}
