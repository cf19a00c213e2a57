/*
 * Captures NV21 preview frames from the first back-facing camera through android.hardware.Camera
 * and wraps each one as a CameraFrame for the listener. start opens and configures the camera,
 * onPreviewFrame slices the raw byte array into planes, and pause or stop release the camera. The
 * width and height fields set the preview size, and they also tell onPreviewFrame how to split the
 * bytes.
 */
package com.prideza.reality.app.sensors.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Log;

import com.prideza.reality.schema.api.ImageSize;

import java.io.IOException;
import java.nio.ByteBuffer;

/** The back camera through android.hardware.Camera, with NV21 preview frames. */
@SuppressWarnings("deprecation")
public final class LegacyCameraSensor implements CameraSensor, Camera.PreviewCallback {
  private final CameraFrameListener listener;
  /**
   * The default preview size; setCaptureSize changes it for the next start.
   */
  private int width = 640;
  private int height = 480;
  private int rotation;
  private Camera camera;

  private LegacyCameraSensor(CameraFrameListener listener) {
    this.listener = listener;
  }

  public static LegacyCameraSensor create(Context context, CameraFrameListener listener) {
    return new LegacyCameraSensor(listener);
  }

  @Override
  public void start() {
    Camera.CameraInfo info = new Camera.CameraInfo();
    // Opens only the first back camera found. With none, camera stays null and no frames arrive.
    for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
      Camera.getCameraInfo(id, info);
      if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
        rotation = info.orientation;
        camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(width, height);
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
        try {
          // A preview texture lets the preview run without a visible surface. If setting it fails,
          // the error is logged and startup goes on.
          camera.setPreviewTexture(new SurfaceTexture(0));
        } catch (IOException e) {
          Log.e("XRJava", "Cannot start the camera preview", e);
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
        return;
      }
    }
  }

  /** Hands on an NV21 frame as Y, U and V planes over its bytes. NV21 interleaves V before U. */
  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    // For 640x480, Y is bytes 0 to 307199, V starts at 307200 and U at 307201. Each chroma plane
    // steps 2 bytes, with a row stride of width.
    int ySize = width * height;
    CameraPlane[] planes = {
      new CameraPlane(ByteBuffer.wrap(data, 0, ySize).slice(), width, 1),
      new CameraPlane(ByteBuffer.wrap(data, ySize + 1, data.length - ySize - 1).slice(), width, 2),
      new CameraPlane(ByteBuffer.wrap(data, ySize, data.length - ySize).slice(), width, 2)
    };
    listener.onCameraFrame(
        new CameraFrame(SystemClock.elapsedRealtimeNanos(), rotation, width, height, planes));
  }

  @Override
  public void pause() {
    if (camera != null) {
      // The callback is cleared before the preview stops, so no frame reaches the listener after
      // release.
      camera.setPreviewCallback(null);
      camera.stopPreview();
      camera.release();
      camera = null;
    }
  }

  @Override
  public void stop() {
    pause();
  }

  @Override
  public void setCaptureSize(ImageSize size) {
    width = size.getWidth();
    height = size.getHeight();
  }
}
