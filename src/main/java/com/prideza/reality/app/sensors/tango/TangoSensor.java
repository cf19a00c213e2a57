/*
 * Opens the Tango service connection on start and routes its camera images to the listener; pause
 * and stop both disconnect it.
 */
package com.prideza.reality.app.sensors.tango;

import android.content.Context;

import com.google.atap.tangoservice.Tango;

/** The Tango camera. The service connection is one per process, so stop() is static. */
public final class TangoSensor {
  /**
   * Shared by all instances: start on any instance replaces it, and stop clears it for all of
   * them.
   */
  private static Tango tango;

  private final Context context;
  private final TangoFrameListener listener;

  private TangoSensor(Context context, TangoFrameListener listener) {
    this.context = context;
    this.listener = listener;
  }

  public static TangoSensor create(Context context, TangoFrameListener listener) {
    return new TangoSensor(context, listener);
  }

  /** Connects to the service, which then hands each camera image to the listener. */
  public void start() {
    tango = new Tango(context);
    tango.connect(listener::processFrame);
  }

  public void pause() {
    stop();
  }

  public static void stop() {
    // Does nothing when no connection is open.
    if (tango != null) {
      tango.disconnect();
      tango = null;
    }
  }
}
