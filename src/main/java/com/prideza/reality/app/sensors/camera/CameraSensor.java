/*
 * Common contract of LegacyCameraSensor and ModernCameraSensor: start, pause and stop control
 * capture, and frames go to the listener.
 */
package com.prideza.reality.app.sensors.camera;

import com.prideza.reality.schema.api.ImageSize;

/** The phone's back camera, handing each frame to a CameraFrameListener. */
public interface CameraSensor {
  void start();

  void pause();

  void stop();

  /** Sets the capture size. It takes effect at the next start. */
  void setCaptureSize(ImageSize size);
}
