package com.prideza.reality.app.xr.android;

import com.prideza.c8.schema.xr.XRSourceType;
import com.prideza.reality.schema.api.FrameInfo;
import com.prideza.reality.schema.api.XRConfigurationReader;

/** Provides a general interface for platform-specific data sources. */
public abstract class XRSourceBase {
  /**
   * Receives submitted frames. It is set once at construction.
   */
  private XRAndroid host;

  protected XRSourceBase(XRAndroid host) {
    this.host = host;
  }

  /** Starts any required components for this source. */
  public abstract void start();

  /** Fills in any source-specific information for the frame. */
  public void fillFrameInfo(FrameInfo frame) {}

  /** Updates the config values. */
  public abstract void setConfig(XRConfigurationReader config);

  /** Updates the XR source. */
  public void update() {}

  /** Pauses any components for the source. */
  public abstract void pause();

  /** Cleans up any components for the source. */
  public abstract void stop();

  /** Returns the source type. */
  public abstract XRSourceType getType();

  /** Returns any associated host. */
  protected final XRAndroid getHost() {
    return host;
  }
}
