// Stand-in for ARCore, which no registry here serves: plain data.
package com.google.ar.core;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/** The points of a frame (x, y, z, confidence each) and their ids. */
public record PointCloud(float[] points, int[] ids) {
  public FloatBuffer getPoints() {
    return FloatBuffer.wrap(points);
  }

  public IntBuffer getIds() {
    return IntBuffer.wrap(ids);
  }

  /**
   * Does nothing, unlike ARCore, which frees the cloud.
   */
  public void release() {}
}
