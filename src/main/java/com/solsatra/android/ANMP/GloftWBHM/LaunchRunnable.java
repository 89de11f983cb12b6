package com.solsatra.android.ANMP.GloftWBHM;

/** Tells the engine the network state, from its own thread. */
public class LaunchRunnable implements Runnable {
	@Override
	public void run() {
		Game.getActivityContext().NativeCallback_NetworkUpdate(Game.canReach(), Game.IsNetworkOnlyWithGPRS() == 1);
	}
}
