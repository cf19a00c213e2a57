/*
 * The writable side of XRConfigurationReader; its getters create missing parts.
 */
package com.prideza.reality.schema.api;

/** Builds an XR configuration. */
public final class XRConfigurationBuilder extends XRConfigurationReader {
  public XROptions getOptions() {
    return options != null ? options : (options = new XROptions());
  }

  @Override
  public CameraConfig getCameraConfig() {
    return cameraConfig != null ? cameraConfig : (cameraConfig = new CameraConfig());
  }

  /**
   * Returns this same object, so later builder changes show through the reader.
   */
  public XRConfigurationReader asReader() {
    return this;
  }
}
