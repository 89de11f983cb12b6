/*
 * Listens for system broadcasts and, on each connectivity change, has Game check the network
 * again, which reports the result to the engine.
 */
package com.solsatra.android.ANMP.GloftWBHM;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/** Reports each connectivity change to the engine. */
public class ConnectivityReceiver extends BroadcastReceiver {
	public ConnectivityReceiver(Game game) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action the receiver gets is ignored.
		if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			Game.IsNetworkOnline();
		}
	}
}
