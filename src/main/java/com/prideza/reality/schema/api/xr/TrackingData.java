/*
 * Gathers what the tracker saw in one frame. Pose and lighting are single objects made on their
 * first get and reused, so callers fill them in place. Image targets, planes and feature points
 * are each replaced by a new m on every init call, built from the size and the element
 * constructor, and returned for filling.
 */
package com.prideza.reality.schema.api.xr;

import com.prideza.reality.schema.api.base.Transform;

import org.a.b_2;
import org.a.m;

/** What the tracker saw in a frame. */
public final class TrackingData {
  private Transform pose;
  private TrackingStatus trackingStatus;
  private Lighting lighting;
  private m imageTargets;
  private m planes;
  private m featurePoints;
  private b_2 pointIds;

  public Transform getPose() {
    return pose != null ? pose : (pose = new Transform());
  }

  public void setTrackingStatus(TrackingStatus trackingStatus) {
    this.trackingStatus = trackingStatus;
  }

  public Lighting getLighting() {
    return lighting != null ? lighting : (lighting = new Lighting());
  }

  public m initImageTargets(int size) {
    imageTargets = new m(size, ImageTarget::new);
    return imageTargets;
  }

  public m initPlanes(int size) {
    planes = new m(size, DetectedPlane::new);
    return planes;
  }

  public m initFeaturePoints(int size) {
    featurePoints = new m(size, FeaturePoint::new);
    return featurePoints;
  }

  /**
   * The ARCore test shows this field serialized as the plain array [7,9] for the two point ids.
   */
  public b_2 initPointIds(int size) {
    pointIds = new b_2(size);
    return pointIds;
  }
}
