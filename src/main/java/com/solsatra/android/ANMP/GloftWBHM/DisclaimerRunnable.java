package com.solsatra.android.ANMP.GloftWBHM;

import com.solsatra.android.ANMP.GloftWBHM.GLUtils.SUtils;

/** Stores the player's disclaimer choice: 1 is accepted; any other choice leaves it unaccepted. */
public class DisclaimerRunnable implements Runnable {
	@Override
	public void run() {
		if(Game.disclaimerChoice == 1) {
			SUtils.setPreferenceBoolean("m_isDisclaimerAccepted", true, "Disclaimer");
		}
	}
}
