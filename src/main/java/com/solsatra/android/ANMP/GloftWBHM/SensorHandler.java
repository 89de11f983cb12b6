package com.solsatra.android.ANMP.GloftWBHM;

import android.hardware.SensorListener;

/** The listener Game registers with the sensor manager: hands each call to the Game. */
public class SensorHandler implements SensorListener {
	private final Game game;

	public SensorHandler(Game game) {
		this.game = game;
	}

	@Override
	public void onSensorChanged(int sensor, float[] values) {
		this.game.onSensorChanged(sensor, values);
	}

	@Override
	public void onAccuracyChanged(int sensor, int accuracy) {
		this.game.onAccuracyChanged(sensor, accuracy);
	}
}
