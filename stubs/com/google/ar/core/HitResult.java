// Stand-in for ARCore, which no registry here serves: plain data.
package com.google.ar.core;

/** One hit of a hit test. */
public record HitResult(Trackable trackable, Pose hitPose) {
  public Trackable getTrackable() {
    return trackable;
  }

  public Pose getHitPose() {
    return hitPose;
  }
}
