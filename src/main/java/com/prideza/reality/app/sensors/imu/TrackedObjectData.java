/*
 * Immutable IMU sample that SensorData queues for getEvents, with its SensorEvent timestamp in
 * nanoseconds and three axis values.
 */
package com.prideza.reality.app.sensors.imu;

/** One IMU reading. */
public final class TrackedObjectData {
  public final long timestamp;
  public final float x;
  public final float y;
  public final float z;
  /** The Android sensor type: 1 accelerometer, 2 magnetometer, 4 gyroscope. */
  public final int type;

  public TrackedObjectData(long timestamp, float x, float y, float z, int type) {
    this.timestamp = timestamp;
    this.x = x;
    this.y = y;
    this.z = z;
    this.type = type;
  }
}
