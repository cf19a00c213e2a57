/*
 * A view of one image plane's bytes, together with its layout.
 */
package com.prideza.reality.app.sensors.camera;

import java.nio.ByteBuffer;

/** One plane of a camera image. */
public final class CameraPlane {
  public final ByteBuffer buffer;
  public final int rowStride;
  /**
   * The bytes between neighbouring samples: 2 for the NV21 chroma planes, 1 for the Y plane.
   */
  public final int pixelStride;

  public CameraPlane(ByteBuffer buffer, int rowStride, int pixelStride) {
    this.buffer = buffer;
    this.rowStride = rowStride;
    this.pixelStride = pixelStride;
  }
}
