// Stand-in for ARCore, which no registry here serves: plain data.
package com.google.ar.core;

import android.media.Image;

import com.google.ar.core.exceptions.NotYetAvailableException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** One ARCore frame. */
public record Frame(long timestamp, Camera camera, LightEstimate lightEstimate, Image cameraImage,
    PointCloud pointCloud, Collection<Trackable> updatedTrackables, List<HitResult> hits) {
  public long getTimestamp() {
    return timestamp;
  }

  public Camera getCamera() {
    return camera;
  }

  public LightEstimate getLightEstimate() {
    return lightEstimate;
  }

  /** Throws NotYetAvailableException when the frame has no image. */
  public Image acquireCameraImage() {
    if (cameraImage == null) {
      throw new NotYetAvailableException();
    }
    return cameraImage;
  }

  public PointCloud acquirePointCloud() {
    return pointCloud;
  }

  public <T extends Trackable> Collection<T> getUpdatedTrackables(Class<T> type) {
    List<T> result = new ArrayList<>();
    for (Trackable trackable : updatedTrackables) {
      if (type.isInstance(trackable)) {
        result.add(type.cast(trackable));
      }
    }
    return result;
  }

  /**
   * Unlike ARCore, which casts a ray through the given pixel, this returns the fixed hit list
   * whatever the coordinates.
   */
  public List<HitResult> hitTest(float xPx, float yPx) {
    return hits;
  }
}
