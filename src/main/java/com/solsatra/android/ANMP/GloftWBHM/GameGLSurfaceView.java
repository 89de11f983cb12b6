package com.solsatra.android.ANMP.GloftWBHM;

import android.content.Context;
import android.view.SurfaceHolder;

/** Game's view: the GL surface the engine draws on, and the size the renderer waits for. */
public class GameGLSurfaceView extends GLSurfaceView implements SurfaceHolder.Callback {
	public static int surfaceWidth = -1;
	public static int surfaceHeight = -1;
	/** Turns on Game's 50px touch tracking in multi-touch mode. */
	public static boolean trackTouchPoints = true;
	public static boolean volumeKeyUp = false;
	public boolean multiTouchEnabled = false;
	final GameRenderer renderer;

	public static native void nativeOnTouch(int action, int x, int y, int pointer, long time);

	public GameGLSurfaceView(Context context) {
		super(context);
		this.renderer = new GameRenderer(context);
		this.getHolder().addCallback(this);
	}

	public void pauseView() {
		this.renderer.pauseRendering();
	}

	public void resumeView() {
		this.renderer.resumeRendering();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		GameGLSurfaceView.surfaceWidth = width;
		GameGLSurfaceView.surfaceHeight = height;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
