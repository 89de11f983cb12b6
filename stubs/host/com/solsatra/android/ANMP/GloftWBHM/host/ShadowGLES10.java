package com.solsatra.android.ANMP.GloftWBHM.host;

import android.opengl.GLES10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's GPU under Robolectric, which has none (its glGetString answers null):
 * answers a renderer name and an extension list, which a test may set.
 */
@Implements(GLES10.class)
public class ShadowGLES10 {
	public static String renderer = "Stand-in GPU";
	public static String extensions = "GL_OES_compressed_ETC1_RGB8_texture";

	@Implementation
	protected static String glGetString(int name) {
		if(name == GLES10.GL_RENDERER) {
			return renderer;
		}
		return name == GLES10.GL_EXTENSIONS ? extensions : null;
	}
}
