/*
 * Value object passed from a CameraSensor to its CameraFrameListener.
 */
package com.prideza.reality.app.sensors.camera;

/** One camera image: its Y, U and V planes, or null planes when it has none. */
public final class CameraFrame {
  /**
   * In nanoseconds. LegacyCameraSensor stamps the arrival with elapsedRealtimeNanos, while
   * ModernCameraSensor passes the Image timestamp.
   */
  public final long timestamp;
  /** The camera sensor's orientation in degrees. */
  public final int rotation;
  public final int width;
  public final int height;
  public final CameraPlane[] planes;

  public CameraFrame(long timestamp, int rotation, int width, int height, CameraPlane[] planes) {
    this.timestamp = timestamp;
    this.rotation = rotation;
    this.width = width;
    this.height = height;
    this.planes = planes;
  }
}
