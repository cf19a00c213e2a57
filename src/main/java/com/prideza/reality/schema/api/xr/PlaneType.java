/*
 * Orientation of a detected plane, stored in DetectedPlane and serialized by name.
 */
package com.prideza.reality.schema.api.xr;

/** The orientation of a plane. */
public enum PlaneType {
  UNSPECIFIED,
  HORIZONTAL,
  VERTICAL
}
