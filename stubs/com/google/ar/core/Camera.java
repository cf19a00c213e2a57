// Stand-in for ARCore, which no registry here serves: plain data.
package com.google.ar.core;

/** The device camera in one frame. */
public record Camera(TrackingState trackingState, Pose pose, CameraIntrinsics textureIntrinsics) {
  public TrackingState getTrackingState() {
    return trackingState;
  }

  public Pose getPose() {
    return pose;
  }

  public CameraIntrinsics getTextureIntrinsics() {
    return textureIntrinsics;
  }
}
