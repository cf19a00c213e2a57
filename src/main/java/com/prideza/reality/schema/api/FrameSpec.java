/*
 * The format, alignment and origin of a CameraRequest frame; each stays null, and out of the JSON,
 * until set.
 */
package com.prideza.reality.schema.api;

/** The layout of a requested frame. */
public final class FrameSpec {
  private FrameFormat format;
  private FrameAlignment alignment;
  private FrameOrigin origin;

  public void setFormat(FrameFormat format) {
    this.format = format;
  }

  public void setAlignment(FrameAlignment alignment) {
    this.alignment = alignment;
  }

  public void setOrigin(FrameOrigin origin) {
    this.origin = origin;
  }
}
