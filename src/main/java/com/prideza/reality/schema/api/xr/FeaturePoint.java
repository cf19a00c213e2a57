/*
 * Holds one point of the point cloud: a position made on its first get and reused, and a
 * confidence that stays null until set.
 */
package com.prideza.reality.schema.api.xr;

import com.prideza.reality.schema.api.base.Vector3;

/** A point of the point cloud. */
public final class FeaturePoint {
  private Vector3 position;
  private Float confidence;

  public Vector3 getPosition() {
    return position != null ? position : (position = new Vector3());
  }

  public void setConfidence(float confidence) {
    this.confidence = confidence;
  }
}
