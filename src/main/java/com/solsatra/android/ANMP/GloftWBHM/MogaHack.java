/*
 * Single entry point that initialises the given gamepad controller.
 */
package com.solsatra.android.ANMP.GloftWBHM;

import android.content.Context;

import com.bda.controller.Controller;

/** Starts the gamepad controller. */
public class MogaHack {
	public static void init(Controller controller, Context context) {
		controller.init();
	}
}
