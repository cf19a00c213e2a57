/*
 * Wraps one ARCore Session for a GL renderer. start creates the session and its camera texture,
 * update turns each new ARCore frame into an ArCoreFrame, and pause and stop suspend or close the
 * session. The viewport starts as the display size, and setConfig can replace it with a configured
 * capture size. Either way, the viewport reaches ARCore only through setDisplayGeometry in start,
 * so a new size applies at the next start.
 */
package com.prideza.reality.app.sensors.arcore;

import android.content.Context;
import android.opengl.GLES20;
import android.util.DisplayMetrics;
import android.view.Surface;

import com.google.ar.core.AugmentedImage;
import com.google.ar.core.Frame;
import com.google.ar.core.Plane;
import com.google.ar.core.PointCloud;
import com.google.ar.core.Session;
import com.google.ar.core.exceptions.CameraNotAvailableException;
import com.prideza.reality.schema.api.ImageSize;
import com.prideza.reality.schema.api.XRConfigurationReader;

import java.nio.IntBuffer;

/** Drives the ARCore session: its camera texture, display geometry and frames. */
public final class ArCoreSession {
  private final Context context;
  /**
   * Null before the first start and after stop; update needs it set.
   */
  private Session session;
  private int textureId;
  private int viewportWidth;
  private int viewportHeight;

  private ArCoreSession(Context context) {
    this.context = context;
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    viewportWidth = metrics.widthPixels;
    viewportHeight = metrics.heightPixels;
  }

  public static ArCoreSession create(Context context) {
    return new ArCoreSession(context);
  }

  /** Makes the session and its camera texture once, then resumes it. Needs a current GL context. */
  public void start() {
    // After pause, the session and texture survive, so start only resumes them; after stop, both
    // are made anew.
    if (session == null) {
      session = new Session(context);
      int[] textures = new int[1];
      GLES20.glGenTextures(1, textures, 0);
      textureId = textures[0];
      session.setCameraTextureName(textureId);
    }
    // Rotation is fixed at 0. The viewport sent here is whatever setConfig left, or else the
    // display size.
    session.setDisplayGeometry(Surface.ROTATION_0, viewportWidth, viewportHeight);
    session.resume();
  }

  public void pause() {
    if (session != null) {
      session.pause();
    }
  }

  public void stop() {
    if (session != null) {
      session.close();
      session = null;
    }
  }

  public ArCoreFrame update() throws CameraNotAvailableException {
    Frame frame = session.update();
    if (frame == null) {
      return null;
    }
    PointCloud pointCloud = frame.acquirePointCloud();
    IntBuffer idBuffer = pointCloud.getIds();
    int[] pointIds = new int[idBuffer.remaining()];
    idBuffer.get(pointIds);
    // The id buffer belongs to the point cloud, so it is copied before release. For example, a
    // cloud with 3 ids gives a 3-element array.
    pointCloud.release();
    return new ArCoreFrame(frame, frame.getUpdatedTrackables(AugmentedImage.class),
        frame.getUpdatedTrackables(Plane.class), pointIds);
  }

  /** A camera config's capture size becomes the viewport. */
  public void setConfig(XRConfigurationReader config) {
    if (config.hasCameraConfig()) {
      ImageSize captureSize = config.getCameraConfig().getCaptureSize();
      viewportWidth = captureSize.getWidth();
      viewportHeight = captureSize.getHeight();
    }
  }

  public int getViewportWidth() {
    return viewportWidth;
  }

  public int getViewportHeight() {
    return viewportHeight;
  }

  public int getTextureId() {
    return textureId;
  }
}
