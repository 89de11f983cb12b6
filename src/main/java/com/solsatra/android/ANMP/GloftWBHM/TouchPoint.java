package com.solsatra.android.ANMP.GloftWBHM;

/** One finger tracked by Game's multi-touch handling, keyed by its pointer id. */
public class TouchPoint {
	float x;
	float y;
	boolean pressed = false;
	boolean moved = false;

	public TouchPoint(Game game, float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** Ends the touch. */
	public void release() {
		this.moved = false;
	}
}
