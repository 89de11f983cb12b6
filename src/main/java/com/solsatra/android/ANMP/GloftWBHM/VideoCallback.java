/*
 * The notice sent when the video screen stops by itself; Game implements it.
 */
package com.solsatra.android.ANMP.GloftWBHM;

public interface VideoCallback {
	void onMovStopped();
}
