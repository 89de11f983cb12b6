/*
 * Replaces EGL14 in tests that list it under @Config shadows. It records the attribute array
 * passed to eglChooseConfig and counts every eglSwapBuffers call. Both values sit in static fields
 * read by LaunchTest and RendererConfigTest. The fields use an atomic counter and a volatile
 * reference so that a write made off the test thread is seen by the test.
 */
package com.solsatra.android.ANMP.GloftWBHM;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;

import java.util.concurrent.atomic.AtomicInteger;

/** Robolectric's EGL, also counting presented frames and keeping the last config asked for. */
@Implements(EGL14.class)
public class RecordingEGL14 extends ShadowEGL14 {
	static final AtomicInteger swaps = new AtomicInteger();
	static volatile int[] configSpec;

	@Implementation
	protected static boolean eglChooseConfig(EGLDisplay display, int[] spec, int specOffset, EGLConfig[] configs,
			int configsOffset, int size, int[] count, int countOffset) {
		// A copy is stored, so later changes to the caller's array do not alter what the test
		// reads.
		configSpec = spec.clone();
		return ShadowEGL14.eglChooseConfig(display, spec, specOffset, configs, configsOffset, size, count, countOffset);
	}

	@Implementation
	protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
		swaps.incrementAndGet();
		// Swapping is not passed on to ShadowEGL14; every swap reports success.
		return true;
	}
}
