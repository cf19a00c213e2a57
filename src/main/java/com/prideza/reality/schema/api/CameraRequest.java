/*
 * The requested capture width and height plus the frame layout; the fields stay null, and out of
 * the JSON, until set.
 */
package com.prideza.reality.schema.api;

/** The camera capture that the engine asks for. */
public final class CameraRequest {
  private Integer width;
  private Integer height;
  private FrameSpec frameSpec;

  public void setWidth(int width) {
    this.width = width;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public FrameSpec getFrameSpec() {
    return frameSpec != null ? frameSpec : (frameSpec = new FrameSpec());
  }
}
