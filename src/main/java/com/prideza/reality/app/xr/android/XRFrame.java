/*
 * Read-only view of one frame; its package-private fields are written by XRFrameBuilder.
 */
package com.prideza.reality.app.xr.android;

import java.nio.ByteBuffer;

import org.a.ay;

/**
 * One submitted frame: its request message and either the whole image buffer or the Y, U and V
 * planes. XRFrameBuilder makes it.
 */
public final class XRFrame {
  /**
   * Each getter returns null for a part the builder never set.
   */
  ay message;
  ByteBuffer imageBuffer;
  ByteBuffer yPlane;
  ByteBuffer uPlane;
  ByteBuffer vPlane;

  XRFrame() {}

  public ay getMessage() {
    return message;
  }

  public ByteBuffer getImageBuffer() {
    return imageBuffer;
  }

  public ByteBuffer getYPlane() {
    return yPlane;
  }

  public ByteBuffer getUPlane() {
    return uPlane;
  }

  public ByteBuffer getVPlane() {
    return vPlane;
  }
}
