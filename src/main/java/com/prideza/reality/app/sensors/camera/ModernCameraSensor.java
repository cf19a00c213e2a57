/*
 * Captures YUV_420_888 frames from the first back-facing camera through camera2 and hands each to
 * the listener as a CameraFrame. start creates a HandlerThread and an ImageReader at the current
 * size, then opens the camera asynchronously. cameraCallback then creates a capture session on the
 * reader's surface, and sessionCallback starts a repeating preview request into it. All camera and
 * image callbacks run on the one handler thread, so they never overlap each other. pause tears
 * everything down, and a later start builds a new thread, reader and camera.
 */
package com.prideza.reality.app.sensors.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.prideza.reality.schema.api.ImageSize;

import java.util.List;

/** The back camera through camera2: YUV_420_888 frames from an ImageReader, on their own thread. */
public final class ModernCameraSensor implements CameraSensor {
  private final CameraManager cameraManager;
  private final CameraFrameListener listener;
  private int width = 640;
  private int height = 480;
  private int rotation;
  /**
   * The thread, handler, reader and camera are all made by start and cleared by pause; camera is
   * set only once onOpened fires.
   */
  private HandlerThread thread;
  private Handler handler;
  private ImageReader reader;
  private CameraDevice camera;

  private ModernCameraSensor(CameraManager cameraManager, CameraFrameListener listener) {
    this.cameraManager = cameraManager;
    this.listener = listener;
  }

  public static ModernCameraSensor create(Context context, CameraFrameListener listener) {
    return new ModernCameraSensor(context.getSystemService(CameraManager.class), listener);
  }

  @Override
  public void start() {
    thread = new HandlerThread("ModernCameraSensor");
    thread.start();
    handler = new Handler(thread.getLooper());
    // Up to two images can be held at once. acquireLatestImage returns the newest, drops older
    // ones, and gives null when none is ready, which onImage checks.
    reader = ImageReader.newInstance(width, height, ImageFormat.YUV_420_888, 2);
    reader.setOnImageAvailableListener(r -> onImage(r.acquireLatestImage()), handler);
    try {
      for (String id : cameraManager.getCameraIdList()) {
        CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
        Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
        // LENS_FACING can be absent, hence the null check before comparing.
        if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
          rotation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
          // Opening completes later, on the handler thread, through cameraCallback; start returns
          // before the camera is ready.
          cameraManager.openCamera(id, cameraCallback, handler);
          return;
        }
      }
    } catch (CameraAccessException e) {
      Log.e("XRJava", "Cannot open the camera", e);
    }
  }

  /** Hands the image on with its planes, then closes it. */
  private void onImage(Image image) {
    if (image == null) {
      return;
    }
    Image.Plane[] imagePlanes = image.getPlanes();
    CameraPlane[] planes = new CameraPlane[imagePlanes.length];
    for (int i = 0; i < planes.length; i++) {
      planes[i] = new CameraPlane(imagePlanes[i].getBuffer(), imagePlanes[i].getRowStride(),
          imagePlanes[i].getPixelStride());
    }
    listener.onCameraFrame(new CameraFrame(
        image.getTimestamp(), rotation, image.getWidth(), image.getHeight(), planes));
    // The image is closed only after the listener returns, so plane buffers are valid just during
    // onCameraFrame; a listener that keeps them must copy the bytes.
    image.close();
  }

  /** Once open, repeats a preview request into the reader. */
  private final CameraDevice.StateCallback cameraCallback = new CameraDevice.StateCallback() {
    @Override
    public void onOpened(CameraDevice device) {
      camera = device;
      try {
        // The session's only output is the reader's surface, which sessionCallback then targets
        // with its repeating request.
        device.createCaptureSession(List.of(reader.getSurface()), sessionCallback, handler);
      } catch (CameraAccessException e) {
        Log.e("XRJava", "Cannot configure the camera", e);
      }
    }

    @Override
    public void onDisconnected(CameraDevice device) {
      device.close();
    }

    @Override
    public void onError(CameraDevice device, int error) {
      Log.e("XRJava", "Camera error " + error);
      device.close();
    }
  };

  private final CameraCaptureSession.StateCallback sessionCallback =
      new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(CameraCaptureSession session) {
          try {
            // Uses the device stored by onOpened. The preview template request repeats until the
            // camera closes.
            CaptureRequest.Builder request =
                camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            request.addTarget(reader.getSurface());
            session.setRepeatingRequest(request.build(), null, handler);
          } catch (CameraAccessException e) {
            Log.e("XRJava", "Cannot start the camera preview", e);
          }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
          Log.e("XRJava", "Cannot configure the camera");
        }
      };

  @Override
  public void pause() {
    // The camera closes before the reader whose surface it fills. The thread that runs their
    // callbacks quits last, after handling messages already due.
    if (camera != null) {
      camera.close();
      camera = null;
    }
    if (reader != null) {
      reader.close();
      reader = null;
    }
    if (thread != null) {
      thread.quitSafely();
      thread = null;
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
