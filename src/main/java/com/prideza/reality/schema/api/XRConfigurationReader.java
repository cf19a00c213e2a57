/*
 * Reports whether options and a camera config are present, null meaning absent, and returns the
 * camera config as stored.
 */
package com.prideza.reality.schema.api;

/** Reads an XR configuration. */
public class XRConfigurationReader {
  protected XROptions options;
  protected CameraConfig cameraConfig;

  public boolean hasOptions() {
    return options != null;
  }

  public boolean hasCameraConfig() {
    return cameraConfig != null;
  }

  public CameraConfig getCameraConfig() {
    return cameraConfig;
  }
}
