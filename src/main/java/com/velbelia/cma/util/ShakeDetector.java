/*
 * Registers itself for accelerometer updates as soon as it is built and calls
 * ShakeListener.onShake when the acceleration changes quickly enough. Samples arriving less than
 * 300 ms after the last accepted one are ignored. The change between accepted samples, divided by
 * the elapsed time, is compared with a threshold. stop unregisters the listener.
 */
package com.velbelia.cma.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ShakeDetector implements SensorEventListener {
	private Context context;
	private AtomicBoolean running;
	private ShakeListener listener;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastShakeTime;

	public ShakeDetector(Context context, ShakeListener listener) {
		running = new AtomicBoolean(false);
		this.context = context;
		this.listener = listener;

		if (!running.get()) {
			running.set(true);
			// get the SensorManager
			sensorManager = (SensorManager) this.context
					.getSystemService(Context.SENSOR_SERVICE);

			if (sensorManager != null) {
				// get the default Accelerometer
				accelerometer = sensorManager
						.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			}

			// Without an accelerometer nothing is registered, so onShake is never called.
			if (accelerometer != null) {
				sensorManager.registerListener(this, accelerometer,
						SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	/**
	 * Call this when the owner is no longer visible; otherwise the sensor keeps delivering events
	 * and holding this object.
	 */
	public final void stop() {
		try {
			if (sensorManager != null) {
				sensorManager.unregisterListener(this);
			}
		} catch (Exception e) {
			com.dangdang.zframework.log.Logger.error(e.toString());
		}

		running.set(false);
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		long curTime = System.currentTimeMillis();
		long interval = curTime - lastShakeTime;

		// if not enough time has passed since our last detection, then exit
		if (interval < 300) {
			return;
		}

		// Updated on every accepted sample, not only on shakes, so the interval is always measured
		// from the previous sample.
		lastShakeTime = curTime;

		float currentX = event.values[0];
		float currentY = event.values[1];
		float currentZ = event.values[2];

		float changeX = currentX - lastX;
		float changeY = currentY - lastY;
		float changeZ = currentZ - lastZ;

		lastX = currentX;
		lastY = currentY;
		lastZ = currentZ;

		// calculate the change speed
		double force = Math
				.sqrt(changeX * changeX + changeY * changeY + changeZ * changeZ)
				/ interval * 1000;

		// Force is the change per second, e.g. a change of (3, 4, 0) over 1000 ms gives 5.0 and
		// fires. The first sample measures from lastShakeTime 0, so its huge interval makes force
		// near zero.
		if (force >= 5.0) {
			if (listener != null) {
				listener.onShake();
			}
		}
	}
}
