/*
 * Names an IMU event's sensor; serialized by name, such as 'GYROSCOPE'.
 */
package com.prideza.reality.schema.api.xr;

/** The sensor an IMU reading comes from. */
public enum ObjectType {
  ACCELEROMETER,
  MAGNETOMETER,
  GYROSCOPE
}
