// Stand-in for ARCore, which no registry here serves: plain data.
package com.google.ar.core;

/** A tracked image from the image database. */
public record AugmentedImage(TrackingState trackingState, Pose centerPose, float extentX,
    float extentZ, String name) implements Trackable {
  public TrackingState getTrackingState() {
    return trackingState;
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

  public String getName() {
    return name;
  }
}
