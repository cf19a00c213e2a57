/*
 * Holds one IMU event; the camera test shows a sensor's timestamp, type and three values landing
 * here, with the vector made on its first get.
 */
package com.prideza.reality.schema.api.xr;

import com.prideza.reality.schema.api.base.Vector3;

/** One IMU reading. */
public final class TrackedObject {
  private Long timestamp;
  private Vector3 vector;
  private ObjectType type;

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public Vector3 getVector() {
    return vector != null ? vector : (vector = new Vector3());
  }

  public void setType(ObjectType type) {
    this.type = type;
  }
}
