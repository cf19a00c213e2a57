// Stand-in for ARCore, which no registry here serves; deliverFrame plays the device.
package com.google.ar.core;

import android.content.Context;

import com.google.ar.core.exceptions.CameraNotAvailableException;
import com.google.ar.core.exceptions.SessionPausedException;

/** An ARCore session. */
public final class Session {
  private static volatile Frame deliveredFrame;

  private boolean resumed;

  public Session(Context context) {}

  public static void deliverFrame(Frame frame) {
    deliveredFrame = frame;
  }

  public void setCameraTextureName(int textureId) {}

  public void setDisplayGeometry(int displayRotation, int widthPx, int heightPx) {}

  public void resume() {
    resumed = true;
  }

  public void pause() {
    resumed = false;
  }

  public void close() {
    resumed = false;
  }

  /** Throws SessionPausedException unless resumed. */
  public Frame update() throws CameraNotAvailableException {
    if (!resumed) {
      throw new SessionPausedException();
    }
    // Gives the last delivered frame, or null if none, where ARCore's update yields a new frame
    // each call.
    return deliveredFrame;
  }
}
