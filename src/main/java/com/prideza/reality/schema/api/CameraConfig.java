/*
 * Holds the capture size that ArCoreSession.setConfig turns into the viewport; the size is created
 * empty on first get.
 */
package com.prideza.reality.schema.api;

/** Camera settings of an XR configuration. */
public final class CameraConfig {
  private ImageSize captureSize;

  public ImageSize getCaptureSize() {
    return captureSize != null ? captureSize : (captureSize = new ImageSize());
  }
}
