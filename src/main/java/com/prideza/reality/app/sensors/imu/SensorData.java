/*
 * Listens to five IMU sensors and keeps two kinds of state. The first is the latest orientation
 * quaternions and accelerometer vector, in public arrays. The second is a growing list of
 * accelerometer, magnetometer and gyroscope readings. onSensorChanged writes both under the object
 * lock, and getEvents hands the list over and starts a new one, so each reading is returned once.
 */
package com.prideza.reality.app.sensors.imu;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/** The device's IMU. Readings arrive on the main thread and are read on another: hence the lock. */
public final class SensorData implements SensorEventListener {
  private static final int[] SENSOR_TYPES = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD,
      Sensor.TYPE_GYROSCOPE, Sensor.TYPE_GAME_ROTATION_VECTOR, Sensor.TYPE_ROTATION_VECTOR};

  /** Device rotation (w, x, y, z) from the game rotation vector. */
  public final float[] rotation = new float[4];
  /** Device rotation (w, x, y, z) from the rotation vector. */
  public final float[] referenceRotation = new float[4];
  /** The latest accelerometer reading (x, y, z). */
  public final float[] vector = new float[3];

  private final SensorManager sensorManager;
  /**
   * Replaced, not cleared, by getEvents, so a returned list is no longer touched by
   * onSensorChanged.
   */
  private List<TrackedObjectData> events = new ArrayList<>();

  private SensorData(SensorManager sensorManager) {
    this.sensorManager = sensorManager;
  }

  public static SensorData create(Context context) {
    return new SensorData((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
  }

  public void start() {
    for (int type : SENSOR_TYPES) {
      // Every type reports to this one listener at the SENSOR_DELAY_GAME rate.
      sensorManager.registerListener(
          this, sensorManager.getDefaultSensor(type), SensorManager.SENSOR_DELAY_GAME);
    }
  }

  public void pause() {
    sensorManager.unregisterListener(this);
  }

  public void stop() {
    sensorManager.unregisterListener(this);
  }

  /** Returns the accelerometer, magnetometer and gyroscope readings since the last call. */
  public synchronized List<TrackedObjectData> getEvents() {
    List<TrackedObjectData> result = events;
    events = new ArrayList<>();
    return result;
  }

  @Override
  public synchronized void onSensorChanged(SensorEvent event) {
    int type = event.sensor.getType();
    float[] values = event.values;
    if (type == Sensor.TYPE_GAME_ROTATION_VECTOR) {
      // getQuaternionFromVector writes w first, then x, y and z.
      SensorManager.getQuaternionFromVector(rotation, values);
    } else if (type == Sensor.TYPE_ROTATION_VECTOR) {
      SensorManager.getQuaternionFromVector(referenceRotation, values);
    } else {
      if (type == Sensor.TYPE_ACCELEROMETER) {
        System.arraycopy(values, 0, vector, 0, 3);
      }
      // Only the first three values are kept. For example, an accelerometer event (0.1, 9.8, 0.2)
      // lands both in vector and in the list.
      events.add(new TrackedObjectData(event.timestamp, values[0], values[1], values[2], type));
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
