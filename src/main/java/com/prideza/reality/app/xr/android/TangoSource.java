/*
 * Wraps a Tango sensor that calls processFrame with an image buffer. processFrame packs that
 * buffer with app, config and device info into a RealityRequest and submits it to the host as one
 * XRFrame. start and pause are passed on to the sensor, and setConfig only stores configs that
 * carry options, for inclusion in later messages.
 */
package com.prideza.reality.app.xr.android;

import android.content.Context;

import com.prideza.c8.schema.xr.XRSourceType;
import com.prideza.c8.util.MessageUtil;
import com.prideza.reality.app.info.AppInfo;
import com.prideza.reality.app.sensors.tango.TangoFrameListener;
import com.prideza.reality.app.sensors.tango.TangoSensor;
import com.prideza.reality.schema.api.RealityRequest;
import com.prideza.reality.schema.api.RealityRequestBuilder;
import com.prideza.reality.schema.api.XRConfiguration;
import com.prideza.reality.schema.api.XRConfigurationBuilder;
import com.prideza.reality.schema.api.XRConfigurationReader;

import java.nio.ByteBuffer;

import org.a.ay;

/** Implementation for XR backed by the Tango data source */
public final class TangoSource extends XRSourceBase implements TangoFrameListener {
  private final Context context;
  private XRConfigurationReader config;
  private final TangoSensor tangoSensor;

  private TangoSource(Context context, XRAndroid xrAndroid) {
    super(xrAndroid);
    this.context = context;
    // Starts from an empty configuration, so every message carries a config even before setConfig
    // is called.
    config = ((XRConfigurationBuilder) new ay().a(XRConfiguration.factory)).asReader();
    tangoSensor = TangoSensor.create(context, this);
  }

  public static TangoSource create(Context context, XRAndroid xrAndroid) {
    return new TangoSource(context, xrAndroid);
  }

  @Override
  public void start() {
    tangoSensor.start();
  }

  @Override
  public void setConfig(XRConfigurationReader config) {
    if (config.hasOptions()) {
      this.config = config;
    }
  }

  @Override
  public void pause() {
    tangoSensor.pause();
  }

  @Override
  public void stop() {
    if (tangoSensor != null) {
      TangoSensor.stop();
    }
  }

  @Override
  public XRSourceType getType() {
    return XRSourceType.TANGO;
  }

  /**
   * The image is sent as a single buffer rather than as Y, U and V planes, and rotation is always
   * recorded as 90.
   */
  @Override
  public void processFrame(ByteBuffer imageBuffer) {
    ay data = new ay();
    RealityRequestBuilder frameMessage = (RealityRequestBuilder) data.a(RealityRequest.factory);

    AppInfo.getInstance().writeTo(frameMessage.getAppContext());
    if (config != null) {
      frameMessage.setConfig(config);
    }
    MessageUtil.fillDeviceInfo(frameMessage.getDeviceInfo(), context);

    frameMessage.getSensors().getCamera().setRotation(90);

    XRFrame frame = new XRFrameBuilder().setMessage(data).setImageBuffer(imageBuffer).build();
    getHost().submitFrame(frame);
  }
}
