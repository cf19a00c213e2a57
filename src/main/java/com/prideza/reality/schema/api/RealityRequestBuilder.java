/*
 * The top-level request fields: app context, configuration reader, device info, sensors and custom
 * data. The get methods create empty parts on first call, while config is set directly.
 */
package com.prideza.reality.schema.api;

import com.prideza.reality.schema.api.base.CustomData;

import org.a.m;

/** Builds one request to the engine. */
public final class RealityRequestBuilder {
  private AppContext appContext;
  private XRConfigurationReader config;
  private DeviceInfo deviceInfo;
  private RequestSensors sensors;
  private m customData;

  public AppContext getAppContext() {
    return appContext != null ? appContext : (appContext = new AppContext());
  }

  public void setConfig(XRConfigurationReader config) {
    this.config = config;
  }

  public DeviceInfo getDeviceInfo() {
    return deviceInfo != null ? deviceInfo : (deviceInfo = new DeviceInfo());
  }

  public RequestSensors getSensors() {
    return sensors != null ? sensors : (sensors = new RequestSensors());
  }

  public m initCustomData(int size) {
    // Replaces any earlier custom data. getCustomData returns null until this runs.
    customData = new m(size, CustomData::new);
    return customData;
  }

  public m getCustomData() {
    return customData;
  }
}
