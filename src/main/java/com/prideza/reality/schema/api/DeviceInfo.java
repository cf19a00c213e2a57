/*
 * Filled by MessageUtil.fillDeviceInfo from android.os.Build. Each field stays null, and is
 * omitted from the JSON, until its setter runs.
 */
package com.prideza.reality.schema.api;

/** The device that sends a request. */
public final class DeviceInfo {
  private String manufacturer;
  private String model;
  private String osVersion;

  public void setManufacturer(String manufacturer) {
    this.manufacturer = manufacturer;
  }

  public void setModel(String model) {
    this.model = model;
  }

  public void setOsVersion(String osVersion) {
    this.osVersion = osVersion;
  }
}
