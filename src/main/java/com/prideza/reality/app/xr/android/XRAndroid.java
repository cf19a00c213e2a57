/*
 * Builds the XR source chosen by XRSourceType and passes itself in, so the source can hand back
 * frames through submitFrame; only the newest frame is kept for readers.
 */
package com.prideza.reality.app.xr.android;

import android.content.Context;

import com.prideza.c8.schema.xr.XRSourceType;
import com.prideza.reality.app.info.AppInfo;

/** The host of one XR source: it creates the source and keeps the newest frame it submits. */
public final class XRAndroid {
  private final XRSourceBase source;
  /** Sources submit from their own threads. */
  private volatile XRFrame latestFrame;

  private XRAndroid(Context context, XRSourceType type) {
    // REMOTE_ONLY and any other value take the default branch.
    source = switch (type) {
      case ARCORE -> ArCoreSource.create(context, this);
      case C8 -> CameraYuvSource.create(context, this);
      case TANGO -> TangoSource.create(context, this);
      default -> RemoteOnlySource.create(this);
    };
  }

  /** Creates the host and the source for the type. */
  public static XRAndroid create(Context context, XRSourceType type) {
    AppInfo.getInstance().setPackageName(context.getPackageName());
    return new XRAndroid(context, type);
  }

  public XRSourceBase getSource() {
    return source;
  }

  public void submitFrame(XRFrame frame) {
    // Overwrites without queueing, so a frame not read before the next submit is lost.
    // getLatestFrame gives null before the first submit.
    latestFrame = frame;
  }

  public XRFrame getLatestFrame() {
    return latestFrame;
  }
}
