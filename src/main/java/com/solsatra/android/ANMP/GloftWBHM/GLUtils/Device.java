package com.solsatra.android.ANMP.GloftWBHM.GLUtils;

import com.solsatra.android.ANMP.GloftWBHM.Game;

import java.util.UUID;

public class Device {
	private static final String HDIDFV_KEY = "HDIDFV";
	private static String sHDIDFV = null;

	// This install's identifier: a random UUID made on first use and kept in the preferences, so
	// later calls (and later runs) return the same value.
	public static synchronized String getHDIDFV() {
		if(Device.sHDIDFV != null) {
			return Device.sHDIDFV;
		}

		String stored = SUtils.getPreferenceString(Device.HDIDFV_KEY, Game.prefsFileName);
		if(stored.length() > 0) {
			Device.sHDIDFV = stored;
			return stored;
		}

		String created = UUID.randomUUID().toString();
		SUtils.setPreferenceString(Device.HDIDFV_KEY, created, Game.prefsFileName);
		Device.sHDIDFV = created;
		return created;
	}
}
