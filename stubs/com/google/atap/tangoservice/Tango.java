// Stand-in for the Tango service, which no registry here serves; deliverFrame plays the device.
package com.google.atap.tangoservice;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.function.Consumer;

/** The connection to the Tango service: one per process. */
public final class Tango {
  private static volatile Consumer<ByteBuffer> frameListener;

  public Tango(Context context) {}

  public void connect(Consumer<ByteBuffer> listener) {
    frameListener = listener;
  }

  public void disconnect() {
    frameListener = null;
  }

  public static void deliverFrame(ByteBuffer image) {
    Consumer<ByteBuffer> listener = frameListener;
    if (listener != null) {
      listener.accept(image);
    }
  }
}
