/*
 * The camera frame in a request: a timestamp plus Y and chroma plane objects that are made on
 * demand.
 */
package com.prideza.reality.schema.api;

import com.prideza.reality.schema.api.xr.ChromaPlanes;

/** One camera image: a Y plane and the chroma planes. */
public final class CameraImage {
  private Long timestamp;
  private ImagePlane y;
  private ChromaPlanes uv;

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public ImagePlane getY() {
    // Created empty on first access, so calling the getter already puts the plane into the
    // serialized message.
    return y != null ? y : (y = new ImagePlane());
  }

  public ChromaPlanes getUv() {
    return uv != null ? uv : (uv = new ChromaPlanes());
  }
}
