package com.solsatra.android.ANMP.GloftWBHM;

/**
 * What Game's engine thread runs: it waits for the surface, makes the GL context current, then
 * initialises the renderer and renders frames.
 */
public interface RenderLoop {
	void waitForSurface();

	void pauseRendering();

	void resumeRendering();

	void initRenderer();

	void renderFrame();
}
