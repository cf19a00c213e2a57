/*
 * Called by a CameraSensor on its delivery thread for each frame.
 */
package com.prideza.reality.app.sensors.camera;

/** Receives each camera frame. */
public interface CameraFrameListener {
  void onCameraFrame(CameraFrame frame);
}
