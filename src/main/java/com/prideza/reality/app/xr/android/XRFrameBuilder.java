/*
 * Fluent setters that fill one XRFrame in place.
 */
package com.prideza.reality.app.xr.android;

import java.nio.ByteBuffer;

import org.a.ay;

/** Builds an XRFrame. Parts that are not set stay null. */
public final class XRFrameBuilder {
  /**
   * One frame per builder: build returns this same instance each time, so setters called after
   * build change frames already handed out.
   */
  private final XRFrame frame = new XRFrame();

  public XRFrameBuilder setMessage(ay message) {
    frame.message = message;
    return this;
  }

  public XRFrameBuilder setImageBuffer(ByteBuffer imageBuffer) {
    frame.imageBuffer = imageBuffer;
    return this;
  }

  public XRFrameBuilder setYPlane(ByteBuffer yPlane) {
    frame.yPlane = yPlane;
    return this;
  }

  public XRFrameBuilder setUPlane(ByteBuffer uPlane) {
    frame.uPlane = uPlane;
    return this;
  }

  public XRFrameBuilder setVPlane(ByteBuffer vPlane) {
    frame.vPlane = vPlane;
    return this;
  }

  public XRFrame build() {
    return frame;
  }
}
