/*
 * Immutable bundle that ArCoreSession.update returns for one ARCore frame.
 */
package com.prideza.reality.app.sensors.arcore;

import com.google.ar.core.AugmentedImage;
import com.google.ar.core.Frame;
import com.google.ar.core.Plane;

import java.util.Collection;

/** One ARCore frame with the images and planes it updated and its point ids. */
public final class ArCoreFrame {
  public final Frame frame;
  public final Collection<AugmentedImage> images;
  public final Collection<Plane> planes;
  /**
   * Copied out of the point cloud before the cloud is released, so these ids stay valid after
   * update returns.
   */
  public final int[] pointIds;

  public ArCoreFrame(
      Frame frame, Collection<AugmentedImage> images, Collection<Plane> planes, int[] pointIds) {
    this.frame = frame;
    this.images = images;
    this.planes = planes;
    this.pointIds = pointIds;
  }
}
