/*
 * Background thread that runs Game's blocking internet check and leaves the result in the shared
 * static field.
 */
package com.solsatra.android.ANMP.GloftWBHM;

/** Fills Game.reachableResult for canReach. */
public class ReachabilityThread extends Thread {
	@Override
	public void run() {
		Game.reachableResult = Game.IsInternetAvaliable();
	}
}
