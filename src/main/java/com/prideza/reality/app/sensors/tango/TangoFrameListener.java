/*
 * Called by the Tango connection with each camera image's buffer.
 */
package com.prideza.reality.app.sensors.tango;

import java.nio.ByteBuffer;

/** Receives each Tango camera image. */
public interface TangoFrameListener {
  void processFrame(ByteBuffer imageBuffer);
}
