/*
 * Holds three coordinates, each null until set; plane vertices set only x and z.
 */
package com.prideza.reality.schema.api.base;

/** A 3D vector. */
public final class Vector3 {
  private Float x;
  private Float y;
  private Float z;

  public void setX(float x) {
    this.x = x;
  }

  public void setY(float y) {
    this.y = y;
  }

  public void setZ(float z) {
    this.z = z;
  }
}
