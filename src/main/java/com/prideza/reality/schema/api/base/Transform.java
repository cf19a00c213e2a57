/*
 * Pairs a position and a rotation, each made on its first get and reused after, so callers fill
 * them in place.
 */
package com.prideza.reality.schema.api.base;

/** A position and rotation. */
public final class Transform {
  private Vector3 position;
  private Quaternion rotation;

  public Vector3 getPosition() {
    return position != null ? position : (position = new Vector3());
  }

  public Quaternion getRotation() {
    return rotation != null ? rotation : (rotation = new Quaternion());
  }
}
