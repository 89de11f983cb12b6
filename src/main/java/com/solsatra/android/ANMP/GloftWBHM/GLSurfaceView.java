package com.solsatra.android.ANMP.GloftWBHM;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.SurfaceView;

/**
 * The game's own GL view: a SurfaceView whose EGL context (GLES 2) is made current on the thread
 * that calls makeCurrent, the engine thread.
 */
public class GLSurfaceView extends SurfaceView {
	/** Set for Adreno 205 without a gamepad: picks an RGB565 config instead of RGBA8888. */
	public static boolean useRgb565 = false;

	private EGLDisplay eglDisplay;
	private EGLSurface eglSurface;
	private EGLContext eglContext;

	public GLSurfaceView(Context context) {
		super(context);
	}

	public void makeCurrent() {
		if(this.eglContext != null) {
			// Made again (RGB565): the window holds one surface at a time, so the first goes.
			EGL14.eglMakeCurrent(this.eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
			EGL14.eglDestroySurface(this.eglDisplay, this.eglSurface);
			EGL14.eglDestroyContext(this.eglDisplay, this.eglContext);
		}
		this.eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
		int[] version = new int[2];
		EGL14.eglInitialize(this.eglDisplay, version, 0, version, 1);
		int[] configSpec = { EGL14.EGL_RED_SIZE, useRgb565 ? 5 : 8, EGL14.EGL_GREEN_SIZE, useRgb565 ? 6 : 8,
			EGL14.EGL_BLUE_SIZE, useRgb565 ? 5 : 8, EGL14.EGL_ALPHA_SIZE, useRgb565 ? 0 : 8, EGL14.EGL_DEPTH_SIZE, 16,
			EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		int[] count = new int[1];
		EGL14.eglChooseConfig(this.eglDisplay, configSpec, 0, configs, 0, 1, count, 0);
		int[] contextSpec = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE };
		this.eglContext = EGL14.eglCreateContext(this.eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT, contextSpec, 0);
		this.eglSurface = EGL14.eglCreateWindowSurface(this.eglDisplay, configs[0], this.getHolder(),
				new int[] { EGL14.EGL_NONE }, 0);
		EGL14.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext);
	}

	public void swapBuffers() {
		EGL14.eglSwapBuffers(this.eglDisplay, this.eglSurface);
	}
}
