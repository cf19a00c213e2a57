/*
 * The IMU part of a request. The quaternion and vector slots are made empty on first get and
 * filled in place, for example through MessageUtil.setQuaternion and setVector3.
 */
package com.prideza.reality.schema.api;

import com.prideza.reality.schema.api.base.Quaternion;
import com.prideza.reality.schema.api.base.Vector3;
import com.prideza.reality.schema.api.xr.TrackedObject;

import org.a.m;

/** IMU readings of a request. */
public final class RawSensors {
  private Quaternion rotation;
  private Quaternion referenceRotation;
  private Vector3 vector;
  private m events;

  public Quaternion getRotation() {
    return rotation != null ? rotation : (rotation = new Quaternion());
  }

  public Quaternion getReferenceRotation() {
    return referenceRotation != null ? referenceRotation : (referenceRotation = new Quaternion());
  }

  public Vector3 getVector() {
    return vector != null ? vector : (vector = new Vector3());
  }

  public m initEvents(int size) {
    // Each call replaces any earlier events with a new value built from size and
    // TrackedObject::new.
    events = new m(size, TrackedObject::new);
    return events;
  }
}
