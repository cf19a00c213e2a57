// Stand-in for ARCore, which no registry here serves: plain data.
package com.google.ar.core;

/** The camera's focal length, principal point and image size in pixels. */
public record CameraIntrinsics(float[] focalLength, float[] principalPoint, int[] imageDimensions) {
  public float[] getFocalLength() {
    return focalLength;
  }

  public float[] getPrincipalPoint() {
    return principalPoint;
  }

  public int[] getImageDimensions() {
    return imageDimensions;
  }
}
