// Stand-in for ARCore, which no registry here serves: plain data.
package com.google.ar.core;

import java.nio.FloatBuffer;

/** A detected plane with its polygon of (x, z) pairs. */
public record Plane(Pose centerPose, float extentX, float extentZ, float[] polygon, Type type)
    implements Trackable {
  /** The orientation of a plane. */
  public enum Type {
    HORIZONTAL_UPWARD_FACING,
    HORIZONTAL_DOWNWARD_FACING,
    VERTICAL
  }

  public Pose getCenterPose() {
    return centerPose;
  }

  public float getExtentX() {
    return extentX;
  }

  public float getExtentZ() {
    return extentZ;
  }

  public FloatBuffer getPolygon() {
    return FloatBuffer.wrap(polygon);
  }

  public Type getType() {
    return type;
  }
}
