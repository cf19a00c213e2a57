/*
 * Groups a request's tracking data, camera and raw IMU readings, each made on demand.
 */
package com.prideza.reality.schema.api;

import com.prideza.reality.schema.api.xr.TrackingData;

/** The sensor readings of a request. */
public final class RequestSensors {
  private TrackingData trackingData;
  private RequestCamera camera;
  private RawSensors rawSensors;

  public TrackingData initTrackingData() {
    // Unlike getTrackingData, this always discards any existing tracking data and returns a fresh
    // one.
    trackingData = new TrackingData();
    return trackingData;
  }

  public TrackingData getTrackingData() {
    return trackingData != null ? trackingData : (trackingData = new TrackingData());
  }

  public RequestCamera getCamera() {
    return camera != null ? camera : (camera = new RequestCamera());
  }

  public RawSensors getRawSensors() {
    return rawSensors != null ? rawSensors : (rawSensors = new RawSensors());
  }
}
