/*
 * Implements an XR source with no local sensors. Every lifecycle and config call does nothing,
 * fillFrameInfo and update keep the base class's empty behavior, and getType reports REMOTE_ONLY.
 */
package com.prideza.reality.app.xr.android;

import com.prideza.c8.schema.xr.XRSourceType;
import com.prideza.reality.schema.api.XRConfigurationReader;

/** No-op XR source */
public final class RemoteOnlySource extends XRSourceBase {
  private RemoteOnlySource(XRAndroid xrAndroid) {
    super(xrAndroid);
  }

  public static RemoteOnlySource create(XRAndroid xrAndroid) {
    return new RemoteOnlySource(xrAndroid);
  }

  @Override
  public void start() {}

  @Override
  public void setConfig(XRConfigurationReader config) {}

  @Override
  public void pause() {}

  @Override
  public void stop() {}

  @Override
  public XRSourceType getType() {
    return XRSourceType.REMOTE_ONLY;
  }
}
